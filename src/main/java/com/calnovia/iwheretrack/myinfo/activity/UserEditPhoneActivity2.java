/*
 * Runs a three-page flow for changing the account's phone number. The current number arrives as an
 * intent extra and is reduced to its number part. sendMsg checks the typed old number against it,
 * validates the new number, starts a 60-second resend countdown and requests an SMS code; on
 * success it moves to page two. Confirming verifies the code, then binds the new number, posts it
 * on the EventBus and shows page three. The current page is known only from which of llFirst,
 * llSecond and llThird is visible, and showView is the only method that changes that.
 */
package com.calnovia.iwheretrack.myinfo.activity;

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
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.login.country.CountryActivity;
import com.calnovia.iwheretrack.myinfo.been.EventUserInfoBean;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.calnovia.libumengbase.UmengTJUtils;

import org.greenrobot.eventbus.EventBus;

public class UserEditPhoneActivity2 extends BaseActivity {
    /**
     * Page codes for showView: 1 makes llFirst the only visible page and 2 makes llSecond the only
     * one. The result page has no constant; it is the literal 3.
     */
    private static final int CODE_NOW = 1;      //当前手机号码
    private static final int CODE_NOW2 = 2;      //新手机号码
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
    @BindView(R.id.tv_bianhao_dangqian)
    TextView tvBianhaoDangqian;
    @BindView(R.id.tv_bianhao_dangqian2)
    TextView tvBianhaoDangqian2;
    @BindView(R.id.et_phone_dangqian2)
    EditText etPhoneDangqian2;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_dangqian)
    EditText etPhoneDangqian;
    @BindView(R.id.tv_fasong_yanzhengma)
    TextView tvFasongYanzhengma;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.et_phone_yz_code)
    EditText etPhoneYzCode;

    /**
     * Built once in initView, started by sendMsg, and cancelled on an SMS error and in onDestroy.
     */
    CountDownTimer timer;
    /**
     * Holds the raw "outExtra" value set in initVariables until initViews replaces it with its
     * second space-separated part; sendMsg compares the old-number field against that part.
     */
    private String phone;

    private Unbinder bind;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_phone);
        bind = ButterKnife.bind(this);
        tvTitle.setText("更换手机号");
        // Requires initVariables to have stored the extra first, and the extra must contain a
        // space, or index 1 throws. For example, "86 12345" leaves "12345".
        phone = phone.split(" ")[1];
        showView(CODE_NOW);
        initView();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        phone = getIntent().getStringExtra("outExtra");
        Log.i("Info", "============phone==" + phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        butterknife.ButterKnife.bind(this);
    }

    /**
     * Next and resend both go through sendMsg. Request codes 1 and 2 tell onActivityResult which
     * country-code label to update.
     */
    @OnClick({R.id.llBack, R.id.tv_next, R.id.tv_sure, R.id.tv_fasong_yanzhengma, R.id.tv_bianhao_dangqian, R.id.tv_bianhao_dangqian2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBack:      //返回
                back();      //返回
                break;
            case R.id.tv_bianhao_dangqian://当前国家选择
                Intent intent = new Intent(UserEditPhoneActivity2.this, CountryActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_bianhao_dangqian2://新号国家选择
                Intent intent2 = new Intent(UserEditPhoneActivity2.this, CountryActivity.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.tv_fasong_yanzhengma://发送验证码
                UmengTJUtils.mobclickAgentOnEvent(UserEditPhoneActivity2.this, "sryzm_click_cxfs");
                sendMsg();
                break;
            case R.id.tv_next:     //点击 下一步按钮
                UmengTJUtils.mobclickAgentOnEvent(UserEditPhoneActivity2.this, "sryzm_click_next");
                sendMsg();
                break;
            case R.id.tv_sure:     //点击 确定修改按钮
                UmengTJUtils.mobclickAgentOnEvent(UserEditPhoneActivity2.this, "sryzm_click_qrgh");
                checkPhoneCode();
                break;
        }
    }

    /**
     * 返回
     */
    private void back() {
        // Page one and page three both close the screen; only page two steps back, to page one.
        if (llFirst.getVisibility() == View.VISIBLE) {     //第一页时
            finish();
        } else if (llSecond.getVisibility() == View.VISIBLE) {     //第二页时 返回到 第一页
            showView(CODE_NOW);
        } else if (llThird.getVisibility() == View.VISIBLE) {   //第三页时（修改成功），点击结束当前页面。
            finish();
        }

    }


    /**
     * 初始化
     */
    private void initView() {
        // The guard keeps a single timer, so sendMsg and onDestroy always act on the same
        // instance.
        if (timer == null) {
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 truncates, so 59,500 ms remaining is shown as
                    // 59s.
                    tvFasongYanzhengma.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
                }

                @Override
                public void onFinish() {
                    // Re-enables the button that sendMsg disabled when it started the countdown.
                    tvFasongYanzhengma.setText("获取验证码");
                    tvFasongYanzhengma.setEnabled(true);
                }
            };
        }

    }

    @Override
    public void onBackPressed() {//页面返回的处理
        back();
    }

    /**
     * 验证 验证码
     */
    private void checkPhoneCode() {
        //2.验证手机号格式
        if (!StringUtils.checkPhoneNumber(etPhoneDangqian2.getText().toString())) {
            showToast("手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(etPhoneYzCode.getText().toString())) {
            showToast("验证码不能为空");
            return;
        }

        showLoadingDialog();
        // Passes the country-code text without its first character, then the new number and the
        // typed code. The loading dialog stays up on success because editUserInfo hides it when
        // its own request returns.
        AuthroizeTool.getInstance().checkPhoneCode(tvBianhaoDangqian2.getText().toString().substring(1),
                etPhoneDangqian2.getText().toString(), etPhoneYzCode.getText().toString(),
                new AuthroizeTool.BindCallBack() {
                    @Override
                    public void onBindBack(boolean isSuccess) {
                        if (!isSuccess) {
                            hideLoadingDialog();
                            showToast("验证码不正确！");
                        } else {//验证码与请求的验证码一致时，修改手机号码
                            // The number is bound only after the code has been accepted, so the
                            // same code is sent in two requests.
                            editUserInfo();
                        }
                    }

                    @Override
                    public void onNetError() {
                        hideLoadingDialog();
                        showToast(R.string.no_net_connect);
                    }
                });
    }

    /**
     * 更改手机号
     */
    private void editUserInfo() {

        // Argument order differs from sendSMS and checkPhoneCode: the number comes first here and
        // the trimmed country code second.
        AuthroizeTool.getInstance().bindPhone(etPhoneDangqian2.getText().toString(), tvBianhaoDangqian2.getText().toString().substring(1),
                etPhoneYzCode.getText().toString(), new AuthroizeTool.BindCallBack() {
                    @Override
                    public void onBindBack(boolean isSuccess) {
                        hideLoadingDialog();
                        if (isSuccess) {
                            showToast("绑定成功");
                            // Posts "countrycode number" joined by a space, the same shape
                            // initViews splits. The remaining fields are null.
                            EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(tvBianhaoDangqian2.getText().toString().substring(1)+" "+etPhoneDangqian2.getText().toString(), null, null, null, null, null, null,null,null));
                            // Moves to the result page, from which back() finishes the activity.
                            showView(3);
                        }else{
                            showToast("绑定失败");
                        }
                    }

                    @Override
                    public void onNetError() {
                        hideLoadingDialog();
                        showToast(R.string.no_net_connect);
                    }
                });
    }

    /**
     * 发送短信
     */
    private void sendMsg() {
        // Exact string match with no trimming, so an extra space in the field fails the check and
        // no SMS is sent.
        if (!etPhoneDangqian.getText().toString().equals(phone)) {
            Toast.makeText(mContext, "输入的旧手机号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean success = true;
        //1.验证手机号
            if (!StringUtils.checkPhoneNumber(etPhoneDangqian2.getText().toString())) {
                showToast("手机号不正确");
                success = false;
            }
            if (success) {
                // The button is disabled and the countdown started before the request, which
                // blocks repeat sends while one is pending. The error callback undoes both.
                tvFasongYanzhengma.setEnabled(false);
                timer.start();
                showLoadingDialog();
                AuthroizeTool.getInstance().sendSMS(tvBianhaoDangqian2.getText().toString().substring(1),
                        etPhoneDangqian2.getText().toString(), new AuthroizeTool.SendMSGCallBack() {
                            @Override
                            public void onSendMsgSuccess() {
                                hideLoadingDialog();
                                showToast("短信发送成功");
                                // Switches to the code-entry page and shows the number the code
                                // was sent to.
                                showView(CODE_NOW2);
                                tvPhone.setText(etPhoneDangqian2.getText().toString());
                            }

                            @Override
                            public void onSendMsgError(String error) {
                                hideLoadingDialog();
                                showToast(error);
                                // cancel() does not call onFinish, so the label and enabled state
                                // are reset by hand here.
                                timer.cancel();
                                tvFasongYanzhengma.setText("获取验证码");
                                tvFasongYanzhengma.setEnabled(true);
                            }
                        });
            }
    }

    /**
     * 布局页面显示
     *
     * @param code 要显示的页面
     */
    private void showView(int code) {

        // Any other code leaves all three visibilities unchanged.
        switch (code) {
            case CODE_NOW:
                llFirst.setVisibility(View.VISIBLE);
                llSecond.setVisibility(View.GONE);
                llThird.setVisibility(View.GONE);
                break;
            case CODE_NOW2:
                llFirst.setVisibility(View.GONE);
                llSecond.setVisibility(View.VISIBLE);
                llThird.setVisibility(View.GONE);
                break;
            case 3:
                llFirst.setVisibility(View.GONE);
                llSecond.setVisibility(View.GONE);
                llThird.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Stops further onTick calls, which write to tvFasongYanzhengma; unbind has just set that
        // field to null.
        timer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK and leaves the label as it
        // was; the picked code is read from the "countryNumber" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tvBianhaoDangqian.setText(data.getStringExtra("countryNumber"));
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            tvBianhaoDangqian2.setText(data.getStringExtra("countryNumber"));
        }

    }
}
