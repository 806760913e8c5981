package com.obvovan;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device's system does for the app's services: Robolectric only records
 * startService and bindService, so this creates the services, connects bindService to their
 * binders and hands the recorded start intents to onStartCommand.
 */
public final class ServiceHost {
    private static final Map<String, ServiceController<? extends Service>> sRunning = new HashMap<>();
    private static Application sApp;
    private static int sStartId;

    private ServiceHost() {
    }

    /** Creates the service; the app's later bindService calls for it connect to its binder. */
    public static <T extends Service> T bind(Class<T> type) {
        Intent intent = new Intent(app(), type);
        Service service = controller(intent).get();
        shadowOf(sApp).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return type.cast(service);
    }

    /** Hands each start intent that the app has sent so far to its service. */
    public static void deliverStarts() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            controller(intent).withIntent(intent).startCommand(0, ++sStartId);
        }
    }

    private static Application app() {
        if (sApp != RuntimeEnvironment.getApplication()) {
            sApp = RuntimeEnvironment.getApplication();
            sRunning.clear();
        }
        return sApp;
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> controller(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = sRunning.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            sRunning.put(name, controller);
        }
        return controller;
    }
}
