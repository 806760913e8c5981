/*
 * Drives the upgrade path from a startup answer to a finished download. Wifi is marked connected,
 * the download service is bound in-process through ServiceHost and the home screen starts. The
 * test server then offers build 2.0.0 with seeded random bytes, and StartupConsumer turns the
 * startup answer into a dialog. Confirming the dialog starts the download. Its notification is
 * polled until it shows the completed layout, and the saved file must equal the served bytes.
 */
package com.obvovan.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.ServiceHost;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    /**
     * 300 KiB, filled from Random(7) in the test so every run serves the same bytes.
     */
    private static final byte[] APK = new byte[300 * 1024];

    @Test
    public void upgradeDialogDownloadsTheNewBuildWithANotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reports wifi as connected, the network condition this test downloads under.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServiceHost.bind(FileDownloadService.SeparateProcessService.class);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until the home screen's own startup has stored webShareUrl, so the startup call
        // made below comes after it.
        TestSupport.waitUntil(() -> new ProviderPreferences(app).contains("webShareUrl"), 10000);
        // a newer build is published; the next start's startup answer offers it
        new Random(7).nextBytes(APK);
        TestSupport.server().offerUpgrade("2.0.0", 200, APK);
        DoutianApp.getApiService().startup().map(new ResponseMapper<>()).subscribe(StartupConsumer.instance);
        TestSupport.waitUntil(() -> upgradeDialog() != null, 10000);
        // button1 is the dialog's positive button, which confirms the upgrade.
        upgradeDialog().findViewById(android.R.id.button1).performClick();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's id is the stored download id, read after the click that starts the
        // download.
        int id = AppPreferences.getUpgradeAppDownloadId();
        TestSupport.waitUntil(() -> {
            // Service starts queued by the download are delivered on every poll; the wait lasts up
            // to twenty seconds, until the notification's layout is the completed one.
            ServiceHost.deliverStarts();
            Notification shown = shadowOf(notifications).getNotification(id);
            return shown != null && shown.contentView.getLayoutId() == R.layout.notification_download_completed;
        }, 20000);
        // The file name is built from the offered version: "doutian-" + "2.0.0" + ".apk" in the
        // app's cache directory.
        assertArrayEquals(APK, Files.readAllBytes(new File(DoutianApp.cacheDir, "doutian-2.0.0.apk").toPath()));
    }

    private static Dialog upgradeDialog() {
        // Returns the first CosmicAlertDialog that is still showing, or null, which keeps the wait
        // going.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CosmicAlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
