/*
 * Shows an agreement page downloaded as a zip. onCreate derives the language-specific file names
 * under files/agreement and starts the fetch through showLoading, with PrivacyPolicyLoginCallback
 * as its handler. extractArchive unpacks such an archive into a directory, and showAgreement swaps
 * the progress view for the WebView and loads the unpacked page. loadUrl and showAgreement post
 * their view work to the UI thread, so code on other threads may call them.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.AgreementRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The terms (privacyType "0") or the privacy policy ("2") (layout cs_privacy_policy): fetched from
 * the account server as an archive, unpacked into the app's files and shown in a WebView; a
 * failed fetch offers a retry. Started from the registration screens (isEmotionIntroduce: during
 * the device set-up, where links stay in the app).
 */
public class PrivacyPolicyActivity extends BaseActivity {
    static final String TAG = "PrivacyPolicyActivity";

    String baseUrl;

    String fileSuffix;

    View errorView;

    View progressView;

    WebView webView;

    Thread archiveThread;

    boolean inAppOnly;

    private String privacyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "cs_privacy_policy"));
        privacyType = getIntent().getStringExtra("privacyType");
        inAppOnly = getIntent().getBooleanExtra("isEmotionIntroduce", false);
        // Only "2" selects the privacy policy; "0", null and any other value select the terms, for
        // the title and for the file names alike.
        setTitle(ResourceUtils.getStringId(this, "2".equals(privacyType) ? "CS_hwid_policy" : "CS_hwid_terms"));
        // Ends in "/" so that file names can be appended directly.
        baseUrl = new File(getFilesDir(), "agreement").getAbsolutePath() + "/";
        // For example, privacyType "2" with language "en" gives fileSuffix "privacy_en", so the
        // archive is agreement/privacy_en.zip and the page is agreement/privacy_en.html in the
        // app's files directory.
        fileSuffix = ("2".equals(privacyType) ? "privacy_" : "terms_") + Locale.getDefault().getLanguage();
        webView = findViewById(ResourceUtils.getId(this, "webview"));
        progressView = findViewById(ResourceUtils.getId(this, "waiting_lay"));
        errorView = findViewById(ResourceUtils.getId(this, "retry_lay"));
        webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
        webView.setOnLongClickListener(new PrivacyPolicyLongClickListener(this));
        findViewById(ResourceUtils.getId(this, "Btn_retry")).setOnClickListener(new PrivacyPolicyClickListener(this));
        showLoading();
    }

    /** Fetches the agreement's archive into baseUrl + fileSuffix + ".zip". */
    void showLoading() {
        // Only the progress view changes here; webView and errorView keep their visibility until
        // showAgreement hides the error view.
        progressView.setVisibility(View.VISIBLE);
        AgreementRequest request = new AgreementRequest(privacyType, Locale.getDefault().getLanguage(),
                new File(baseUrl + fileSuffix + ".zip"));
        RequestSender.sendRequest(this, request, null, wrapCallback(new PrivacyPolicyLoginCallback(this, this)));
    }

    /** The unpacked page, or null before it is there. */
    File getAgreementFile() {
        File file = new File(baseUrl + fileSuffix + ".html");
        return file.exists() ? file : null;
    }

    /** Loads a page (a path of the device's files or a URL); callable from any thread. */
    void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
            }
        });
    }

    /** Shows the unpacked page; callable from any thread. */
    void showAgreement() {
        final File file = getAgreementFile();
        // Without the page, only the views change, so the WebView keeps whatever it showed before.
        if (file != null) {
            loadUrl(file.getAbsolutePath());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /** Unpacks the archive zipPath into destBase; true if it held the page fileSuffix + ".html". */
    static boolean extractArchive(String zipPath, String destBase, String fileSuffix) {
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            // Canonical paths resolve ".." and links. The trailing separator stops a sibling
            // directory such as "agreement2" from matching "agreement".
            String inside = new File(destBase).getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                File out = new File(destBase, entry.getName());
                // An entry whose path resolves outside destBase, for example "../x", is skipped
                // and nothing is written for it.
                if (!out.getCanonicalPath().startsWith(inside)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are created first, because zip entries for files may come
                    // without entries for their directories.
                    out.getParentFile().mkdirs();
                    copy(zip, out);
                }
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "cannot unpack " + zipPath, e);
            return false;
        }
        // Success only means the expected page exists after unpacking. An archive without that
        // page gives false, even though its other files were written.
        return new File(destBase + fileSuffix + ".html").exists();
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the current entry, which ends the loop. Only the
            // output file is closed here; the zip stream stays open for the next entry.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        }
    }
}
