/*
 * Holds one country entry: its name, dialing number, sort key and an optional drawable, plus a
 * copy of the number with dashes and whitespace removed.
 */
package com.calnovia.iwheretrack.login.country;

import android.graphics.drawable.Drawable;

public class CountryModel {

    public String countryName;// 国家名字
    public String simpleCountryNumber;// 去掉横线和空白的号码
    public String countryNumber;// 电话号码
    public String countrySortKey;//排序KEY值
    public Drawable contactPhoto;//头像

    public CountryModel(String countryName, String countryNumber, String countrySortKey){
        super();
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        // For "+1-268 464" the stripped copy is "+1268464"; a null number leaves
        // simpleCountryNumber null.
        if(null!=countryNumber)
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
    }

}
