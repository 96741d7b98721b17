/*
 * Tests the EventManager singleton, which is reset at the start of each test so receivers left by
 * the other test do not fire. A receiver gets the very data object passed in, and notifyEvent
 * returns false for a name with no receivers. A removed receiver hears nothing more.
 */
package com.calbelia.android.sdk.powapos.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class EventManagerTest {

    @Test
    public void notifiesTheEventsReceiversUntilRemoved() {
        EventManager events = EventManager.getInstance();
        events.reset();
        List<Object> received = new ArrayList<>();
        EventManager.EventReceiver receiver = (name, data) -> received.add(data);
        events.addReceiver("paid", receiver);
        Dictionary<String, Object> data = new Hashtable<>();

        assertTrue(events.notifyEvent("paid", data));
        assertEquals(1, received.size());
        assertSame(data, received.get(0));
        assertFalse(events.notifyEvent("refunded", data));

        assertTrue(events.removeReceiver("paid", receiver));
        events.notifyEvent("paid", data);
        assertEquals(1, received.size());
    }

    @Test
    public void aReceiverRemovingItselfLeavesTheOthersNotified() {
        EventManager events = EventManager.getInstance();
        events.reset();
        List<String> received = new ArrayList<>();
        events.addReceiver("paid", new EventManager.EventReceiver() {
            @Override
            public void onEvent(String eventName, Dictionary<String, Object> data) {
                received.add("once");
                // Removing itself during notification must not skip the others, so second and
                // third still hear the first round.
                events.removeReceiver(eventName, this);
            }
        });
        events.addReceiver("paid", (name, data) -> received.add("second"));
        events.addReceiver("paid", (name, data) -> received.add("third"));

        events.notifyEvent("paid", new Hashtable<>());
        events.notifyEvent("paid", new Hashtable<>());
        // once appears a single time, then second and third follow in registration order in each
        // of the two rounds.
        assertEquals(List.of("once", "second", "third", "second", "third"), received);
    }
}
