/*
 * Hosts the game as the main activity. The native library loads once, the game surface comes from
 * onCreateView, and onCreate reads the activity's manifest meta-data to build a channel adapter
 * and set the wiki flag. On API 11 and later onCreate then overlays an intro video; on older
 * versions it runs the movie-finished steps at once. Both paths end in
 * SplUserDefault.movieFinishCallback and the adapter's movieFinish. Each lifecycle callback is
 * forwarded to the adapter when one was built, and activity results go to a registered login or
 * pay listener.
 */
package com.im82.famoushero;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.im82.famoushero.common.SplAccount;
import com.im82.famoushero.common.SplDataTalk;
import com.im82.famoushero.common.SplPaymentImpl;
import com.im82.famoushero.common.SplUserDefault;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SplCardAndroid extends Cocos2dxActivity implements SplVideoViewListener {
	public interface LoginActivityResult {
		public void onLogin(int requestCode, int resultCode, Intent data);
	}
	
	public interface PayActivityResult {
		public void onPay(int requestCode, int resultCode, Intent data);
	}
	
    private ViewGroup m_viewGroup = null;
    /**
     * Only one listener is served per result: onActivityResult prefers the login listener, so the
     * pay listener is reached only while no login listener is set.
     */
    private LoginActivityResult m_loginResult = null;
    private PayActivityResult m_payResult = null;
	public boolean isShowWiki = false;
    
    private SplWebViewHandler m_webViewHandler = null;
    private SplBaseAdapter m_adapter = null;
    private Cocos2dxGLSurfaceView m_gameView = null;
    private SplVideoView m_videoView = null;
    
    /**
     * Read from preferences in onCreate and consulted in removeVideoView, where it avoids
     * rewriting the played flag once it is already true.
     */
    private boolean m_hasPlayed = false;
    private final String PLAYED_KEY="VideoPlayed";
	
    public void setLoginActivityResult(LoginActivityResult lsn) {
    	m_loginResult = lsn;
    }
    
    public void setPayActivityResult(PayActivityResult lsn) {
    	m_payResult = lsn;
    }
    
    static {
        // Runs once when the class is initialized, before onCreate of any instance.
        System.loadLibrary("cocos2dlua");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view is the parent for the video and web view overlays, so views added later
        // are drawn over the existing content.
        m_viewGroup = (ViewGroup)this.getWindow().getDecorView();
        m_webViewHandler = new SplWebViewHandler(this);
        SplAccount.init(this);
        SplPaymentImpl.init(this);
        SplUserDefault.init(this);
        
        try {
			// GET_META_DATA is required; without it info.metaData is null and both keys are
			// skipped. Any failure here, such as NameNotFoundException, is caught below, leaving
			// m_adapter null and isShowWiki false while startup continues.
			ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(),  
			            PackageManager.GET_META_DATA);
			Log.i("Spl", "apName = =============");
			if (info != null && info.metaData != null) {
				if (info.metaData.containsKey("adapter_name")) {
					String apName = info.metaData.getString("adapter_name");
					Log.i("Spl", "apName ="+apName);
					// An empty adapter_name builds no adapter but is still passed to
					// SplUserDefault.setChannel. When the key is absent, neither happens.
					if (!TextUtils.isEmpty(apName)) {
						m_adapter = SplBaseAdapter.getAdapterForType(this, apName, "");
					}
					SplUserDefault.setChannel(apName);
				}
				
				if (info.metaData.containsKey("wiki")) {
					isShowWiki = info.metaData.getBoolean("wiki");
					SplAccount.setShowWiki(isShowWiki);
				}				
			}
} catch (Exception e) {
e.printStackTrace();
}
        
        SplDataTalk.traceStep(SplUserDefault.CURRENT_CHANNEL, 1);
        
        SharedPreferences sp = getSharedPreferences(SplConfig.SP_FILE_NAME,
				MODE_PRIVATE);
        // Older versions take the else branch, which records step 2 and makes the same
        // movie-finish calls as removeVideoView, so startup goes on without a video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			m_hasPlayed = sp.getBoolean(PLAYED_KEY, false);
        	m_videoView = new SplVideoView(this);
        	m_videoView.setVideoViewListener(this);
    		m_viewGroup.addView(m_videoView);
    		m_videoView.setAbove();
		}
        else {
        	SplDataTalk.traceStep(SplUserDefault.CURRENT_CHANNEL, 2);
        	SplUserDefault.movieFinishCallback();
        	if (m_adapter != null) {
        		m_adapter.movieFinish();
        	}
		}
        SplDataTalk.initDataTalking(this, "YOUR_TALKINGDATA_APP_ID", SplUserDefault.CURRENT_CHANNEL);
    }
    
    protected void onRestart() {
    	super.onRestart();
    	if (m_adapter != null) {
    		m_adapter.activityRestart();
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	try {
    		if (m_videoView != null) {
    			m_videoView.start();
    		}
    	} catch (Exception e) {
    	}
    	if (m_adapter != null) {
    		m_adapter.activityResume();
    	}
    }

    @Override
    public void onStart() {
        super.onStart();
        if (m_adapter != null) {
        	m_adapter.activityStart();
        }
    }
    
    @Override
	public void onPause() {
		super.onPause();
		try {
			if (m_videoView != null) {
				m_videoView.pause();
			}
		} catch (Exception e) {
		}
		if (m_adapter != null) {
			m_adapter.activityPause();
		}
	}
    
    @Override
	public void onStop() {
		super.onStop();
		if (m_adapter != null) {
			m_adapter.showPauseUI();
		}
	}
    
    public void onDestroy() {
		super.onDestroy();
		if (m_adapter != null) {
			m_adapter.activityDestroy();
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	if (m_loginResult != null) {
    		m_loginResult.onLogin(requestCode, resultCode, data);
    	}
    	else if (m_payResult != null) {
    		m_payResult.onPay(requestCode, resultCode, data);
    	}
		// super runs after the forwarding, whether or not a listener handled the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    public Cocos2dxGLSurfaceView onCreateView() {
    	// Kept in m_gameView so removeWebViewContent can return focus to it.
    	m_gameView = new LuaGLSurfaceView(this);
        return m_gameView;
    }
    
    protected ViewGroup getMyViewGroup() {
    	return m_viewGroup;
    }
    
    /**
     * Only attaching the container is posted to the UI thread. setShapeParams,
     * displayWebViewContent and the return run on the calling thread right away. The parent check
     * stops the container from being added twice when the call repeats.
     */
    public WebView loadWebViewContent(int x, int y, int width, int height, String content) {    	
    	this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (m_webViewHandler.getWebViewContainer().getParent()!=m_viewGroup) {
					m_viewGroup.addView(m_webViewHandler.getWebViewContainer());
				}
            }
        });
    	m_webViewHandler.setShapeParams(x, y, width, height, content);
    	m_webViewHandler.displayWebViewContent();
    	return m_webViewHandler.getWebView();
    }

    public void removeWebViewContent() {
    	m_webViewHandler.removeWebViewContent();
    	this.runOnUiThread(new Runnable() {
            @Override
            public void run() {            	
            	// Focus goes back to the game view before the container is detached.
            	m_gameView.requestFocusFromTouch();
            	m_gameView.setFocusable(true);
				if (m_webViewHandler.getWebViewContainer().getParent()==m_viewGroup) {
					m_viewGroup.removeView(m_webViewHandler.getWebViewContainer());
				}
            }
        });
    }
    
    public SplBaseAdapter getAdapter() {
    	return m_adapter;
    }
    
    public void keepScreenOn() {
    	this.runOnUiThread(new Runnable() {
            @Override
            public void run() {            	
            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void keepScreenOff() {
    	this.runOnUiThread(new Runnable() {
            @Override
            public void run() {            	
            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
	
	@Override
	public void onVideoClicked() {
		removeVideoView();
	}
	@Override
	public void onVideoFinished() {
		removeVideoView();
	}
	
	/**
	 * Shared end point for a clicked or finished video. Nulling m_videoView makes onResume and
	 * onPause skip it afterwards. The played flag is written synchronously with commit, and only
	 * when it was false at startup.
	 */
	public void removeVideoView() {
		SplDataTalk.traceStep(SplUserDefault.CURRENT_CHANNEL, 2);
		m_videoView.stop();
		m_viewGroup.removeView(m_videoView);
		m_videoView = null;
		SplUserDefault.movieFinishCallback();
		if (m_adapter != null) {
        	m_adapter.movieFinish();
        }
		if (!m_hasPlayed) {
			SharedPreferences sp = getSharedPreferences(SplConfig.SP_FILE_NAME,
					MODE_PRIVATE);
			sp.edit().putBoolean(PLAYED_KEY, true).commit();
		}
	}
	
	/**
	 * Adapter init runs before SplUserDefault.checkUpdate; with no adapter, only the update check
	 * runs.
	 */
	public void initSDK() {
		if (m_adapter != null) {
			m_adapter.init();
		}
		SplUserDefault.checkUpdate();
	}
}
