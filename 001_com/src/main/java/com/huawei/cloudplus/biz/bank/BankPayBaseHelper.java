/*
 * Bank-card payment helper built on BaseHelper. Its sign-check callbacks do nothing, and its
 * report callbacks only log. showBankPage works out the isLogin and isBindCard flags from
 * initParams, and toStartBankPay sends them along with the payment values as extras to the next
 * screen. The target is BankPayActivity for the small dialog (started for result 700),
 * BankCardInfoUI when a card number is already set, and BankInputCardNumUI otherwise.
 * mergeToInitParams adds locally stored accounts to the shared bind map while holding the
 * initParams lock.
 */
package com.huawei.cloudplus.biz.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.huawei.cloudplus.biz.bank.bankUi.BankCardInfoUI;
import com.huawei.cloudplus.biz.bank.bankUi.BankInputCardNumUI;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankPayBaseHelper  extends BaseHelper {
	private static final String TAG = BankPayBaseHelper.class.getName();

    /**
     * Set only by showBankPage or setLogin, and sent to the next screen as the "isLogin" extra.
     */
    private boolean isLogin = false;
    //是否绑定账号的标志
    private boolean isBindCard = false;
	private Activity activity = null;
	private Future futureOne;
	private Future futureTwo;
	private ExecutorService pool;
	private String payResult = "success";
	private InitParams initParams;
	
	public BankPayBaseHelper(Activity activity,InitParams initParams) {
		super(initParams);
		this.activity = activity;
		this.initParams = initParams;
	}	
	
	@Override
	public void paySignCheck() {
		
	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		
	}
	
	/**
	 * Finds the entry through Util.getAccountBindCardListbyId. True only when an entry is found
	 * and its flag is "1".
	 */
	private boolean isBindAccount(String accountId){
		boolean isBind = false ;
		HashMap<String, AccountBindCardList> hashMap = initParams.getAccountBindMap();
		AccountBindCardList list = Util.getAccountBindCardListbyId(accountId,hashMap);
		if(list != null){
			if("1".equals(list.getBindFlag())){
				isBind = true ;
			}
		}
		return isBind ;
	}
	
	/**
	 * A null or empty array returns without touching the shared map.
	 */
	public void mergeToInitParams(JSONArray jsonArray){
		if(Util.isNull(jsonArray) || jsonArray.length() == 0){
			return ;
		}
		synchronized (initParams) {
			try {
				HashMap<String, AccountBindCardList> hash = initParams.getAccountBindMap();
				if(Util.isNull(hash)){
					hash = new HashMap<String, AccountBindCardList>() ;
				} 
				HashMap<String, AccountBindCardList> hash2 = new HashMap<String, AccountBindCardList>() ;
				// set is a live view of hash, but new entries collect in hash2 and are added only
				// after the loop. The check therefore sees only names present before this call. A
				// name repeated in the array keeps its last occurrence.
				Set<String> set = hash.keySet() ;
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String userName = jsonObj.getString("account_username");
					String userId = jsonObj.getString("account_userid");
					String bindFlag = jsonObj.getString("HWACCOUNT_ACCOUNT_bindFlag");
					// A missing or non-numeric login time leaves 0. Missing name, id or flag
					// fields throw to the outer catch before putAll, so nothing from the array is
					// merged.
					long loginTime = 0 ;
					Util.logDetaile(TAG, "login time 1=" + loginTime);
					try{
						loginTime = jsonObj.getLong("HWACCOUNT_ACCOUNT_loginTime");
						Util.logDetaile(TAG, "login time 2=" + loginTime);
					} catch (JSONException e){
						Util.logDetaile(TAG, "login time 3=" + loginTime);
						e.printStackTrace();
					}
					Util.logDetaile(TAG, "login time 4=" + loginTime);
					if(!set.contains(userName)){
						AccountBindCardList list = new AccountBindCardList();
						// A null or empty flag is stored as "0".
						if(Util.isNotNullorEmpty(bindFlag)){
							list.setBindFlag(bindFlag);
						} else {
							list.setBindFlag("0");
						}
						list.setClientAcc(userName);
						list.setClientID(userId);
						list.setLoginTime(loginTime);
						hash2.put(userName,list);
					}
				}
				hash.putAll(hash2);
				initParams.setAccountBindMap(hash);
				Util.logDetaile(TAG, "本地加载之后所有  hashMap " + hash.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void payResultReport(Message msg) {
		Util.logDetaile(TAG, " payResultReport ");
	}

	@Override
	public void payResultReportFail(Message msg) {
		Util.logDetaile(TAG, " payResultReportFail ");
	}

	@Override
	public void payResultReportSuccess(Message msg) {
		Util.logDetaile(TAG, " payResultReportSuccess ");
	}

    /**
     * isLogin becomes true whenever an AccountInfo exists. isBindCard is only ever set to true
     * here, never reset, before the full card-input flow starts.
     */
    public void showBankPage(){
    	if (initParams.getAccountInfo() != null) {
			this.isLogin = true;
			if (isBindAccount(initParams.getAccountInfo().getAccountId())) {
				this.isBindCard = true;
			}
		}
		toStartBankPay(false);
    }

	public void toStartBankPay(boolean small) {
		// The small flow sets a blank layout as the content of the calling activity before
		// launching the dialog activity.
		if (small) {
			LinearLayout background = new LinearLayout(activity);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			activity.setContentView(background);
		}
		Util.logDetaile(TAG, "isLogin " + isLogin + " info " + initParams.getAccountInfo());
		initParams.temp.getDialogHelper().closeD();
		Intent intent = new Intent();
		intent.putExtra("extReserved", initParams.getExtReserved());
		intent.putExtra("showSmall", small);
		if (small) {
			intent.setClass(activity, BankPayActivity.class);
		} else {
			intent.setClass(activity, BankInputCardNumUI.class);
			// A card number already in the caller's entity skips number entry. It opens
			// BankCardInfoUI with "cardNum" and "bankName".
			BankPayEntity bankPayEntity = (BankPayEntity) activity.getIntent().getSerializableExtra("huaweipay_bank_pay_entity");
			Util.logDetaile(TAG, "bankPayEntity "+bankPayEntity);
			if (bankPayEntity != null) {
				String cardNumber = bankPayEntity.getCreditCardNumber();
				Util.logDetaile(TAG, "cardNumber "+cardNumber);
				if (!TextUtils.isEmpty(cardNumber)) {
					intent.putExtra("cardNum", cardNumber);
					intent.putExtra("bankName", bankPayEntity.getBankName());
					intent.setClass(activity, BankCardInfoUI.class);
				}
			}

		}
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("isBindCard", isBindCard);
		intent.putExtra("prepage", initParams.currentPage);
		intent.putExtra("packageName", initParams.getPackageName());
		intent.putExtra("canChangeAccount", initParams.isCanChangeAccount());
		intent.putExtra("accountBindMap", initParams.getAccountBindMap());
		intent.putExtra("accountInfo", initParams.getAccountInfo());
		intent.putExtra("notifyUrl", initParams.getNotifyUrl());
		intent.putExtra("userID", initParams.getUserID());
		intent.putExtra("applicationID", initParams.getApplicationID());
		intent.putExtra("payEvent", initParams.temp.payEvent);
		intent.putExtra("userName", initParams.getUserName());
		intent.putExtra("requestId", initParams.getRequestId());
		intent.putExtra("productName", initParams.getProductName());
		intent.putExtra("productDesc", initParams.getProductDesc());
		intent.putExtra("serviceCatalog", initParams.getServiceCatalog());
		intent.putExtra("huaweipay_bank_pay_entity", activity.getIntent().getSerializableExtra("huaweipay_bank_pay_entity"));
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("environment", initParams.getEnvironment());
		intent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		intent.putExtra("CallingPid", initParams.temp.getPid());
		intent.putExtra("sdkChannel", initParams.getSdkChannel());
		intent.putExtra("sysinfor", initParams.systemInfo);
		// Request code 700 lets the caller recognise BankPayActivity's result, such as the
		// returnCode 30000 cancellation report.
		if (small) {
			activity.startActivityForResult(intent, 700);
		} else {
			activity.startActivity(intent);
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isBindCard() {
		return isBindCard;
	}

	public void setBindCard(boolean isBindCard) {
		this.isBindCard = isBindCard;
	}
}
