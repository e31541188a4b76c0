/*
 * Runs one payment through the Alipay app's bound IAlixPay service. pay binds the service if
 * needed and starts a worker thread. The worker waits on lock until onServiceConnected stores the
 * binder, then registers mCallback so the service can open its screens from mActivity. It makes
 * the blocking Pay call, unregisters, unbinds and posts the result string to the caller's Handler.
 * mbPaying allows one payment at a time; it is cleared on completion, remote failure, failed
 * binding or disconnect.
 */
package com.huawei.cloudplus.biz.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.huawei.cloudplus.common.util.Util;

public class MobileSecurePayer {

	static String TAG = "MobileSecurePayer";
	/**
	 * Guards mAlixPay between the binder thread and the worker; notifyAll wakes the waiting worker
	 * once the binder is set.
	 */
	private Object lock = new Object();
	IAlixPay mAlixPay = null;
	boolean mbPaying = false;
	Activity mActivity = null;

	/**
	 * 支付宝服务连接
	 */
	private ServiceConnection mAlixPayConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			synchronized (lock) {
				mAlixPay = IAlixPay.Stub.asInterface(service);
				lock.notifyAll();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mAlixPay = null;
			mbPaying = false;
		}
	};

	/**
	 * 支付宝回调，用于启动其页面
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		// Called by the Alipay service to show one of its activities: the caller's pid is added to
		// the extras, and the component is started by explicit class name from mActivity.
		public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle) throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle == null) {
				bundle = new Bundle();
			}

			Util.loge(TAG, "iCallingPid : " + iCallingPid + " packageName " + packageName +
					" className " + className);
			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClassName(packageName, className);
			mActivity.startActivity(intent);
		}
	};

	/**
	 * 支付
	 * @param strOrderInfo 订单信息
	 * @param callback 结果接口
	 * @param myWhat 结果的数字码
	 * @param activity 父类activity
	 */
	public boolean pay(final String strOrderInfo, final Handler callback,
			final int myWhat, Activity activity) {
		if (mbPaying)
			return false;
		mbPaying = true;

		mActivity = activity;
		// The calling pid and uid are used only for logging.
		int iCallingPid = Binder.getCallingPid();

		Util.logDetaile(TAG, "PID " + android.os.Process.myPid() + " getCallingPid "
				+ iCallingPid);

		int iCallingUid = Binder.getCallingUid();
		String[] sssPackageName;
		sssPackageName = mActivity.getPackageManager().getPackagesForUid(iCallingUid);
		if (sssPackageName != null) {
			String strCallingPackageName = sssPackageName[0];

			Util.logDetaile(TAG, "calling package name = " + strCallingPackageName);
		}
		// An existing binder is reused. Otherwise a failed bind resets mbPaying so a later call
		// can try again.
		if (mAlixPay == null) {
			boolean bound = mActivity.getApplicationContext().bindService(
					new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), mAlixPayConnection,
					Context.BIND_AUTO_CREATE);
			if (!bound) {
				mbPaying = false;
				return false;
			}
		}

		new Thread(new Runnable() {
			public void run() {
				try {
					synchronized (lock) {
						// Waiting in a loop guards against wakeups that happen before the binder
						// is set.
						while (mAlixPay == null) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}

					mAlixPay.registerCallback(mCallback);

					Util.loge(TAG, "pre Pay: " + strOrderInfo);

					String strRet = mAlixPay.Pay(strOrderInfo);

					Util.loge(TAG, "After Pay: " + strRet);

					// The flag is cleared before unbinding and mAlixPay is nulled after, so the
					// next pay binds afresh.
					mbPaying = false;

					mAlixPay.unregisterCallback(mCallback);
					Util.loge(TAG, "unregisterCallback: ");

					mActivity.getApplicationContext().unbindService(
							mAlixPayConnection);
					mAlixPay = null;
					Util.loge(TAG, "unbindService ");

					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = strRet;
					callback.sendMessage(msg);

				} catch (RemoteException e) {
					e.printStackTrace();
					mbPaying = false;
					// On a remote failure, the exception text is posted under the same what code,
					// so the receiver gets a string that is not an Alipay result.
					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = e.toString();
					callback.sendMessage(msg);
				}
			}
		}).start();

		return true;
	}

}
