/*
 * Holds the helpers the tests use to control the SDK's environment. A test clears the SDK's
 * statics by reflection before configuring it again. It then drives Robolectric's paused main
 * looper until the SDK's executor threads have done their work. It plays the network through the
 * callback NetStateSync registered, which is found once and cached for the rest of the JVM. The
 * test then judges the SDK by what the shadow ConnectivityManager and the recorded listener calls
 * show.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.transsion.gamead.AdInitializer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The test side of the process. The SDK's singletons live on across the tests of one class (one
 * JVM each), so a test forgets them before it configures the SDK anew; the main looper is paused,
 * so a test runs it; and the test plays the device's network.
 */
public final class Sandbox {

    /** NetStateSync registers one callback a process, with the application of the test that started it. */
    private static ConnectivityManager.NetworkCallback networkCallback;

    private Sandbox() {
    }

    /** Nulls the static object fields of the classes (not their Strings or constants). */
    public static void forget(String... classNames) {
        try {
            for (String className : classNames) {
                // getDeclaredFields covers only the named class, not its superclasses or nested
                // classes, so every class holding a singleton must be named.
                for (Field field : Class.forName(className).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // A static final field cannot be set by reflection even after setAccessible,
                    // and a primitive cannot take null, so both are skipped.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && !field.getType().isPrimitive() && field.getType() != String.class) {
                        field.setAccessible(true);
                        // The receiver is null because the fields are static.
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // An unknown class name or a refused access fails the test at once instead of leaving
            // stale state behind.
            throw new AssertionError(e);
        }
    }

    /** Configures the ad SDK anew for this test's application, with the device on Wi-Fi. */
    public static void initAds(AdInitializer.Builder builder) {
        // The core initializer is cleared along with the ad classes, because its first-init-wins
        // instance from an earlier test would otherwise remain.
        forget("com.transsion.gamead.AdInitializer", "com.transsion.gamead.AdManager",
                "com.transsion.gamecore.GameCoreInitializer");
        AdInitializer.init(builder);
        // Blocks, through networkCallback(), until NetStateSync has registered, then reports Wi-Fi
        // on network id 1.
        reportNetwork(1, NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Runs the main looper's tasks one at a time, giving the executor's threads time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is ten seconds of wall time. The assert below turns an endless wait into a
        // "timed out" failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs one task, then checks the condition again, so the loop stops as soon as the
            // condition holds instead of draining the queue.
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else if (!looper.getNextScheduledTaskTime().isZero()) {
                looper.runToNextTask();
            } else {
                // Nothing is scheduled, so a 5 ms sleep lets other threads, such as the
                // executor's, post work or change state.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the main looper until nothing is left to run now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first call finds the callback through the current application. Later calls return the
     * cached one, because forget is never applied to this class.
     */
    public static ConnectivityManager.NetworkCallback networkCallback() {
        if (networkCallback == null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    GameCoreInitializer.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Registration happens on the SDK's executor, possibly on another thread, so this
            // waits instead of reading at once.
            runUntil(() -> !shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());
            // Takes the first callback registered, which is NetStateSync's, since it registers
            // only one per process.
            networkCallback = shadowOf(connectivityManager).getNetworkCallbacks().iterator().next();
        }
        return networkCallback;
    }

    /** The device reports a network with the transport to NetStateSync's callback. */
    public static Network reportNetwork(int id, int transport) {
        // The id identifies the network, so a later onLost must pass the same Network object or
        // the same id.
        Network network = ShadowNetwork.newInstance(id);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        // onAvailable comes before onCapabilitiesChanged, in the order a device uses.
        networkCallback().onAvailable(network);
        networkCallback().onCapabilitiesChanged(network, capabilities);
        return network;
    }

    /** A listener of the interface that records each call, with its arguments, in the list. */
    public static <T> T recorder(Class<T> type, List<String> events) {
        // Every call returns null, so only methods returning void or an object can be recorded. A
        // primitive return, as from hashCode, throws NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Records the name alone, or the name followed by Arrays.toString of the
                    // arguments, for example "onError [4002, network unavailable]".
                    events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                }));
    }

    /** Takes the network away from the ad services, which ask the context's ConnectivityManager. */
    public static void disconnect(Context context) {
        // With no active NetworkInfo, TTAdNative's check returns ERROR_NETWORK, so every later
        // load fails.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
