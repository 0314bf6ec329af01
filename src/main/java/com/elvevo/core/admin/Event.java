package com.elvevo.core.admin;

import java.util.HashMap;

/**
 * The organiser for Events to be entered into the event queue
 */
class Event {

    private EventTypeEnum requestType;
    /**
     * Events built with the one-argument constructor start with an empty map, until setEventData
     * replaces it.
     */
    private HashMap<String, Object> eventData = new HashMap<>();
    /**
     * Events count as cancellable unless setCancellable(false) is called.
     */
    private boolean isCancellable = true;

    /**
     * Instantiates a new Event.
     *
     * @param requestType the request type
     * @param eventData    the object hashmap
     */
    public Event(EventTypeEnum requestType, HashMap<String, Object> eventData) {
        this.requestType = requestType;
        // Keeps the caller's map itself, so later changes the caller makes to it are visible to
        // listeners.
        this.eventData = eventData;
    }

    /**
     * Instantiates a new Event.
     *
     * @param requestType the request type
     */
    public Event(EventTypeEnum requestType) {
        this.requestType = requestType;
    }

    /**
     * Gets event data.
     *
     * @return the object hashmap
     */
    public HashMap<String, Object> getEventData() {
        return eventData;
    }

    /**
     * Sets event data.
     *
     * @param eventData the object hashmap
     */
    public void setEventData(HashMap<String, Object> eventData) {
        this.eventData = eventData;
    }

    /**
     * Gets enum type.
     *
     * @return the enum type
     */
    public EventTypeEnum getEnumType() {
        return requestType;
    }

    /**
     * Is cancellable boolean.
     *
     * @return the boolean
     */
    public boolean isCancellable() {
        return isCancellable;
    }

    /**
     * Sets whether an event is cancellable.
     *
     * @param cancellable the boolean indicating whether the event is cancellable
     */
    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }
}
