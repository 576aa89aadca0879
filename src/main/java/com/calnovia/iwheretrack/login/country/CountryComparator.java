/*
 * Orders CountrySortModel entries by their sortLetters string, placing "@" before everything and
 * "#" after everything, for sorting a country list.
 */
package com.calnovia.iwheretrack.login.country;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {

    /**
     * 比较两个元素之间的大小，"@" 排在最前，"#" 排在最后
     */
    @Override
    public int compare(CountrySortModel country, CountrySortModel country1){

        // Equal letters are checked first, so "@" against "@" gives 0 rather than -1; for "A"
        // against "#", the second branch returns -1.
        if(country.sortLetters.equals(country1.sortLetters)){
            return 0;
        }
        else if(country.sortLetters.equals("@") || country1.sortLetters.equals("#")){
            return -1;
        }
        else if(country.sortLetters.equals("#") || country1.sortLetters.equals("@")){
            return 1;
        } else {
            return country.sortLetters.compareTo(country1.sortLetters);
        }
    }

}
