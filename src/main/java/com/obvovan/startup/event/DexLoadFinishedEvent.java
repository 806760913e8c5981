/*
 * Empty EventBus marker; on receiving it, StartupTimer records an onDexLoadFinished timing for
 * each task.
 */
package com.obvovan.startup.event;

public final class DexLoadFinishedEvent {
}
