/*
 * Storage contract for report events: saving, loading all or below an id, removal, clearing, and
 * each event's failure count and first failure time.
 */
package com.velbeno.gifshow.log.store;

import com.kuaishou.protobuf.log.nano.ClientLog;

public interface LogStore {
  int getFailCount(long id);

  long getFirstFailTime(long id);

  void save(ClientLog.ReportEvent event);

  void removeEvents(ClientLog.ReportEvent[] events);

  ClientLog.ReportEvent[] loadAll();

  void clear();

  void markFailed(long id);

  void removeById(long id);

  ClientLog.ReportEvent[] loadBefore(long id);
}
