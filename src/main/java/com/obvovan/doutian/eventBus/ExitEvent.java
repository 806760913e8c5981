package com.obvovan.doutian.eventBus;

/**
 * The publishing flow was left; screens opened for it close.
 */
public class ExitEvent {
}
