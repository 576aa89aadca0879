/*
 * Cloud-storage top-up. The pay button posts the chosen period to the server, which returns a
 * trade number. That number is passed to PayUtils as an Alipay or WeChat order, depending on the
 * selected payment type. On success the screen sets RESULT_OK and finishes so the caller's
 * onActivityResult sees it; on failure it shows a toast. For WeChat, the result listener is
 * installed on the app-wide WxUtils and removed again in onDestroy.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.iwheretrack.utils.PayUtils;
import com.calnovia.net.NetSender;

import java.util.HashMap;

public class CloudStoragePayActivity extends AppBaseActivity implements View.OnClickListener {


    private RadioGroup rgPayMoney;
    private RadioGroup rgPayType;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cloud_storage_pay);
        setAppTitle("云存储充值");
        setAppTitleBack();
        findViewById(R.id.pay).setOnClickListener(this);
        rgPayMoney = (RadioGroup) findViewById(R.id.payMoney);
        rgPayType = (RadioGroup) findViewById(R.id.payType);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.pay) {
            startPay();
        }
    }

    private void startPay() {
        // The month button maps to payType 0; any other checked button, or none (-1), maps to 1.
        int payMoneyIndex = rgPayMoney.getCheckedRadioButtonId() == R.id.month?0:1;
        HashMap<String, String> params = ParamBuilder.create("userId", IApplication.getInstance().getCurrentUserId())
                .put("payType", payMoneyIndex)
                .build();
        // The loading dialog is hidden in both the success and the failure callback.
        showLoadingDialog();
        N.post(params, "https://www.tracker.example/travel-photos/pay/createCloudStorage",
                new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoadingDialog();
                        // Only a successful response yields the tradeNo; any other response is
                        // handed to ErrorHandler.
                        if (ErrorHandler.isRequestSuccess(s)) {
                            String tradeNo = JsonToBean.getString(s, "tradeNo");
                            payByTradeNo(tradeNo);
                        } else {
                            ErrorHandler.handlerError(s);
                        }
                    }

                    @Override
                    public void onFail(int i1, String s) {
                        hideLoadingDialog();
                        ErrorHandler.handlerError(i1, s);
                    }
                });
    }

    private void payByTradeNo(String tradeNo) {
        PayUtils payUtils = new PayUtils(this);
        // If neither Alipay nor WeChat is checked, the server order is created but no payment
        // starts and nothing is shown.
        int payTypeId = rgPayType.getCheckedRadioButtonId();
        if (payTypeId == R.id.alipay) {
            payUtils.createAlipayOrder(tradeNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String s) {
                    payFail(s);
                }
            });
        } else if (payTypeId == R.id.weixin) {
            // The Wx order reuses the PayAliResult callback type; WeChat's own result comes through
            // the WxUtils listener.
            IApplication.getInstance().getWxUtils().setAuthlizeListener(new AuthlizeListener() {
                @Override
                public void onSuccess(Constants.PLANT_TYPES plantType, Constants.SHARE_TYPES type, String msg) {
                    if (type == Constants.SHARE_TYPES.PAY) paySuccess();
                }

                @Override
                public void onFail(Constants.PLANT_TYPES plantType, Constants.SHARE_TYPES type, int code, String msg) {
                    if (type == Constants.SHARE_TYPES.PAY) payFail(msg);
                }
            });
            payUtils.createWxOrder(tradeNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String s) {
                    payFail(s);
                }
            });
        }
    }

    private void paySuccess() {
        // The result is set before finish so the activity or fragment that started this screen
        // receives RESULT_OK with its request code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void payFail(String err) {
        ToastUtil.showToastShort(err);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops the app-wide WxUtils from holding and calling back into this
        // closed screen.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(null);
        super.onDestroy();
    }


    /**
     * The Fragment overload delivers the result to that fragment's onActivityResult; the Activity
     * overload delivers it to the activity.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CloudStoragePayActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, CloudStoragePayActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }
}
