/*
 * Shows an album preview before purchase and sends the user to the buy screen with a chosen
 * edition. Launch extras supply the preview info, the request params, an id-to-path map of photos
 * not yet uploaded, or an existing share id. loadData fills the summary text and the banner, while
 * initVariables fetches prices that showPrice uses to label and reveal the edition radio buttons.
 * Confirming calls directGoBuy at once when a share id exists; otherwise UploadUrlDialog uploads
 * the photos, its callbacks rewrite params and request a new share id, and directGoBuy then opens
 * AlbumBuyActivity. A successful buy result or a BusEvent of type 1 closes this screen.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.Helper;
import com.calnovia.iwheretrack.footbar.album.edit.digital.AlbumDigitalFragment;
import com.calnovia.iwheretrack.footbar.album.edit.template.AlbumTemplateFragment;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumResponse;
import com.calnovia.iwheretrack.footbar.common.bean.Price;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.PreviewInfo;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.net.NetSender;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumBuyEntranceActivity extends AppBaseActivity implements UploadUrlDialog.IUploadCallback{
    private static final String KEY_PREVIEW_INFO = "previewInfo";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_ID_PATH_MAP = "idPathMap";
    private static final String KEY_SHARE_ID = "shareId";
    /**
     * Request code for AlbumBuyActivity; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_BUY = 0x189;
    private static final String TAG = "AlbumBuyEntranceActivity";

    @BindView(R.id.banner_preview)
    Banner previewBanner;
    @BindView(R.id.tv_albumInfo)
    TextView tvAlbumInfo;
    @BindView(R.id.rgHardType)
    RadioButton rgHardType;
    @BindView(R.id.rgSoftType)
    RadioButton rgSoftType;
    @BindView(R.id.rgDigitalType)
    RadioButton rgDigitalType;
    @BindView(R.id.typeRg)
    RadioGroup rg;

    private PreviewInfo previewInfo;
    private HashMap<String, String> params; //后台请求参数
    private HashMap<String, String> idPathMap; //未上传图片的id-path映射
    private String shareId;//分享id
    /**
     * Created on the first confirm without a share id and reused on later taps; this activity
     * receives its upload callbacks.
     */
    private UploadUrlDialog mUploadUrlDialog;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album_preview);
        ButterKnife.bind(this);
        setAppTitle("预览");
        setAppTitleBack();
        // Only set when launched through the start overload that takes a share id; an empty value
        // sends onClick down the upload path.
        shareId = getIntent().getStringExtra(KEY_SHARE_ID);
        // Paired with unregister in onDestroy so onEvent stops receiving events once the screen is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getProgressNotifyText() {
        return null;
    }

    @Override
    protected void initVariables() {
        // Hidden again in both callbacks, before prices are shown or the error is handled.
        showLoadingDialog();
        Helper.loadPrice(new DataCallback<List<Price>>() {
            @Override
            public void onDataSuccess(List<Price> data) {
                hideLoadingDialog();
                showPrice(data);
            }

            @Override
            public void onDataFailed(int errCode, String msg) {
                hideLoadingDialog();
                ErrorHandler.handlerError(errCode, msg);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        //获取参数
        previewInfo = getIntent().getParcelableExtra(KEY_PREVIEW_INFO);
        params = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_PARAMS);
        idPathMap = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_ID_PATH_MAP);
        // With no preview info passed, the summary text and banner are left as the layout sets
        // them.
        if(previewInfo != null){
            int count = previewInfo.getPhotoCount();
            // Type "001" shows page count and photo count, "002" only the photo count; any other
            // type leaves the summary text untouched but still plays the banner.
            switch (previewInfo.getType()){
                case "001":
                    int pageCount = previewInfo.getPageCount();
                    tvAlbumInfo.setText(String.format(Locale.CHINA, getString(R.string.format_buy_entrance_2), pageCount, count));
                    break;
                case "002":
                    tvAlbumInfo.setText(String.format(Locale.CHINA, getString(R.string.format_buy_entrance_1), count));
                    break;
            }
            playPreview(previewInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful purchase closes this screen; any other result keeps the user here to
        // choose again.
        if(requestCode == REQUEST_BUY && resultCode == RESULT_OK){
            //购买成功，finish自己
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.tv_confirmBuy})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirmBuy) {
            // A non-empty share id skips both the photo upload and the share id request.
            if (!TextUtils.isEmpty(shareId)) {
                //如果分享id不为空，说明立即购买
                directGoBuy(shareId);
            } else {
                //如果分享id为空，先上传图片再生成购买权限
                if (mUploadUrlDialog == null) {
                    mUploadUrlDialog = new UploadUrlDialog(this, this);
                }
                // Completion comes back through uploadSuccess, uploadFailed or
                // noPhotoNeedToUpload, and the banner is paused while the upload runs.
                mUploadUrlDialog.startUpload(idPathMap,
                        false);
                if (previewBanner != null) {
                    previewBanner.stopAutoPlay();
                }
            }
        }
    }

    @Override
    public void uploadSuccess(Map<String, String> map) {
        if (previewBanner != null) {
            previewBanner.startAutoPlay();
        }
        //更改params，重新上传表单
        if(TextUtils.equals(previewInfo.getType(), "001")){
            params = AlbumTemplateFragment.fixParamsAfterUpload(params);
        }else{
            params = AlbumDigitalFragment.fixParamsAfterUpload(params);
        }
        generateBuyIdThenGoBuy();
    }

    @Subscribe
    public void onEvent(BusEvent event){
        // Events of any other type are ignored.
        if(event.type == 1){
            finish();
        }
    }

    @Override
    public void uploadFailed() {
        ToastUtil.showToastShort("图片上传失败");
    }

    @Override
    public void noPhotoNeedToUpload() {
        generateBuyIdThenGoBuy();
    }

    private void showPrice(List<Price> data) {
        // Each edition reads two prices from the list by index; the first of each pair goes to
        // createPriceMsg as the struck-through original and the second as the current price, so
        // digital shows index 0 against 3, hard 1 against 4 and soft 2 against 5.
        float digitalLocalPrice = Price.getPrice(3, data);
        float digitalNetPrice = Price.getPrice(0, data);

        float templateNetSoftPrice = Price.getPrice(2, data);
        float templateNetHardPrice = Price.getPrice(1, data);
        float templateLocalSoftPrice = Price.getPrice(5, data);
        float templateLocaHardPrice = Price.getPrice(4, data);

        SpannableString stringDigital = createPriceMsg("智能电子屏版", digitalLocalPrice, digitalNetPrice);
        rgDigitalType.setText(stringDigital);

        SpannableString stringHard = createPriceMsg("硬皮精装版", templateLocaHardPrice, templateNetHardPrice);
        rgHardType.setText(stringHard);

        SpannableString stringSoft = createPriceMsg("软皮简装版", templateLocalSoftPrice, templateNetSoftPrice);
        rgSoftType.setText(stringSoft);

        // Buttons are only revealed and checked when previewInfo is already set; "002" offers just
        // the digital edition, and every other type offers hard and soft with hard preselected.
        if(previewInfo != null){
            if(TextUtils.equals(previewInfo.getType(), "002")){
                rgDigitalType.setVisibility(View.VISIBLE);
                rgDigitalType.setChecked(true);
            }else{
                rgHardType.setVisibility(View.VISIBLE);
                rgHardType.setChecked(true);
                rgSoftType.setVisibility(View.VISIBLE);
            }
        }
    }

    private void playPreview(PreviewInfo previewInfo) {
        // Nothing is set on the banner when ParamChecker reports the returned image array empty.
        String[] preIcon = Helper.getPreIcon(this, previewInfo);
        if(!ParamChecker.isEmpty(preIcon)){
            previewBanner.setImages(Arrays.asList(preIcon))
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // Paths that are not strings are skipped and nothing is loaded for
                            // them.
                            if(path != null && path instanceof String){
                                // CENTER_INSIDE keeps the whole preview page visible without
                                // cropping.
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                GlideUtil.load(imageView, (String)path);
                            }
                        }
                    })
                    .setBannerStyle(1)
                    .start();
        }
    }

    /**
     * 发送请求，生成购买权限，然后跳到下一个页面
     */
    private void generateBuyIdThenGoBuy() {
        // Hidden again in both callbacks before any navigation or error handling.
        showLoadingDialog();
        NetSender.OnRequestBack onRequestBack = new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                L.v(TAG, "post onSuccess:" + data);

                // Reads the reply's "data" field as an AlbumResponse, whose id becomes the share
                // id passed to directGoBuy.
                AlbumResponse response = JsonToBean.getObject(data, "data", AlbumResponse.class);
                if(response != null){
                    String mShareId = response.getId();
                    // An empty id counts as a server error and stops before the buy screen opens.
                    if(TextUtils.isEmpty(mShareId)){
                        ToastUtil.showToastShort("服务器异常，请稍后重试");
                        return;
                    }
                    directGoBuy(mShareId);
                }else{
                    // A reply without a parsable "data" object goes to ErrorHandler as raw text.
                    ErrorHandler.handlerError(data);
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // Failure only hides the dialog; no message is shown and the user stays on this
                // screen.
                hideLoadingDialog();
                L.v(TAG, "post onFail");
            }
        };
        N.post(params, "https://www.albumapp.example//travel-photos/zj/shareAndCustomTracks",
                onRequestBack);
    }

    private void directGoBuy(String shareId) {
        // Returns -1 when nothing is checked; that matches no case and leaves selected at 0, the
        // same value the digital button gives.
        int id = rg.getCheckedRadioButtonId();
        int selected = 0;
        switch (id){
            case R.id.rgSoftType:
                // These values equal the current-price index showPrice reads for each button: soft
                // 2, hard 1, digital 0.
                selected = 2;
                break;
            case R.id.rgHardType:
                selected = 1;
                break;
            case R.id.rgDigitalType:
                selected = 0;
                break;
        }
        // Started for result with REQUEST_BUY so onActivityResult can close this screen after a
        // successful purchase.
        AlbumBuyActivity.start(this, REQUEST_BUY, selected, previewInfo.getTitle(), shareId);
    }


    /**
     * Entry for a new album: no share id is passed, so confirming uploads the photos in idPathMap
     * and then requests a share id using params.
     */
    public static void start(Activity activity, int requestCode, PreviewInfo previewInfo , HashMap<String, String> params
            , HashMap<String, String> idPathMap){
        Intent intent = new Intent(activity, AlbumBuyEntranceActivity.class);
        intent.putExtra(KEY_PREVIEW_INFO, previewInfo);
        intent.putExtra(KEY_PARAMS , params);
        intent.putExtra(KEY_ID_PATH_MAP , idPathMap);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Entry for an album that already has a share id; params and idPathMap stay null, so only the
     * direct buy path is used.
     */
    public static void start(Activity activity, int requestCode, PreviewInfo previewInfo, String shareId){
        Intent intent = new Intent(activity, AlbumBuyEntranceActivity.class);
        intent.putExtra(KEY_PREVIEW_INFO, previewInfo);
        intent.putExtra(KEY_SHARE_ID , shareId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 创建带有样式的价格文字
     */
    private static SpannableString createPriceMsg(String prefix, float origin, float cur) {
        // Example: prefix "硬皮精装版", cur 199 and origin 299 give "硬皮精装版 199元 原价：299"; %.0f rounds,
        // so 199.5 shows as 200.
        String oriText = String.format(prefix + " %.0f元 原价：%.0f", cur, origin);
        SpannableString spannableString = new SpannableString(oriText);

        AbsoluteSizeSpan big = new AbsoluteSizeSpan(34);
        AbsoluteSizeSpan small = new AbsoluteSizeSpan(30);
        //设置字体大小
        spannableString.setSpan(big, 0, oriText.indexOf("元"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(small, oriText.indexOf("元"), oriText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#ff5938"));
        //设置字体颜色
        spannableString.setSpan(black, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(orange, prefix.length(), oriText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置中划线
        spannableString.setSpan(new StrikethroughSpan(), oriText.indexOf("原"), oriText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

}
