/*
 * A facade for the self-update flow. Each start method resets a static cancel flag on a worker
 * class and runs the work on a new background thread, passing the caller's handler to the worker.
 * The matching cancel method only sets that flag to true. The flags are static and shared, so
 * starting again clears any earlier cancel. Installation and .so detection call
 * HwSelfUpdateUtility directly on the caller's thread.
 */
package com.huawei.android.selfupdate.main;

import android.content.Context;

import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;
import com.huawei.android.selfupdate.thread.AppPullChangeLogHandler;
import com.huawei.android.selfupdate.thread.AppPullChangeLogThread;
import com.huawei.android.selfupdate.thread.CheckNewVersionThread;
import com.huawei.android.selfupdate.thread.DownloadService;
import com.huawei.android.selfupdate.thread.DownloadThread;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

public class HwSelfUpdate {
    /**
     * 检测是否支持差量并且检测组件是否存在
     * 
     * @param context 上下文
     * @param packageName 包名
     * @return true:组件存在 false:组件不存在
     */
    public static boolean initSoFile(final Context context, final String packageName) {
        // Bspatch support detection runs first, but its outcome is not returned here. The boolean
        // reflects only isSoFileExist.
        HwSelfUpdateUtility.detectSupportBspatch(context, packageName);
        return HwSelfUpdateUtility.isSoFileExist(context);

    }

    /**
     * 启动线程检测是否有新版本
     * 
     * @param packageName String
     * @param context Context
     * @param appCheckNewVersionHandler AppCheckNewVersionHandler
     */
    public void startCheckNewVersion(final String packageName, final Context context,
        final AppCheckNewVersionHandler appCheckNewVersionHandler) {
        CheckNewVersionThread checkNewVersionThread =
            new CheckNewVersionThread(context, packageName, appCheckNewVersionHandler);
        // 取消检测更新的标志位
        CheckNewVersionThread.setCancelCheckFlag(false);
        Thread thread = new Thread(checkNewVersionThread);
        thread.start();
    }

    /**
     * 取消检测新版本，将全局标志位cancelCheckFlag置为true
     *
     */
    public void cancelCheckNewVerison() {
        // 取消检测更新的标志位置为true
        CheckNewVersionThread.setCancelCheckFlag(true);
    }

    /**
     * 启动线程去下載ChangeLog
     * 
     * @param context Context
     * @param appPullChangeLogHandler AppPullChangeLogHandler
     */
    public void startPullChangeLog(final Context context, final AppPullChangeLogHandler appPullChangeLogHandler) {
        AppPullChangeLogThread thread = new AppPullChangeLogThread(context, appPullChangeLogHandler);
        // Reset before the thread starts, for the same reason as the version check, so a previous
        // cancelPullChangeLog does not carry over.
        AppPullChangeLogThread.setCancelPullChangeLogFlag(false);
        new Thread(thread).start();
    }

    /**
     * 取消PullChangeLog，将全局标志cancelPullChangeLogFlag置为true
     *
     */
    public void cancelPullChangeLog() {
        AppPullChangeLogThread.setCancelPullChangeLogFlag(true);
    }

    /**
     * 安装apk
     * 
     * @param context Context
     * @param path String
     * @param packageName String
     */
    public void startInstallApk(final Context context, final String path, final String packageName) {
        // Runs synchronously on the calling thread with no cancel flag, unlike the other start
        // methods.
        HwSelfUpdateUtility.installApk(context, path, packageName);

    }

    /**
     * 起一线程启动下载
     * 
     * @param context Context
     * @param appDownloadHandler AppDownloadHandler
     */
    public void startDownloadApp(final Context context, final AppDownloadHandler appDownloadHandler) {
        // The download cancel flag lives on DownloadThread, while the work here runs in
        // DownloadService. It is cleared before the thread starts.
        DownloadThread.setCancelDownloadFlag(false);
        DownloadService updateService = new DownloadService(context, appDownloadHandler);
        new Thread(updateService).start();
    }

    /**
     * 取消下载，将全局标志cancelDownloadFlag置为true
     * 
     */
    public void cancelDownloadApp() {
        // 取消下载的标志位为true
        DownloadThread.setCancelDownloadFlag(true);
    }

}
