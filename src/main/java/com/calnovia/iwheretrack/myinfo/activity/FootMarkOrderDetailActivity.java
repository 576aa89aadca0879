/*
 * Shows the details of one footmark order. The order number arrives in the launching intent,
 * loadData asks the server for that order, and initViewData fills the screen from the JSON reply.
 * The order status decides which action is offered: paying for an unpaid order, confirming receipt
 * of a shipped one, or reading the closing remark of a closed one. Payment and delivery types
 * decide which rows are visible, and the delivery company and tracking rows appear only when the
 * server sends a usable value. A failed load turns on the error view, and its refresh callback
 * repeats the request.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;
import com.calnovia.iwheretrack.net.Net;

import org.json.JSONObject;

/**
 * @describe 足迹订单详情
 * 进来之后先获取本界面显示所需要的数据，数据获取之后进行显示
 */
public class FootMarkOrderDetailActivity extends BaseActivity implements CommonErrorView.OnRefreshListener {

    /**
     * 返回键
     */
    @BindView(R.id.llBack)
    LinearLayout llBack;
    /**
     * 用户头像
     */
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    /**
     * 标题
     */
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
    @BindView(R.id.cev_error)
    CommonErrorView cevError;
    @BindView(R.id.iv_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    //单价
    @BindView(R.id.tv_total1)
    TextView tvTotal1;
    @BindView(R.id.tv_album_price)
    TextView tvAlbumPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.pay_type)
    TextView payType;

    /**
     * Payment-method row; it is hidden when payType is 0 and shown for any other value.
     */
    @BindView(R.id.ll_pay_way)
    LinearLayout llPayWay;

    @BindView(R.id.tv_ziqu)
    TextView tvZiqu;
    /**
     * Self-pickup row; it is made visible when postalType is 0 and hidden when postalType is 1.
     */
    @BindView(R.id.ll_ziqu)
    LinearLayout llZiqu;

    @BindView(R.id.tv_peisong_type)
    TextView tvPeisongType;
    @BindView(R.id.tv_pscompany)
    TextView tvPscompany;
    /**
     * Delivery company row; it is hidden when deliveryCompany is empty or is the text "null".
     */
    @BindView(R.id.ll_pscompany)
    LinearLayout llPscompany;

    @BindView(R.id.tv_wl_num)
    TextView tvWlNum;
    /**
     * Tracking number row; it is hidden when trackingNo is empty or is the text "null".
     */
    @BindView(R.id.ll_wl_num)
    LinearLayout llWlNum;
    @BindView(R.id.iv_icon_address)

    ImageView ivIconAddress;
    @BindView(R.id.tv_sj_name)
    TextView tvSjName;
    @BindView(R.id.tv_sj_name1)
    TextView tvSjName1;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sj_address)
    TextView tvSjAddress;
    @BindView(R.id.tv_sj_address1)
    TextView tvSjAddress1;
    /**
     * Courier group holding the recipient's name, phone and address; it is shown when postalType
     * is 1 and hidden when postalType is 0.
     */
    @BindView(R.id.ll_kuaidi)
    LinearLayout llKuaidi;
    /**
     * Made visible for status 8; tapping it opens a dialog that shows the order's closeRemark.
     */
    @BindView(R.id.tv_close_cause)
    TextView tvCloseCause;
    /**
     * Pay button, made visible for status 0; tapping it opens ConfirmPaymentActivity.
     */
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Confirm-receipt button, made visible for status 4.
     */
    @BindView(R.id.ensure)
    TextView ensure;

    String tradeNo;//交易订单号

    @Override
    protected void initVariables() {
        // If the extra is missing, tradeNo is null, and loadData treats that the same as an empty
        // string.
        tradeNo = getIntent().getStringExtra("tradeNo");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_footmark2);
        // Binding has to follow setContentView, because the views are looked up in the window
        // content; until then every bound field is null.
        ButterKnife.bind(this);
        tvTitle.setText("订单详情");
    }

    @Override
    protected void loadData() {
        // No request is sent without an order number. The screen reports the error and closes
        // instead.
        if (TextUtils.isEmpty(tradeNo)) {
            showToast("订单信息错误");
            finish();
            return;
        }
        Net.getInstance().getFootmarkTradeDetail(tradeNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                JSONObject json = JsonTools.getJSONObject(s);
                // A server_status of 200 fills the views; any other value shows the error view.
                if (200 == JsonTools.getInt(json, "server_status")) {
                    initViewData(json);
                } else {
                    // The error view's refresh callback is onRefresh, which repeats this request
                    // with the same tradeNo.
                    cevError.setError(true);
                }

            }
        });

    }

    private void initViewData(final JSONObject json) {
        // 足迹信息和购买数量
        tvAlbumName.setText(getResources().getString(R.string.order_album_name2,
                JsonTools.getString(json, "footmarkTitle")));
        // The unit price is totalAmount divided by number, rounded to two decimals by scaling by
        // 100, rounding and dividing back. For example, 59.9 / 3 = 19.9666…, ×100 rounds to 1997,
        // and the text is "¥19.97元". A whole result prints with one decimal, so 40 / 2 gives
        // "¥20.0元".
        float price = JsonTools.getFloat(json, "totalAmount") / (float) JsonTools.getInt(json, "number");
        tvTotal1.setText("¥" + ((float) Math.round(price * 100)) / 100 + "元");
        tvCount.setText("数量：" + JsonTools.getInt(json, "number"));

        //订单号
        tvOrderNum.setText(JsonTools.getString(json, "tradeNo"));
        tvOrderTime.setText(JsonTools.getString(json, "createTime"));
        //订单总价
        orderMoney.setText("¥" + ((float) Math.round(JsonTools.getFloat(json, "totalAmount") * 100)) / 100 + "元");
        //物流信息
        tvPscompany.setText(JsonTools.getString(json, "deliveryCompany"));
        tvWlNum.setText(JsonTools.getString(json, "trackingNo"));
        //收件人信息
        tvSjName1.setText(JsonTools.getString(json, "consignee"));
        tvPhone.setText(JsonTools.getString(json, "phone"));
        tvSjAddress1.setText(JsonTools.getString(json, "address"));
        // Glide shows the page_track image until the cover URL has loaded.
        Glide.with(this).load(JsonTools.getString(json, "footmarkCover")).placeholder(R.mipmap.page_track).into(ivAlbum);

        final int st = JsonTools.getInt(json, "status");
        // The status code indexes FOOT_MARK_ORDER_STATUS directly to get the label. The switch
        // below adds an action only for codes 0, 4 and 8, so other codes show the label alone.
        status.setText(Const.FOOT_MARK_ORDER_STATUS[st]);
        switch (st) {
            //0:未付款
            case 0:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payment screen receives the title, the total as text, a postalType
                        // fixed to "0", and the trade number.
                        Intent intent = new Intent(FootMarkOrderDetailActivity.this, ConfirmPaymentActivity.class);
                        intent.putExtra("albumName", JsonTools.getString(json, "footmarkTitle"));
                        // The total is passed with its fraction, so a total of 19.99 is passed as
                        // "19.99".
                        intent.putExtra("price", JsonTools.getFloat(json, "totalAmount") + "");
                        intent.putExtra("postalType", 0 + "");
                        intent.putExtra("tradeNo", JsonTools.getString(json, "tradeNo"));
                        startActivity(intent);
                    }
                });
                break;
            //4:已出货
            case 4:
                ensure.setVisibility(View.VISIBLE);
                ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms receipt of this order's tradeNo for the current user. The
                        // button stays enabled until a successful reply hides it.
                        Net.getInstance().footmarkTradeReceived(IApplication.getInstance().getCurrentUserId(), JsonTools.getString(json, "tradeNo"), new Net.CallBackString() {
                            @Override
                            public void back(String s) {
                                JSONObject jsonObject = JsonTools.getJSONObject(s);
                                // A state of 1 means success: the button is hidden and the label
                                // switches to entry 5 of the status table, without reloading the
                                // order.
                                if (1 == JsonTools.getInt(jsonObject, "state")) {
                                    ensure.setVisibility(View.GONE);
                                    status.setText(Const.FOOT_MARK_ORDER_STATUS[5]);//交易成功
                                } else {
                                    // A server_status of 0 is reported as a connection problem;
                                    // any other failure gets a generic retry message.
                                    if (JsonTools.getInt(jsonObject, "server_status") == 0) {
                                        showToast("无网络连接，请检查后重试");
                                    } else {
                                        showToast("操作失败，请重试");
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            //交易关闭
            case 8:
                tvCloseCause.setVisibility(View.VISIBLE);
                tvCloseCause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens close_reason_dialog centred, with iv_close as its listed click
                        // target. It then puts closeRemark into the dialog's tv_title text view.
                        TextView cause = (TextView) creatDialog(R.layout.close_reason_dialog, new int[]{R.id.iv_close}, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, Gravity.CENTER,
                                true)
                                .getShowView()
                                .findViewById(R.id.tv_title);
                        cause.setText(JsonTools.getString(json, "closeRemark"));

                    }
                });
                break;
        }
        //显示支付方式
        int payTypeInt = JsonTools.getInt(json, "payType");
        // Codes 1 to 3 name the payment method. Any other nonzero code shows the row and leaves
        // the label as the layout sets it.
        if (payTypeInt != 0) {
            llPayWay.setVisibility(View.VISIBLE);
        } else {
            llPayWay.setVisibility(View.GONE);
        }
        switch (payTypeInt) {
            case 1:
                payType.setText("支付宝");
                break;
            case 2:
                payType.setText("微信");
                break;
            case 3:
                payType.setText("现金");
                break;
        }
        //显示配送方式
        int peisongTypeInt = JsonTools.getInt(json, "postalType");
        // Only postalType values 0 and 1 are handled; any other value leaves both groups as the
        // layout sets them.
        if (peisongTypeInt == 0) {
            llKuaidi.setVisibility(View.GONE);
            llZiqu.setVisibility(View.VISIBLE);
            tvZiqu.setText("自取");
        } else if (peisongTypeInt == 1) {
            llKuaidi.setVisibility(View.VISIBLE);
            llZiqu.setVisibility(View.GONE);
        }
        //物流信息
        if (TextUtils.isEmpty(JsonTools.getString(json, "deliveryCompany")) || JsonTools.getString(json, "deliveryCompany").equals("null")) {
            llPscompany.setVisibility(View.GONE);
        } else {
            llPscompany.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(JsonTools.getString(json, "trackingNo")) || JsonTools.getString(json, "trackingNo").equals("null")) {
            llWlNum.setVisibility(View.GONE);
        } else {
            llWlNum.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.llBack})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.llBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind also runs in initViews; this second bind looks up the same ids and
        // assigns the same fields again.
        ButterKnife.bind(this);

    }

    @Override
    public void onRefresh() {
        // Reruns the whole load with the tradeNo read at start, including the empty-number check.
        loadData();
    }
}
