/*
 * Lets the user replace their profile picture: it shows the current image passed in by the
 * launching intent, and offers a bottom dialog to take a photo or pick one from the gallery. It
 * then uploads the chosen file and saves the path the upload returns to the user's profile.
 * Results come back through onActivityResult, keyed by request code 20 for the camera screen and
 * 21 for the picker, and each one goes through sysnacImages. On upload success, sysnacImages hands
 * the returned path to editUserInfo. The loading dialog opened before the upload stays up until
 * the upload fails or the profile-update response arrives.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUtil;
import com.calnovia.iwheretrack.myinfo.been.EventUserInfoBean;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserEditHeadImgActivity extends BaseActivity {
    /**
     * Created on first use and reused afterwards, so the button listener wired in
     * showSelectePhotoDialog is attached only once.
     */
    ShowOnBottomDialog showSelectePhoto;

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
    @BindView(R.id.ivUserHeadImgBig)
    ImageView ivUserHeadImgBig;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_edit_headimg);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.tv_user_img));
        tvTitleRightImg.setVisibility(View.VISIBLE);
        tvTitleRightImg.setImageResource(R.mipmap.icon_title_more);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        // The current picture's URL or path arrives as the outExtra string, and the launcher icon
        // is shown while it loads.
        String outExtra = getIntent().getStringExtra("outExtra");
        Glide.with(IApplication.getInstance()).load(outExtra).asBitmap().placeholder(R.mipmap.ic_launcher).into(ivUserHeadImgBig);
    }

    @OnClick({R.id.llBack, R.id.tv_TitleRightImg})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.llBack) {
            finish();
        } else if (i == R.id.tv_TitleRightImg) {
            showSelectePhotoDialog();


        }
    }

    /**
     * Builds the photo-source dialog once, and later calls just show the cached instance. Each
     * button closes the dialog itself: sure opens the in-app camera screen (request 20),
     * sure_camera opens the gallery picker limited to one photo (request 21), and cancle only
     * closes it.
     */
    private void showSelectePhotoDialog() {
        if (showSelectePhoto == null) {
            showSelectePhoto = creatDialog(R.layout.item_take_photo, new int[]{R.id.sure, R.id.cancle, R.id.sure_camera},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.sure:
                                    Intent intent = new Intent(UserEditHeadImgActivity.this, TakePhotoActivity.class);
                                    startActivityForResult(intent, 20);
                                    showSelectePhoto.cancel();
                                    break;
                                case R.id.sure_camera:

                                    showSelectePhoto.dismiss();
                                    Intent intent1 = new Intent(UserEditHeadImgActivity.this, PhotoSelectorActivity.class);
                                    intent1.putExtra("limit", 1);
                                    startActivityForResult(intent1, 21);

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
        // Both branches upload the new image and show it in the large view at once, before the
        // server confirms the change. Only RESULT_OK results are handled, so a cancelled camera or
        // picker leaves the current picture as it is.
        super.onActivityResult(requestCode, resultCode, data);
        //拍摄照片
        if (20 == requestCode && resultCode == RESULT_OK) {
            // The camera screen returns a local file path under RESULT_IMG_SRC, and that path is
            // used both as the upload file and as the Glide source.
            String imagePath = data.getStringExtra("RESULT_IMG_SRC");
            sysnacImages(imagePath);
            Glide.with(IApplication.getInstance()).load(imagePath).asBitmap().centerCrop().placeholder(R.mipmap.user_head_default).into(ivUserHeadImgBig);


        } else if (21 == requestCode && resultCode == RESULT_OK) {  //相册选择头像
            if (data != null) {
                try {
                    Bundle bundles = data.getExtras();
                    // The picker returns a serializable list of paths under photos, and each entry
                    // is uploaded and shown in turn, so with the one-item limit this runs once. A
                    // missing or wrongly typed extra is caught below and only logged.
                    List<String> mSelectPath = (List<String>) bundles.getSerializable("photos");// 选中图片路径
                    for (String path : mSelectPath) {
                        sysnacImages(path);
                        Glide.with(IApplication.getInstance()).load(path).asBitmap().centerCrop().placeholder(R.mipmap.user_head_default).into(ivUserHeadImgBig);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * 将获取到的图片上传
     *
     * @param uri
     */
    public void sysnacImages(String uri) {
        // The loading dialog opens before the upload starts. On success it stays open until
        // editUserInfo gets the profile response; on failure it is hidden here after a no-network
        // toast.
        showLoadingDialog();
        // Wraps the given string in a File, so it must be a file-system path.
        UploadUtil.getInstance(getApplicationContext()).uploadImg(new File(uri),
                new UploadUtil.UploadCallBack() {
                    @Override
                    public void onSuccess(String headIconPath) {
                        // headIconPath is the value the upload reports back, and it is what gets
                        // saved to the profile instead of the local path.
                        editUserInfo(headIconPath);

                    }

                    @Override
                    public void onFail() {
                        showToast(R.string.no_net_connect);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onUpload(double percent) {

                    }
                });
    }

    private void editUserInfo(final String headIconPath) {

        // Only the avatar field is filled in the update request: headIconPath goes in the fifth of
        // the nine positions after the callback, and every other position is null.
        AuthroizeTool.getInstance().editUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String info) {

                // An empty response is treated as a network failure, and the loading dialog has to
                // be hidden on this path too or it would stay on screen.
                if (TextUtils.isEmpty(info)) {
                    showToast(R.string.no_net_connect);
                    hideLoadingDialog();
                    return;
                }
                hideLoadingDialog();
                JSONObject joHead = JsonTools.getJSONObject(info);
                // Success needs both a server_status of 200 and a status of 1. For example,
                // server_status 200 with status 0 shows the failure toast, and any other
                // server_status goes to the last branch.
                int server_status = JsonTools.getInt(joHead, "server_status");
                if (server_status == 200) {
                    int status = JsonTools.getInt(joHead, "status");
                    if (status == 1) { //1：成功
                        showToast("修改头像成功！");
                        // Posts the new avatar path on the EventBus right away, in the third
                        // constructor slot, with the other eight slots null.
                        EventBus.getDefault().post(new EventUserInfoBean.UserInfoBean(null, null, headIconPath, null, null, null, null, null, null));
                        // Re-reads the profile to refresh the nickname cached in the application,
                        // falling back to the phone number when nick_name is empty.
                        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
                            @Override
                            public void onUserInfoBack(String responsHeaderInfo) {
                                JSONObject jo = JsonTools.getJSONObject(responsHeaderInfo);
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

                    } else {
                        showToast("修改头像失败！");
                    }
                } else {
                    String server_error = JsonTools.getString(joHead, "server_error");
                    showToast("修改头像失败!");

                }
            }
        }, null, null, null, null, headIconPath, null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
