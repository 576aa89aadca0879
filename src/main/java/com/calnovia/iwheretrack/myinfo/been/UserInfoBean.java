/*
 * Carries one user's profile together with a server status code and error text. The data is held
 * as private String fields plus one int, each with a plain getter and setter and no checks or
 * conversions. Some fields are declared after the accessors that use them, which Java allows
 * because field order inside a class does not limit access from methods.
 */
package com.calnovia.iwheretrack.myinfo.been;

public class UserInfoBean {

    private String server_error;
    /**
     * A primitive int, so it reads 0 rather than null until setServer_status is called.
     */
    private int server_status;
    private String nick_name;

    public String getQq_uid() {
        return qq_uid;
    }

    public void setQq_uid(String qq_uid) {
        this.qq_uid = qq_uid;
    }

    public String getXl_uid() {
        return xl_uid;
    }

    public void setXl_uid(String xl_uid) {
        this.xl_uid = xl_uid;
    }

    public String getWx_uid() {
        return wx_uid;
    }

    public void setWx_uid(String wx_uid) {
        this.wx_uid = wx_uid;
    }

    /**
     * Three separate account ids, each null until set; nothing here links them to each other or to
     * phone.
     */
    private String wx_uid;
    private String xl_uid;
    private String qq_uid;
    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Stored apart from phone; the class never combines the two.
     */
    private String phone_zone;

    public String getPhone_zone() {
        return phone_zone;
    }

    public void setPhone_zone(String phone_zone) {
        this.phone_zone = phone_zone;
    }

    private String avatar_large;
    private String avatar_small;
    private String phone;
    private String birthday;

    public int getServer_status() {
        return server_status;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public String getServer_error() {
        return server_error;
    }

    public void setServer_error(String server_error) {
        this.server_error = server_error;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
