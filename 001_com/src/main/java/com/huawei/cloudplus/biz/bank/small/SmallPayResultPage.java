/*
 * Shows the final success or failure dialog of a small payment and reports the outcome through the
 * IServerCallback given at construction. Each show method builds a CommonDialog with background 2,
 * fills it from the matching view builder, and wires both a cancel and the sure button to the
 * callback: onError(null) for failure, onSucess(null) for success. The failure view falls back to
 * a 30099 ReportEntity when none is set. The success view reads the order number from the existing
 * report entity, so one must be set before showPaySuccess.
 */
package com.huawei.cloudplus.biz.bank.small;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.uiutil.CommonDialog;
import com.huawei.cloudplus.common.uiutil.SmallPageBase;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

public class SmallPayResultPage extends SmallPageBase {
    private static final String TAG = SmallPayResultPage.class.getSimpleName();
    /**
     * Receives the result notification; set once in the constructor.
     */
    private IServerCallback iServerCallback;

    public SmallPayResultPage(Activity activity, InitParams initParams,
            IServerCallback iServerCallback) {
        super(activity, initParams);
        this.iServerCallback = iServerCallback;
    }

    /**
     * This page has no first-step dialog; results are shown only through showPayFail and
     * showPaySuccess.
     */
    @Override
    protected void toShowSmallPayDialog() {

    }

    public void showPayFail() {
        ThirdMethod.analyticsOnEvent(this.activity, "pay_170", "pay_fail_page");
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setBackgroundId(2);
        commonDialog.setContentView(getPayFailView(commonDialog));
        // A cancel, such as a back press, reports the failure the same way as the sure button.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                Util.logDetaile(TAG, "huaweipay_pay_fail setOnCancelListener");
                SmallPayResultPage.this.iServerCallback.onError(null);
            }
        });
        commonDialog.show();
    }

    private View getPayFailView(final CommonDialog commonDialog) {
        this.setHead();
        LayoutInflater inflaterSmall = LayoutInflater.from(this.activity);
        View SmallView = inflaterSmall.inflate(R.layout.small_pay_fail, null);
        smallPayBody.addView(SmallView);
        String fail_content;
        // With no report entity, one is created with code 30099 and the resource message, then
        // stored on initParams. Later readers therefore get the same code and message that this
        // page shows.
        if (Util.isNull(initParams.getReportEntity())) {
            fail_content = activity.getResources().getString(
                    R.string.returnCode30099des);
            ReportEntity reportEntity = new ReportEntity();
            reportEntity.setReturnCode("30099");
            reportEntity.setErrMsg(fail_content);
            initParams.setReportEntity(reportEntity);
        } else {
            fail_content = initParams.getReportEntity().getErrMsg();
        }
        TextView failView = (TextView) smallPayPage
                .findViewById(R.id.huaweipay_small_fail_reason);
        failView.setText(this.activity.getResources().getString(
                R.string.huaweipay_fail_reason)
                + fail_content);
        // The phone row is made visible only for a non-empty number, which replaces "$" in the
        // template.
        String tele = Util.getCustomerTele(initParams);
        if (!TextUtils.isEmpty(tele)) {
            TextView teleView = (TextView) smallPayPage
                    .findViewById(R.id.huaweipay_small_tele);
            teleView.setVisibility(View.VISIBLE);
            teleView.setText(this.activity.getResources().getString(
                    R.string.huaweipay_customer_tele)
                    .replace("$", tele));
        }
        Button sureView = (Button) smallPayPage
                .findViewById(R.id.huaweipay_small_sure);
        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.logDetaile(TAG,
                        "huaweipay_pay_fail sureView setOnCancelListener");
                ThirdMethod.analyticsOnEvent(activity, "pay_fail_page",
                        "sure_button");
                // Dismissed before notifying, so the dialog is already gone when the callback
                // runs.
                commonDialog.dismiss();
                iServerCallback.onError(null);
            }
        });
        return smallPayPage;
    }

    private View getPaySuccessView(final CommonDialog commonDialog) {
        this.setHead();
        LayoutInflater inflaterSmall = LayoutInflater.from(this.activity);
        View SmallView = inflaterSmall.inflate(R.layout.small_pay_success, null);
        smallPayBody.addView(SmallView);
        TextView requestIdView = (TextView) smallPayPage
                .findViewById(R.id.huaweipay_small_requestid);
        // Reads getOrderNo from the report entity with no null check, so an entity must already be
        // set.
        requestIdView.setText(this.activity.getResources().getString(
                R.string.requestid_info)
                .replace("$", initParams.getReportEntity().getOrderNo()));
        String tele = Util.getCustomerTele(initParams);
        if (!TextUtils.isEmpty(tele)) {
            TextView teleView = (TextView) smallPayPage
                    .findViewById(R.id.huaweipay_small_tele);
            teleView.setVisibility(View.VISIBLE);
            teleView.setText(this.activity.getResources().getString(
                    R.string.huaweipay_customer_tele)
                    .replace("$", tele));
        }
        Button sureView = (Button) smallPayPage
                .findViewById(R.id.huaweipay_small_sure);
        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.logDetaile(TAG,
                        "huaweipay_pay_success sureView  setOnCancelListener");
                ThirdMethod.analyticsOnEvent(activity, "pay_success_page",
                        "sure_button");
                commonDialog.dismiss();
                iServerCallback.onSucess(null);
            }
        });
        return smallPayPage;
    }

    public void showPaySuccess() {
        ThirdMethod
                .analyticsOnEvent(this.activity, "pay_170", "pay_success_page");
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setBackgroundId(2);
        commonDialog.setContentView(getPaySuccessView(commonDialog));
        // A cancel reports success just like the sure button, so the callback fires whichever way
        // the dialog is closed.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                Util.logDetaile(TAG,
                        "huaweipay_pay_success  setOnCancelListener");
                iServerCallback.onSucess(null);
            }
        });
        commonDialog.show();
    }
}
