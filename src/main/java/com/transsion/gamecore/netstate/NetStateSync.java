/*
 * Tracks the device's current network as an immutable snapshot of transport, cellular subtype and
 * a generation label such as "4G", and publishes transport changes through LiveData. A lazily
 * created singleton registers for updates the first time it is touched. On API 23 and above a
 * NetworkCallback for Wi-Fi or cellular networks feeds each change; below that, a connectivity
 * broadcast re-reads the active network. Every state update goes through setNetState, which drops
 * duplicates, keeps Wi-Fi sticky and posts only transport changes. DNS server addresses from link
 * property changes are kept in a separate list guarded by its own lock.
 */
package com.transsion.gamecore.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.transsion.gamecore.GameCoreInitializer;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络状态
 */
public class NetStateSync {

    private static final String TAG = NetStateSync.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String LOST = "Lost";
    /**
     * Observers receive transport codes from NetState. Values are posted, so they arrive later on
     * the main thread, and several quick posts may be collapsed into the last one.
     */
    private final MutableLiveData<Integer> networkLiveData = new MutableLiveData<>();
    /**
     * The static getters read this snapshot without locking. It starts as LOST with subtype 0 and
     * the "Lost" label, and it is only ever replaced with a snapshot built by toNetInfo.
     */
    private final AtomicReference<NetInfo> atomicNetInfo = new AtomicReference<>(new NetInfo(NetState.LOST, 0, LOST));
    /**
     * DNS addresses from the latest link properties callback; every read and write synchronizes on
     * this list itself.
     */
    private final List<String> dnsServerIps = new ArrayList<>();

    /**
     * Holder idiom: the instance, and with it listener registration, is created on the first call
     * to get(), and class initialization makes that happen once.
     */
    private static class Singleton {
        private final static NetStateSync INSTANCE = new NetStateSync();
    }

    private static NetStateSync get() {
        return Singleton.INSTANCE;
    }

    /**
     * Posting LOST before sync() gives observers a starting value. On API 23 and above, the real
     * state arrives only when the callback reports a network.
     */
    private NetStateSync() {
        networkLiveData.postValue(NetState.LOST);
        sync();
    }

    /**
     * Only forces the singleton into being, so listeners are registered before anyone reads the
     * state.
     */
    public static void init(){
        get();
    }

    public static LiveData<Integer> getNetStateLiveData(){
        return get().networkLiveData;
    }

    public static int getNetState() {
        return get().atomicNetInfo.get().transport;
    }

    public static String getNetGeneralName(){
        return get().atomicNetInfo.get().generalName;
    }

    public static List<String> getDnsServerIps() {
        NetStateSync instance = get();
        synchronized (instance.dnsServerIps) {
            // Returns a copy so callers can iterate over it while callbacks rewrite the list.
            return new ArrayList<>(instance.dnsServerIps);
        }
    }

    private void sync() {
        Context context = GameCoreInitializer.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A request with two transport types matches networks that have either one, so Wi-Fi
            // and cellular networks both reach the callback and other transports do not.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
            NetWorkCallback callback = new NetWorkCallback();
            connectivityManager.registerNetworkCallback(request, callback);
        } else {
            // The broadcast fires only on change, so the current state is read once up front.
            refreshNetStateBelow23(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(new NetworkReceiver(), filter);
        }

    }

    /**
     * Immutable snapshot. equals covers all three fields, so setNetState can skip updates that
     * change nothing.
     */
    private static class NetInfo {
        /**
         * 网络类型
         */
        private final int transport;
        /**
         * 网络子类型
         */
        private final int subType;

        /**
         * ·网络分类名称
         */
        private final String generalName;

        private NetInfo(int transport, int subType, String generalName) {
            this.transport = transport;
            this.subType = subType;
            this.generalName = generalName;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NetInfo netInfo = (NetInfo) o;

            if (transport != netInfo.transport) return false;
            if (subType != netInfo.subType) return false;
            return Objects.equals(generalName, netInfo.generalName);
        }

        @Override
        public int hashCode() {
            int result = transport;
            result = 31 * result + subType;
            result = 31 * result + (generalName != null ? generalName.hashCode() : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "NetInfo{" +
                    "transport=" + transport +
                    ", subType=" + subType +
                    ", generalName='" + generalName + '\'' +
                    '}';
        }
    }

    private class NetWorkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Networks seen by onAvailable, in arrival order. Only an arrival into an empty list sets
         * the state here; later ones wait as handover candidates.
         */
        private final ArrayList<Network> netWorks = new ArrayList<>();

        private final ConnectivityManager connectivityManager;

        public NetWorkCallback() {
            this.connectivityManager = (ConnectivityManager) GameCoreInitializer.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            if (DEBUG) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                Log.d(TAG, "onAvailable,network:" + network +
                        ",capabilities:" + networkCapabilities);
            }
            // Duplicate reports are ignored. Example: Wi-Fi arrives into an empty list and is
            // shown, then cellular arrives and is only queued.
            if (!netWorks.contains(network)) {
                int netSize = netWorks.size();
                netWorks.add(network);
                if (netSize <= 0) {
                    setNetState(toNetInfo(connectivityManager, network, null));
                }
            }
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            // onLosing and onLost share lost(), so whichever comes second finds the network
            // already removed and returns at once.
            lost("onLosing", network, maxMsToLive);
        }

        private void lost(String msg, @NonNull Network network, Integer maxMsToLive) {
            if (DEBUG) {
                Log.d(TAG, msg+",network:" + network);
            }
            boolean remove = netWorks.remove(network);
            if (!remove) {
                return;
            }
            // With no network left, a null network maps to LOST. Otherwise the oldest remaining
            // network takes over, with handover set so the sticky Wi-Fi rule cannot block it.
            if (netWorks.isEmpty()) {

                setNetState(toNetInfo(connectivityManager, null, null));
            } else {
                setNetState(toNetInfo(connectivityManager,  netWorks.get(0), null), true);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            lost("onLost", network, null);
        }

        @Override
        public void onUnavailable() {
            if (DEBUG) {
                Log.d(TAG, "onUnavailable");
            }
            setNetState(toNetInfo(connectivityManager, null, null));
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network,
                                          @NonNull NetworkCapabilities networkCapabilities) {
            if (DEBUG) {
                Log.d(TAG, "onCapabilitiesChanged, network:" + network
                        + ", networkCapabilities:" + networkCapabilities);
            } 
            // Applies to any network the callback reports, not only the first in netWorks, and
            // setNetState's duplicate and sticky Wi-Fi checks decide whether it takes effect.
            // Passing the capabilities avoids querying them again.
            setNetState(toNetInfo(connectivityManager, network, networkCapabilities));
        }
 

        @Override
        public void onLinkPropertiesChanged(@NonNull Network network,
                                            @NonNull LinkProperties linkProperties) {
            // The list is replaced wholesale with the servers of whichever network reported last,
            // under the same lock that getDnsServerIps uses.
            List<InetAddress> dnsServers = linkProperties.getDnsServers();
            synchronized (dnsServerIps){
                dnsServerIps.clear();
                for (InetAddress dnsServer : dnsServers) {
                    String hostAddress = dnsServer.getHostAddress();
                    String hostName = dnsServer.getHostName();
                    dnsServerIps.add(hostAddress);
                    if (DEBUG) {
                        Log.d(TAG, "dns:" + dnsServer + ", hostAddress:" + hostAddress +
                                ", hostName:" + hostName);
                    }
                }
            }
        }
    }


    /**
     * Static, so it reaches the state through the singleton rather than an outer instance.
     */
    private static class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            get().refreshNetStateBelow23(context);
        }
    }

    private void refreshNetStateBelow23(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 23, toNetInfo ignores the null network and reads the active network instead.
        setNetState(toNetInfo(connectivityManager, null, null));
    }

    private void setNetState(NetInfo newNetInfo) {
        setNetState(newNetInfo, false);
    }

    /**
     * Equal snapshots are dropped. Subtype or name changes update the snapshot but post nothing.
     * A handover, the next network taking over from a lost one, is not held back by sticky Wi-Fi.
     */
    private void setNetState(NetInfo newNetInfo, boolean handover) {
        if (DEBUG) {
            Log.d(TAG, "setNetState,netState:" + newNetInfo);
        }
        NetInfo oldInfo = atomicNetInfo.get();
        if (Objects.equals(oldInfo,newNetInfo)) {
            return;
        }
        // Wi-Fi is sticky while it is there. For example, Wi-Fi to cellular is ignored, while Wi-Fi
        // to LOST and then to cellular, or a handover to cellular once Wi-Fi is lost, is accepted.
        if(!handover && oldInfo != null && oldInfo.transport == NetState.TRANSPORT_WIFI){
            if(newNetInfo.transport != NetState.LOST && newNetInfo.transport != NetState.TRANSPORT_WIFI){
                return;
            }
        }
        atomicNetInfo.set(newNetInfo);
        // Example: cellular 3G to cellular 4G replaces the snapshot, so getNetGeneralName returns
        // "4G", but no value is posted.
        if(oldInfo == null || oldInfo.transport != newNetInfo.transport){
            networkLiveData.postValue(newNetInfo.transport);
        }
    }

    @NonNull
    private static String generalName(int transport,int netType, String netTypeName){
        // Wi-Fi and other transports ignore the subtype fields; only cellular goes through the
        // generation table below.
        if (transport == NetState.LOST) {
            return LOST;
        }
        if (transport == NetState.TRANSPORT_WIFI) {
            return "Wifi";
        } else if (transport != NetState.TRANSPORT_CELLULAR) {
            return "Others";
        }
        String subNetType = null;
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                subNetType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                subNetType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                subNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                subNetType = "3G";
                break;
        }
        // A fallback by subtype name for codes not in the table. Example: cellular with subtype 0
        // and name "WCDMA" gives "3G"; with a null name it gives "Unknown".
        if (subNetType == null && ("WCDMA".equalsIgnoreCase(netTypeName) || "CDMA2000".equalsIgnoreCase(netTypeName))) {
            subNetType = "3G";
        }
        if (null == subNetType) {
            subNetType = "Unknown";
        }
        return subNetType;
    }

    @NonNull
    private static NetInfo toNetInfo(ConnectivityManager connectivityManager, Network network, NetworkCapabilities networkCapabilities){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int transport = NetState.LOST;
            int netType = 0;
            String netTypeName = null;
            if (network != null) {
                if(networkCapabilities == null) {
                    // Capabilities are fetched only when the caller did not pass them. A network
                    // that is already gone yields null and stays LOST.
                    networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                }
                if(networkCapabilities != null) {
                    // Wi-Fi is tested first, so a network that reports both transports counts as
                    // Wi-Fi. The subtype code and name are read only for cellular; other
                    // transports keep 0 and null.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        transport = NetState.TRANSPORT_WIFI;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        transport = NetState.TRANSPORT_CELLULAR;
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null) {
                            netType = networkInfo.getSubtype();
                            netTypeName = networkInfo.getSubtypeName();
                        }
                    } else {
                        transport = NetState.TRANSPORT_OTHERS;
                    }
                }
            }
            return new NetInfo(transport, netType, generalName(transport,netType, netTypeName));
        } else {
            // Below API 23 the network and capabilities arguments are not used; the active network
            // decides.
            return toNetInfoBelow23(connectivityManager);
        }
    }

    @NonNull
    private static NetInfo toNetInfoBelow23( ConnectivityManager connectivityManager) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int transport = NetState.LOST;
        int netType = 0;
        String netTypeName = null;
        // A missing or unavailable active network gives LOST with subtype 0. Otherwise the subtype
        // is recorded for every type, though generalName uses it only for cellular.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            int type = activeNetworkInfo.getType();
            netType = activeNetworkInfo.getSubtype();
            netTypeName = activeNetworkInfo.getSubtypeName();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                transport = NetState.TRANSPORT_CELLULAR;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                transport = NetState.TRANSPORT_WIFI;
            } else {
                transport = NetState.TRANSPORT_OTHERS;
            }
        }
        return new NetInfo(transport, netType, generalName(transport,netType, netTypeName));
    }


}
