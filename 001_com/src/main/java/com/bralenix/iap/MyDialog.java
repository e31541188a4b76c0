/*
 * Wraps Android dialogs for a payment flow: a non-cancelable progress dialog, several one-button
 * alerts, and an input dialog for a phone-type number. The constructor used decides what appears.
 * The two-argument one shows a progress dialog at once, the type-switch one builds one alert
 * variant, and the timeout-string one shows the input view. Button clicks report back by posting a
 * Message to the Handler given at construction, with what set to a HANDLE_ code and obj carrying
 * any entered text. The progress dialog and alerts are kept in fields for later dismissal, but the
 * input dialog is not.
 */
package com.bralenix.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialog {

	/**
	 * Created and shown only by the text-only constructor. With the other constructors it stays
	 * null, which is why stopMyDialog and startDialog check it first.
	 */
	public ProgressDialog progressDialog;

	private Handler mHandler = null;
	/**
	 * Holds the latest alert built by SureDialog, NDialog, vDialog, RDialog or SureCodeDialog. The
	 * dialog from showView is never stored here, so stopShowDialog cannot close it.
	 */
	private Dialog dialog = null;
	/**
	 * Created by timerOutStart. Its task cancels dialog after 10 seconds unless the OK button
	 * cancels the timer first.
	 */
	private Timer timerOut;
	// Message codes sent to mHandler
	private static final int HANDLE_SURE_EXIT_GAME = 6;
	private static final int HANDLE_OPEN_MAIN_PACKAGE = 11;
	private static final int HANDLE_OPEN_INPUT_PWD = 15;

	private static final int HANDLE_LOGIN_USER_REGISTER = 12;

	private Drawable mDrawable;
	private Context mContext;

	public MyDialog(Context context, String text) {

		initProgressDialog(context, text);
	}
	
	 public void stopMyDialog()
	    {
	    	 if(progressDialog != null)
	    	 {
	    		 progressDialog.dismiss();
	    	 }
	    }
	    
	    public void startDialog()
	    {
	    	if(progressDialog != null)
	    	{
	    		progressDialog.show();
	    	}
	    }
	
	/**
	 * public method mainly is use set progress dialog information.
	 * 
	 * @param message
	 *            the text to show in the progress dialog.
	 */
	public void setProgressText(String message) {

		// Does nothing when there is no progress dialog or no message. Otherwise it updates the
		// text and calls show again, so a dismissed progress dialog reappears.
		if (progressDialog == null || message == null)
			return;
		progressDialog.setMessage(message);
		progressDialog.show();
	}
    
	 /**
	  * type selects the alert. 0 only closes on OK, 1 sends HANDLE_SURE_EXIT_GAME, 2 sends
	  * HANDLE_OPEN_MAIN_PACKAGE, and 3 sends HANDLE_LOGIN_USER_REGISTER. Any other value builds
	  * nothing and leaves dialog null.
	  */
	 public MyDialog(Context context, Handler handle, String text, int web_icon, int type) {

		mHandler = handle;
		mContext = context;
		switch (type) {
		case 0:
			NDialog(context, text, web_icon);
			break;

		case 1:
			SureDialog(context, text, web_icon);
			break;
		case 2:
			vDialog(context, text, web_icon);
			break;
		case 3:
			RDialog(context, text, web_icon);
			break;
		default:
			break;

		}

	}

	/**
	 * text is the prompt above the input field. timerOut is the smaller note placed below it and
	 * is unrelated to the Timer field of the same name.
	 */
	public MyDialog(Context context, Handler handle, String text, String timerOut, int web_icon) {

		mHandler = handle;
		mContext = context;
		showView(context, text, timerOut, web_icon);
	}

	/**
	 * Get the progress dialog.
	 * 
	 * 
	 * @param context
	 *            is creat progress dialog.
	 * 
	 */
	private void initProgressDialog(Context context, String text) {

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		// Not cancelable, so the back key cannot close it; it stays until stopMyDialog dismisses
		// it.
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	/**
	 * Dismisses the alert dialog.
	 */
	public void stopShowDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void SureDialog(Context context, String text, int web_icon) {

		// setIcon is called twice on the builder, and the second call with web_icon is the icon
		// shown.
		dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_dialog).setMessage(text).setIcon(web_icon)
				.setTitle("提示：").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The handler message is posted before the dialog is cancelled, with an
						// empty string as obj.
						sendHander(mHandler, "", HANDLE_SURE_EXIT_GAME);
						dialog.cancel();

					}
				}).create();

		dialog.show();

	}

	private void NDialog(Context context, String text, int web_icon) {

		dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_dialog).setMessage(text).setIcon(web_icon)
				.setTitle("提示：").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();

					}
				}).create();
		dialog.show();

	}

	private void vDialog(Context context, String text, int web_icon) {

		dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_dialog).setMessage(text).setIcon(web_icon)
				.setTitle("提示：").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendHander(mHandler, "", HANDLE_OPEN_MAIN_PACKAGE);
						dialog.cancel();

					}
				}).create();
		dialog.show();
	}

	private void RDialog(Context context, String text, int web_icon) {

		dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_dialog).setMessage(text).setIcon(web_icon)
				.setTitle("提示：").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendHander(mHandler, "", HANDLE_LOGIN_USER_REGISTER);
						dialog.cancel();

					}
				}).create();
		dialog.show();

	}

	protected void showView(Context context, String title_text, String timerout, int web_icon) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(web_icon);
		builder.setCancelable(false);
		builder.setTitle("提示:");
		// 定义一个LinearLayout
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView  mText = new TextView(context); 
		mText.setText(title_text);
		mText.setTextSize(16);
		
		TextView  mText2 = new TextView(context); 
		mText2.setText(timerout);
		mText2.setTextSize(12);
		
		final EditText tt = new EditText(context);
		tt.setInputType(InputType.TYPE_CLASS_PHONE);
		

		// 定义一个LinearLayout 中的控件布局
		final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params3.setMargins(5, 0, 5, 0);// 设置间距
		

		// The order of the addView calls sets the vertical layout: prompt, then input field, then
		// the small note.
		ll.addView(mText, params3);
		ll.addView(tt, params3);
		ll.addView(mText2, params3);


		builder.setView(ll);

		builder.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Reads the entered text, hides the soft keyboard through mContext, then posts the
				// text with HANDLE_OPEN_INPUT_PWD. An empty field still sends an empty string.
				final String date = tt.getText().toString();
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tt.getWindowToken(), 0);
				sendHander(mHandler, date, HANDLE_OPEN_INPUT_PWD);
				dialog.cancel();
			}
		});

		// Cancel only closes the dialog and sends nothing to the handler.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		builder.create().show();
	}


	public static int pxToDip(Context context, float pxValue) {
		// 获取屏幕密度（方法1）
		float scale = context.getResources().getDisplayMetrics().density;

		// Divides by density and rounds. 15 at density 1.5 gives 15/1.5+0.5=10.5, which becomes
		// 10.
		return (int) (pxValue / scale + 0.5f);

	}

	/**
	 * 
	 * @param dip
	 *            value in dip
	 * @param context
	 *            your activity or context
	 * @return value in pixels
	 */
	public static int convertDIP2PX(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 away from zero before truncating, so negatives round the same way as positives.
		// At density 1.5, 3 dip gives 4.5 + 0.5 = 5.0, which becomes 5, and -3 gives -5.
		int px = (int) (dip * scale + (dip >= 0 ? 1 : -1) * 0.5f);
		return px;
	}



	private void timerOutStart() {

		timerOut = new Timer();

		timerOut.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own background thread and cancels whatever dialog the field
				// holds at the moment it fires.
				if (dialog != null)
					dialog.cancel();

			}
		}, 10000);
	}

	private void SureCodeDialog(Context context, String text, String del, int web_icon) {

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView et = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		et.setTextColor(Color.RED);
		et.setText(del);
		params.setMargins(convertDIP2PX(context, 10), 0, convertDIP2PX(context, 10), convertDIP2PX(context, 5));

		ll.addView(et, params);

		// Starts the 10 second countdown before the dialog is built. Pressing OK first cancels the
		// timer, so the delayed cancel never runs.
		timerOutStart();

		dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_dialog).setMessage(text).setIcon(web_icon)
				.setTitle("提示：").setView(ll).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (timerOut != null) {
							timerOut.cancel();
						}
						dialog.cancel();
					}

				}).create();

		dialog.show();

	}

	private void sendHander(Handler h, String sData, int flag) {
		// obj is left unset when sData is null. what carries the flag telling the handler which
		// button was pressed.
		Message toMain = new Message();
		if (sData != null)
			toMain.obj = sData;
		toMain.what = flag;
		h.sendMessage(toMain);
	}



}
