/*
 * Application class that keeps a static reference to itself, configures the image loader and
 * starts and binds the printer service at launch. Static getters read the current user and store
 * from preferences through that reference. The printer interface and the Bluetooth port entity are
 * held in static fields shared across the app. The printer interface is null until the service
 * connection reports in, and null again after the connection drops.
 */
package com.veltavel.microPos.Activity;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltavel.microPos.BlueTooTh.GpPrintService;
import com.veltavel.microPos.GpPrintInterface;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.photo.PrinterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MicroApplication extends Application {

    /**
     * Set in onCreate. getCurrentUserId, getStoreId and getStoreName read preferences through it.
     */
    private static MicroApplication instance;
    /**
     * Shared pool of four threads for background tasks.
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(4);
    private static PrinterInfo bluetoothPortEntity;
    private static GpPrintInterface gpPrintService = null;
    /**
     * Scheduler with two threads, created once per instance.
     */
    public ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);

    /*
     * 获取全局唯一实例
     */
    public static synchronized MicroApplication getInstance() {
        return instance;
    }

    /*
     * 蓝牙打印机 端口
     */
    public static void setBlueToothPorEntity(PrinterInfo bluetoothPortEntity) {
        MicroApplication.bluetoothPortEntity = bluetoothPortEntity;
    }

    public static PrinterInfo getBlueToothPorEntity() {
        return bluetoothPortEntity;
    }

    /*
     * 佳博打印机
     */
    public static GpPrintInterface getGpService() {
        return gpPrintService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the preference getters work for code run by the later steps.
        instance = this;
        initImageLoader(this);
        startServiceAndConnection();
    }

    public void startServiceAndConnection() {
        Intent intent = new Intent(getApplication(), GpPrintService.class);
        startService(intent);
        try {
            // Blocks the calling thread for one second after starting the service and before
            // binding; during onCreate this is the main thread.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        GpServiceConnection conn = new GpServiceConnection();
        // Binds by action name, restricted to this app's package so only its own service can
        // match.
        Intent bindintent = new Intent(
                "com.gprinter.aidl.GpPrintService");
        bindintent.setPackage(getPackageName());
        bindService(bindintent, conn, Context.BIND_AUTO_CREATE);

    }

    class GpServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy; getGpService returns this proxy from now on.
            gpPrintService = GpPrintInterface.GpPrintStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gpPrintService = null;
        }

    }

    /**
     * Sets a 2 MB memory cache and a disk cache capped at 50 MB and 100 files named by MD5. LIFO
     * order loads the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        // 1、创建imageLoader的配置参数对象
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileCount(100)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // 2、初始化ImageLoader
        ImageLoader.getInstance().init(config);

    }

    /*
     * 获取 UserID
     */

    public static String getCurrentUserId() {
        // Reads through instance, so it needs onCreate to have run first.
        return UserPreferences.getUserUserId(instance);
    }

    /*
     * 获取 storeId
     */
    public static String getStoreId() {
        return UserPreferences.getUserStoreId(instance);
    }

    /*
     * 获取 storeName
     */
    public static String getStoreName() {
        return UserPreferences.getUserStoreName(instance);
    }

    public static MicroApplication getApplication() {
        // When no instance is set, one is constructed directly and its onCreate is run, which also
        // starts the printer service and waits one second.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        instance = new MicroApplication();
        instance.onCreate();
    }

}
