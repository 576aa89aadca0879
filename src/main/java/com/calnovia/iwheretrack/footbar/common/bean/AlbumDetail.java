package com.calnovia.iwheretrack.footbar.common.bean;

import com.calnovia.iwheretrack.footbar.common.bean.style.PagesParam;

import java.util.List;

/**
 * 已保存影集的详情: the album's titles, its page contents and template, and the play points of a
 * digital album.
 */
public class AlbumDetail {
    private Detail data;

    public Detail getData() {
        return data;
    }

    public void setData(Detail data) {
        this.data = data;
    }

    public static class Detail {
        private String nameTitle;
        private String publisherName;
        private String timeTitle;
        private List<PagesParam> pages;
        /**
         * JSON text of the template's Style array.
         */
        private String templateDetail;
        private List<DigitalDetail> datas;

        public String getNameTitle() {
            return nameTitle;
        }

        public void setNameTitle(String nameTitle) {
            this.nameTitle = nameTitle;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }

        public String getTimeTitle() {
            return timeTitle;
        }

        public void setTimeTitle(String timeTitle) {
            this.timeTitle = timeTitle;
        }

        public List<PagesParam> getPages() {
            return pages;
        }

        public void setPages(List<PagesParam> pages) {
            this.pages = pages;
        }

        public String getTemplateDetail() {
            return templateDetail;
        }

        public void setTemplateDetail(String templateDetail) {
            this.templateDetail = templateDetail;
        }

        public List<DigitalDetail> getDatas() {
            return datas;
        }

        public void setDatas(List<DigitalDetail> datas) {
            this.datas = datas;
        }
    }

    /**
     * One play point of a digital album, as submitted in "datas".
     */
    public static class DigitalDetail {
        private String pointNameTitle;
        private List<PhotoDetail> photos;

        public String getPointNameTitle() {
            return pointNameTitle;
        }

        public void setPointNameTitle(String pointNameTitle) {
            this.pointNameTitle = pointNameTitle;
        }

        public List<PhotoDetail> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotoDetail> photos) {
            this.photos = photos;
        }
    }

    public static class PhotoDetail {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
