/*
 * Base for the Robolectric tests. It resets the static App request flags before each test. After
 * each test it empties the interceptor list of the RestClient singleton's OkHttp client, which the
 * helpers below fill to change what city API calls return.
 */
package com.norvora.freedeveloperscommunity.mycity;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Base of the app's tests: each test starts with the request flags down, and any replacement of
 * the city API's answers is taken away after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetRequestFlags() {
        App.popRequest = false;
        App.eventRequest = false;
        App.newsRequest = false;
    }

    @After
    public void restoreCityApi() {
        // Clears every interceptor on the shared client, including any a test added straight
        // through cityApi(), so none of them leaks into the next test.
        cityApi().clear();
    }

    static List<Interceptor> cityApi() {
        // Gives the client's own modifiable interceptor list, so anything added here affects every
        // later request that client makes.
        return RestClient.getInstance().getOkClient().interceptors();
    }

    /** Every city API call gets this status with an empty body. */
    static void cityApiAnswers(int status) {
        // The interceptor never calls proceed, so no request leaves the client and every caller
        // sees the given code with an empty JSON body.
        cityApi().add(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(status).body(ResponseBody.create(MediaType.parse("application/json"), "")).build());
    }

    /** Every city API call fails, as with no server: it goes to a name that nothing answers. */
    static void cityApiUnreachable() {
        // The .invalid top-level name is reserved and never resolves, so proceed fails with a
        // network error rather than returning an HTTP status.
        cityApi().add(chain -> chain.proceed(chain.request().newBuilder().url("http://no-server.invalid/").build()));
    }

    static DatabaseHandler store() {
        return DatabaseHandler.getInstance();
    }
}
