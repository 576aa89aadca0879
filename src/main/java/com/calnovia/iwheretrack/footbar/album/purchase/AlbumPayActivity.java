/*
 * Shows an order's number, description and price and lets the user pay through WeChat or Alipay,
 * or ask a friend to pay through a WeChat share. The values come only from the start() extras; the
 * radio group keeps payType current, and pay() hands orderNo to PayUtils for the chosen channel.
 * The friend route asks Net for a key, builds an authorization link from it and shares that link
 * through the app-wide WeChat helper, whose listener is set in initVariables and cleared in
 * onDestroy. A payment success from PayUtils or from the listener's PAY result ends in paySuccess,
 * which opens the success screen, returns RESULT_OK and finishes.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.ift.InfoTextView;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class AlbumPayActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_DETAIL = "detail";
    private static final String KEY_PRICE = "price";
    private static final int TYPE_WEIXIN = 1;
    private static final int TYPE_ALIPAY = 2;

    @BindView(R.id.ift_orderNo)
    InfoTextView iftOrderNo;
    @BindView(R.id.ift_detail)
    InfoTextView iftDetail;
    @BindView(R.id.ift_price)
    InfoTextView iftPrice;
    @BindView(R.id.rg_payType)
    RadioGroup rgPayType;

    private String orderNo;
    /**
     * Defaults to WeChat, so paying without touching the radio group creates a WeChat order.
     */
    private int payType = TYPE_WEIXIN;

    @Override
    protected void initVariables() {
        // The listener sits on the application's shared WxUtils, so it outlives this screen unless
        // cleared in onDestroy.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(new AuthlizeListener() {
            @Override
            public void onSuccess(Constants.PLANT_TYPES plantType, Constants.SHARE_TYPES type, String msg) {
                // PAY results complete the payment; any other type comes from the friend-pay share
                // and only shows a toast.
                if (Constants.SHARE_TYPES.PAY == type) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    L.e("getWxUtils:" + plantType + " msg:" + msg + " type:" + type);
                    paySuccess();
                } else
                    Toast.makeText(mContext, "代支付发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Constants.PLANT_TYPES plantType, Constants.SHARE_TYPES type, int code, String msg) {
                if (Constants.SHARE_TYPES.PAY == type) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    L.e("getWxUtils:" + plantType + " msg:" + msg);
                    // The empty message makes payFail show its generic text; the specific message
                    // was already toasted above.
                    payFail("");
                } else
                    Toast.makeText(mContext, "代支付发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album_pay);
        ButterKnife.bind(this);
        setAppTitleBack();
        setAppTitle("支付");
        rgPayType.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        String detail = getIntent().getStringExtra(KEY_DETAIL);
        // A missing price defaults to 0 and shows as "￥ 0.00元"; Locale.CHINA keeps the decimal
        // point a dot.
        float price = getIntent().getFloatExtra(KEY_PRICE, 0f);
        iftOrderNo.setInfoText(orderNo);
        iftDetail.setInfoText(detail);
        iftPrice.setInfoText(String.format(Locale.CHINA, "￥ %.2f元", price));
    }

    @OnClick({R.id.friendPay, R.id.tv_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friendPay:
                friendPay();
                break;
            case R.id.tv_pay:
                pay();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two payment buttons leave payType unchanged.
        if (checkedId == R.id.rb_weixin) {
            payType = TYPE_WEIXIN;
        } else if (checkedId == R.id.rb_alipay) {
            payType = TYPE_ALIPAY;
        }
    }

    private void friendPay() {
        showLoadingDialog();
        Net.CallBackString getData = new Net.CallBackString() {

            @Override
            public void back(String data) {
                hideLoadingDialog();
                if (ErrorHandler.isRequestSuccess(data)) {
                    // The "key" from the reply becomes the state parameter of the shared
                    // authorization link.
                    String key = JsonTools.getString(JsonTools.getJSONObject(data), "key");
                    ShareContent content = new ShareContent();

                    String url = "";
                    try {
                        // The pay-by-friend link carrying orderNo is URL-encoded so it can sit
                        // inside the redirect_uri parameter of the outer link; the fallback uses
                        // the one-argument encode with the platform default charset.
                        url = URLEncoder.encode("https://www.albumapp.example//travel-photos/trade/payByFriend?tradeNo=" + orderNo, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        url = URLEncoder.encode("https://www.albumapp.example//travel-photos/trade/payByFriend?tradeNo=" + orderNo);
                    }
                    // The launcher icon becomes the share thumbnail.
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

                    String mUrl = String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_base&state=%s&connect_redirect=1#wechat_redirect"

                            , "YOUR_WX_APP_ID", url, key);
                    content.setActionurl(mUrl);
                    L.e("快来帮我支付:" + mUrl);
                    content.setBitmap(bitmap);
                    content.setTitle("快来帮我支付");
                    content.setContent("亲，江湖救急，快来帮我支付，滴水之恩，定当涌泉相报！");
                    IApplication.getInstance().getWxUtils().share(AlbumPayActivity.this, content, false);
                } else showToast("无网络访问，请检查网络");
            }
        };
        // Requests the key for the current user and this order; the callback above builds and
        // shares the link.
        Net.getInstance().createTradeByFriend(IApplication.getInstance().getCurrentUserId(), orderNo, getData);
    }

    private void pay() {
        // A new PayUtils is created for each tap, and both channels report through the same
        // success and failure handlers.
        PayUtils payUtils = new PayUtils(this);
        if (payType == TYPE_WEIXIN) {
            payUtils.createWxOrder(orderNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String errorMsg) {
                    payFail(errorMsg);
                }
            });
        } else if (payType == TYPE_ALIPAY) {
            payUtils.createAlipayOrder(orderNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String errorMsg) {
                    payFail(errorMsg);
                }
            });
        }
    }

    private void paySuccess() {
        // Opens the success screen before finishing, so it takes this screen's place, and
        // RESULT_OK lets the caller react.
        AlbumPaySuccessActivity.start(this);
        setResult(RESULT_OK);
        finish();
    }

    private void payFail(String msg) {
        // An empty message shows only the generic failure toast; otherwise the message is appended
        // after a colon.
        if (TextUtils.isEmpty(msg)) {
            showToast("支付失败");
        } else {
            showToast("支付失败:" + msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the shared WeChat helper stops calling back into this
        // activity.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(null);
        super.onDestroy();
    }


    /**
     * Started for result so the caller receives RESULT_OK after a successful payment.
     */
    public static void start(Activity activity, int requestCode, String orderNo, String detail, float price) {
        Intent intent = new Intent(activity, AlbumPayActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_DETAIL, detail);
        intent.putExtra(KEY_PRICE, price);
        activity.startActivityForResult(intent, requestCode);
    }

}
