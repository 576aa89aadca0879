package com.calnovia.iwheretrack.footbar.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

/**
 * 影集模板: one entry of getTemplate's data.templates, or the data of getDynaDetailOfTemplate.
 */
public class Template implements Parcelable {

    /**
     * "001" printed template book, "002" digital album.
     */
    @StringDef({"001", "002"})
    public @interface Type {
    }

    @Type
    private String templateType;
    private String templateCode;
    private String templateIcon;
    /**
     * Preview image urls separated by "|".
     */
    private String templatePreIcon;
    /**
     * JSON text of the template's Style array.
     */
    private String templateDetail;

    public Template() {
    }

    protected Template(Parcel in) {
        templateType = in.readString();
        templateCode = in.readString();
        templateIcon = in.readString();
        templatePreIcon = in.readString();
        templateDetail = in.readString();
    }

    @Type
    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(@Type String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public String getTemplatePreIcon() {
        return templatePreIcon;
    }

    public void setTemplatePreIcon(String templatePreIcon) {
        this.templatePreIcon = templatePreIcon;
    }

    public String getTemplateDetail() {
        return templateDetail;
    }

    public void setTemplateDetail(String templateDetail) {
        this.templateDetail = templateDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateType);
        dest.writeString(templateCode);
        dest.writeString(templateIcon);
        dest.writeString(templatePreIcon);
        dest.writeString(templateDetail);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
