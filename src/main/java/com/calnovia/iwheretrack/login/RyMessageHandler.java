/*
 * Builds and shows centered dialogs on a BaseActivity through its creatDialog helper. It offers a
 * two-button confirm dialog, a left/right two-button variant, a one-button fallback that both
 * two-button methods use when the second label is empty, and an app-update prompt. Each method
 * fills the dialog's title and content views, hides any whose text is empty, and labels the
 * buttons. It returns the dialog so the caller keeps a handle on it, and the caller's listener
 * receives each clicked View.
 */
package com.calnovia.iwheretrack.login;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;

public class RyMessageHandler {

    /**
     * leftcontent labels the cancle button and centercontent labels the sure button. An empty
     * centercontent drops to the single-button layout labelled with leftcontent, so centercontent
     * "" with leftcontent "OK" gives one sure button reading OK.
     */
    public static ShowOnBottomDialog showDialog(BaseActivity activity, String leftcontent, String centercontent,
                                                String toptitle, String content, View.OnClickListener onClickListener) {

        if (TextUtils.isEmpty(centercontent)) {
            return showSingleBtnDialog(activity, leftcontent, toptitle, content, onClickListener);
        }

        // The ids sure, cancle and close go to creatDialog along with a wrapper that forwards the
        // clicked view, so onClickListener must be non-null on this path, unlike in
        // showSingleBtnDialog.
        ShowOnBottomDialog dialogone = activity.creatDialog(R.layout.item_dialog_sure_cancle
                , new int[]{R.id.sure, R.id.cancle, R.id.close}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(view);
                    }
                }
                , Gravity.CENTER, true);
        View view = dialogone.getShowView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Both text views are made visible first and hidden below only when their text is empty,
        // so an empty title with content "x" shows the content alone.
        tv_content.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        TextView sure = view.findViewById(R.id.sure);
        TextView cancle = view.findViewById(R.id.cancle);

        tv_title.setText(toptitle);
        tv_content.setText(content);
        sure.setText(centercontent);
        cancle.setText(leftcontent);

        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(toptitle)) {
            tv_title.setVisibility(View.GONE);
        }
        dialogone.show();
        return dialogone;
    }

    /**
     * Only sure and close are passed to creatDialog here, and the listener may be null, in which
     * case clicks reach no caller code.
     */
    private static ShowOnBottomDialog showSingleBtnDialog(BaseActivity activity, String leftcontent,
                                                          String toptitle, String content, View.OnClickListener listener) {
        ShowOnBottomDialog dialogone = activity.creatDialog(R.layout.item_dialog_sure
                , new int[]{R.id.sure, R.id.close}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                }
                , Gravity.CENTER, true);

        View view = dialogone.getShowView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        TextView sure = view.findViewById(R.id.sure);

        tv_title.setText(toptitle);
        tv_content.setText(content);
        // The single button takes leftcontent as its label, which is how the callers' left label
        // ends up on the sure button.
        sure.setText(leftcontent);

        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(toptitle)) {
            tv_title.setVisibility(View.GONE);
        }
        dialogone.show();
        return dialogone;
    }

    /**
     * A forceType of "3" selects the forced-update warning and any other value, including null,
     * selects the optional one; a null or empty updateContent shows as blank. Unlike the other
     * methods, this one returns the dialog without calling show().
     */
    public static ShowOnBottomDialog showAppUpdateDailog(BaseActivity activity, View.OnClickListener
            onClickListener, String updateContent, String forceType) {

        // This creatDialog call takes an extra false argument and passes the caller's listener
        // directly, with the ids of the go-update and after-say views.
        ShowOnBottomDialog dialogone = activity.creatDialog(R.layout.item_update_app
                , new int[]{R.id.tv_go_update, R.id.tv_after_say}, onClickListener, Gravity.CENTER, true, false);

        View view = dialogone.getShowView();
        TextView tv_after_say = view.findViewById(R.id.tv_after_say);
        TextView tvWarn = view.findViewById(R.id.tv_warn);
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);

        tvUpdateContent.setText(TextUtils.isEmpty(updateContent) ? "" : updateContent);
        tvWarn.setText("3".equals(forceType) ? R.string.update_warn_force : R.string.update_warn_not_force);

        //设置文字颜色
        tv_after_say.getPaint().setColor(Color.parseColor("#fd5f54"));
        //设置抗锯齿
        tv_after_say.getPaint().setAntiAlias(true);
        //添加下划线
        tv_after_say.getPaint().setFlags(tv_after_say.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The paint changes above apply to tv_after_say before the dialog is returned, and the
        // underline flag is OR-ed in so the anti-alias flag set just before it stays on.
        return dialogone;
    }

    /**
     * Works like showDialog but on the left/right layout: centercontent labels the right view and
     * leftcontent the left one, and an empty centercontent again falls back to
     * showSingleBtnDialog.
     */
    public static ShowOnBottomDialog showBtnsDialog(BaseActivity activity, String leftcontent, String centercontent,
                                                    String toptitle, String content, View.OnClickListener onClickListener) {

        if (TextUtils.isEmpty(centercontent)) {
            return showSingleBtnDialog(activity, leftcontent, toptitle, content, onClickListener);
        }

        ShowOnBottomDialog dialogone = activity.creatDialog(R.layout.item_dialog_left_right
                , new int[]{R.id.right, R.id.left, R.id.close}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(view);
                    }
                }
                , Gravity.CENTER, true);
        View view = dialogone.getShowView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        TextView sure = view.findViewById(R.id.right);
        TextView cancle = view.findViewById(R.id.left);

        tv_title.setText(toptitle);
        tv_content.setText(content);
        sure.setText(centercontent);
        cancle.setText(leftcontent);

        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(toptitle)) {
            tv_title.setVisibility(View.GONE);
        }
        // show() runs only after every text and visibility is set, so the dialog appears in its
        // final state.
        dialogone.show();
        return dialogone;
    }
}
