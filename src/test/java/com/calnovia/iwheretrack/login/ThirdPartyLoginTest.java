package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import iwhere.wx.WxUtils;
import localserver.LocalBackend;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in with QQ / WeChat / Weibo, and bind a phone when the account has none. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private static final String PHONE = "13800000004";
    private Activity login;

    @After
    public void settle() throws Exception {
        Account.settle();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        AppRun.seenGuide();
        Account.clearLog();
        AppRun.launch();
        login = AppRun.next();
    }

    /** WeChat's answer to the app's auth request, started the way the WeChat app starts WXEntryActivity. */
    private static void weChatAnswers(String code) throws Exception {
        Field state = WxUtils.class.getDeclaredField("sAuthState"); // what WeChat got in the request and echoes
        state.setAccessible(true);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = (String) state.get(null);
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=" + AuthroizeTool.config.mWxAppId;
        AppRun.start(new Intent(AppRun.app(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH));
    }

    private Activity weChatLoginToTheBindScreen(String code) throws Exception {
        Account.tap(login, R.id.iv_weixin);
        weChatAnswers(code);
        Activity bind = AppRun.next();
        assertTrue(bind instanceof SanfangPhoneBindActivity);
        return bind;
    }

    private void bindPhone(Activity bind) throws Exception {
        Account.type(bind, R.id.ed_third_phone, PHONE);
        Account.tap(bind, R.id.tv_third_getCode);
        Account.type(bind, R.id.ed_third_verCode, Account.smsCode("86", PHONE));
        Account.tap(bind, R.id.tv_third);
        Account.returnResult(bind, login);
    }

    @Test
    public void weChatLoginOfANewAccountBindsAPhoneAndOpensTheHomeScreen() throws Exception {
        bindPhone(weChatLoginToTheBindScreen("wx-code-1"));

        assertTrue(AppRun.next() instanceof AlbumEntranceActivity);
        Store.User user = Store.userByPhone("86", PHONE);
        assertNotNull(user.thirdUid.get("wx"));
        assertEquals(user.id, IApplication.getInstance().getCurrentUserId());
        assertEquals(PHONE, IApplication.getInstance().getUserPhone());
    }

    @Test
    public void qqAndWeiboWithoutTheirAppsEndInTheirFailTexts() throws Exception {
        Account.tap(login, R.id.iv_qq);
        assertEquals("授权错误!未安装QQ客户端，无法登录", Account.toast());
        Account.tap(login, R.id.iv_sina);
        assertEquals("未安装微博客户端，无法授权", Account.toast());
    }

    @Test
    public void bindingAPhoneThatHasAnAccountJoinsTheWeChatAccountToIt() throws Exception {
        String owner = Store.session("86", PHONE).getString("uid");
        bindPhone(weChatLoginToTheBindScreen("wx-code-2"));

        assertTrue(AppRun.next() instanceof AlbumEntranceActivity);
        assertEquals(owner, IApplication.getInstance().getCurrentUserId());
        assertNotNull(Store.user(owner).thirdUid.get("wx"));
    }

    @Test
    public void bindScreenChecksItsFieldsAndLeavingItLogsOut() throws Exception {
        Activity bind = weChatLoginToTheBindScreen("wx-code-3");
        Account.type(bind, R.id.ed_third_phone, "138");
        Account.tap(bind, R.id.tv_third_getCode);
        assertEquals("手机号错误", Account.toast());
        Account.type(bind, R.id.ed_third_phone, PHONE);
        Account.type(bind, R.id.ed_third_verCode, "12345");
        Account.tap(bind, R.id.tv_third);
        assertEquals("验证码错误", Account.toast());
        assertFalse(Account.log().contains("bundle_phone"));

        LocalBackend.stop(); // a bind and a code send that fail say so, and the code button is free again
        Account.type(bind, R.id.ed_third_verCode, "123456");
        Account.tap(bind, R.id.tv_third);
        AppRun.waitFor(() -> "网络错误!".equals(Account.toast()));
        Account.tap(bind, R.id.tv_third_getCode);
        AppRun.waitFor(() -> "服务器异常，请稍后再试".equals(Account.toast()));
        assertTrue(bind.findViewById(R.id.tv_third_getCode).isEnabled());
        assertFalse(bind.isFinishing());
        LocalBackend.start();

        Account.tap(bind, R.id.llBack);
        Account.returnResult(bind, login);
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        assertEquals("", IApplication.getInstance().getCurrentUserId());
    }
}
