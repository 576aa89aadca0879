package cn.pridetra.libumengshare;

/**
 * Client credentials and user-centre URLs read by AuthroizeToolV2.
 */
public class AuthShareConfig {
    public String clientId;
    public String clientSecret;

    public String AuthroizeUrl;
    public String accessTokenUrl;
    public String UserInfoUrl;
    public String EditUserInfoUrl;
    public String smsUrl;

    public String bindUrlPhone;
    public String bindUrlQQ;
    public String bindUrlWX;
    public String bindUrlSINA;
}
