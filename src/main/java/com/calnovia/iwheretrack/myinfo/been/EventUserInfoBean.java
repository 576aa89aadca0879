/*
 * Wraps a nested UserInfoBean whose nine String fields are all public and are set together by one
 * constructor, so they can be read directly as well as through the accessors. The outer class
 * itself has no members.
 */
package com.calnovia.iwheretrack.myinfo.been;

public class EventUserInfoBean {
    /**
     * This nested class has the same simple name as the top-level UserInfoBean in the same
     * package, so code that imports both must write EventUserInfoBean.UserInfoBean to reach this
     * one.
     */
    public static class UserInfoBean{
        public String phone,name,imgLargeUrl,imgSmallUrl,birth,realName,qq_uid,wx_uid,xl_uid;
        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Arguments are assigned by position, so swapping two of the nine String parameters still
         * compiles but stores the values in the wrong fields.
         */
        public UserInfoBean(String phone, String name, String imgLargeUrl, String imgSmallUrl, String birth, String realName, String qq_uid
                , String wx_uid, String xl_uid) {
            this.phone = phone;
            this.name = name;
            this.imgLargeUrl = imgLargeUrl;
            this.imgSmallUrl = imgSmallUrl;
            this.birth = birth;
            this.realName = realName;
            this.qq_uid = qq_uid;
            this.wx_uid = wx_uid;
            this.xl_uid = xl_uid;
        }

        @Override
        public String toString() {
            // Prints only phone, name, both image URLs and birth; realName and the three uid
            // fields are left out.
            return "UserInfoBean{" +
                    "phone='" + phone + '\'' +
                    ", name='" + name + '\'' +
                    ", imgLargeUrl='" + imgLargeUrl + '\'' +
                    ", imgSmallUrl='" + imgSmallUrl + '\'' +
                    ", birth='" + birth + '\'' +
                    '}';
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgLargeUrl() {
            return imgLargeUrl;
        }

        public void setImgLargeUrl(String imgLargeUrl) {
            this.imgLargeUrl = imgLargeUrl;
        }

        public String getImgSmallUrl() {
            return imgSmallUrl;
        }

        public void setImgSmallUrl(String imgSmallUrl) {
            this.imgSmallUrl = imgSmallUrl;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }
    }
}
