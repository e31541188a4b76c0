/*
 * Runs one HTTP POST per call on a new thread and reports back only through the handler, so the
 * caller never blocks. The caller tells a reply from a network failure by the message code alone.
 * The handler is the only state this class keeps.
 */
package com.bralenix.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bralenix.tools.Tools;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the billing server on its own thread and hands the reply body (a String) to the
 * handler under the code the caller gives. When no reply comes (no connection, or a status other
 * than 200) it sends the same code as the screen's own timer: 1002 for the app check (code 0),
 * 1003 for the other requests.
 */
public class HttpConnect
{
	/**
	 * Used for both the connect wait and the wait between reads, so one request can take longer
	 * than 30 seconds in total.
	 */
	private static final int TIMEOUT = 30000;
	private Handler mHandler;

	public HttpConnect(Context context, Handler handler)
	{
		this.mHandler = handler;
	}

	public void sendPOSTRequestHttpClient(final String url, final List<NameValuePair> form, final int what)
	{
		new Thread()
		{
			public void run()
			{
				// This message is filled on both paths and always sent, so every call yields
				// exactly one message.
				Message msg = new Message();
				try
				{
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					HttpParams params = post.getParams();
					HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
					HttpConnectionParams.setSoTimeout(params, TIMEOUT);
					post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
					HttpResponse response = client.execute(post);
					int status = response.getStatusLine().getStatusCode();
					// Turning a status other than 200 into an exception sends it down the same
					// failure path as a lost connection.
					if (status != 200)
					{
						throw new IllegalStateException("status " + status);
					}
					msg.what = what;
					// The whole body is read as UTF-8 text, to be passed to the reply classes for
					// parsing.
					msg.obj = EntityUtils.toString(response.getEntity(), "UTF-8");
				}
				catch (Exception e)
				{
					Tools.MLogE(Tools.TAG, "POST " + url + ": " + e);
					// Only the app-check code maps to the first error code; any other caller code,
					// whatever its value, gets the second.
					msg.what = (what == Tools.HANDER_EVENT_PRASE_CHECK) ? Tools.HANDER_EVENT_DIALOG_NETERR
							: Tools.HANDER_EVENT_DIALOG_NETERR_NOTEXIT;
					// An empty string keeps obj non-null; if a reply class parses it, the body
					// counts as unreadable.
					msg.obj = "";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
