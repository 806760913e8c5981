/*
 * Empty EventBus marker; on receiving it, StartupTimer calls each task's onForeground.
 */
package com.obvovan.startup.event;

public final class ForegroundEvent {
}
