/*
 * Builds and shows dialogs from string resources and caller views. Named helpers such as
 * showNetAbnormalDialog fill in a fixed title, message and button strings, then pass through a
 * chain of showfixedCommonDialog overloads that each add one default. The thirteen-argument
 * version builds the CommonDialog, wires its cancel, back-key and button listeners to the caller's
 * IButtonOnClick and ICancelListener, and shows it. A separate Dialog field holds a spinning
 * progress dialog from showProgressDia, whose message TextView the handler can later change. The
 * builders call closeD first, so a new dialog dismisses any progress dialog still open, while only
 * a few helpers store their CommonDialog in the commonDialog field that the handler and
 * closeCommonDialog act on.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.adapter.PayListAdapter;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.interfaces.IcheckBoxClick;
import com.huawei.cloudplus.common.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds at most one progress Dialog and one stored CommonDialog per instance, plus the handler
 * that updates them. The handler field uses the no-argument Handler constructor, which binds to
 * the Looper of the constructing thread, so an instance must be created on a thread that has one.
 */
public class DialogHelper implements Serializable {
    private static final String TAG = DialogHelper.class.getName();
    /**
     * Progress dialog from showProgressDia; closeD dismisses it and resets it to null.
     */
    private Dialog dialog;

    /**
     * Message view of the latest progress layout, set in getDialogView and changed by handler
     * message 1001; null until a progress view has been built.
     */
    private TextView tvMessage;

    /**
     * Returns the progress dialog, or null after closeD or before any showProgressDia call.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Two-button prompt with confirm and cancel; the result is not stored in the commonDialog
     * field.
     */
    public void showDownloadOtherApk(Activity activity, IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_purse,
                R.string.huaweipay_download_otherapk, null, activity,
                click, true, R.string.confirm, R.string.cancel, true, false);
    }

    /**
     * Message id 0 makes the builder use the given view as the content. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    public CommonDialog mustUpdateDialog(Context context, View view, IButtonOnClick click) {
        return showfixedCommonDialog(R.string.huaweipay_purse,
                0, view, (Activity) context,
                click, true, R.string.confirm, R.string.cancel, true, false);
    }

    public void showfixedCommonDialog(int messId, Activity activity) {
        showfixedCommonDialog(messId, activity, null);
    }

    /**
     * Only a confirm button appears, because the six-argument overload passes negativeId 0; click
     * may be null.
     */
    public void showfixedCommonDialog(int messId, Activity activity,
            IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_purse, messId, null,
                activity, click, true);
    }

    /**
     * The wrapper opens the system Wi-Fi settings screen on the positive button and then forwards
     * to click if one is given. Cancel and back still reach click.negativeButtonClick through the
     * builder's listeners.
     */
    public void showConnectFail(final Activity activity, final IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_purse,
                R.string.huaweipay_connect_fail, null, activity,
                new IButtonOnClick() {

                    @Override
                    public void positiveButtonClick() {
                        activity.startActivity(new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS));
                        if(click != null){
                            click.positiveButtonClick();
                        }

                    }

                    @Override
                    public void negativeButtonClick() {
                        if(click != null){
                            click.negativeButtonClick();
                        }
                    }
                }, true, R.string.huaweipay_connect_setting, R.string.cancel,
                true, false);
    }
    public void showfixedCommonDialog(int messId, int positiveId,
            int negativeId, Activity activity, IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_purse, messId, null,
                activity, click, true, positiveId, negativeId, true, false);
    }

    public void showfixedCommonDialog(int titleid, int messId,
            int positiveId, int negativeId, Activity activity,
            IButtonOnClick click) {
        showfixedCommonDialog(titleid, messId, null, activity, click, true,
                positiveId, negativeId, true, false);
    }

    /**
     * The content comes from view, with a confirm button and no callback, since messId is 0 and
     * negativeId is 0.
     */
    public void showfixedCommonDialog(int titleId, View view, Activity activity) {
        showfixedCommonDialog(titleId, 0, view, activity, null, true,
                R.string.confirm, 0);
    }

    /**
     * Passes show true and touch-outside cancel false, so the dialog appears at once and a touch
     * outside does not close it.
     */
    public void showfixedCommonDialog(int titleId, int messId, View view,
            Activity activity, IButtonOnClick click, boolean cancelable) {
        showfixedCommonDialog(titleId, messId, view, activity, click,
                cancelable, R.string.confirm, 0, true, false);
    }

    public void showNetAbnormalDialog(Activity activity, IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_purse,
                R.string.retry_content, null, activity, click, true,
                R.string.retry, R.string.cancel, true, false);
    }

    /**
     * Passes show false, so the returned CommonDialog is built but not displayed; the caller has
     * to call show on it.
     */
    public CommonDialog showCheakUpdateDialog(View view, Activity activity,
            IButtonOnClick click, boolean mustUpdate) {
        return showfixedCommonDialog(R.string.huaweipay_purse, 0, view,
                activity, click, true, R.string.huaweipay_now_update,
                R.string.huaweipay_no_update, false, false);
    }

    public CommonDialog showDownloadDialog(Context context, View view,
            IButtonOnClick click) {
        return showfixedCommonDialog(R.string.huaweipay_purse, 0, view,
                (Activity) context, click, true, R.string.confirm,
                R.string.cancel, true, false);
    }

    /**
     * The cast needs an Activity context; negativeId 0 leaves only the confirm button.
     */
    public void showSmallSizeDialog(final Context context) {
        showfixedCommonDialog(R.string.huaweipay_purse,
                R.string.huaweipay_memsize_low, null, (Activity) context, null,
                true, R.string.confirm, 0, true, false);
    }

    /**
     * Calls the thirteen-argument builder directly with onKey false, so no key listener is set;
     * back can still cancel through the cancel listener, because cancelable is true.
     */
    public void showInstallConfirmDialog(final Context context, IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_confirm_install_note,
                R.string.huaweipay_confirm_install_content, null,
                (Activity) context, click, true,
                R.string.confirm, R.string.cancel, true, false,
                0, null, false);
    }
    /**
     * Goes through the eight-argument overload, which defaults to showing at once, no
     * touch-outside cancel, background 0, no cancel listener and onKey true.
     */
    public void showbindConfirmDialog(final Activity activity, IButtonOnClick click) {
        showfixedCommonDialog(R.string.huaweipay_note,
                R.string.huaweipay_binding_confirm_content, null,
                activity, click, true,
                R.string.huaweipay_binding, R.string.huaweipay_binding_cancel);
    }

    /**
     * The dialog is built unshown (show false) so that the SMS content view can replace its
     * content before it appears. click2 receives the checkbox changes and must be non-null, since
     * getSmsContentView calls it directly.
     */
    public void showMaxAmountDialog(final Context context, final String smsMaxPayAmount,
            IButtonOnClick click, final IcheckBoxClick click2) {
        commonDialog = showfixedCommonDialog(R.string.huaweipay_note,
                0, null, (Activity) context, click, true,
                R.string.confirm, R.string.cancel, false);
        // The builder returns null when the activity is finishing; nothing is shown then and the
        // commonDialog field stays null.
        if (commonDialog == null) {
            return;
        }
        commonDialog.setContentView(getSmsContentView(context, commonDialog,
                smsMaxPayAmount, click2));
        commonDialog.show();
    }

    /**
     * No title, message or buttons are set, so only the view and backgroundId fill the dialog.
     * onKey is false, so icancel runs only through the cancel listener. The result is stored in
     * commonDialog so that handler messages 1002 and 1003 can resize it.
     */
    public void showSmallPayDialog(final Activity activity, View view,
            int backgroundId, ICancelListener icancel) {
        commonDialog = showfixedCommonDialog(0, 0, view, activity,
                null, true, 0, 0, true, false, backgroundId, icancel, false);
    }

    public void showSmallPayDialog(final Activity activity, View view,
            int backgroundId) {
        showSmallPayDialog(activity, view, backgroundId, null);
    }

    /**
     * Last dialog stored by showMaxAmountDialog, showSmallPayDialog, showAccountListDialog or the
     * setter. The builders use a local variable of the same name and never set this field. It is
     * read by the handler, the account list item click and closeCommonDialog.
     */
    private CommonDialog commonDialog;

    public CommonDialog getCommonDialog() {
        return commonDialog;
    }

    public void setCommonDialog(CommonDialog commonDialog) {
        this.commonDialog = commonDialog;
    }

    /**
     * The list view is built before the dialog exists. This works because its item click reads the
     * commonDialog field only when a row is tapped, which is after this assignment. cancel is
     * true, so a touch outside closes the list.
     */
    public void showAccountListDialog(Activity activity, ArrayList<String> accounts,
            final Handler handler) {
        commonDialog = showfixedCommonDialog(
                0, 0, getAccountsListView(activity, accounts, handler),
                activity, null, true, 0, 0, true, true);
    }

    private LinearLayout getAccountsListView(final Activity activity,
            ArrayList<String> accounts, final Handler handler) {
        LinearLayout layout_main_containt = new LinearLayout(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout_main_containt.setLayoutParams(lp);
        ListView listview = new ListView(activity);
        LayoutParams listview_lp = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        listview.setLayoutParams(listview_lp);
        // PayListAdapter gets the accounts list; the position reported on a click is an index into
        // that adapter.
        listview.setAdapter(new PayListAdapter(activity, accounts));
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int arg2, long arg3) {
                // Dismisses the stored dialog and reports the choice as message 1005 with the row
                // position under the key "selected". For example, tapping the third row sends
                // selected = 2. The handler must be non-null.
                commonDialog.dismiss();
                Message msg = Message.obtain();
                msg.what = 1005;
                msg.getData().putInt("selected", arg2);
                handler.sendMessage(msg);
            }
         });
        layout_main_containt.addView(listview);
        return layout_main_containt;
    }

    /**
     * In this overload chain, each step adds one default: this one adds show true, the next adds
     * touch-outside cancel false, then backgroundId 0, then no cancel listener, then onKey true,
     * ending in the thirteen-argument builder.
     */
    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId) {
        return showfixedCommonDialog(titleId, messageId, view, activity, click,
                cancelable, positiveId, negativeId, true);
    }

    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId,
            boolean show) {
        return showfixedCommonDialog(titleId, messageId, view, activity,
                click, cancelable, positiveId, negativeId, show, false);
    }

    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId,
            boolean show, boolean cancel) {
        return showfixedCommonDialog(titleId, messageId, view, activity, click, cancelable, positiveId, negativeId, show, cancel, 0);
    }

    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId,
            boolean show, boolean cancel, int backgroundId) {
        return showfixedCommonDialog(titleId, messageId, view, activity, click, cancelable, positiveId, negativeId, show, cancel, backgroundId, null);
    }


    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId, boolean show, boolean cancel, int backgroundId, final ICancelListener imcancel) {
        return showfixedCommonDialog(titleId, messageId, view, activity, click, cancelable, positiveId, negativeId, show, cancel, backgroundId, imcancel, true);
    }

    /**
     * onkey is passed straight to the builder and decides whether a back-key listener is attached.
     */
    public void showExitDialog(int titleId, int messId,
            int positiveId, int negativeId, Activity activity, IButtonOnClick click, boolean onkey) {
        showfixedCommonDialog(titleId, messId, null, activity, click, true,
                positiveId, negativeId, true, false,0, null, onkey);
    }

    /**
     * Returns null without building anything when the activity is finishing. Otherwise it returns
     * the dialog, shown only when show is true. An id of 0 or less leaves out that title, message
     * or button, so passing negativeId 0 gives a single-button dialog.
     */
    public CommonDialog showfixedCommonDialog(int titleId, int messageId,
            View view, final Activity activity, final IButtonOnClick click,
            boolean cancelable, int positiveId, int negativeId,
            boolean show, boolean cancel, int backgroundId, final ICancelListener imcancel, boolean onKey) {
        // Dismisses any progress dialog first, even when the method then returns null for a
        // finishing activity.
        closeD();
        CommonDialog commonDialog = null;
        if (activity.isFinishing()) {
            return null;
        }
        commonDialog = new CommonDialog(activity);
        // Final copy so the listeners below can dismiss this exact dialog.
        final CommonDialog dialog1 = commonDialog;
        if (titleId > 0) {
            commonDialog.setTitle(titleId);
        }
        // A message id takes precedence over view: when messageId > 0 the view is ignored, so
        // callers that supply a view pass message id 0.
        if (messageId > 0) {
            commonDialog.setMessage(messageId);
        } else {
            if (view != null) {
                commonDialog.setContentView(view);
            }
        }
        commonDialog.setCancelable(cancelable);
        // The cancel listener is attached only when cancelable is true. It runs imcancel before
        // click.negativeButtonClick, so a cancel reaches the caller the same way the negative
        // button does.
        if (cancelable) {
            commonDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog1.dismiss();
                    if(imcancel != null){
                        imcancel.onCancel();
                    }
                    if (click != null) {
                        click.negativeButtonClick();
                    }
                }
            });
        }
        // Back-key handling repeats the cancel callbacks. The listener returns false, so the key
        // is not consumed and the dialog's own back handling still runs.
        if(onKey) {
            commonDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Util.logDetaile(TAG, "keyCode "+keyCode+" imcancel "+imcancel);
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog1.dismiss();
                        if(imcancel != null){
                            imcancel.onCancel();
                        }
                        if (click != null) {
                            click.negativeButtonClick();
                        }
                    }
                    return false;
                }
            });
        }
        // Touch-outside dismissal is set from cancel, separately from cancelable.
        commonDialog.setCanceledOnTouchOutside(cancel);
        // Each button dismisses the dialog before calling back, so the dialog is already closing
        // when the callback runs.
        if (negativeId > 0) {
            commonDialog.setNegativeButton(negativeId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            if (click != null) {
                                click.negativeButtonClick();
                            }
                        }
                    });
        }
        if (positiveId > 0) {
            commonDialog.setPositiveButton(positiveId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            if (click != null) {
                                click.positiveButtonClick();
                            }
                        }
                    });
        }
        // A backgroundId of 0 or less leaves the background untouched.
        if(backgroundId > 0) {
            commonDialog.setBackgroundId(backgroundId);
        }
        // With show false the caller owns the display step, as showMaxAmountDialog does.
        if (show) {
            commonDialog.show();
        }
        return commonDialog;
    }

    /**
     * Follows the same steps as the main builder but sets no content view or background and always
     * shows the dialog. Cancel and back run only imcancel and never reach click, so click hears
     * only button presses.
     */
    public CommonDialog showclickIsNotCancel(int titleId, int messageId, final Activity activity,
            final IButtonOnClick click, boolean cancelable, int positiveId, int negativeId,
            boolean cancel, final ICancelListener imcancel, boolean onKey) {
        closeD();
        CommonDialog commonDialog = null;
        if (activity.isFinishing()) {
            return null;
        }
        commonDialog = new CommonDialog(activity);
        final CommonDialog dialog1 = commonDialog;
        if (titleId > 0) {
            commonDialog.setTitle(titleId);
        }
        if (messageId > 0) {
            commonDialog.setMessage(messageId);
        }
        commonDialog.setCancelable(cancelable);
        if (cancelable) {
            commonDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog1.dismiss();
                    if(imcancel != null){
                        imcancel.onCancel();
                    }
                }
            });
        }
        if(onKey) {
            commonDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Util.logDetaile(TAG, "keyCode "+keyCode+" imcancel "+imcancel);
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog1.dismiss();
                        if(imcancel != null){
                            imcancel.onCancel();
                        }
                    }
                    return false;
                }
            });
        }
        commonDialog.setCanceledOnTouchOutside(cancel);
        if (negativeId > 0) {
            commonDialog.setNegativeButton(negativeId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            if (click != null) {
                                click.negativeButtonClick();
                            }
                        }
                    });
        }
        if (positiveId > 0) {
            commonDialog.setPositiveButton(positiveId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            if (click != null) {
                                click.positiveButtonClick();
                            }
                        }
                    });
        }
        commonDialog.show();
        return commonDialog;
    }
    public Dialog showProgressDia(Context context, int titleId, int messageId, boolean canceledOnTouchOutside, boolean cancelable) {
        return showProgressDia(context, titleId, messageId, canceledOnTouchOutside, cancelable, null);
    }

    /**
     * Replaces any earlier progress dialog through closeD and stores the new one in the dialog
     * field. cancelable decides whether back can cancel. The cancel listener is always set but
     * forwards only when iCancelListener is non-null.
     */
    public Dialog showProgressDia(Context context, int titleId,
            int messageId, boolean canceledOnTouchOutside, boolean cancelable, final ICancelListener iCancelListener) {
        closeD();
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, otherwise
        // requestWindowFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = dialog.getWindow();
        // A transparent window background leaves the layout's own background resource as the only
        // visible frame.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics md = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(md);
        int width = md.widthPixels;
        // The width is the display width minus Util.dip2px of 36. For example, if that gives 108,
        // a display 1080 pixels wide yields a content width of 972.
        dialog.setContentView(getDialogView(context, messageId),
                new ViewGroup.LayoutParams(width
                        - Util.dip2px(context, 36f),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if(iCancelListener != null){
                    iCancelListener.onCancel();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // i counts the progress dialogs this instance has opened; in this file it is used only for
        // this log line.
        Util.logDetaile(TAG, "i = " + i);
        i++;
        return dialog;
    }

    int i=0;

    /**
     * Builds the horizontal progress row, a spinning image followed by the message. It also stores
     * the TextView in tvMessage, so each call replaces the view that message 1001 updates.
     */
    public LinearLayout getDialogView(Context context, int messageId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.LinearLayout.LayoutParams lpLayout = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                Util.dip2px(context, 96f));
        layout.setLayoutParams(lpLayout);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.drawable.huaweipay_popup_full_bright_140);
        android.widget.LinearLayout.LayoutParams lpImageView = new android.widget.LinearLayout.LayoutParams(
                Util.dip2px(context, 48f), Util.dip2px(context,
                48f));
        lpImageView.topMargin = Util.dip2px(context, 16f);
        lpImageView.bottomMargin = Util.dip2px(context, 16f);
        lpImageView.leftMargin = Util.dip2px(context, 14f);
        lpImageView.rightMargin = Util.dip2px(context, 16f);
        // Turns full circles around the image centre at constant speed, 2400 ms per turn. A repeat
        // count of -1 equals Animation.INFINITE, so the image spins without end.
        Animation rotation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotation.setRepeatCount(-1);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(2400);
        rotation.setRepeatCount(-1);
        ImageView ivLoading = new ImageView(context);
        ivLoading.setImageResource(R.drawable.huaweipay_720ld_loading_140);
        ivLoading.setLayoutParams(lpImageView);
        ivLoading.startAnimation(rotation);
        android.widget.LinearLayout.LayoutParams lpTextView = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTextView.rightMargin = Util.dip2px(context, 14f);
        tvMessage = new TextView(context);
        // messageId must be a valid string resource, because setText(int) looks it up and throws
        // Resources.NotFoundException if it is missing.
        tvMessage.setText(messageId);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvMessage.setTextColor(Color.BLACK);
        tvMessage.setLayoutParams(lpTextView);
        tvMessage.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(ivLoading);
        layout.addView(tvMessage);
        return layout;
    }

    /**
     * Fills the container from commonDialog.getLayout_main_containt with the limit text, a
     * confirmation line and a checkbox, all styled with the dialog's body text size and colour.
     */
    public View getSmsContentView(Context context,
            CommonDialog commonDialog, String smsMaxPayAmount,
            final IcheckBoxClick click) {
        LinearLayout layout_main_containt = commonDialog
                .getLayout_main_containt(context);
        TextView containt = new TextView(context);
        // Every occurrence of max_money in the resource string is replaced by smsMaxPayAmount as
        // given, so a null amount makes String.replace throw.
        containt.setText(context
                .getResources()
                .getString(R.string.huaweipay_smspay_maxnote)
                .replace("max_money", smsMaxPayAmount));
        containt.setTextSize(commonDialog.getBodyTextSize());
        containt.setTextColor(commonDialog.getBodyColor());
        LinearLayout.LayoutParams containt_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containt.setLayoutParams(containt_param);
        TextView continueText = new TextView(context);
        continueText.setText(context
                .getResources()
                .getString(R.string.huaweipay_smspay_suretopay));
        continueText.setTextSize(commonDialog.getBodyTextSize());
        continueText.setTextColor(commonDialog.getBodyColor());
        LinearLayout.LayoutParams continueText_param=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        continueText_param.setMargins(0, Util.dip2px(context, 10f), 0, Util.dip2px(context, 10f));
        continueText.setLayoutParams(continueText_param);

        CheckBox note = new CheckBox(context);
        note.setText(context.getResources().getString(
                R.string.huaweipay_smspay_notnote_nexttime));
        note.setSingleLine(false);
        note.setTextSize(commonDialog.getBodyTextSize());
        note.setTextColor(commonDialog.getBodyColor());
        LinearLayout.LayoutParams note_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        note.setLayoutParams(note_param);
        // The checkbox starts checked when click.isShow() is false. The state is set before the
        // listener is attached, so the initial state triggers neither callback.
        if (!click.isShow()) {
            note.setChecked(true);
        }
        note.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    Util.loge("SmsPayBaseHelper", "CHECKED ");
                    click.isChecked();
                } else {
                    Util.loge("SmsPayBaseHelper",
                            "isShowSmsMaxNote = true; ");
                    click.isNotChecked();
                }
            }
        });
        layout_main_containt.addView(containt);
        layout_main_containt.addView(continueText);
        layout_main_containt.addView(note);
        return layout_main_containt;
    }
    /**
     * Lets other code post messages such as 1001 to this helper from any thread.
     */
    public Handler getHandler() {
        return handler;
    }

    // 1001 updates the progress text, 1002/1003 resize the shown common dialog
    public Handler handler = new Handler(){
        // Runs on the Looper of the thread that created the helper, so the view changes below
        // happen on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1001:
                    String text = msg.getData().getString("text");
                    // Message 1001 is ignored when no progress view has been built; the early
                    // return also skips super.handleMessage.
                    if(tvMessage != null){
                        tvMessage.setText(text);
                        // Fades the new text in from 20% to full opacity over 300 ms.
                        AnimationSet as = new AnimationSet(true);
                        AlphaAnimation aa = new AlphaAnimation(0.2f,1.0f);
                        aa.setDuration(300);
                        as.addAnimation(aa);
                        tvMessage.startAnimation(as);
                        tvMessage.invalidate();
                    } else {
                        return;
                    }
                    break;
                case 1002:
                    // Resizing affects only the stored commonDialog and only while it is showing.
                    // The width on its existing layout params becomes Util.dip2px of
                    // Util.yiDian5To1 applied to the constant, then the layout is invalidated.
                    if(commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.getLayout().getLayoutParams().width
                        = Util.dip2px(commonDialog.getContext(), Util.yiDian5To1(513f));
                        commonDialog.getLayout().invalidate();
                    }

                    break;
                case 1003:
                    if(commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.getLayout().getLayoutParams().width
                        = Util.dip2px(commonDialog.getContext(), Util.yiDian5To1(413f));
                        commonDialog.getLayout().invalidate();
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dismisses and clears the stored common dialog; a second call does nothing because the field
     * is then null.
     */
    public void closeCommonDialog(){
        Util.logDetaile(TAG, "i = closeCommonDialog");
        if(commonDialog != null){
            commonDialog.dismiss();
            commonDialog = null;
        }
    }
    /**
     * Dismisses only the progress dialog in dialog, not commonDialog. The builders call it first,
     * so a new dialog replaces an open progress dialog instead of stacking over it.
     */
    public void closeD() {
        Util.logDetaile(TAG, "dialog == null "+(dialog == null));
        if(dialog != null){
            Util.logDetaile(TAG, "DIALOG IS SHOWING "+dialog.isShowing());
            dialog.dismiss();
            dialog = null;
        }
    }
}
