/*
 * Runs a full-screen share dialog for an album template: it shows up to two selected page numbers,
 * a pay button and a hint that depend on cloud storage status, and two check boxes that act as a
 * single choice between sharing the selected pages and sharing the whole album. The constructor
 * binds views and starts a status request whose reply sets isPayed and redraws. Callers pass page
 * lists through show or setSelectIndex. Clicks on the share icons, pay or reselect go out through
 * Callback, and sharing the whole album is allowed only once the status request has set isPayed.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseDialog;
import com.calnovia.iwheretrack.footbar.common.NetPostHelper;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

import java.util.List;

public class TemplateShareDialog extends AppBaseDialog {
    /**
     * Parallel to pageTxtId: entry i is the container for page slot i, and pageTxtId[i] is its
     * label, so at most two selected pages are ever displayed.
     */
    private static final int[] pagesId = {
            R.id.firstPage,
            R.id.secondPage
    };
    private static final int[] pageTxtId = {
            R.id.firstPageTxt,
            R.id.secondPageTxt
    };
    /**
     * Both arrays are sized from the id tables and hold nulls until initView fills them; updateUI
     * checks pages[0] for null to tell whether the views exist yet.
     */
    private RelativeLayout[] pages = new RelativeLayout[pagesId.length];
    private TextView[] pageTxts = new TextView[pageTxtId.length];
    /**
     * Starts false and becomes true only when a successful status reply carries state 1, so
     * sharing the whole album stays blocked until the server confirms payment.
     */
    private boolean isPayed;
    /**
     * The selected page numbers, or null when none have been given; the same list goes out through
     * requestPageSelect and through page sharing.
     */
    private List<Integer> pageDataList;
    //variables------------------------------------------------------------------------------------
    @BindView(R.id.dialogRoot) RelativeLayout dialogRoot;
    @BindView(R.id.sharePage) CheckBox sharePage;
    @BindView(R.id.shareAll) CheckBox shareAll;
    @BindView(R.id.pay) View payButton;
    @BindView(R.id.hintMsg) TextView hintMsg;
    private Callback mCallback;
    //constructor----------------------------------------------------------------------------------
    TemplateShareDialog(Context context) {
        super(context);
        setFullScreenSize(true, true);
        ButterKnife.bind(this);

        // The request is asynchronous, so its reply can arrive before or after initView; both the
        // reply handlers and initView call updateUI, which covers either order.
        checkCloudStorageState();
    }

    @Override
    protected void initView() {
        //init pages start-------------------------------------
        for (int i=0; i<pages.length; i++) {
            pages[i] = findViewById(pagesId[i]);
        }
        for (int i=0; i<pageTxts.length; i++) {
            pageTxts[i] = findViewById(pageTxtId[i]);
        }
        updateUI();
        //init pages end---------------------------------------
        sharePage.setOnCheckedChangeListener(mCheckListener);
        shareAll.setOnCheckedChangeListener(mCheckListener);
    }

    @OnClick({R.id.pay, R.id.tv_weichat, R.id.tv_friend_circle, R.id.tv_qq, R.id.tv_weiblog, R.id.tv_BDS,
          R.id.reselectPageIndex, R.id.iv_close})
    public void function(View v) {
        // Every share icon goes through onClickShareIcon with its view id, so the receiver can
        // tell the share target from that id.
        switch (v.getId()) {
        case R.id.tv_weichat:
        case R.id.tv_friend_circle:
        case R.id.tv_qq:
        case R.id.tv_weiblog:
        case R.id.tv_BDS:
                onClickShareIcon(v.getId());
                break;
            case R.id.pay:
                // With no callback set, pay and reselect clicks do nothing, as do share clicks.
                if (mCallback != null) {
                    mCallback.requestCloudStoragePay();
                }
                break;
            case R.id.reselectPageIndex:
                if (mCallback != null) {
                    mCallback.requestPageSelect(pageDataList);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_share;
    }

    //public methods-------------------------------------------------------------------------------
    public void show(List<Integer> pageDataList) {
        // The list is stored and drawn before show, so the dialog never appears with the previous
        // selection.
        this.pageDataList = pageDataList;
        updateUI();
        show();
    }

    public void setSelectIndex(List<Integer> pageDataList) {
        this.pageDataList = pageDataList;
        updateUI();
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }
    /**
     * Queries the server again instead of setting isPayed directly, so the flag only changes when
     * a status reply confirms the payment.
     */
    public void setCloudStoragePaySuccess() {
        checkCloudStorageState();
    }
    //private methods------------------------------------------------------------------------------
    private void checkCloudStorageState() {
        ParamBuilder builder = ParamBuilder.create("userId", IApplication.getInstance().getCurrentUserId());
        NetPostHelper.post(builder.build(), "http://www.travel-app.example/travel-photos/user/getCloudStorageStatus", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                // Only a reply that ErrorHandler accepts can change isPayed; a rejected reply or a
                // failure keeps the previous value, but the UI is redrawn either way.
                if (ErrorHandler.isRequestSuccess(response)) {
                    Integer state = JsonToBean.getInteger(response, "state");
                    isPayed = (state != null && state == 1);
                }
                updateUI();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                updateUI();
            }
        });
    }

    private void onClickShareIcon(@IdRes int type) {
        if (mCallback != null) {
            // Page mode passes the selected list, which may be null. Whole-album mode passes null
            // and is blocked with a toast while isPayed is false.
            if (sharePage.isChecked()) {
                //选中分享页
                mCallback.onClickShareIcon(type, pageDataList);
            } else {
                //选择全册分享
                if (isPayed) {
                    mCallback.onClickShareIcon(type, null);
                } else {
                    ToastUtil.showToastShort("请购买云存储服务再分享全册");
                }
            }
        }
    }

    private void updateUI() {
        // Returns early while initView has not yet filled the slots, for example when show or a
        // network reply runs first.
        if (pages[0] == null) return;

        if (isPayed) {
            payButton.setVisibility(View.GONE);
            hintMsg.setText(R.string.footprint_shareHint3_payed);
        } else {
            payButton.setVisibility(View.VISIBLE);
            hintMsg.setText(R.string.footprint_shareHint3_unPay);
        }

        //update selected pages
        Integer pageIndex;
        // Slot i shows entry i of the list. For the list [3], slot 0 shows "3" and slot 1 is
        // hidden; an empty or null list hides both slots, and entries after the second are never
        // shown.
        if (pageDataList != null) {
            for (int i=0; i<pages.length; i++) {
                if (ParamChecker.isIndexValid(pageDataList, i)) {
                    pageIndex = pageDataList.get(i);
                    pages[i].setVisibility(View.VISIBLE);
                    pageTxts[i].setText(String.valueOf(pageIndex));
                } else {
                    pages[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (RelativeLayout page : pages) {
                page.setVisibility(View.INVISIBLE);
            }
        }
    }

    //inner classes--------------------------------------------------------------------------------
    public interface Callback {
        void requestCloudStoragePay();

        void requestPageSelect(@Nullable List<Integer> pageDataList);

        void onClickShareIcon(@IdRes int viewId, @Nullable List<Integer> pageDataList);

    }

    /**
     * Makes the two check boxes act like radio buttons. Checking one clears the other, and
     * unchecking the box that is checked turns it back on.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sharePage:
                    if (isChecked) {
                        // The other box's listener is removed while it is cleared; otherwise its
                        // unchecked branch would check it again and undo this choice.
                        shareAll.setOnCheckedChangeListener(null);
                        shareAll.setChecked(false);
                        shareAll.setOnCheckedChangeListener(this);
                    } else {
                        //进行单选
                        sharePage.setChecked(true);
                    }
                    break;
                case R.id.shareAll:
                    if (isChecked) {
                        sharePage.setOnCheckedChangeListener(null);
                        sharePage.setChecked(false);
                        sharePage.setOnCheckedChangeListener(this);
                    } else {
                        // Re-checking fires this listener again with isChecked true, which clears
                        // sharePage, so exactly one box stays checked.
                        shareAll.setChecked(true);
                    }
                    break;
            }
        }
    };
    //end of inner classes-------------------------------------------------------------------------
}
