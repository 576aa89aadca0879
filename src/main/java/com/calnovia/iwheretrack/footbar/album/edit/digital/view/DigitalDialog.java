/*
 * Shows a fixed-ratio dialog with share, buy and close actions, and opens a second share dialog on
 * demand. The share dialog is created on the first share tap, given this dialog's callback and
 * reused afterwards. Dismissing this dialog also dismisses it, and a payment success notice
 * reaches it only if it already exists.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;

public class DigitalDialog extends AppBaseDialog {

    private DigitalShareDialog digitalShareDialog;
    private Callback mCallback;

    /**
     * Extends the share dialog's callback so one object can handle the events of both dialogs.
     */
    public interface Callback extends DigitalShareDialog.Callback {
        void buyIt();
    }

    public DigitalDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The window width takes the screen height and the height takes the screen width, swapping
        // the two dimensions.
        params.width = ScreenUtil.getScreenHeight(getContext());
        params.height = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_digital;
    }

    @Override
    protected void initView() {
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.tv_buyIt).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        View dialogRoot = findViewById(R.id.dialogRoot);

        ViewGroup.LayoutParams layoutParams = dialogRoot.getLayoutParams();
        // Width follows the layout height at a fixed ratio; a height of 400 px gives 614 px after
        // truncation.
        layoutParams.width = (int) (layoutParams.height * 1.5355731f);
        dialogRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (digitalShareDialog != null) {
            digitalShareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                if (digitalShareDialog == null) {
                    digitalShareDialog = new DigitalShareDialog(getContext());
                    // The callback is handed over only at creation, so a callback set after the
                    // first share tap does not reach the share dialog.
                    if (mCallback != null) {
                        digitalShareDialog.setCallback(mCallback);
                    }
                }
                digitalShareDialog.show();
                break;
            case R.id.tv_buyIt:
                if (mCallback != null) {
                    mCallback.buyIt();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setCloudStoragePaySuccess() {
        if (digitalShareDialog != null) {
            digitalShareDialog.setCloudStoragePaySuccess();
        }
    }
}
