/*
 * Checks that a battery broadcast reaches the stats pipeline. The test starts the home screen,
 * notes how many log batches the test server already holds, then broadcasts a charging state at
 * level 80. It polls the batches that arrived afterwards until one contains a device stat event,
 * then checks the battery values in it.
 */
package com.kwai.kanas;

import android.content.Intent;
import android.os.BatteryManager;

import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KanasTest {

    @Test
    public void deviceStatFromTheBatteryStateIsUploadedInABatch() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Counting first means batches uploaded before the broadcast are ignored.
        int before = TestSupport.server().getLogBatches().size();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        RuntimeEnvironment.getApplication().sendBroadcast(battery);

        // waitUntil keeps running the main looper while polling, for up to 30 seconds.
        TestSupport.waitUntil(() -> uploadedDeviceStat(TestSupport.server().getLogBatches(), before) != null, 30000);
        ClientStat.DeviceStatEvent stat = uploadedDeviceStat(TestSupport.server().getLogBatches(), before);
        assertEquals(80, stat.battery);
        assertTrue(stat.charging);
    }

    /**
     * Each batch is parsed as a serialized BatchReportEvent, starting at index from. The first
     * device stat event found is returned, or null if none has arrived; a parse failure propagates
     * out of the test.
     */
    private static ClientStat.DeviceStatEvent uploadedDeviceStat(List<byte[]> batches, int from) throws Exception {
        for (byte[] bytes : batches.subList(from, batches.size())) {
            for (ClientLog.ReportEvent event : ClientLog.BatchReportEvent.parseFrom(bytes).event) {
                if (event.statPackage != null && event.statPackage.deviceStatEvent != null) {
                    return event.statPackage.deviceStatEvent;
                }
            }
        }
        return null;
    }
}
