/*
 * A dialog with one text field for editing a share title. show(String, Callback) stores the
 * default title and callback, fills the field if the view already exists, and opens the dialog.
 * The confirm button passes the current text to the callback and then dismisses.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;

public class DialogTitleInput extends AppBaseDialog {
    private EditText shareTitle;
    private String defaultTitle;
    private Callback callback;
    public interface Callback {
        void onConfirm(String title);
    }
    DialogTitleInput(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        shareTitle = findViewById(R.id.shareTitle);
        // The first show call can reach showUI before the views exist, when shareTitle is still
        // null, so the stored defaultTitle is applied again here once the field has been found.
        showUI(defaultTitle);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A callback is only set through show(String, Callback), so the dialog must be opened that
        // way before confirm is pressed.
        callback.onConfirm(shareTitle.getText().toString());
        dismiss();
    }

    public void show(String defaultTitle, Callback callback){
        this.defaultTitle = defaultTitle;
        this.callback = callback;
        showUI(defaultTitle);
        show();
    }
    private void showUI(String title) {
        if (shareTitle == null){
            return;
        }
        shareTitle.setText(title);
        if (!TextUtils.isEmpty(title)){
            // The cursor is placed after the last character. An empty or null title skips this
            // step.
            shareTitle.setSelection(title.length());
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_express_share_title;
    }
}
