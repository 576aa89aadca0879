package cn.pridetra.libumengshare;

public class Constants {

    /**
     * Platforms: QQ, QQ zone, WeChat chat, WeChat moments, WeChat favourites, Weibo.
     */
    public enum PLANT_TYPES {
        QQ, QZ, WX, WXF, WXC, SINA
    }

    /**
     * What a result belongs to: an authorisation, a share or a payment.
     */
    public enum SHARE_TYPES {
        AUTHLIZE, SHARE, PAY
    }
}
