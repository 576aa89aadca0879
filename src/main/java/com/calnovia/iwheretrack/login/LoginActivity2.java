/*
 * Signs a user in either with a phone number plus SMS code or through QQ, WeChat or Sina
 * authorization, then logs into the RongIM service via LoginHelper and opens
 * AlbumEntranceActivity. The phone path runs doLogin, authroizePhone, editUserInfo, getUserInfo,
 * then RongIMLogin. The third-party path runs authlize, onSuccess, authqqwxsina, authroizeUid,
 * editUserInfo2, then getUserInfo2. That last step either continues to nextTorRongyIm or, when the
 * profile has no phone, opens SanfangPhoneBindActivity, whose result re-enters getUserInfo2
 * through onActivityResult. The fields access_token, uid and auth_type carry the third-party
 * result to the bind screen, and one CountDownTimer gates the send-code button.
 */
package com.calnovia.iwheretrack.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.login.country.CountryActivity;
import com.calnovia.iwheretrack.login.utils.SMSContentObserver;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.NetworkUtil;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述: 登录页面
 */
public class LoginActivity2 extends AppBaseActivity implements TextWatcher, AuthlizeListener {

    /**
     * These fields are filled by ButterKnife.bind in initViews, so they are null before that call
     * and stale after bind.unbind in onDestroy.
     */
    @BindView(R.id.tvGetCheckCode)
    TextView tvGetCheckCode;
    @BindView(R.id.toRegist)
    TextView toRegist;
    @BindView(R.id.ivDoLogin)
    TextView ivDoLogin;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R.id.errorTipLayout)
    LinearLayout errorTipLayout;
    @BindView(R.id.errorTip)
    TextView errorTip;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_TitleLeft)
    TextView tvTitleLeft;
    @BindView(R.id.tv_TitleRight)
    TextView tvTitleRight;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    @BindView(R.id.etLoginPhone)
    EditText etLoginPhone;
    @BindView(R.id.errorTipPhone)
    TextView errorTipPhone;
    @BindView(R.id.etLoginChackCode)
    EditText etLoginChackCode;
    @BindView(R.id.errorTipCode)
    TextView errorTipCode;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_sina)
    ImageView ivSina;


    //第三方需要实例化回调类
    private AuthroizeConfig authroizeConfig;
    /**
     * Set only when authroizeUid answers "200", from the server's reply rather than the platform's
     * own token, and forwarded to SanfangPhoneBindActivity when the profile lacks a phone.
     */
    private String access_token;
    /**
     * Holds "qq", "wx" or "xl". It is assigned in authqqwxsina before the request goes out, so it
     * is already in place when getUserInfo2 launches the bind screen.
     */
    private String auth_type;
    private String uid;
    private Unbinder bind;
    /**
     * Extra written by startFromApp. When it is true, initViews finishes every other activity
     * tracked by ActivityManager, leaving this screen on its own.
     */
    private static final String KEY_FROM_APP = "fromApp";
    @BindView(R.id.tv_TitleRightImg)
    ImageView tvTitleRightImg;
    @BindView(R.id.iv_clear_name)
    ImageView ivClearName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.errorTipLayoutPhone)
    LinearLayout errorTipLayoutPhone;
    @BindView(R.id.errorTipLayoutCode)
    LinearLayout errorTipLayoutCode;
    /**
     * Request code for CountryActivity, whose OK result carries the "countryNumber" and
     * "countryName" extras shown in the country views.
     */
    public static final int REQUEST_COUNTRY_CODE = 101;
    @BindView(R.id.ll_choose_country)
    LinearLayout llChooseCountry;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.ll_country_code)
    LinearLayout llCountryCode;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    //短信监听
    public static final int MSG_RECEIVE_CODE = 1;
    private SMSContentObserver smsContentObserver;
    /**
     * Sixty-second countdown created once in initView, started by sendMsg, and cancelled in
     * onDestroy and on a failed send.
     */
    CountDownTimer timer;

    /**
     * Holds the Intent passed in the "data" extra by start, and stays null when the caller gave
     * none.
     */
    Intent data;

    /**
     * Handed to SMSContentObserver in initViews, and runs on the main thread because it is created
     * there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVE_CODE:
                    break;
            }
        }
    };

    /**
     * Order matters here: the layout must be set before ButterKnife.bind can find views, and
     * initView and initListener must run after bind because they use the bound fields. The "data"
     * extra is cast to Intent, so callers must put an Intent there, as both start methods do.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login2);
        // Hides the title-bar back area, whose click would otherwise finish this screen.
        findViewById(R.id.llBack).setVisibility(View.INVISIBLE);
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        Parcelable data1 = intent.getParcelableExtra("data");
        if (data1 != null) {
            data = (Intent) data1;
        }
        tvTitle.setText("登录");

        // 申请权限。
        AndPermission.with(this)
                .permission(Permission.SMS)
                .start();
        // Created after the permission request, but registration below does not wait for the
        // user's answer.
        smsContentObserver = new SMSContentObserver(this, handler);
        //注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);

        // Builds the timer, attaches the phone TextWatcher, and registers this activity for the
        // three platform callbacks along with authroizeConfig, which onSuccess reads.
        initView();
        initListener();
        initSanfangCallBack();

        if (getIntent().getBooleanExtra(KEY_FROM_APP, false)) {
            ActivityManager.getInstance().finishExcept(this);
        }
    }

    /**
     * Unbinds views, stops the countdown so no later tick writes to the unbound button, and drops
     * the SMS observer registered in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        cancleTimer();
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    @OnClick({R.id.tvGetCheckCode, R.id.ivDoLogin, R.id.llBack,
            R.id.iv_qq,
            R.id.iv_clear_phone,
            R.id.iv_weixin,
            R.id.iv_sina,
            R.id.ll_choose_country,
            R.id.ll_country_code})
    public void onViewClicked(View view) {
        // Sending a code and logging in both check for a network first and only show a toast when
        // there is none, so no request is made offline.
        switch (view.getId()) {
            case R.id.iv_clear_phone:
                etLoginPhone.setText("");
                break;
            case R.id.tvGetCheckCode:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    sendMsg();
                } else {
                    Toast.makeText(this, "无网络访问，请检查网络连接", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivDoLogin:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    doLogin();
                } else {
                    Toast.makeText(this, "无网络访问，请检查网络连接", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.llBack:
                finish();
                break;
            // Results come back through onSuccess or onFail, because initSanfangCallBack
            // registered this activity as the listener. QQ and Sina also rely on onActivityResult
            // forwarding.
            case R.id.iv_qq:
                IApplication.getInstance().getQQUtils().authlize(this);
                break;
            case R.id.iv_weixin:
                IApplication.getInstance().getWxUtils().authlize(this);
                break;
            case R.id.iv_sina:
                IApplication.getInstance().getSinaUtils().authlize(this);
                break;
            // Both the country name row and the code row open the same picker, and its reply is
            // handled under REQUEST_COUNTRY_CODE.
            case R.id.ll_choose_country:
            case R.id.ll_country_code:
                Intent intent = new Intent(LoginActivity2.this, CountryActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                break;
        }
    }

    /**
     * Phone login. The country code text must contain a '+' followed by the code: "+86" split on
     * "[+]" gives ["", "86"], so split[1] is "86". Without a '+', the split has one element and
     * split[1] throws.
     */
    public void doLogin() {
        String phone = etLoginPhone.getText().toString().trim();
        String checkCode = etLoginChackCode.getText().toString().trim();
        String countryCode = tvCountryCode.getText().toString();
        String[] split = countryCode.split("[+]");
        countryCode = split[1];
        boolean isVadata = true;
        if (!StringUtils.checkPhoneNumber(phone)) {
            errorTipLayoutPhone.setVisibility(View.VISIBLE);
            errorTipPhone.setText("手机号错误");
            tip.setVisibility(View.INVISIBLE);
            isVadata = false;
        } else {
            errorTipLayoutPhone.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.VISIBLE);
        }
        // A bad phone number returns before the code is checked, so only one field error is shown
        // at a time.
        if (!isVadata) {
            return;
        }

        // The code only has to be exactly six characters after trimming; its content is not
        // checked.
        if (!TextUtils.isEmpty(checkCode) && checkCode.length() == 6) {
            errorTipLayoutCode.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.VISIBLE);
        } else {
            errorTipLayoutCode.setVisibility(View.VISIBLE);
            errorTipCode.setText("验证码错误");
            tip.setVisibility(View.INVISIBLE);
            isVadata = false;
        }
        L.i("Info", "===================areaCode.substring(0)="+countryCode.substring(1));
        if (isVadata) {
            showLoadingDialog();
            // The loading dialog stays up through the whole editUserInfo and getUserInfo chain on
            // success, and is hidden only where that chain ends.
            AuthroizeTool.getInstance().authroizePhone(phone, checkCode,countryCode, new AuthroizeTool.AuthroizeCallBack() {
                @Override
                public void onAuthroizeBack(String code, String msg, String access_token, String uid) {
                    L.i("Info","===============msg  loging=="+msg);
                    // The daily-limit text is checked before the status code, so a reply
                    // containing "错误次数" shows the global tip and stops, whatever the code is.
                    if(!TextUtils.isEmpty(msg)&&msg.contains("错误次数")){
                        errorTipLayout.setVisibility(View.VISIBLE);
                        errorTip.setText("今日错误次数已达上限");
                        L.e("xyz--->msg:"+msg);
                        hideLoadingDialog();
                        return;
                    }
                    // The status is compared as the string "200"; any other value shows the
                    // server's message under the code field.
                    if (code.equals("200")) {
                        //授权回调登录成功
                        editUserInfo();
                    } else {
                        errorTipLayoutCode.setVisibility(View.VISIBLE);
                        errorTipCode.setText(msg);
                        tip.setVisibility(View.INVISIBLE);
                        hideLoadingDialog();
                    }

                }

            });
        }
    }

    /**
     * Third-party step after editUserInfo2, and again after a successful phone bind. A profile
     * with a phone goes on to the RongIM login; without one, the user is sent to bind a phone
     * using the token, uid and auth_type stored by authqqwxsina.
     */
    public void getUserInfo2() {
        showLoadingDialog();
        //请求用户资料
        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {

                Log.e("test", "json:" + json);
                JSONObject object = JsonTools.getJSONObject(json);
                if (object == null) {
                    showToast("登录失败");
                    hideLoadingDialog();
                    return;
                }
                String phone = JsonTools.getString(object, "phone");
                L.i("Info", "=================json-===" + json);
                // The phone counts as missing when it is null, empty, or the literal text "null".
                if (phone != null && !TextUtils.isEmpty(phone) && !phone.equals("null")) {
                    nextTorRongyIm(phone, object);
                } else {
                    Intent intent1 = new Intent(LoginActivity2.this, SanfangPhoneBindActivity.class);
                    intent1.putExtra("access_token", access_token);
                    intent1.putExtra("uid", uid);
                    L.i("Info", "=============uid11111" + uid);
                    intent1.putExtra("auth_type", auth_type);
                    // The loading dialog is hidden as the bind screen opens, and onActivityResult
                    // picks up again under BIND_PHONE.
                    startActivityForResult(intent1, BIND_PHONE);
                    hideLoadingDialog();
                }

            }
        });


    }

    /**
     * The user id and phone are stored in IApplication before the id is checked, so an empty id is
     * still saved when the method stops with a failure toast. The nickname falls back to the phone
     * number, and a failed RongIM login calls logoutID to clear the stored session.
     */
    public void nextTorRongyIm(String phone, JSONObject object) {
        String user_id = JsonTools.getString(object, "user_id");
        IApplication.getInstance().setUserId(user_id);
        IApplication.getInstance().setUserPhone(phone);
        //融云登录
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(user_id)) {
            showToast("登录失败");
            hideLoadingDialog();
            return;
        }
        map.put("userId", user_id);
        //获取用户昵称
        String nickName = JsonTools.getString(object, "nick_name");
        if (TextUtils.isEmpty(nickName)) {
            nickName = phone;
        }
        IApplication.getInstance().setUserNickName(nickName);
        //保存用户的真实名字
        String realName = JsonTools.getString(object, "real_name");
        IApplication.getInstance().setUserRealName(realName);
        //融云登录
        LoginHelper.RongIMLogin(this, new LoginHelper.LoginCallback() {
            @Override
            public void result(boolean success) {
                hideLoadingDialog();
                if (success) {
                    backActivity();
                } else {
                    IApplication.getInstance().logoutID();
                    ToastUtil.showToastShort("第三方登录失败");
                }


            }
        });
    }

    /**
     * Opens the album entry screen and finishes this one, so Back does not return to login.
     */
    public void backActivity() {
        AlbumEntranceActivity.start(this);
        finish();
    }

    /************
     * TextWatcher
     **********/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only etLoginPhone has this watcher, so it shows the clear-phone icon while the phone field
     * holds any text and hides it with GONE when the field is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().equals("")) {
            ivClearPhone.setVisibility(View.GONE);
        } else {
            ivClearPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check covers a timer that initView never built.
     */
    public void cancleTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * A country pick is applied only on RESULT_OK, when data carries the extras. The bind-phone
     * result re-runs getUserInfo2 on OK, or otherwise calls logoutID. Every other request code
     * goes to both the QQ and Sina utilities, and WeChat gets none of these results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            tvCountryCode.setText(data.getStringExtra("countryNumber"));
            tvCountryName.setText(data.getStringExtra("countryName"));
        } else if (requestCode == BIND_PHONE) {
            L.i("Info","==================onActivityResult bindphone=");
            if (resultCode == RESULT_OK) {
                getUserInfo2();
            } else {
                IApplication.getInstance().logoutID();
            }
        } else {
            IApplication.getInstance().getQQUtils().onActivityResult(requestCode, resultCode, data);
            IApplication.getInstance().getSinaUtils().onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Maps the platform to the server's auth type string and to the matching app id from
     * authroizeConfig: QQ gives "qq", WX gives "wx", SINA gives "xl". The platform's JSON is
     * passed through as it is.
     */
    @Override
    public void onSuccess(Constants.PLANT_TYPES platType, Constants.SHARE_TYPES type, String json) {
        L.i("Info","=========susuccess=");
        showLoadingDialog();
        if (Constants.PLANT_TYPES.QQ == platType) {
            authqqwxsina("qq", json, authroizeConfig.mQQAppId);
        } else if (Constants.PLANT_TYPES.WX == platType) {
            authqqwxsina("wx", json, authroizeConfig.mWxAppId);
        } else if (Constants.PLANT_TYPES.SINA == platType) {
            authqqwxsina("xl", json, authroizeConfig.mSinaAppId);
        }
    }

    /**
     * Ends a third-party attempt by hiding the dialog and showing the platform's message.
     */
    @Override
    public void onFail(Constants.PLANT_TYPES platType, Constants.SHARE_TYPES type, int code, String msg) {
        hideLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /********************
     * 私有方法
     *******************/
    private void initListener() {
        etLoginPhone.addTextChangedListener(this);
    }

    /**
     * Registers this activity as the listener on all three platform utilities and takes the app
     * ids from the static AuthroizeTool.config.
     */
    private void initSanfangCallBack() {
        //注册回调接口
        IApplication.getInstance().getWxUtils().setAuthlizeListener(this);
        IApplication.getInstance().getQQUtils().setAuthlizeListener(this);
        IApplication.getInstance().getSinaUtils().setAuthlizeListener(this);
        authroizeConfig = AuthroizeTool.config;
    }

    /**
     * Sends an edit request with eight empty strings, then moves on to getUserInfo. Only a reply
     * that fails to parse as JSON stops the phone path here.
     */
    private void editUserInfo() {
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {
                JSONObject object = JsonTools.getJSONObject(json);
                if (object == null) {
                    showToast("登录失败");
                    hideLoadingDialog();
                    return;
                }
                getUserInfo();
            }
        }, "", "", "", "", "", "", "", "");
    }

    /**
     * Same request as editUserInfo, but it continues to getUserInfo2 for the third-party path.
     */
    private void editUserInfo2() {
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {
                JSONObject object = JsonTools.getJSONObject(json);
                if (object == null) {
                    showToast("登录失败");
                    hideLoadingDialog();
                    return;
                }
                getUserInfo2();
            }
        }, "", "", "", "", "", "", "", "");
    }

    /**
     * Phone path profile step. It stores the id, phone and real name before checking for an empty
     * id, then the avatar and the nickname, which falls back to the phone. Unlike nextTorRongyIm,
     * a failed RongIM login here only shows a toast and does not call logoutID.
     */
    private void getUserInfo() {
        //请求用户资料
        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {
                Log.e("test", "json:" + json);
                JSONObject object = JsonTools.getJSONObject(json);
                if (object == null) {
                    showToast("登录失败");
                    hideLoadingDialog();
                    return;
                }
                String user_id = JsonTools.getString(object, "user_id");
                String phone = JsonTools.getString(object, "phone");
                String realName = JsonTools.getString(object, "real_name");
                IApplication.getInstance().setUserId(user_id);
                IApplication.getInstance().setUserPhone(phone);
                //保存用户的真实名字
                IApplication.getInstance().setUserRealName(realName);
                if (TextUtils.isEmpty(user_id)) {
                    showToast("登录失败");
                    hideLoadingDialog();
                    return;
                }
                String nickName = JsonTools.getString(object, "nick_name");
                String smallImg = JsonTools.getString(object, "avatar_small");
                IApplication.getInstance().setAvatar(smallImg);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = phone;
                }
                IApplication.getInstance().setUserNickName(nickName);
                LoginHelper.RongIMLogin(LoginActivity2.this, new LoginHelper.LoginCallback() {
                    @Override
                    public void result(boolean success) {
                        hideLoadingDialog();
                        if (success) {
                            backActivity();
                        } else {
                            ToastUtil.showToastShort("登录失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the countdown only if none exists: 60000 ms in total, ticking every 1000 ms.
     */
    private void initView() {
        if (timer == null) {
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are divided down to whole seconds; for example,
                    // 59990 becomes 59, showing "还有59s...".
                    tvGetCheckCode.setText(String.format(Locale.CHINA, "还有%ds...", millisUntilFinished / 1000L));
                }

                @Override
                public void onFinish() {
                    // Runs on natural expiry and is also called by hand from onSendMsgError to
                    // restore the button's text, colour and enabled state.
                    tvGetCheckCode.setEnabled(true);
                    tvGetCheckCode.setText("发送验证码");
                    tvGetCheckCode.setTextColor(getResources().getColor(R.color.color_10c196));
                }
            };
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendMsg() {
        // Uses the same '+'-split country code rule as doLogin, so the same precondition applies.
        String phone = etLoginPhone.getText().toString().trim();
        String countryCode = tvCountryCode.getText().toString();
        String[] splits = countryCode.split("[+]");
        countryCode = splits[1];
        boolean isVatdata = true;
        if (!StringUtils.checkPhoneNumber(phone)) {
            errorTipLayoutPhone.setVisibility(View.VISIBLE);
            errorTipPhone.setText("手机号错误");
            isVatdata = false;
        } else {
            errorTipLayoutPhone.setVisibility(View.INVISIBLE);
        }

        if (isVatdata) {
            // The button is disabled and the countdown started before the request goes out. A
            // failed send shows its reason and re-enables the button at once.
            tvGetCheckCode.setEnabled(false);
            tvGetCheckCode.setTextColor(getResources().getColor(R.color.gray));
            timer.start();
            // Here the country code comes before the phone, unlike authroizePhone, which takes
            // phone, code and then country code.
            AuthroizeTool.getInstance().sendSMS(countryCode,phone, new AuthroizeTool.SendMSGCallBack() {
                @Override
                public void onSendMsgSuccess() {
                    L.i("Info","=============onSendMsgSuccess");
                }

                @Override
                public void onSendMsgError(String msg) {
                    L.i("Info","=============onSendMsgError=="+msg);
                    // The error is matched by exact string equality against this one code. Every
                    // error's reason is shown, and the button is released while the screen is up.
                    if(msg.equals("5001007")){
                        errorTip.setText("今日验证次数已达上限");
                    }
                    // CountDownTimer.cancel does not run onFinish, so it is called directly to
                    // release the button; the destroyed check keeps that from touching views after
                    // teardown.
                    ErrorHandler.handlerError(msg);
                    if (!ParamChecker.isActivityDestroyed(LoginActivity2.this)) {
                        timer.cancel();
                        timer.onFinish();
                    }
                }
            });
        }
    }

    /**
     * 功能描述:第三方登录,xl,微信,qq的登录操作
     *
     */
    private void authqqwxsina(String authType, String json, String appid) {

        // QQ and WeChat identify the user by "openid" and Sina by "uid"; an unknown type sends an
        // empty uid.
        JSONObject object = JsonTools.getJSONObject(json);
        String accessToken = JsonTools.getString(object, "access_token");
        String uid1;
        if (authType.equals("qq") || authType.equals("wx")) {
            uid1 = JsonTools.getString(object, "openid");
        } else if (authType.equals("xl")) {
            uid1 = JsonTools.getString(object, "uid");
        } else {
            uid1 = "";
        }

        auth_type = authType;

        // The callback parameters shadow the fields, which is why the assignments use
        // LoginActivity2.this. A "200" reply stores the server's token and uid, then continues
        // with editUserInfo2.
        AuthroizeTool.getInstance().authroizeUid(authType, uid1, accessToken, appid,new AuthroizeTool.AuthroizeCallBack() {
            @Override
            public void onAuthroizeBack(String code, String msg, String access_token, String uid) {
                L.i("Info","=============authroizeUid="+msg+code);
                if (code.equals("200")) {
                    //授权回调登录成功
                    LoginActivity2.this.access_token = access_token;
                    LoginActivity2.this.uid = uid;
                    editUserInfo2();
                } else {
                    Toast.makeText(LoginActivity2.this, "拉取授权错误，请重试", Toast.LENGTH_SHORT).show();
                    hideLoadingDialog();
                }


            }
        });
    }

    /**********************
     * static
     *********************/
    public static void start(Context context, Intent data) {
        Intent intent = new Intent(context, LoginActivity2.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and KEY_FROM_APP makes
     * initViews finish all the other activities.
     */
    public static void startFromApp(Context context) {
        Intent intent = new Intent(context, LoginActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FROM_APP, true);
        context.startActivity(intent);
    }

    /**
     * The "data" extra is put even when data is null, and title and text travel as plain string
     * extras.
     */
    public static void start(Context context, Intent data, String title, String text) {
        Intent intent = new Intent(context, LoginActivity2.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    /**
     * Request code for SanfangPhoneBindActivity. It differs from REQUEST_COUNTRY_CODE (101), so
     * onActivityResult can tell the two replies apart.
     */
    public static final int BIND_PHONE = 102;
}
