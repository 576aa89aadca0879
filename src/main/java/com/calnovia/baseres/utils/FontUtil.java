package com.calnovia.baseres.utils;

import android.widget.TextView;

/**
 * Text measurement.
 */
public class FontUtil {

    /**
     * Width in pixels of the view's text drawn with its own paint (text size, typeface).
     */
    public static float getTextWidth(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? 0 : textView.getPaint().measureText(text.toString());
    }
}
