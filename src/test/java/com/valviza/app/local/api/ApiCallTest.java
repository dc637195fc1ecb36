/*
 * Checks how ApiCall turns a failed request into an ApiException code, in two ways. The first
 * makes a real call to the running test server with a bearer token for a session that does not
 * exist. The second aims a call at a local port that nothing listens on. setUp boots the host
 * before each test and takes the shared ServerApiClient for the Robolectric application, which
 * both tests hand to ApiCall. The first test goes through execute with a context, the second
 * through executeUnchecked with only the client.
 */
package com.valviza.app.local.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.valviza.app.AppHost;
import com.valviza.app.base.core.ServerApiClient;
import com.valviza.app.local.ApiService;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.MemberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * ApiCall hands a screen the server's own error code from a non-2xx reply, and 500-003 when the
 * request never gets an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    private Context context;
    private ServerApiClient client;

    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
        // The client is fetched after boot, so it is created against a host that is already
        // running.
        client = ServerApiClient.getInstance(context);
    }

    @Test
    public void nonSuccessReplyBecomesTheServersCode() throws Exception {
        try {
            new ApiCall<MemberInfo>() {
                @Override
                public Response<MemberInfo> call() throws IOException {
                    return client.getApiService().getProfile("bearer no-such-session").execute();
                }
            }.execute(context, client);
            fail("a 401 reply must throw");
        } catch (ApiException e) {
            // This is the code carried in the server's 401 reply body for an unknown token, not
            // one built from the HTTP status alone.
            assertEquals("401-001", e.getCode());
        }
    }

    @Test
    public void transportFailureBecomes500003() throws Exception {
        int port;
        // Port 0 makes the system pick a free port. Closing the socket straight away leaves that
        // port with no listener, so the connection below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A separate Retrofit service bound to that dead port, so only the transport fails. The
        // shared client passed to executeUnchecked does not send this request.
        final ApiService unreachable = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port)
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(ApiService.class);
        try {
            new ApiCall<AppConfig>() {
                @Override
                public Response<AppConfig> call() throws IOException {
                    return unreachable.getMasterData("en").execute();
                }
            }.executeUnchecked(client);
            fail("a refused connection must throw");
        } catch (ApiException e) {
            // The refused connection yields 500-003 even though no reply body exists to carry a
            // code.
            assertEquals("500-003", e.getCode());
        }
    }
}
