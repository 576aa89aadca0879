package com.calnovia.iwheretrack.footbar.common.bean;

/**
 * Whole response of shareTracks0201; data carries the share id of the travelogue.
 */
public class ShareIdResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String shareId;

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }
    }
}
