// Stand-in for RongCloud IMKit's RongContext: holds IMKit's own event bus.
package io.rong.imkit;

import io.rong.eventbus.EventBus;

/**
 * IMKit's bus is separate from EventBus.getDefault(). The stand-in posts each stored message
 * (sent or received, an io.rong.imlib.model.Message) on it, which is how ConversationListFragment
 * learns that its list changed.
 */
public class RongContext {

    private static final RongContext instance = new RongContext();

    private volatile EventBus eventBus;

    private RongContext() {
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        if (eventBus == null) {
            synchronized (this) {
                if (eventBus == null) {
                    eventBus = new EventBus();
                }
            }
        }
        return eventBus;
    }
}
