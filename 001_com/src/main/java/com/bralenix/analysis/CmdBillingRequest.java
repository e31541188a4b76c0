/*
 * Builds the request payloads for a billing flow in three forms: lists of Apache HttpClient
 * name-value pairs for form posting, hand-joined key=value strings separated by ampersands, and
 * one JSON object string. Each static method takes its fields as arguments and adds mandatory keys
 * unconditionally and optional keys only when non-null. Key order is fixed, and Aes comes last
 * wherever it appears. No state is shared between calls. The single-argument pair builders wrap
 * one prebuilt string under the key api. Failure handling differs by method: some print the stack
 * trace and return null, others rethrow as IllegalArgumentException.
 */
package com.bralenix.analysis;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdBillingRequest 
{  
    /**
     * Builds the check request as form pairs in the order pseudoIMSI, IMEI, AppID, AppChargeID,
     * testAppFlag, optional prepareID, optional IntFVer, then Aes. testAppFlag is turned into text
     * with String.valueOf, so 1 becomes "1". Any exception while building prints its stack trace
     * and yields null, so callers must check the result for null.
     */
    public static List<NameValuePair> checkRequest(String pseudoIMSI, String IMEI, String AppID, 
    		String AppChargeID, int testAppFlag, String prepareID, String IntFVer, String Aes)
    {  
        List<NameValuePair> httpParam = null;  
        NameValuePair pair;
        try 
        {  
            httpParam = new ArrayList<NameValuePair>();  
            pair = new BasicNameValuePair("pseudoIMSI", pseudoIMSI);
            httpParam.add(pair);
            
            pair = new BasicNameValuePair("IMEI", IMEI);  
            httpParam.add(pair);  
            
        	pair = new BasicNameValuePair("AppID", AppID);  
            httpParam.add(pair); 
            
            pair = new BasicNameValuePair("AppChargeID", AppChargeID);  
            httpParam.add(pair); 
            
        	pair = new BasicNameValuePair("testAppFlag", String.valueOf(testAppFlag));  
            httpParam.add(pair);
            
            // prepareID and IntFVer are left out entirely when null rather than sent empty. For
            // example, with both null the list holds six pairs.
            if(prepareID != null)
            {
            	pair = new BasicNameValuePair("prepareID", prepareID);  
                httpParam.add(pair); 
            }
            
            if(IntFVer != null)
            {
            	pair = new BasicNameValuePair("IntFVer", IntFVer);  
                httpParam.add(pair);
            }

            pair = new BasicNameValuePair("Aes", Aes);
            httpParam.add(pair);  
            
        } catch(Exception e) 
        	{  
	            e.printStackTrace();  
	            return null;  
            
        	}  
        	return httpParam;  
    }  
    
    /**
     * Wraps a prebuilt request body as the single pair api=posttext. Unlike the multi-field
     * overload, it reports failure by throwing IllegalArgumentException with the cause's message
     * instead of returning null.
     */
    public static List<NameValuePair> checkRequest(String posttext)
    {  
        List<NameValuePair> httpParam = null;  
        
        try 
        {  
            httpParam = new ArrayList<NameValuePair>();  
               
            httpParam.add(new BasicNameValuePair("api", posttext));  
          
        } catch(Exception e) 
        	{  
        		throw new IllegalArgumentException(e.getMessage());
        	}  
        	return httpParam;  
    }  
    
    //支付
    public static List<NameValuePair> payRequest(String apSecret,String pseudoIMSI, String IMEI, String appID, 
    		String packageName, String AppChargeID, String transactionID, String validCode, String validpayPass, 
    		String IntFVer, String Aes)
    {  
        // Builds the pay request pairs with apSecret first and Aes last. The key names here are
        // appID and appChargeID, unlike the AppID and AppChargeID keys used by checkRequest. Any
        // exception prints its stack trace and returns null.
        List<NameValuePair> httpParam = null;  
        NameValuePair pair;
        try 
        {  
            httpParam = new ArrayList<NameValuePair>();  
            pair = new BasicNameValuePair("apSecret", apSecret);  
            httpParam.add(pair);  
            pair = new BasicNameValuePair("pseudoIMSI", pseudoIMSI);
            httpParam.add(pair);
            
            pair = new BasicNameValuePair("IMEI", IMEI);  
            httpParam.add(pair);  
            
        	pair = new BasicNameValuePair("appID", appID);  
            httpParam.add(pair); 
            
            pair = new BasicNameValuePair("packageName", packageName);  
            httpParam.add(pair); 
            
            pair = new BasicNameValuePair("appChargeID", AppChargeID);  
            httpParam.add(pair);
            
        	pair = new BasicNameValuePair("transactionID", transactionID);  
            httpParam.add(pair);
            
        	pair = new BasicNameValuePair("validCode", validCode);
            httpParam.add(pair);
            
            // Only validpayPass and IntFVer are optional. The other nine fields are added whether
            // or not their values are null.
            if(validpayPass != null)
            {
            	pair = new BasicNameValuePair("validpayPass", validpayPass);
                httpParam.add(pair);
            }
            
            if(IntFVer != null)
            {
            	pair = new BasicNameValuePair("IntFVer", IntFVer);  
                httpParam.add(pair);
            }

            pair = new BasicNameValuePair("Aes", Aes);
            httpParam.add(pair);  
            
        } catch(Exception e) 
        	{  
	            e.printStackTrace();  
	            return null;  
            
        	}  
        	return httpParam;  
    }  
    
    /**
     * Same api wrapper as the single-argument checkRequest, and it also throws
     * IllegalArgumentException on failure.
     */
    public static List<NameValuePair> payRequest(String api)
    {  
        List<NameValuePair> httpParam = null;  
        
        try 
        {  
            httpParam = new ArrayList<NameValuePair>();  
               
            httpParam.add(new BasicNameValuePair("api", api));  
          
        } catch(Exception e) 
        	{  
        		throw new IllegalArgumentException(e.getMessage());
        	}  
        	return httpParam;  
    }  
    
    //身份请求
    public static String identifyRequest(String transId, String mobile, String imsi, String appChargeID,String orderSn, 
    		String appId, String timeStamp,String clientType, String interFVersion, String sig) {
		
    	// Stays null, and is returned as null, unless at least one of mobile or imsi is given.
    	String posttext = null;  
    	
    	try {
    		// Joins key=value pairs with ampersands and ends with sig, so there is no trailing
    		// ampersand. With transId T1, mobile M, imsi null, clientType null and interFVersion
    		// 2, the result is
    		// transId=T1&mobile=M&appChargeID=..&orderSn=..&appId=..&timeStamp=..&interFVersion=2&sig=...
    		if(mobile != null || imsi != null){
    			posttext = "transId=" + transId + "&";
    			if(mobile != null){
    				posttext += "mobile=" + mobile + "&";
    			}
    			if(imsi != null){
    				posttext += "imsi=" + imsi + "&";
    			}
    			posttext += "appChargeID=" + appChargeID + "&"
    					+ "orderSn=" + orderSn + "&"
    					+ "appId=" + appId + "&"
    					+ "timeStamp=" + timeStamp + "&";
    			if(clientType != null){
    				posttext += "clientType=" + clientType + "&";
    			}
    			if(interFVersion != null){
    				posttext += "interFVersion=" + interFVersion + "&";
    			}
    			posttext += "sig=" + sig;
    		}
            
        	} catch(Exception e) 
		{  
            e.printStackTrace();  
        	}  
    	  return posttext;  
    	}  
     
   
       
    //计费流程中的准备请求
    public static String request1(String apSecret, String pseudoIMSI, String IMEI, String Appid, 
    							String AppChargeID, int testAppFlag, String prepareID, String IntFVer, String Aes) {
		// Builds the prepare-step request as a JSON object string and returns null on
		// JSONException. org.json's put removes the key when the value is null, so a null IntFVer
		// or Aes is left out of the output even though both are put unconditionally. testAppFlag
		// is put as an int, so it serializes as a JSON number rather than a quoted string.
		JSONObject joJsonObject = new JSONObject();  
		
		try {
			joJsonObject.put("apSecret", apSecret);  
			joJsonObject.put("pseudoIMSI", pseudoIMSI);  
			joJsonObject.put("IMEI", IMEI);
			joJsonObject.put("AppID", Appid);
			joJsonObject.put("AppChargeID", AppChargeID);
			joJsonObject.put("testAppFlag", testAppFlag);
			if(prepareID != null){
				joJsonObject.put("prepareID", prepareID);
			}
			joJsonObject.put("IntFVer", IntFVer);
			joJsonObject.put("Aes", Aes);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return joJsonObject.toString();  
	}  

  public static String analysisRequest(String pseudoIMSI, String IMEI, String AppID, String AppChargeID,
  										int testAppFlag, String IntFVer, String timeStamp, String sign,
  										String prepareID, String Aes){
		try {	
			// Mandatory fields come first, and testAppFlag becomes its decimal text. Each optional
			// field appends key=value& only when non-null, so the string always ends with Aes=.
			// With only sign null, the tail reads
			// testAppFlag=0&IntFVer=V&timeStamp=T&prepareID=P&Aes=K.
			String posttext = "pseudoIMSI=" + pseudoIMSI + "&"
							+ "IMEI=" + IMEI + "&"
							+ "AppID=" + AppID + "&"
							+ "AppChargeID=" + AppChargeID + "&"
							+ "testAppFlag=" + testAppFlag + "&";
			if(IntFVer != null){
				posttext += "IntFVer=" + IntFVer + "&";
			}
			if(timeStamp != null){
				posttext += "timeStamp=" + timeStamp + "&";
			}
			if(sign != null){
				posttext += "sign=" + sign + "&";
			}
			if(prepareID != null){
				posttext += "prepareID=" + prepareID + "&";
			}
			posttext += "Aes=" + Aes;
			return posttext;
		} catch (Exception e) {
			throw new IllegalArgumentException("analysisRequest error");
		}
	}
	
	public static String analysisGetCodeRequest(String phoneNum,String transID,
													int clientType,String Sig) {
		try {
			// All four fields are always present, in the fixed order sendMobile, transactionID,
			// clientType, sig. phoneNum is sent under the key sendMobile, and clientType is
			// written as its decimal text.
			String posttext = "sendMobile=" + phoneNum + "&"
							+ "transactionID=" + transID + "&"
							+ "clientType=" + clientType + "&"
							+ "sig=" + Sig;
			return posttext;
		} catch (Exception e) {
			throw new IllegalArgumentException("analysisRequest error");
		}
	}
	
	public static String analysispayRequest(String apSecret, String pseudoIMSI,
											String IMEI, String appID,
											String packageName, String AppChargeID,
											String transactionID, String validCode, 
											String validpayPass, String IntFVer, 
											String requestId,String notifyUrl,
											String reservedInfo,String Aes){
		try {
			// Same field order as payRequest but as one string, with three more optional fields
			// (requestId, notifyUrl, reservedInfo) between IntFVer and Aes. Values are inserted
			// verbatim with no URL encoding, and a null mandatory value appears as the text null.
			String posttext = "apSecret=" + apSecret + "&"
							+ "pseudoIMSI=" + pseudoIMSI + "&"
							+ "IMEI=" + IMEI + "&"
							+ "appID=" + appID + "&"
							+ "packageName=" + packageName + "&"
							+ "appChargeID=" + AppChargeID + "&"
							+ "transactionID=" + transactionID + "&"
							+ "validCode=" + validCode + "&";
			if(validpayPass != null){
				posttext += "validpayPass=" + validpayPass + "&"; 
			}
			if(IntFVer != null){
				posttext += "IntFVer=" + IntFVer + "&";
			}
			if(requestId != null){
				posttext += "requestId=" + requestId + "&";
			}
			if(notifyUrl != null){
				posttext += "notifyUrl=" + notifyUrl + "&";
			}
			if(reservedInfo != null){
				posttext += "reservedInfo=" + reservedInfo + "&";
			}
			posttext += "Aes=" + Aes;
			return posttext;
		} catch (Exception e) {
			throw new IllegalArgumentException("analysispayRequest error");
		}
	}

}
