package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.BirthPicker;
import com.calnovia.iwheretrack.testing.AppRun;
import com.tencent.tauth.Tencent;

import cn.qqtheme.framework.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Profile;
import localserver.Store;

import static com.calnovia.iwheretrack.myinfo.ProfileRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the profile jobs rest on: phone checks, birthday text, bind / unbind labels, feedback checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void phoneChangeChecksTheOldNumberTheNewNumberAndTheCode() throws Exception {
        Store.User user = account("Tom");
        Store.User other = Store.user(Store.session("86", "13900002222").getString("uid"));
        Activity change = tap(userInfo(userCentre(home())), R.id.user_phone);

        type(change, R.id.et_phone_dangqian, "13800001112");
        type(change, R.id.et_phone_dangqian2, "13700003333");
        click(change, R.id.tv_next);
        toast("输入的旧手机号不正确");
        type(change, R.id.et_phone_dangqian, PHONE);
        type(change, R.id.et_phone_dangqian2, "1370");
        click(change, R.id.tv_next);
        toast("手机号不正确");
        assertNull(Store.smsCode("86", "1370"));

        type(change, R.id.et_phone_dangqian2, "13900002222");
        click(change, R.id.tv_next);
        toast("短信发送成功");
        click(change, R.id.tv_sure);
        toast("验证码不能为空");
        type(change, R.id.et_phone_yz_code, "000000".equals(Store.smsCode("86", "13900002222")) ? "111111" : "000000");
        click(change, R.id.tv_sure);
        toast("验证码不正确！");
        type(change, R.id.et_phone_yz_code, Store.smsCode("86", "13900002222"));
        click(change, R.id.tv_sure);
        toast("绑定失败");
        assertEquals(View.VISIBLE, view(change, R.id.ll_second).getVisibility());
        assertEquals(PHONE, user.phone);
        assertEquals("13900002222", other.phone);
    }

    @Test
    public void birthdayKeepsMonthAndDayUnderTheYear2017() throws Exception {
        Store.User user = account("Tom");
        user.profile.put("birthday", "1990-11-05");
        Activity info = userInfo(userCentre(home()));
        assertEquals("11-05", row(info, R.id.user_birth));

        click(info, R.id.user_birth);
        tapIn(dialog(), R.id.tv_right);
        toast("修改生日成功！");
        assertEquals("the picker starts at the birthday", "2017-11-05", user.profile.get("birthday"));

        click(info, R.id.user_birth);
        Dialog dialog = dialog();
        BirthPicker picker = (BirthPicker) dialog.findViewById(R.id.birth_picker);
        spin((WheelView) picker.getChildAt(1), "30日");
        spin((WheelView) picker.getChildAt(0), "02月");
        tapIn(dialog, R.id.tv_right);
        toast("修改生日成功！");
        assertEquals("February has no 30th: the day goes back to the 1st", "2017-02-01", user.profile.get("birthday"));
        assertEquals("02-01", row(info, R.id.user_birth));
    }

    @Test
    public void bindLabelsFollowTheBackend() throws Exception {
        Store.User user = account("Tom");
        Store.User other = Store.user(Store.session("86", "13900002222").getString("uid"));
        other.thirdUid.put("qq", "qq-openid-2");
        user.thirdUid.put("xl", "weibo-uid-1");
        Activity info = userInfo(userCentre(home()));
        assertEquals("解绑", text(info, R.id.tv_bind_sina));

        shadowOf(info).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"qq-openid-2\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}"));
        toast("此账号已被绑定，请先解绑");
        assertEquals("绑定", text(info, R.id.tv_bind_qq));

        user.thirdUid.remove("xl"); // unbound elsewhere meanwhile
        click(info, R.id.tv_bind_sina);
        toast("解绑失败");
        assertEquals("解绑", text(info, R.id.tv_bind_sina));

        Store.revokeRefreshTokens(user.id);
        click(info, R.id.tv_bind_sina);
        toast("refreshToken已过期");
    }

    @Test
    public void feedbackNeedsATextAndAPhoneNumber() throws Exception {
        account("Tom");
        Activity suggest = tap(tap(userCentre(home()), R.id.set_set), R.id.set_suggest);
        click(suggest, R.id.tv_TitleRight);
        toast("内容不能为空");
        type(suggest, R.id.edUserSuggest, "好用");
        click(suggest, R.id.tv_TitleRight);
        toast("请输入手机号码");
        for (String bad : new String[] {"1380000111", "1380000111a"}) {
            type(suggest, R.id.edUserPhone, bad);
            click(suggest, R.id.tv_TitleRight);
            toast("手机号码格式不正确");
        }
        AppRun.idle(500);
        assertTrue(Profile.feedback().isEmpty());
    }
}
