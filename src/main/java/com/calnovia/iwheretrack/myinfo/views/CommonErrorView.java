/*
 * A placeholder panel that starts hidden; setState makes it show either an error page or an
 * empty-content page that fills the panel, or hide again for NORMAL. Each page is inflated once,
 * on first use, then cached and re-added as the only child on later switches. The refresh button
 * on the error page hides the panel and then calls the refresh listener.
 */
package com.calnovia.iwheretrack.myinfo.views;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;

/**
 * 空view
 */

public class CommonErrorView extends LinearLayout {
    public static final int  ERROR = 0x11;
    public static final int  NULL = 0x12;
    public static final int  NORMAL = 0x13;
    @IntDef({ERROR, NULL,NORMAL})
    public @interface State {

    }

    private TextView msgView;

    /**
     * Only setError changes this flag; calling setState directly leaves it as it was, so isError
     * need not match getState.
     */
    private boolean error;

    public CommonErrorView(Context context) {
        super(context);
        init();
    }

    public CommonErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private View errorView,nullView;

    private void init() {
        setVisibility(GONE);
    }

    public boolean isError() {
        return error;
    }

    /**
     * 设置error状态
     *
     * @param error true : 设置为0x11 ; false : 0x13
     */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            setState(ERROR);
        } else {
            setState(NORMAL);
        }
    }

    private OnRefreshListener mOnRefreshListener;

    /**
     * 设置刷新回调
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    private String nullMsg;
    /**
     * 设置空提示文案
     */
    public void setNullMsg(String nullMsg){
        // Before the empty page is inflated, msgView is null, so the text is only stored here.
        // ensureNullViewValid applies it when it first builds the page, and an empty or null text
        // keeps the layout's own text.
        this.nullMsg = nullMsg;
        if(msgView != null) {
            msgView.setText(nullMsg);
        }
    }

    private void show(View view) {
        if (indexOfChild(view) == -1) {
            // Index -1 appends the child, and the two -1 sizes equal MATCH_PARENT, so the page
            // fills this panel.
            addView(view, -1, -1);
        }
        setVisibility(VISIBLE);
    }
    private int state;
    @State
    public int getState(){
        return state;
    }
    /**
     * 设置显示状态
     */
    public void setState(@State int state) {
        this.state=state;
        // Clearing all children first keeps at most one page attached. An unknown state value is
        // still stored, but it leaves the panel empty with its visibility unchanged.
        removeAllViews();
        switch (state) {
            case NORMAL :
                setVisibility(GONE);
                break;
            case ERROR :
                ensureErrorViewValid();
                show(errorView);
                break;
            case NULL :
                ensureNullViewValid();
                show(nullView);
                break;
            default:
                break;
        }
    }
    private void ensureNullViewValid() {
        if (nullView == null) {
            nullView = LayoutInflater.from(getContext()).inflate(R.layout.empty_incomedetail, this, false);
            msgView = (TextView) nullView.findViewById(R.id.msg);
            if(!TextUtils.isEmpty(nullMsg)) {
                msgView.setText(nullMsg);
            }
        }
    }

    private void ensureErrorViewValid() {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.error_page, this, false);
            errorView.findViewById(R.id.refresh)
                    .setOnClickListener(mOnClickListener);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click does nothing when no refresh listener is set. When one is set, the panel is
            // hidden before onRefresh runs, so the callback can then set a new state.
            if (mOnRefreshListener != null) {
                setError(false);
                mOnRefreshListener.onRefresh();
            }
        }
    };

    public interface OnRefreshListener {
        void onRefresh();
    }


}
