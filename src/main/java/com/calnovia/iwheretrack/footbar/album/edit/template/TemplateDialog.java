/*
 * Shows a full-screen dialog with share, buy and close actions, which pass clicks on to a
 * Callback. Share opens a share dialog that is created lazily and reused, showing the current page
 * selection. setPageSelectResult and setCloudStoragePaySuccess are passed on to that share dialog
 * only once it exists. Dismissing this dialog dismisses the share dialog too.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class TemplateDialog extends AppBaseDialog {
    private Callback mCallback;
    /**
     * Holds page numbers 1 and 2 until setPageSelectResult replaces the list.
     */
    private List<Integer> selectIndex = new ArrayList<>();
    private TemplateShareDialog templateShareDialog;

    public TemplateDialog(Context context) {
        super(context);
        setFullScreenSize(true, true);
        selectIndex.add(1);
        selectIndex.add(2);
    }

    @Override
    protected void initView() {
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.tv_buyIt).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        View dialogRoot = findViewById(R.id.dialogRoot);
        ViewGroup.LayoutParams layoutParams = dialogRoot.getLayoutParams();
        // The height follows the laid-out width at a ratio of 688 to 559; for example, a width of
        // 559 px gives a height of 688 px.
        layoutParams.height = (int) (layoutParams.width * (688f / 559f));
        dialogRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (templateShareDialog != null) {
            templateShareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.share:
                // The callback is attached only when the share dialog is first created, so a
                // setCallback call made after that does not reach it.
                if (templateShareDialog == null) {
                    templateShareDialog = new TemplateShareDialog(getContext());
                    if (mCallback != null) {
                        templateShareDialog.setCallback(mCallback);
                    }
                }

                // The current selection is passed on every show, so a selection changed while the
                // share dialog was hidden is still used.
                templateShareDialog.show(selectIndex);
                break;
            case R.id.tv_buyIt:
                if (mCallback != null) {
                    mCallback.buyIt();
                }
                break;
        }
    }

    public void setPageSelectResult(List<Integer> selectIndex) {
        // The caller's list is stored directly, and the same list is handed to an existing share
        // dialog.
        this.selectIndex = selectIndex;
        if (templateShareDialog != null) {
            templateShareDialog.setSelectIndex(this.selectIndex);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * With no share dialog created yet, the payment notice is dropped.
     */
    public void setCloudStoragePaySuccess() {
        if (templateShareDialog != null) {
            templateShareDialog.setCloudStoragePaySuccess();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template;
    }

    /**
     * Extending the share dialog's callback lets one object serve both dialogs, since mCallback is
     * also handed to the share dialog.
     */
    public interface Callback extends TemplateShareDialog.Callback {
        void buyIt();
    }
}
