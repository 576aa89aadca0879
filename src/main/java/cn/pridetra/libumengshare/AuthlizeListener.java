package cn.pridetra.libumengshare;

/**
 * Result of an authorisation, share or payment on one platform (QQ, WeChat, Weibo).
 */
public interface AuthlizeListener {

    /**
     * @param data the platform's answer: the token JSON for AUTHLIZE, a message for SHARE and PAY
     */
    void onSuccess(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES shareTypes, String data);

    void onFail(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES shareTypes, int errorCode, String error);
}
