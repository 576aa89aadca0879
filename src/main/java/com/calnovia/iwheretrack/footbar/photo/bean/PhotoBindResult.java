/*
 * Carries only the processFlg string of a photo bind response.
 */
package com.calnovia.iwheretrack.footbar.photo.bean;

public class PhotoBindResult {

    private String processFlg;

    public String getProcessFlg() {
        return processFlg;
    }

    public void setProcessFlg(String processFlg) {
        this.processFlg = processFlg;
    }

}
