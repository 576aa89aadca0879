/*
 * Edits the header of a shared item: title, introduction and presenter-name text fields plus a
 * background-music spinner. updateUI stores a HeadInfo and fills the views from it. Text edits are
 * written back into it and passed to model.userUpdateHeadInfo, while a spinner choice sets bgmUrl
 * and bgmCode and goes to the constructor's Presenter. Changes that arrive before the first
 * updateUI are dropped.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.MultiTextWatcher;
import com.calnovia.iwheretrack.utils.StringUtils;

public class UIHead extends UI {
    private EditText totalName;
    private EditText introduce;
    private EditText presenter;
    private Info.HeadInfo headInfo;

    private MusicSpinnerHandler musicSpinnerHandler;

    UIHead(View root, Presenter presenter) {
        super(root, presenter);
        totalName = (EditText) root.findViewById(R.id.et_headFootprintName);
        introduce = (EditText) root.findViewById(R.id.et_headIntroduce);
        this.presenter = (EditText) root.findViewById(R.id.et_headPresenterName);
        Spinner spinner = root.findViewById(R.id.spinner_headBgmName);
        musicSpinnerHandler = new MusicSpinnerHandler(getContext(), spinner);
        // Inside this callback, presenter is the constructor's Presenter parameter, which shadows
        // the EditText field of the same name.
        musicSpinnerHandler.setCallback(new MusicSpinnerHandler.Callback() {
            @Override
            public void onBgmUrlSelected(MusicSpinnerHandler.BgmUrl url) {
                if (headInfo == null)
                    return;
                headInfo.bgmUrl = url.musicUrl;
                headInfo.bgmCode = url.musicCode;
                presenter.userUpdateHeadInfo(headInfo);
            }
        });

        // this.presenter is needed here because the bare name would resolve to the Presenter
        // parameter, not the EditText.
        multiTextWatcher.register(this.presenter, null);
        multiTextWatcher.register(introduce, null);
        multiTextWatcher.register(totalName, null);
    }

    private MultiTextWatcher multiTextWatcher = new MultiTextWatcher() {
        @Override
        public void afterTextChanged(int code, @Nullable Object tag, Editable s) {
            if (headInfo == null) {
                return;
            }
            // The code is matched against the three registered fields' ids; whichever case runs,
            // or if none does, the whole HeadInfo is pushed afterwards.
            switch (code) {
                case R.id.et_headFootprintName:
                    if (totalName != null)
                        headInfo.setTotalName(totalName.getText().toString());
                    break;
                case R.id.et_headIntroduce:
                    if (introduce != null) {
                        headInfo.introduce = introduce.getText().toString();
                    }
                    break;
                case R.id.et_headPresenterName:
                    if (presenter != null) {
                        headInfo.setPresenter(presenter.getText().toString());
                    }
                    break;
            }
            model.userUpdateHeadInfo(headInfo);
        }
    };

    @Override
    public void updateUI(Info info) {
        if (info == null || !(info instanceof Info.HeadInfo)) return;
        this.headInfo = (Info.HeadInfo) info;
        presenter.setText(headInfo.getPresenter());
        introduce.setText(headInfo.introduce);
        totalName.setText(headInfo.getTotalName());
        // The bgm URL passes through StringUtils.fixNull before reaching the spinner, while the
        // text fields receive their values as stored.
        musicSpinnerHandler.setDefaultUrl(StringUtils.fixNull(headInfo.bgmUrl));
    }
}
