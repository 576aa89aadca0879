package com.calnovia.iwheretrack.share;

import android.app.Activity;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.testing.AppRun;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel step of a share. QQ and Weibo (stand-ins, no app on this device) fail with their text; WeChat (the
 * real SDK, no WeChat app here) is handed the share and answers later through WXEntryActivity; Weibo's answer comes
 * through SinaEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {

    @Test
    public void channelsAnswerThroughTheirEntriesAndOnlySuccessEndsTheShare() throws Exception {
        Activity share = ShareRun.travelogueScreen();
        ShareRun.shareTo(share, null, R.id.tv_qq);
        AppRun.waitFor(() -> "未安装QQ客户端，无法分享".equals(ShadowToast.getTextOfLatestToast()));

        ShareRun.shareTo(share, null, R.id.tv_weiblog);
        AppRun.waitFor(() -> "未安装微博客户端，无法分享".equals(ShadowToast.getTextOfLatestToast()));

        int toasts = ShadowToast.shownToastCount();
        ShareRun.shareTo(share, null, R.id.tv_weichat);
        AppRun.idle(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        ShareRun.weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        AppRun.idle(200);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        ShareRun.weiboAnswers(0);
        AppRun.idle(200);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
