/*
 * Shows a crash screen with two buttons. Report runs a background task while a non-cancelable
 * progress dialog blocks the screen. The task collects the most recent system log and posts it as
 * a UTF-8 form to a crash endpoint, together with device model, Android release, package name and
 * version name. When the task ends, the progress dialog is replaced by a message whose OK button
 * closes the activity. Close finishes the activity at once.
 */
package com.im82.famoushero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SplCrashHandler extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		this.setTitle(R.string.crashtitle);
		this.setContentView(R.layout.crashhandler);

		Button commitBtn = (Button)this.findViewById(R.id.report);
		Button cancelBtn = (Button)this.findViewById(R.id.close);
		
		commitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				final ProgressDialog progress = new ProgressDialog(SplCrashHandler.this);
				progress.setMessage(SplCrashHandler.this.getString(R.string.getting_log));
				progress.setIndeterminate(true);
				// Non-cancelable so the user cannot return to the screen and press Report again
				// while a report is running; only onPostExecute dismisses it.
				progress.setCancelable(false);
				progress.show();
				new AsyncTask<Void, Void, Void>(){
					
					Process	process;
					String log;
					
					protected Void doInBackground(Void... noParam)
					{
						
						try
						{
							// -d dumps the buffer and exits instead of streaming, so the read
							// below reaches end of stream. -t 500 keeps only the last 500 lines,
							// and -v threadtime adds date, time, pid and tid to each line.
							process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500", "-v", "threadtime"});
							log = readAllOf(process.getInputStream());
						}
						catch (IOException e)
						{
							// If starting logcat or reading fails, log stays null and the upload
							// below still runs without log text.
							e.printStackTrace();
						}

						// Any failure here, including a missing package entry or a network error,
						// is swallowed. onPostExecute therefore shows the same message whether or
						// not the report arrived.
						try
						{
							PackageManager pm = SplCrashHandler.this.getPackageManager();
							PackageInfo pi = pm.getPackageInfo(SplCrashHandler.this.getPackageName(), 0); 
							
							HttpPost httpPost = new HttpPost("http://api.example/Crash/report");
							List<NameValuePair> postParams = new ArrayList<NameValuePair>();
							postParams.add(new BasicNameValuePair("model", Build.MODEL));
							postParams.add(new BasicNameValuePair("androidver", Build.VERSION.RELEASE));
							postParams.add(new BasicNameValuePair("packagename", SplCrashHandler.this.getPackageName()));
							postParams.add(new BasicNameValuePair("versionname", pi.versionName));
							postParams.add(new BasicNameValuePair("logcontent", log));
							httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
							new DefaultHttpClient().execute(httpPost);
							
						}
						catch (Exception e)
						{

						}

						return null;
					}

					@Override
					protected void onCancelled()
					{
						// Called only if the task is cancelled; it kills the logcat child process.
						process.destroy();
					}

					protected void onPostExecute(Void v)
					{
						progress.dismiss();
						String title = SplCrashHandler.this.getString(R.string.after_post);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(SplCrashHandler.this);
						// Only the OK button can close this dialog, and that button also finishes
						// the activity.
						builder.setCancelable(false);
						builder.setMessage(title);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								SplCrashHandler.this.finish();
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}.execute();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				SplCrashHandler.this.finish();
			}

		});

	}

	/**
	 * Reads the stream line by line until readLine returns null and appends the platform line
	 * separator after each line, so every line, the last included, ends with a separator. An empty
	 * stream yields an empty string. The stream is not closed here.
	 */
	static String readAllOf(InputStream inputStream) throws IOException
	{
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8096); 
		StringBuilder log = new StringBuilder();
		for (;;)
		{
			String entry = bufferedReader.readLine();
			if (entry == null)
				break;
			
			log.append(entry);
			log.append(System.getProperty("line.separator"));
		}
		return log.toString();
	}
}
