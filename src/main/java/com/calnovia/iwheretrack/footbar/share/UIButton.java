/*
 * Row for the add photo button. It keeps the last ButtonInfo it was bound to, and on click asks
 * the Presenter to add a photo to that info's target node.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.view.View;

public class UIButton extends UI implements View.OnClickListener {

    private Info.ButtonInfo buttonInfo;

    UIButton(View itemView, Presenter model) {
        super(itemView, model);
        itemView.setOnClickListener(this);
    }

    @Override
    public void updateUI(Info info) {
        if (info == null || !(info instanceof Info.ButtonInfo)) {
            return;
        }
        this.buttonInfo = (Info.ButtonInfo) info;
    }

    @Override
    public void onClick(View v) {
        // Clicks before any ButtonInfo has been bound are ignored.
        if (buttonInfo == null) {
            return;
        }
        model.addNodePhoto(buttonInfo.targetNode);
    }
}
