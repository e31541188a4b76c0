/*
 * Base of every account-server request: a subclass supplies the URL, builds the XML body and
 * parses the answer into resultCode, errorCode and errorDesc. RequestSender calls these in that
 * order on a worker thread, then calls buildResultBundle on the main thread. sendRequest wraps a
 * CloudRequestHandler in a RequestHandler, and wrapCallback puts logging in front of it.
 */
package com.huawei.hwid.core.model.request;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A request to the account server: an XML body posted to getUrl(), an XML answer whose
 * {@code <result resultCode="N"/>} comes first (0 = success; otherwise errorCode / errorDesc).
 */
public abstract class BaseRequest {
    /**
     * Starts at -1, so an answer from which parseResponse reads no result code counts as a server
     * error, not a success; only 0 means success.
     */
    protected int resultCode = -1;

    protected int errorCode;

    protected String errorDesc;

    private final List<Integer> errorCodes = new ArrayList<Integer>();

    /**
     * Read by RequestSender: when true only the URL goes to the log, otherwise the body goes there
     * with EncryptUtil's masking.
     */
    private boolean secure;

    private String progressText;

    public abstract String getUrl();

    protected abstract String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException;

    protected abstract void parseResponse(String response) throws XmlPullParserException, IOException;

    /** The result of a successful answer; subclasses add what they read. */
    public Bundle buildResultBundle() {
        return new Bundle();
    }

    /** An error code of the server that the request's caller handles itself. */
    protected void addErrorCode(int code) {
        errorCodes.add(code);
    }

    /** The body holds the user's own data: it is not written to the log. */
    protected void setSecure(boolean secure) {
        this.secure = secure;
    }

    boolean isSecure() {
        return secure;
    }

    /** What the screen shows while the request runs. */
    protected void setProgressText(String text) {
        progressText = text;
    }

    public String getProgressText() {
        return progressText;
    }

    public int getErrorCode() {
        return errorCode;
    }

    String getErrorDesc() {
        return errorDesc;
    }

    int getResultCode() {
        return resultCode;
    }

    /** Sends the request and hands its result to the SDK caller's handler, if there is one. */
    public void sendRequest(Context context, BaseRequest request, String accountName, final CloudRequestHandler handler) {
        // Sends the request passed in as the argument, not this instance; with a null handler the
        // request is still sent and its result dropped. On failure RequestSender's bundle always
        // holds an ErrorStatus under "requestError", so the cast gets a value.
        RequestSender.sendRequest(context, request, accountName, wrapCallback(context, request, new RequestHandler(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                if (handler != null) {
                    handler.onFinish(bundle);
                }
            }

            @Override
            public void onFail(Bundle bundle) {
                if (handler != null) {
                    handler.onError((ErrorStatus) bundle.getParcelable("requestError"));
                }
            }
        }));
    }

    /** The callback with a log line of the request's outcome in front of it. */
    protected RequestHandler wrapCallback(Context context, final BaseRequest request, final RequestHandler handler) {
        // The inner handler must not be null, since both methods call it unchecked; the log line
        // comes before the call, so it is written even if the handler throws.
        return new RequestHandler(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.d("BaseRequest", request.getUrl() + ": success");
                handler.onSuccess(bundle);
            }

            @Override
            public void onFail(Bundle bundle) {
                LogUtil.d("BaseRequest", request.getUrl() + ": " + bundle.getParcelable("requestError"));
                handler.onFail(bundle);
            }
        };
    }
}
