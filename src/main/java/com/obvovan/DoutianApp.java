/*
 * Sets up app-wide state when the app starts. attachBaseContext records the instance, builds a
 * StartupTimer and runs each startup task's onAttachContext, timing each. onCreate then reads the
 * version into static fields, sets up directories, initialises the Router, runs and times each
 * task's onAppCreate, and fires the startup API call. Static getters create the Retrofit services
 * and LogManager on first use and cache them under the class lock, and resetServices drops the
 * cached services. The static fields are shared state read across the app, among others by the
 * AppInfo log provider.
 */
package com.obvovan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.obvovan.network.HostConfig;
import com.obvovan.doutian.upload.UploadManager;
import com.obvovan.model.CurrentUser;
import com.obvovan.retrofit.CosmicVideoRetrofitConfig;
import com.obvovan.retrofit.service.AccountApiService;
import com.obvovan.retrofit.service.ApiService;
import com.obvovan.retrofit.service.UploadService;
import com.obvovan.startup.LaunchTracker;
import com.obvovan.startup.StartupTask;
import com.obvovan.startup.StartupTimer;
import com.obvovan.startup.task.ActivityCallbackTask;
import com.obvovan.util.FileUtils;
import com.obvovan.util.StartupConsumer;
import com.velbeno.gifshow.log.AppInfoProvider;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.retrofit.RetrofitFactory;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.router.RouteType;
import com.velbeno.router.Router;

import java.io.File;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用入口：启动任务、目录、渠道与设备信息、网络服务
 */
public class DoutianApp extends Application {

    public static final Boolean TRUE_FLAG = Boolean.TRUE;
    public static final Boolean FALSE_FLAG = Boolean.FALSE;

    public static CurrentUser currentUser;

    public static String appDirName = "doutian";
    public static File appDir;
    public static File appFilesDir;
    public static File cacheDir;
    public static File filesDir;
    public static File imageDir;
    public static File diagnosisDir;
    public static File videoCacheDir;
    public static File videoContextDir;

    public static String channel = "UNKNOWN";
    public static String channelPrefix = "ANDROID_";
    public static String channelVersion = "1";
    public static String unknownChannel = "";
    public static String deviceId = "";
    public static String deviceModel = "";
    public static String appName = "";
    public static String osVersion = "";
    public static int maxItems;

    private static DoutianApp sInstance;
    private static LogManager sLogManager;
    private static final LaunchTracker sLaunchTracker = new LaunchTracker();
    private static ApiService sApiService;
    private static AccountApiService sAccountApiService;
    private static UploadService sUploadService;

    public StartupTimer startupTimer;

    public static DoutianApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        // The tracker may be null before its startup task has set it up, in which case there is no
        // current activity.
        return ActivityCallbackTask.getActivityTracker() == null ? null
                : ActivityCallbackTask.getActivityTracker().getCurrentActivity();
    }

    public static Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // Falls back to the application context when no activity is tracked, so callers always get
        // a usable Context.
        return activity != null ? activity : getAppContext();
    }

    /**
     * 登录态 cookie 的前缀，也是登录接口的 sid
     */
    public static String getApiHost() {
        // TRUE_FLAG is always Boolean.TRUE, so this returns "amazing.api".
        return TRUE_FLAG ? "amazing.api" : "cosmic.api";
    }

    public static Router getRouter() {
        return Router.get();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls build one service.
     */
    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = RetrofitFactory.create(new CosmicVideoRetrofitConfig(RouteType.API, Schedulers.io())).create(ApiService.class);
        }
        return sApiService;
    }

    public static synchronized AccountApiService getAccountApiService() {
        if (sAccountApiService == null) {
            sAccountApiService = RetrofitFactory.create(new CosmicVideoRetrofitConfig(RouteType.LOGIN, Schedulers.io())).create(AccountApiService.class);
        }
        return sAccountApiService;
    }

    public static synchronized UploadService getUploadService() {
        if (sUploadService == null) {
            // Built from its own Retrofit instance with the same API route config as ApiService.
            sUploadService = RetrofitFactory.create(new CosmicVideoRetrofitConfig(RouteType.API, Schedulers.io())).create(UploadService.class);
        }
        return sUploadService;
    }

    /**
     * 接口的 host 改变后，下一次取服务时按新的 host 重建
     */
    public static synchronized void resetServices() {
        // Only the cached fields are cleared; callers still holding an old service keep using it.
        sApiService = null;
        sAccountApiService = null;
        sUploadService = null;
    }

    public static synchronized LogManager getLogManager() {
        if (sLogManager == null) {
            sLogManager = new LogManager(getAppContext(), new AppInfo());
        }
        return sLogManager;
    }

    public static LaunchTracker getLaunchTracker() {
        return sLaunchTracker;
    }

    public static UploadManager getUploader() {
        return UploadManager.InstanceHolder.INSTANCE;
    }

    public static boolean isGooglePlay() {
        // Case-insensitive substring match: "ANDROID_GOOGLE_PLAY" counts, a null channel does not.
        return channel != null && channel.toLowerCase().contains("google_play");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, earlier than onCreate, so getAppContext works inside the tasks'
        // onAttachContext.
        sInstance = this;
        // onCreate iterates the same tasks, so this timer must exist before onCreate runs.
        startupTimer = new StartupTimer();
        for (StartupTask task : startupTimer.tasks) {
            long start = SystemClock.elapsedRealtime();
            task.onAttachContext(base);
            startupTimer.recordTiming(task, "onAttachContext", SystemClock.elapsedRealtime() - start);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sLaunchTracker.start();
        readVersion();
        // Prefers external app storage and falls back to internal files when it is unavailable.
        File root = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        appFilesDir = getFilesDir();
        diagnosisDir = new File(root, ".diagnosis");
        imageDir = new File(root, ".images");
        // Of the directories set here, only the image directory is created.
        imageDir.mkdirs();
        // The router is initialised before the startup tasks run.
        Router.init(HostConfig.routeResolver);
        for (StartupTask task : startupTimer.tasks) {
            long start = SystemClock.elapsedRealtime();
            task.onAppCreate(this);
            startupTimer.recordTiming(task, "onAppCreate", SystemClock.elapsedRealtime() - start);
        }
        // Errors from the startup call are only printed; startup goes on without its result.
        getApiService().startup().map(new ResponseMapper<>()).subscribe(StartupConsumer.instance, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        });
    }

    /**
     * 客户端日志里的应用信息
     */
    static final class AppInfo implements AppInfoProvider {
        @Override
        public String getUserId() {
            // Gives "" when there is no user or the user is not logged in.
            return currentUser != null && currentUser.isLogined() ? String.valueOf(currentUser.getUserId()) : "";
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public String getVersionName() {
            // osVersion holds the app's versionName, filled in by readVersion.
            return osVersion;
        }

        @Override
        public int getVersionCode() {
            // maxItems holds the app's versionCode, filled in by readVersion.
            return maxItems;
        }

        @Override
        public String getChannel() {
            return channel;
        }

        @Override
        public String getPackageName() {
            return sInstance.getPackageName();
        }

        @Override
        public int getAppDiskUsed() {
            // Whole megabytes by integer division: 5,500,000 bytes gives 5.
            return (int) (FileUtils.getFolderSize(sInstance.getFilesDir(), sInstance.getCacheDir()) / (1024 * 1024));
        }
    }

    private void readVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null versionName is stored as "", and if the lookup fails both fields keep their
            // earlier values.
            osVersion = info.versionName == null ? "" : info.versionName;
            maxItems = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
