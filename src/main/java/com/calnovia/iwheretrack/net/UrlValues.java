package com.calnovia.iwheretrack.net;

public class UrlValues {

    private static final String HOST_PUB = "http://www.app-host.example/";
    public static final String DOMAIN_WT = "travel-photos/";
    private static final String DOMAIN_SHARE = "";

    public static final String USE_HOST = HOST_PUB;
    public static final String QiniuRoot = "http://media.app-host.example/";
    public static final String USE_HOST_DOMAIN = HOST_PUB + DOMAIN_WT + "/";

    public static final String USER_HOST = HOST_PUB;
    public static final String SHARE_TRACKS_NEW = "http://www.app-host.example//travel-photos/wtzj/shareTracks0201";
    public static final String SYNC_PHOTOS = "http://www.app-host.example//travel-photos/wtzj/synchronizePhotos";
    public static final String SHARE_ALBUM_DIGITAL = "http://www.app-host.example//travel-photos/gr/clgfoot/";
    public static final String SHARE_FOOTPRINT_HOMEPAGE = "http://www.app-host.example/travel-photos/gr/map/";
    public static final String SHARE_ALBUM_TEMPLATE = "http://www.app-host.example//travel-photos/gr/template/";
    public static final String ABOUT_US = "http://www.app-host.example//travel-photos/gr/concerning";
    public static final String DOWNLOAD_URL = "http://www.app-host.example//travel-photos/gr/load";
    public static final String GET_FOOTPRINT = "http://www.app-host.example//travel-photos/zj/getAllTrackPoint";
    public static final String GET_ALL_YEAR_TRACKS = "http://www.app-host.example//travel-photos/wtzj/getAllYearTracks";
    public static final String GET_TRACKS_OF_CITY = "http://www.app-host.example//travel-photos/wtzj/getTracksOfArea";
    public static final String JUDGE_PHOTOS_UPLOAD = "http://www.app-host.example//travel-photos/wtzj/judgePhotosUpload";
    public static final String BIND_PHOTOS_ON_SERVER_AFTER_UPLOAD = "http://www.app-host.example//travel-photos/wtzj/uploadPhotos";

    public static final String GET_FOOTPRINT_TEMPLATE_LIST = "http://www.app-host.example//travel-photos/zj/getTemplate";
    public static final String TAKE_PHOTO = "http://www.app-host.example//travel-photos/wtzj/takePhoto";

    public static final String GET_TEMPLATE_DYNA_DETAIL = "http://www.app-host.example//travel-photos/zj/getDynaDetailOfTemplate";
    public static final String SUBMIT_TEMPLATE_FOOTPRINT = "http://www.app-host.example//travel-photos/zj/shareAndCustomTracks";
    static final String getSinglePayItem = "http://www.app-host.example//travel-photos/track/getSinglePayItem";
    static final String GET_BGM_URL = "http://www.app-host.example//travel-photos/track/getBackgroundMusic";

    //支付接口  -- 用户层
    static final String GET_LAST_ADDRESS = HOST_PUB + DOMAIN_WT + "/pay/getLastAddress";
    static final String getFootmarkTradeDetail = USE_HOST_DOMAIN + "user/getFootmarkTradeDetail";
    static final String getFootmarkTradeList = USE_HOST_DOMAIN + "user/getFootmarkTradeList";
    public static final String GET_PERSONAL_CARD = HOST_PUB + DOMAIN_WT + "user/getPersonalCard";
    public static final String SAVE_PERSONAL_CARD = HOST_PUB + DOMAIN_WT + "user/savePersonalCard";
    public static final String GET_AUTHOR_INFO = USE_HOST_DOMAIN + "user/getPersonalCard";

    public static final String CREATE_FOOTMARK_TRADE_NEW = UrlValues.USE_HOST_DOMAIN + "pay/createFootmarkTradeNew";
    public static final String CLOUD_STORAGE_CREATE_ORDER = HOST_PUB + DOMAIN_WT + "pay/createCloudStorage";
    // *get
    public static final String CLOUD_STORAGE_STATE = HOST_PUB + DOMAIN_WT + "user/getCloudStorageStatus";

    static final String createJourneyTrade = HOST_PUB + DOMAIN_WT + "/pay/createJourneyTrade";
    // *get
    static final String getJourneyPayList = HOST_PUB + DOMAIN_WT + "user/getJourneyPayList";

    public static final String payByFriend = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_base&state=%s&connect_redirect=1#wechat_redirect";
    public static final String PAY_BY_FRIEND = HOST_PUB + "/" + DOMAIN_WT + "trade/payByFriend?tradeNo=";
    public static final String payByFriendWxCode = "YOUR_WECHAT_APP_ID";
    //    *@return 七牛token
    static final String getQiniuUpToken = HOST_PUB + DOMAIN_WT + "/utils/getQiniuUpToken";

    static final String cashPay = HOST_PUB + DOMAIN_WT + "pay/cash/cashPay";

    static final String createTradeByFriend = HOST_PUB + DOMAIN_WT + "pay/createTradeByFriend";
    static final String createWxTrade = HOST_PUB + DOMAIN_WT + "pay/wx/createTrade";
    static final String createAliTrade = HOST_PUB + DOMAIN_WT + "pay/ali/createTrade";


    //支付结束


    static final String feedback = HOST_PUB + DOMAIN_WT + "other/feedback";

    static final String appVersion = HOST_PUB + DOMAIN_WT + "utils/appVersion/android";
    static final String GET_FOOTMARK_BOOK_PRICE = USE_HOST_DOMAIN + "pay/getFootmarkBookUnitPrice";

    public static final String footmarkTradeReceived = USE_HOST_DOMAIN + "pay/footmarkTradeReceived";

    //三方解绑
    static final String UNBUNDLE_ACCOUNT = USER_HOST + "ucv2/user/user/un_bundle_account";

    //三方账号绑定手机号
    public static final String SANFANG_BIND_PHONE = USER_HOST + "ucv2/user/user/bundle_phone";

}
