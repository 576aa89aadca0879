/*
 * Feedback form that checks a suggestion and an 11-digit phone number, then sends both through
 * Net.feedback. While either field has focus its hint is hidden. When the field loses focus, its
 * original hint color, read before the listeners are set, comes back only if the field is still
 * empty. An empty server reply shows the CommonErrorView, whose refresh callback repeats the same
 * validation and submission; a reply with state 1 closes the screen.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.StringUtils;

import iwhere.http.JsonTools;

import org.json.JSONObject;

public class UserSuggestActivity extends BaseActivity implements View.OnClickListener, CommonErrorView.OnRefreshListener {
    private EditText mEdUserPhone;
    private EditText mEdUserSuggest;
    private CommonErrorView commonErrorView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_suggest);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tv_TitleRight = findViewById(R.id.tv_TitleRight);
        tv_TitleRight.setVisibility(View.VISIBLE);
        tv_TitleRight.setText("提交");
        tvTitle.setText(getString(R.string.suggest));
        mEdUserPhone = findViewById(R.id.edUserPhone);
        mEdUserSuggest = findViewById(R.id.edUserSuggest);
        commonErrorView = findViewById(R.id.cev_error);
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.tv_TitleRight).setOnClickListener(this);
        commonErrorView.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // Captured before any focus change, so the restore branch gets the layout's original hint
        // color rather than transparent.
        final int color = mEdUserSuggest.getCurrentHintTextColor();
        mEdUserSuggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mEdUserSuggest.setHintTextColor(Color.TRANSPARENT);
                } else {
                    // 此处为失去焦点时的处理内容
                    if(TextUtils.isEmpty(mEdUserSuggest.getText().toString())){
                        mEdUserSuggest.setHintTextColor(color);
                    }
                }
            }
        });


        final int colorPhone = mEdUserPhone.getCurrentHintTextColor();
        mEdUserPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mEdUserPhone.setHintTextColor(Color.TRANSPARENT);
                } else {
                    // 此处为失去焦点时的处理内容
                    if(TextUtils.isEmpty(mEdUserPhone.getText().toString())){
                        mEdUserPhone.setHintTextColor(colorPhone);
                    }
                }
            }
        });


    }

    @Override
    protected void initVariables() {

    }


    /**
     * 提交建议
     */
    private void saveSuggest() {
        String strSuggest = mEdUserSuggest.getText().toString().trim();
        String strPhone = mEdUserPhone.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one toast shows: empty
        // suggestion, then empty phone, then bad phone format.
        if(TextUtils.isEmpty(strSuggest)){
            showToast(getString(R.string.no_empty));
            return;
        }
        if(TextUtils.isEmpty(strPhone)){
            showToast(getString(R.string.plaseInputPhone));
            return;
        }
        // The length must be exactly 11 and StringUtils.checkPhoneNumber must also pass; a
        // 10-digit entry such as 1380013800 fails the length test and shows the phoneErorr toast
        // without any request being sent.
        if(strPhone.length() ==11 && StringUtils.checkPhoneNumber(strPhone)){
            suggeestSure(strSuggest,strPhone);
        }else {
            showToast(getString(R.string.phoneErorr));
        }
    }

    private void suggeestSure(String strSuggest,String  strPhone) {
        Net.getInstance().feedback(strSuggest, strPhone, new Net.CallBackString() {
            @Override
            public void back(String json) {
                // An empty reply is treated as a failed request and shows the error view; its
                // refresh button calls onRefresh, which resubmits.
                if(TextUtils.isEmpty(json)){
                    commonErrorView.setError(true);
                    return;
                }
                // Any non-empty reply hides the error view before its content is checked.
                commonErrorView.setError(false);
                JSONObject jsonObject = JsonTools.getJSONObject(json);
                int server_status = JsonTools.getInt(jsonObject,"server_status");
                // state is examined only when server_status is 200; any other status ends here
                // with no toast.
                if (server_status == 200) {
                    int state = JsonTools.getInt(jsonObject, "state");
                    // state 1 means accepted and the screen closes; other values keep the form
                    // open so the user can try again.
                    if (state == 1) {
                        showToast("提交成功");
                        finish();
                    } else {
                        showToast("提交失败");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_TitleRight:
                saveSuggest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reads both fields again, so edits made after the failure are included in the retry.
        saveSuggest();
    }
}
