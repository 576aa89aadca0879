/*
 * Holds three spelling strings for a country, each starting empty rather than null.
 */
package com.calnovia.iwheretrack.login.country;

public class CountrySortToken {

    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";

    public CountrySortToken(){ /* public constructor */ }
}
