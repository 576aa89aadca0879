// Stands in for the RongCloud IM SDK (not served by any registry here): the SDK's own event bus, a separate
// bus from the app's, handed on to the served org.greenrobot EventBus (subscribers register with @Subscribe).
package io.rong.eventbus;

public class EventBus extends org.greenrobot.eventbus.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
