/*
 * Drives in-app payments for one activity. It asks the server through Net to create a trade for an
 * order, then hands the reply to the app's Wx pay helper or to Alipay's PayTask on a worker
 * thread; for cash trades it reports the server's state directly. The doPaying flag is shared by
 * all flows and drops any new call while a server request is pending. Wx and Alipay orders can be
 * replayed from cached strings instead of requesting a new trade. Alipay outcomes are posted back
 * to the UI thread through the PayAliResult held in mPayAliResult.
 */
package com.calnovia.iwheretrack.utils;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.net.Net;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付工具类
 */

public class PayUtils {

    /**
     * 支付结果回调
     */
    public interface PayAliResult {

        void onSuccess();

        void onFail(String msg);
    }

    /**
     * This default no-op receiver lets doAliPay report even when no callback was passed.
     * createAlipayOrder with a callback replaces it, and it stays replaced for later calls.
     */
    PayAliResult mPayAliResult=new PayAliResult() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail(String msg) {

        }
    };

    /**
     * Set before each server request and cleared when its reply arrives; it is cleared again at
     * the end of an Alipay payment thread.
     */
    private boolean doPaying;
    /**
     * Used to start PayTask, to post results back with runOnUiThread and to show a toast.
     */
    private BaseActivity mContext;

    public PayUtils(BaseActivity context) {
        mContext = context;
    }

    /**
     * Holds the last Wx reply that parsed as JSON. While it is non-empty, createWxOrder replays it
     * and ignores the given orderNo.
     */
    String lastWxOrderStr = "";

    /**
     * The checks run in order: a pending request drops the call, a cached reply is replayed, and
     * only then is an empty orderNo rejected. A reply counts as a new order only when
     * server_status is 200 and tradeNo is non-empty. The whole reply, not just tradeNo, goes to
     * doWxPay, and every other outcome is only logged.
     */
    public void createWxOrder(String orderNo) {
        if (doPaying) {
            return;
        }
        if (!TextUtils.isEmpty(lastWxOrderStr)) {
            doWxPay(lastWxOrderStr);
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            L.e("createWxTrade:订单号为空");
            return;
        }
        doPaying = true;
        Net.getInstance().createWxTrade(orderNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                doPaying = false;
                if (s != null) {
                    JSONObject jsonObject = JsonTools.getJSONObject(s);
                    L.e("createWxTrade:" + s);
                    if (JsonTools.getInt(jsonObject, "server_status") == 200) {
                        String tradeNo = JsonTools.getString(jsonObject, "tradeNo");
                        L.e("createWxTrade:" + tradeNo);
                        if (!TextUtils.isEmpty(tradeNo)) {
                            doWxPay(s);
                        }
                    }
                }
            }
        });
    }

    /**
     * The callback parameter hides the field of the same name and is used only inside the reply
     * handler. So it hears about order-creation failures but not about the Wx payment outcome.
     */
    public void createWxOrder(String orderNo, PayAliResult mPayAliResult) {
        if (doPaying) {
            return;
        }
        if (!TextUtils.isEmpty(lastWxOrderStr)) {
            doWxPay(lastWxOrderStr);
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            L.e("createWxTrade:订单号为空");
            return;
        }
        doPaying = true;
        Net.getInstance().createWxTrade(orderNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                doPaying = false;
                // Unlike the one-argument version, an empty reply is treated as a network failure,
                // not just a null one.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JsonTools.getJSONObject(s);
                    L.e("createWxTrade:" + s);
                    if (JsonTools.getInt(jsonObject, "server_status") == 200) {
                        String tradeNo = JsonTools.getString(jsonObject, "tradeNo");
                        L.e("createWxTrade:" + tradeNo);
                        if (!TextUtils.isEmpty(tradeNo)) {
                            doWxPay(s);
                        } else {
                            mPayAliResult.onFail("下单失败");
                        }
                    } else {
                        mPayAliResult.onFail("下单失败");
                    }
                } else {
                    mPayAliResult.onFail("网络错误");
                }
            }
        });
    }

    /**
     * Caching happens before pay is called, so a reply that doesn't parse clears the cache and pay
     * receives that null object.
     */
    private void doWxPay(String s) {
        L.e("createWxTrade:" + s);
        JSONObject jsonObject = JsonTools.getJSONObject(s);
        if (jsonObject == null) {
            lastWxOrderStr = "";
        } else {
            lastWxOrderStr = s;
        }
        IApplication.getInstance().getWxUtils().pay(jsonObject);

    }

    /**
     * createAlipayOrder replays orderStrLast only when both of these are non-empty.
     */
    private String tradeNoLast = "";
    private String orderStrLast = "";

    /**
     * orderNo is sent as given, with no empty check. The reply must carry both tradeNo and
     * orderStr; only orderStr is passed on to PayTask, and any other reply is dropped without a
     * report.
     */
    public void createAlipayOrder(String orderNo) {
        if (doPaying) {
            return;
        }
        if (!TextUtils.isEmpty(tradeNoLast) && !TextUtils.isEmpty(orderStrLast)) {
            doAliPay(orderStrLast);
            return;
        }
        doPaying = true;
        Net.getInstance().createAliTrade(orderNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                doPaying = false;
                if (s != null) {
                    JSONObject jsonObject = JsonTools.getJSONObject(s);
                    String tradeNo = JsonTools.getString(jsonObject, "tradeNo");
                    String orderStr = JsonTools.getString(jsonObject, "orderStr");
                    if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(orderStr)) {
                        doAliPay(orderStr);
                    }
                }
            }
        });
    }

    public void createAlipayOrder(String orderNo, PayAliResult payAliResult) {
        if (doPaying) {
            return;
        }
        // Stored before the replay check so that a replayed payment also reports to this callback;
        // it then stays in place for later payments from this instance.
        mPayAliResult = payAliResult;
        if (!TextUtils.isEmpty(tradeNoLast) && !TextUtils.isEmpty(orderStrLast)) {
            doAliPay(orderStrLast);
            return;
        }
        doPaying = true;
        Net.getInstance().createAliTrade(orderNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                doPaying = false;
                if (s != null) {
                    JSONObject jsonObject = JsonTools.getJSONObject(s);
                    String tradeNo = JsonTools.getString(jsonObject, "tradeNo");
                    String orderStr = JsonTools.getString(jsonObject, "orderStr");
                    if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(orderStr)) {
                        doAliPay(orderStr);
                    } else {
                        // Reply-level failures go to the parameter with an empty message, while
                        // payment outcomes go through mPayAliResult.
                        payAliResult.onFail("");
                    }
                } else {
                    payAliResult.onFail("");
                }
            }
        });
    }

    /**
     * payV2 blocks until the payment flow returns, so it runs on a new thread and each callback is
     * posted to the UI thread.
     */
    private void doAliPay(final String orderStr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderStr, true);

                // The raw map is copied into PayResult. If the map lacks resultStatus, the status
                // is null and falls into the final empty-message failure.
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                final String resultStatus = payResult.getResultStatus();
                L.e("xyz-->doAliPay:resultInfo:" + resultInfo + " resultStatus:" + resultStatus);
                // Only 9000 reaches onSuccess.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPayAliResult.onSuccess();
                        }
                    });

                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mPayAliResult is null only if a caller passed null to
                            // createAlipayOrder; in that case a toast replaces the callback.
                            if(mPayAliResult==null){
                                mContext.showToast("支付失败");
                                return;
                            }
                            // Known statuses map to fixed messages; for example, 6001 gives onFail
                            // with the cancel text. Any other status gives an empty message.
                            if (TextUtils.equals(resultStatus, "8000")) {
                                mPayAliResult.onFail("支付结果确认中");

                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                mPayAliResult.onFail("支付取消");

                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                mPayAliResult.onFail("网络异常");

                            } else if (TextUtils.equals(resultStatus, "5000")) {
                                mPayAliResult.onFail("重复请求");

                            } else {
                                mPayAliResult.onFail("");
                            }
                        }
                    });
                }
                // Runs on the pay thread right after posting, so doPaying can be cleared before
                // the posted callback has run.
                doPaying = false;
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * There is no replay cache here. The trade succeeds only when the reply's state field equals
     * 1, and a null reply or any other state calls onFail with an empty message.
     */
    public void createCashPayOrder(String orderNo, final PayAliResult payAliResult) {
        if (doPaying) {
            return;
        }
        doPaying = true;
        Net.getInstance().createCashTrade(orderNo, new Net.CallBackString() {
            @Override
            public void back(String s) {
                doPaying = false;
                if (s != null) {
                    JSONObject jsonObject = JsonTools.getJSONObject(s);
                    int state = JsonTools.getInt(jsonObject, "state");
                    if (state == 1) {
                        payAliResult.onSuccess();
                    } else {
                        payAliResult.onFail("");
                    }
                } else {
                    payAliResult.onFail("");
                }
            }
        });
    }

    /**
     * 解析返回结果
     *
     * */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * Copies the three known keys from the raw map and ignores the rest; a null map leaves
         * every field null. As an inner class, it needs an enclosing PayUtils instance.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
