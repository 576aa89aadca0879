/*
 * Lets the user choose between sharing the current page and sharing the whole album, then passes
 * the tapped share target to a callback. On construction it sizes the window, binds the views and
 * asks the server whether cloud storage is paid. The answer sets isPayed, which gates whole-album
 * sharing and decides whether the pay button or the paid hint is shown. The check-box listener
 * keeps the two boxes from being checked together and stops the checked one from being unchecked.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseDialog;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

public class DigitalShareDialog extends AppBaseDialog {
    @BindView(R.id.sharePage)
    CheckBox sharePage;
    @BindView(R.id.shareAll)
    CheckBox shareAll;

    @BindView(R.id.pay)
    View payButton;

    @BindView(R.id.hintMsg)
    TextView hintMsg;

    private Callback mCallback;
    /**
     * Starts false and changes only on a successful status response; it drives updateUI and the
     * whole-album gate.
     */
    private boolean isPayed;

    public interface Callback {
        void onClickShareIcon(@IdRes int id, boolean shareAll);

        void requestCloudStoragePay();
    }

    DigitalShareDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Same swapped dimensions as DigitalDialog: width from the screen height, height from the
        // screen width.
        params.width = ScreenUtil.getScreenHeight(getContext());
        params.height = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);
        ButterKnife.bind(this);
        // Queries the payment status asynchronously; the UI is refreshed again when the reply
        // arrives.
        checkCloudStorageState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_digital_share;
    }

    @Override
    protected void initView() {
        updateUI();
        sharePage.setOnCheckedChangeListener(mCheckListener);
        shareAll.setOnCheckedChangeListener(mCheckListener);
        View dialogRoot = findViewById(R.id.dialogRoot);

        ViewGroup.LayoutParams layoutParams = dialogRoot.getLayoutParams();
        // Width follows the height at a fixed ratio; a 356 px height gives 620 px after
        // truncation.
        layoutParams.width = (int) (layoutParams.height * 1.7438202f);
        dialogRoot.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.tv_friend_circle, R.id.tv_weichat, R.id.tv_qq, R.id.tv_weiblog, R.id.tv_BDS, R.id.pay, R.id.iv_close})
    public void function(View view) {
        switch (view.getId()) {
            case R.id.tv_weiblog:
            case R.id.tv_qq:
            case R.id.tv_friend_circle:
            case R.id.tv_BDS:
            case R.id.tv_weichat:
                onClickShareIcon(view.getId());
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Payment itself is left to the callback; the status is checked again only when
            // setCloudStoragePaySuccess is called.
            case R.id.pay:
                if (mCallback != null) {
                    mCallback.requestCloudStoragePay();
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setCloudStoragePaySuccess() {
        // Instead of setting the flag directly, the status is fetched again from the server.
        checkCloudStorageState();
    }

    private void checkCloudStorageState() {
        // Posts the current user id; a successful response with state 1 marks storage as paid, and
        // a missing or other state marks it unpaid.
        N.post(ParamBuilder.create("userId", IApplication.getInstance().getCurrentUserId()).build(),
                "https://www.photoapp.example/travel-photos/user/getCloudStorageStatus", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                if (ErrorHandler.isRequestSuccess(response)) {
                    Integer state = JsonToBean.getInteger(response, "state");
                    // The null check keeps a missing state from being unboxed, which would throw.
                    isPayed = state != null && state == 1;
                }
                updateUI();
            }

            @Override
            public void onFail(int code, String reason) {
                // On failure isPayed keeps its previous value and the UI just reflects it.
                updateUI();
            }
        });
    }

    private void onClickShareIcon(@IdRes int id) {
        if (mCallback != null) {
            // A checked page box shares the current page; otherwise whole-album sharing needs
            // isPayed, and without it a toast asks the user to buy cloud storage first. With no
            // callback set, nothing happens.
            if (sharePage.isChecked()) {
                mCallback.onClickShareIcon(id, false);
            } else {
                if (isPayed) {
                    mCallback.onClickShareIcon(id, true);
                } else {
                    ToastUtil.showToastShort("请购买云存储服务再分享全册");
                }
            }
        }
    }

    private CheckBox.OnCheckedChangeListener mCheckListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.shareAll:
                    if (isChecked) {
                        // The listener is detached while the other box is unchecked, so that
                        // change does not re-enter this handler.
                        sharePage.setOnCheckedChangeListener(null);
                        sharePage.setChecked(false);
                        sharePage.setOnCheckedChangeListener(mCheckListener);
                    } else {
                        // Unchecking the checked box re-checks it, so clicking a checked box
                        // leaves it checked.
                        shareAll.setChecked(true);
                    }
                    break;
                case R.id.sharePage:
                    if (isChecked) {
                        shareAll.setOnCheckedChangeListener(null);
                        shareAll.setChecked(false);
                        shareAll.setOnCheckedChangeListener(mCheckListener);
                    } else {
                        sharePage.setChecked(true);
                    }
                    break;
            }
        }
    };

    private void updateUI() {
        if (isPayed) {
            payButton.setVisibility(View.GONE);
            hintMsg.setText(R.string.footprint_shareHint3_payed);
        } else {
            payButton.setVisibility(View.VISIBLE);
            hintMsg.setText(R.string.footprint_shareHint3_unPay);
        }
    }
}
