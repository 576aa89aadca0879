/*
 * Shows the result of a submitted order. initViews sets the layout, binds the views and titles the
 * screen, and loadData fetches the trade named by the "tradeNo" intent extra and fills one of two
 * info panels. When the response carries both a consignee and a phone, info1 shows the recipient,
 * address and order number; otherwise info0 shows only the order number. The back area closes the
 * screen.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.net.Net;

import org.json.JSONObject;

public class CommitSuccessActivity extends BaseActivity{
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
    @BindView(R.id.tv_album)
    ImageView tvAlbum;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    @BindView(R.id.info0)
    LinearLayout info0;
    @BindView(R.id.tv_order_num0)
    TextView tvOrderNum0;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.info1)
    LinearLayout info1;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_commit_success);
        // Binding must follow setContentView because the generated binding searches the window's
        // decor view for each required id.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.commit_success);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        String orderNum = getIntent().getStringExtra("tradeNo");
        // An absent or empty tradeNo skips the request, leaving the views as the layout defines
        // them.
        if (!TextUtils.isEmpty(orderNum)){
            Net.getInstance().getFootmarkTradeDetail(orderNum, new Net.CallBackString() {
                @Override
                public void back(String result) {
                    JSONObject object = JsonTools.getJSONObject(result);
                    // Any server_status other than 200 leaves both panels and the album name
                    // untouched.
                    if (200 == JsonTools.getInt(object, "server_status")) {
                        tvAlbumName.setText(getResources().getString(R.string.order_album_name2, JsonTools.getString(object, "footmarkTitle")));
                        String consignee = JsonTools.getString(object, "consignee");
                        String phone = JsonTools.getString(object, "phone");
                        // Both fields must hold real values; if either is missing or is the text
                        // "null", the screen falls back to the panel that shows only the order
                        // number.
                        if (!isNullString(consignee) && !isNullString(phone)){
                            info0.setVisibility(View.GONE);
                            info1.setVisibility(View.VISIBLE);
                            tvConsignee.setText(consignee);
                            tvPhoneNum.setText(JsonTools.getString(object, "phone"));
                            // The four address parts are joined with no separator, so "A", "B",
                            // "C", "D" display as "ABCD".
                            tvAddress.setText(JsonTools.getString(object, "province") + JsonTools.getString(object, "city") +
                                    JsonTools.getString(object, "district") +JsonTools.getString(object, "address"));
                            tvOrderNum.setText(JsonTools.getString(object, "tradeNo"));
                        } else {
                            info0.setVisibility(View.VISIBLE);
                            info1.setVisibility(View.GONE);
                            tvOrderNum0.setText(JsonTools.getString(object, "tradeNo"));
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns true for null, for empty, or for any letter case of "null" with surrounding spaces.
     * For example, " NULL " returns true while "n" returns false.
     */
    private boolean isNullString(String string) {
        return TextUtils.isEmpty(string) || "null".equalsIgnoreCase(string.trim());
    }


    /**
     * The generated binding calls this through a debouncing listener on the llBack view.
     */
    @OnClick(R.id.llBack)
    public void onViewClicked() {
        finish();
    }
}
