/*
 * Parses the server's list of client accounts, each with a bind flag and encrypted cards, and
 * merges it into the account-bind map shared on InitParams. Account names and card strings are
 * decrypted with the SDK key held in initParams.temp. analysisBindData hands the parsed list to
 * getClientList. For each account that has cards, getClientList calls updateBindAccount, which
 * sets the flag to "1" in the database and in the in-memory map. saveAccountInfo stores one
 * account locally and passes it to BankPayBaseHelper.mergeToInitParams. Every change to the shared
 * map is made while holding the initParams lock.
 */
package com.huawei.cloudplus.biz.bank;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.db.AccountBindInfo;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBankUtil {
	private static String TAG = AccountBankUtil.class.getName() ;
	private Context context;
	private InitParams initParams;
	
	public AccountBankUtil(Context context,InitParams initParams) {
		this.context = context ;
		this.initParams =  initParams ;
	}

	/**
	 * msg.obj must be non-null, because its toString() is used as the JSON text.
	 */
	public boolean analysisBindData(Message msg, boolean isBindCard, boolean isLogin) {
		return analysisBindData(msg.obj.toString(), isBindCard, isLogin);
	}

	/**
	 * Returns the incoming isBindCard unchanged unless returnCode is "0" and count is above zero.
	 * For example, {"returnCode":"1"} returns whatever value was passed in. A JSONException is
	 * logged and also leaves the incoming value.
	 */
	public boolean analysisBindData(String messageStr, boolean isBindCard, boolean isLogin) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(messageStr);
			String returnCode = jsonObject.getString("returnCode");
			if ("0".equals(returnCode)) {
				int count = jsonObject.getInt("count");
				if (count > 0) {
					JSONArray clientList = jsonObject.getJSONArray("clientList");
					isBindCard = getClientList(clientList, isBindCard, isLogin);
				}
			}
		} catch (JSONException e) {
			Util.loge(TAG, "getClientList Exception");
			e.printStackTrace();
		}
		return isBindCard;
	}
	
	/**
	 * Builds a map keyed by the decrypted account name, so if two entries share a name, the later
	 * one wins. When isLogin is true, the result is recomputed from the merged map. It is true
	 * only if the entry whose client ID equals the current account id has flag "1", and false if
	 * no entry matches.
	 */
	public boolean getClientList(JSONArray clientList, boolean isBindCard, boolean isLogin) throws JSONException {
		HashMap<String, AccountBindCardList> hashMap = new HashMap<String, AccountBindCardList>();
		int bindNum = 0 ;
		AccountInfo accountInfo = new AccountInfo();
		for (int i = 0; i < clientList.length(); i++) {
			String clientID = ((JSONObject) clientList.opt(i)).getString("clientID");
			String clientAcc = ((JSONObject) clientList.opt(i)).getString("clientAcc");
			if(clientAcc != null) {
				String bindFlag = ((JSONObject) clientList.opt(i)).getString("bindFlag");
				// The decrypted account name, not the encrypted text, becomes the map key and the
				// stored name.
				clientAcc = Util.getStringDecryptSdkAES(initParams.temp.getHuaweiSDKKey(), clientAcc);

				JSONArray cardList = ((JSONObject) clientList.opt(i)).getJSONArray("cardList");
				if ("1".equals(bindFlag)) {
					isBindCard = true;
					// Only the first bound account fills accountInfo. For example, with flags
					// "0","1","1", the second entry is used.
					if(bindNum == 0) {
						accountInfo.setAccountName(clientAcc);
						accountInfo.setAccountId(clientID);
					}
					bindNum++;
				}
				
				AccountBindCardList accountBindCardList = new AccountBindCardList();
				accountBindCardList.setBindFlag(bindFlag);
				accountBindCardList.setClientAcc(clientAcc);
				accountBindCardList.setClientID(clientID);
				// This runs before the new map is merged, so it flips flags only on entries
				// already in the shared map and in the database. The entry built here keeps the
				// server's bindFlag.
				if (cardList != null && cardList.length() >0) {
					updateBindAccount(clientID);
				}
				accountBindCardList.setCardList(getCardList(cardList));
				hashMap.put(clientAcc, accountBindCardList);
			}
		}
		// The first bound account becomes the current account only when the caller is not logged
		// in.
		if(!isLogin && isBindCard){
			initParams.setAccountInfo(accountInfo);
		}
		Util.logDetaile(TAG, "isLogin:" + isLogin + " isBindCard:" + isBindCard + " 服务器返回的   hashMap " + hashMap);
		if (hashMap.size() > 0) {
			// Uses the same lock as updateBindAccount and BankPayBaseHelper.mergeToInitParams.
			synchronized (initParams) {
				HashMap<String, AccountBindCardList> accountBindList = initParams.getAccountBindMap();
				if(accountBindList == null) {
					// With no existing map, the fresh map becomes the shared one. Otherwise server
					// entries replace local ones with the same account name.
					accountBindList = hashMap;
				} else {
					accountBindList.putAll(hashMap);
				}
				if(isLogin){
					AccountInfo accountInfo1 = initParams.getAccountInfo();
					String accountId;
					// Prefers the id in AccountInfo and falls back to initParams.getAccountId().
					if(accountInfo1 != null) {
						accountId = accountInfo1.getAccountId();
					} else {
						accountId = initParams.getAccountId(); 
					}
					boolean currentBind = false ;
					// Stops at the first matching client ID. HashMap order is unspecified, so if
					// two names share an ID, which one decides the result is not fixed.
					for (Map.Entry<String, AccountBindCardList> entry : accountBindList.entrySet()) {
						AccountBindCardList list = entry.getValue();
						if (list.getClientID().equals(accountId)) {
							currentBind = true ;
							if(list.getBindFlag().equals("1")) {
								Util.loge(TAG, "1");
								isBindCard = true;
							} else {
								Util.loge(TAG, "2");
								isBindCard = false;
							}	
							break;
						}
					}
					if(!currentBind) {
						Util.loge(TAG, "3");
						isBindCard = false;
					}
				} 
				initParams.setAccountBindMap(accountBindList);
			}
		}
		return isBindCard;
	}

	/**
	 * Each array element is a string decrypted into one BankPayEntity. An array that Util.isNull
	 * rejects yields an empty list.
	 */
	private ArrayList<BankPayEntity> getCardList(JSONArray cardList) throws JSONException {
		ArrayList<BankPayEntity> list = new ArrayList<BankPayEntity>();
		if (!Util.isNull(cardList)) {
			for (int i = 0; i < cardList.length(); i++) {
				BankPayEntity BankPayEntity = Util.getBankPayEntityCrediCardInfoDecryptAES(initParams.temp.getHuaweiSDKKey(), cardList.getString(i), context);
				list.add(BankPayEntity);
			}
		}
		return list;
	}
	
	/**
	 * True only when some non-null entry has this client ID and flag "1". A null map gives false.
	 */
	private boolean judgeAccountBindById(String userId){
		boolean isbindFlag = false ;
		HashMap<String, AccountBindCardList> accountBindList = initParams.getAccountBindMap();
		if(accountBindList != null) {
			for (Map.Entry<String, AccountBindCardList> entry : accountBindList.entrySet()) {
				AccountBindCardList value = entry.getValue();
				if(value != null && value.getClientID().equals(userId) && value.getBindFlag().equals("1")) {
					 isbindFlag = true ;
					 break ;
				}
			}
		}
		return isbindFlag ;
	}
	
	/**
	 * 保存账户绑定信息到数据库，并合并到 initParams 的账户列表中
	 * @throws JSONException 
	 */
	public void saveAccountInfo(String userName, String userID) throws JSONException {
		AccountBindInfo accountBindInfo = new AccountBindInfo();
		accountBindInfo.setClientAcc(userName);
		accountBindInfo.setClientID(userID);
		// The flag comes from the in-memory map, so that map must already be loaded, or a bound
		// account is saved as "0".
		boolean isbindFlag = judgeAccountBindById(userID);
		String bindFlag ;
		if(isbindFlag) {
			bindFlag = "1" ;
		} else{
			bindFlag = "0" ;
		}
		accountBindInfo.setBindFlag(bindFlag);
		DBManager dbManager = DBManager.getInstance(context);
		// Looks up by account name: inserts when absent, otherwise updates the flag.
		AccountBindInfo acc = dbManager.queryAccountBindInfoByClientAcc(userName);
		if (Util.isNull(acc)) {
			dbManager.addOne(accountBindInfo);
		} else {
			dbManager.updateBindFlag(accountBindInfo);
		}
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("account_userid", userID);
		jsonObject.put("account_username", userName);
		jsonObject.put("HWACCOUNT_ACCOUNT_bindFlag", bindFlag);
		// The login time is the current time in milliseconds, which mergeToInitParams stores on
		// the entry.
		jsonObject.put("HWACCOUNT_ACCOUNT_loginTime", System.currentTimeMillis());
		jsonArray.put(jsonObject);
		Util.logDetaile(TAG, "jsonArray " + jsonArray.toString());
		// context must be an Activity because it is cast here. mergeToInitParams adds the entry
		// only if its name is not already in the map, so an existing entry keeps its flag and
		// login time.
		BankPayBaseHelper bpb = new BankPayBaseHelper((Activity) context, initParams);
		bpb.mergeToInitParams(jsonArray);
	}
	
	/**
	 * The database row is updated by client ID with flag "1". Matching in-memory entries are
	 * changed in place.
	 */
	public void updateBindAccount(String accountId) throws JSONException{
		DBManager dbManager = DBManager.getInstance(context);
		AccountBindInfo accountBindInfo = new AccountBindInfo();
		accountBindInfo.setBindFlag("1");
		accountBindInfo.setClientID(accountId);
		dbManager.updateBindFlag(accountBindInfo);
		Util.logDetaile(TAG , "更新 " + accountBindInfo.toString());
		synchronized (initParams) {
			/**
			 * 更新内存中的accountBindList 
			 */
			HashMap<String, AccountBindCardList> accountBindList = initParams.getAccountBindMap();
			// When no map exists yet, only the database is changed.
			if(accountBindList != null) {
				for (Map.Entry<String, AccountBindCardList> entry : accountBindList.entrySet()) {
					AccountBindCardList value = entry.getValue();
					if(value != null && value.getClientID().equals(accountId)) {
						 value.setBindFlag("1");
					}
				}
				initParams.setAccountBindMap(accountBindList);
			}
		}
	}
	
}
