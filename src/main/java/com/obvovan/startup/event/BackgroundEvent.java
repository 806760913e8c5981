/*
 * Empty EventBus marker; on receiving it, StartupTimer calls each task's onBackground.
 */
package com.obvovan.startup.event;

public final class BackgroundEvent {
}
