package com.kwai.kanas.log.stat;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;

/**
 * Logs stat packages, such as the device stat report, through Kanas.
 */
public final class StatLogger {

    private StatLogger() {
    }

    public static void log(ClientStat.StatPackage statPackage) {
        Kanas.get().addStatPackage(statPackage);
    }
}
