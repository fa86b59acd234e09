// Stand-in for RongCloud's bundled EventBus (io.rong.eventbus.EventBus): EventBus 2.4.0 (de.greenrobot) under RongCloud's package name.
package io.rong.eventbus;

/**
 * RongCloud ships EventBus 2 under its own package. This class hands every call on to
 * de.greenrobot.event.EventBus 2.4.0: register/unregister/post and the onEvent / onEventMainThread /
 * onEventBackgroundThread / onEventAsync method naming work exactly as there. Subscriber methods are
 * looked up on the subscriber's class (and its superclasses), not on the bus's class, so the
 * subclass does not change that lookup.
 *
 * getDefault() keeps its own process-wide instance, separate from de.greenrobot's default bus.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public EventBus() {
        super();
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
