/*
 * Collects client log events and delivers them as serialized report events to a separate log
 * service. The constructor starts a background handler thread and binds the service, and the
 * connection callbacks keep logService set while bound and null otherwise. Each send path first
 * tries the binder. If the binder is absent or throws, it falls back to starting the service with
 * an intent extra. Task events resolve their page and element from view tags on the caller's
 * thread, then build and send the report on the work thread. buildCommonPackage supplies the
 * shared identity, app, device and network fields of each report.
 */
package com.velbeno.gifshow.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.obvovan.R;
import com.velbeno.gifshow.log.json.GsonFactory;
import com.velbeno.gifshow.log.model.EventInfo;
import com.velbeno.gifshow.log.provider.DeviceStatProvider;
import com.velbeno.gifshow.log.provider.PackageListProvider;
import com.velbeno.gifshow.log.service.ILogService;
import com.velbeno.gifshow.log.service.LogService;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class LogManager {
    /**
     * This field is static, so every instance reads the provider passed to the most recent
     * constructor. buildCommonPackage needs it set.
     */
    public static AppInfoProvider appInfo;
    /**
     * Tag keys read from views: the page EventInfo, the content package and the element package.
     */
    private static final int viewModuleTagKey = LogResourceIds.TagIds.tag_log_view_module;
    private static final int contentPackageTagKey = LogResourceIds.TagIds.tag_log_content_package;
    private static final int elementTagKey = LogResourceIds.TagIds.tag_log_element;
    public ClientEvent.UrlPackage urlPackage;
    public ILogService logService;
    /**
     * Caches the carrier name once a non-empty one is found. While it stays empty, each
     * buildCommonPackage call queries the telephony service again.
     */
    private String operatorName = "";
    Context context;
    /**
     * Session id attached to every report event. It is created in the constructor and replaced by
     * resetSessionId.
     */
    String sessionId;
    /**
     * Connection callbacks arrive on the main thread. logService is the binder proxy while bound
     * and null after a disconnect, which sends callers to the intent fallback.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            logService = ILogService.LogServiceStub.asInterface(service);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            logService = null;
        }
    };
    private DeviceStatProvider eventStorage;
    private PackageListProvider fileStorage;
    private ClientEvent.UrlPackage defaultUrlPackage;
    /**
     * Element of the most recent reportElementEvent call.
     */
    private ClientEvent.ElementPackage lastElementPackage;
    private ClientEvent.ElementPackage defaultElementPackage;
    /**
     * Handler on the dedicated log-manager thread, where task reports are built, serialized and
     * sent off the caller's thread.
     */
    public Handler workHandler;

    public LogManager(Context context, AppInfoProvider appInfo) {
        LogManager.appInfo = appInfo;
        this.context = context;
        this.eventStorage = new DeviceStatProvider(context, appInfo);
        this.fileStorage = new PackageListProvider(context);
        // The thread must be started before asking for its looper, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        HandlerThread thread = new HandlerThread("log-manager");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        sessionId = UUID.randomUUID().toString();
        // Binds eagerly so logService is usually ready by the first report. Until
        // onServiceConnected fires, sends take the intent fallback.
        context.bindService(new Intent(context, LogService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the current session id, first creating a new one if it is null or empty.
     */
    public final String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            resetSessionId();
        }
        return sessionId;
    }

    public final void resetSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Tells the service a page is about to be created. It uses the binder when bound, and falls
     * back to a start intent when unbound or when the binder call throws.
     */
    public final void flushLogs() {
        try {
            if (logService != null) {
                logService.onBeforePageCreate();
            } else {
                sendBeforePageCreate();
            }
        } catch (Exception e) {
            sendBeforePageCreate();
        }
    }

    /**
     * Intent fallback that carries a boolean flag. Any failure to start the service is swallowed.
     */
    private void sendBeforePageCreate() {
        try {
            Intent intent = new Intent(this.context, LogService.class);
            intent.putExtra("beforePageCreate", true);
            this.context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each page notification here and below starts the service with one string extra, keyed by the
     * action name and holding the page url package id. No binder path is tried, and start failures
     * are dropped silently.
     */
    public final void sendKeyPage(String pageUrlPackageId) {
        try {
            Intent intent = new Intent(this.context, LogService.class);
            intent.putExtra("keyPage", pageUrlPackageId);
            this.context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    public final void sendDestroyCreate(String pageUrlPackageId) {
        try {
            Intent intent = new Intent(this.context, LogService.class);
            intent.putExtra("destroyCreate", pageUrlPackageId);
            this.context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    public final void sendStartPage(String pageUrlPackageId) {
        try {
            Intent intent = new Intent(this.context, LogService.class);
            intent.putExtra("startPage", pageUrlPackageId);
            this.context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    public final void sendStopPage(String pageUrlPackageId) {
        try {
            Intent intent = new Intent(this.context, LogService.class);
            intent.putExtra("stopPage", pageUrlPackageId);
            this.context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the service's state code, or -1 when unbound or when the remote call fails.
     */
    public final int getServiceState() {
        if (logService != null) {
            try {
                return logService.getState();
            } catch (RemoteException ignored) {
            }
        }
        return -1;
    }

    /**
     * Builds the common header of each report from appInfo, the default locale, Build and live
     * connectivity. It queries system services on every call, on whichever thread builds the
     * report.
     */
    final ClientCommon.CommonPackage buildCommonPackage() {
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
        ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();

        //1. IdentityPackage
        if (TextUtils.isEmpty(appInfo.getUserId())) {
            identityPackage.userId = "";
        } else {
            identityPackage.userId = appInfo.getUserId();
        }
        identityPackage.deviceId = appInfo.getDeviceId();
        commonPackage.identityPackage = identityPackage;

        //2. AppPackage
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        appPackage.versionName = appInfo.getVersionName();
        appPackage.versionCode = appInfo.getVersionCode();
        appPackage.channel = appInfo.getChannel();
        appPackage.language = Locale.getDefault().getLanguage();
        // Fixed platform and product codes, the same in every report.
        appPackage.platform = 1;

        appPackage.product = 5;

        appPackage.packageName = appInfo.getPackageName() == null ? "" : appInfo.getPackageName();
        commonPackage.appPackage = appPackage;

        //3.DevicePackage
        ClientBase.DevicePackage device = new ClientBase.DevicePackage();
        device.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The model reads as the manufacturer followed by the model in parentheses, e.g.
        // "Maker(Model)".
        device.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        commonPackage.devicePackage = device;

        ClientBase.NetworkPackage network = new ClientBase.NetworkPackage();
        network.ip = "";
        //网络信息及运营商
        Context gifshowApplication = this.context;
        // Network type codes: not connected 1, connected but no active network info 0, Wi-Fi 2,
        // LTE 3, 3G-class radios 4, 2G-class radios 5, any other radio 6.
        int type = 0;
        if (!NetworkUtils.isNetworkConnected(gifshowApplication)) {
            type = 1;
        } else if (ConnectivityUtils.getActiveNetworkInfo(gifshowApplication) == null) {
            type = 0;
        } else if (NetworkUtils.isWifiConnected(gifshowApplication)) {
            type = 2;
        } else {
            String networkType;
            // The radio technology is first mapped to a generation label, then the label to a
            // code. For example, HSPA gives "3g" and then type 4.
            switch (((TelephonyManager) gifshowApplication.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2g";
                    break;
                default:
                    networkType = "Notfound";
            }
            switch (networkType) {
                case "4g":
                    type = 3;
                    break;
                case "3g":
                    type = 4;
                    break;
                case "2g":
                    type = 5;
                    break;
                default:
                    type = 6;
            }
        }

        network.type = type;
        // The operator lookup runs only while no name is cached.
        if (TextUtils.isEmpty(operatorName)) {
            TelephonyManager phoneMgr = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            String initialName = phoneMgr.getSimOperator();
            String realName = phoneMgr.getSimOperatorName();
            // When the SIM reports no operator name, known numeric operator codes are replaced by
            // localized names from string resources. Any other code becomes the name itself, and a
            // null code yields an empty name.
            if (TextUtils.isEmpty(realName)) {
                if (initialName != null) {
                    if (initialName.equals("46000") || initialName.equals("46002") || initialName.equals("46007")) {
                        realName = this.context.getString(R.string.china_mobile);
                    } else if (initialName.equals("46001") || initialName.equals("46009")) {
                        realName = this.context.getString(R.string.china_unicom);
                    } else if (initialName.equals("46003")) {
                        realName = this.context.getString(R.string.china_telecom);
                    } else {
                        realName = initialName;
                    }
                } else {
                    realName = "";
                }
            }
            this.operatorName = realName;
        }

        network.isp = operatorName;
        commonPackage.networkPackage = network;

        return commonPackage;
    }

    /**
     * Appends the children of view to result for the breadth-first page search; a view that is not
     * a group adds nothing. The window content frame contributes only its last child, which is
     * drawn on top. Elsewhere, children tagged forbidden-page-show are skipped along with their
     * subtrees.
     */
    private static void collectChildViews(View view, List<View> result) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof FrameLayout && group.getId() == android.R.id.content) {
                if (group.getChildCount() > 0) {
                    result.add(group.getChildAt(group.getChildCount() - 1));
                }
            } else {
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (!(child.getTag(LogResourceIds.TagIds.tag_log_forbidden_page_show) != null)) {
                        result.add(child);
                    }
                }
            }
        }
    }

    /**
     * Resolves page, element and content from the view, if there is one, on the calling thread,
     * where views are read. It then posts the building and sending of the task event to
     * workHandler.
     */
    private void reportTaskEvent(final TaskParams params) {
        String contentPackageStr = null;
        ClientEvent.UrlPackage pageUrlPackage = null;
        ClientEvent.ElementPackage elementPackage = params.elementPackage;
        ClientEvent.UrlPackage urlPackage = params.urlPackage;
        View view = params.view;
        // With a view, the element and content come from its own tags. The page comes from its own
        // EventInfo, or else from the first tagged view found breadth-first from the root.
        if (view != null) {
            EventInfo info = getPageInfo(view);
            Object tag = view.getTag(elementTagKey);
            ClientEvent.ElementPackage tagElementPackage = null;
            if (tag != null && tag instanceof ClientEvent.ElementPackage) {
                tagElementPackage = (ClientEvent.ElementPackage) tag;
            }
            // A view without an element tag leaves this null, so the element from params is used
            // further down.
            elementPackage = tagElementPackage;
            ClientContent.ContentPackage contentPackage = view == null ? null : ((tag = view.getTag(contentPackageTagKey)) != null && tag instanceof ClientContent.ContentPackage ? (ClientContent.ContentPackage) tag : null);
            contentPackageStr = contentPackage != null ? GsonFactory.gson.toJson(contentPackage) : null;
            if (info != null) {
                pageUrlPackage = new ClientEvent.UrlPackage();
                pageUrlPackage.params = info.label == null ? "" : info.label;
                pageUrlPackage.pageType = info.code;
                pageUrlPackage.page = info.detail == null ? "" : info.detail;
                pageUrlPackage.identity = info.source == null ? "" : info.source;
            } else if (view != null) {
                View viewRoot = view.getRootView();
                List<View> list = new LinkedList<>();
                list.add(viewRoot);
                while (!list.isEmpty()) {
                    View item = list.remove(0);
                    collectChildViews(item, list);
                    info = getPageInfo(item);
                    if (info != null) {
                        pageUrlPackage = new ClientEvent.UrlPackage();
                        pageUrlPackage.page = info.detail == null ? "" : info.detail;
                        pageUrlPackage.params = info.label == null ? "" : info.label;
                        pageUrlPackage.pageType = info.code;
                        pageUrlPackage.identity = info.source == null ? "" : info.source;

                        break;
                    }
                }
            }
            urlPackage = pageUrlPackage;
        }

        // Values are copied into finals for the posted runnable. Values taken from the view win,
        // and params fill any gaps.
        final int status = params.status;
        final int type = params.type;
        final int operationType = params.operationType;
        final int operationDirection = params.operationDirection;
        final String contentPackage = contentPackageStr == null ? params.contentPackage : contentPackageStr;
        final ClientEvent.UrlPackage finalUrlPackage = urlPackage == null ? params.urlPackage : urlPackage;
        final ClientEvent.ElementPackage reportElement = elementPackage == null ? params.elementPackage : elementPackage;
        final ClientEvent.UrlPackage referUrl = params.referUrlPackage;
        final ClientEvent.ElementPackage referElement = params.referElementPackage;
        final String taskSessionId = params.sessionId;
        final boolean immediate = params.immediate;

        final ClientEvent.TaskEvent event = new ClientEvent.TaskEvent();
        event.urlPackage = finalUrlPackage == null ? this.urlPackage : finalUrlPackage;
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                event.status = status;
                event.type = type;
                event.operationType = operationType;
                event.operationDirection = operationDirection;
                event.contentPackage = contentPackage;
                event.urlPackage = finalUrlPackage;
                // A task event keeps the caller's session id when one is given, and otherwise gets
                // a fresh random id. The report-level id is always the manager's sessionId.
                event.sessionId = taskSessionId == null ? generateSessionId() : taskSessionId;
                event.elementPackage = reportElement;
                event.referUrlPackage = referUrl;
                event.referElementPackage = referElement;

                final ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.taskEvent = event;

                final ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.eventPackage = eventPackage;
                reportEvent.sessionId = sessionId;

                // Same delivery path as the other senders. The binder call comes first and honours
                // immediate; if the binder is missing or fails, the service is rebound and started
                // with the bytes in the "log" extra.
                if (logService != null) {
                    try {
                        logService.addLog(immediate, MessageNano.toByteArray(reportEvent));
                        return;
                    } catch (Exception ignored) {
                    }
                }
                try {
                    Intent intent = new Intent(context, LogService.class);
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    intent = new Intent(context, LogService.class);
                    intent.putExtra("log", MessageNano.toByteArray(reportEvent));
                    context.startService(intent);
                } catch (Exception e) {
                    ReflectUtils.callStaticMethod("com.velbeno.bugly.Bugly", "postCatchedException", new Object[]{e});
                    if (AppConfig.DEBUG) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * Reports an operation on an element against the current page url package. With no view, page
     * and element come straight from these params. The content is sent as JSON, or as an empty
     * string when absent.
     */
    public final void reportElementEvent(ClientEvent.ElementPackage elementPackage, ClientContent.ContentPackage packageParam, int operationType) {
        TaskParams taskParams = new TaskParams();
        taskParams.urlPackage = this.urlPackage;
        taskParams.elementPackage = elementPackage;
        taskParams.contentPackage = packageParam != null ? GsonFactory.gson.toJson(packageParam) : "";
        taskParams.referElementPackage = this.defaultElementPackage;
        taskParams.referUrlPackage = this.defaultUrlPackage;
        taskParams.operationType = operationType;
        taskParams.sessionId = this.sessionId;
        this.lastElementPackage = taskParams.elementPackage;
        reportTaskEvent(taskParams);
    }

    /**
     * Returns the EventInfo stored under the view-module tag, or null for a null view or a tag of
     * another type.
     */
    private static EventInfo getPageInfo(View view) {
        EventInfo info;
        if (null == view) {
            info = null;
        } else {
            Object obj = view.getTag(viewModuleTagKey);
            info = obj != null && (obj instanceof EventInfo) ? (EventInfo) obj : null;
        }

        return info;
    }

    /**
     * Fresh random UUID string, used for task events sent without a session id.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Input bundle for reportTaskEvent. status and type are fixed at 1 for every task event, and
     * immediate defaults to false.
     */
    public static final class TaskParams {
        String sessionId;
        ClientEvent.UrlPackage urlPackage;
        ClientEvent.ElementPackage elementPackage;
        ClientEvent.UrlPackage referUrlPackage;
        ClientEvent.ElementPackage referElementPackage;
        public int operationType;
        public int operationDirection;
        String contentPackage;
        View view;
        boolean immediate;
        final int status = 1;
        final int type = 1;
    }
}
