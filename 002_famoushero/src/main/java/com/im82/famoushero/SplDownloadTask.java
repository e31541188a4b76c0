/*
 * Downloads a named file from a fixed base URL into a folder on external storage on a background
 * thread, shows its progress in a status-bar notification, and then offers to open it as an
 * Android package. doInBackground returns a result code: 0 for failure, 1 for a finished download,
 * and 2 when the file already exists. onPostExecute turns that code into a dialog.
 * buildNotification runs before the first publishProgress, because onProgressUpdate relies on the
 * _nm and _nf fields it sets. The file path and notification fields are written on the worker
 * thread and read later in the UI-thread callbacks.
 */
package com.im82.famoushero;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SplDownloadTask extends AsyncTask<String, Integer, Integer>{

	/**
	 * Activity that supplies strings, system services, the UI thread and the dialog context; it is
	 * finished once the download starts.
	 */
	private SplCardAndroid m_androidInstance = null;
	
	/**
	 * The requested file name is appended to this after a slash to form the download URL.
	 */
	private String _downloadBaseUrl = "https://packages.example/android";
	/**
	 * Stays null unless external storage is mounted, in which case doInBackground returns 0.
	 */
	private String _downloadBasePath = null;
	private String _downloadFilePath = null;
	private String _fileName = null;
	
	private NotificationManager _nm = null;
	private Notification _nf = null;

	/**
	 * Static counter, so each notification built in this process gets its own id (2013110510, then
	 * 2013110511, and so on) and tasks do not overwrite each other's notifications.
	 */
	private static int NOTIFY_ID = 2013110510;
	/**
	 * Holds -1 until buildNotification assigns an id; later notify and cancel calls reuse it.
	 */
	private int _notifyId = -1;
		
	public SplDownloadTask(SplCardAndroid android){
		
		m_androidInstance = android;
	}
	
	protected void buildNotification(final String filename){
		
        _nm = (NotificationManager)m_androidInstance.getSystemService(Context.NOTIFICATION_SERVICE);    
                   
        final int sdkVersion = Build.VERSION.SDK_INT;
        String down = this.m_androidInstance.getString(R.string.down_task_content);
        String tickerText = this.m_androidInstance.getString(R.string.down_task_title);
        
        // Both branches attach the same custom layout, so contentView is non-null for the text and
        // progress updates that follow.
        if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB){
        	final Notification.Builder builder = new Notification.Builder(m_androidInstance);      
        	builder.setContentIntent(null)  
        			.setSmallIcon(android.R.drawable.stat_sys_download)
        			.setTicker(tickerText)  
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContent(new RemoteViews(m_androidInstance.getPackageName(),
                    		R.layout.spl_download_notification_layout));
        	
        	_nf = builder.build();
        }
        else{
        	_nf = new Notification(android.R.drawable.stat_sys_download,tickerText,System.currentTimeMillis());
        	_nf.contentView = new RemoteViews(m_androidInstance.getPackageName(), R.layout.spl_download_notification_layout);
        	_nf.contentIntent = PendingIntent.getActivity(m_androidInstance, 0, new Intent(), 0);
        }
        
        _nf.contentView.setTextViewText(R.id.spl_down_fileName, down);
               
        // Post-increment: this task takes the current counter value and leaves the next value for
        // the next task.
        _notifyId = NOTIFY_ID++;
        _nm.notify(_notifyId, _nf);  
	}
	
	@Override
	protected Integer doInBackground(String... params)
	{
		FileOutputStream fos = null;
		InputStream input = null;
		
		// Only the first parameter is used, as a file name relative to the base URL.
		_fileName = params[0];
		
		String fileUrl = _downloadBaseUrl + "/" + _fileName;
		
		try{
			URL url = new URL(fileUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			
			// getContentLength reports -1 when the server sends no length, and such downloads are
			// rejected. This also keeps the percentage division below from using a zero or
			// negative total.
			long completeLength = conn.getContentLength();
			
			if(completeLength <= 0){
				return 0;
			}
			
			input = conn.getInputStream();
			
			if(input == null){
				SplLog.error("Can't get file from remote server");
				return 0;
			}
			
			String state = Environment.getExternalStorageState();
			
			if(state.equals(Environment.MEDIA_MOUNTED)){
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				String path = sdCardPath + "/SplCard/download/";
				File file = new File(path);
				
				// mkdirs creates every missing parent folder in the path.
				if(!file.exists()){
					file.mkdirs();
				}
				
				_downloadBasePath = path;
			}

			if (_downloadBasePath == null)
				return 0;
			
			_downloadFilePath = _downloadBasePath + _fileName;
			
			File fp = new File(_downloadFilePath);
			
			// An existing file returns 2 before any notification is built, so onPostExecute can
			// ask whether to install it or fetch it again.
			if(fp.exists()){
				return 2;
			}
			
			buildNotification(_fileName);
			
			fos = new FileOutputStream(fp);
			
			byte[] b = new byte[1024];
			long loadedLength = 0;
			int count = 0;

			publishProgress(new Integer[]{Integer.valueOf(0)});
			
			final String taskBegin = m_androidInstance.getString(R.string.down_task_begin);
			
			// Toast and finish touch the UI, so they are posted to the UI thread while this thread
			// keeps reading.
			m_androidInstance.runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					Toast.makeText(m_androidInstance, taskBegin, Toast.LENGTH_LONG).show();
					
					m_androidInstance.finish();
				}
				
			});
			
			while(true){
				int readCount = input.read(b);
				
				// read returns -1 at end of stream. Sending 100 here makes onProgressUpdate switch
				// the notification to its finished state.
				if(readCount <= 0){
					publishProgress(new Integer[] {Integer.valueOf(100)});
					SplLog.info("Download completed");
					break;
				}
				
				fos.write(b, 0, readCount);
				
				loadedLength += Math.abs(readCount);
				
				count++;
				
				// report progress every 1000 chunks
				if(count == 1000){
					count = 0;
					// With a 1024-byte buffer, each report follows at most about 1 MB of new data.
					// For example, 512000 of 2048000 bytes gives 25.0, which is sent as 25.
					double dd = (double)loadedLength/(double)completeLength*100;
					publishProgress(new Integer[] {Integer.valueOf((int)dd)});
				}
			}
			
			return Integer.valueOf(1);
		}
		catch(Exception e){
			e.printStackTrace();
			SplLog.error(e.toString());
		}
		finally{
			// Runs on every return path, including the early returns of 0 and 2, and ignores
			// errors while closing.
			if(input != null){
				try{
					input.close();
				}
				catch(Exception e){
					
				}
			}
			
			if(fos != null){
				try{
					fos.close();
				}
				catch(Exception e){
					
				}
			}
		}

		return Integer.valueOf(0);
	}
	
	 /**
	  * Runs on the UI thread. The notification is reposted under the same id, so it updates in
	  * place instead of adding a new entry.
	  */
	 protected void onProgressUpdate(Integer[] values)
	 {
		super.onProgressUpdate(values);
		
		_nf.contentView.setProgressBar(R.id.spl_down_progress, 100, values[0], false);
		_nf.contentView.setTextViewText(R.id.spl_down_rate, String.valueOf(values[0]) + "%");  
		
		// At 100, the icon, ticker and text change to the finished state, and tapping the
		// notification opens the downloaded file with the package MIME type.
		if(values[0] == 100){
			String tickerText = m_androidInstance.getString(R.string.down_task_end);
			String down = m_androidInstance.getString(R.string.down_task_end_2);
			
			_nf.tickerText = tickerText;
			_nf.icon = android.R.drawable.stat_sys_download_done;
			
			_nf.contentView.setTextViewText(R.id.spl_down_fileName, down);
			
			Intent i = new Intent();
			
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(new File(_downloadFilePath)), "application/vnd.android.package-archive");
			
			PendingIntent pIntent = PendingIntent.getActivity(m_androidInstance, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
			_nf.contentIntent = pIntent;  
		}
		
		_nm.notify(_notifyId, _nf); 
	 }
	 
	 protected void onPostExecute(Integer result)
	 {
		super.onPostExecute(result);
	
		final File file;
		
		// A failure shows no dialog, and any notification already posted stays as it is.
		if(result == 0){
			
		}
		else if(result == 1)
		{
			file = new File(_downloadFilePath);
			
			// The dialog is shown only if the file is still on disk when the task finishes.
			if(file.exists()){
				String download_install = m_androidInstance.getString(R.string.down_install);
				String title = m_androidInstance.getString(R.string.prompt);
				String confirm = m_androidInstance.getString(R.string.confirm_in);
				String cancel = m_androidInstance.getString(R.string.cancel_in);
				
		        AlertDialog.Builder builder = new AlertDialog.Builder(m_androidInstance);      
		        builder.setMessage(download_install);  
		        builder.setTitle(title);  
		        builder.setPositiveButton(confirm,  
		                new DialogInterface.OnClickListener() {  
		                    public void onClick(DialogInterface dialog, int which) {  
		                        dialog.dismiss();  
		                        
		                        Intent i = new Intent();
								
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.setAction(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						  		
								m_androidInstance.startActivity(i);
								
								// The notification is removed only after the user confirms
								// installation; choosing cancel leaves it visible.
								_nm.cancel(_notifyId);
		                    }  
		                });  
		  
		        builder.setNegativeButton(cancel,  
		                new DialogInterface.OnClickListener() {  
		                    public void onClick(DialogInterface dialog, int which) {  
		                        dialog.dismiss();  
		                    }  
		                });  
		  
		        try{
		        	builder.create().show();  
		        }catch(Exception e){
		        	
		        }
			}
			
			
		}
		else if(result == 2)
		{
			// Result 2 offers three choices: install the existing file, delete it and download
			// again, or do nothing.
			final File fp = new File(_downloadFilePath);
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(m_androidInstance);
			
			String install = m_androidInstance.getString(R.string.install);
			String cancel = m_androidInstance.getString(R.string.cancel_in);
			String reinstall = m_androidInstance.getString(R.string.reinstall);
			String loadagain = m_androidInstance.getString(R.string.down_continue);
			String title = m_androidInstance.getString(R.string.prompt);
			
			builder.setMessage(reinstall);  
	        builder.setTitle(title);  
	        builder.setPositiveButton(install,  
		                new DialogInterface.OnClickListener() {  
		                    public void onClick(DialogInterface dialog, int which) {  
		                        dialog.dismiss();  
						        Intent i = new Intent();
						 		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 		i.setAction(Intent.ACTION_VIEW);
						 		i.setDataAndType(Uri.fromFile(fp), "application/vnd.android.package-archive");
				  		
						 		m_androidInstance.startActivity(i);  
		                    }  
		        });
	        
	        builder.setNeutralButton(loadagain,  
	                new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                        fp.delete();
	                        
	                        // A new task is created because an AsyncTask instance can execute only
	                        // once. The existing file was deleted first, so the new run does not
	                        // return 2 again.
	                        new SplDownloadTask(m_androidInstance).execute(_fileName);
	                    }  
	                });  
	  
	        builder.setNegativeButton(cancel,  
	                new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                });  
	  
	        try{
	        	// The show call is posted to the UI thread and wrapped so that an exception while
	        	// posting is only printed.
	        	m_androidInstance.runOnUiThread(new Runnable(){

					@Override
					public void run()
					{
						builder.create().show(); 
					}
	        		
	        	});	
	        }
	        catch(Exception e){
	        	e.printStackTrace();
	        }
		}
	 }


}
