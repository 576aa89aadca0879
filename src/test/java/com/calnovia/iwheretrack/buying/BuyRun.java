package com.calnovia.iwheretrack.buying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.testing.AppRun;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Footprints;
import localserver.Orders;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the buying tests: a logged-in user, orders placed on the backend, the way to the order screens. */
final class BuyRun {
    static final String PHONE = "13900000015";

    private BuyRun() {
    }

    /** The backend fresh, the screens of an earlier test closed, a stored session: the user's id. */
    static String login() {
        AppRun.fresh();
        ActivityManager.getInstance().finishAll();
        return AppRun.storedSession("86", PHONE).getString("uid");
    }

    /** As login(), and the app knowing the user as its start leaves it (for screens a test starts itself). */
    static String signedIn() {
        String userId = login();
        IApplication.getInstance().setUserId(userId);
        return userId;
    }

    /** The app started: the home screen. */
    static Activity home() throws Exception {
        AppRun.launch();
        return AppRun.next();
    }

    /**
     * A user with footprints (three photos in Hangzhou on 2016-05-01), the app started and the home screen's edit
     * pressed (until the footprints have loaded): the album preview, its book shown.
     */
    static Activity preview() throws Exception {
        String userId = login();
        for (int i = 0; i < 3; i++) {
            Footprints.addPhoto(userId, 30.2741 + i * 0.001, 120.1551, 1462068000000L + i * 3600000L);
        }
        Activity home = home();
        AppRun.waitFor(() -> home.findViewById(R.id.iv_entranceEdit).performClick()
                && shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Activity preview = AppRun.next();
        AppRun.waitFor(() -> {
            RecyclerView pages = preview.findViewById(R.id.rv_templatePage);
            return pages != null && pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0;
        });
        return preview;
    }

    /** The preview's share button: the album's dialog (share or buy). */
    static Dialog albumDialog(Activity preview) throws Exception {
        preview.findViewById(R.id.tv_TitleRight).performClick();
        AppRun.idle(300);
        return ShadowDialog.getLatestDialog();
    }

    /** Home, the head icon, the user centre's "my orders". */
    static Activity myOrders() throws Exception {
        Activity centre = tap(home(), R.id.ivUserHeadImg);
        AppRun.idle(300);
        Activity orders = tap(centre, R.id.set_order);
        AppRun.idle(300);
        return orders;
    }

    /** A hard-cover album order of two books, delivered to the user's address. */
    static String placeAlbumOrder(String userId) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("number", "2");
        form.put("consignee", "张三");
        form.put("phone", "13912345678");
        form.put("province", "浙江省");
        form.put("city", "杭州市");
        form.put("district", "西湖区");
        form.put("address", "文三路1号");
        form.put("footmarkId", "album-1");
        form.put("footmarkTitle", "杭州之旅");
        form.put("bookType", "1");
        form.put("paperBookType", "1");
        return Orders.placeAlbumOrder(userId, form);
    }

    /** One adult and one child on journey item j1001. */
    static String placeJourneyOrder(String userId) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("journeyId", "j1001");
        form.put("adultCount", "1");
        form.put("childCount", "1");
        form.put("members", "[{\"userName\":\"张三\",\"contact\":\"13912345678\"},{\"userName\":\"张小三\",\"contact\":\"13912345679\"}]");
        return Orders.placeJourneyOrder(userId, form);
    }

    /** Taps the view and starts the screen it opens. */
    static Activity tap(Activity activity, int id) throws Exception {
        click(activity, id);
        return AppRun.next();
    }

    /** Taps the view and lets the frame end (ButterKnife takes no second tap within one frame). */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppRun.idle(100);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void clearToasts() {
        ShadowToast.reset();
    }

    /** The list's row at that position, laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Whether the app has handed WeChat the payment of the user's latest order: it logs the order number when the
     * backend's WeChat order for it comes back, and hands that order to WeChat in the same step.
     */
    static boolean weChatAskedToPay(String userId) {
        List<JSONObject> trades = Orders.tradesOf(userId);
        if (trades.isEmpty()) {
            return false;
        }
        String asked = "createWxTrade:" + trades.get(trades.size() - 1).getString("tradeNo");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (asked.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** The WeChat app answering the app's request: it starts the app's entry screen with its response. */
    static void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(AppRun.app(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        AppRun.start(intent);
    }

    /** The result the finished screen set, handed to the screen that started it for a result. */
    static void returnResult(Activity finished, Activity caller, Intent started) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
