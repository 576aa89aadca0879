package com.calnovia.iwheretrack.login.country;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Section letters and filtering of the country list.
 */
public class GetCountryNameSort {

    /**
     * The upper-case first letter of the key, "#" if the key does not start with a letter, null
     * for an empty key.
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return null;
        }
        String letter = sortKey.substring(0, 1).toUpperCase(Locale.US);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * The countries, in list order, whose dialling code starts with the digits typed ("+" may be
     * left out), or whose name holds the text typed, or whose pinyin initials start with it (any
     * case).
     */
    public List<CountrySortModel> search(String str, List<CountrySortModel> list) {
        List<CountrySortModel> result = new ArrayList<>();
        String query = str.trim().toUpperCase(Locale.US);
        String digits = query.replace("+", "");
        boolean byNumber = digits.matches("\\d+");
        for (CountrySortModel model : list) {
            boolean match;
            if (byNumber) {
                match = model.simpleCountryNumber != null && model.simpleCountryNumber.startsWith("+" + digits);
            } else {
                match = model.countryName.contains(str.trim())
                        || model.countrySortKey != null && model.countrySortKey.toUpperCase(Locale.US).startsWith(query);
            }
            if (match) {
                result.add(model);
            }
        }
        return result;
    }
}
