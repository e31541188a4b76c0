package com.huawei.hwid.ui.common.customctrl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hwid.core.log.LogUtil;

import java.lang.reflect.Field;

public class CustomAlertDialog extends AlertDialog
{
  public CustomAlertDialog(Context context, int theme)
  {
    super(context, theme);
  }

  // Sets Dialog's private mShowing flag through reflection and dismisses the dialog when the flag is true
  public void setDialogShowing(boolean showing)
  {
    try
    {
      // Two superclass steps reach Dialog only while this class extends AlertDialog directly. A
      // failed lookup is only logged.
      Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(this, Boolean.valueOf(showing));
      if (showing)
        dismiss();
    }
    catch (Exception exception)
    {
      LogUtil.d("CustomAlertDialog", "Exception: " + exception, exception);
    }
  }

  // While false, Dialog takes itself for not showing, so the dismiss after a button click does
  // nothing and the dialog stays open; true lets it be dismissed again.
  public void setCanDismiss(boolean canDismiss)
  {
    try
    {
      Field field = Dialog.class.getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(this, Boolean.valueOf(canDismiss));
    }
    catch (Exception exception)
    {
      LogUtil.d("CustomAlertDialog", "Exception: " + exception, exception);
    }
  }

  @Override
  public void onBackPressed()
  {
    // Marks the dialog shown and dismisses it before the default back handling runs.
    setDialogShowing(true);
    super.onBackPressed();
  }

  @Override
  public boolean onSearchRequested()
  {
    setDialogShowing(true);
    return super.onSearchRequested();
  }
}
