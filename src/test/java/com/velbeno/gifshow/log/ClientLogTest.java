/*
 * Binds LogService, starts HomeActivity and clicks its menu button, then pauses and stops the
 * activity, waiting after the click for LogManager's service state to reach 1 and after the stop
 * for it to reach 0. It then decodes the batches the test server received since the start and
 * checks that the first task event among them carries the page LogManager held at the start and
 * the action string {"action":4}.
 */
package com.velbeno.gifshow.log;

import android.os.Looper;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.ServiceHost;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.velbeno.gifshow.log.service.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientLogTest {

    @Test
    public void elementEventIsStoredWithItsPageAndUploadedWhenTheAppGoesToTheBackground() throws Exception {
        ServiceHost.bind(LogService.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        LogManager logManager = DoutianApp.getLogManager();
        // Read before anything is clicked; the last assertions expect the uploaded event to carry
        // this same page.
        String page = logManager.urlPackage.page;
        // Only batches from this index onward are searched, so uploads made before the click
        // cannot satisfy the check.
        int before = TestSupport.server().getLogBatches().size();
        // the menu button takes one click a second, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        home.get().findViewById(R.id.menu_button).performClick();
        // Polls until the state matches or the 5000 limit runs out; each poll calls deliverStarts
        // before it reads the state.
        TestSupport.waitUntil(() -> {
            ServiceHost.deliverStarts();
            return logManager.getServiceState() == 1;
        }, 5000);
        home.pause().stop();
        TestSupport.waitUntil(() -> {
            ServiceHost.deliverStarts();
            return logManager.getServiceState() == 0;
        }, 5000);

        ClientEvent.TaskEvent event = uploadedTaskEvent(TestSupport.server().getLogBatches(), before);
        assertNotNull(event);
        assertEquals(page, event.urlPackage.page);
        assertEquals("{\"action\":4}", event.elementPackage.action);
    }

    /**
     * Scans the batches from index from onward and returns the first report event whose
     * eventPackage and taskEvent are both set. For example, with from 2 and three batches, only
     * the third is parsed. It returns null when there is none, which fails the assertNotNull
     * above. A batch that is not a valid BatchReportEvent makes parseFrom throw.
     */
    private static ClientEvent.TaskEvent uploadedTaskEvent(List<byte[]> batches, int from) throws Exception {
        for (byte[] bytes : batches.subList(from, batches.size())) {
            for (ClientLog.ReportEvent event : ClientLog.BatchReportEvent.parseFrom(bytes).event) {
                if (event.eventPackage != null && event.eventPackage.taskEvent != null) {
                    return event.eventPackage.taskEvent;
                }
            }
        }
        return null;
    }
}
