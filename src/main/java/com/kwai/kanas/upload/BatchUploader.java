/*
 * Contract for sending one batch of report events, failing with IOException.
 */
package com.kwai.kanas.upload;

import com.kuaishou.protobuf.log.nano.ClientLog;

import java.io.IOException;

public interface BatchUploader {
    void upload(ClientLog.BatchReportEvent batchReportEvent) throws IOException;
}
