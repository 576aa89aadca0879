package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.login.Account;
import com.calnovia.iwheretrack.login.LoginActivity2;
import com.calnovia.iwheretrack.myinfo.activity.UserCenterActivity;
import com.calnovia.iwheretrack.myinfo.activity.UserInfoActivity;
import com.calnovia.iwheretrack.myinfo.views.BirthPicker;
import com.calnovia.iwheretrack.testing.AppRun;

import cn.qqtheme.framework.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalBackend;
import localserver.Store;

import static com.calnovia.iwheretrack.myinfo.ProfileRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** User centre, personal information, nickname and real name, birthday. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void userCentreShowsTheProfileAndKeepsACopy() throws Exception {
        account("Tom");
        Activity home = home();
        Activity centre = userCentre(home);
        assertTrue(centre instanceof UserCenterActivity);
        assertEquals("Tom", text(centre, R.id.tv_name));

        // The next visit draws the kept copy while the user centre cannot be reached.
        LocalBackend.route("/ucv2/user/user/get_user_info", r -> new LocalBackend.Reply(503, "text/plain", "down".getBytes()));
        centre.finish();
        assertEquals("Tom", text(userCentre(home), R.id.tv_name));
    }

    @Test
    public void loggedOutUserCentrePromptsToLogIn() throws Exception {
        Activity centre = AppRun.start(new Intent(AppRun.app(), UserCenterActivity.class));
        click(centre, R.id.rl_personnal_page);
        Dialog prompt = dialog();
        assertEquals("登陆后可查看个人主页", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        tapIn(prompt, R.id.sure);
        assertTrue(AppRun.next() instanceof LoginActivity2);
    }

    @Test
    public void personalInformationShowsTheProfile() throws Exception {
        Store.User user = account("Tom");
        user.profile.put("real_name", "张三");
        user.profile.put("birthday", "1990-03-08");
        user.thirdUid.put("wx", "wx-openid-1");
        Activity info = userInfo(userCentre(home()));
        assertTrue(info instanceof UserInfoActivity);
        assertEquals("Tom", row(info, R.id.user_name));
        assertEquals("张三", row(info, R.id.user_real_name));
        assertEquals("13800001111", row(info, R.id.user_phone));
        assertEquals("86 138****1111", text(info, R.id.tv_phone_num));
        assertEquals("03-08", row(info, R.id.user_birth));
        assertEquals(user.id, row(info, R.id.user_wtnum));
        assertEquals("绑定", text(info, R.id.tv_bind_qq));
        assertEquals("解绑", text(info, R.id.tv_bind_wx));
        assertEquals("绑定", text(info, R.id.tv_bind_sina));
    }

    @Test
    public void personalInformationMasksAPhoneOfAnotherCountry() throws Exception {
        AppRun.seenGuide();
        AppRun.launch();
        Activity login = AppRun.next();
        Activity countries = tap(login, R.id.ll_choose_country);
        type(countries, R.id.country_et_search, "美国");
        ListView list = countries.findViewById(R.id.country_lv_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Account.returnResult(countries, login);
        type(login, R.id.etLoginPhone, "4155550123");
        click(login, R.id.tvGetCheckCode);
        AppRun.waitFor(() -> Store.smsCode("1", "4155550123") != null);
        type(login, R.id.etLoginChackCode, Store.smsCode("1", "4155550123"));
        Activity info = userInfo(userCentre(tap(login, R.id.ivDoLogin)));
        assertEquals("1 415****123", text(info, R.id.tv_phone_num));
    }

    @Test
    public void nicknameAndRealNameChangeEverywhereAndStay() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity centre = userCentre(home);
        Activity info = userInfo(centre);

        Activity edit = tap(info, R.id.user_name);
        assertEquals("Tom", text(edit, R.id.etUserNewName));
        type(edit, R.id.etUserNewName, "   ");
        click(edit, R.id.tv_TitleRight);
        toast("内容不能为空");
        type(edit, R.id.etUserNewName, "Jerry");
        click(edit, R.id.tv_TitleRight);
        toast("修改昵称成功！");
        assertTrue(edit.isFinishing());
        assertEquals("Jerry", row(info, R.id.user_name));
        assertEquals("Jerry", text(centre, R.id.tv_name));

        edit = tap(info, R.id.user_real_name);
        type(edit, R.id.etUserNewName, "李四");
        click(edit, R.id.tv_TitleRight);
        toast("修改姓名成功！");
        assertEquals("李四", row(info, R.id.user_real_name));

        assertEquals("Jerry", user.profile.get("nick_name"));
        centre.finish();
        Activity reloaded = userInfo(userCentre(home));
        assertEquals("Jerry", row(reloaded, R.id.user_name));
        assertEquals("李四", row(reloaded, R.id.user_real_name));
    }

    @Test
    public void birthdayFromThePicker() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity info = userInfo(userCentre(home));
        click(info, R.id.user_birth);
        Dialog dialog = dialog();
        BirthPicker picker = (BirthPicker) dialog.findViewById(R.id.birth_picker);
        spin((WheelView) picker.getChildAt(0), "04月");
        spin((WheelView) picker.getChildAt(1), "30日");
        tapIn(dialog, R.id.tv_right);
        toast("修改生日成功！");
        assertEquals("04-30", row(info, R.id.user_birth));
        assertEquals("2017-04-30", user.profile.get("birthday"));

        info.finish();
        assertEquals("04-30", row(userInfo(userCentre(home)), R.id.user_birth));
    }
}
