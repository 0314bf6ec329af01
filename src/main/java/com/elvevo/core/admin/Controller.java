package com.elvevo.core.admin;

import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Queues events and dispatches them to the registered listeners
 * on a dedicated consumer thread.
 */
class Controller {

    /**
     * Unbounded deque, so put and putFirst never wait for space; their InterruptedException paths
     * run only if the calling thread is interrupted.
     */
    private final LinkedBlockingDeque<Event> queue = new LinkedBlockingDeque<>();
    private HashMap<EventTypeEnum, ArrayList<EventListener>> listeners = new HashMap<>();

    /**
     * The event whose listeners the consumer thread is running, or null between events.
     */
    private volatile Event handledEvent;

    /**
     * Monitor used only by resumeThread; nothing in this class waits on it.
     */
    private final Object pause = new Object();

    /**
     * Instantiates a new Controller.
     */
    Controller() {
        // Each Controller starts its own consumer thread, which runs until it is interrupted.
        new Thread(new EventQueueRunner(), "EventQueue Consumer Thread").start();
    }

    /**
     * Replaces the map rather than clearing it, so a listener list the consumer thread has already
     * fetched is left intact.
     */
    synchronized void clearListeners() {

        listeners = new HashMap<>();
    }

    /**
     * Registers the EventListener for the EventTypeEnum eventTypeEnum.
     * @param eventTypeEnum The EventTypeEnum indicating the event type
     * @param eventListener The EventListener that handles this type
     */
    synchronized void addListener(EventTypeEnum eventTypeEnum, EventListener eventListener) {

        // The list for a type is created on its first registration. ArrayList keeps duplicates, so
        // a listener added twice is called twice per event.
        if (null == listeners.get(eventTypeEnum)) {
            listeners.put(eventTypeEnum, new ArrayList<>());
        }

        listeners.get(eventTypeEnum).add(eventListener);
    }

    /**
     * Precondition: at least one listener was registered for the type, since get returns null
     * otherwise. Only the first matching entry is removed.
     */
    public synchronized void removeListener(EventTypeEnum eventTypeEnum, EventListener eventListener) {
        listeners.get(eventTypeEnum).remove(eventListener);
    }

    private EventListener getListener(Object requester) {
        return (EventListener) requester;
    }

    /**
     * Wakes a thread waiting on the pause lock.
     */
    public void resumeThread() {
        // notify wakes at most one thread waiting on pause.
        synchronized (pause) {
            pause.notify();
        }
    }

    /**
     * Add the supplied key and value as an event to the EventQueue.
     * @param eventTypeEnum the Event type eventTypeEnum
     * @param eventTypeKey the key of the hashmap eventTypeKey
     * @param eventTypeValue the value in the hashmap belonging to eventTypeKey
     */
    void sendToQueue(EventTypeEnum eventTypeEnum, String eventTypeKey, Object eventTypeValue) {

        Event event;

        // Events from this overload carry a single-entry map and keep the default cancellable flag
        // of true.
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put(eventTypeKey, eventTypeValue);
        event = new Event(eventTypeEnum, eventData);

        try {
            queue.put(event);
        } catch (InterruptedException e) {
            AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(e);
        }
    }

    /**
     * Add the supplied hashmap to the EventQueue as a cancellable event.
     * @param eventTypeEnum the Event type eventTypeEnum
     * @param eventData the hashmap for this type
     */
    void sendToQueue(EventTypeEnum eventTypeEnum, HashMap<String, Object> eventData) {
        // Defaults to cancellable.
        sendToQueue(eventTypeEnum, eventData, true);
    }

    /**
     * Add the supplied hashmap to the EventQueue.
     * @param eventTypeEnum the Event type eventTypeEnum
     * @param eventData the hashmap for this type
     * @param isCancellable the flag indicating whether the event may be cancelled
     */
    void sendToQueue(EventTypeEnum eventTypeEnum, HashMap<String, Object> eventData, boolean isCancellable) {
        Event event;

        event = new Event(eventTypeEnum, eventData);
        event.setCancellable(isCancellable);

        try {
            queue.put(event);
        } catch (InterruptedException e) {
            AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(e);
        }
    }

    /**
     * Add the supplied hashmap to the front of the EventQueue and process it first.
     * @param eventTypeEnum the Event type eventTypeEnum
     * @param eventData the hashmap for this type
     */
    void sendToStartQueue(EventTypeEnum eventTypeEnum, HashMap<String, Object> eventData) {
        Event event;

        // Not marked non-cancellable, so it keeps the Event default of true.
        event = new Event(eventTypeEnum);
        event.setEventData(eventData);

        try {
            // Goes ahead of every pending event. The consumer's iterator may already be past the
            // head, in which case the event is handled on a later 100 ms pass.
            queue.putFirst(event);
        } catch (InterruptedException e) {
            AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks if the Current event is cancellable.
     * @return the boolean indicating if the current event is cancellable
     */
    boolean isCurrentEventCancellable() {
        // The event whose listeners are running is reported first; otherwise the first queued
        // event is used. USER_MESSAGES entries are skipped. An empty queue, or one
        // holding only USER_MESSAGES, counts as cancellable.
        Event handled = handledEvent;
        if (null != handled && !EventTypeEnum.USER_MESSAGES.equals(handled.getEnumType())) {
            AdminLogger.getInstance().log("Controller: current event - "
                    + handled.getEnumType() + ", isCancellable: "
                    + handled.isCancellable(), LogLevel.LEVEL_INFO);

            return handled.isCancellable();
        }
        if (!queue.isEmpty()) {
            Iterator<Event> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Event currentEvent = iterator.next();

                if (EventTypeEnum.USER_MESSAGES.equals(currentEvent.getEnumType())) {
                    continue;
                }

                AdminLogger.getInstance().log("Controller: current event - "
                        + currentEvent.getEnumType() + ", isCancellable: "
                        + currentEvent.isCancellable(), LogLevel.LEVEL_INFO);

                return currentEvent.isCancellable();
            }
        }
        return true;
    }

    /**
     * Print the current Queue.
     */
    void printQueue() {
        // Logs only at LEVEL_FULL and nothing for an empty queue.
        if (!queue.isEmpty()) {
            StringBuilder event = new StringBuilder("Event Queue: [");
            Iterator<Event> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Event e = iterator.next();
                event.append(e.getEnumType().name());
                if(iterator.hasNext()) {
                    event.append(", ");
                }
            }
            event.append("]");

            AdminLogger.getInstance().log("Controller: " + event, LogLevel.LEVEL_FULL);
        }
    }

    /**
     * An implementation of a Runnable that deals with the event queue and processes the events
     */
    private class EventQueueRunner implements Runnable {

        @Override
        public void run() {

            try {
            while (true) {
                // Polls every 100 ms instead of blocking on take. An interrupt during the sleep
                // ends this thread through the catch below.
                Thread.sleep(100);
                if (!queue.isEmpty()) {

                    // The iterator is weakly consistent: events added during the pass may or may
                    // not be reached in this pass.
                    Iterator<Event> eventIterator = queue.iterator();
                    while (eventIterator.hasNext()) {
                        Event event = eventIterator.next();

                        printQueue();

                        handledEvent = event;
                        ArrayList<EventListener> eventListeners;
                        synchronized (Controller.this) {
                            eventListeners = listeners.get(event.getEnumType());
                            if (null != eventListeners) {
                                eventListeners = new ArrayList<>(eventListeners);
                            }
                        }
                        // With no listeners the event is only logged; it is still removed below.
                        if (null == eventListeners) {
                            AdminLogger.getInstance().log("Listeners for the event are null, the SDK may not have been initialized...", LogLevel.LEVEL_ERROR);

                        } else {
                            Iterator<EventListener> listenerIterator = eventListeners.iterator();
                            while (listenerIterator.hasNext()) {

                                EventListener eventListener = listenerIterator.next();

                                AdminLogger.getInstance().log("Controller Processing event " + event.getEnumType().toString(), LogLevel.LEVEL_INFO);
                                // Listeners run one after another on this thread, so a handler
                                // that blocks holds up every later event.
                                try {
                                    getListener(eventListener).handle(event);
                                } catch (RuntimeException e) {
                                    AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
                                }
                            }
                        }
                        // Event does not override equals, so this removes this exact instance.
                        queue.remove(event);
                        handledEvent = null;
                    }
                }
            }
            }

            catch(InterruptedException e) {
                AdminLogger.getInstance().log("Controller Exception "+e.getMessage(), LogLevel.LEVEL_ERROR);
                throw new RuntimeException(e);
            }
        }
    }
}
