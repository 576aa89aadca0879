package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.testing.AppRun;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Store;

import static com.calnovia.iwheretrack.myinfo.ProfileRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Change the phone, bind and unbind QQ / WeChat / Weibo. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndBindingsTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void changePhoneWithACodeSentToTheNewNumber() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity info = userInfo(userCentre(home));
        Activity change = tap(info, R.id.tv_change_phone);
        type(change, R.id.et_phone_dangqian, PHONE);
        type(change, R.id.et_phone_dangqian2, "13900002222");
        click(change, R.id.tv_next);
        toast("短信发送成功");
        assertEquals(View.VISIBLE, view(change, R.id.ll_second).getVisibility());
        assertEquals("13900002222", text(change, R.id.tv_phone));

        type(change, R.id.et_phone_yz_code, Store.smsCode("86", "13900002222"));
        click(change, R.id.tv_sure);
        toast("绑定成功");
        assertEquals(View.VISIBLE, view(change, R.id.ll_third).getVisibility());
        assertEquals("13900002222", row(info, R.id.user_phone));
        assertEquals("86 139****2222", text(info, R.id.tv_phone_num));
        assertEquals("13900002222", user.phone);

        info.finish();
        assertEquals("13900002222", row(userInfo(userCentre(home)), R.id.user_phone));
    }

    @Test
    public void bindQqWhenItsAppAnswersThenUnbind() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity info = userInfo(userCentre(home));

        click(info, R.id.tv_bind_qq);
        toast("授权错误!未安装QQ客户端，无法登录");
        assertEquals("绑定", text(info, R.id.tv_bind_qq));

        // Where a QQ app is installed, it answers the login with an activity result.
        Intent answer = new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"qq-openid-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}");
        shadowOf(info).callOnActivityResult(11101, Activity.RESULT_OK, answer);
        AppRun.waitFor(() -> "解绑".equals(text(info, R.id.tv_bind_qq)));
        assertEquals("qq-openid-1", user.thirdUid.get("qq"));

        info.finish();
        Activity reloaded = userInfo(userCentre(home));
        assertEquals("解绑", text(reloaded, R.id.tv_bind_qq));
        click(reloaded, R.id.tv_bind_qq);
        toast("解绑qq成功");
        assertEquals("绑定", text(reloaded, R.id.tv_bind_qq));
        assertFalse(user.thirdUid.containsKey("qq"));
    }

    @Test
    public void weiboAndWechatBindingsEndWithoutTheirApps() throws Exception {
        Store.User user = account("Tom");
        Activity info = userInfo(userCentre(home()));
        click(info, R.id.tv_bind_sina);
        toast("未安装微博客户端，无法授权");
        click(info, R.id.tv_bind_wx);
        AppRun.idle(1000);
        assertEquals("绑定", text(info, R.id.tv_bind_sina));
        assertEquals("绑定", text(info, R.id.tv_bind_wx));
        assertEquals(0, user.thirdUid.size());
    }
}
