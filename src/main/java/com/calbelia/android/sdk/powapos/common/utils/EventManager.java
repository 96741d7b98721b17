/*
 * Keeps one process-wide registry, created on the first getInstance call, that maps an event name
 * to the receivers added for it. notifyEvent hands the name and data to each receiver of that name
 * in the order they were added, and reset discards every registration.
 */
package com.calbelia.android.sdk.powapos.common.utils;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public final class EventManager {

    private static EventManager instance;
    /**
     * Hashtable rejects null keys, so a null eventName passed to any public method throws
     * NullPointerException.
     */
    private Dictionary<String, Event> events = null;

    private EventManager() {
        reset();
    }

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }

        return instance;
    }

    public void reset() {
        events = new Hashtable<String,Event>();
    }

    public void addReceiver(String eventName, EventReceiver receiver) {
        Event event = findEvent(eventName);

        if (event == null) {
            event = new Event(eventName);
            events.put(eventName, event);
        }

        event.addReceiver(receiver);
    }

    /**
     * Returns true whenever the name has had a receiver since the last reset, even if this
     * receiver was never added; only the first matching entry goes, so a receiver added twice
     * stays once.
     */
    public boolean removeReceiver(String eventName, EventReceiver receiver) {
        Event event = findEvent(eventName);
        if (event != null) {
            event.removeReceiver(receiver);
            return true;
        }

        return false;
    }


    /**
     * Emptied events are never removed, so this can return true after calling no receiver.
     */
    public boolean notifyEvent(String eventName, Dictionary<String, Object> data) {
        Event event = findEvent(eventName);
        if (event != null) {
            event.notifyEvent(data);
            return true;
        }
        return false;
    }

    private Event findEvent(String eventName) {
        return events.get(eventName);
    }

    public interface EventReceiver {
        public void onEvent(String eventName, Dictionary<String, Object> data);
    }

    private class Event {

        public String eventName;
        public List<EventReceiver> receivers;

        public Event(String eventName ) {
            this.eventName = eventName;
            this.receivers = new ArrayList<EventReceiver>();
        }

        public void addReceiver(EventReceiver receiver) {
            receivers.add(receiver);
        }

        public void removeReceiver(EventReceiver receiver) {
            receivers.remove(receiver);
        }

        public void notifyEvent(Dictionary<String, Object> data) {
            // Iterating a copy lets a receiver add or remove receivers during dispatch without
            // ConcurrentModificationException; such changes apply from the next notification.
            for (EventReceiver receiver : new ArrayList<EventReceiver>(receivers)) {
                receiver.onEvent(eventName, data);
            }
        }

    }
}
