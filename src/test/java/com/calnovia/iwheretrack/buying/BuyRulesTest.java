package com.calnovia.iwheretrack.buying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.CloudStoragePayActivity;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumBuyActivity;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumPayActivity;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumPaySuccessActivity;
import com.calnovia.iwheretrack.myinfo.activity.CommitSuccessActivity;
import com.calnovia.iwheretrack.myinfo.activity.ConfirmPaymentActivity;
import com.calnovia.iwheretrack.myinfo.activity.FootMarkOrderDetailActivity;
import com.calnovia.iwheretrack.myinfo.activity.MoneyProjectOrderActivity;
import com.calnovia.iwheretrack.myinfo.activity.MoneyProjectPayActivity;
import com.calnovia.iwheretrack.myinfo.activity.MyOrderActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import localserver.Orders;

import static com.calnovia.iwheretrack.buying.BuyRun.click;
import static com.calnovia.iwheretrack.buying.BuyRun.row;
import static com.calnovia.iwheretrack.buying.BuyRun.text;
import static com.calnovia.iwheretrack.buying.BuyRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules buying rests on: price × quantity, address checks, order status texts and actions, pay results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BuyRulesTest.AlipayAnswering.class)
public class BuyRulesTest {

    /** Test-only: the Alipay app answering with the status a test sets (the stand-in itself never pays). */
    @Implements(PayTask.class)
    public static class AlipayAnswering {
        static String status = "6001";

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("resultStatus", status);
            result.put("result", "");
            result.put("memo", "");
            return result;
        }
    }

    @After
    public void tearDown() {
        AlipayAnswering.status = "6001";
    }

    private static Activity albumBuy(int bookType) throws Exception {
        Intent intent = new Intent(AppRun.app(), AlbumBuyActivity.class).putExtra("bookType", bookType)
                .putExtra("title", "杭州之旅").putExtra("id", "album-1");
        Activity buy = AppRun.start(intent);
        AppRun.idle(300);
        return buy;
    }

    @Test
    public void albumPriceIsUnitTimesQuantityOfAtLeastOne() throws Exception {
        BuyRun.signedIn();
        Activity buy = albumBuy(2);
        assertEquals("￥ 98.50 元", text(buy, R.id.tv_unitPrice));
        assertEquals("￥ 148.00 元", text(buy, R.id.tv_originPrice));
        click(buy, R.id.tv_minusAlbum);
        assertEquals("1", text(buy, R.id.tv_albumCount));
        assertEquals("￥ 98.50 元", text(buy, R.id.tv_totalPrice));
        for (int i = 0; i < 3; i++) {
            click(buy, R.id.tv_plusAlbum);
        }
        assertEquals("4", text(buy, R.id.tv_albumCount));
        assertEquals("￥ 394.00 元", text(buy, R.id.tv_totalPrice));
    }

    @Test
    public void anOrderNeedsAFullAddressAndTheNextOneStartsFromIt() throws Exception {
        String userId = BuyRun.signedIn();
        Activity buy = albumBuy(1);
        click(buy, R.id.tv_confirmBuy);
        assertEquals("请输入收货人姓名", toast());

        Activity address = BuyRun.tap(buy, R.id.rl_changeAddress);
        ((TextView) address.findViewById(R.id.et_name)).setText("王五");
        ((TextView) address.findViewById(R.id.et_phone)).setText("137");
        click(address, R.id.tv_TitleRight);
        assertEquals("请输入正确的手机号码", toast());
        ((TextView) address.findViewById(R.id.et_phone)).setText("13700000002");
        click(address, R.id.tv_TitleRight);
        assertEquals("请填写所在省市", toast());
        ((TextView) address.findViewById(R.id.et_city)).setText("上海市");
        ((TextView) address.findViewById(R.id.et_address)).setText("南京路2号");
        click(address, R.id.tv_TitleRight);
        assertTrue(address.isFinishing());
        BuyRun.returnResult(address, buy, address.getIntent());
        click(buy, R.id.tv_confirmBuy);
        AppRun.waitFor(() -> !Orders.tradesOf(userId).isEmpty());
        assertEquals("上海市", Orders.tradesOf(userId).get(0).getString("province"));

        Activity again = albumBuy(0);
        assertEquals("王五", text(again, R.id.tv_name));
        assertEquals("上海市南京路2号", text(again, R.id.tv_address));
    }

    @Test
    public void orderStatusDecidesItsTextColourAndAction() throws Exception {
        String userId = BuyRun.signedIn();
        int[] statuses = {0, 4, 8, 5};
        for (int status : statuses) {
            Orders.trade(BuyRun.placeAlbumOrder(userId)).fluentPut("status", status).fluentPut("closeRemark", "地址无法送达");
        }
        Activity orders = AppRun.start(new Intent(AppRun.app(), MyOrderActivity.class));
        AppRun.idle(300);
        RecyclerView list = orders.findViewById(R.id.ry_footLeadRecyclerView);
        String[] texts = {"交易成功", "交易关闭", "已发货", "待付款"}; // newest first
        int[] colours = {R.color.color_10c196, R.color.color_999999, R.color.color_10c196, R.color.color_ff4440};
        for (int i = 0; i < 4; i++) {
            TextView status = row(list, i).findViewById(R.id.tv_status);
            assertEquals(texts[i], status.getText().toString());
            assertEquals(orders.getResources().getColor(colours[i]), status.getCurrentTextColor());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.tv_to_pay).getVisibility());
        }

        row(list, 1).performClick();
        Activity closed = AppRun.next();
        AppRun.idle(300);
        assertEquals(View.GONE, closed.findViewById(R.id.ensure).getVisibility());
        click(closed, R.id.tv_close_cause);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("地址无法送达", ((TextView) reason.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void confirmingAReceiptTheServerRefusesKeepsTheButton() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.signedIn());
        Orders.trade(tradeNo).put("status", 4);
        Activity detail = AppRun.start(new Intent(AppRun.app(), FootMarkOrderDetailActivity.class).putExtra("tradeNo", tradeNo));
        AppRun.idle(300);
        Orders.trade(tradeNo).put("status", 8); // closed meanwhile
        click(detail, R.id.ensure);
        AppRun.waitFor(() -> "操作失败，请重试".equals(toast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ensure).getVisibility());
        assertEquals("已发货", text(detail, R.id.status));
    }

    @Test
    public void anOrderGoesToPaymentWithTheCentsOfItsTotal() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.signedIn());
        Orders.trade(tradeNo).put("totalAmount", 168.5);
        View row = row((RecyclerView) BuyRun.myOrders().findViewById(R.id.ry_footLeadRecyclerView), 0);
        row.findViewById(R.id.tv_to_pay).performClick();
        assertEquals("订单金额：¥168.50", text(AppRun.next(), R.id.tv_order_sum));
        row.performClick();
        Activity detail = AppRun.next();
        AppRun.waitFor(() -> text(detail, R.id.status).equals("待付款"));
        click(detail, R.id.tv_pay);
        assertEquals("订单金额：¥168.50", text(AppRun.next(), R.id.tv_order_sum));
    }

    @Test
    public void alipayResultCodesMapToTheirTextsAndOnlyPaidSucceeds() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.signedIn());
        Activity pay = AppRun.start(new Intent(AppRun.app(), AlbumPayActivity.class).putExtra("orderNo", tradeNo));
        click(pay, R.id.rb_alipay);
        String[][] answers = {{"8000", "支付失败:支付结果确认中"}, {"6001", "支付失败:支付取消"}, {"6002", "支付失败:网络异常"},
                {"5000", "支付失败:重复请求"}, {"4000", "支付失败"}};
        for (String[] answer : answers) {
            AlipayAnswering.status = answer[0];
            click(pay, R.id.tv_pay);
            AppRun.waitFor(() -> answer[1].equals(toast()));
            BuyRun.clearToasts();
        }
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        AlipayAnswering.status = "9000";
        click(pay, R.id.tv_pay);
        AppRun.waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(AlbumPaySuccessActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownOrderCannotBePaid() throws Exception {
        BuyRun.signedIn();
        Activity pay = AppRun.start(new Intent(AppRun.app(), AlbumPayActivity.class).putExtra("orderNo", "20000101000000000000"));
        click(pay, R.id.rb_alipay);
        click(pay, R.id.tv_pay);
        AppRun.waitFor(() -> "支付失败".equals(toast()));
    }

    @Test
    public void aPaidOrderShowsWhereItGoes() throws Exception {
        String tradeNo = BuyRun.placeAlbumOrder(BuyRun.signedIn());
        Intent intent = new Intent(AppRun.app(), ConfirmPaymentActivity.class).putExtra("albumName", "杭州之旅")
                .putExtra("price", "336").putExtra("postalType", "0").putExtra("tradeNo", tradeNo);
        Activity confirm = AppRun.start(intent);
        click(confirm, R.id.ll_alipay);
        AlipayAnswering.status = "9000";
        click(confirm, R.id.ib_pay);
        Activity done = AppRun.next();
        assertTrue(done instanceof CommitSuccessActivity);
        AppRun.idle(300);
        assertEquals("张三", text(done, R.id.tv_consignee));
        assertEquals("浙江省杭州市西湖区文三路1号", text(done, R.id.tv_address));
        assertEquals(tradeNo, text(done, R.id.tv_order_num));
    }

    @Test
    public void cloudStoragePaidByWeChatOrAlipayReturnsOk() throws Exception {
        String userId = BuyRun.signedIn();
        Activity wx = AppRun.start(new Intent(AppRun.app(), CloudStoragePayActivity.class));
        click(wx, R.id.pay);
        AppRun.waitFor(() -> BuyRun.weChatAskedToPay(userId));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        BuyRun.weChatAnswers(WXPayEntryActivity.class, paid);
        assertTrue(wx.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());

        Activity ali = AppRun.start(new Intent(AppRun.app(), CloudStoragePayActivity.class));
        click(ali, R.id.alipay);
        AlipayAnswering.status = "9000";
        click(ali, R.id.pay);
        AppRun.waitFor(ali::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ali).getResultCode());
    }

    @Test
    public void journeyOrderNeedsOnePersonWithNameAndPhone() throws Exception {
        BuyRun.signedIn();
        JSONObject item = Orders.journeyItem("j1002");
        Activity order = AppRun.start(new Intent(AppRun.app(), MoneyProjectOrderActivity.class)
                .putExtra("journeyId", "j1002").putExtra("data", item.toJSONString()));
        click(order, R.id.tv_goCharge);
        assertEquals("不能少于1份", toast());

        click(order, R.id.iv_adult_add);
        click(order, R.id.iv_adult_add);
        click(order, R.id.iv_child_add);
        assertEquals("301.00", text(order, R.id.tv_money));
        ViewGroup people = order.findViewById(R.id.ll_contactInfo);
        click(order, R.id.tv_goCharge);
        assertEquals("不能为空", ((TextView) people.getChildAt(0).findViewById(R.id.ed_name)).getError().toString());
        for (int i = 0; i < 3; i++) {
            ((TextView) people.getChildAt(i).findViewById(R.id.ed_name)).setText("游客" + i);
            ((TextView) people.getChildAt(i).findViewById(R.id.ed_Phone)).setText("1391234567" + i);
        }
        ((TextView) people.getChildAt(2).findViewById(R.id.ed_Phone)).setText("139");
        click(order, R.id.tv_goCharge);
        assertEquals("电话号码格式不正确", ((TextView) people.getChildAt(2).findViewById(R.id.ed_Phone)).getError().toString());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void journeyItemPaidByAlipayReturnsOk() throws Exception {
        BuyRun.signedIn();
        Intent intent = new Intent(AppRun.app(), MoneyProjectPayActivity.class).putExtra("pay_price", "120.50")
                .putExtra("data", Orders.journeyItem("j1002").toJSONString()).putExtra("adultCount", "1")
                .putExtra("childCount", "0").putExtra("members", "[{\"userName\":\"游客\",\"contact\":\"13912345670\"}]");
        Activity pay = AppRun.start(intent);
        AppRun.idle(300);
        click(pay, R.id.ll_alipay);
        AlipayAnswering.status = "9000";
        click(pay, R.id.tv_goCharge);
        AppRun.waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
