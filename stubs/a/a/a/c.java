/*
 * Adapter for the obfuscated event bus name `a.a.a.c`, handing on to
 * org.greenrobot.eventbus.EventBus 3.2.0. Subscribers mark their methods with
 * @org.greenrobot.eventbus.Subscribe.
 */
package a.a.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class c {
    private final EventBus bus;

    c(EventBus bus) {
        this.bus = bus;
    }

    /** EventBus.builder. */
    public static Builder a() {
        return new Builder(EventBus.builder());
    }

    /** register. */
    public void addListener(Object subscriber) {
        bus.register(subscriber);
    }

    /** unregister. */
    public void removeListener(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** post. */
    public void post(Object event) {
        bus.post(event);
    }

    /** Wraps EventBusBuilder. */
    public static final class Builder {
        private final EventBusBuilder builder;

        Builder(EventBusBuilder builder) {
            this.builder = builder;
        }

        /** logNoSubscriberMessages. */
        public Builder a(boolean logNoSubscriberMessages) {
            builder.logNoSubscriberMessages(logNoSubscriberMessages);
            return this;
        }

        /** sendNoSubscriberEvent. */
        public Builder b(boolean sendNoSubscriberEvent) {
            builder.sendNoSubscriberEvent(sendNoSubscriberEvent);
            return this;
        }

        /** build. */
        public c a() {
            return new c(builder.build());
        }
    }
}
