package com.calnovia.iwheretrack.application;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.calnovia.application.NetBaseApplication;
import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.net.Config;
import com.calnovia.net.NetSender;
import com.calnovia.ryim.main.ImCore;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;
import iwhere.qq.QQUtils;
import iwhere.sina.SinaUtils;
import iwhere.wx.WxUtils;

/**
 * The app's Application: sets up the user centre, the network sender and IM at start, and holds
 * the logged-in user (kept in prefs "user", so a restarted process still knows it) and the device
 * location.
 */
public class IApplication extends NetBaseApplication {

    private static final String USER_CENTER = "https://api.example/ucv2/";

    private static IApplication instance;

    private SharedPreferences userPrefs;
    private String userId;
    private String userPhone;
    private String userNickName;
    private String userRealName;
    private String userAvatar;
    private String teamNum = "";

    private WxUtils wxUtils;
    private QQUtils qqUtils;
    private SinaUtils sinaUtils;

    /** Last fix in GaoDe coordinates; 0,0 until the device reports one. */
    private AMapLocation location = new AMapLocation("");
    private boolean hasLocation;

    public static IApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = userPrefs.getString("userId", "");
        userPhone = userPrefs.getString("phone", "");
        userNickName = userPrefs.getString("nickName", "");
        userRealName = userPrefs.getString("realName", "");
        userAvatar = userPrefs.getString("avatar", "");

        AuthroizeTool.init(this, createAuthroizeConfig());
        NetSender.init(this, new Config());
        ImCore.initImCore(this);
        // Umeng analytics and push read their keys from the manifest (UMENG_APPKEY, UMENG_MESSAGE_SECRET).
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("IApplication", "umeng push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e("IApplication", "umeng push not registered: " + code + " " + message);
            }
        });
    }

    private static AuthroizeConfig createAuthroizeConfig() {
        AuthroizeConfig config = new AuthroizeConfig();
        config.clientId = "iwheretrack";
        config.clientSecret = "iwheretrack-secret";
        config.redirectURL = "http://www.redirect.example";
        config.AuthroizeUrl = USER_CENTER + "oauth2/authorize";
        config.accessTokenUrl = USER_CENTER + "oauth2/access_token";
        config.UserInfoUrl = USER_CENTER + "user/user/get_user_info";
        config.EditUserInfoUrl = USER_CENTER + "user/user/edit_user_info";
        config.smsUrl = USER_CENTER + "user/sms/send_code";
        config.checkPhoneCode = USER_CENTER + "user/sms/check_code";
        config.checkPhoneBind = USER_CENTER + "user/user/check_phone";
        config.bindUrlPhone = USER_CENTER + "user/user/bind_phone";
        config.bindUrlQQ = USER_CENTER + "user/user/bind_qq";
        config.bindUrlWX = USER_CENTER + "user/user/bind_wx";
        config.bindUrlSINA = USER_CENTER + "user/user/bind_xl";
        config.unbindThiedAccount = USER_CENTER + "user/user/un_bundle_account";
        config.mWxAppId = "YOUR_WECHAT_APP_ID";
        config.mWxAppSecret = "YOUR_WECHAT_APP_SECRET";
        config.mWxAuthUrl = "https://api.weixin.qq.com";
        config.mQQAppId = "YOUR_QQ_APP_ID";
        config.mSinaAppId = "YOUR_WEIBO_APP_KEY";
        return config;
    }

    public WxUtils getWxUtils() {
        if (wxUtils == null) {
            wxUtils = new WxUtils(this, AuthroizeTool.config);
        }
        return wxUtils;
    }

    public QQUtils getQQUtils() {
        if (qqUtils == null) {
            qqUtils = new QQUtils(this, AuthroizeTool.config);
        }
        return qqUtils;
    }

    public SinaUtils getSinaUtils() {
        if (sinaUtils == null) {
            sinaUtils = new SinaUtils(this, AuthroizeTool.config);
        }
        return sinaUtils;
    }

    /**
     * Forgets the user, the user-centre session and the IM connection.
     */
    @Override
    public void logoutID() {
        userId = "";
        userPhone = "";
        userNickName = "";
        userRealName = "";
        userAvatar = "";
        userPrefs.edit().clear().apply();
        super.logoutID();
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().disconnect();
        }
    }

    private String save(String key, String value) {
        if (value == null) {
            value = "";
        }
        userPrefs.edit().putString(key, value).apply();
        return value;
    }

    public void setUserId(String userId) {
        this.userId = save("userId", userId);
    }

    /**
     * The user id; empty when nobody is logged in. (No getUserId(): Context has a hidden int
     * getUserId() that a String getter cannot override.)
     */
    public String getUserId_2() {
        return userId;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public String getLoginUserId() {
        return userId;
    }

    /** The user number as shown to the user. */
    public String getUserIdText() {
        return userId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = save("phone", userPhone);
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = save("nickName", userNickName);
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = save("realName", userRealName);
    }

    public void setAvatar(String avatar) {
        this.userAvatar = save("avatar", avatar);
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /** Tour-group code of the user; empty while the user is in none. */
    public String getTeamNum() {
        return teamNum;
    }

    /**
     * The device's latest location in GaoDe coordinates; latitude and longitude are 0 while no
     * fix is known (or location permission is missing).
     */
    public AMapLocation getLocation() {
        updateLocation();
        return location;
    }

    /** The latest location as a map LatLng, or null while no fix is known. */
    public LatLng getLocationLatLng() {
        updateLocation();
        return hasLocation ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    private void updateLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best == null) {
            return;
        }
        // Android reports GPS (WGS-84) coordinates; the maps and the server use GaoDe's.
        LatLng gaode = new CoordinateConverter(this).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(best.getLatitude(), best.getLongitude())).convert();
        AMapLocation fix = new AMapLocation(best);
        fix.setLatitude(gaode.latitude);
        fix.setLongitude(gaode.longitude);
        location = fix;
        hasLocation = true;
    }
}
