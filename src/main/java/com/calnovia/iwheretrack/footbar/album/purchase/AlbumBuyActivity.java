/*
 * Runs the order form for buying printed albums of a footmark. It reads the book type, title and
 * id that start put in the launching intent, shows a cover and title, then sends a price request
 * and a last-address request whose callbacks each refresh the screen through updateUI. The
 * quantity buttons and the address editor change mAlbumCount and mAddress, and confirming checks
 * both, posts an order request and opens AlbumPayActivity with the returned trade number. An OK
 * payment result or a bus event of type 1 finishes the screen, and the EventBus registration made
 * in initViews is released in onDestroy.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.Helper;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.Price;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.calnovia.net.NetSender;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AlbumBuyActivity extends AppBaseActivity {

    /**
     * Request code for AddAddressActivity; an OK result with it is copied field by field into
     * mAddress.
     */
    private static final int REQUEST_ADD_ADDRESS = 0;

    /**
     * Quantity, kept at 1 or more by the minus button; multiplied by mUnitPrice for both the shown
     * total and the amount passed to payment.
     */
    private int mAlbumCount = 1;
    /**
     * Extra keys written by start and read back in initViews and createTradeNoRequestParams.
     */
    private static final String KEY_TYPE = "bookType";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ID = "id";
    /**
     * Request code for AlbumPayActivity; an OK result with it passes RESULT_OK back to this
     * screen's caller and closes it.
     */
    private static final int REQUEST_PAY = 1305;

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_originPrice)
    TextView tvOriginPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_albumCount)
    TextView tvAlbumCount;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;

    /**
     * -1 means no unit price yet: updateUI skips the price texts and isParamValid refuses to order
     * while it holds.
     */
    private float mUnitPrice = -1;
    /**
     * Stays null until the last-address reply is parsed or the user opens the address editor.
     */
    private AddAddressActivity.Address mAddress;
    @Price.Type private int bookType;
    private String title;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album_buy);
        ButterKnife.bind(this);

        setAppTitleBack();
        setAppTitle("填写订单");

        // A missing extra reads as type 0, which selects cover template "002"; every other type
        // uses "001".
        bookType = getIntent().getIntExtra(KEY_TYPE, 0);
        String templateCode = bookType == 0 ? "002" : "001";
        String imgUrl = Helper.getTemplateCover(this, templateCode);
        GlideUtil.load(ivCover, imgUrl,
                new ColorDrawable(Color.GRAY));

        title = getIntent().getStringExtra(KEY_TITLE);
        tvTitle.setText(title);

        // initVariables shows the dialog again for its own request, and each callback hides it
        // once its reply arrives.
        showLoadingDialog();
        Helper.loadPrice(new DataCallback<List<Price>>() {
            @Override
            public void onDataSuccess(List<Price> result) {
                hideLoadingDialog();
                handlePrice(result);
            }

            @Override
            public void onDataFailed(int code, String reason) {
                hideLoadingDialog();
                ToastUtil.showToastShort("网络异常,无法获取价格信息");
            }
        });

        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initVariables() {
        showLoadingDialog();
        Net.getInstance().getLastAddress(IApplication.getInstance().getCurrentUserId(),
                new Net.CallBackString() {
            @Override
            public void back(String result) {
                hideLoadingDialog();
                parseLastAddress(result);
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes, leaving the address and the screen
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_ADDRESS) {
            // mAddress is non-null here because the change-address click creates it before
            // launching the editor; the extra keys match the ones sent there.
            mAddress.consignee = data.getStringExtra("name");
            mAddress.phone = data.getStringExtra("phone");
            mAddress.province = data.getStringExtra("province");
            mAddress.city = data.getStringExtra("city");
            mAddress.county = data.getStringExtra("county");
            mAddress.address = data.getStringExtra("address");
            updateUI();
            return;
        }

        if (requestCode == REQUEST_PAY) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.rl_changeAddress, R.id.tv_confirmBuy, R.id.tv_minusAlbum,
            R.id.tv_plusAlbum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minusAlbum:
                mAlbumCount--;
                // Clamp at one: from 1, decrementing gives 0 and max restores 1. Plus has no upper
                // bound.
                mAlbumCount = Math.max(1, mAlbumCount);
                updateUI();
                break;
            case R.id.tv_plusAlbum:
                mAlbumCount++;
                updateUI();
                break;
            case R.id.rl_changeAddress:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // Ensures an object exists so the editor receives the current, possibly null,
                // fields instead of failing on a null address.
                if (mAddress == null) {
                    mAddress = new AddAddressActivity.Address();
                }
                intent.putExtra("name", mAddress.consignee);
                intent.putExtra("phone", mAddress.phone);
                intent.putExtra("province", mAddress.province);
                intent.putExtra("city", mAddress.city);
                intent.putExtra("county", mAddress.county);
                intent.putExtra("address", mAddress.address);
                startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                break;
            case R.id.tv_confirmBuy:
                confirmBuy();
                break;
        }
    }

    @Subscribe
    public void onEvent(BusEvent busEvent) {
        // Events of any other type are ignored.
        if (busEvent.type == 1) {
            finish();
        }
    }

    private void handlePrice(List<Price> priceList) {
        // The unit price comes from the entry for bookType, and the crossed-out original price
        // from entry 3, 4 or 5 for types 0, 1 or 2. Any other type yields -1 and leaves the
        // original price text as it was, though the strike-through flag is still added.
        mUnitPrice = Price.getPrice(bookType, priceList);
        float originPrice;
        switch (bookType) {
            case 0:
                originPrice = Price.getPrice(3, priceList);
                break;
            case 1:
                originPrice = Price.getPrice(4, priceList);
                break;
            case 2:
                originPrice = Price.getPrice(5, priceList);
                break;
            default:
                originPrice = -1;
        }

        if (originPrice != -1) {
            tvOriginPrice.setText(getPriceStr(originPrice));
        }
        tvOriginPrice.getPaint().setFlags(tvOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        updateUI();
    }

    private void parseLastAddress(String result) {
        if (mAddress == null) {
            mAddress = new AddAddressActivity.Address();
        }
        // On a failed reply mAddress stays an empty but non-null object, so isParamValid then
        // defers to the address's own check.
        if (ErrorHandler.isRequestSuccess(result)) {
            JSONObject object = JsonTools.getJSONObject(result);

            mAddress.consignee = StringUtils.fixNull(JsonTools.getString(object, "consignee"));
            mAddress.phone = StringUtils.fixNull(JsonTools.getString(object, "phone"));
            mAddress.province = StringUtils.fixNull(JsonTools.getString(object, "province"));
            mAddress.city = StringUtils.fixNull(JsonTools.getString(object, "city"));
            // The reply's "district" field is stored as county, the name the editor extras and
            // updateUI use.
            mAddress.county = StringUtils.fixNull(JsonTools.getString(object, "district"));
            mAddress.address = StringUtils.fixNull(JsonTools.getString(object, "address"));

            mAddress.checkProvinceAndCity();

            updateUI();
        } else {
            ErrorHandler.handlerError(result);
        }
    }

    /**
     * Price is checked before address; a present address must also pass its own validation, and
     * each failure shows a toast and returns false.
     */
    private boolean isParamValid() {
        if (mUnitPrice == -1) {
            ToastUtil.showToastShort("价格信息异常");
            return false;
        }

        if (mAddress != null) {
            return mAddress.isParamValid();
        }

        ToastUtil.showToastShort("请选择收货地址");
        return false;
    }

    /**
     * Example: 12.5 gives "￥ 12.50 元"; Locale.CHINA keeps the decimal point a dot whatever the
     * device locale.
     */
    static String getPriceStr(float price) {
        return String.format(Locale.CHINA, "￥ %.2f 元", price);
    }

    /**
     * Built from the screen's state at the moment of confirming; mAddress is non-null here because
     * confirmBuy first passes isParamValid.
     */
    private HashMap<String, String> createTradeNoRequestParams() {
        ParamBuilder paramBuilder = ParamBuilder.create();
        paramBuilder.put("userId", IApplication.getInstance().getCurrentUserId());
        paramBuilder.put("number", String.valueOf(mAlbumCount));
        paramBuilder.put("consignee", mAddress.consignee);
        paramBuilder.put("phone", mAddress.phone);
        paramBuilder.put("country", "中国");
        paramBuilder.put("province", mAddress.province);
        paramBuilder.put("city", mAddress.city);
        paramBuilder.put("district", mAddress.county);
        paramBuilder.put("address", mAddress.address);
        paramBuilder.put("footmarkId", getIntent().getStringExtra(KEY_ID));
        paramBuilder.put("footmarkTitle", title);
        paramBuilder.put("postalType", "1");
        // The server bookType merges types: 0 sends "0", while 1 and 2 both send "1" and are told
        // apart by paperBookType, which is left out for type 0.
        paramBuilder.put("bookType", bookType == 0 ? "0" : "1");
        paramBuilder.put("teamNum", "");
        int paperBookType;
        if (bookType == 2) {
            paperBookType = 2;
        } else if (bookType == 1) {
            paperBookType = 1;
        } else {
            paperBookType = -1;
        }

        if (paperBookType != -1) {
            paramBuilder.put("paperBookType", String.valueOf(paperBookType));
        }
        return paramBuilder.build();
    }


    private void updateUI() {
        // the price may arrive before the last address has been loaded
        if (mAddress != null) {
            tvName.setText(mAddress.consignee);
            tvPhone.setText(mAddress.phone);
            tvAddress.setText(mAddress.getTotalAddress());
        }
        tvAlbumCount.setText(String.valueOf(mAlbumCount));

        // Example: unit 39.9 with count 3 multiplies to about 119.7 and displays as "￥ 119.70 元".
        if (mUnitPrice != -1) {
            tvUnitPrice.setText(getPriceStr(mUnitPrice));
            tvTotalPrice.setText(getPriceStr(mUnitPrice * mAlbumCount));
        }
    }

    /**
     * A success reply yields a trade number that opens payment with REQUEST_PAY and amount unit
     * times count; a non-success reply shows a toast, and a transport failure goes to
     * ErrorHandler.
     */
    private void confirmBuy() {
        if (!isParamValid()) {
            return;
        }

        showLoadingDialog();
        N.post(createTradeNoRequestParams(), "https://www.photobook.example/travel-photos//pay/createFootmarkTradeNew",
                new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String content) {
                hideLoadingDialog();
                if (ErrorHandler.isRequestSuccess(content)) {
                    JSONObject object = JsonTools.getJSONObject(content);
                    String tradeNo = JsonTools.getString(object, "tradeNo");
                    AlbumPayActivity.start(
                            AlbumBuyActivity.this,
                            REQUEST_PAY,
                            tradeNo,
                            title + getString(R.string.payTitlePrefix),
                            mUnitPrice * mAlbumCount);
                } else {
                    showToast("无网络访问，请检查网络连接");
                }
            }

            @Override
            public void onFail(int errorCode, String exception) {
                hideLoadingDialog();
                ErrorHandler.handlerError(errorCode, exception);
            }
        });
    }

    /**
     * The caller gets RESULT_OK under requestCode only after the payment screen returns OK.
     */
    public static void start(Activity context, int requestCode, @Price.Type int type, String title,
                             String id) {
        Intent intent = new Intent(context, AlbumBuyActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }
}
