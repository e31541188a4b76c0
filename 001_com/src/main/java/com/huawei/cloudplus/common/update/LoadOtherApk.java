/*
 * One Handler, bound to the thread that constructs this object, drives three steps: queryApk shows
 * a progress dialog and starts a trade server query, QUERY_OK parses the reply and starts a
 * background download, and DOWNLOAD_OK opens the saved APK with the system installer. Every
 * failing path, in the query or the download, lands in showFail, and both endings go through
 * finishPay. closeD is called on initParams.temp's dialog helper before each new dialog opens.
 */
package com.huawei.cloudplus.common.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载其他支付应用：this app takes CNY only. For another currency the trade server names the
 * package of the pay app that takes it (queryOtherinfo with resource "otherapk", reply
 * {"returnCode":"0","url":...}); it is downloaded, handed to the system installer, and this
 * payment ends with 30000. No address or a failed download shows get_download_url_error, and the
 * payment ends the same way.
 */
public class LoadOtherApk {
    private static final String TAG = LoadOtherApk.class.getSimpleName();
    /**
     * Fixed name in the app's files directory, so each download overwrites the previous file.
     */
    private static final String APK_FILE = "otherpay.apk";
    /**
     * The trade server thread is given QUERY_OK and QUERY_FAIL; the download thread sends
     * DOWNLOAD_OK or QUERY_FAIL.
     */
    private static final int QUERY_OK = 1;
    private static final int QUERY_FAIL = 2;
    private static final int DOWNLOAD_OK = 3;

    private Activity activity;
    private InitParams initParams;

    public LoadOtherApk(Activity activity, InitParams initParams) {
        this.activity = activity;
        this.initParams = initParams;
    }

    public void queryApk() {
        initParams.temp.getDialogHelper().showProgressDia(activity, R.string.huaweipay_purse, R.string.loading,
                false, false);
        PayEntity entity = new PayEntity();
        entity.setServerServiceName("queryOtherinfo");
        entity.setResource("otherapk");
        entity.setLangType(Util.getLanguageValue());
        entity.setEnvironment(initParams.getEnvironment());
        // The reply comes back through handler under QUERY_OK or QUERY_FAIL.
        new TradeServerThread(entity, null, handler, QUERY_OK, QUERY_FAIL).start();
    }

    /**
     * Built with the no-argument constructor, so it belongs to the Looper of the thread
     * constructing this object, and the dialog and activity calls below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_OK:
                    String url = null;
                    try {
                        JSONObject reply = new JSONObject((String) msg.obj);
                        if ("0".equals(reply.optString("returnCode"))) {
                            // With a null fallback, optString returns null for an absent field, so
                            // a missing url and a non-zero code both end in showFail.
                            url = reply.optString("url", null);
                        }
                    } catch (JSONException e) {
                        Util.loge(TAG, "otherapk reply: " + e);
                    }
                    if (url == null || url.length() == 0) {
                        showFail();
                    } else {
                        initParams.temp.getDialogHelper().closeD();
                        initParams.temp.getDialogHelper().showProgressDia(activity, R.string.huaweipay_purse,
                                R.string.huaweipay_install_otherapk, false, false);
                        download(url);
                    }
                    break;
                case DOWNLOAD_OK:
                    initParams.temp.getDialogHelper().closeD();
                    File apk = (File) msg.obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The package-archive type routes the file URI to the system installer.
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                    // Runs right after the installer starts, so the payment ends without waiting
                    // for the install.
                    finishPay();
                    break;
                // QUERY_FAIL, from either the server thread or the download thread, ends here.
                default:
                    showFail();
                    break;
            }
        }
    };

    private void download(final String url) {
        new Thread() {
            @Override
            public void run() {
                File apk = new File(activity.getFilesDir(), APK_FILE);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    // Any status other than 200 becomes an IOException so it takes the same path
                    // as a network error.
                    if (conn.getResponseCode() != 200) {
                        throw new IOException("status " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // 安装程序需要读取该文件
                    apk.setReadable(true, false);
                    handler.obtainMessage(DOWNLOAD_OK, apk).sendToTarget();
                } catch (IOException e) {
                    Util.loge(TAG, "download " + url + ": " + e);
                    // A partial or empty file is removed before the failure is reported.
                    apk.delete();
                    handler.obtainMessage(QUERY_FAIL).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Both buttons end the payment the same way, so the dialog offers no retry.
     */
    private void showFail() {
        initParams.temp.getDialogHelper().closeD();
        initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.get_download_url_error, activity,
                new IButtonOnClick() {
                    @Override
                    public void positiveButtonClick() {
                        finishPay();
                    }

                    @Override
                    public void negativeButtonClick() {
                        finishPay();
                    }
                });
    }

    private void finishPay() {
        PayResult payResult = new PayResult(activity, initParams.temp.getPid(), initParams.getUserName(),
                initParams.getRequestId(), initParams.getAmount(), Util.creatTime());
        // 30000 is the only code this class reports, on success and failure alike.
        payResult.setReturnCode("30000");
        payResult.setErrMsg(R.string.returnCode30000);
        payResult.finish();
    }
}
