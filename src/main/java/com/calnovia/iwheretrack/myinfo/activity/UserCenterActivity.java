/*
 * Shows the user center screen and fills its header from profile JSON. With a current user id,
 * loadData first draws the cached JSON, then fetches fresh JSON through AuthroizeTool, caches it
 * and draws it again. dealUserInfo parses a response whose server_status is "200" and passes its
 * values to setViewContent, which also takes EventBus profile events; both paths update the fields
 * that are later sent as extras to UserInfoActivity. Taps on protected rows show a login dialog
 * when no user id is set, and onActivityResult reloads after a login or resets the header after
 * settings. initViews binds the views and registers for events, and onDestroy undoes both.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.login.LoginActivity2;
import com.calnovia.iwheretrack.myinfo.been.EventUserInfoBean;
import com.calnovia.iwheretrack.myinfo.been.UserInfoBean;
import com.calnovia.iwheretrack.myinfo.views.CircleTransform;
import com.calnovia.iwheretrack.myinfo.views.SettingView;
import com.calnovia.iwheretrack.utils.CacheUtil;
import com.calnovia.iwheretrack.utils.SPUtils;
import com.calnovia.libumengbase.UmengTJUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {

    /**
     * Request code for UserSettingActivity; a RESULT_OK from it resets the header to the
     * logged-out look.
     */
    private static final int SETTING_GO = 1234;
    /**
     * Request code shared by the login button and the login dialog; a RESULT_OK from either reruns
     * loadData.
     */
    private static final int LOGIN_REQUE = 123;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.anchor)
    Space anchor;
    @BindView(R.id.anchor2)
    Space anchor2;
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_TitleRight)
    TextView tvTitleRight;
    @BindView(R.id.tv_TitleLeft)
    TextView tvTitleLeft;
    @BindView(R.id.tv_TitleRightImg)
    ImageView tvTitleRightImg;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_personnal_page)
    TextView tvPersonnalPage;
    @BindView(R.id.rl_personnal_page)
    RelativeLayout rlPersonnalPage;
    @BindView(R.id.set_order)
    SettingView setOrder;
    @BindView(R.id.set_set)
    SettingView setSet;

    /**
     * Handle returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    // 用户名
    private String userName = "";
    // 用户头像、
    private String userImgUrl = "";
    // 用户手机号
    private String userPhone = "";
    // 用户生日
    private String userBirth = "";
    // 真实姓名
    private String realName = "";
    // QQ用户ID
    private String qqUid = "";
    // 微信用户id
    private String wxUid = "";
    // 新浪用户id
    private String xlUid = "";
    //未登录title message
    private String title = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_center);
        // Binding must follow setContentView so the layout's ids can be found; the EventBus
        // registration here is paired with the unregister in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvTitle.setText("个人中心");
    }

    /**
     * Runs on start and again after a successful login. With a non-empty user id it draws the
     * cached profile at once and hides the login button, and the fetched profile overwrites it
     * when the callback arrives; with no id it only shows the button.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (null != IApplication.getInstance().getCurrentUserId() && !IApplication.getInstance().getCurrentUserId().equals("")) {
            // 加载缓存中的userinfo
            dealUserInfo(CacheUtil.getCacheUserInfo());
            // 获取最新userinfo
            getUserInfo();

            btLogin.setVisibility(View.GONE);
        } else {
            btLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取用户资料
     */
    private void getUserInfo() {
        // The callback caches the raw JSON before drawing it, so the next loadData can draw this
        // copy from the cache straight away.
        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String userInfo) {
                Log.i("Info", "======================getUserInfo===" + userInfo);
                CacheUtil.saveUserInfo(userInfo);
                dealUserInfo(userInfo);
            }
        });
    }

    /**
     * 处理用户信息
     */
    private void dealUserInfo(String result) {
        // Null or empty input, such as when nothing is cached yet, leaves the screen unchanged and
        // also skips the birthday save at the end.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject object = JsonTools.getJSONObject(result);
        // Only a server_status of "200" updates the fields and views.
        if ("200".equals(JsonTools.getString(object, "server_status"))) {


            UserInfoBean userInfoBean = JSON.parseObject(result, UserInfoBean.class);
            if (userInfoBean == null) {
                return;
            }
            // Null third-party ids become empty strings, so the values handed to setViewContent
            // and later to the extras are not null.
            if (userInfoBean.getQq_uid() == null) {
                qqUid = "";
            } else {
                qqUid = userInfoBean.getQq_uid();
            }
            if (userInfoBean.getWx_uid() == null) {
                wxUid = "";
            } else {
                wxUid = userInfoBean.getWx_uid();
            }
            if (userInfoBean.getXl_uid() == null) {
                xlUid = "";
            } else {
                xlUid = userInfoBean.getXl_uid();
            }
            // These fields are cleared first because setViewContent copies only non-empty values,
            // so a value the new response leaves empty stays empty instead of keeping the old one.
            userName = "";
            userImgUrl = "";
            userPhone = "";
            userBirth = "";
            realName = "";
            // Phone is built as zone, space, number: zone "86" and phone "123" give "86 123", a
            // null zone gives " 123", and an empty phone gives "".
            String phone = TextUtils.isEmpty(userInfoBean.getPhone()) ? "" : (userInfoBean.getPhone_zone() == null ? "" : userInfoBean.getPhone_zone()) + " " + userInfoBean.getPhone();
            setViewContent(userInfoBean.getNick_name(), userInfoBean.getAvatar_large(), phone, userInfoBean.getBirthday(), userInfoBean.getReal_name(), qqUid, wxUid, xlUid);

        } else {
            String errorDescription = JsonTools.getString(object, "error_description");
            if (TextUtils.isEmpty(errorDescription)) {
                String serverError = JsonTools.getString(object, "server_error");
            }
        }
        // 保存用户的生日
        String birthDay = JsonTools.getString(object, "birthday");
        // This runs whatever server_status was; for example, birthday "B" for user id "42" is
        // stored as "B#42".
        if (!TextUtils.isEmpty(birthDay))
            SPUtils.setString(this, "user_birth", birthDay + "#" + IApplication.getInstance().getCurrentUserId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, a case the tvName and ivHeadIcon checks in
        // setViewContent cover.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each protected row checks the current user id first: with none it logs a grzx_click_login
     * event and shows the login dialog with its message code, otherwise it logs its own event and
     * opens its screen.
     */
    @OnClick({R.id.llBack,R.id.rl_personnal_page, R.id.set_order, R.id.set_set,  R.id.bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                this.finish();
                break;

            case R.id.rl_personnal_page:   //个人资料
                // 判断是否登录
                if (IApplication.getInstance().getCurrentUserId().isEmpty()) {
                    UmengTJUtils.mobclickAgentOnEvent(UserCenterActivity.this, "grzx_click_login");
                    showGoLoginDialog(21, new Intent(this, LoginActivity2.class));
                } else {
                    // The profile screen receives whatever the fields hold from the last cached,
                    // fetched or EventBus update.
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("userBirth", userBirth);
                    intent.putExtra("userImgUrl", userImgUrl);
                    intent.putExtra("userPhone", userPhone);
                    intent.putExtra("realName", realName);
                    intent.putExtra("QQ_UID", qqUid);
                    intent.putExtra("WX_UID", wxUid);
                    intent.putExtra("XL_UID", xlUid);
                    Log.i("Info", "===22222====xluid=" + xlUid + "=========wxuid=" + wxUid + "===========qquid=" + qqUid);
                    startActivity(intent);
                }
                break;
            case R.id.set_order:   //我的订单
                if (IApplication.getInstance().getCurrentUserId().isEmpty()) {
                    UmengTJUtils.mobclickAgentOnEvent(this, "grzx_click_login");
                    showGoLoginDialog(23, new Intent(this, LoginActivity2.class));
                } else {
                    UmengTJUtils.mobclickAgentOnEvent(UserCenterActivity.this, "grzx_click_wddd");
                    Intent intent = new Intent(this, MyOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.set_set:  //设置
                if (IApplication.getInstance().getCurrentUserId().isEmpty()) {
                    UmengTJUtils.mobclickAgentOnEvent(UserCenterActivity.this, "grzx_click_login");
                    showGoLoginDialog(25, new Intent(this, LoginActivity2.class));
                } else {
                    UmengTJUtils.mobclickAgentOnEvent(UserCenterActivity.this, "grzx_click_sz");
                    Intent intent = new Intent(this, UserSettingActivity.class);
                    // Started for a result so that a RESULT_OK from settings can reset the header
                    // in onActivityResult.
                    startActivityForResult(intent, SETTING_GO);
                }
                break;
            case R.id.bt_login:
                Intent intent = new Intent(this, LoginActivity2.class);
                startActivityForResult(intent, LOGIN_REQUE);
                break;
        }
    }


    /**
     * 根据messageCode 设置相应的title(未登录情况下)
     */
    @Override
    public void setTitle(int messageCode) {
        // This class passes only 21, 23 and 25; an unmatched code leaves the previous title in
        // place.
        switch (messageCode) {
            case 21:
                title = "登陆后可查看个人主页";
                break;
            case 22:
                title = "为了您的账户安全，请登录后查看个人收益";
                break;
            case 23:
                title = "登陆后可查看个人订单";
                break;
            case 24:
                title = "蓝牙设备连接功能请登陆后使用";
                break;
            case 25:
                title = "请先登陆再使用设置功能";
                break;
        }
    }

    /**
     * Sets title from the message code, then builds a centered dialog from item_dialog_sure. The
     * click listener given to creatDialog starts the intent with LOGIN_REQUE, so a successful
     * login reloads this screen.
     */
    private void showGoLoginDialog(int messageCode ,final Intent intent) {
        setTitle(messageCode);
        ShowOnBottomDialog showOnBottomDialog = creatDialog(R.layout.item_dialog_sure, new int[]{R.id.sure, R.id.close}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, LOGIN_REQUE);
            }
        }, Gravity.CENTER, true);
        View showView = showOnBottomDialog.getShowView();
        TextView tv_title = (TextView) showView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) showView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        TextView sure = (TextView) showView.findViewById(R.id.sure);
        tv_title.setText(title);
        tv_content.setText(title);
        sure.setText("去登录");
        // tv_content gets the same text but is hidden again before show, so only tv_title displays
        // the message.
        tv_content.setVisibility(View.GONE);
        showOnBottomDialog.show();
    }

    /**
     * Delivered on the main thread, so the views can be set directly; setViewContent skips empty
     * or null values in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventUserInfoBean.UserInfoBean userInfoBean) {

        setViewContent(userInfoBean.name, userInfoBean.imgLargeUrl, userInfoBean.phone, userInfoBean.birth,
                userInfoBean.realName, userInfoBean.qq_uid, userInfoBean.wx_uid, userInfoBean.xl_uid);

    }

    /**
     * 设置控件内容
     */
    private void setViewContent(String name, String imgLargeUrl, String phone, String birth, String realName, String qqUid, String wxUid, String xlUid) {
        // Each value replaces its field only when non-empty, and the third-party ids when
        // non-null, so a partial update keeps the earlier values. Name and avatar are also skipped
        // while their views are null.
        if (!TextUtils.isEmpty(name)) {
            if (tvName != null) {
                userName = name;
                tvName.setText(name);
            }
        }
        if (!TextUtils.isEmpty(imgLargeUrl)) {
            if (ivHeadIcon != null) {
                userImgUrl = imgLargeUrl;
                // Loads through the application context, drawn as a circle, with the default head
                // icon shown until the image is ready.
                Glide.with(IApplication.getInstance()).load(imgLargeUrl).asBitmap()
                        .transform(new CircleTransform(this))
                        .placeholder(R.mipmap.default_head_icon_personnal).into(ivHeadIcon);
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            userPhone = phone;
        }
        if (!TextUtils.isEmpty(birth)) {
            userBirth = birth;
        }
        if (!TextUtils.isEmpty(realName)) {
            this.realName = realName;
        }
        if (xlUid != null) {
            this.xlUid = xlUid;
        }
        if (wxUid != null) {
            this.wxUid = wxUid;
        }
        if (qqUid != null) {
            this.qqUid = qqUid;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reruns loadData, which hides the login button and fetches the
        // profile.
        if (requestCode == LOGIN_REQUE && resultCode == RESULT_OK) {
            loadData();
        }
        if (requestCode == SETTING_GO && resultCode == RESULT_OK) {
            // Returns the header to the logged-out look: login button shown, default head icon and
            // an empty name.
            btLogin.setVisibility(View.VISIBLE);
            ivHeadIcon.setImageResource(R.mipmap.default_head_icon_personnal);
            tvName.setText("");
        }
    }
}
