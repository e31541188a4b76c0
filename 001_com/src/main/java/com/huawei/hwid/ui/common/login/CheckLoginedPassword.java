/*
 * Shows a password prompt for an already chosen account as a dialog over this activity, and sends
 * the entered password for verification. onCreate builds the dialog through setupDialog, which
 * reads the account and the caller type from the intent and keeps the OK button disabled until
 * updateOkButtonState accepts the input. checkPassword sends a login request when the caller type
 * is FromHwIDAccountManagerActivity and a plain password check otherwise, then shows a waiting
 * progress dialog. cancelCheck closes the dialog, broadcasts a cancel action to the caller's
 * package for other callers, and then finishes.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.CheckPasswordRequest;
import com.huawei.hwid.core.model.request.impl.LoginRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.CallerType;
import com.huawei.hwid.ui.common.CommonUiUtils;
import com.huawei.hwid.ui.common.customctrl.CustomAlertDialog;

public class CheckLoginedPassword extends LoginRegisterCommonActivity
{
  CustomAlertDialog dialog;
  Button okButton;
  EditText passwordInput;
  EditText userNameView;
  String authAccount;
  private DialogInterface.OnClickListener cancelListener = new CheckLoginedPasswordClickListener(this);
  private CheckBox displayPasswordBox;
  private CompoundButton.OnCheckedChangeListener passwordVisibilityListener = new PasswordVisibilityListener(this);
  private DialogInterface.OnClickListener okListener = new CheckPasswordClickListener(this);
  /**
   * Default until setupDialog reads the caller type from the intent; checkPassword and cancelCheck
   * both branch on it.
   */
  CallerType startWay = CallerType.FromApp;

  void checkPassword(String account, String password)
  {
    BaseRequest request;
    if (CallerType.FromHwIDAccountManagerActivity == startWay)
    {
      Bundle bundle = new Bundle();
      // The login request gets an empty bundle and reports to the same wrapped callback as the
      // password check.
      request = new LoginRequest(this, account, password, getCallerPackageName(), bundle);
    }
    else
    {
      request = new CheckPasswordRequest(this, account, password, getCallerPackageName());
    }
    RequestSender.sendRequest(this, request, account, wrapCallback(new CheckPasswordCallback(this, this)));
    String message = getString(ResourceUtils.getStringId(this, "CS_verify_waiting_progress_message"));
    // The progress dialog is shown only after the request has been handed to RequestSender.
    showProgressDialog(message);
  }

  final void cancelCheck()
  {
    if (CallerType.FromHwIDAccountManagerActivity == startWay)
    {
      // setDialogShowing(true) sets the showing flag before dismissing, so the dismiss still takes
      // effect after setCanDismiss(false) has cleared the flag.
      if ((dialog != null) && (dialog.isShowing()))
        dialog.setDialogShowing(true);
    }
    else
    {
      if ((dialog != null) && (dialog.isShowing()))
        dialog.setDialogShowing(true);
      // Only callers other than the account manager activity are told of the cancel, and
      // setPackage limits the broadcast to the caller's package.
      Intent intent = new Intent("com.huawei.cloudserive.checkPsdCancel");
      intent.setPackage(getCallerPackageName());
      sendBroadcast(intent);
    }
    // Both branches finish the activity, whether or not a dialog was open.
    finish();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    int themeId = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
    // Requested before the dialog and content are set up.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupDialog(themeId);
    LogUtil.i("CheckLoginedPassword", "enter CheckLoginedPassword:onCreate(bundle:" + EncryptUtil.toLogString(getIntent()));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // A dialog that is still set up is dismissed here through setDialogShowing(true), which sets
    // the showing flag first.
    if (dialog != null)
      dialog.setDialogShowing(true);
  }

  private void setupDialog(int themeId)
  {
    // Theme 0 uses the context's theme when the Emui theme exists on API 16+. Otherwise the
    // holo light theme.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (themeId != 0))
      dialog = new CustomAlertDialog(this, 0);
    else
      dialog = new CustomAlertDialog(this, AlertDialog.THEME_HOLO_LIGHT);
    View view = View.inflate(this, ResourceUtils.getLayoutId(this, "cs_check_logined_dialog"), null);
    this.displayPasswordBox = ((CheckBox)view.findViewById(ResourceUtils.getId(this, "display_password")));
    this.displayPasswordBox.setOnCheckedChangeListener(this.passwordVisibilityListener);
    this.userNameView = ((EditText)view.findViewById(ResourceUtils.getId(this, "user_name")));
    this.passwordInput = ((EditText)view.findViewById(ResourceUtils.getId(this, "user_password")));
    new PasswordTextWatcher(this, this, this.passwordInput);
    this.authAccount = getIntent().getStringExtra("authAccount");
    // The account from the authAccount extra is shown disabled and cannot take focus by touch, so
    // it cannot be edited.
    this.userNameView.setText(this.authAccount);
    this.userNameView.setFocusableInTouchMode(false);
    this.userNameView.setEnabled(false);
    // The caller passes the CallerType ordinal, which defaults to FromApp. Reordering the enum
    // changes the meaning, and an out-of-range value throws ArrayIndexOutOfBoundsException.
    int wayIndex = getIntent().getIntExtra("StartCheckLoginPasswordWay", CallerType.FromApp.ordinal());
    this.startWay = CallerType.values()[wayIndex];
    LogUtil.d("CheckLoginedPassword", "the start CheckLoginPassword Way is : " + this.startWay);
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.setView(view);
    this.dialog.setIcon(0);
    this.dialog.setTitle(ResourceUtils.getStringId(this, "CS_input_password_title"));
    this.dialog.setOnCancelListener(new CheckPasswordCancelListener(this));
    this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), this.cancelListener);
    this.dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.ok), this.okListener);
    this.dialog.getWindow().setGravity(Gravity.CENTER);
    // The dialog is registered with the activity's managed dialogs before it is shown.
    addManagedDialog(this.dialog);
    this.dialog.show();
    // -1 is BUTTON_POSITIVE, and AlertDialog buttons exist only after show(), so the OK button is
    // looked up here and starts disabled.
    this.okButton = this.dialog.getButton(-1);
    if (this.okButton != null)
      this.okButton.setEnabled(false);
    CommonUiUtils.applyActivityStyle(this);
  }

  /**
   * Enables OK only when the password has at least 6 characters and AccountNameValidator accepts
   * it. For example, 5 characters disable OK without an error, while 8 characters that the
   * validator rejects disable it and set an error on the field.
   */
  final void updateOkButtonState()
  {
    if (this.okButton != null)
    {
      if (this.passwordInput.getText().length() >= 6)
      {
        if (AccountNameValidator.isValidInput(new String[]{this.passwordInput.getText().toString()}))
        {
          this.okButton.setEnabled(true);
        }
        else
        {
          this.passwordInput.setError(getString(ResourceUtils.getStringId(this, "CS_password_input_invalid")));
          this.okButton.setEnabled(false);
        }
      }
      else
      {
        this.okButton.setEnabled(false);
      }
    }
  }
}
