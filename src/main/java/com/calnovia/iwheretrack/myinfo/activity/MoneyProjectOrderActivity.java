/*
 * Order-filling screen for a paid trip item. It reads the journey id, team number and a JSON price
 * string from the launching Intent, and lets the user step adult and child counts up or down,
 * keeping a name-and-phone row in a contact list for each step. Each count change recomputes the
 * total as adult price times adult count plus child price times child count, shown with two
 * decimals. A bottom dialog summarises prices, counts and total. The charge button validates each
 * contact row, then passes counts, total, price data and a JSON member list to the payment screen
 * and closes this one. initViews relies on the formatter and prices set up in initVariables.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.been.PayItemBean;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * package: com.calnovia.iwheretrack.myinfo.activity
 * describe:金钱领取填写订单页面
 */

public class MoneyProjectOrderActivity extends BaseActivity{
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
    @BindView(R.id.tt)
    TextView tt;
    @BindView(R.id.cc)
    TextView cc;
    @BindView(R.id.mm)
    TextView mm;
    @BindView(R.id.tv_adlut_money)
    TextView tvAdlutMoney;
    @BindView(R.id.iv_adult_sub)
    ImageView ivAdultSub;
    @BindView(R.id.tv_adult_num)
    TextView tvAdultNum;
    @BindView(R.id.iv_adult_add)
    ImageView ivAdultAdd;
    @BindView(R.id.cc1)
    TextView cc1;
    @BindView(R.id.mm1)
    TextView mm1;
    @BindView(R.id.tv_child_money)
    TextView tvChildMoney;
    @BindView(R.id.iv_child_sub)
    ImageView ivChildSub;
    @BindView(R.id.tv_child_num)
    TextView tvChildNum;
    @BindView(R.id.iv_child_add)
    ImageView ivChildAdd;
    @BindView(R.id.ll_contactInfo)
    LinearLayout llContactInfo;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_goCharge)
    TextView tvGoCharge;
    /**
     * Current adult count shown in tvAdultNum; addOrSub keeps it at zero or above and uses it with
     * the child count to compute the total.
     */
    private int nowAdultCount = 0;
    private int lastAdultCount = 0;
    private int nowChildCount = 0;
    private int lastChildCount = 0;
    /**
     * Created on the first showDialog call and reused afterwards.
     */
    private ShowOnBottomDialog bottomDialog;
    /**
     * Unit prices parsed from the "data" extra; they are multiplied by the counts to get the
     * total.
     */
    float priceAdlut;
    float pricechild;
    /**
     * Formats amounts to exactly two decimals, so 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat;

    /**
     * Raw JSON from the launching Intent, forwarded unchanged to the payment screen under "data".
     */
    String dataString;
    PayItemBean bean;
    String journeryId;
    String teamNum;

    /**
     * Reads the extras "journeyId", "teamNum" and "data", and parses adultUnitPrice and
     * childUnitPrice from the data JSON through JsonTools. An empty journey id shows an error
     * toast and finishes the activity.
     */
    @Override
    protected void initVariables() {
        decimalFormat = new DecimalFormat("0.00");
        journeryId = getIntent().getStringExtra("journeyId");
        teamNum = getIntent().getStringExtra("teamNum");
        dataString = getIntent().getStringExtra("data");
        JSONObject jsonObject = JsonTools.getJSONObject(dataString);
        priceAdlut = JsonTools.getFloat(jsonObject,"adultUnitPrice");
        pricechild = JsonTools.getFloat(jsonObject,"childUnitPrice");
        if (TextUtils.isEmpty(journeryId)){
            showToast("数据错误");
            finish();
        }
    }

    /**
     * Inflates the layout, binds the views and writes the unit prices with a ￥ prefix, so a price
     * of 88 shows as "￥88.00".
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_money_project_order);
        ButterKnife.bind(this);
        tvTitle.setText("订单填写");
        tvChildNum.addTextChangedListener(textWatcher);
        tvAdultNum.addTextChangedListener(textWatcher);
        tvChildMoney.setText("￥"+decimalFormat.format(pricechild));
        tvAdlutMoney.setText("￥"+decimalFormat.format(priceAdlut));
    }

    /**
     * Requests the single pay item for this team number and journey id. The callback parses the
     * reply with fastjson into PayItemBean; a null result shows an error toast and closes the
     * screen.
     */
    @Override
    protected void loadData() {
        Net.getInstance().getSinglePayItem(teamNum, journeryId, new Net.CallBackString() {
            @Override
            public void back(String backJsonData) {
                bean = JSON.parseObject(backJsonData,PayItemBean.class);
                if (bean == null){
                    showToast("数据错误");
                    finish();
                }
            }
        });
    }
    /**
     * Routes each bound click: the four plus and minus buttons map to addOrSub(isAdd, isChild),
     * the content text opens the summary dialog and the charge text starts payment.
     */
    @OnClick({R.id.llBack, R.id.iv_adult_sub, R.id.iv_adult_add, R.id.iv_child_sub, R.id.iv_child_add, R.id.tv_content, R.id.tv_goCharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.iv_adult_sub:
                addOrSub(false,false);
                break;
            case R.id.iv_adult_add:
                addOrSub(true,false);
                break;
            case R.id.iv_child_sub:
                addOrSub(false,true);
                break;
            case R.id.iv_child_add:
                addOrSub(true,true);
                break;
            case R.id.tv_content:
                showDialog();
                break;
            case R.id.tv_goCharge:
                pay();
                break;
        }
    }

    /**
     * 支付
     */
    private void pay() {
        // The Intent is filled before validation. pay_price is the raw text of tvMoney, such as
        // "130.00", with no currency sign.
        Intent intent = new Intent();
        intent.setClass(this,MoneyProjectPayActivity.class);
        intent.putExtra("pay_price",tvMoney.getText().toString());
        intent.putExtra("data",dataString);
        intent.putExtra("adultCount",tvAdultNum.getText().toString());
        intent.putExtra("childCount",tvChildNum.getText().toString());
       // With zero adults and zero children the method stops after a toast, and the prepared
       // Intent is dropped.
       if (nowAdultCount==0 && nowChildCount==0){
           showToast("不能少于1份");
           return;
       }
        // Rows are checked in order. The first empty name, empty phone or phone rejected by
        // StringUtils.checkPhoneNumber gets an error mark on its field and ends the method, so
        // nothing launches until every row passes.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < llContactInfo.getChildCount(); i++) {
            View child = llContactInfo.getChildAt(i);
            TextView ed_name = child.findViewById(R.id.ed_name);
            TextView ed_phone = child.findViewById(R.id.ed_Phone);
            if (TextUtils.isEmpty(ed_name.getText())){
                ed_name.setError("不能为空");
                return;
            }
            if (TextUtils.isEmpty(ed_phone.getText())){
                ed_phone.setError("不能为空");
                return;
            }
            if (!StringUtils.checkPhoneNumber(ed_phone.getText().toString())) {
                ed_phone.setError("电话号码格式不正确");
                return;
            }
            // Each valid row becomes an object with "userName" and "contact"; the put calls
            // declare JSONException, which is only printed here.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName",ed_name.getText().toString());
                jsonObject.put("contact",ed_phone.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
         // Sent as the JSON array text, one object per contact row, in row order.
         intent.putExtra("members",jsonArray.toString());
        startActivity(intent);
        // Closing after the launch means Back from the payment screen does not return here.
        finish();
    }

    /**
     * 点击加号和减号
     * @param isAdd  true-加 false-减
     * @param isChild true-儿童 false-成人
     */
    private void addOrSub(boolean isAdd, boolean isChild) {
        // Each increment inflates one contact row with no parent and appends it, and it re-enables
        // the matching minus button.
        if (isAdd){
            View item_contacs_namephone = LayoutInflater.from(this).inflate(R.layout.item_contacs_namephone,null);
            llContactInfo.addView(item_contacs_namephone);
            if (isChild){
                ivChildSub.setEnabled(true);
                ivChildSub.setBackgroundResource(R.mipmap.icon_num_sub_able);
                lastChildCount = nowChildCount;
                nowChildCount++;
                tvChildNum.setText(nowChildCount+"");
            }else {
                ivAdultSub.setEnabled(true);
                ivAdultSub.setBackgroundResource(R.mipmap.icon_num_sub_able);
                lastAdultCount = nowAdultCount;
                nowAdultCount++;
                tvAdultNum.setText(nowAdultCount+"");
            }

        }else {
            if (isChild){
                // A decrement only changes the count when it is above zero.
                if (nowChildCount>0){
                    lastChildCount = nowChildCount;
                    nowChildCount--;
                    tvChildNum.setText(nowChildCount+"");
                    // When the count reaches zero, the minus button is disabled with its greyed
                    // image and the last contact row is removed. The total is recomputed here and
                    // the method returns early, so the shared removal below cannot drop a second
                    // row.
                    if (nowChildCount<=0){
                        ivChildSub.setEnabled(false);
                        ivChildSub.setBackgroundResource(R.mipmap.icon_num_sub_enable);
                        nowChildCount = 0;
                        if (llContactInfo.getChildCount()>0){
                          llContactInfo.removeView(  llContactInfo.getChildAt(llContactInfo.getChildCount()-1));
                        }
                        float sumOther = priceAdlut*nowAdultCount + pricechild*nowChildCount;
                        String formartNum = decimalFormat.format(sumOther);
                        tvMoney.setText(formartNum);
                        return;
                    }
                }

            }else {
                if (nowAdultCount>0){
                    lastAdultCount = nowAdultCount;
                    nowAdultCount--;
                    tvAdultNum.setText(nowAdultCount+"");
                    if (nowAdultCount<=0){
                        ivAdultSub.setEnabled(false);
                        ivAdultSub.setBackgroundResource(R.mipmap.icon_num_sub_enable);
                        nowAdultCount = 0;
                        if (llContactInfo.getChildCount()>0){
                            llContactInfo.removeView(  llContactInfo.getChildAt(llContactInfo.getChildCount()-1));
                        }
                        float sumOther = priceAdlut*nowAdultCount + pricechild*nowChildCount;
                        String formartNum = decimalFormat.format(sumOther);
                        tvMoney.setText(formartNum);
                        return;
                    }
                }
            }

            // Reached by any subtraction that did not return early; it drops the last contact row
            // if one exists.
            if (llContactInfo.getChildCount()>0){
                llContactInfo.removeView(  llContactInfo.getChildAt(llContactInfo.getChildCount()-1));
            }
        }
        // Example: adult price 50, child price 30, 2 adults and 1 child give 50*2 + 30*1 = 130,
        // displayed as "130.00" without the ￥ prefix used by the price labels.
        float sumOther = priceAdlut*nowAdultCount + pricechild*nowChildCount;
        String formartNum = decimalFormat.format(sumOther);
        tvMoney.setText(formartNum);

    }

    /**
     * 显示数据
     */
    private void showDialog() {
        // The dialog is built once, and its text views are refreshed on every show.
        if (bottomDialog==null){
            bottomDialog = creatDialog(R.layout.item_order_detail,null,null,Gravity.BOTTOM);
        }
        View showView = bottomDialog.getShowView();
        TextView tv_unit_price = showView.findViewById(R.id.tv_unit_price);
        TextView tv_num = showView.findViewById(R.id.tv_num);
        TextView tv_all_money = showView.findViewById(R.id.tv_all_money);
        tv_all_money.setText(tvMoney.getText().toString());
        tv_num.setText("成人："+nowAdultCount+"  儿童："+nowChildCount);
        // Prices are printed as plain float text, so 50 appears as "50.0", unlike the two-decimal
        // total.
        tv_unit_price.setText("成人："+priceAdlut+"元/人  儿童："+pricechild+"元/人");
        bottomDialog.show();
    }

    /**
     * All three callbacks are empty, so registering it on the count views in initViews adds no
     * behaviour when their text changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Binds this activity's annotated views after the base class onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
