/*
 * Shows a payment confirmation screen for a journey order and starts payment through Alipay or
 * WeChat. loadData reads a price and a JSON string from the launching Intent and fills the content
 * and amount texts. It then asks the server, through Net.createJourneyTrade, for a trade number,
 * which it stores in tradeNo. goCharge passes tradeNo to PayUtils for the chosen channel. Both
 * channels report through payListener, which initViews registers on the application-wide WeChat
 * utility and onDestroy removes.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.PayUtils;

import org.json.JSONObject;

/**
 * Takes a price extra, a JSON data extra and adultCount, childCount and members extras. On
 * successful payment it finishes with RESULT_OK.
 */
public class MoneyProjectPayActivity extends BaseActivity {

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
    @BindView(R.id.tv_pay_content)
    TextView tvPayContent;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.we_wxpay)
    CheckBox weWxpay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_goCharge)
    TextView tvGoCharge;

    /**
     * Extra key for the price string, which loadData parses as a float.
     */
    public static final String PAY_PRICE = "pay_price";
    /**
     * Extra key for the JSON string holding the journey fields read in loadData and
     * creatOrderTradeNo.
     */
    public static final String PAY_DATA = "data";
    /**
     * The raw JSON is kept and parsed again in creatOrderTradeNo; adultCount, childCount and
     * members are sent to the trade request unchanged.
     */
    String data;
    String adultCount;
    String childCount;
    String members;
    /**
     * Set only when the trade reply has server_status 200, and null until then; goCharge passes
     * whatever value it holds.
     */
    private String tradeNo;
    /**
     * One listener receives both the WeChat result from the utility and the Alipay result
     * forwarded by goCharge.
     */
    private AuthlizeListener payListener;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_paysure);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.sure_pay));

        // Checking either box unchecks the other. Unchecking one does not check the other, so both
        // can end up unchecked, and then goCharge takes the WeChat branch.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    weWxpay.setChecked(false);
            }
        });
        weWxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cbAlipay.setChecked(false);
            }
        });
        // Registering on the application-wide utility routes WeChat results to this screen.
        // Assigning the listener to the field at the same time lets the Alipay callbacks call it
        // too.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(payListener = new AuthlizeListener() {
            @Override
            public void onSuccess(Constants.PLANT_TYPES plant_types, Constants.SHARE_TYPES share_types, String s) {
                Toast.makeText(mContext,"支付成功",Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen that payment succeeded before this screen
                // closes.
                setResult(Activity.RESULT_OK);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Constants.PLANT_TYPES plant_types, Constants.SHARE_TYPES share_types, int i, String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Every extra is read as a string, including the price.
        Intent data1 = getIntent();
        String price = data1.getStringExtra(PAY_PRICE);
        data = data1.getStringExtra(PAY_DATA);
        adultCount = data1.getStringExtra("adultCount");
        childCount = data1.getStringExtra("childCount");
        members = data1.getStringExtra("members");

        // journeyTitle from the data JSON fills the pay_content format string.
        JSONObject dataJson = JsonTools.getJSONObject(data);
        String xinchengName = JsonTools.getString(dataJson, "journeyTitle");
        String content = String.format(getString(R.string.pay_content), xinchengName);
        tvPayContent.setText(content);

        // For a price extra of "12.5", v is 12.5f, which the pay_moeny format then turns into
        // text.
        float v = Float.parseFloat(price);
        String money = String.format(getString(R.string.pay_moeny), v);
        tvPayMoney.setText(money);
        // The trade request is asynchronous, so tradeNo fills in later, when the reply arrives.
        creatOrderTradeNo();
    }

    @OnClick({R.id.llBack, R.id.ll_wxpay, R.id.ll_alipay, R.id.tv_goCharge})
    public void onClick(View view) {
        // Tapping a payment row sets both checkboxes explicitly, so exactly one is checked after
        // the tap.
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.ll_wxpay:
                cbAlipay.setChecked(false);
                weWxpay.setChecked(true);
                break;
            case R.id.ll_alipay:
                cbAlipay.setChecked(true);
                weWxpay.setChecked(false);
                break;
            case R.id.tv_goCharge:
                goCharge();
                break;
        }
    }

    /**
     * Alipay is used only when its box is checked; every other state, including neither box
     * checked, goes to WeChat.
     */
    private void goCharge() {
        PayUtils payUtils = new PayUtils(this);
        if (cbAlipay.isChecked()) {
            showToast("支付宝充值");
            // The Alipay result goes to the same listener as the WeChat one.
            payUtils.createAlipayOrder(tradeNo, new PayUtils.PayAliResult() {
                @Override
                public void onSuccess() {
                    payListener.onSuccess(null, Constants.SHARE_TYPES.PAY, "支付成功");
                }

                @Override
                public void onFail(String msg) {
                    payListener.onFail(null, Constants.SHARE_TYPES.PAY, -1, msg);
                }
            });
        } else {
            showToast("微信充值");
            // No callback is passed here; the only result path this class sets up for WeChat is
            // payListener on the application's WeChat utility.
            payUtils.createWxOrder(tradeNo);
        }
    }

    /**
     * Builds the trade request from the data JSON: teamNum is sent as the account, nonceStr as the
     * timestamp, and sign is forwarded as received.
     */
    private void creatOrderTradeNo() {
        JSONObject dataJson = JsonTools.getJSONObject(data);
        String userId = IApplication.getInstance().getUserId_2();

        String account = JsonTools.getString(dataJson, "teamNum");
        String journeyCreatorId = JsonTools.getString(dataJson, "journeyCreatorId");
        String journeyId = JsonTools.getString(dataJson, "journeyId");
        String journeyTitle = JsonTools.getString(dataJson, "journeyTitle");
        String journeyImage = JsonTools.getString(dataJson, "journeyImage");
        String journeyRegion = JsonTools.getString(dataJson, "journeyRegion");
        String journeyIntro = JsonTools.getString(dataJson, "journeyIntro");
        String adultUnitPrice = JsonTools.getString(dataJson, "adultUnitPrice");
        String childUnitPrice = JsonTools.getString(dataJson, "childUnitPrice");
        String timestamp = JsonTools.getString(dataJson, "nonceStr");
        String sign = JsonTools.getString(dataJson, "sign");

        // Every argument is a positional String, so swapping two of them still compiles but sends
        // wrong fields.
        Net.getInstance().createJourneyTrade(userId, account, journeyCreatorId, journeyId, journeyTitle,
                journeyImage, journeyRegion, journeyIntro, adultUnitPrice, adultCount, childUnitPrice,
                childCount, timestamp, sign, members, new Net.CallBackString() {
                    @Override
                    public void back(String value) {
                        // An empty reply is ignored silently, and tradeNo keeps its previous
                        // value.
                        if (TextUtils.isEmpty(value))
                            return;
                        JSONObject valueJson = JsonTools.getJSONObject(value);
                        int server_status = JsonTools.getInt(valueJson, "server_status");
                        // On status 200 the reply's tradeNo is stored; any other status shows the
                        // server_error text and leaves tradeNo unchanged.
                        if (server_status == 200) {
                            tradeNo = JsonTools.getString(valueJson, "tradeNo");
                        } else {
                            String server_error = JsonTools.getString(valueJson, "server_error");
                            showToast(server_error);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener from the application-wide utility stops later payment results from
        // calling into this finished screen.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(null);
        super.onDestroy();
    }
}
