/*
 * Drives NetStateSync through the ConnectivityManager callback it registered and checks the state
 * it publishes three ways: the int, the general name and the LiveData value. The test plays the
 * device by calling the callback itself, so the order of onAvailable, onCapabilitiesChanged and
 * onLost is the scenario. The test also reads the DNS list from link properties and the names
 * NetState gives its constants.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.transsion.gamecore.netstate.NetState;
import com.transsion.gamecore.netstate.NetStateSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.Collections;

/** Network state, as the device reports it to the callback NetStateSync registered. */
@RunWith(RobolectricTestRunner.class)
public class NetStateSyncTest {

    /**
     * Idles the main looper first, so anything NetStateSync posted there has run before the three
     * views are read. All three must agree.
     */
    private void assertState(int transport, String name) {
        Sandbox.idle();
        assertEquals(transport, NetStateSync.getNetState());
        assertEquals(name, NetStateSync.getNetGeneralName());
        // The LiveData holds an Integer. The cast unboxes it so the int overload of assertEquals
        // compares values.
        assertEquals(transport, (int) NetStateSync.getNetStateLiveData().getValue());
    }

    @Test
    public void followsTheDevicesNetworks_wifiIsSticky() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, or an instance from an earlier test of this class would make init ignore
        // this Builder.
        Sandbox.forget("com.transsion.gamecore.GameCoreInitializer");
        // No executor is set here, so the SDK's own executor starts NetStateSync.
        // networkCallback() runs the looper until the callback is registered.
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app, "app"));
        ConnectivityManager.NetworkCallback device = Sandbox.networkCallback();
        assertState(NetState.LOST, "Lost");

        // Network id 1 with the Wi-Fi transport, reported as available and then with its
        // capabilities.
        Network wifi = Sandbox.reportNetwork(1, NetworkCapabilities.TRANSPORT_WIFI);
        assertState(NetState.TRANSPORT_WIFI, "Wifi");

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cellular is also known to the shadow ConnectivityManager, with LTE network info. That is
        // the network the test expects to be named "4G" below.
        Network cellular = ShadowNetwork.newInstance(2);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivityManager).setNetworkCapabilities(cellular, capabilities);
        shadowOf(connectivityManager).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        device.onAvailable(cellular);
        device.onCapabilitiesChanged(cellular, capabilities);
        // Cellular coming up while Wi-Fi is still there leaves the state on Wi-Fi.
        assertState(NetState.TRANSPORT_WIFI, "Wifi");
        device.onLost(wifi);
        // Only losing Wi-Fi lets the remaining cellular network show.
        assertState(NetState.TRANSPORT_CELLULAR, "4G");

        device.onLost(cellular);
        // Losing the last network gives LOST. Then onAvailable alone, without a new capabilities
        // call, is enough to bring cellular back.
        assertState(NetState.LOST, "Lost");
        device.onAvailable(cellular);
        assertState(NetState.TRANSPORT_CELLULAR, "4G");

        LinkProperties linkProperties = new LinkProperties();
        linkProperties.addDnsServer(InetAddress.getByName("8.8.8.8"));
        // The DNS list follows the latest link properties and holds each server address as text.
        device.onLinkPropertiesChanged(cellular, linkProperties);
        assertEquals(Collections.singletonList("8.8.8.8"), NetStateSync.getDnsServerIps());
    }

    @Test
    public void stateStrings() {
        assertEquals("LOST", NetState.getStateString(NetState.LOST));
        assertEquals("TRANSPORT_CELLULAR", NetState.getStateString(NetState.TRANSPORT_CELLULAR));
        assertEquals("TRANSPORT_WIFI", NetState.getStateString(NetState.TRANSPORT_WIFI));
        // TRANSPORT_OTHERS has no name of its own in getStateString, so it comes out as
        // "UNKNOWN_7".
        assertEquals("UNKNOWN_7", NetState.getStateString(NetState.TRANSPORT_OTHERS));
    }
}
