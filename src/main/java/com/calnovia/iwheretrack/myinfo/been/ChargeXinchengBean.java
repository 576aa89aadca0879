/*
 * Holds a server reply made of a status code, an error text and a list of DataBean records. Each
 * record describes one journey with its counts, unit prices, total, status and a list of
 * MenberData people. The classes only store values: nothing here computes a total, checks counts
 * against the members list or validates a status. Getters return the stored references, so a list
 * from getList or getMembers is the same object the bean holds, and changes to it show through the
 * bean.
 */
package com.calnovia.iwheretrack.myinfo.been;

import java.util.List;

public class ChargeXinchengBean {

    /**
     * The error text and status code sit beside the list, not inside it, so they can be read even
     * when the list is null or empty.
     */
    private String server_error;
    private int server_status;
    /**
     * Stays null until setList is called; no empty list is created by default.
     */
    private List<DataBean> list;

    public String getServer_error() {
        return server_error;
    }

    public void setServer_error(String server_error) {
        this.server_error = server_error;
    }

    public int getServer_status() {
        return server_status;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * Stores the given list as is, including null, without copying it.
     */
    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * One journey record; every field starts as null because no constructor or initializer sets
     * it.
     */
    public static class DataBean {

        /**
         * The child and adult counts are Strings, so any arithmetic with the Double unit prices
         * needs the caller to parse them first and to handle null or non-numeric text.
         */
        private String childCount;
        private Double totalAmount;
        private String journeyCreatorId;
        private String journeyImage;
        private String journeyId;
        private String journeyTitle;
        private String journeyRegion;
        private String journeyIntro;
        /**
         * Prices and the total are boxed Doubles, so each may be null, and unboxing a null one
         * into a double throws NullPointerException.
         */
        private Double adultUnitPrice;
        private String adultCount;
        private Double childUnitPrice;
        private String number;
        private String journeyStatus;

        /**
         * People attached to this journey; null until setMembers is called.
         */
        private List<MenberData> members;

        public String getChildCount() {
            return childCount;
        }

        public void setChildCount(String childCount) {
            this.childCount = childCount;
        }

        public Double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getJourneyCreatorId() {
            return journeyCreatorId;
        }

        public void setJourneyCreatorId(String journeyCreatorId) {
            this.journeyCreatorId = journeyCreatorId;
        }

        public String getJourneyImage() {
            return journeyImage;
        }

        public void setJourneyImage(String journeyImage) {
            this.journeyImage = journeyImage;
        }

        public List<MenberData> getMembers() {
            return members;
        }

        public void setMembers(List<MenberData> members) {
            this.members = members;
        }

        public String getJourneyId() {
            return journeyId;
        }

        public void setJourneyId(String journeyId) {
            this.journeyId = journeyId;
        }

        public String getJourneyTitle() {
            return journeyTitle;
        }

        public void setJourneyTitle(String journeyTitle) {
            this.journeyTitle = journeyTitle;
        }

        public String getJourneyRegion() {
            return journeyRegion;
        }

        public void setJourneyRegion(String journeyRegion) {
            this.journeyRegion = journeyRegion;
        }

        public String getJourneyIntro() {
            return journeyIntro;
        }

        public void setJourneyIntro(String journeyIntro) {
            this.journeyIntro = journeyIntro;
        }

        public Double getAdultUnitPrice() {
            return adultUnitPrice;
        }

        public void setAdultUnitPrice(Double adultUnitPrice) {
            this.adultUnitPrice = adultUnitPrice;
        }

        public String getAdultCount() {
            return adultCount;
        }

        public void setAdultCount(String adultCount) {
            this.adultCount = adultCount;
        }

        public Double getChildUnitPrice() {
            return childUnitPrice;
        }

        public void setChildUnitPrice(Double childUnitPrice) {
            this.childUnitPrice = childUnitPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getJourneyStatus() {
            return journeyStatus;
        }

        public void setJourneyStatus(String journeyStatus) {
            this.journeyStatus = journeyStatus;
        }

        /**
         * One person in a journey's members list, stored as three plain Strings with no checks on
         * their content.
         */
        public static class MenberData {

            private String userName;
            private String contact;
            private String userType;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }
        }
    }
}
