/*
 * Lets the current user view and edit a personal card: text links plus a three-column photo grid,
 * loaded from the server and saved back. loadData fetches the card with Net.getPersonalCard,
 * parses it with fastjson and fills the fields and the adapter in setViewContent. Save does
 * nothing until that load has created photosAdapter. Saving sends local photos through UploadUtil;
 * each upload callback adds its URL to the shared uploadPhotos list, and submitChangeCard posts
 * the text fields and that list once the list size equals the adapter entry count minus one. New
 * photos come back through onActivityResult, from the camera (request 20) or the picker (request
 * 21) opened by the bottom dialog.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUtil;
import com.calnovia.iwheretrack.myinfo.adapter.BiaopaiDZAddPhotosAdapter;
import com.calnovia.iwheretrack.myinfo.been.PersonalCardBeen;
import com.calnovia.iwheretrack.net.Net;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the adapter's CallBackChoosePhoto so the photo grid can call back into this screen
 * for deleting and adding photos.
 */
public class PersonnalCardActivity extends AppBaseActivity implements BiaopaiDZAddPhotosAdapter.CallBackChoosePhoto{
    private Unbinder bind;
    private BiaopaiDZAddPhotosAdapter photosAdapter;
    /**
     * Built once, on first use, by showSelectePhotoDialog and reused on later taps.
     */
    ShowOnBottomDialog showSelectePhoto;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_TitleRight)
    TextView tvTitleRight;
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    @BindView(R.id.tv_TitleLeft)
    TextView tvTitleLeft;
    @BindView(R.id.tv_TitleRightImg)
    ImageView tvTitleRightImg;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Null until getPersonalCardData gets status 200; setViewContent returns early while it is
     * null.
     */
    private PersonalCardBeen personalCardBeen;
    @BindView(R.id.et_zuozhe_lianjie)
    EditText etZuozheLianjie;
    @BindView(R.id.et_suibi)
    EditText etSuibi;
    @BindView(R.id.rlv_photos)
    RecyclerView rlvPhotos;
    @BindView(R.id.et_sina)
    EditText etSina;
    @BindView(R.id.et_weixin)
    EditText etWeixin;
    @BindView(R.id.et_my)
    EditText etMy;
    @BindView(R.id.et_baidu)
    EditText etBaidu;

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, since binding looks every view up in it;
        // the Unbinder is kept for onDestroy.
        setContentView(R.layout.activity_per_card);
        bind = ButterKnife.bind(this);

        tvTitle.setText("个人名片");
        // The right-hand title text serves as the save button and is routed to onViewClicked.
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);


    }

    @OnClick({R.id.llBack, R.id.tv_TitleRight})
    public void onViewClicked(View view) {
        // Back closes the screen; save starts the upload-then-submit sequence.
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_TitleRight:
                uploadPhotos();
                break;
        }
    }

    /**
     * Tapping save uploads every local photo first and submits the card once all uploads succeed.
     * With only the placeholder entry present, it submits straight away with no photos.
     */
    private void uploadPhotos() {
        // The adapter only exists after the card has loaded, so a save tapped before that is
        // ignored.
        if (photosAdapter == null)
            return;
        // the adapter always holds one extra "last_add" entry
        uploadPhotos.clear();
        // Counting the placeholder, more than one entry means there is at least one real photo.
        if(photosAdapter.getmDatas().size()>1){
            // Photos already online are kept as they are; only local ones are uploaded.
            for (String photo : photosAdapter.getmDatas()) {
                // Any entry whose text contains "http" is treated as already uploaded and its
                // string is sent unchanged.
                if(photo.contains("http")){
                    uploadPhotos.add(photo);
                }else if(!photo.equals("last_add")){
                    sysnacImages(photo);
                }

            }
            if(uploadPhotos.size()==photosAdapter.getmDatas().size()-1){
                submitChangeCard();
            }
        }else{
            submitChangeCard();
        }


    }
    /**
     * Shared by the loop in uploadPhotos and every upload callback; its final contents are what
     * gets saved.
     */
    private List<String> uploadPhotos = new ArrayList<>();
    public void sysnacImages(String path){
        // Shown once per started upload; it is hidden on failure or by submitChangeCard's
        // response.
        showLoadingDialog();
        UploadUtil.getInstance(getApplicationContext()).uploadImg(new File(path), new UploadUtil.UploadCallBack() {
            @Override
            public void onUpload(double v) {

            }

            @Override
            public void onSuccess(String url) {
                // URLs are appended in the order the callbacks arrive, after the remote URLs added
                // during the loop.
                uploadPhotos.add(url);
                // Same count check as in uploadPhotos, so the upload that completes the set
                // triggers the single submit.
                if(uploadPhotos.size()==photosAdapter.getmDatas().size()-1){
                    submitChangeCard();
                }
            }

            @Override
            public void onFail() {
                // A failed photo never adds a URL, so the count cannot reach its target in this
                // round and nothing is submitted. Tapping save again clears the list and uploads
                // every local photo again.
                showToast(R.string.no_net_connect);
                hideLoadingDialog();

            }
        });
    }

    private void submitChangeCard() {
        String jsonString = JSON.toJSONString(uploadPhotos);
        showLoadingDialog();
        // Text fields are sent exactly as typed, so an emptied field is saved as an empty string.
        Net.getInstance().savePersonalCard(IApplication.getInstance().getCurrentUserId(), etSuibi.getText().toString(),
                etZuozheLianjie.getText().toString(), etSina.getText().toString(), etMy.getText().toString(),
                etWeixin.getText().toString(), etBaidu.getText().toString(), jsonString, new Net.CallBackString() {
                    @Override
                    public void back(String s) {
                        hideLoadingDialog();
                        // A null response is treated as a network failure and the screen stays
                        // open.
                        if (s == null) {
                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject jsonObject = JsonTools.getJSONObject(s);
                                // server_status 200 means the request was handled, and state then
                                // decides the outcome. State 1 closes the screen, state 0 shows a
                                // failure toast, and any other state shows nothing.
                                if (JsonTools.getInt(jsonObject, "server_status") == 200) {
                                    if (JsonTools.getInt(jsonObject, "state") == 1) {
                                        Toast.makeText(mContext, "修改个人名片成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (JsonTools.getInt(jsonObject, "state") == 0) {
                                        Toast.makeText(mContext, "修改个人名片失败", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    // Any other status shows the server's server_error text.
                                    Toast.makeText(mContext, JsonTools.getString(jsonObject, "server_error"), Toast.LENGTH_SHORT).show();
                                }
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each loadData call refetches the card and rebuilds the fields and the photo grid.
        getPersonalCardData();
    }


    private void getPersonalCardData() {
        Net.getInstance().getPersonalCard(IApplication.getInstance().getCurrentUserId(), new Net.CallBackString() {
            @Override
            public void back(String s) {
                if (s == null) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = JsonTools.getJSONObject(s);
                if (JsonTools.getInt(jsonObject, "server_status") == 200) {
                    // The whole response string is parsed into PersonalCardBeen, so its fields
                    // come from the response's top-level keys.
                    personalCardBeen = JSON.parseObject(s, PersonalCardBeen.class);
                    setViewContent();
                } else {
                    Toast.makeText(mContext, JsonTools.getString(jsonObject, "server_error"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void setViewContent() {
        if (personalCardBeen == null)
            return;
        // Missing values leave whatever text the field already holds.
        if(personalCardBeen.getAuthorUrl()!=null)
            etZuozheLianjie.setText(personalCardBeen.getAuthorUrl());
        if(personalCardBeen.getEssay()!=null)
        etSuibi.setText(personalCardBeen.getEssay());
        if(personalCardBeen.getGzhUrl()!=null)
        etWeixin.setText(personalCardBeen.getGzhUrl());
        if(personalCardBeen.getWeiboUrl()!=null)
        etSina.setText(personalCardBeen.getWeiboUrl());
        if(personalCardBeen.getBaiduUrl()!=null)
        etBaidu.setText(personalCardBeen.getBaiduUrl());
        if(personalCardBeen.getHomeUrl()!=null)
        etMy.setText(personalCardBeen.getHomeUrl());

        // A new three-column layout manager and a new adapter are created on every call, replacing
        // any earlier ones.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        rlvPhotos.setLayoutManager(manager);
        photosAdapter = new BiaopaiDZAddPhotosAdapter(this);
        rlvPhotos.setAdapter(photosAdapter);
        // A missing image list becomes an empty list, so the adapter is always given a list.
        if(personalCardBeen.getImgs()!=null)
            photosAdapter.setDatas(personalCardBeen.getImgs());
        else
            photosAdapter.setDatas(new ArrayList<String>());
        photosAdapter.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in initViews.
        bind.unbind();
    }

    @Override
    public void toDeletOneItem(int position) {

    }

    @Override
    public void toCameraOrPhotos() {

        // The adapter's add-photo callback just opens the source chooser.
        showSelectePhotoDialog();
    }
    private void showSelectePhotoDialog() {
        if (showSelectePhoto == null) {
            // Creates the chooser from item_take_photo with three clickable ids, anchored to the
            // bottom of the screen.
            showSelectePhoto = creatDialog(R.layout.item_take_photo, new int[]{R.id.sure, R.id.cancle, R.id.sure_camera}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // sure opens TakePhotoActivity with request 20, sure_camera opens
                        // PhotoSelectorActivity with request 21, and cancle only closes the
                        // dialog.
                        case R.id.sure:
                            Intent intent = new Intent(PersonnalCardActivity.this, TakePhotoActivity.class);
                            startActivityForResult(intent, 20);
                            showSelectePhoto.cancel();
                            break;
                        case R.id.sure_camera:
                            showSelectePhoto.dismiss();
                            Intent intent2 = new Intent(PersonnalCardActivity.this, PhotoSelectorActivity.class);
                            // Passed to the picker under the "limit" key.
                            intent2.putExtra("limit", 1000);
                            startActivityForResult(intent2, 21);
                            break;
                        case R.id.cancle:
                            showSelectePhoto.cancel();
                            break;
                    }
                }
            }, Gravity.BOTTOM);
        }
        showSelectePhoto.show();


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 returns a single path under RESULT_IMG_SRC, which is passed to setDatas as a
        // one-element list.
        if (20 == requestCode && resultCode == RESULT_OK) {
            String photoPath = data.getStringExtra("RESULT_IMG_SRC");
            List<String> photos =new ArrayList<>();
            photos.add(photoPath);

            photosAdapter.setDatas(photos);

        } else if (21 == requestCode && resultCode == RESULT_OK) {
            // Request 21 returns a Serializable under "photos", which is cast unchecked to a list
            // of path strings.
            List<String> photoses = (List<String>) data.getExtras().getSerializable("photos");
            photosAdapter.setDatas(photoses);
        }
    }

}
