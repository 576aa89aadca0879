/*
 * Carries one of the five event-type constants, checked by the Type annotation, plus an untyped
 * Object array payload that subscribers read according to the type.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import android.support.annotation.IntDef;

public class BusEvent {

    public static final int TYPE_ALBUM_PAY_SUCCESS = 1;
    public static final int TYPE_NODE_EDIT_FINISH = 2;
    public static final int TYPE_FOOTPRINT_EDIT_FINISH = 3;
    public static final int UPDATE_UI = 4;

    public static final int FINISH_ALBUM_PREVIEW = 5;

    @Type
    public int type;

    /**
     * Left null by the constructor, so a sender sets the payload after construction when one is
     * needed.
     */
    public Object[] obj;

    public BusEvent(@Type int type) {
        this.type = type;
    }

    @IntDef({TYPE_ALBUM_PAY_SUCCESS, TYPE_NODE_EDIT_FINISH, TYPE_FOOTPRINT_EDIT_FINISH, UPDATE_UI, FINISH_ALBUM_PREVIEW})
    public @interface Type {
    }

}
