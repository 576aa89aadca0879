/*
 * Shows the user's profile (avatar, nickname, real name, phone, birthday and an id text from the
 * application) and lets the user open an editor for each, pick a birthday, and bind or unbind QQ,
 * WeChat and Sina Weibo accounts. Starting values come from the launching Intent's extras and
 * reach the views through setViewValue, which is also how the screen refreshes later. Each
 * successful birthday edit, bind or unbind here posts an EventUserInfoBean.UserInfoBean on
 * EventBus, and this activity's own subscriber feeds it back into setViewValue. The bind buttons'
 * text, "绑定" or "解绑", is the state onClick reads to choose between starting third-party
 * authorization and unbinding. Authorization results come back through the AuthlizeListener
 * callbacks, which pull out the token and uid and send them to the server bind request.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.bumptech.glide.Glide;
import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.myinfo.been.EventUserInfoBean;
import com.calnovia.iwheretrack.myinfo.views.BirthPicker;
import com.calnovia.iwheretrack.myinfo.views.CircleTransform;
import com.calnovia.iwheretrack.myinfo.views.SettingView;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.libumengbase.UmengTJUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, AuthlizeListener {

    /**
     * Intent extra keys read by initData; an extra the caller did not supply arrives as null, and
     * setViewValue ignores null or empty values.
     */
    public static final String USER_NAME = "userName";
    public static final String REAL_NANE = "realName";
    public static final String USER_IMG_URL = "userImgUrl";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_BIRTH = "userBirth";
    /**
     * For the three uid extras, null leaves the bind button text unchanged, an empty string shows
     * "绑定" and any other value shows "解绑".
     */
    public static final String XL_UID = "XL_UID";
    public static final String WX_UID = "WX_UID";
    public static final String QQ_UID = "QQ_UID";
    public static final int REQUST_CODE = 123;
    private SettingView mUserName,mUserPhone,mUserBirth,userWTNum,user_personal_card;
    private SettingView mUserImg,user_real_name;
    private String userName;
    private String userRealName;
    private String userImgUrl;
    private String userPhone;
    private String userBirth;
    /**
     * Last known third-party ids; after one platform is bound or unbound, the stored ids of the
     * other two are resent unchanged in the event, so their buttons keep their state.
     */
    private String wxUid;
    private String qqUid;
    private TextView tv_phone_num, tv_change_phone, tv_bind_sina, tv_bind_wx, tv_bind_qq;
    private ImageView ivUserImageView, iv_take_photo1;
    /**
     * Extra key under which onClick passes the current value to each edit screen.
     */
    public static final String OUT_EXTRA = "outExtra";
    private AuthroizeConfig authroizeConfig;
    private String xlUid;
    /**
     * Internal platform tags passed from onClick and onSuccess into authiroizeued and
     * unBindAccount, where they choose the event layout and the server platform number.
     */
    private static final String TYPE_SINA = "xl";
    private static final String TYPE_WX = "wx";
    private static final String TYPE_QQ = "qq";
    /**
     * Kept as a field so the dialog's confirm button can call onSubmit on the picker created in
     * showBirthPicker.
     */
    private BirthPicker birthPicker;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_userinfo);
        // Registered here and unregistered in onDestroy; GetMainEvent receives events only while
        // registered, including the events this activity posts itself.
        EventBus.getDefault().register(this);
        // Makes this activity the AuthlizeListener of all three platform helpers, so onSuccess and
        // onFail get their results; also caches the authorize config whose app ids are passed to
        // authiroizeued.
        initSanfangCallBack();
        initView();
    }

    @Override
    protected void loadData() {
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mUserImg = (SettingView) findViewById(R.id.user_img);
        mUserName = (SettingView) findViewById(R.id.user_name);
        mUserPhone = (SettingView) findViewById(R.id.user_phone);
        mUserBirth = (SettingView) findViewById(R.id.user_birth);
        userWTNum = (SettingView) findViewById(R.id.user_wtnum);
        user_real_name = (SettingView) findViewById(R.id.user_real_name);
        user_personal_card = (SettingView) findViewById(R.id.user_personal_card);
        ivUserImageView = (ImageView) findViewById(R.id.iv_userImg);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
        tv_bind_sina = (TextView) findViewById(R.id.tv_bind_sina);
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        tv_bind_qq = (TextView) findViewById(R.id.tv_bind_qq);
        iv_take_photo1 = (ImageView) findViewById(R.id.iv_take_photo);

        mUserImg.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserPhone.setOnClickListener(this);
        mUserBirth.setOnClickListener(this);
        user_personal_card.setOnClickListener(this);
        ivUserImageView.setOnClickListener(this);
        tv_change_phone.setOnClickListener(this);
        tv_bind_qq.setOnClickListener(this);
        tv_bind_wx.setOnClickListener(this);
        tv_bind_sina.setOnClickListener(this);
        user_real_name.setOnClickListener(this);
        findViewById(R.id.llBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.user_info));
    }

    /**
     * 初始化第三方回调方法
     */
    private void initSanfangCallBack() {
        IApplication.getInstance().getWxUtils().setAuthlizeListener(this);
        IApplication.getInstance().getQQUtils().setAuthlizeListener(this);
        IApplication.getInstance().getSinaUtils().setAuthlizeListener(this);
        authroizeConfig = AuthroizeTool.config;

    }


    /**
     * 获取上次数据
     */
    private void initData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(USER_NAME);
        userImgUrl = intent.getStringExtra(USER_IMG_URL);
        userPhone = intent.getStringExtra(USER_PHONE);
        userBirth = intent.getStringExtra(USER_BIRTH);
        userRealName = intent.getStringExtra(REAL_NANE);
        xlUid = intent.getStringExtra(XL_UID);
        wxUid = intent.getStringExtra(WX_UID);
        qqUid = intent.getStringExtra(QQ_UID);
        // Passing the fields back in is what fills the views; setViewValue reassigns a field only
        // when its value is non-empty, so the extras stay stored even when null.
        setViewValue(userImgUrl,userName,userPhone,userBirth,userRealName,xlUid,wxUid,qqUid);
    }

    /**
     * 设置控件的值
     *  @param userImgUrl
     * @param userName
     * @param userPhone
     * @param birth
     * @param userRealName
     * @param xl_uid
     * @param wx_uid
     * @param qq_uid
     */
    private void setViewValue(String userImgUrl,String userName, String userPhone, String birth, String userRealName, String xl_uid, String wx_uid, String qq_uid) {
        // Empty or null arguments are skipped, so a partial event changes only the rows it
        // carries; the birthday row updates its text but, unlike the other rows, does not store
        // the value in userBirth.
        if(!TextUtils.isEmpty(userName)){
            this.userName = userName;
            mUserName.setRightText(userName);
        }
        if(!TextUtils.isEmpty(userImgUrl)){
            this.userImgUrl = userImgUrl;
            // Glide is given the application context, so the load is not tied to this activity's
            // lifecycle; CircleTransform crops the bitmap, and the default head image shows until
            // the load finishes.
            Glide.with(IApplication.getInstance())
                    .load(userImgUrl)
                    .asBitmap()
                    .transform(new CircleTransform(this))
                    .placeholder(R.mipmap.user_head_default)
                    .into(ivUserImageView);
        }
        // The id row is refreshed from the application on every call, whatever arguments were
        // passed.
        userWTNum.setRightText(IApplication.getInstance().getUserIdText());
        if(!TextUtils.isEmpty(userPhone)){
            this.userPhone = userPhone;
            // Expects a space-separated prefix: the right text shows only the part after the first
            // space, e.g. "13800001111" from "86 13800001111".
            mUserPhone.setRightText(userPhone.split(" ")[1]);
            // The four digits after the first three of the number are masked. For example,
            // "86 13800001111" becomes "86 138****1111".
            int number = userPhone.indexOf(' ') + 1;
            // Math.min keeps the tail start inside the string for short numbers: for "86 123456",
            // number is 3 and min(10, 9) gives an empty tail, so the text is "86 123****".
            tv_phone_num.setText(userPhone.substring(0,number + 3) + "****" + userPhone.substring(Math.min(number + 7, userPhone.length())));
        }
        if(!TextUtils.isEmpty(birth)){
            // Keeps the characters from index 5, stopping before index 11: a yyyy-MM-dd value of
            // length 10 gives "MM-dd", and a longer value with a time part is cut to indices 5
            // through 10.
            String realBirth = birth.length()>11 ? birth.substring(5,11):birth.substring(5,birth.length());
            mUserBirth.setRightText(realBirth);
        }
        if(!TextUtils.isEmpty(userRealName)){
            this.userRealName = userRealName;
            user_real_name.setRightText(this.userRealName);
        }
        // Null means no information and leaves the button as it is, while "" means unbound; the
        // uid field takes both "" and a real id.
        if(xl_uid != null){
            if(xl_uid.equals("")){
                tv_bind_sina.setText("绑定");
            }else{
                tv_bind_sina.setText("解绑");
            }
            this.xlUid = xl_uid;
        }
        if(wx_uid != null){
            if(wx_uid.equals("")){
                tv_bind_wx.setText("绑定");
            }else{
                tv_bind_wx.setText("解绑");
            }
            this.wxUid = wx_uid;
        }
        if(qq_uid != null){
            if(qq_uid.equals("")){
                tv_bind_qq.setText("绑定");
            }else{
                tv_bind_qq.setText("解绑");
            }
            this.qqUid = qq_uid;
        }
    }

    @Override
    public void onClick(View v) {
        String extraStr = "";
        Intent intent = new Intent();

        // Each editor gets the current value under OUT_EXTRA; UserEditNameActivity handles both
        // nickname and real name, told apart by the "type" extra.
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.user_name:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_xgnc");
                intent.setClass(this, UserEditNameActivity.class);
                extraStr = userName;
                intent.putExtra("type","nickname");
                intent.putExtra(OUT_EXTRA,extraStr);
                startActivity(intent);
                break;
            case R.id.user_img:
            case R.id.iv_userImg:
                intent.setClass(this, UserEditHeadImgActivity.class);
                extraStr = userImgUrl;
                intent.putExtra(OUT_EXTRA,extraStr);
                startActivity(intent);
                break;
            case R.id.user_real_name:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_xgxm");
                intent.setClass(this, UserEditNameActivity.class);
                extraStr = userRealName;
                intent.putExtra("type","realname");
                intent.putExtra(OUT_EXTRA,extraStr);
                startActivity(intent);
                break;
            case R.id.user_phone:
            case R.id.tv_change_phone:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_xgbdsjhm");
                intent.setClass(this, UserEditPhoneActivity2.class);
                extraStr = userPhone;
                intent.putExtra(OUT_EXTRA,extraStr);
                startActivity(intent);
                break;
            case R.id.user_birth:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_szsr");
                showBirthPicker();
                break;
            case R.id.tv_bind_sina:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_bdwb");
                // The loading dialog opens before either path; it is hidden in onFail, in
                // authiroizeued's callbacks after onSuccess, or in the refreshToken and unbind
                // callbacks.
                showLoadingDialog();
                // The button text is the bind state written by setViewValue: "绑定" starts the
                // platform's authorization, whose result reaches onSuccess or onFail; any other
                // text refreshes the token first and then unbinds.
                if(tv_bind_sina.getText().equals("绑定")){
                    IApplication.getInstance().getSinaUtils().authlize(this);
                }else{
                    // Only status "200" goes on to unBindAccount, using the accessToken and uid
                    // given to the callback; any other status shows the returned message and
                    // closes the dialog.
                    AuthroizeTool.getInstance().refreshToken(new AuthroizeTool.AuthroizeCallBack() {
                        @Override
                        public void onAuthroizeBack(String status, final String msg, final String uid, final String accessToken) {
                            if(status.equals("200")){
                                unBindAccount(accessToken,uid,TYPE_SINA);
                            }else{
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                hideLoadingDialog();
                            }
                        }
                    });
                }

                break;
            case R.id.tv_bind_wx:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_bdweixin");
                showLoadingDialog();
                if(tv_bind_wx.getText().equals("绑定")){
                    IApplication.getInstance().getWxUtils().authlize(this);
                }else{
                    AuthroizeTool.getInstance().refreshToken(new AuthroizeTool.AuthroizeCallBack() {
                        @Override
                        public void onAuthroizeBack(String status, final String msg, final String uid, final String accessToken) {
                            if(status.equals("200")){
                                unBindAccount(accessToken,uid,TYPE_WX);
                            }else{
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                hideLoadingDialog();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_bind_qq:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_bdqq");
                showLoadingDialog();
                if(tv_bind_qq.getText().equals("绑定")){
                    IApplication.getInstance().getQQUtils().authlize(this);
                }else{
                    AuthroizeTool.getInstance().refreshToken(new AuthroizeTool.AuthroizeCallBack() {
                        @Override
                        public void onAuthroizeBack(String status, final String msg, final String uid, final String accessToken) {
                            Log.i("Info","==============msg refreshtoken"+msg);
                            if(status.equals("200")){
                                unBindAccount(accessToken,uid,TYPE_QQ);
                            }else{
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                hideLoadingDialog();
                            }
                        }
                    });
                }
                break;
            case R.id.user_personal_card:
                UmengTJUtils.mobclickAgentOnEvent(this,"bjgrzl_click_ckgrmp");
                intent.setClass(this, PersonnalCardActivity.class);
                startActivity(intent);
                break;
            default:
                intent.putExtra(OUT_EXTRA,extraStr);
                startActivity(intent);
                break;

        }
    }

    /**
     * 修改生日
     */
    private void editUserInfo(final String time) {
        // Sends only the birthday, with every other profile argument null and time last. An empty
        // reply counts as no network, server_status 200 with status 1 counts as success, and
        // anything else is reported as failure.
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {
                if(TextUtils.isEmpty(json)){
                    showToast(R.string.no_net_connect);
                }else {
                    JSONObject jsonObject = JsonTools.getJSONObject(json);
                    if(JsonTools.getInt(jsonObject,"server_status") == 200){
                        if(JsonTools.getInt(jsonObject,"status") == 1){
                            showToast("修改生日成功！");
                            // On success the new value is stored and shown, then broadcast with
                            // only the birthday argument set, so the subscriber's empty checks
                            // leave the other rows alone.
                            userBirth = time;
                            mUserBirth.setRightText(userBirth);
                            EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, time, null,null,null,null));
                        }else{
                            showToast("修改生日失败！");
                        }
                    }else{
                        String error = JsonTools.getString(jsonObject,"server_error");
                        showToast("修改生日失败！");
                    }
                }
            }
        },null,null,null,null,null,null,null,time);
    }
    /**
     * 修改绑定的时候，再次获取到了用户的数据用来刷新数据
     * @param userInfoBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetMainEvent(EventUserInfoBean.UserInfoBean userInfoBean){
        // The MAIN thread mode lets this touch views even when the event is posted from a network
        // callback; every value goes through setViewValue's null and empty checks.
        setViewValue(userInfoBean.imgLargeUrl,userInfoBean.name,userInfoBean.phone,userInfoBean.birth,userInfoBean.realName,userInfoBean.xl_uid,userInfoBean.wx_uid,userInfoBean.qq_uid);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping a reference to the finished activity and
        // calling GetMainEvent on it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示生日选择
     */
    private void showBirthPicker(){
        // Only the confirm button tv_right does anything in this listener: it calls
        // birthPicker.onSubmit, which reports the choice to the listener set below.
        View showView = creatDialog(R.layout.item_birth_picker, new int[]{R.id.tv_left, R.id.tv_right}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_right && birthPicker != null){
                    birthPicker.onSubmit();
                }
            }
        }, Gravity.BOTTOM, true).getShowView();
        birthPicker = (BirthPicker) showView.findViewById(R.id.birth_picker);

        birthPicker.setOnMonthDayPickListener(new BirthPicker.OnBirthPickListener() {
            @Override
            public void onDateTimePicked(String month, String day) {
                // The picker's month and day may carry "月" and "日" label suffixes; a fixed year is
                // prefixed and the suffixes stripped, so "03月" and "15日" become a yyyy-03-15
                // string for editUserInfo.
                String birthDay = "2017-"+month+"-"+day;
                birthDay = birthDay.replace("月","").replace("日","");
                editUserInfo(birthDay);
            }
        });

        // Preselects the stored birthday: for yyyy-MM-dd, indices 5 and 6 give the month and the
        // last two characters the day, each suffixed again to match the picker labels. userBirth
        // comes from the launch extra or the last successful edit.
        if(!TextUtils.isEmpty(userBirth)){
            birthPicker.setSelected(userBirth.substring(5,7)+"月",userBirth.substring(userBirth.length()-2,userBirth.length())+"日");
        }
    }


    /**
     * 第三方授权返回 token
     * @param platform
     * @param shareTypes
     * @param response
     */
    @Override
    public void onSuccess(Constants.PLANT_TYPES platform, Constants.SHARE_TYPES shareTypes, String response) {
        // Routes by platform to the parser for that platform's response; shareTypes is not used.
        if(platform == Constants.PLANT_TYPES.QQ){
            bindQQstep1(response);
        }else if(platform == Constants.PLANT_TYPES.WX){
            bindWXstep1(response);
        }else if(platform == Constants.PLANT_TYPES.SINA){
            bindSinastep1(response);
        }
    }

    /**
     * 新浪授权结果，取出 access_token 和 uid 后绑定
     * @param json
     */
    private void bindSinastep1(String json) {

        // Sina's authorization JSON carries the id under "uid", whereas the WeChat and QQ parsers
        // read "openid".
        JSONObject jsonObject = JsonTools.getJSONObject(json);
        String token = JsonTools.getString(jsonObject, "access_token");
        String uid = JsonTools.getString(jsonObject, "uid");
        authiroizeued(TYPE_SINA,uid,token,authroizeConfig.mSinaAppId);
    }

    /**
     * Asks the server to link the third-party uid to the account. A false result is reported as
     * the account being bound already; on success an event carries the new uid in its platform's
     * slot and the stored ids in the other two, so setViewValue switches only that button to "解绑".
     */
    private void authiroizeued(final String type , final String uid, String accessToken, final String appKey) {
        showLoadingDialog();
        AuthroizeTool.getInstance().bind3rdAccountRequest(type,uid,accessToken,new AuthroizeTool.BindCallBack() {
            @Override
            public void onNetError() {
                hideLoadingDialog();
                showToast(R.string.no_net_connect);
            }

            @Override
            public void onBindBack(boolean result) {
                hideLoadingDialog();
                if(result){
                    // The QQ branch puts the new uid in the seventh argument, Sina in the ninth
                    // and the remaining (WeChat) case in the eighth; unBindAccount uses the same
                    // positions.
                    if(type.equals(TYPE_QQ)){
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null,uid,wxUid,xlUid));
                    }else if(type.equals(TYPE_SINA)){
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null,qqUid,wxUid,uid));
                    }else {
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null,qqUid,uid,xlUid));
                    }
                }else{
                    Toast.makeText(mContext, "此账号已被绑定，请先解绑", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 解绑
     * @param ak
     * @param uid
     * @param type
     */
    private void unBindAccount(String ak,String uid,final String type) {
        // 平台编号：1 qq，2 新浪微博，3 微信
        String platform = "";
        // Turns the internal tag into the server's platform number; only the three tag constants
        // reach this method.
        if(type.equals(TYPE_QQ)){
            platform = "1";
        }else if(type.equals(TYPE_SINA)){
            platform = "2";
        }else if(type.equals(TYPE_WX)){
            platform = "3";
        }
        // A null reply is a network error. Status 1 posts "" in that platform's slot, which
        // setViewValue shows as "绑定", and keeps the other two ids; any other status only shows a
        // failure toast.
        Net.getInstance().unBundleAccount(uid, ak, platform, new Net.CallBackString() {
            @Override
            public void back(String json) {
                hideLoadingDialog();
                if(json == null){
                    Toast.makeText(mContext,"网络出错",Toast.LENGTH_SHORT).show();
                }else {
                    JSONObject jsonObject = JsonTools.getJSONObject(json);
                    int status = JsonTools.getInt(jsonObject,"status");
                    if(status == 1){
                        if(type.equals(TYPE_QQ)){
                            Toast.makeText(mContext,"解绑qq成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null,"",wxUid,xlUid));
                        }else if(type.equals(TYPE_SINA)){
                            Toast.makeText(mContext,"解绑sina成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null, qqUid,wxUid,""));
                        }else if(type.equals(TYPE_WX)){
                            Toast.makeText(mContext,"解绑微信成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, null,qqUid,"",xlUid));
                        }
                    }else{
                        Toast.makeText(mContext,"解绑失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void bindWXstep1(String json) {
        JSONObject jsonObject = JsonTools.getJSONObject(json);
        String token = JsonTools.getString(jsonObject, "access_token");
        // WeChat's response gives the id under "openid".
        String uid = JsonTools.getString(jsonObject, "openid");
        authiroizeued(TYPE_WX,uid,token,authroizeConfig.mSinaAppId);
    }

    private void bindQQstep1(String json) {

        JSONObject jsonObject = JsonTools.getJSONObject(json);
        String token = JsonTools.getString(jsonObject, "access_token");
        String uid = JsonTools.getString(jsonObject, "openid");
        authiroizeued(TYPE_QQ,uid,token,authroizeConfig.mQQAppId);
    }

    @Override
    public void onFail(Constants.PLANT_TYPES platform, Constants.SHARE_TYPES shareTypes, int code, String error) {
        // Closes the dialog opened in onClick and shows the platform's error text; code is not
        // used.
        hideLoadingDialog();
        Toast.makeText(mContext,error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the QQ and Sina helpers so their authorization flows can
        // finish and report to onSuccess or onFail.
        IApplication.getInstance().getQQUtils().onActivityResult(requestCode,resultCode,data);
        IApplication.getInstance().getSinaUtils().onActivityResult(requestCode,resultCode,data);
    }
}
