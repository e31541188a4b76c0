/*
 * Runs an in-app self-update flow on top of HwSelfUpdate: it asks a server for a newer version,
 * downloads the package behind a progress dialog, and hands the file to the installer. Every way
 * the flow ends is reported to the caller's Handler preHandler as a message with what 13 and obj
 * "fail" or "success". updateBegin or mustUpdate starts a check, and a successful check stores
 * appNewVersionInfo. showUpdateDialog then lets the user confirm, builds the progress dialog and
 * starts the download. Its callbacks reuse the fields that showUpdateDialog set, so that confirm
 * path must run first.
 */
package com.huawei.cloudplus.common.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.android.selfupdate.info.AppDownloadInfo;
import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.pojo.UpdateDetailItem;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;
import com.huawei.android.selfupdate.thread.AppPullChangeLogHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.uiutil.CommonDialog;
import com.huawei.cloudplus.common.uiutil.DialogHelper;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Each instance holds one HwSelfUpdate and the dialog state for one update run, so callbacks from
 * a check or download write back into this object's fields.
 */
public class UpdateManager {
    //更新引用类
    private HwSelfUpdate hwSelfUpdate;
    /**
     * Filled by getCurrentVersion only after a successful check that is not skipped by
     * isEmuiNewVersion.
     */
    private String curVersionName;
    private int curVersionCode;
    /**
     * Set only by the change-log success callback.
     */
    private List<UpdateDetailItem> list;
    /**
     * Assigned in showUpdateDialog's confirm path and then driven by doInDownloadProgress;
     * mustUpdate uses a local variable of the same name and leaves this field untouched.
     */
    private ProgressBar mProgress;
    private TextView mProgressText;
    //下载相关
    private AppDownloadInfo appDownloadInfo;
    /**
     * Set by handleCheckSuccess and cleared by updateBegin before each new check, so a stale
     * result never survives a fresh check.
     */
    private AppNewVersionInfo appNewVersionInfo;

    private Context context;
    /**
     * Shared with the download callbacks, which replace its children with status text; it is set
     * only in showUpdateDialog.
     */
    private LinearLayout update_content;
    private CommonDialog downloadDialog;

    /**
     * Receives every final result of the flow; all outcomes use what 13 and differ only in obj.
     */
    private Handler preHandler;

    private static String TAG = UpdateManager.class.getName();
    /**
     * When true, showUpdateDialog hides its negative button so the prompt cannot be declined;
     * mustUpdate() sets it to false.
     */
    private boolean mustUpdate = false;

    /**
     * temp supplies the DialogHelper used for every dialog and the pid checked in startInstallApk.
     */
    private InitParams initParams;

    static {
        // Runs once at class load, so the check URL is in place before any instance can start a
        // check.
        String check_url = "http://update-check.example:80/pay/v2/CheckEx.action";
        HwSelfUpdateUtility.setCheckUrl(check_url);
    }

    public UpdateManager(Context _context, Handler _handler, InitParams _params) {
        this.initParams = _params;
        this.context = _context;
        hwSelfUpdate = new HwSelfUpdate();
        preHandler = _handler;
    }

    /**
     * The ProgressBar, TextView and LinearLayout here are locals that shadow the fields, so this
     * dialog does not affect the download fields. Its positive button checks the network first. If
     * offline, it dismisses the dialog, shows a toast and sends "fail". If online, it reuses the
     * same dialog for startCheckNewVersion, so check failures are drawn into this layout.
     */
    public void mustUpdate() {
        mustUpdate = false;

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(context.getResources().getIdentifier("update_progress", "layout", context.getPackageName()), null);
        ProgressBar mProgress = (ProgressBar) v.findViewById(context.getResources().getIdentifier("update_progress",
                "id", context.getPackageName()));
        // The bar stays hidden because this dialog only shows a note and then the check status,
        // never download progress.
        mProgress.setVisibility(View.GONE);
        TextView mProgressText = (TextView) v.findViewById(context.getResources().getIdentifier("update_progress_text",
                "id", context.getPackageName()));
        mProgressText.setText(R.string.must_update_note);
        LinearLayout update_content = (LinearLayout) v.findViewById(
                context.getResources().getIdentifier("update_content", "id", context.getPackageName()));
        final CommonDialog downloadDialog = this.initParams.temp.getDialogHelper()
            .mustUpdateDialog(context, v, new IButtonOnClick() {

                public void positiveButtonClick() {}

                public void negativeButtonClick() {
                    Message msg = preHandler.obtainMessage();
                    msg.what = 13;
                    msg.obj = "fail";
                    preHandler.sendMessage(msg);
                }

            });
        // The click listener is set directly on the Button after the dialog is built, so the
        // network check runs on the positive tap.
        Button button1 = downloadDialog.getPositive();
        button1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Util.loge(TAG, "=mustUpdate = true;=====");
                if (!Util.isNetworkAvailable(UpdateManager.this.context)) {
                    downloadDialog.dismiss();
                    Toast.makeText(UpdateManager.this.context, R.string.huaweipay_net_isnot_available, Toast.LENGTH_SHORT)
                        .show();
                    Message msg = preHandler.obtainMessage();
                    msg.what = 13;
                    msg.obj = "fail";
                    preHandler.sendMessage(msg);
                } else {
                    startCheckNewVersion(downloadDialog, update_content);
                }
            }

        });
        downloadDialog.show();

    }

    /**
     * Builds the "checking version" view that startCheckNewVersion puts into the dialog. The
     * background is cleared so it takes on the host container's background.
     */
    private LinearLayout getUpdateView() {
        DialogHelper dia = new DialogHelper();
        LinearLayout linear = dia.getDialogView(context, R.string.huaweipay_check_ver);
        linear.setBackgroundDrawable(null);
        return linear;
    }

    /** 开始更新入口 */
    public String updateBegin() {
        // "YES" only means a check was started, and the real result arrives later through
        // preHandler. When the stored query date has not expired, no check runs and "NO" is
        // returned.
        String hasNew = "NO";
        if (FileUtil.isQueryExpored(context)) {
            this.appNewVersionInfo = null;
            // Null dialog and container make this a check with no UI: failures send "fail" at once
            // and success sends "success".
            startCheckNewVersion(null, null);
            hasNew = "YES";
        }

        return hasNew;
    }

    private TextView generateOneText(String content) {
        TextView dis = CommonDialog.getContaintTextView(context);
        dis.setText(content);
        return dis;
    }

    /** 更新提示dialog */
    public void showUpdateDialog() {

        // context is cast to Activity here, so this method needs an Activity context.
        final CommonDialog dialog = this.initParams.temp.getDialogHelper()
            .showCheakUpdateDialog(generateOneText(context.getResources().getString(R.string.title)),
                (Activity) context, null, mustUpdate);

        Button button1 = dialog.getNegative();
        Button button2 = dialog.getPositive();
        button2.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                dialog.dismiss();

                long curSize = FileUtil.getAvailableInternalMemorySize();
                // Integer division floors to whole megabytes. For example, 3,900,000 free bytes
                // gives 3, which fails size > 3 and leads to the small-size dialog, so at least 4
                // whole MB are needed.
                long size = curSize / 1024 / 1024;
                Util.logDetaile(TAG, "单位M  " + size);
                if (size > 3) {
                    // 显示下载对话框
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View v = inflater.inflate(
                        context.getResources().getIdentifier("update_progress", "layout", context.getPackageName()),
                        null);

                    mProgress = (ProgressBar) v.findViewById(
                        context.getResources().getIdentifier("update_progress", "id", context.getPackageName()));
                    mProgressText = (TextView) v.findViewById(
                        context.getResources().getIdentifier("update_progress_text", "id", context.getPackageName()));
                    mProgressText.setText(context.getResources().getString(R.string.huaweipay_update_requestdata));
                    update_content = (LinearLayout) v.findViewById(
                        context.getResources().getIdentifier("update_content", "id", context.getPackageName()));
                    // Fills the shared fields that startDownloadApp's callbacks update; they must
                    // be assigned before the download starts below.
                    downloadDialog = UpdateManager.this.initParams.temp.getDialogHelper()
                        .showDownloadDialog(context, v, new IButtonOnClick() {

                            public void positiveButtonClick() {
                                Util.loge(TAG, "==333333333333333333=======");
                            }

                            public void negativeButtonClick() {
                                cancelDownloadApp();
                                Util.loge(TAG, "----1111111111111---");
                                // Cancelling the download also refreshes the query date through
                                // cancelDownloadApp before reporting "fail".
                                preHandler.obtainMessage(13, "fail").sendToTarget();
                            }

                        });

                    // The positive button is hidden while downloading; doDownloadSuccess shows it
                    // again as the install action.
                    downloadDialog.getPositive().setVisibility(View.GONE);
                    downloadDialog.show();
                    // 下载对话框显示完后开始下载应用
                    startDownloadApp();
                } else {
                    // With too little space the query date is refreshed and a notice is shown
                    // instead of downloading.
                    FileUtil.updateQueryDate(context);
                    UpdateManager.this.initParams.temp.getDialogHelper().showSmallSizeDialog(context);
                }

            }

        });

        // In must-update mode the user has no way to decline. Otherwise, declining dismisses the
        // dialog and reports "fail".
        if (mustUpdate) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    dialog.dismiss();
                    preHandler.obtainMessage(13, "fail").sendToTarget();
                }

            });
        }
        dialog.show();
    }

    private void initSoFile() {
        HwSelfUpdate.initSoFile(context, context.getPackageName());
    }

    /**
     * If downloadDialog is non-null, update_content is dereferenced as well, so callers pass both
     * or neither. With a dialog, the check status and errors are drawn into update_content;
     * without one, results go straight to preHandler.
     */
    public void startCheckNewVersion(final CommonDialog downloadDialog, final LinearLayout update_content) {

        if (null != downloadDialog) {
            update_content.removeAllViews();
            update_content.addView(getUpdateView());
            update_content.invalidate();

            // The positive button is hidden until the check ends, so it cannot be tapped again
            // mid-check.
            downloadDialog.getPositive().setVisibility(View.GONE);
        }

        /** 传入进行检测更新的包名、application对象、监听接口 */
        hwSelfUpdate.startCheckNewVersion(context.getPackageName(), context.getApplicationContext(),
            new AppCheckNewVersionHandler() {

                /** 错误码：0表示无最新版本，1表示连接错误，2表示服务器异常 */
                public void handleCheckFailed(int errorCode) {
                    Util.logDetaile(TAG, "handleCheckFailed= " + errorCode);

                    if (null != downloadDialog) {
                        String value = context.getResources().getString(R.string.huaweipay_update_checkerror);
                        // Codes outside 0 to 2 keep the generic check-error text. For example,
                        // code 3 shows huaweipay_update_checkerror.
                        switch (errorCode) {
                            case 0:
                                value = context.getResources().getString(R.string.huaweipay_update_notchecked_new);
                                break;
                            case 1:
                                value = context.getResources().getString(R.string.huaweipay_update_connect_fail);
                                break;
                            case 2:
                                value = context.getResources().getString(R.string.huaweipay_update_hosterror);
                                break;
                            default:
                                Util.logDetaile(TAG, "handleCheckFailed  default");
                                break;
                        }

                        update_content.removeAllViews();
                        TextView dis = generateOneText(value);
                        update_content.addView(dis);

                        // After a failure the dialog becomes a single acknowledge button: positive
                        // is shown, negative is hidden, and the tap dismisses and reports "fail".
                        Button positive = downloadDialog.getPositive();
                        positive.setVisibility(View.VISIBLE);
                        Button negative = downloadDialog.getNegative();
                        negative.setVisibility(View.GONE);

                        positive.setOnClickListener(new OnClickListener() {

                            public void onClick(View arg0) {
                                Util.loge(TAG, "= = =====");
                                downloadDialog.dismiss();
                                Message msg = preHandler.obtainMessage();
                                msg.what = 13;
                                msg.obj = "fail";
                                preHandler.sendMessage(msg);
                            }

                        });

                    } else {
                        Message msg = preHandler.obtainMessage();
                        msg.what = 13;
                        msg.obj = "fail";
                        preHandler.sendMessage(msg);
                    }
                }

                /** 如果有则返回最新版本信息,没有则返回null */
                public void handleCheckSuccess(AppNewVersionInfo newestVersionInfo) {
                    Util.logDetaile(TAG, "handleCheckSuccess=  " + newestVersionInfo + " arg "
                        + (null == newestVersionInfo ? null
                            : newestVersionInfo.VERSION_CODE + "  " + newestVersionInfo.VERSION_NAME));
                    // A null info means the server has no newer version, and the code falls
                    // through to report "success".
                    if (null != newestVersionInfo) {
                        // On this path "fail" is sent and the method returns before the dismiss
                        // below, so a passed dialog stays open.
                        if (isEmuiNewVersion(newestVersionInfo)) { // emui检测到新版本处理方式
                            Message msg = preHandler.obtainMessage();
                            msg.what = 13;
                            msg.obj = "fail";
                            preHandler.sendMessage(msg);
                            return;
                        } else {
                            getCurrentVersion(); // 获取当前版本信息
                            appNewVersionInfo = newestVersionInfo; // 获取服务器新版本信息
                            // Saving the query date here means a later updateBegin skips checking
                            // until FileUtil reports it expired.
                            FileUtil.saveQueryDate(context);
                        }
                    }

                    if (null != downloadDialog) {
                        downloadDialog.dismiss();
                    }
                    // "success" covers both a new version found and none found; callers that need
                    // to tell them apart must look at appNewVersionInfo.
                    Message msg = preHandler.obtainMessage();
                    msg.what = 13;
                    msg.obj = "success";
                    preHandler.sendMessage(msg);
                }

            });
    }

    private boolean isEmuiNewVersion(AppNewVersionInfo newestVersionInfo) {
        // Matching is case-insensitive because of toUpperCase. For example, "2.1.e5" becomes
        // "2.1.E5", which contains "E", so the version is treated as this kind.
        return newestVersionInfo.VERSION_NAME.toUpperCase().contains("E") ? true : false;
    }

    public void cancelCheckNewVerison() {
        hwSelfUpdate.cancelCheckNewVerison();
    }

    /**
     * The callbacks use mProgress, mProgressText, update_content and downloadDialog from
     * showUpdateDialog, so a download must only start from its confirm path.
     */
    private void startDownloadApp() {
        hwSelfUpdate.startDownloadApp(context.getApplicationContext(), new AppDownloadHandler() {

            public void doInDownloadProgress(AppDownloadInfo tempAppDownloadInfo) {
                Util.logDetaile(TAG,
                    "当前进度 " + tempAppDownloadInfo.CURRENTPROGRESS + " 总体大小 " + tempAppDownloadInfo.TOTALSIZE);

                DecimalFormat df = new DecimalFormat("0.00");
                String apkfilesize = df.format(((float) tempAppDownloadInfo.TOTALSIZE) / 1024 / 1024) + "MB";
                String tmpfilesize = df.format(((float) tempAppDownloadInfo.CURRENTPROGRESS) / 1024 / 1024) + "MB";
                // The float cast keeps the division from truncating to 0. For example, TOTALSIZE
                // 5242880 and CURRENTPROGRESS 1310720 give "5.00MB", "1.25MB" and progress 25. If
                // TOTALSIZE is 0, the result is NaN or Infinity, which the int cast turns into 0
                // or Integer.MAX_VALUE.
                int progress = (int) (((float) tempAppDownloadInfo.CURRENTPROGRESS / tempAppDownloadInfo.TOTALSIZE) * 100);
                mProgress.setProgress(progress);
                mProgressText.setText(tmpfilesize + "/" + apkfilesize);
                mProgressText.invalidate();
            }

            public void doDownloadFailed(int errorCode) {
                // The query date is refreshed on every download failure, as it is on cancel and
                // install.
                FileUtil.updateQueryDate(context);

                update_content.removeAllViews();

                String value = context.getResources().getString(R.string.returnCode600010des);
                switch (errorCode) {
                    case 1:
                        value = context.getResources().getString(R.string.huaweipay_update_safetycheck_fail);
                        break;
                    case 2:
                        value = context.getResources().getString(R.string.huaweipay_update_addresserror);
                        break;
                    case 3:
                        value = context.getResources().getString(R.string.huaweipay_update_connect_fail);
                        break;
                    case 4:
                        value = context.getResources().getString(R.string.huaweipay_update_fileerror);
                        break;
                    case 5:
                        value = context.getResources().getString(R.string.huaweipay_update_IOerror);
                        break;

                }
                value = context.getResources().getString(R.string.huaweipay_update_download_fail) + value;
                TextView dis = generateOneText(value);
                update_content.addView(dis);
                update_content.invalidate();

                // Only the negative button is rewired, since the positive one is still hidden from
                // the start of the download; tapping it dismisses and reports "fail".
                Button negative = downloadDialog.getNegative();
                negative.setOnClickListener(new OnClickListener() {

                    public void onClick(View arg0) {
                        downloadDialog.dismiss();
                        preHandler.obtainMessage(13, "fail").sendToTarget();
                    }

                });
                negative.invalidate();

            }

            public void doDownloadSuccess(AppDownloadInfo tempAppDownloadInfo) {

                // Kept for startInstallApk, which reads STORAGEPATH from it.
                appDownloadInfo = tempAppDownloadInfo;
                Util.logDetaile(TAG, "下载地址 " + appDownloadInfo.STORAGEPATH);

                update_content.removeAllViews();
                String value = context.getResources().getString(R.string.huaweipay_update_downloadsuccess_toinstall);
                TextView dis = generateOneText(value);
                update_content.addView(dis);
                update_content.invalidate();

                Button negative = downloadDialog.getNegative();
                Button positive = downloadDialog.getPositive();
                // The positive button is shown again and becomes the install action, while
                // negative still declines with "fail".
                positive.setVisibility(View.VISIBLE);

                negative.setOnClickListener(new OnClickListener() {

                    public void onClick(View arg0) {
                        downloadDialog.dismiss();
                        preHandler.obtainMessage(13, "fail").sendToTarget();
                    }

                });

                positive.setOnClickListener(new OnClickListener() {

                    public void onClick(View arg0) {
                        downloadDialog.dismiss();
                        startInstallApk();
                    }

                });

                negative.invalidate();
                positive.invalidate();

            }

        });

    }

    /**
     * The query date is refreshed before the download is cancelled.
     */
    public void cancelDownloadApp() {
        FileUtil.updateQueryDate(context);
        hwSelfUpdate.cancelDownloadApp();
    }

    private void startPullChangeLog() {
        hwSelfUpdate.startPullChangeLog(context, new AppPullChangeLogHandler() {

            public void pullChangeLogFailed() {}

            public void pullChangeLogSuccess(List<UpdateDetailItem> changeLog) {
                list = changeLog;
            }

        });
    }

    private void cancelPullChangeLog() {
        hwSelfUpdate.cancelPullChangeLog();
    }

    /**
     * Needs appDownloadInfo from doDownloadSuccess. The host Activity is closed first, through
     * PayResult with return code 30006 when a pid exists or a plain finish otherwise, and then the
     * file is passed to the installer.
     */
    private void startInstallApk() {
        FileUtil.updateQueryDate(context);
        String apkFilePath = appDownloadInfo.STORAGEPATH;
        Util.logDetaile(TAG, "下载路径： " + apkFilePath);

        Activity ac = (Activity) context;
        if (initParams.temp.getPid() != null) {
            PayResult payResult = new PayResult(ac, initParams.temp.getPid(), initParams.getUserName(),
                initParams.getRequestId(), initParams.getAmount(), Util.creatTime());
            payResult.setReturnCode("30006");
            payResult.setErrMsg(ac.getResources().getString(R.string.returnCode30006));
            payResult.finish();
        } else {
            ac.finish();
        }
        hwSelfUpdate.startInstallApk(context, apkFilePath, context.getPackageName());
    }

    /**
     * If the package lookup throws, only a stack trace is printed, and the version fields keep
     * their old values (null and 0 at first).
     */
    private void getCurrentVersion() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            curVersionName = pi.versionName;
            curVersionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
