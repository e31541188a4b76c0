/*
 * Checks whether the plugin package is installed and, if not, asks through the dialog helper of
 * initParams.temp whether to install it. Accepting copies the bundled APK from assets into the
 * cache directory, makes it readable and hands it to the system package installer, started for
 * result Constant.ALIPAYCODE. Declining and a failed copy both reset initParams.currentPage to
 * Pages.DEFAULT_PAGE. The helper keeps the activity and the shared InitParams and has no other
 * state.
 */
package com.huawei.cloudplus.biz.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 检测支付宝安全支付服务（钱包插件）是否已安装；未安装时提示用户安装随包附带的插件。
 * The install goes through the system installer started for result 200, where
 * BaseActivity.onActivityResult resumes the payment once the plugin is there.
 */
public class MobileSecurePayHelper {
    private static final String TAG = MobileSecurePayHelper.class.getSimpleName();
    static final String PLUGIN_PACKAGE = "com.alipay.android.app";

    private Activity activity;
    private InitParams initParams;

    public MobileSecurePayHelper(Activity activity, InitParams initParams) {
        this.activity = activity;
        this.initParams = initParams;
    }

    /**
     * true when the plugin is installed. Otherwise it offers the install and returns false; a
     * declined offer leaves the user on the method list, as when the plugin is left unpaid.
     */
    public boolean detectMobile_sp() {
        if (Util.isMobile_spExist(activity, PLUGIN_PACKAGE)) {
            return true;
        }
        initParams.temp.getDialogHelper().closeD();
        initParams.temp.getDialogHelper().showInstallConfirmDialog(activity, new IButtonOnClick() {
            @Override
            public void positiveButtonClick() {
                installPlugin();
            }

            @Override
            public void negativeButtonClick() {
                initParams.currentPage = Pages.DEFAULT_PAGE;
            }
        });
        // false is returned at once while the dialog is still open, so the caller learns the
        // user's choice only through the button callbacks and, after an install, through the
        // activity result.
        return false;
    }

    // 将assets中的插件拷贝到缓存目录后调用系统安装
    private void installPlugin() {
        String path = activity.getCacheDir().getAbsolutePath() + Constant.tempFile;
        // When the copy fails no installer is started: the user goes back to the method list and
        // sees a short toast.
        if (!retrieveApkFromAssets(Constant.ALIPAY_PLUGIN_NAME, path)) {
            initParams.currentPage = Pages.DEFAULT_PAGE;
            Toast.makeText(activity, R.string.huaweipay_alipay_install_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // 安装程序需要读取该文件
        Util.chmod("644", path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type on a file URI is what routes the intent to the package installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Started for result so the caller's onActivityResult receives Constant.ALIPAYCODE when
        // the installer returns.
        activity.startActivityForResult(intent, Constant.ALIPAYCODE);
    }

    /**
     * Streams the asset to path in 8 KB chunks and returns true only when the whole copy finished
     * without an IOException; any failure is logged with the asset name and reported as false.
     */
    private boolean retrieveApkFromAssets(String fileName, String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getAssets().open(fileName);
            // FileOutputStream truncates an existing file, so an APK left from an earlier attempt
            // is replaced, not appended to.
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Util.loge(TAG, "plugin " + fileName + " not copied: " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
