/*
 * Robolectric unit tests for a value factory and a queued event bus. The first checks that
 * ValueComponentFactory.of accepts null, and that create returns the very instance given, throwing
 * NullPointerException only when the value is null. The second publishes events before the bus is
 * enabled and checks they wait in a queue. On flush each event reaches only handlers subscribed to
 * its exact type, each through its own executor or the bus default. A second flush delivers
 * nothing, and after unsubscribing a handler gets no more events.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Test
    public void valueFactoryReturnsItsValueAndRefusesNullOnlyOnCreate() {
        Object value = new Object();
        // assertSame checks the reference, so create must return the very object given, not an
        // equal one.
        assertSame(value, ValueComponentFactory.of(value).create(null));

        // of(null) itself must not throw; the failure is expected only once create is called.
        ComponentFactory empty = ValueComponentFactory.of(null);
        try {
            empty.create(null);
            fail("create should refuse a null value");
        } catch (NullPointerException expected) {
            // thrown by create, not by of
        }
    }

    /** An executor that records which handler calls it ran, under its own name. */
    private static Executor named(String name, List<String> log) {
        // Logs the executor's name before running the handler, so the log records both which
        // executor delivered each event and the order of delivery.
        return command -> {
            log.add(name);
            command.run();
        };
    }

    @Test
    public void eventBusHoldsEventsUntilEnabledThenHandsThemToTheirExactTypesHandlers() {
        List<String> log = new ArrayList<>();
        // Handlers subscribed without their own executor run on this one and log "default".
        QueuedEventBus bus = new QueuedEventBus(named("default", log));
        EventHandler<String> strings = event -> log.add("string " + event.getPayload());
        EventHandler<Object> objects = event -> log.add("object " + event.getPayload());
        bus.subscribe(String.class, strings);
        bus.subscribe(Object.class, objects);
        // This subscription supplies its own executor, so its deliveries log "own" instead of
        // "default".
        bus.subscribe(Integer.class, named("own", log), event -> log.add("int " + event.getPayload()));

        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(Integer.class, 2));
        // Published before enabling, both events wait in the queue and no handler has run yet.
        assertTrue(log.isEmpty());

        bus.enablePublishingAndFlushPending();
        // Events flush in publish order. The Object handler gets nothing for the String event,
        // which shows that dispatch goes by exact type and not by supertype.
        assertEquals(List.of("default", "string first", "own", "int 2"), log);
        // The queue is empty after the first flush, so enabling again redelivers nothing and the
        // log stays at four entries.
        bus.enablePublishingAndFlushPending();
        assertEquals(4, log.size());

        log.clear();
        bus.publish(new Event<>(Object.class, "third"));
        bus.unsubscribe(String.class, strings);
        bus.publish(new Event<>(String.class, "fourth"));
        // Publishing is now immediate. "third" reaches only the Object handler, and "fourth"
        // reaches no one once its handler is unsubscribed.
        assertEquals(List.of("default", "object third"), log);
    }
}
