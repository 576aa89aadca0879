package iwhere.wx;

import android.app.Activity;

import com.calnovia.authorize.AuthroizeTool;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WxUtilsTest {
    private WxUtils wx;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        wx = new WxUtils(RuntimeEnvironment.getApplication(), AuthroizeTool.config);
        wx.addAuthlizeListener(new AuthlizeListener() {
            @Override
            public void onSuccess(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES shareTypes, String data) {
                calls.add("ok " + plantTypes + " " + shareTypes + " " + data);
            }

            @Override
            public void onFail(Constants.PLANT_TYPES plantTypes, Constants.SHARE_TYPES shareTypes, int errorCode, String error) {
                calls.add("fail " + plantTypes + " " + shareTypes + " " + errorCode + " " + error);
            }
        });
    }

    private static String repeat(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append('字');
        return s.toString();
    }

    @Test
    public void shareCutsLongContentAndDescriptionAndKeepsShortOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.setTitle("t");
        content.setContent(repeat(501));
        content.setDescription(repeat(500));
        wx.share(activity, content, false);

        assertEquals(499, content.getContent().length());
        assertEquals(500, content.getDescription().length());
    }

    @Test
    public void shareResultGoesToTheListenerUnderThePlatformShared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wx.share(activity, new ShareContent(), true);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.new MyWxHander().onResp(resp);

        assertEquals("fail WXF SHARE -2 分享取消", calls.get(0));
    }

    @Test
    public void payResultsAreReportedAsPay() {
        PayResp paid = new PayResp();
        paid.errCode = 0;
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        PayResp failed = new PayResp();
        failed.errCode = -1;
        WxUtils.MyWxHander handler = wx.new MyWxHander();
        handler.onResp(paid);
        handler.onResp(cancelled);
        handler.onResp(failed);

        assertEquals("ok null PAY 支付成功", calls.get(0));
        assertEquals("fail null PAY -2 支付取消", calls.get(1));
        assertEquals("fail null PAY -1 支付失败", calls.get(2));
    }

    @Test
    public void authResponseWithAnotherStateFails() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = "not-ours";
        resp.code = "c";
        wx.new MyWxHander().onResp(resp);

        assertEquals("fail WX AUTHLIZE -1 授权失败", calls.get(0));
    }
}
