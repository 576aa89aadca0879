/*
 * Shows the details of one paid item on a journey and lets the user leave or go on to order it.
 * The details come from a JSON object passed in the intent plus a network lookup of the item.
 * initVariables reads the intent extras and stops with an error toast when the JSON or its journey
 * id is missing; otherwise it asks the server for the item and fills the detail view with an image
 * section and text sections. initViews sets the layout and title and hides the action buttons in
 * order-details mode. It also picks the bottom bar from whether the current user is listed in
 * chiefAndGuide; the error view's refresh reruns initVariables.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.myinfo.been.PayItemBean;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;
import com.calnovia.iwheretrack.myinfo.views.DetailTemplateView;
import com.calnovia.iwheretrack.net.Net;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class NewPayJourney extends BaseActivity {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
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
    @BindView(R.id.cev_error)
    CommonErrorView commonErrorView;
    @BindView(R.id.detailTemplateView)
    DetailTemplateView detailTemplateView;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    /**
     * Parsed journey JSON from the intent extra. submit reads the journey id from it again and
     * forwards its text form.
     */
    JSONObject data;
    /**
     * Falls back to the application's team number when the intent carries none or an empty one.
     */
    String teamNum = "";
    /**
     * Pipe-separated list of user ids read from the journey JSON; it decides which bottom bar is
     * shown.
     */
    private String chiefAndGuide;
    /**
     * True selects order-details mode: a different title, no cancel or submit buttons, a traveller
     * and status summary instead of prices, and an extra play-time section.
     */
    private boolean isNotTuiSong;


    @Override
    protected void loadData() {


    }

    @Override
    protected void initVariables() {
        String jsonObject1 = getIntent().getStringExtra("data");
        teamNum =  getIntent().getStringExtra("teamNum");
        String journeyStatus = getIntent().getStringExtra("journeyStatus");
        String userName = getIntent().getStringExtra("menName");
        isNotTuiSong = getIntent().getBooleanExtra("isNotTuiSong", false);
        // A null result, for example from a missing extra, ends the screen before any request is
        // made.
        data = JsonTools.getJSONObject(jsonObject1);
        if (data == null) {
            this.showToast("数据错误");
            this.finish();
            return;
        }
        chiefAndGuide = JsonTools.getString(data, "chiefAndGuide");
        String adultUnitPrice = JsonTools.getString(data, "adultUnitPrice");
        String adultCount = JsonTools.getString(data, "adultCount");
        String childCount = JsonTools.getString(data, "childCount");
        String childUnitPrice = JsonTools.getString(data, "childUnitPrice");
        String totalAmount = JsonTools.getString(data, "totalAmount");
        final String journeyId = JsonTools.getString(data, "journeyId");
        if(TextUtils.isEmpty(teamNum)){
            teamNum = IApplication.getInstance().getTeamNum();
        }

        if (TextUtils.isEmpty(journeyId)) {
            this.showToast("数据错误");
            this.finish();
            return;
        }
        // The callback uses the intent values captured above, so a refresh repeats the same
        // request with the same inputs.
        Net.getInstance().getSinglePayItem(teamNum, journeyId, new Net.CallBackString() {
            @Override
            public void back(String response) {
                // An empty response switches the error view on, and its refresh listener reruns
                // this method.
                if (TextUtils.isEmpty(response)) {
                    commonErrorView.setError(true);
                    return;
                }
                commonErrorView.setError(false);
                // Only the data part of the parsed bean is used. When it is null, the screen shows
                // a toast and closes.
                PayItemBean.Data mainTitle = JSON.parseObject(response, PayItemBean.class).getData();
                if (mainTitle != null) {
                    DetailTemplateView.TemplateData mainTemplateData = new DetailTemplateView.TemplateData();
                    mainTemplateData.title = mainTitle.getPayItemName();
                    mainTemplateData.picUrl = mainTitle.getPayItemPic();
                    mainTemplateData.type = DetailTemplateView.TemplateData.Type.image;
                    if (isNotTuiSong) {
                        // Only the status text differs: "0" shows as not yet travelled, and any
                        // other value, including null, as travelled. With adult price 100, 2
                        // adults, 1 child at 50 and total 250, the price line reads 100*2 1*50
                        // followed by the total 250. The child count comes before the child price.
                        if ("0".equals(journeyStatus)) {
                            mainTemplateData.content = "出行人：" + userName + "\n状态:未出行\n价格：" + adultUnitPrice + "*" + adultCount + " " + childCount + "*" + childUnitPrice + " 共计 " + totalAmount + "元";
                        } else {
                            mainTemplateData.content = "出行人：" + userName + "\n状态:已出行\n价格：" + adultUnitPrice + "*" + adultCount + " " + childCount + "*" + childUnitPrice + " 共计 " + totalAmount + "元";
                        }

                    } else {
                        // Outside order-details mode, the adult price, child price and minimum
                        // hours come from the server response rather than the journey JSON.
                        mainTemplateData.content = "成人价：" + mainTitle.getPrice() + "\n" + "儿童价：" + mainTitle.getChildPrice() + "\n不少于" + mainTitle.getLimitTime() + "小时";
                    }
                    detailTemplateView.addData(mainTemplateData);

                    //项目描述
                    DetailTemplateView.TemplateData projectDesc = new DetailTemplateView.TemplateData();
                    projectDesc.title = "项目描述";
                    projectDesc.type = DetailTemplateView.TemplateData.Type.text;
                    projectDesc.content = mainTitle.getPayDetails();
                    detailTemplateView.addData(projectDesc);

                    //所含内容
                    DetailTemplateView.TemplateData containedContent = new DetailTemplateView.TemplateData();
                    containedContent.title = "所含内容";
                    containedContent.type = DetailTemplateView.TemplateData.Type.text;
                    containedContent.content = mainTitle.getPayItemIntroduction();
                    detailTemplateView.addData(containedContent);

                    //不含内容
                    DetailTemplateView.TemplateData notContainedContent = new DetailTemplateView.TemplateData();
                    notContainedContent.title = "不含内容";
                    notContainedContent.type = DetailTemplateView.TemplateData.Type.text;
                    notContainedContent.content = mainTitle.getRemark();
                    detailTemplateView.addData(notContainedContent);

                    //游玩时间
                    if (isNotTuiSong) {
                        DetailTemplateView.TemplateData playTime = new DetailTemplateView.TemplateData();
                        playTime.title = "游玩时间";
                        playTime.type = DetailTemplateView.TemplateData.Type.text;
                        playTime.content = "不少于" + mainTitle.getLimitTime() + "小时";
                        detailTemplateView.addData(playTime);
                    }
                    // Sections queued with addData appear only after this notify call.
                    detailTemplateView.notifyDataSetChange();

                } else {
                    showToast("数据错误");
                    finish();
                }
            }
        });


    }

    private void setView() {
        // Users listed in chiefAndGuide get ll2, which only closes the screen; everyone else gets
        // ll1.
        if (isFromGuiderOrleader(chiefAndGuide)) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }
    }

    private boolean isFromGuiderOrleader(String chiefAndGuide) {
        // Empty or null input means nobody is listed, so the result is false without reading the
        // current user.
        if (TextUtils.isEmpty(chiefAndGuide))
            return false;
        // The pipe is escaped because split takes a regular expression, in which a bare | would
        // split between every character. For "u1|u2" the list is u1, u2, and a current user id of
        // u2 returns true. The match is exact, so the prefix u does not count.
        List<String> stringList = Arrays.asList(chiefAndGuide.split("\\|"));
        String userId = IApplication.getInstance().getCurrentUserId();

        return stringList.contains(userId);

    }


    @Override
    protected void initViews() {
        // The layout is set before binding so ButterKnife can find the annotated views.
        setContentView(R.layout.activity_new_journey);
        ButterKnife.bind(this);
        if (isNotTuiSong) {
            tvTitle.setText("订单详情");
            cancle.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else {
            tvTitle.setText("付费项目行程安排");
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setView();
        commonErrorView.setOnRefreshListener(new CommonErrorView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the whole intent read and network request, not just the request.
                initVariables();
            }
        });


    }

    @OnClick({R.id.cancle, R.id.submit, R.id.ll_2})
    public void onViewClicked(View view) {
        // cancle and ll_2 both just close the screen.
        switch (view.getId()) {
            case R.id.cancle:
            case R.id.ll_2:
                finish();
                break;
            case R.id.submit:
                // Opens the order screen with the journey id, team number and full JSON, then
                // closes this screen so back does not return here.
                Intent intent = new Intent();
                intent.setClass(NewPayJourney.this, MoneyProjectOrderActivity.class);
                intent.putExtra("journeyId", JsonTools.getString(data, "journeyId"));
                intent.putExtra("teamNum",teamNum);
                intent.putExtra("data",data.toString());
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateOnCreate) {
        super.onCreate(savedInstanceStateOnCreate);
        ButterKnife.bind(this);
    }
}
