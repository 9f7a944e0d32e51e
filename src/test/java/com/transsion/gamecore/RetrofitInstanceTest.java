/*
 * Runs a RetrofitInstance subclass against a MockWebServer bound to the loopback address.
 * createRetrofit must reuse one call factory per flag value. The subclass's interceptors must
 * change every request. The JSON body must parse into Item. The callback must arrive on the
 * executor given to GameCoreInitializer. Each test gets a new server, which tearDown shuts down.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.transsion.gamecore.httprequest.RetrofitInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** Retrofit clients against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitInstanceTest {

    /**
     * The relative path "item" resolves against the base URL "/", so the call hits /item on the
     * mock server.
     */
    interface Api {
        @GET("item")
        Call<Item> item();
    }

    /**
     * Filled from the JSON body by field name, so the field must keep the key's name.
     */
    static class Item {
        String name;
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void callParsedByGson_onTheCoreExecutor_throughTheInterceptors() throws Exception {
        Sandbox.forget("com.transsion.gamecore.GameCoreInitializer");
        // Each task gets a new thread named "core", so the callback's thread name shows which
        // executor delivered it.
        GameCoreInitializer.init(new GameCoreInitializer.Builder(RuntimeEnvironment.getApplication(), "app")
                .setExecutor(runnable -> new Thread(runnable, "core").start()));
        // The one response is queued before start. Any further request would have no answer.
        server.enqueue(new MockResponse().setBody("{\"name\":\"gem\"}"));
        // Port 0 lets the system pick a free port. server.url then reports the address actually
        // bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        RetrofitInstance instance = new RetrofitInstance() {
            @Override
            protected List<Interceptor> interceptorList() {
                // Sets X-Game: 1 on the request before passing it on. The server-side check at the
                // end proves that the interceptor ran.
                return Collections.singletonList(chain ->
                        chain.proceed(chain.request().newBuilder().header("X-Game", "1").build()));
            }
        };
        String baseUrl = server.url("/").toString();
        Retrofit retrofit = instance.createRetrofit(baseUrl, true);
        // The same flag returns the same call factory, so clients are cached per flag. The other
        // flag yields a different one.
        assertSame(retrofit.callFactory(), instance.createRetrofit(baseUrl, true).callFactory());
        assertNotSame(retrofit.callFactory(), instance.createRetrofit(baseUrl, false).callFactory());

        CompletableFuture<String> result = new CompletableFuture<>();
        retrofit.create(Api.class).item().enqueue(new Callback<Item>() {
            @Override
            public void onResponse(Call<Item> call, Response<Item> response) {
                // Joins the thread name and the parsed name, so one string checks both the
                // executor and the parsing.
                result.complete(Thread.currentThread().getName() + " " + response.body().name);
            }

            @Override
            public void onFailure(Call<Item> call, Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // Waits at most ten seconds. "core gem" means the body parsed and the callback ran on the
        // executor's thread.
        assertEquals("core gem", result.get(10, TimeUnit.SECONDS));
        // takeRequest returns the one recorded request, whose header came from the interceptor.
        assertEquals("1", server.takeRequest().getHeader("X-Game"));
    }
}
