/*
 * Builds background request threads for card-bin data, system info, wallet balance and bound-card
 * info. Each method fills a PayEntity with a service name, the environment and request fields
 * taken from the shared InitParams. It then wraps the entity and an IServerCallback in a
 * TradeServerThread and returns it unstarted, so the caller must call start(). Results are handled
 * inside the callbacks on the worker thread, which write marker files, update the account in
 * InitParams or fill a caller-supplied ServerResponse.
 */
package com.huawei.cloudplus.common.server;

import android.content.Context;

import com.huawei.cloudplus.biz.bank.AccountBankUtil;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ServerResponse;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadCreater {
	/**
	 * Supplies the environment and account data for every request and receives the balance written
	 * by getHwPurseMoney, which locks it while writing.
	 */
	private InitParams initParams;
	private static String TAG = ThreadCreater.class.getSimpleName();
	private Context context;
	public ThreadCreater(Context context, InitParams initParams) {
		this.initParams = initParams;
		this.context = context;
	}

	
	
	/**
	 * The file is where fetched card-bin data is parsed into or where bundled data is copied;
	 * either way the creditcardbin_download marker ends as DONE when data is in place, or EMPTY
	 * when neither source worked.
	 */
	public Thread getCreditcardbin(final File file){
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("queryOtherinfo");
		entity.setResource("creditcardbin");
		entity.setLangType(Util.getLanguageValue());
		entity.setEnvironment(initParams.getEnvironment());
		Thread binThread = new TradeServerThread(entity, null,
				new IServerCallback() {
					@Override
					public boolean onSucess(String result) {
						Util.logDetaile(TAG, "onSuccess result " + result);
						DealServierJson dealServierJson = new DealServierJson(null, null);
						// Only a successful parse also stamps query_creditcardbin_time; the
						// fallback paths do not write that key.
						if (dealServierJson.dealCreditcardbin(result, file)) {
							FileUtil.writeFile(context, "creditcardbin_download","DONE");
							FileUtil.writeFile(context, "query_creditcardbin_time", System.currentTimeMillis());
						} else {
							// fall back to the bundled card bin data
							if(FileUtil.setOriginalCardBin(context, file)){
								FileUtil.writeFile(context, "creditcardbin_download",
										"DONE");
							}else{
								FileUtil.writeFile(context, "creditcardbin_download",
										"EMPTY");
							}
						}
						// Returning true marks the result as handled, so TradeServerThread posts
						// no Handler message; none is set here in any case.
						return true;
					}

					@Override
					public boolean onError(String result) {
						Util.logDetaile(TAG, "onError");
						// A network or exception failure goes straight to the bundled data, the
						// same as a failed server parse.
						if(FileUtil.setOriginalCardBin(context, file)){
							FileUtil.writeFile(context, "creditcardbin_download",
									"DONE");
						}else{
						FileUtil.writeFile(context, "creditcardbin_download",
								"EMPTY");
						}
						return true;
					}
				});
		return binThread;
	}
	public Thread getSystemInfo(){
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("queryOtherinfo");
		entity.setDicName("sysinfor");
		entity.setLangType(Util.getLanguageValue());
		entity.setEnvironment(initParams.getEnvironment());
		Thread binThread = new TradeServerThread(entity, null,
				new IServerCallback() {
					@Override
					public boolean onSucess(String result) {
						DealServierJson dealServierJson = new DealServierJson(context, initParams);
						// DealServierJson stores the parsed info using context and initParams; a
						// failure is only logged and changes nothing here.
						dealServierJson.initSystemInfo(result,true);
						return true;
					}

					@Override
					public boolean onError(String result) {
						Util.logDetaile(TAG, " result " + result);
						return true;
					}
				});
		return binThread;
	}

	/**
	 * response may be null; when given, its message becomes YES once the balance is applied or set
	 * to zero, and ERROR on any other returnCode or malformed JSON. A transport failure reaches
	 * onError, which leaves message unchanged.
	 */
	public Thread getHwPurseMoney(final ServerResponse response) {
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("huawei.trade.service.balanceInquiry");
		entity.setNsp_svc("huawei.trade.service.balanceInquiry");
		entity.setAccess_token(initParams.getAccountInfo().getAccessToken());
		entity.setEnvironment(initParams.getEnvironment());
		entity.setUserID("000000000000000000");
		entity.setAccountId(initParams.getAccountInfo().getAccountId());
		entity.setStartTime(Util.getFormatTime(null));
		entity.setEndTime(Util.getFormatTime(null));
		entity.setPageNo(1);
		entity.setPageSize(1);
		entity.setTime(Util.creatTime());
		entity.setLangType(Util.getLanguageValue());
		Thread updatePurseMoney = new TradeServerThread(entity, null,
				new IServerCallback() {
					@Override
					public boolean onSucess(String result) {
						Util.logDetaile(TAG, "查询余额成功");
						try {
							JSONObject json = new JSONObject(result);
							// 解析json
							String mReturnCode = json.getString("returnCode");
							if ("0".equals(mReturnCode)) {
								// 交易成功
								long total = json.getLong("total");
								// The lock stops other code that synchronizes on initParams from
								// seeing the account half-updated while this worker thread writes
								// the balance.
								synchronized (initParams) {
									// A total of 0 or less stores a zero balance rather than
									// leaving an older value in the account.
									if (total > 0) {
										Util.isEnoughBalance(json, initParams);
										if(response!=null){
											response.message = "YES";
										}
									} else {
										initParams.getAccountInfo().setBalance(0L);
										if(response!=null){
											response.message = "YES";
										}
									}
								}
								Util.logDetaile(TAG, "查询余额成功 .getAccountInfo() " + initParams.getAccountInfo());
							} else if ("-123456789".equals(mReturnCode)) {
								// 网关错误
								if(response!=null){response.message = "ERROR";}
								Util.logDetaile(TAG, "网关出错 ");
							} else {
								if(response!=null){response.message = "ERROR";}
								Util.logDetaile(TAG, "交易服务器出错");
							}
						} catch (JSONException e) {
							if(response!=null){response.message = "ERROR";}
							e.printStackTrace();
						}
						return true;
					}

					@Override
					public boolean onError(String result) {
						Util.logDetaile(TAG, "查询余额失败");
						return true;
					}
				});
		return updatePurseMoney;
	}
	
	/**
	 * This request passes the SDK key from initParams.temp to the thread, while the other requests
	 * here pass a null key.
	 */
	public Thread getBindCardInfo() {
		String time = Util.creatTime();
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("accountinfo");
		entity.setEnvironment(initParams.getEnvironment());
		entity.setAccountId(initParams.getAccountInfo().getAccountId());
		entity.setTime(time);
		entity.setUserID(initParams.getUserID());
		Thread bindCardThread = new TradeServerThread(entity,
				initParams.temp.getHuaweiSDKKey(), new IServerCallback() {

					@Override
					public boolean onSucess(String result) {
						AccountBankUtil account = new AccountBankUtil(context, initParams);
						account.analysisBindData(result, false, true);
						// Returning false asks TradeServerThread to forward the result to its
						// Handler, but this constructor leaves the Handler null, so nothing more
						// happens after analysisBindData.
						return false;
					}

					@Override
					public boolean onError(String result) {
						return false;
					}

				});
		return bindCardThread;
	}
}
