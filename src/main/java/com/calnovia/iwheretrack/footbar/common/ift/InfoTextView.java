package com.calnovia.iwheretrack.footbar.common.ift;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A label with a value: the text given in the layout is the label, setInfoText puts the value
 * after it.
 */
public class InfoTextView extends AppCompatTextView {
    private CharSequence label;

    public InfoTextView(Context context) {
        this(context, null);
    }

    public InfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void setInfoText(String info) {
        setText(label == null ? info : label + (info == null ? "" : info));
    }
}
