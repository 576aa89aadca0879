/*
 * Uploads files to Qiniu cloud storage through one shared UploadManager, reporting results through
 * UploadCallBack. The first getInstance call builds that manager, with a FileRecorder under
 * UPLOAD_RECORD so interrupted uploads can resume, and later calls reuse it. Each uploadX method
 * derives an object key from an MD5 of the stored uid plus the current time and passes it to
 * upload. upload first fetches an upload token for that key from Net, then puts the file, and
 * reports success with a URL built from the key, or failure. getMD5 produces the lowercase hex
 * digest used in these keys.
 */
package com.calnovia.iwheretrack.footbar.photo.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.calnovia.authorize.JsonTools;
import com.calnovia.iwheretrack.net.Net;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONObject;

/**
 * 类描述：七牛云上传图片工具类，使用需要申请 WRITE_EXTERNAL_STORAGE 权限
 */
public class UploadUtil {


    public static final String TYPE_VIDEO = "1";
    public static final String TYPE_IMG = "2";
    /**
     * Resumable-upload records live in this directory on external storage; the path is fixed when
     * the class loads.
     */
    public static final String UPLOAD_RECORD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/trackapp/qiniu/temp/";
    private static UploadUtil util = null;
    private UploadManager manager;
    private Context mContext;


    /**
     * If the FileRecorder cannot be created, the manager is built without a recorder, so uploads
     * still work but cannot resume.
     */
    private UploadUtil(Context context) {
        File file = new File(UPLOAD_RECORD);
        if (!file.exists()){
            file.mkdirs();
        }
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(UPLOAD_RECORD);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 断点记录的key：原key加上反转后的文件路径
        KeyGenerator kg = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // For example, key "k" and path "/a/b.jpg" give the record name "k_._gpj.b/a/", so
                // the same key used for different files gets separate records.
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };

        Configuration config;
        if (fileRecorder != null){
            config =new Configuration.Builder().
                    recorder(fileRecorder, kg).zone(Zone.zone1).build();
            manager = new UploadManager(config);
        }else{
            config =new Configuration.Builder().zone(Zone.zone1).build();
            manager = new UploadManager(config);
        }
        mContext = context;
    }

    public static UploadUtil getInstance(Context context) {
        // Only the first context passed in is kept; contexts passed to later calls are ignored.
        if (util == null) {
            util = new UploadUtil(context);
        }
        return util;
    }

    public static String getKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("authroize", 0);
        String uid = sp.getString("uid", "uid");
        String md5 = getMD5(uid);
        long time = System.currentTimeMillis();
        Random r = new Random();
        // The random int may be negative, which adds a minus sign to the key.
        String key = md5 + String.valueOf(time) + r.nextInt();
        Time t = new Time("GMT+8");
        t.setToNow();
        // android.text.format.Time months count from 0, so January gives "/0/".
        String fixKey = "zntn/" + t.year + "/" + t.month+"/"+key;
        Log.e("UploadUtil","videoupload key:"+fixKey);
        return fixKey;
    }

    public void uploadImg(File file, UploadCallBack callBack) {
        SharedPreferences sp = mContext. getSharedPreferences("authroize", 0);
        String uid = sp.getString("uid", "uid");
        // The time in milliseconds is mixed into the hash, so repeated uploads by the same uid get
        // different keys; without a stored uid the literal "uid" is hashed.
        String md5 = getMD5(uid + String.valueOf(System.currentTimeMillis()));
        String key = "zntn/" + md5 + ".jpg";
        upload(file, key, UploadUtil.TYPE_IMG, callBack);
    }

    public void uploadAudio(File file, UploadCallBack callBack) {
        SharedPreferences sp = mContext. getSharedPreferences("authroize", 0);
        String uid = sp.getString("uid", "uid");
        String md5 = getMD5(uid + String.valueOf(System.currentTimeMillis()));
        String key = "zntn/" + md5 + ".mp3";
        upload(file, key, "", callBack);
    }

    public void uploadVideo(File file,UploadCallBack callBack){
        SharedPreferences sp = mContext. getSharedPreferences("authroize", 0);
        String uid = sp.getString("uid", "uid");
        String md5 = getMD5(uid + String.valueOf(System.currentTimeMillis()));
        String key = "zntn/" + md5 + ".mp4";
        Log.e("UploadUtil","videoupload key:"+key);
        upload(file, key, UploadUtil.TYPE_VIDEO, callBack);
    }

    public void uploadFile(File file,UploadCallBack callBack) {
        SharedPreferences sp = mContext. getSharedPreferences("authroize", 0);
        String uid = sp.getString("uid", "uid");
        String md5 = getMD5(uid + String.valueOf(System.currentTimeMillis()));
        String key = "zntn/" + md5 + "/"+file.getName();
        Log.e("UploadUtil","videoupload key:"+key);
        upload(file, key, "", callBack);
    }

    //上传逻辑
    public void upload(final File file, final String key, final String type, final UploadCallBack callBack) {
        Net.getInstance().getUploadToken(key,new Net.CallBackString(){
            @Override
            public void back(String response) {
                // A null token response ends the upload through onFail without attempting the
                // transfer.
                if (response==null){
                    callBack.onFail();
                    return;
                }
                JSONObject jsonObject= JsonTools.getJSONObject(response);
                String token=JsonTools.getString(jsonObject,"upToken");
                int server_status=JsonTools.getInt(jsonObject,"server_status");
                // The file is sent only when server_status is 200; any other status is logged and
                // reported as a failure.
                if (200==server_status){
                    manager.put(file, key, token
                            , new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    Log.e("UploadUtil","info.isOK():"+info.isOK());
                                    if (info.isOK()) {
                                        // The value passed to onSuccess is a full URL made by
                                        // prefixing the storage key, which UploadUrlDialog stores
                                        // as the photo URL.
                                        callBack.onSuccess("http://files.example/" + key);
                                    } else {
                                        callBack.onFail();
                                    }
                                }
                            }, new UploadOptions(null, null, true, new UpProgressHandler() {
                                //进度处理
                                @Override
                                public void progress(String key, double percent) {
                                    // Progress is passed straight through as the percent value the
                                    // upload manager reports.
                                    callBack.onUpload(percent);
                                }
                            }, null));
                }else{
                    Log.e("UploadUtil","bean.getServer_status():"+server_status);
                    callBack.onFail();
                }
            }
        });

    }

    public interface UploadCallBack {
        void onSuccess(String key);
        void onFail();
        void onUpload(double percent);
    }

    /**
     * Returns an empty string instead of throwing when MD5 or UTF-8 is unavailable.
     */
    public static String getMD5(String val) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes("UTF-8"));
            byte[] m = md5.digest();
            val = "";
            StringBuffer hexString;
            hexString = new StringBuffer();
            for (int i = 0; i < m.length; i++) {
                // Masking with 0xFF maps signed bytes to 0..255, for example -1 to 255 or "ff",
                // and single hex digits are zero-padded, so 0x0a becomes "0a" and the result is
                // always two characters per byte.
                if (Integer.toHexString(0xFF & m[i]).length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(0xFF & m[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            val = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            val = "";
        } catch (UnsupportedEncodingException e) {
            val = "";
        }
        return val;
    }
}
