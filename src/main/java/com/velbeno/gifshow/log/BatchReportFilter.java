/*
 * Callback that decides whether a batch of report events, with its string parameters, gets sent.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.protobuf.log.nano.ClientLog;

import java.util.Map;

public interface BatchReportFilter {
    boolean shouldSendBatch(ClientLog.BatchReportEvent paramBatchReportEvent, Map<String, String> paramMap);
}
