package com.calnovia.iwheretrack.buying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.CloudStoragePayActivity;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumBuyActivity;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumPayActivity;
import com.calnovia.iwheretrack.myinfo.activity.ConfirmPaymentActivity;
import com.calnovia.iwheretrack.myinfo.activity.FootMarkOrderDetailActivity;
import com.calnovia.iwheretrack.myinfo.activity.MoneyProjectOrderActivity;
import com.calnovia.iwheretrack.myinfo.activity.MoneyProjectPayActivity;
import com.calnovia.iwheretrack.myinfo.activity.NewPayJourney;
import com.calnovia.iwheretrack.myinfo.views.DetailTemplateView;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.wxapi.WXEntryActivity;
import com.calnovia.iwheretrack.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.Orders;
import localserver.Store;

import static com.calnovia.iwheretrack.buying.BuyRun.click;
import static com.calnovia.iwheretrack.buying.BuyRun.row;
import static com.calnovia.iwheretrack.buying.BuyRun.tap;
import static com.calnovia.iwheretrack.buying.BuyRun.text;
import static com.calnovia.iwheretrack.buying.BuyRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buying and paying jobs from the app's start: cloud storage, buying the album, my orders, an order's detail and
 * payment, a friend paying, journey orders. Payment never completes: WeChat only answers when a test plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {

    @Test
    public void cloudStorageOrderStaysUnpaidAndTheWholeBookLocked() throws Exception {
        Activity preview = BuyRun.preview();
        BuyRun.albumDialog(preview).findViewById(R.id.share).performClick();
        AppRun.idle(500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.pay).getVisibility());
        share.findViewById(R.id.shareAll).performClick();
        AppRun.idle(100);
        share.findViewById(R.id.tv_weichat).performClick();
        AppRun.idle(100);
        assertEquals("请购买云存储服务再分享全册", toast());

        share.findViewById(R.id.pay).performClick();
        Activity pay = AppRun.next();
        assertTrue(pay instanceof CloudStoragePayActivity);
        click(pay, R.id.alipay);
        click(pay, R.id.pay);
        AppRun.waitFor(() -> "支付取消".equals(toast()));
        BuyRun.clearToasts();
        click(pay, R.id.weixin);
        click(pay, R.id.pay);
        String userId = Store.userByPhone("86", BuyRun.PHONE).id;
        AppRun.waitFor(() -> BuyRun.weChatAskedToPay(userId));
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        BuyRun.weChatAnswers(WXPayEntryActivity.class, cancelled);
        assertEquals("支付取消", toast());

        assertFalse(pay.isFinishing());
        List<JSONObject> trades = Orders.tradesOf(userId);
        assertEquals(2, trades.size());
        assertEquals(6.0, trades.get(1).getDoubleValue("totalAmount"), 0);
        assertEquals(0, trades.get(1).getIntValue("status"));
    }

    @Test
    public void buyingTheAlbumCreatesAnOrderThatStaysUnpaid() throws Exception {
        Activity preview = BuyRun.preview();
        BuyRun.albumDialog(preview).findViewById(R.id.tv_buyIt).performClick();
        Activity entrance = AppRun.next();
        AppRun.idle(300);
        RadioButton hard = entrance.findViewById(R.id.rgHardType);
        assertTrue(hard.isChecked());
        assertEquals("硬皮精装版 168元 原价：238", hard.getText().toString());

        Activity buy = tap(entrance, R.id.tv_confirmBuy);
        assertTrue(buy instanceof AlbumBuyActivity);
        AppRun.idle(300);
        assertEquals("￥ 168.00 元", text(buy, R.id.tv_unitPrice));
        Activity address = tap(buy, R.id.rl_changeAddress);
        String[][] fields = {{"name", "李四"}, {"phone", "13700000001"}, {"province", "北京"}, {"city", ""},
                {"county", "海淀区"}, {"address", "中关村大街1号"}};
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_county, R.id.et_address};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) address.findViewById(ids[i])).setText(fields[i][1]);
        }
        click(address, R.id.tv_TitleRight);
        BuyRun.returnResult(address, buy, address.getIntent());
        assertEquals("北京海淀区中关村大街1号", text(buy, R.id.tv_address));
        click(buy, R.id.tv_plusAlbum);
        assertEquals("￥ 336.00 元", text(buy, R.id.tv_totalPrice));

        Activity pay = tap(buy, R.id.tv_confirmBuy);
        assertTrue(pay instanceof AlbumPayActivity);
        click(pay, R.id.rb_alipay);
        click(pay, R.id.tv_pay);
        AppRun.waitFor(() -> "支付失败:支付取消".equals(toast()));
        AppRun.idle(300);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        JSONObject order = Orders.tradesOf(Store.userByPhone("86", BuyRun.PHONE).id).get(0);
        assertEquals(336.0, order.getDoubleValue("totalAmount"), 0);
        assertEquals("北京", order.getString("city"));
        assertEquals(0, order.getIntValue("status"));
    }

    @Test
    public void myOrdersListsTheAlbumOrderUnpaid() throws Exception {
        BuyRun.placeAlbumOrder(BuyRun.login());
        Activity orders = BuyRun.myOrders();

        View row = row((RecyclerView) orders.findViewById(R.id.ry_footLeadRecyclerView), 0);
        assertEquals("杭州之旅", text(row, R.id.tv_titleName));
        assertEquals("2", text(row, R.id.num));
        assertEquals("￥336.0", text(row, R.id.price));
        assertEquals("待付款", text(row, R.id.tv_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_to_pay).getVisibility());
    }

    @Test
    public void shippedOrderDetailConfirmsTheReceipt() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.login());
        Orders.trade(tradeNo).fluentPut("status", 4).fluentPut("deliveryCompany", "顺丰速运").fluentPut("trackingNo", "SF100200300");
        Activity orders = BuyRun.myOrders();
        row((RecyclerView) orders.findViewById(R.id.ry_footLeadRecyclerView), 0).performClick();
        Activity detail = AppRun.next();
        AppRun.waitFor(() -> text(detail, R.id.status).equals("已发货"));

        assertTrue(detail instanceof FootMarkOrderDetailActivity);
        assertEquals("¥168.0元", text(detail, R.id.tv_total1));
        assertEquals("顺丰速运", text(detail, R.id.tv_pscompany));
        click(detail, R.id.ensure);
        AppRun.waitFor(() -> text(detail, R.id.status).equals("交易成功"));
        assertEquals(View.GONE, detail.findViewById(R.id.ensure).getVisibility());
        assertEquals(5, Orders.trade(tradeNo).getIntValue("status"));
    }

    @Test
    public void payingAnOrderNeverCompletes() throws Exception {
        String userId = BuyRun.login();
        String tradeNo = BuyRun.placeAlbumOrder(userId);
        Activity orders = BuyRun.myOrders();
        row((RecyclerView) orders.findViewById(R.id.ry_footLeadRecyclerView), 0).findViewById(R.id.tv_to_pay).performClick();
        Activity confirm = AppRun.next();
        assertTrue(confirm instanceof ConfirmPaymentActivity);

        click(confirm, R.id.ib_pay); // WeChat, chosen first: the WeChat app would open and answer
        AppRun.waitFor(() -> BuyRun.weChatAskedToPay(userId));
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        BuyRun.weChatAnswers(WXPayEntryActivity.class, cancelled);
        assertEquals("无网络访问，请检查网络", toast());

        click(confirm, R.id.ll_alipay);
        click(confirm, R.id.ib_pay);
        AppRun.waitFor(() -> "支付失败:支付取消".equals(toast()));
        click(confirm, R.id.ll_cash);
        click(confirm, R.id.ib_pay);
        AppRun.waitFor(() -> "无网络访问，请检查网络".equals(toast()));

        AppRun.idle(500);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertEquals(0, Orders.trade(tradeNo).getIntValue("status"));
    }

    @Test
    public void askAFriendToPaySendsTheOrdersLink() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.login());
        Activity orders = BuyRun.myOrders();
        row((RecyclerView) orders.findViewById(R.id.ry_footLeadRecyclerView), 0).findViewById(R.id.tv_to_pay).performClick();
        Activity confirm = AppRun.next();

        click(confirm, R.id.friendPay);
        AppRun.waitFor(() -> Orders.trade(tradeNo).getJSONArray("friendKeys") != null);
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = 0;
        BuyRun.weChatAnswers(WXEntryActivity.class, sent);
        assertEquals("代支付发送成功", toast());
        assertEquals(0, Orders.trade(tradeNo).getIntValue("status"));
    }

    @Test
    public void journeyOrdersShowOnTheirTab() throws Exception {
        BuyRun.placeJourneyOrder(BuyRun.login());
        Activity orders = BuyRun.myOrders();
        click(orders, R.id.rb_charge);

        View row = row((RecyclerView) orders.findViewById(R.id.ry_chargeAddRecyclerView), 0);
        assertEquals("西湖夜游船", text(row, R.id.tv_titleName));
        assertEquals("2份", text(row, R.id.tv_num));
        row.performClick();
        Activity journey = AppRun.next();
        assertTrue(journey instanceof NewPayJourney);
        DetailTemplateView cards = journey.findViewById(R.id.detailTemplateView);
        AppRun.idle(500);
        assertEquals("西湖夜游船", cards.getData(0).title);
        assertEquals("出行人：张三、张小三、\n状态:未出行\n价格：80.0*1 1*40.0 共计 120.0元", cards.getData(0).content);
    }

    @Test
    public void orderingAJourneyItemCreatesAnUnpaidOrder() throws Exception {
        String userId = BuyRun.login();
        BuyRun.home();
        // a tour group's message opens the item's arrangement
        Intent message = new Intent(AppRun.app(), NewPayJourney.class)
                .putExtra("data", Orders.journeyItem("j1001").toJSONString()).putExtra("teamNum", "T2030050101");
        Activity item = AppRun.start(message);
        assertEquals("付费项目行程安排", text(item, R.id.tvTitle));

        Activity order = tap(item, R.id.submit);
        assertTrue(order instanceof MoneyProjectOrderActivity);
        click(order, R.id.iv_adult_add);
        click(order, R.id.iv_child_add);
        ViewGroup people = order.findViewById(R.id.ll_contactInfo);
        String[][] names = {{"张三", "13912345678"}, {"张小三", "13912345679"}};
        for (int i = 0; i < 2; i++) {
            ((TextView) people.getChildAt(i).findViewById(R.id.ed_name)).setText(names[i][0]);
            ((TextView) people.getChildAt(i).findViewById(R.id.ed_Phone)).setText(names[i][1]);
        }
        assertEquals("120.00", text(order, R.id.tv_money));

        Activity pay = tap(order, R.id.tv_goCharge);
        assertTrue(pay instanceof MoneyProjectPayActivity);
        AppRun.idle(500);
        click(pay, R.id.ll_alipay);
        click(pay, R.id.tv_goCharge);
        AppRun.waitFor(pay::isFinishing);
        assertEquals("支付取消", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        JSONObject trade = Orders.tradesOf(userId).get(0);
        assertEquals("j1001", trade.getString("journeyId"));
        assertEquals(120.0, trade.getDoubleValue("totalAmount"), 0);
        assertEquals(0, trade.getIntValue("status"));
    }
}
