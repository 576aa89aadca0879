/*
 * Shows two order lists for the current user, journey payments and footmark trades, in two
 * RecyclerViews switched by a RadioGroup tab. A CommonErrorView shows the error or empty state for
 * whichever tab is in front. loadData and onRefresh each send both network requests. Each response
 * updates its own adapter but changes the error view only when its own tab is in front. When the
 * tab changes, the listener sets that view from the shared netError flag and the front adapter's
 * item count.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.myinfo.adapter.ChargeXinchengAdapter;
import com.calnovia.iwheretrack.myinfo.adapter.FootMarkOrderAdapter;
import com.calnovia.iwheretrack.myinfo.been.ChargeXinchengBean;
import com.calnovia.iwheretrack.myinfo.been.FootMarkOrderItemBean;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;
import com.calnovia.iwheretrack.myinfo.views.ObjectCallback;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.libumengbase.UmengTJUtils;

import java.util.List;

/**
 * Implements the error view's refresh callback so a retry sends both requests again.
 */
public class MyOrderActivity extends BaseActivity implements CommonErrorView.OnRefreshListener {

    @BindView(R.id.llBack)
    LinearLayout llBack;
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
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    @BindView(R.id.rb_charge)
    RadioButton rbCharge;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.ry_chargeAddRecyclerView)
    RecyclerView ryOrderChargeRecyclerView;
    @BindView(R.id.ry_footLeadRecyclerView)
    RecyclerView ryOrderFootRecyclerView;
    @BindView(R.id.cev_error)
    CommonErrorView cevError;

    /**
     * Replaced with a new instance on every successful journey response.
     */
    private ChargeXinchengAdapter chargeAdapter;
    private FootMarkOrderAdapter footAdapter;
    private int today;
    /**
     * Set to true by either failed request and to false by either successful one; the tab listener
     * reads it.
     */
    private boolean netError;
    /**
     * Lets only the first switch to the footmark tab send an extra footmark request.
     */
    private boolean isFirstFootList = true;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_myorder);
        ButterKnife.bind(this);
        cevError.setNullMsg("还没有订单哦~");
        tvTitle.setText(getString(R.string.my_order));
        // Shows the chosen list, then shows the error state if netError is set, or otherwise the
        // empty or filled state from that tab's adapter count.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isEmpty = false;
                if(checkedId == R.id.rb_charge) {
                    ryOrderChargeRecyclerView.setVisibility(View.VISIBLE);
                    ryOrderFootRecyclerView.setVisibility(View.GONE);
                    isEmpty = chargeAdapter.getItemCount() == 0;

                } else {
                    // loadData has already requested the footmark list; this sends one more
                    // request on the first switch only, and later switches reuse footAdapter's
                    // data.
                    if(isFirstFootList) {
                        isFirstFootList = false;
                        getFootPayList();
                    }
                    ryOrderChargeRecyclerView.setVisibility(View.GONE);
                    ryOrderFootRecyclerView.setVisibility(View.VISIBLE);
                    isEmpty =  footAdapter.getItemCount() == 0;
                }

                if(netError)
                    handleError(true);
                else
                    handleNull(isEmpty, true);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ryOrderChargeRecyclerView.setLayoutManager(linearLayoutManager);
        ryOrderFootRecyclerView.setLayoutManager(linearLayoutManager2);
        // Both adapters exist before any response, so the tab listener can call getItemCount
        // without a null check.
        chargeAdapter = new ChargeXinchengAdapter(this, today);
        ryOrderChargeRecyclerView.setAdapter(chargeAdapter);
        footAdapter = new FootMarkOrderAdapter(this);
        ryOrderFootRecyclerView.setAdapter(footAdapter);
        cevError.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        getFootPayList();
        getJourneyPayList();
    }

    private void getJourneyPayList() { //获取我的支付记录
        String userId = IApplication.getInstance().getUserId_2();
        showLoadingDialog();
        Net.getInstance().getJourneyPayList(userId, new ObjectCallback<ChargeXinchengBean>(ChargeXinchengBean.class) {
            @Override
            protected void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
                netError = true;
                showToast(errorMessage);
                // The error state is shown only if the journey tab is in front; otherwise only the
                // toast appears.
                handleError(chargeInFront());
            }

            @Override
            protected void onSuccess(@NonNull ChargeXinchengBean value) {
                hideLoadingDialog();
                netError = false;
                List<ChargeXinchengBean.DataBean> dataBeans = value.getList();

                // Setting a fresh adapter discards the previous adapter's rows before the new list
                // is added.
                chargeAdapter = new ChargeXinchengAdapter(MyOrderActivity.this, today);
                ryOrderChargeRecyclerView.setAdapter(chargeAdapter);
                chargeAdapter.addData(dataBeans);
                boolean isEmpty = ParamChecker.isEmpty(dataBeans);
                handleNull(isEmpty, chargeInFront());
            }
        });
    }

    private void showNoFootOrder() {
        Toast toast = Toast.makeText(this, "购买影集之后才有订单哦~", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * judge says whether the caller's list is in front; if not, nothing changes. For example, an
     * empty footmark reply while the journey tab is showing leaves the view as it is.
     */
    private void handleNull(boolean isEmpty, boolean judge) {
        if(judge) {
            // The empty list and the filled list each get their own state value on the error view.
            if (isEmpty)
                cevError.setState(18);
            else
                cevError.setState(19);
            hideRv(isEmpty);
        }
    }

    private void handleError(boolean judge) {
        if(judge) {
            // The error state covers the front list, and hideRv hides that list.
            cevError.setState(17);
            hideRv(true);
        }
    }

    /**
     * Acts only on the front list, chosen from the tab that is checked now rather than the list
     * that made the call.
     */
    private void hideRv(boolean isHide) {
        RecyclerView recyclerView;
        if(chargeInFront())
            recyclerView = ryOrderChargeRecyclerView;
        else
            recyclerView = ryOrderFootRecyclerView;

        if(isHide)
            recyclerView.setVisibility(View.GONE);
        else
            recyclerView.setVisibility(View.VISIBLE);
    }

    private boolean chargeInFront() {
        return rgTab.getCheckedRadioButtonId() == R.id.rb_charge;
    }

    private void getFootPayList() {
        String userId = IApplication.getInstance().getUserId_2();
        showLoadingDialog();
        Net.getInstance().getFootmarkTradeList(userId, new ObjectCallback<FootMarkOrderItemBean>(FootMarkOrderItemBean.class) {
            @Override
            protected void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
                netError = true;
                showToast(errorMessage);
                // Negated because the footmark list is in front whenever the journey tab is not
                // checked.
                handleError(!chargeInFront());
            }

            @Override
            protected void onSuccess(@NonNull FootMarkOrderItemBean value) {
                hideLoadingDialog();
                netError = false;
                footAdapter.setData(value);
                boolean isEmpty = ParamChecker.isEmpty(value.getList());
                handleNull(isEmpty, !chargeInFront());
                // The toast appears whenever the footmark list is empty, whichever tab is in
                // front.
                if(isEmpty) showNoFootOrder();
            }
        });
    }

    @OnClick(R.id.llBack)
    public void onClick() {
        // Records an analytics event before closing the screen.
        UmengTJUtils.mobclickAgentOnEvent(this,"WDDD_click_FH");
        finish();
    }

    /**
     * Both requests share the loading dialog and netError, so whichever response arrives last
     * sets netError.
     */
    @Override
    public void onRefresh() {
        getFootPayList();
        getJourneyPayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
