/*
 * Edits either the user's nickname or their real name, chosen by the type extra of the launching
 * intent, which also carries the current value as outExtra. Confirming in the title bar runs
 * goChangeName, which rejects blank input and sends the text to the profile service: editUserInfo
 * handles a nickname and editUserInfo2 handles a real name. On a successful response the activity
 * posts the new value on the EventBus and closes itself. On failure it stays open and shows a
 * toast.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.myinfo.been.EventUserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserEditNameActivity extends BaseActivity {


    /**
     * These values match the literals that initViews and goChangeName compare the type extra
     * against.
     */
    public static final String TYPE1 ="nickname";
    public static final String TYPE2 ="realname";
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
    @BindView(R.id.etUserNewName)
    EditText mEditName;
    @BindView(R.id.ivClearName)
    ImageView ivClearName;

    private String userName;
    private String type;
    @Override
    protected void initViews() {

        setContentView(R.layout.activity_editname);
        ButterKnife.bind(this);
        // initData must run first because it sets type, which the title choice below reads. A type
        // other than the two known values leaves the title as the layout sets it.
        initData();
        if (type.equals("nickname")) {
            tvTitle.setText(getString(R.string.nick_name));
        } else if(type.equals("realname")){
            tvTitle.setText(getString(R.string.user_name));
        }
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.sure);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    private void initData() {
        Intent outIntent  = getIntent();
        userName = outIntent.getStringExtra("outExtra");
        type = outIntent.getStringExtra("type");
        setViewValue(userName);
    }

    private void setViewValue(String name) {
        // A null or empty name leaves the field untouched; otherwise the value is shown with its
        // outer spaces trimmed.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mEditName.setText(name.trim());
    }

    @OnClick({R.id.llBack, R.id.tv_TitleRight, R.id.ivClearName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_TitleRight:
                goChangeName();
                break;
            case R.id.ivClearName:
                if (!TextUtils.isEmpty(mEditName.getText())) {
                    mEditName.getText().clear();
                }
                break;
        }
    }

    private void goChangeName() {
        String newUserName = mEditName.getText().toString();
        // Trimming is used only for this blank check: "   " is rejected, while " Ann " passes and
        // is sent with its spaces.
        if (TextUtils.isEmpty(newUserName.trim())) {
            showToast(getString(R.string.no_empty));
            return;
        } else {
            // Only realname selects editUserInfo2; nickname and any other type take the nickname
            // path.
            if (type.equals("realname")) {
                editUserInfo2(newUserName);
            } else {
                editUserInfo(newUserName);
            }
        }
    }

    private void editUserInfo(final String newUserName) {

        // The new nickname goes in the second of the nine field positions after the callback, and
        // the rest are null.
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String info) {
                // An empty response counts as a network failure, and the screen stays open so the
                // request can be sent again.
                if (TextUtils.isEmpty(info)) {
                    showToast(R.string.no_net_connect);
                    return;
                }

                JSONObject joHead = JsonTools.getJSONObject(info);
                int server_status = JsonTools.getInt(joHead, "server_status");
                // Success needs both server_status 200 and status 1. Any other combination shows a
                // failure toast and keeps the screen open.
                if (server_status == 200) {
                    int status = JsonTools.getInt(joHead, "status");
                    if (status == 1) { //1：成功
                        showToast("修改昵称成功！");
                        mEditName.setText(newUserName);
                        //赋值
                        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
                            @Override
                            public void onUserInfoBack(String userInfo) {
                                JSONObject jo = JsonTools.getJSONObject(userInfo);
                                String nick_name = JsonTools.getString(jo, "nick_name");
                                String avatarSmall = JsonTools.getString(jo, "avatar_small");
                                String phone = JsonTools.getString(jo, "phone");
                                String userID = JsonTools.getString(jo, "user_id");
                                if (TextUtils.isEmpty(nick_name)) {
                                    nick_name = phone;
                                }
                                IApplication.getInstance().setUserNickName(nick_name);
                            }
                        });
                        // Other screens receive the new nickname in the second constructor slot
                        // before this screen finishes.
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, newUserName, null, null, null, null, null, null, null));
                        finish();
                    } else {
                        showToast("修改昵称失败！");
                    }
                } else {
                    String server_error = JsonTools.getString(joHead, "server_error");
                    showToast("修改昵称失败");

                }
            }
        }, null, newUserName, null, null, null, null, null, null);
    }
    private void editUserInfo2(final String newUserName) {

        // The real name goes in the last of the nine field positions, while the posted event below
        // carries it in the sixth slot. Unlike the nickname path, no profile re-read follows.
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String info) {
                if (TextUtils.isEmpty(info)) {
                    showToast(R.string.no_net_connect);
                    return;
                }

                JSONObject joHead = JsonTools.getJSONObject(info);
                int server_status = JsonTools.getInt(joHead, "server_status");
                if (server_status == 200) {
                    int status = JsonTools.getInt(joHead, "status");
                    if (status == 1) { //1：成功
                        showToast("修改姓名成功！");
                        mEditName.setText(newUserName);
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, null, null, null, newUserName, null, null, null));
                        finish();
                    } else {
                        showToast("修改姓名失败！");
                    }
                } else {
                    String server_error = JsonTools.getString(joHead, "server_error");
                    showToast("修改姓名失败");

                }
            }
        }, null, null, null, null, null, null, null, null,newUserName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
