package com.calnovia.iwheretrack.myinfo.been;

/**
 * Paid journey item as returned by getSinglePayItem: {data:{payItemName, payItemPic, price,
 * childPrice, limitTime, payDetails, payItemIntroduction, remark}}. Values are kept as the text
 * they are shown as.
 */
public class PayItemBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String payItemName;
        private String payItemPic;
        private String price;
        private String childPrice;
        private String limitTime;
        private String payDetails;
        private String payItemIntroduction;
        private String remark;

        public String getPayItemName() {
            return payItemName;
        }

        public void setPayItemName(String payItemName) {
            this.payItemName = payItemName;
        }

        public String getPayItemPic() {
            return payItemPic;
        }

        public void setPayItemPic(String payItemPic) {
            this.payItemPic = payItemPic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChildPrice() {
            return childPrice;
        }

        public void setChildPrice(String childPrice) {
            this.childPrice = childPrice;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(String limitTime) {
            this.limitTime = limitTime;
        }

        public String getPayDetails() {
            return payDetails;
        }

        public void setPayDetails(String payDetails) {
            this.payDetails = payDetails;
        }

        public String getPayItemIntroduction() {
            return payItemIntroduction;
        }

        public void setPayItemIntroduction(String payItemIntroduction) {
            this.payItemIntroduction = payItemIntroduction;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
