/*
 * Shows an order summary taken from the launching Intent's extras, lets the user pick exactly one
 * of three payment methods, then either starts a payment or shares a friend-pay link.
 * initVariables registers a result listener on the application-wide Wx utility, initViews inflates
 * and binds the layout, and loadData fills in the order fields and stores tradeNo. The pay,
 * friend-pay and listener paths all read tradeNo, and every payment outcome ends in either
 * paySuccess or payFail. onDestroy detaches the listener again.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 确认付款界面
 */
public class ConfirmPaymentActivity extends BaseActivity {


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
    @BindView(R.id.tv_purchase_detail)
    TextView tvPurchaseDetail;
    @BindView(R.id.tv_order_sum)
    TextView tvOrderSum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tradeno)
    TextView tvTradeno;
    @BindView(R.id.cb_wx_pay)
    CheckBox cbWxPay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.cb_ali_pay)
    CheckBox cbAliPay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.friendPay)
    TextView friendPay;
    @BindView(R.id.cb_cash_pay)
    CheckBox cbCashPay;
    @BindView(R.id.ll_cash)
    LinearLayout llCash;
    @BindView(R.id.ll_cashPay)
    LinearLayout llCashPay;
    @BindView(R.id.ib_pay)
    ImageButton ibPay;


    /**
     * Order number shared by pay, friendPay and paySuccess; it starts empty and is replaced in
     * loadData, becoming null if the "tradeNo" extra is absent.
     */
    String tradeNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {

        // The Wx utility is held by the application, so this listener also receives results for
        // shares started in friendPay; onDestroy sets it back to null.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(new AuthlizeListener() {
            @Override
            public void onSuccess(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES share_types, String s) {
                // A PAY result is treated as a completed payment; any other share type is the
                // friend-pay share from friendPay, so it only gets a toast.
                if (Constants.SHARE_TYPES.PAY == share_types) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    paySuccess();
                } else {
                    Toast.makeText(mContext, "代支付发送成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES share_types, int i, String s) {
                // payFail is passed an empty string here, so it shows the network message after
                // the toast of s.
                if (Constants.SHARE_TYPES.PAY == share_types) {
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    payFail("");
                } else {
                    Toast.makeText(mContext, "代支付发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_payment);

        ButterKnife.bind(this);

        tvTitle.setText(R.string.confirm_payment);

        // Wx pay is the default selection, so pay() has a method even if the user never touches
        // the rows.
        cbWxPay.setChecked(true);


    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();


        Log.e("yk", intent.getStringExtra("albumName") + "  albumName");
        Log.e("yk", intent.getStringExtra("price") + "  price");

        tvPurchaseDetail.setText(getResources().getString(R.string.purchase_details, intent.getStringExtra("albumName")));
        // The price extra is parsed as a float and shown with two decimals, for example "12.5"
        // becomes "12.50"; a missing or non-numeric extra throws NumberFormatException from
        // Float.valueOf.
        tvOrderSum.setText(getResources().getString(R.string.order_sum, String.format("%.2f", Float.valueOf(intent.getStringExtra("price")))));
        tvTradeno.setText(getResources().getString(R.string.receiver_tradeno, intent.getStringExtra("tradeNo")));

        // postalType "1" shows the receiver's name, phone and address and hides the cash-pay
        // block. Any other value, including null, hides those fields and offers cash pay instead.
        if (("1").equals(intent.getStringExtra("postalType"))) {
            tvName.setText(getResources().getString(R.string.receiver_name, intent.getStringExtra("name")));
            tvPhone.setText(getResources().getString(R.string.receiver_phone, intent.getStringExtra("phone")));
            tvAddress.setText(getResources().getString(R.string.receiver_adderss, intent.getStringExtra("address")));
            llCashPay.setVisibility(View.GONE);
        }else {
            tvName.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            llCashPay.setVisibility(View.VISIBLE);
        }

        // Stored last, after the screen text is set; later clicks read this field rather than the
        // Intent.
        tradeNo = intent.getStringExtra("tradeNo");

    }

    @OnClick({R.id.ll_wxpay, R.id.ll_alipay, R.id.ll_cash, R.id.ib_pay, R.id.llBack, R.id.friendPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.ib_pay:

                pay();
                break;
            case R.id.friendPay:

                friendPay();

                break;

            // The three row clicks keep the check boxes mutually exclusive by setting all three
            // each time.
            case R.id.ll_wxpay:
                cbWxPay.setChecked(true);
                cbAliPay.setChecked(false);
                cbCashPay.setChecked(false);
                break;
            case R.id.ll_alipay:
                cbWxPay.setChecked(false);
                cbAliPay.setChecked(true);
                cbCashPay.setChecked(false);
                break;
            case R.id.ll_cash:
                cbWxPay.setChecked(false);
                cbAliPay.setChecked(false);
                cbCashPay.setChecked(true);
                break;

        }
    }

    /**
     * 支付
     */
    private void pay() {

        PayUtils utils = new PayUtils(this);

        // Checked in the order Ali, then Wx. If neither is checked, the cash order is created, so
        // cash is the fallback. All three branches funnel into the same paySuccess and payFail
        // handlers.
        if (cbAliPay.isChecked()) {
            utils.createAlipayOrder(tradeNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String s) {
                    payFail(s);
                }
            });
        } else if (cbWxPay.isChecked()) {

            utils.createWxOrder(tradeNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onFail(String s) {
                    payFail(s);
                }
            });
        } else {
            utils.createCashPayOrder(tradeNo, new PayUtils.PayAliResult() {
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

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Forwards the same order number to the success screen, then finishes so that Back does
        // not return to this payment screen.
        Intent intent = new Intent(this, CommitSuccessActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        startActivity(intent);
        finish();
    }

    /**
     * 支付失败
     */
    private void payFail(String s) {
        // An empty message is read as a network problem; otherwise the server or SDK text follows
        // the "支付失败:" prefix.
        if (TextUtils.isEmpty(s)) {
            showToast("无网络访问，请检查网络");
        } else {
            showToast("支付失败:" + s);
        }
    }


    /**
     * 好友代付
     */
    private void friendPay() {

        // Asks the server to set the trade up for friend payment for the logged-in user. The share
        // happens only if the reply's server_status is 200.
        Net.getInstance().createTradeByFriend(IApplication.getInstance().getLoginUserId(), tradeNo, new Net.CallBackString() {
            @Override
            public void back(String json) {

                JSONObject object = JsonTools.getJSONObject(json);

                if (JsonTools.getInt(object, "server_status") == 200) {

                    // The returned key is passed as the OAuth state parameter of the link built
                    // below.
                    String KEY = JsonTools.getString(object, "key");

                    ShareContent content = new ShareContent();
                    String url;
                    try {
                        // The friend-pay page becomes the redirect_uri value, so it is
                        // percent-encoded in full. For example, "?tradeNo=" becomes
                        // "%3FtradeNo%3D", which keeps it from being read as the outer URL's own
                        // query.
                        url = URLEncoder.encode("http://www.payshare.example//share/trade/payByFriend?tradeNo=" + tradeNo, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to the single-argument encode, which uses the platform
                        // default charset.
                        url = URLEncoder.encode("http://www.payshare.example//share/trade/payByFriend?tradeNo=" + tradeNo);

                    }


                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                    // Wraps the encoded page in an OAuth authorize link with scope snsapi_base,
                    // passing the server key as state.
                    String actionUrl = String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_base&state=%s&connect_redirect=1#wechat_redirect", "YOUR_WECHAT_APP_ID", url, KEY);

                    content.setActionurl(actionUrl);
                    content.setBitmap(bitmap);
                    content.setTitle("快来帮我支付");
                    content.setContent("亲，江湖救急，快来帮我支付，滴水之恩，定当涌泉相报！");
                    // Shares the link with the launcher icon as its image. The send result comes
                    // back through the listener's non-PAY branch.
                    IApplication.getInstance().getWxUtils().share(ConfirmPaymentActivity.this, content, false);

                } else {
                    showToast("无网络访问，请检查网络");
                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-held listener so it no longer references this finished activity's
        // context.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(null);
    }


}
