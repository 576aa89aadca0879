package com.calnovia.authorize;

/**
 * Client credentials, user-centre URLs and the app ids of the sign-in platforms, handed to
 * AuthroizeTool.init and read from AuthroizeTool.config.
 */
public class AuthroizeConfig {
    public String clientId;
    public String clientSecret;
    public String redirectURL;

    public String AuthroizeUrl;
    public String accessTokenUrl;
    public String UserInfoUrl;
    public String EditUserInfoUrl;
    public String smsUrl;
    public String checkPhoneCode;
    public String checkPhoneBind;

    public String bindUrlPhone;
    public String bindUrlQQ;
    public String bindUrlWX;
    public String bindUrlSINA;
    public String unbindThiedAccount;

    public String mQQAppId;
    public String mWxAppId;
    public String mWxAppSecret;
    /** Host of the WeChat OAuth API; "/sns/oauth2/access_token" is appended to it. */
    public String mWxAuthUrl;
    public String mSinaAppId;
}
