package com.calnovia.iwheretrack.myinfo.been;

import java.util.List;

/**
 * Album order list as returned by getFootmarkTradeList: {list:[{footmarkTitle, totalAmount, number,
 * footmarkCover, status, tradeNo}]}.
 */
public class FootMarkOrderItemBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * One album order. status indexes Const.FOOT_MARK_ORDER_STATUS.
     */
    public static class DataBean {
        private String footmarkTitle;
        private double totalAmount;
        private int number;
        private String footmarkCover;
        private int status;
        private String tradeNo;

        public String getFootmarkTitle() {
            return footmarkTitle;
        }

        public void setFootmarkTitle(String footmarkTitle) {
            this.footmarkTitle = footmarkTitle;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getFootmarkCover() {
            return footmarkCover;
        }

        public void setFootmarkCover(String footmarkCover) {
            this.footmarkCover = footmarkCover;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }
}
