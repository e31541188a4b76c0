/*
 * Background service that waits a number of seconds taken from its start intent. It then posts one
 * sound-playing, auto-cancelling notification with the given content text that opens
 * SplCardAndroid, and stops itself. The m_killSelf flag tells onDestroy whether the stop came from
 * that path. Any other destruction restarts the service with the same seconds and content, so the
 * wait begins again in full.
 */
package com.im82.famoushero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SplNotification extends Service {
	
	/**
	 * Used as the notification id, so each posted notification replaces the previous one.
	 */
	private static int MODE_NOTIFICATIONS = 1;
	private boolean m_killSelf = false;
	private Notification m_notification = null;
	private NotificationManager m_notificationManager = null;
	private Intent m_intent = null;
	private PendingIntent m_pendingIntent = null;
	private int m_seconds = 0;
	private String m_content = null;
	private Handler m_handler = null;
	
	private final IBinder m_binder = new Binder()
	{
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			return super.onTransact(code, data, reply, flags);
		}
	};
	
	Runnable m_task = new Runnable()
	{
		public void run()
		{
			showNotification();
		}
	};
	
	public void onCreate()
	{	
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		
		// Defaults to 300 seconds, giving a 300,000 ms delay. Because seconds × 1000 is int
		// arithmetic, values above 2,147,483 overflow.
		m_seconds = intent.getIntExtra("seconds", 300);
		m_content = intent.getStringExtra("content");
		
		Handler h = new Handler();
		// m_handler only marks that a delay is already scheduled. Later starts update seconds and
		// content but schedule no second task, and the notification uses whatever content is
		// current when it fires.
		if (m_handler == null)
		{
			m_handler = new Handler();
			h.postDelayed(m_task, m_seconds * 1000);
		}
		
		// Asks the system to restart the service and redeliver the last intent if the process is
		// killed, so the extras are available again.
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return m_binder;
	}
	
	private void showNotification()
	{
		m_notification = new Notification();
		m_notification.icon = R.drawable.app_icon;
				
		m_notification.tickerText = getString(R.string.app_name);
		m_notification.defaults = Notification.DEFAULT_SOUND;
		m_notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		m_notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		
		m_intent = new Intent(this, SplCardAndroid.class);
		m_pendingIntent = PendingIntent.getActivity(this, 0, m_intent, 0);
		m_notification.setLatestEventInfo(this, this.getString(R.string.app_name), m_content, m_pendingIntent);
		m_notificationManager.notify(MODE_NOTIFICATIONS, m_notification);

		m_killSelf = true;
		stopSelf();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Example: with 300 seconds and destruction after 200, the restarted service waits another
		// full 300 seconds.
		if (!m_killSelf)
		{
			//重启自己
	        Intent restart = new Intent();
	        restart.setClass(this, SplNotification.class);
	        restart.putExtra("seconds", m_seconds);
	        restart.putExtra("content", m_content);
	        startService(restart);
		}
	}

}
