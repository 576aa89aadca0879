package com.calnovia.net;

import android.content.Context;

import com.android.volley.Request;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.testing.StubHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetSenderTest {
    private StubHttpServer server;
    private Context context;
    private final String[] result = new String[2];

    private final NetSender.OnRequestBack back = new NetSender.OnRequestBack() {
        @Override
        public void onSuccess(String response) {
            result[0] = response;
        }

        @Override
        public void onFail(int code, String msg) {
            result[1] = code + " " + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubHttpServer();
        context = RuntimeEnvironment.getApplication();
        NetSender.init(context, new Config());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String token) {
        context.getSharedPreferences("authroize", Context.MODE_PRIVATE).edit()
                .putString("uid", "7").putString("token", token).putLong("expiresIn", 7200)
                .putString("refreshToken", "r1").putLong("time", System.currentTimeMillis()).commit();
    }

    @Test
    public void sendNoLoginDropsEmptyAndNullParamsAndAddsNoToken() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        params.put("b", "");
        params.put("c", "null");
        params.put("d", "NULL");
        NetSender.getInstance(context).sendNoLogin(Request.Method.POST, server.url("/x"), params, back);
        StubHttpServer.waitFor(() -> result[0] != null);

        assertEquals("{\"server_status\":200}", result[0]);
        assertEquals("POST", server.requests.get(0).method);
        assertEquals("{a=1}", server.requests.get(0).form.toString());
    }

    @Test
    public void getPutsParamsIntoTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "two");
        params.put("e", "");
        NetSender.getInstance(context).sendNoLogin(Request.Method.GET, server.url("/q"), params, back);
        StubHttpServer.waitFor(() -> result[0] != null);

        assertEquals("GET", server.requests.get(0).method);
        assertEquals("a=1&b=two&", server.requests.get(0).query);
    }

    @Test
    public void sendAddsTheUsersAccessToken() throws Exception {
        login("t-user");
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        NetSender.getInstance(context).send(Request.Method.POST, server.url("/s"), params, back);
        StubHttpServer.waitFor(() -> result[0] != null);

        Map<String, String> form = server.requests.get(0).form;
        assertEquals("t-user", form.get("access_token"));
        assertEquals("json", form.get("output"));
    }

    @Test
    public void expiredUserAnswerLogsOutAndFails() throws Exception {
        login("t-user");
        server.answer = "{\"server_status\":5001100}";
        NetSender.getInstance(context).send(Request.Method.POST, server.url("/s"), new HashMap<String, String>(), back);
        StubHttpServer.waitFor(() -> result[1] != null);

        assertEquals("5001100 用户已过期，请重新登录", result[1]);
        assertNull(result[0]);
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
    }

    @Test
    public void networkErrorIsReportedAs404() throws Exception {
        server.stop();
        NetSender.getInstance(context).sendNoLogin(Request.Method.POST, server.url("/gone"), new HashMap<String, String>(), back);
        StubHttpServer.waitFor(() -> result[1] != null);

        assertTrue(result[1].startsWith("404"));
    }
}
