package com.calnovia.authorize;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnovia.testing.StubHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthroizeToolTest {
    private StubHttpServer server;
    private SharedPreferences prefs;
    private final String[] back = new String[3];

    @Before
    public void setUp() throws Exception {
        server = new StubHttpServer();
        Context context = RuntimeEnvironment.getApplication();
        AuthroizeConfig config = new AuthroizeConfig();
        config.clientId = "client";
        config.clientSecret = "secret";
        config.accessTokenUrl = server.url("/ucv2/oauth2/access_token");
        AuthroizeTool.init(context, config);
        prefs = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void getToken() throws Exception {
        AuthroizeTool.getInstance().getToken((code, message, token, extra) -> {
            back[0] = code;
            back[1] = token;
            back[2] = extra;
        });
        StubHttpServer.waitFor(() -> back[0] != null);
    }

    @Test
    public void freshTokenIsAnsweredFromTheStore() throws Exception {
        prefs.edit().putString("uid", "7").putString("token", "t1").putLong("expiresIn", 7200)
                .putString("refreshToken", "r1").putLong("time", System.currentTimeMillis()).commit();
        getToken();

        assertEquals("200 t1 7", back[0] + " " + back[1] + " " + back[2]);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRefreshTokenKept() throws Exception {
        prefs.edit().putString("uid", "7").putString("token", "t1").putLong("expiresIn", 7200)
                .putString("refreshToken", "r1").putLong("time", System.currentTimeMillis() - 7200 * 1000L).commit();
        server.answer = "{\"server_status\":\"200\",\"access_token\":\"t2\",\"expires_in\":7200}";
        getToken();

        assertEquals("200 t2 7", back[0] + " " + back[1] + " " + back[2]);
        StubHttpServer.Request r = server.requests.get(0);
        assertEquals("refresh_token", r.form.get("grant_type"));
        assertEquals("r1", r.form.get("refresh_token"));
        assertEquals("t2", prefs.getString("token", ""));
        assertEquals("r1", prefs.getString("refreshToken", ""));
    }

    @Test
    public void rejectedRefreshTokenIsReported() throws Exception {
        prefs.edit().putString("uid", "7").putString("refreshToken", "old").putLong("time", 0).commit();
        server.answer = "{\"server_status\":\"401\"}";
        getToken();

        assertEquals("401", back[0]);

        // getUserInfo answers its caller too, with no user info, so a start does not wait forever.
        String[] info = {"no answer"};
        AuthroizeTool.getInstance().getUserInfo(json -> info[0] = json);
        StubHttpServer.waitFor(() -> info[0] == null);
    }
}
