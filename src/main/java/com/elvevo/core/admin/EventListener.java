package com.elvevo.core.admin;

/**
 * A consumer of queued events. Controller calls handle on its consumer thread for every event type
 * the listener was registered for.
 */
abstract class EventListener {

    abstract void handle(Event event);
}
