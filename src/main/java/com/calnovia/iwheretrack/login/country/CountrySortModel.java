/*
 * Adds to CountryModel the sortLetters value that CountryComparator orders by, and a
 * CountrySortToken created with each instance.
 */
package com.calnovia.iwheretrack.login.country;

public class CountrySortModel extends CountryModel {

    public String sortLetters;// 显示数据拼音的首字母
    public CountrySortToken sortToken = new CountrySortToken();

    public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
        super(countryName, countryNumber, countrySortKey);
    }
}
