/*
 * Frame layout for a user's personal display element that implements BaseElementView and the click
 * listener. Each method body is empty, so applying an element or page data, changing editability,
 * clicks and EditEndEvent deliveries leave it unchanged.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;

import org.greenrobot.eventbus.Subscribe;

/**
 * 文件描述：用户个人展示对应的View
 */

public class ElementPersonalShowView extends FrameLayout implements BaseElementView, View.OnClickListener {
    public ElementPersonalShowView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void applyElement(Element element) {

    }

    @Override
    public void applyPageData(PageData pageData) {

    }

    @Override
    public void setElementEditable(boolean canEdit) {

    }

    @Subscribe
    public void onEvent(EditEndEvent event) {

    }

    @Override
    public void onClick(View v) {

    }
}
