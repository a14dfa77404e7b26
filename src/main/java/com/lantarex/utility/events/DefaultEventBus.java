package com.lantarex.utility.events;

/**
 * Common base class of the typed event buses.
 */
public class DefaultEventBus extends EventBus {

}
