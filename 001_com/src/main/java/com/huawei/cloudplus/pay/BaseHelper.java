/*
 * Base for payment helpers: its handler maps message codes 7 to 12 onto abstract hooks that
 * subclasses implement, such as result reporting and signature checking. paySignDialog shows a
 * progress dialog if none is visible, then posts 12, which runs paySignCheck. Worker threads reach
 * the hooks through getHandler. The ischeck flag is shared by the handler and the dialog: once a
 * cancellable dialog is cancelled, every later message is dropped, and nothing shown here sets it
 * back to true.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.util.Util;

public abstract class BaseHelper {
    private static final String TAG = BaseHelper.class.getSimpleName();

    protected boolean ischeck = true;// 进度框被取消后置为false，不再处理消息

    /**
     * Codes 7 and 8 report success and failure, 9 reports a result, 10 and 11 signal a
     * signature-check result, and 12 starts the check. Any other code is ignored.
     */
    protected Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            if (!ischeck) {
                Util.logDetaile(TAG, "handleMessage onCancel");
                return;
            }
            switch (msg.what) {
                case 7:
                    payResultReportSuccess(msg);
                    break;
                case 8:
                    payResultReportFail(msg);
                    break;
                case 9:
                    payResultReport(msg);
                    break;
                case 10:
                    paySignCheckThreadOk(msg);
                    break;
                case 11:
                    paySignCheckThreadError(msg);
                    break;
                case 12:
                    paySignCheck();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    protected InitParams initParams;

    public BaseHelper(InitParams initParams) {
        this.initParams = initParams;
    }
    /*
     * 支付结果上报成功
     */
    public abstract void payResultReportSuccess(Message msg);

    /*
     * 支付结果上报失败
     */
    public abstract void payResultReportFail(Message msg);

    /*
     * 支付结果上报
     */
    public abstract void payResultReport(Message msg);

    /*
     * 支付签名认证成功
     */
    public abstract void paySignCheckThreadOk(Message msg);

    /*
     * 支付签名认证失败
     */
    public abstract void paySignCheckThreadError(Message msg);

    /*
     * 支付签名验证
     */
    public abstract void paySignCheck();

    /*
     * 支付签名验证对话框
     */
    public void paySignDialog(final Activity activity) {
        paySignDialog(activity, false);
    }

    /**
     * Only when ischeckbusy is true is the dialog cancellable with a listener that clears ischeck.
     * Message 12 is posted even when a dialog was already showing, so the check always starts.
     */
    public void paySignDialog(final Activity activity, final boolean ischeckbusy) {
        // 进度框未显示时才弹出
        if (initParams.temp.getDialogHelper().getDialog() == null
                || !initParams.temp.getDialogHelper().getDialog().isShowing()) {
            ICancelListener iCancelListener = null;
            if (ischeckbusy) { //允许自己关闭
                iCancelListener = new ICancelListener() {
                    @Override
                    public boolean onCancel() {
                        ischeck = false;
                        Util.logDetaile(TAG, "ischeck onCancel");
                        return false;
                    }
                };
            }
            initParams.temp.getDialogHelper().showProgressDia(
                    activity,
                    0,
                    R.string.loading,
                    false,
                    ischeckbusy,
                    iCancelListener);
        }
        Message me = handler.obtainMessage(12);
        handler.sendMessage(me);
    }

    /**
     * Lets worker threads post codes 7 to 11 back to the hooks.
     */
    public Handler getHandler() {
        return handler;
    }
}
