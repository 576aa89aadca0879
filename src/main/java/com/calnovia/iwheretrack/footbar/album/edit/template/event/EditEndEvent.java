/*
 * An edit-finished event that carries the same page code and element id as the EditStartEvent it
 * ends.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.event;

public class EditEndEvent extends EditStartEvent {
    public EditEndEvent(String pageCode, String elementId) {
        super(pageCode, elementId);
    }

    public EditEndEvent() {
    }

    public static EditEndEvent create(EditStartEvent startEvent) {
        // Only the page code and element id are copied; the start type, text limit and all extras
        // keep their defaults.
        return new EditEndEvent(startEvent.getPageCode(), startEvent.getElementId());
    }
}
