// Stands in for the RongCloud IM SDK (not served by any registry here): parcel helpers for message contents.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
