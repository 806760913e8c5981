package com.obvovan.doutian.eventBus;

/**
 * Publishing of a note has started; the editing screens close.
 */
public class PublishingEvent {
}
