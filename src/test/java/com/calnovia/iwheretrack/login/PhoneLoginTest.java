package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalBackend;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone number and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String PHONE = "13800000002";

    @After
    public void settle() throws Exception {
        Account.settle();
    }

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.seenGuide();
        Account.clearLog();
    }

    private Activity loginScreen() throws Exception {
        AppRun.launch();
        Activity login = AppRun.next();
        assertTrue(login instanceof LoginActivity2);
        return login;
    }

    @Test
    public void phoneAndSmsCodeLogInAndOpenTheHomeScreen() throws Exception {
        Activity login = loginScreen();
        Account.type(login, R.id.etLoginPhone, PHONE);
        Account.tap(login, R.id.tvGetCheckCode);
        Account.type(login, R.id.etLoginChackCode, Account.smsCode("86", PHONE));
        Account.tap(login, R.id.ivDoLogin);

        assertTrue(AppRun.next() instanceof AlbumEntranceActivity);
        String id = Store.userByPhone("86", PHONE).id;
        assertEquals(id, IApplication.getInstance().getCurrentUserId());
        assertEquals(PHONE, IApplication.getInstance().getUserPhone());
        assertEquals(PHONE, IApplication.getInstance().getUserNickName());
    }

    @Test
    public void badPhoneAndCodeNotSixLongShowTheirTipsAndSendNothing() throws Exception {
        Activity login = loginScreen();
        Account.type(login, R.id.etLoginPhone, "1380");
        Account.tap(login, R.id.tvGetCheckCode);
        assertTrue(Account.shown(login, R.id.errorTipLayoutPhone));
        assertEquals("手机号错误", Account.text(login, R.id.errorTipPhone));
        assertTrue(login.findViewById(R.id.tvGetCheckCode).isEnabled());

        Account.type(login, R.id.etLoginPhone, PHONE);
        Account.type(login, R.id.etLoginChackCode, "12345");
        Account.tap(login, R.id.ivDoLogin);
        assertTrue(Account.shown(login, R.id.errorTipLayoutCode));
        assertEquals("验证码错误", Account.text(login, R.id.errorTipCode));
        AppRun.idle(500);
        assertFalse(Account.log().contains("send_code"));
        assertFalse(Account.log().contains("authorize"));
    }

    @Test
    public void wrongCodesShowTheServersTextUntilTheDailyLimit() throws Exception {
        Activity login = loginScreen();
        Account.type(login, R.id.etLoginPhone, PHONE);
        Account.tap(login, R.id.tvGetCheckCode);
        String wrong = Account.smsCode("86", PHONE).equals("000000") ? "111111" : "000000";
        Account.type(login, R.id.etLoginChackCode, wrong);
        for (int i = 1; i <= 5; i++) {
            final int tries = i;
            Account.tap(login, R.id.ivDoLogin);
            AppRun.waitFor(() -> Account.log().split("oauth2/authorize").length - 1 == tries);
            AppRun.idle(300);
            if (i == 1) {
                assertEquals("验证码错误", Account.text(login, R.id.errorTipCode));
            }
        }
        assertTrue(Account.shown(login, R.id.errorTipLayout));
        assertEquals("今日错误次数已达上限", Account.text(login, R.id.errorTip));
        assertTrue(login instanceof LoginActivity2 && !login.isFinishing());
    }

    @Test
    public void withoutNetworkOrBackendTheLoginSaysSo() throws Exception {
        Activity login = loginScreen();
        Account.type(login, R.id.etLoginPhone, PHONE);
        Account.type(login, R.id.etLoginChackCode, "123456");
        ConnectivityManager network = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Account.tap(login, R.id.tvGetCheckCode);
        assertEquals("无网络访问，请检查网络连接", Account.toast());
        Account.tap(login, R.id.ivDoLogin);
        assertEquals("无网络访问，请检查网络连接", Account.toast());
        assertFalse(Account.log().contains("send_code"));

        shadowOf(network).setActiveNetworkInfo(connected);
        LocalBackend.stop();
        Account.tap(login, R.id.ivDoLogin);
        AppRun.waitFor(() -> Account.text(login, R.id.errorTipCode).equals("认证失败"));
        Account.tap(login, R.id.tvGetCheckCode);
        AppRun.waitFor(() -> "服务器异常，请稍后再试".equals(Account.toast()));
        assertTrue(login.findViewById(R.id.tvGetCheckCode).isEnabled());
    }
}
