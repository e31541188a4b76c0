/*
 * Lists the calls each channel adapter must answer: account actions, payment, activity lifecycle
 * hooks, quit UI and per-channel extras. SplBaseAdapter implements it abstractly, and
 * SplCardAndroid drives the lifecycle calls.
 */
package com.im82.famoushero;

public interface SplChannelInterface {
	public boolean hasLoginInterface();
	
	// 开始初始化流程
	public void init();

	// 账号系统
	public void login();
	public void switchAccount();
	public void manageAccount();
	// 注册新账号的接口
	public void register();
	
	// 防沉迷相关
	public void antiAddiction(String userId, String token);
	
	// 计费相关
	public void requestPayment(String userId, String productId,
			String productName, String price, int serverId, int role, int balance);

	
	// Activity 相关
	public void activityResume();
	public void activityStart();
	public void activityPause();
	public void activityDestroy();
	
	// 回到游戏
	public void showPauseUI();
	
	// 退出UI
	public boolean buildQuitUI();
	
	// 各个平台的特殊接口
	public void gotoBBS(int x);
	public void showFeedbackWindow();

	/**
	 * SplCardAndroid calls this once the intro video ends, or at startup where no video is shown.
	 */
	public void movieFinish();

	public void destroy();
}
