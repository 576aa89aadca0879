/*
 * Lets a user who signed in through a third-party account link a phone number to it: it collects
 * the number and its area code, requests an SMS code, then posts both with the sign-in data taken
 * from the starting Intent. The send-code button is locked by a 60-second countdown, which a
 * failed send ends at once. The area code comes back from a country chooser opened for a result. A
 * successful bind returns the phone to the caller with RESULT_OK and closes the screen.
 */
package com.calnovia.iwheretrack.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.login.country.CountryActivity;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.calnovia.net.NetSender;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 三方登录绑定手机号 </p>
 */
public class SanfangPhoneBindActivity extends BaseActivity {

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.llBack)
    LinearLayout llBack;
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
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_choose_country)
    LinearLayout llChooseCountry;
    @BindView(R.id.phone_zone)
    TextView phoneZone;
    @BindView(R.id.ed_third_phone)
    EditText edThirdPhone;
    @BindView(R.id.tv_third_getCode)
    TextView tvThirdGetCode;
    @BindView(R.id.ed_third_verCode)
    EditText edThirdVerCode;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    private CountDownTimer timer;//倒计时


    /**
     * Unbinder returned by ButterKnife.bind in initViews; onDestroy releases it, which sets every
     * bound view field to null.
     */
    private Unbinder bind;
    private Intent intent;
    /**
     * These three values come from the starting Intent's extras and are passed into the bind
     * request unchanged; a missing extra leaves the field null.
     */
    private String access_token;
    private String uid;
    private String auth_type;


    /**
     * init all subViews
     */
    @Override
    protected void initViews(){

        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // content view.
        setContentView(R.layout.activity_sanfang_phone_bind);
        bind = ButterKnife.bind(this);

        tvTitle.setText("手机号绑定");
        // The timer is created once per instance and reused by every send; start() restarts it
        // from the full 60 seconds.
        if (null == timer) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, rounded down: for example, 45300 ms remaining
                    // shows 45.
                    tvThirdGetCode.setText("还有" + millisUntilFinished / 1000 + "s...");
                }

                @Override
                public void onFinish() {
                    // Re-enables the button and restores the default label and colour that
                    // getPhoneYanZhengCode changed.
                    tvThirdGetCode.setEnabled(true);
                    tvThirdGetCode.setText("发送验证码");
                    tvThirdGetCode.setTextColor(getResources().getColor(R.color.color_10c196));
                }
            };
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        intent = getIntent();
        access_token = intent.getStringExtra("access_token");
        uid = intent.getStringExtra("uid");
        Log.i("Info","=============uid22222" +uid);
        auth_type = intent.getStringExtra("auth_type");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before unbind nulls the views, so a later tick cannot write to a
        // cleared tvThirdGetCode.
        timer.cancel();
        bind.unbind();
    }

    @OnClick({R.id.llBack, R.id.ll_choose_country, R.id.tv_third_getCode, R.id.tv_third})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.ll_choose_country:
                startActivityForResult(new Intent(this,CountryActivity.class),GO_TO_COUNTRY_CHOOSE);
                break;
            case R.id.tv_third_getCode:
                getPhoneYanZhengCode();
                break;
            case R.id.tv_third:
                bindPhone();
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(){
        final String phone = edThirdPhone.getText().toString().trim();
        String areaCode = phoneZone.getText().toString();
        // phoneZone must hold a '+' followed by the code: "+86" splits into "" and "86", so
        // strings[1] is the bare code "86".
        String[] strings = areaCode.split("[+]");
        String s = strings[1];

        boolean validate = true;
        // Both checks always run, so a bad phone and a bad code each show their own toast before
        // the request is refused.
        if (!StringUtils.checkPhoneNumber(phone)) {
            Toast.makeText(mContext, "手机号错误", Toast.LENGTH_SHORT).show();
            validate = false;
        }
        // The verification code must be exactly 6 characters long; its content is not checked
        // here.
        if (TextUtils.isEmpty(edThirdVerCode.getText()) || edThirdVerCode.getText().length() != 6) {
            Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
            validate = false;
        }

        if (validate) {
            Map<String, String> param = new HashMap<>();
            param.put("access_token", access_token);
            param.put("uid", uid);
            param.put("phone_zone", s);
            param.put("phone", phone);
            param.put("code",edThirdVerCode.getText().toString());
            param.put("auth_type", auth_type);
            N.postNoLogin(param, "https://api.example/ucv2/user/user/bundle_phone", new NetSender.OnRequestBack() {
                @Override
                public void onSuccess(String body) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    // Hands the bound phone back to the activity that started this screen for a
                    // result.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ErrorHandler.handlerError(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 得到手机验证码
     */
    private void getPhoneYanZhengCode(){
        String phone = edThirdPhone.getText().toString().trim();
        String areaCode = phoneZone.getText().toString();
        String[] strings = areaCode.split("[+]");
        // Same area-code rule as in bindPhone: the text needs a '+' so that index 1 holds the
        // code.
        String s = strings[1];

        boolean validate = true;
        if (!StringUtils.checkPhoneNumber(phone)) {
            Toast.makeText(mContext, "手机号错误", Toast.LENGTH_SHORT).show();
            validate = false;
        }

        if (validate) {
            // Disabled before the SMS request, so repeated taps can't resend; the timer re-enables
            // it after 60 s, or at once when the send fails.
            tvThirdGetCode.setEnabled(false);
            tvThirdGetCode.setTextColor(getResources().getColor(R.color.gray));
            timer.start();
            AuthroizeTool.getInstance().sendSMS(s, phone, new AuthroizeTool.SendMSGCallBack() {
                @Override
                public void onSendMsgSuccess() {

                }

                @Override
                public void onSendMsgError(String e) {
                    // The error code arrives as a string and is compared by value.
                    if (e.equals("5001007")) {
                    }
                    ErrorHandler.handlerError(e);
                    // The views are nulled once the activity is destroyed, so the button is only
                    // reset while it is still alive.
                    if (!ParamChecker.isActivityDestroyed(SanfangPhoneBindActivity.this)) {
                        timer.cancel();
                        // Calling onFinish directly after cancel unlocks the send button at once
                        // instead of waiting out the countdown.
                        timer.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Request code used to open CountryActivity and to recognise its result in onActivityResult.
     */
    private static final int GO_TO_COUNTRY_CHOOSE = 101;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GO_TO_COUNTRY_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // The chooser's countryNumber becomes the area-code text that both requests
                    // later split on '+'.
                    phoneZone.setText(data.getStringExtra("countryNumber"));
                    tvCountryName.setText(data.getStringExtra("countryName"));
                }
            break;
        }

    }
}
