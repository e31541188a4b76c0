/*
 * Static helpers for a payment client, with no instance state. The groups are: string and JSON
 * parsing; building form bodies and the sorted key=value strings used for signing; device, SIM,
 * network and installed-package queries through Android system services; bitmap, drawable and
 * selector builders; AES wrappers plus packing and unpacking of pipe-separated card fields; and
 * copying server JSON into InitParams. The AES helpers derive their key through getAESKey, which
 * keeps the first 16 characters of the supplied key source. The shared mutable state is the three
 * static logging flags, false until their setters run, which gate every loge, logDetaile and
 * logSimplee call.
 */
package com.huawei.cloudplus.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.adapter.PayListAdapter;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayLimits;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.constant.ImagesName;
import com.huawei.cloudplus.common.crypto.AES;
import com.huawei.cloudplus.common.crypto.Md5Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Tag used by every log call in this class; it holds the fully qualified class name.
     */
    private static String TAG = Util.class.getName();
    /**
     * Process-wide switch read by both loge overloads; stays false until setShowLog(true) is
     * called.
     */
    private static boolean showLog = false;
    /**
     * Gates both logDetaile overloads. Those calls print values such as the subscriber id in
     * isTelecomSim and network info, so it stays false unless setShowDetailInfo turns it on.
     */
    private static boolean showDetailInfo = false;
    /**
     * Gates logSimplee; changed only through setShowSimpleInfo.
     */
    private static boolean showSimpleInfo = false;
    
    public static final int OK = 1;// 执行成功
    public static final int ERROR = 2;// 执行失败
    public static final int Canceled = 3;// 执行取消
    public static final int ProCanceled = 4;// 流程取消
    public static final int AliPay = 4;    
    public static final String ENCODE = "UTF-8"; //编码
    
    public static final int HuaweiPay = 0;    
    public static final int MobileCard = 1;    // 已开通的移动卡类型
    public static final int GameCard = 2;    // 已开通的游戏卡类型
    public static final int YeePay = 3;
    
    public static final int developUserThreadOK = 5;//开发者用户激活线程执行成功
    public static final int developUserThreadError = 6;// 开发者用户激活线程执行失败
    public static final int paySignThreadOK = 7;// 开发者获取签名数据线程执行成功
    public static final int paySignThreadError = 8;// 开发者获取签名数据线程执行错误
    public static final int Check = 9;//启动查询页面
    public static final int afterLogin = 10;//登录后执行的操作
    public static final int CHECKERROR =11;//开发者验签失败
    public static final int paySignCheck = 12;// 开发者获取签名并验签
    public static final int IsOrNotLogin = 13;
    public static final int queryUpdateEnd = 13;//更新查询结果页面
    public static final int startYeepayPage = 14;//打开快捷支付webview页面
    public static final int LogoutAccount = 15;//再次登录，重新查询数据
    public static final int AccountLogin_showPayDialog =16;//登录后弹框
    public static final int STARTSELECTPAGE = 17;//启动选择页面
    public static final int BEGIN_TO_PAY = 18;//进行支付页面
    public static final int empty_paytype = 19;//空页面
    public static final int UN_ACCEPT = 20;//账号未接入
    public static final int change_message = 30;//用户更换页面输入信息，需要改变相关支付页面UI

    /**
     * 字符串转换 获取相关的JSON
     * 
     */
    public static JSONObject string2JSON(String str, String split) {
        // Turns "k1=v1<split>k2=v2" into a JSONObject with string values. If any entry fails, the
        // object built so far is returned rather than an error.
        JSONObject json = new JSONObject();
        try {
            // split takes a regular expression, so a separator such as "|" must be passed escaped
            // ("\\|"). For example, "a=1&b=2" with "&" gives {"a":"1","b":"2"}.
            String[] arrStr = str.split(split);
            for (int i = 0; i < arrStr.length; i++) {
                String[] arrKeyValue = arrStr[i].split("=");
                // The value is everything after the first '=', so "k=a=b" stores "a=b". An entry
                // with no '=' makes substring throw; the catch then drops that entry and all later
                // ones.
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取充值等回调的具体采用的partnerid
     * 
     */
    public static String getPartnerIDs(String json) {
        // Concatenates channel and partnerID from each array element with no separator. For
        // example, [{"channel":"A","partnerID":"1"},{"channel":"B","partnerID":"2"}] gives "A1B2".
        StringBuffer strBuffer = new StringBuffer();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            String channel;
            String partnerID;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                jsonObject = (JSONObject)jsonArray.get(i);
                channel = jsonObject.getString("channel");
                partnerID = jsonObject.getString("partnerID");
                strBuffer.append(channel).append(partnerID);
            }
        } catch (Exception e) {
            // On a parse error or a missing key, the pairs appended before the failure are still
            // returned.
            Util.loge(TAG, "getPartnerIDs " + e.getMessage());
        }
        return strBuffer.toString();
    }
    
    public static JSONArray getListPartnerIDs(String json) {
    	// Returns null when the text is not a JSON array, so callers must check before iterating.
    	JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);            
        } catch (Exception e) {
            Util.loge(TAG, "getListPartnerIDs " + e.getMessage());
        }
        return jsonArray;
    }
    
    /**
     * InputStream to String
     * @param inStream 
     * @return result
     */
    public static String convertStreamToString(InputStream inStream) {  
        // Reads the whole stream as UTF-8 and joins the lines. readLine strips line terminators,
        // so "a\nb" becomes "ab". On a read error, the text read so far is returned.
        StringBuilder sb = new StringBuilder();  
        try { 
        	BufferedReader in = new BufferedReader(new InputStreamReader(  inStream, Util.ENCODE));  
        	String line = null; 
           	while ((line = in.readLine()) != null) {  
           		sb.append(line);  
        	}
        } catch (UnsupportedEncodingException e) {  
        	e.printStackTrace();
        } catch (IOException e) {  
            e.printStackTrace();
        } finally {  
            try {  
            	// The stream is closed here in every case, so the caller cannot read from it
            	// afterwards.
            	inStream.close();  
            } catch (IOException e) {  
            	e.printStackTrace();
            }  
        }  
        return sb.toString();  
    }  
    
    /**
     * 模拟  执行linux 命令
     * 
     */
    public static void chmod(String permission, String path) {
        try {
            // Runtime.exec splits this command on whitespace, so a path containing spaces turns
            // into several arguments. The process is started but not waited for, so the mode
            // change may not have happened when this method returns.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * 获取时间的毫秒数
     * @param timeFormat  时间串，格式为 yyyy-MM-dd HH:mm:ss；为空或无法解析时取系统当前时间
     * @return 当前长整形 时间串
     */
    public static String getLongTime(String timeFormat){
    	String longTime;
        try {
        	// Parses in the default time zone and returns epoch milliseconds as a decimal string.
        	// Empty or unparsable input falls back to the current time, so the result is never
        	// empty.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		if(TextUtils.isEmpty(timeFormat)){
    			longTime=System.currentTimeMillis()+"";
    			return longTime;
    		}
			Date date = sdf.parse(timeFormat);
			if(date==null){
        		longTime=System.currentTimeMillis()+"";
			}else{
        		longTime=date.getTime()+"";
			}
		} catch (ParseException e) {
			longTime=System.currentTimeMillis()+"";
		}
		return longTime;
    }

    /**
     * 
     * 获取当前的时间，格式默认为 yyyy-MM-dd ，也可以按照需求输入
     * @return 当前时间
     */
	public static String getFormatTime(String format) {
    	// Formats the current moment in the default time zone. A non-empty pattern replaces the
    	// default; an invalid one makes the SimpleDateFormat constructor throw
    	// IllegalArgumentException.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(!TextUtils.isEmpty(format)) {
        	sdf = new SimpleDateFormat(format);
        } 
    	Date d = new Date();
        return sdf.format(d);
	}
    
    /**
     * 
     * 以当前系统时间加一个随机数作为请求id
     * @return 请求id
     */
    public static String creatRequestId(String time){
    	Random random = new Random();
        // nextInt() can be negative, so the suffix ranges from -9999 to 9999 and may include a
        // minus sign and vary in length. For example, time "100" and nextInt -123456 give
        // "100-3456".
        return time + random.nextInt() % 10000;
    }
    
    /**
     * 获取当前系统时间
     * 
     */
    public static String creatTime() {
        // Epoch milliseconds as a decimal string, the same form getLongTime returns.
        return System.currentTimeMillis() + "";
    }
    
    /**
     * 获取唯一主键
     * 
     */
    public static String getDeviceIDorMacAddress(Activity mActivity) {
    	 // Prefers getDeviceID. Only when that is empty does it use the Wi-Fi MAC, with colons
    	 // removed.
    	 String deviceId = getDeviceID(mActivity);
         if(TextUtils.isEmpty(deviceId)) {
        	 // The colons are deleted here, whereas getDeviceID turns them into hyphens, so the
        	 // two paths give differently formatted ids. If the MAC lookup returns null,
        	 // replaceAll throws NullPointerException.
        	 deviceId = getLocalMacAddress(mActivity).replaceAll(":", "");
         } 
        return deviceId;
    }
    
    /** 
     * 获取设备ID
     * 
     */
    public static String getDeviceID(Activity mActivity){
    	// Tries identifiers in order until one is non-empty: telephony device id, then SIM serial,
    	// then Wi-Fi MAC, then the "android_id" setting.
    	TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String strId = null;
         if(tm != null){
             strId = tm.getDeviceId();
             if(TextUtils.isEmpty(strId)) {
            	 strId = tm.getSimSerialNumber();
             }
         }
         if(TextUtils.isEmpty(strId)) {
        	 WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE); 
    		 WifiInfo info = wifi.getConnectionInfo();
    		 strId = info.getMacAddress();
         }         
         if(TextUtils.isEmpty(strId)) {
        	 strId = Settings.System.getString(mActivity.getContentResolver(), "android_id"); 
         }
         if(!TextUtils.isEmpty(strId)) {
        	 // Replaces separators, so a MAC such as "aa:bb" comes back as "aa-bb". The method
        	 // returns null only when every source was empty.
        	 strId = strId.replaceAll(":", "-");
         }
         return strId;
    }
    
    /**
     * 获取 本机电话号码
     * @param mActivity Activity
     * @return Tel
     */
    public static String getTelNum(Activity mActivity) {
    	// Thin alias of getPhoneNumber; it returns null when no telephony service is available.
    	return getPhoneNumber(mActivity);
    }
	
	/** 
	 * 获取设备Sim卡状态
	 * 
	 */
	public static int isSimExist(Activity mActivity) {
	        TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
	        // Returns the raw TelephonyManager SIM state constant, not a boolean. Compare it with
	        // constants such as TelephonyManager.SIM_STATE_READY.
	        int simState = mTelephonyManager.getSimState();
	        return simState;
	}
    
	/**
	 * WIFI Mac 
	 * @param context context
	 * @return mac
	 */
    public static String getLocalMacAddress(Context context) {
    	String mac = "";
        	// No fallback is used here; the result is whatever the current Wi-Fi connection info
        	// reports.
        	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        	WifiInfo info = wifi.getConnectionInfo();
        	mac = info.getMacAddress();
    	return mac;
    }
    
    /**
     * 获取手机型号
     * @param mActivity Activity
     * @return model
     */
    public static String getDeviceType(Activity mActivity) {
    	// Falls back from MODEL to DEVICE and then to PRODUCT. The string "0" is used when all are
    	// empty, so the result is never empty.
    	String deviceType = Build.MODEL;
        if(TextUtils.isEmpty(deviceType)) {
            deviceType = Build.DEVICE;
        }
        
        if(TextUtils.isEmpty(deviceType)) {
        	deviceType = Build.MODEL;
        }
        
        if(TextUtils.isEmpty(deviceType)) {
        	deviceType = Build.PRODUCT;
        }
        
        if(TextUtils.isEmpty(deviceType)) {
            deviceType = "0";
        }
        return deviceType;
    }

    /**
     * 
     * 获取已安装的应用信息
     * 
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            // Loads the launcher icon of the named installed package.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.applicationInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package is not installed. It returns the calling application's own
        // icon, so a missing package still yields a drawable.
        return context.getApplicationInfo().loadIcon(context.getPackageManager());

    }
    
    /**
     * 获取HWID  客户端信息
     * @param mContext
     * @return
     */
    public static boolean getAccountInfo(Context mContext) {
    	 // Scans every installed package and returns true at the first case-insensitive match on
    	 // the fixed package name. The cost grows with the number of installed packages.
    	 PackageManager manager = mContext.getPackageManager();  
         //获得系统里所安装的程序
         List<PackageInfo> pkgList = manager.getInstalledPackages(0);  
         for(int i=0; i < pkgList.size(); i++){
             //获取该 PackageInfo
        	 PackageInfo packageInfo = pkgList.get(i);
             if(packageInfo.packageName.equalsIgnoreCase("com.huawei.accountagent")){
            	 return true;
             }
         }
         return false;
    }
    
    /**
     * 获取 网络请求 拼接 串
     * @param params
     * @return
     */
    public static String getPostData(Map<String, String> params) {
        // Builds an application/x-www-form-urlencoded body. Null or empty input yields "".
        if(params==null||params.size()==0){
        	return "";
        }
        StringBuffer data = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
			if(v != null){
				try {
					// Each pair is URL-encoded and followed by '&', so the result ends with '&'.
					// For example, {"a":"x y"} gives "a=x+y&". Null values are skipped, and the
					// order follows map iteration.
					data.append(URLEncoder.encode(k, Util.ENCODE)).append('=').append(URLEncoder.encode(v, Util.ENCODE)).append('&');
					} catch (UnsupportedEncodingException e) {				
					}
			}
        }
        return data.toString();
    }
    
    /**
     * 获取传递JSON
     * @param params
     * @return
     */
    public static String getPostData(JSONObject params) {
    	// The same form encoding as the Map overload, with values read through getString. A key
    	// whose value cannot be read is logged and skipped, and the result also ends with '&'.
    	if(params == null || params.length() == 0){
    		return "";
    	}
    	StringBuffer data = new StringBuffer();
    	Iterator<String> it = params.keys();
    	while (it.hasNext()) {
    		String key;
    		try {
    			key = it.next().toString();			
    			data.append(URLEncoder.encode(key, ENCODE)).append("=").append(URLEncoder.encode(params.getString(key), ENCODE)).append("&");
    		} catch (Exception e) {			
    			e.printStackTrace();
    		} 
    	}
        return data.toString();
    }
    
    /**
     * 获取签名数据
     * @param params
     * @return
     */
    public static String getSignData(JSONObject params) {
    	// Copies every readable key into a map and delegates, so the output is sorted and
    	// unencoded. A null params throws NullPointerException at keys().
    	Map<String,String> map = new HashMap<String,String>();
    	Iterator<String> it = params.keys();
    	while (it.hasNext()) {
    		String key;
    		try {
    			key = it.next().toString();
    			map.put(key, params.getString(key));
    		} catch (JSONException e) {
    			Util.loge(TAG, "JSONERROR" + e.getMessage());
    		}
    	}
        return getSignData(map);
    }
    
    /**
     * 获取 对外提供的 生成签名数据
     * @param params
     * @return
     */
    public static String getSignData(Map<String, String> params) {
        // Builds the canonical string for signing: keys sorted ascending, joined as key=value with
        // '&', no URL encoding and no trailing separator.
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // String natural order is case-sensitive and character-based, so "B" sorts before "a" and
        // "10" before "9". The other side must sort the same way for signatures to match.
        Collections.sort(keys);
        String prestr = "";
        String key = "";
        String value = "";
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            // The "sign" entry is left out so the signature covers only the other fields. Null
            // values are skipped, so {b:"2", a:"1", sign:"x", c:null} gives "a=1&b=2".
            if ("sign".equals(key)) {
                continue;
            } else {
                value = params.get(key);
                if(value != null) {
                	prestr = content.length() == 0 ? "" : "&";
                	content.append(prestr + key + "=" + value);
                }
            }
        }
        return content.toString();
    }
    
    /**
     * 缩小 图片
     * 
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // Scales each axis on its own, so the aspect ratio can change. For example, 200x100 to
        // 100x100 uses factors 0.5 and 1.0. The filter flag smooths the result.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float)width / w);
        float scaleHeight = ((float)height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }
    
    /**
     * Uses the height ratio for both axes, so the aspect ratio is kept. For example, 300x200 with
     * height 100 gives a factor of 0.5 and a 150x100 result.
     */
    public static Bitmap zoomBitmapHeight(Bitmap bitmap,int height){
    	int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleHeight = ((float)height / h);
        Util.loge("BITMAP HEIGHT", "orig  height ="+h+" now height ="+height);
        Util.loge("BITMAP width", "orig  width ="+w+" scaleHeight ="+scaleHeight);
        matrix.postScale(scaleHeight, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }
    
    /**
     * 获取背景图片
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size, keeping alpha only when it is not opaque. A
        // drawable with no intrinsic size reports -1, which makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
            : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Lower-case hex with two digits per byte; null input returns null.
     */
    public static String toHex(byte[] input) {
        if (input == null) {
            return null;
        } else {
            StringBuffer output = new StringBuffer(input.length * 2);

            for (int i = 0; i < input.length; i++) {
                // The mask removes sign extension, so byte -1 becomes 255 and prints "ff". Values
                // below 16 get a leading zero, so 10 prints "0a".
                int current = input[i] & 0xff;
                if (current < 16) {
                    output.append("0");
                }

                output.append(Integer.toString(current, 16));
            }

            return output.toString();
        }
    }
    
    /**
     * 生成签名流
     * @param params
     * @return
     */
	public static String getNoSortSignData(Map<String, Object> params) {
		// Like getSignData but keeps the map's own iteration order. A LinkedHashMap keeps
		// insertion order, while a HashMap gives no fixed order. A non-String value makes the cast
		// throw ClassCastException.
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(params.keySet());
		String prestr = "";
		String key = "";
		String value = "";
		for (int i = 0; i < keys.size(); i++) {
			key = keys.get(i);
			// sign 参数不参与生成签名
			if ("sign".equals(key)) {
				continue;
			} else {
				value = (String) params.get(key);
				if (value != null) {
					prestr = content.length() == 0 ? "" : "&";
					content.append(prestr + key + "=" + value);
				} else {
					// Unlike getSignData, a null value still produces "key=", so the key stays in
					// the signed text.
					prestr = content.length() == 0 ? "" : "&";	
					content.append(prestr + key + "=");
				}
			}
		}
		return content.toString();
	}
    
    /**
     * 
     * 判断字符串是否为 null
     * 
     * @param object
     * @return true 为空，false不为空
     */
    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 判断字符串是否不为null空,""
     * <p>
     * 不是空串，不是null，是非空字符串。
     * </p>
     * 
     * @param str
     * @return
     */
    public static boolean isNotNullorEmpty(String str) {

        // Whitespace counts as content, so " " returns true. The result is always the opposite of
        // isNullorEmpty.
        if (str == null || "".equals(str)) {
            return false;
        }

        return true;

    }

    /**
     * 判断是否为null,空串。
     * <p>
     * 是空串，null， 均返回true。
     * </p>
     * @param  str str
     * @return 对应特征字符串 true ，否则false
     */
    public static boolean isNullorEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        
        return false;
    }

    /**
     * 
     * 空格格式
     */
    public static String addSpace(String str) {
    	if (str != null) {
    		// Inserts a space after every four characters and trims the trailing one.
    		int length = str.length();
    		int space = length / 4;
    		StringBuffer stBuffer = new StringBuffer(str);
    		for (int i = 0; i < space; i++) {
    			// Each earlier insertion shifts later positions by one, hence 4 + i*5. For
    			// example, "1234567890" becomes "1234 5678 90", and "12345678" becomes "1234 5678
    			// " before the trim. Null input returns "".
    			stBuffer.insert(4 + i * 5, ' ');
    		}
				return stBuffer.toString().trim();	
			}else{
				return "";
			}
    }

    /**
     * 
     * 将字符串每4位间使用空格隔开,其中非前四位与后4位的数字，使用*号代替
     * 
     * @param isFiltRatePerc
     *            前四位是否需要加*号，如果不需要则前四位为 字符串本身
     * @param numberStr  numberStr
     * @return 对应字符串
     */
    public static String addSpaceStar(boolean isFiltRatePerc, String numberStr) {

    	String returnSting = "";
    	// Groups the digits with addSpace, masks every inner group and keeps the last group. Input
    	// that yields no space, which is four characters or fewer, returns "".
    	String str = addSpace(numberStr);
        int starBegin = str.indexOf(" ");
        if(starBegin<0){
        	return returnSting;
        }
        int starEnd = str.lastIndexOf(" ");
        String strf = str.substring(0, starBegin);
        String strEnd = str.substring(starEnd + 1, str.length());
        // Everything between the first and last spaces is masked with the spaces kept. For
        // example, "1234567812345678" becomes "1234 **** **** 5678", or "**** **** **** 5678" when
        // isFiltRatePerc is true.
        String middleStr = str.substring(starBegin, starEnd + 1).replaceAll("\\d", "*");
        if (isFiltRatePerc) {
        	strf = strf.replaceAll("\\d", "*");
        }
        returnSting = strf + middleStr + strEnd;    	
        return returnSting;
    }
    /**
     * 
     * 去掉空格后，将字符串除后4位外的数字，使用*号代替
     * @param str  str
     * @return 对应字符串
     */
    public static String addSpaceStar(String str) {
    	// Null or fewer than four characters is returned unchanged. The test runs before spaces
    	// are removed, so input that keeps fewer than four characters after removal makes
    	// substring throw.
    	if(str == null || str.length()<4){
    		Util.logDetaile(TAG,"str is null or str lenth is short!");
    		return str;
    	}
    	str = str.replace(" ", "");
    	String needAddStarStr = str.substring(0, str.length()-4);
    	String noNeddAddStarStr = str.substring(str.length()-4, str.length());
    	// Only digits are masked; other characters before the last four stay. For example, "1234
    	// 5678" gives "****5678".
    	needAddStarStr = needAddStarStr.replaceAll("\\d", "*");
        str = needAddStarStr + noNeddAddStarStr;
        return str;
    }

    /**
     * 
     * 按 1.5:1 折算，即乘以 2/3
     * 
     */
    public static float yiDian5To1(float number) {
        // Multiplies by 2/3, so 3 gives 2.0 and 1.5 gives 1.0.
        float x = (float)2 / (float)3 * number;
        return x;
    }
    
    public static int dip2px(Context context,float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int)(dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px with the same rounding. For example, 5px at density 1.5 gives 3.33
        // + 0.5, which truncates to 3.
        return (int)(pxValue / scale + 0.5f);
    }
    public static  String getAndroidSDKVersion() {  
        // The API level as the platform's string field rather than the int SDK_INT.
        return Build.VERSION.SDK;  
    }  
    
    public static long getImageIndexStringToLong(String filename){  
    	// The lookup table is rebuilt on every call. A name not in the table returns null, which
    	// throws NullPointerException when unboxed to the long return type.
    	Map<String,Long> map = null;
    	if(map == null){
    	 map=new HashMap<String, Long>();
			map.put("wb.png", 0L);
			map.put("spinner_75_inner_holo.gif", 2216L);
			map.put("spinner_175_inner_holo.gif", 18397L);
			map.put("spinner_150_inner_holo.gif", 52926L);
			map.put("spinner_100_inner_holo.gif", 80656L);
			map.put("payicon75.png", 99080L);
			map.put("payicon175.png", 100887L);
			map.put("payicon150.png", 110385L);
			map.put("payicon100.png", 114970L);
			map.put("lineP.png", 118286L);
			map.put("line3.png", 118392L);
			map.put("line.png", 118500L);
			map.put("lin111.png", 118580L);
			map.put("infoicon.png", 118812L);
			map.put("info.png", 119714L);
			map.put("icon_finish.png", 121782L);
			map.put("icon_fail.png", 124202L);
    	}
    		loge("this is map",String.valueOf(map.get(filename)));
	        Long index = map.get(filename);
	        return index;
    }  
    
	/**
	 * 获取展示的支付方式 map  <payPriority, payType>
	 * <p>
	 * 根据默认支付顺序，选择 展示的支付方式
	 * </p>
	 * @return  按展示顺序排列的支付方式列表
	 */
	public static ArrayList<Integer> getPayTypeData(Map<String, String> map,Context context) {
		
        // The map is read as ordering key to pay type code. Types come out in ascending key order,
        // limited to codes in Constant.allType.
        List<String> key = new ArrayList<String>(map.keySet());
		ArrayList<Integer> paytype=new ArrayList<Integer>();
		// Keys sort as strings, so "10" comes before "2". Keys meant to order numerically need
		// equal width.
		Collections.sort(key);		
		for(int i=0;i<key.size();i++){
			// A value that is not an integer throws NumberFormatException and aborts the whole
			// list. A type listed under two keys appears twice.
			Integer payType = Integer.parseInt(map.get(key.get(i)));
			if(Constant.allType.contains(payType)){	//支付类型有效时，加入UI展示
				// Codes 12, 14 and 15 are kept only when isTelecomSim returns that same code for
				// the current SIM. All other valid codes are always kept.
				if(payType.intValue()==12){
					if(12==isTelecomSim(context)){
						paytype.add(payType);	
					}
				}else if(payType.intValue()==14){
					if(14==isTelecomSim(context)){
						paytype.add(payType);	
					}
				}else if(payType.intValue()==15){
					if(15==isTelecomSim(context)){
						paytype.add(payType);	
					}
				}else{
					paytype.add(payType);	
				}

			}else{
				continue;  //跳过不支持的支付类型
			}
		}
		
		return paytype;
	}
	
    /**
     * 帮助创建颜色状态选择器
     * @param normal normal
     * @param pressed pressed
     * @param focused focused
     * @param unable unable
     * <p></p>
     * @return ColorStateList cls
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
    	// colors[i] applies to states[i], and the first entry whose states all match wins. The
    	// specific pressed and focused cases therefore come before the bare enabled state. The
    	// empty set at the end catches everything else, including disabled views.
    	final int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
    	final int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
    }

    /**
     * 创建颜色
     * @param context context
     * @param idNormal idNormal
     * @param idPressed idPressed
     * @param idFocused idFocused
     * @param idUnable idUnable
     * <p></p>
     * @return StateListDrawable sd
     */
	public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused,
			int idUnable) {
		// Passing -1 for an id means no drawable for that state. addState then receives null for
		// it.
		Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
		Drawable focused = idFocused == -1 ? null : context.getResources().getDrawable(idFocused);
		Drawable unable = idUnable == -1 ? null : context.getResources().getDrawable(idUnable);
		return newSelector(normal, pressed, focused, unable);
	}

	public static StateListDrawable newSelector(Drawable drawableNormal, Drawable drawablePressed, Drawable drawableFocused,  
	        Drawable drawableUnable) {  
	    // Entries are tried in insertion order and the first match wins, the same order as
	    // createColorStateList. The empty state set must stay last, or it would match first.
	    StateListDrawable bg = new StateListDrawable();  
	    // Enabled 按钮可用
	    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, drawablePressed);
	    bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, drawableFocused);
	    bg.addState(new int[] { android.R.attr.state_enabled }, drawableNormal);
	    bg.addState(new int[] { android.R.attr.state_focused }, drawableFocused);
	    bg.addState(new int[] { android.R.attr.state_window_focused }, drawableUnable);
	    // Base  一直默认
	    bg.addState(new int[] {}, drawableNormal);  
	    return bg;  
	}

	/**
     * 获取资源 drawble 文件  imaesName
     * @param acc acc
     * @param imageName imageName
     * <p></p>
     * @return 图片id
     */
    public static int getDrawableResourceId(Context acc, String imageName) {
		// getIdentifier returns 0 when no drawable of that name exists in this package, so callers
		// should check for 0 before using the id.
		return acc.getResources().getIdentifier(imageName, "drawable", acc.getPackageName());
    }
    
    /**
     * 根据  path  获取 assets 图片
     * @param context context
     * @param path path
     * <p></p>
     * @return Bitmap bitmap
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
    	// Names listed in ImagesName.pluginImages are never opened, and a failed open is only
    	// logged. In both cases the stream stays null and decodeStream returns null, so callers
    	// get a null bitmap.
    	InputStream is = null;
    	try {
    		if(!ImagesName.pluginImages.contains(path)){
    			is = context.getResources().getAssets().open(path);
    		}
    	} catch (Exception e) {
    		loge(TAG, e.getMessage());
    	}
        return BitmapFactory.decodeStream(is);//读取图片
    }

    /**
     * 
     * 根据  path  获取 assets 图片
     * 
     * @return Drawable drawable
     */
    public static Drawable getAssetsDrawable(Context context, String path) {
    	// Wraps whatever getAssetsBitmap returned, including null, so the drawable can be empty.
    	BitmapDrawable bd=new BitmapDrawable(getAssetsBitmap(context, path));
        return bd;
    }
    
    /**
     * 
     * 获取语言信息
     * 
     */
    public static String getLanguageValue(){
        // Fixed value used for the lang parameter in setFindPasswordTextViewFunction.
        return "zh_cn";
    }

    public static String getAESKey(String huaweiSDKKey) {
    	String key = huaweiSDKKey;
    	// The key source must hold at least 16 characters. Otherwise it throws
    	// NullPointerException, even for a non-null short string.
    	if(isNullorEmpty(key) || key.length() < 16) {
    		throw new NullPointerException("key wrong!");
    	}
    	// For example, a 20-character source keeps its first 16 characters, so every wrapper using
    	// this key ignores the rest.
    	return key.substring(0, 16);
    }
    /**
     * aes 加密
     * @param huaweiSDKKey  密钥来源，取前16位  <p></p>
     * @param str 原始字符串
     * @return 加密后字符串
     */
    public static String getStringEncryptSdkAES(String huaweiSDKKey, String str){
		// Encrypts with the 16-character key taken from huaweiSDKKey and returns Base64. It is the
		// counterpart of getStringDecryptSdkAES.
		return AES.encryptToBase64(str, getAESKey(huaweiSDKKey));
    }

    /**
     * aes 解密
     * @param huaweiSDKKey  密钥来源，取前16位   <p></p>
     * @param str 加密后字符串
     * @return 原始字符串
     */
    public static String getStringDecryptSdkAES(String huaweiSDKKey, String str){
		return AES.decryptFromBase64(str, getAESKey(huaweiSDKKey));
    }

    /**
     * aes 加密
     * @param str 原始字符串
     * @param key 密钥
     * <p></p>
     * @return 加密后字符串
     */
    public static String getStringEncryptAES(String str, String key){
		// Unlike the SDK variants, the key is passed through without trimming or length checks.
		return AES.encryptToBase64(str, key);
    }

    /**
     * aes 解密
     * @param str  加密后字符串
     * @param key 密钥
     * <p></p>
     * @return 原始字符串
     */
    public static String getStringDecryptAES(String str, String key){
		return AES.decryptFromBase64(str, key);
    }

    /**
     * 加密  creditCardInfo字段
     * 将以下字段使用“|”拼接后进行AES加密，缺失字段以 -1 代替：
     * 编号|有效期(仅bind)|卡号|有效期|cvv|手机号码|银行名称(仅bind)
     * 已绑定的卡(编号非0)只上传卡号后四位
     * @param huaweiSDKKey  密钥来源  <p></p>
     * @param bankPayEntity 支付信用卡的类型
     * @param inter 接口类型
     * @return 加密字符串
     */
	public static String getStringCrediCardInfoEncryptAES(String huaweiSDKKey, BankPayEntity bankPayEntity, String inter) {
		// Packs the card fields with '|' into bindid|card|expiry|cvv|phone. For inter "bind", a
		// validity field follows the bindid and a bank name is appended. Empty fields become "-1".
		StringBuffer stringBuffer = new StringBuffer();
		
        if(Util.isNotNullorEmpty(bankPayEntity.getBindid())){
        	stringBuffer.append(bankPayEntity.getBindid());
        }else{
        	stringBuffer.append("-1");
        }
		stringBuffer.append("|");
		// Only the exact value "bind" adds these extra fields, so any other inter gives the
		// five-field layout.
		if(Util.isNotNullorEmpty(inter) && inter.equals("bind")){
			if(Util.isNotNullorEmpty(bankPayEntity.getBindvalidthru())){
				stringBuffer.append(bankPayEntity.getBindvalidthru());
			}else{
				stringBuffer.append("-1");
			}
			stringBuffer.append("|");
		}
		if(isNotNullorEmpty(bankPayEntity.getCreditCardNumber())){//卡号
			String cardNum = bankPayEntity.getCreditCardNumber();
			// For a card already bound (bind id non-empty and not "0"), only the last four
			// characters are sent. A card number shorter than four characters makes substring
			// throw.
			if(Util.isNotNullorEmpty(bankPayEntity.getBindid()) && !bankPayEntity.getBindid().equals("0")){
				stringBuffer.append(cardNum.substring(cardNum.length()-4)); // 后四位
			}else{
				stringBuffer.append(cardNum); 
			}
		}else{
			stringBuffer.append("-1");
		}
		stringBuffer.append("|");
		if(isNotNullorEmpty(bankPayEntity.getMonth())){//有效期
			// Month and year are appended with no separator. Only the month is checked, so a
			// missing year would print as "null".
			stringBuffer.append(bankPayEntity.getMonth()).append(bankPayEntity.getYear());
		}else{
			stringBuffer.append("-1");
		}
        stringBuffer.append("|");
        if(isNotNullorEmpty(bankPayEntity.getCvv2())){//cvv
        	stringBuffer.append(bankPayEntity.getCvv2());
		}else{
			stringBuffer.append("-1");
		}
        stringBuffer.append("|");
        if(isNotNullorEmpty(bankPayEntity.getTelephone())){//手机号
        	stringBuffer.append(bankPayEntity.getTelephone());
		}else{
			stringBuffer.append("-1");
		}
		if(isNotNullorEmpty(inter) && inter.equals("bind")){
	        stringBuffer.append("|");
	        if(isNotNullorEmpty(bankPayEntity.getBankName())){//银行名称
	        	stringBuffer.append(bankPayEntity.getBankName());
			}else{
				stringBuffer.append("-1");
			}
		}
		logDetaile(TAG, "pre aes");
		// The whole joined string is encrypted with the key from getAESKey and returned as Base64.
		return AES.encryptToBase64(stringBuffer.toString(), getAESKey(huaweiSDKKey));
	}

	/**
     * 拼接 普通支付 的 creditCardInfo字段
     * @param bankPayEntity bankPayEntit
     * <p></p>
     * @return str
     */
	public static String getRegularCardInfo(BankPayEntity bankPayEntity) {
		// The plaintext counterpart for ordinary payments. It has seven '|' fields, with the first
		// two always "-1", and no encryption.
		if(bankPayEntity == null) {
			return null;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("-1");
		stringBuffer.append("|");
		stringBuffer.append("-1");
		stringBuffer.append("|");
		if(isNotNullorEmpty(bankPayEntity.getCreditCardNumber())){//卡号
			// Spaces are stripped here, so a grouped number such as "1234 5678" is sent as
			// "12345678".
			String cardNum = bankPayEntity.getCreditCardNumber().replace(" ","");
			stringBuffer.append(cardNum); 
		}else{
			stringBuffer.append("-1");
		}
		stringBuffer.append("|");
		if(isNotNullorEmpty(bankPayEntity.getMonth())){//有效期
			stringBuffer.append(bankPayEntity.getMonth()).append(bankPayEntity.getYear());
		}else{
			stringBuffer.append("-1");
		}
        stringBuffer.append("|");
        if(isNotNullorEmpty(bankPayEntity.getCvv2())){//cvv
        	stringBuffer.append(bankPayEntity.getCvv2());
		}else{
			stringBuffer.append("-1");
		}
        stringBuffer.append("|");
        if(isNotNullorEmpty(bankPayEntity.getTelephone())){//手机号
        	stringBuffer.append(bankPayEntity.getTelephone());
		}else{
			stringBuffer.append("-1");
		}
        stringBuffer.append("|");
        if(isNotNullorEmpty(bankPayEntity.getBankName())){//银行名称
        	stringBuffer.append(bankPayEntity.getBankName());
		}else{
			stringBuffer.append("-1");
		}
		return stringBuffer.toString();
	}

	/**
     * 解密  creditCardInfo字段
     * @param huaweiSDKKey 密钥来源
     * @param str 解密前字符串
     * @param context   context  <p></p>
     * @return bankPayEntity 支付信用卡的类型
     */
	public static BankPayEntity getBankPayEntityCrediCardInfoDecryptAES(String huaweiSDKKey, String str, Context context) {
		BankPayEntity bankPayEntity = new BankPayEntity();
		// Decrypts and splits into bindid|card|expiry|validthru|bank.
		String stringDecryptSdkAES = getStringDecryptSdkAES(huaweiSDKKey, str);
		logDetaile(TAG, "after aes");
		// The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so a
		// string ending in "||" can fall below five parts and throw.
		String[] strs = stringDecryptSdkAES.split("\\|");
		if(strs.length < 5){
			throw new NullPointerException("cardList info wrong !");
		}
		bankPayEntity.setBindid(strs[0]);
		// 只有后四位时补齐掩码
		if ((strs[1]).length() ==4 ) {
			// A stored four-character tail is padded with twelve asterisks, giving a 16-character
			// masked number for display.
			strs[1] = "************" + strs[1];
		}
		bankPayEntity.setCreditCardNumber(strs[1]);
		// The first two characters of the expiry are the month and the rest the year. An expiry
		// shorter than two characters makes substring throw.
		bankPayEntity.setMonth(strs[2].substring(0, 2));
		bankPayEntity.setYear(strs[2].substring(2));
		bankPayEntity.setBindvalidthru(strs[3]);
		if(strs[4].equals("-1")){
			// A "-1" bank name is shown as a localized placeholder string instead of the raw
			// marker.
			bankPayEntity.setBankName(context.getResources().getString(R.string.huaweipay_card_tail_note));
		}else{
			bankPayEntity.setBankName(strs[4]);
		}
		return bankPayEntity;
	}

	
	
	/**
	 * 获取IP地址
	 * 
	 */
	public static String getHostIp() {
		        try {
		            // Walks all interfaces and returns the first non-loopback IPv4 address found.
		            // Interface order comes from the platform.
		            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		            if (en != null) {
		                while (en.hasMoreElements()) {
		                    NetworkInterface intf = en.nextElement();
		                    Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
		                    while (ipAddr.hasMoreElements()) {
		                        InetAddress inetAddress = ipAddr.nextElement();
		                        if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
		                        	return inetAddress.getHostAddress();
		                        }
		                    }
		                }
		            }
		        } catch (SocketException e) {
		        	Util.loge(TAG, "SocketException！");
		        } catch (Exception e) {
		        	Util.loge(TAG, "GetHostIp Exception");
		        }
		        // Reached when no interface has a matching address or the lookup failed.
		        return null;
	}
	 
	/**
	 * 判断SIM卡所属运营商
	 * 
	 * @param context
	 * @return 12 电信  14 移动  15 联通    -1 没有卡或无法识别
	 */
	public static int isTelecomSim(Context context) {
		int cardType = -1;
		// Maps the first five characters of the subscriber id to 12, 14 or 15, or -1 when there is
		// no match. These are the same codes getPayTypeData filters on.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	    String IMSI = tm.getSubscriberId();
	    logDetaile(TAG, "IMSI  " + IMSI);
	    // No SIM, a blocked id or fewer than five characters all give -1 before any substring is
	    // taken.
	    if(isNullorEmpty(IMSI)   || IMSI.length()<5) {		// 找不到卡
	    	return cardType;
	    }
	    String sim = IMSI.substring(0, 5);
	    if("46003".equals(sim) || "46005".equals(sim)){
	    	cardType = 12;   //电信
	    }else if("46000".equals(sim) || "46002".equals(sim) || "46007".equals(sim)){
	    	cardType = 14;   //移动
	    }else if("46001".equals(sim) || "46006".equals(sim) ){
	    	cardType = 15;   //联通
	    }
        return cardType;
	}


	/**
	 *判断网络是否可用
	 * 
	 */
	public static boolean isNetworkAvailable(Context context) {
	    // Looks only at the currently active network. No active network means false.
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo  = connectivityManager.getActiveNetworkInfo();
	    logDetaile(TAG," networkInfo" + networkInfo);
	    if(networkInfo != null) {
	    	return networkInfo.isAvailable();
	    } else {
	    	return false;
	    }
	}

	/**
	 * 获取显示支付方式的  getListView
	 * @param context
	 * @param listen
	 * @param paydata
	 * @return
	 */
	public static ListView getListView(Context context, AdapterView.OnItemClickListener listen, List<String> paydata) {
		// Full-width, content-height list backed by PayListAdapter. Clicks go to the supplied
		// listener.
		ListView listview = new ListView(context);
        LinearLayout.LayoutParams listview_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        PayListAdapter adapter = new PayListAdapter(context, paydata);
        listview.setAdapter(adapter);
        listview.setLayoutParams(listview_lp);
        listview.setOnItemClickListener(listen);
        return listview;
	}
	
	/**
	 * 初始化 数据  系统信息 PayJason 数据处理
	 * @param initParams
	 * @param jsonSystemInfo
	 * @throws JSONException
	 */
	public static void todealSystemInfo(InitParams initParams, JSONObject jsonSystemInfo) throws JSONException {
		// Merges server system info into initParams.systemInfo, reusing the existing object when
		// there is one.
		SystemInfo sInfo = null;
		if(initParams.systemInfo != null) {
			sInfo = initParams.systemInfo;
		}else {
			sInfo = new SystemInfo();
		}
		// getString throws JSONException when the key is absent, so notice, faq, license and dics
		// must all be present. An empty value keeps the previous setting.
		if(!TextUtils.isEmpty(jsonSystemInfo.getString("notice"))) {
			sInfo.setNotice(jsonSystemInfo.getString("notice"));
		}
		if(!TextUtils.isEmpty(jsonSystemInfo.getString("faq"))) {
			sInfo.setFaq(jsonSystemInfo.getString("faq"));
		}
		if(!TextUtils.isEmpty(jsonSystemInfo.getString("license"))) {
			sInfo.setLicense(jsonSystemInfo.getString("license"));
		}
		JSONArray jArray = jsonSystemInfo.getJSONArray("dics");
		// The dictionary is rebuilt from scratch on each call rather than merged. For duplicate
		// names the last entry wins. getCustomerTele later reads the "CustomerService" entry from
		// it.
		HashMap<String, String> mOs = new HashMap<String, String>();
		if(jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
			JSONObject temp = jArray.getJSONObject(i);
			String name = temp.getString("name");
			String value = temp.getString("value");
			mOs.put(name, value);
		 }
		}
		sInfo.setDicOs(mOs);
		// The result is stored back, so a newly created SystemInfo becomes visible to later
		// callers.
		initParams.systemInfo = sInfo;
	}
	
	/**
	 * 初始化 数据 预支付 数据处理
	 * @param initParams
	 * @param jsonPrePay
	 * @throws JSONException
	 */
	public static void todealPrePay(InitParams initParams, JSONObject jsonPrePay) throws JSONException {
		// Without account info there is nowhere to store the limits, so the response is ignored.
		if(initParams.getAccountInfo() == null) {
			return;
		}
		
        JSONArray jsonArray = jsonPrePay.getJSONArray("data");
        
	    HashMap<String, PayLimits> mapPay = new HashMap<String, PayLimits>();
	    
		if(jsonArray != null && jsonArray.length() > 0) {
	        
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
	            String payType = temp.getString("payType");
	            String payByNoPass = temp.getString("payByNoPass");
	            long threshold = temp.getLong("threshold");	            
	            PayLimits pl = new PayLimits(payType, payByNoPass, threshold);
	            // Keyed by payType, so a repeated type keeps only its last entry. getLong throws
	            // when threshold is missing or not numeric.
	            mapPay.put(payType, pl);
	         }
		}
      
		// Replaces the whole limits map. isDismissPay reads it back by pay identifier.
		initParams.getAccountInfo().setPayLimits(mapPay);
	}
	
	/**
	 *  是否显示 Log 
	 * @param showlog
	 */
    public static void setShowLog(boolean showlog) {
    	// Affects every class that logs through loge, because the flag is static.
    	Util.showLog = showlog;
    }
    
    public static void loge(String tag, String msg) {
    	if(showLog) {
    		Log.e(tag, msg);
    	}
    }
    
    public static void loge(String tag, String msg, Throwable tr) {
    	if(showLog) {
    		Log.e(tag, msg, tr);
    	}
    }
    
    public static void setShowDetailInfo(boolean showDetailInfo) {
	    	Util.showDetailInfo = showDetailInfo;
    }
    
    public static void logDetaile(String tag, String massage) {
    	if(showDetailInfo) {
    		// Detail messages are written at error level, like loge.
    		Log.e(tag,massage);
    	}
    }
  
    public static void logSimplee(String tag, String massage) {
        if(showSimpleInfo) {
            // Written at error level, and only when showSimpleInfo is on.
            Log.e(tag,massage);
        }
    }
    
    public static void setShowSimpleInfo(boolean showSimpleInfo){
        Util.showSimpleInfo = showSimpleInfo;
    }
    
    public static void logDetaile(String tag, String massage, Throwable tr) {
    	if(showDetailInfo) {
    		Log.e(tag,massage, tr);
    	}
    }
    
    /**
     *	设置 图片 平铺显示 
     * @param context
     * @param resDrawble  需要平铺的图片
     * @param Tilemode   平铺方式：0为水平竖直平铺 1为水平平铺 2为 竖直平铺
     * @return  平铺后的效果
     */
    public static BitmapDrawable setImagetile(Context context,int resDrawble,int Tilemode){
		// Tilemode 0 repeats on both axes, 1 on X only, and 2 on Y only. Any other value leaves
		// the bitmap untiled.
		Resources resource = context.getResources();
		Bitmap bitmap= BitmapFactory.decodeResource(resource, resDrawble);	
		BitmapDrawable bitDraw=new BitmapDrawable(bitmap);
		if(Tilemode == 1){
			bitDraw.setTileModeX(Shader.TileMode.REPEAT);
		}
		if(Tilemode == 2){
			bitDraw.setTileModeY(Shader.TileMode.REPEAT);
		}
		if(Tilemode == 0){
			bitDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
       return bitDraw;
	}
    
    public static String getFormatMoney(long money) {
    	// Converts an amount in cents to a string with two decimals. For example, 12345 gives
    	// "123.45" and 5 gives "0.05". The separator follows the default locale.
    	DecimalFormat deci = new DecimalFormat();                                                         //Create DecimalFormat object
		String style = "0.00";
		deci.applyPattern(style);    //By default the display format is integer. And then set the format
		return deci.format(money / 100.0);
    }
    
    public static String getFormatMoney(String money, String moneynew) {
    	String moneyReal = null;
    	// Empty gives "0.00". A value containing '.' is returned as is, so "12.5" stays "12.5".
    	// Otherwise ".00" is appended, so "12" becomes "12.00".
    	if(TextUtils.isEmpty(money)) {
    		moneyReal = "0.00";
    		return moneyReal;
    	}
    	
    	if(money.indexOf(".") > -1) {
    		moneyReal = money;
    		return moneyReal;
    	}
    	
    	moneyReal = money + ".00";
		return moneyReal;
    }
    
    public static long getFormatMoney(String mon) {
    	long ret = 0;
    	if(TextUtils.isEmpty(mon)) {
    		return ret;
    	}
    	// Removes every dot and parses the rest as cents. This works only when the input has
    	// exactly two decimals: "12.34" gives 1234, but "12.5" gives 125. Non-numeric text throws
    	// NumberFormatException.
    	String nmon = mon.replaceAll("\\.", "");
		
		return Long.parseLong(nmon);
    }
    
    public static boolean isDismissPay(InitParams initParams, String payIdentify) {
    	if(TextUtils.isEmpty(payIdentify)) {
    		return false;
    	}
		// Requires account info to be set, or this throws NullPointerException. It returns false
		// for empty identifiers, for missing limits or entries, for a flag of "1" and otherwise.
		HashMap<String, PayLimits> paylimitsMap = initParams.getAccountInfo().getPayLimits();
		Util.logDetaile(TAG, "paylimitsMap" + paylimitsMap);
		if(paylimitsMap == null 
				|| paylimitsMap.size() == 0
				|| paylimitsMap.get(payIdentify) == null
				|| TextUtils.isEmpty(paylimitsMap.get(payIdentify).getPayByNoPass())) {
		
			return false;
		}
		
		if(paylimitsMap.get(payIdentify).getPayByNoPass().equals("1")) {

			return false;
		}
        
        return false;
    }
    
    public static String getUUIDkey(Context context) {
    	// Hashes the stored UUID plus a fixed suffix and keeps 16 characters, for use as an AES
    	// key elsewhere.
    	String key = Md5Util.md5(FileUtil.getUUID(context) + "pay_uuid");
    	if(key.length() < 16) {
    		// Only if the digest were shorter than 16 characters is it lengthened with the suffix
    		// and UUID, so substring(0, 16) does not throw.
    		key = new StringBuffer(key).append("pay_uuid").append(FileUtil.getUUID(context)).toString();
    	}
    	return key.substring(0, 16);
    }
    
    public static String getPhoneNumber(Activity activity) {
    	TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);  
        String phid = null;
        if(tm != null) {
        	phid = tm.getLine1Number();
        }
        return phid;
    }
    
    public static boolean isMobile_spExist(Context context, String mobileSpPackName) {
    	// Same scan as getAccountInfo but for any package name, compared case-insensitively. It
    	// stops at the first match.
    	boolean isExits = false;
	   	PackageManager manager = context.getPackageManager();  
	    //获得系统里所安装的程序
	    List<PackageInfo> pkgList = manager.getInstalledPackages(0);  
	    for(int i=0; i < pkgList.size(); i++){
	    	//获取该 PackageInfo
	    	PackageInfo packageInfo = pkgList.get(i);
	        if(packageInfo.packageName.equalsIgnoreCase(mobileSpPackName)){
	        	isExits = true;
	        	break;
	        }
	    }
	    return isExits;
	}

	/**
	 * 判断是否登录了帐号
	 * @param context:Context 
	 * @return true 已经登录了帐号 false 未登录帐号
	 */
	public static boolean hasLoginAccountInHwID(Context context) {
		// True when at least one account of the fixed type exists on the device.
		AccountManager mAccountManager = AccountManager.get(context);

		Account[] hwIDAccount = mAccountManager.getAccountsByType("com.huawei.hwid");   
		
		return !(hwIDAccount == null || hwIDAccount.length == 0); 
	}
	
	/**
	 * 判断是否安装HwID
	 * @param context:Context 
	 * @return true 已安装HwID false 未安装HwID
	 */
	public static boolean checkIsInstallHwID(Context context) {
		boolean result = false;
		PackageManager packageManager = context.getPackageManager();
		try{
			// getApplicationInfo throws NameNotFoundException for a missing package. The catch
			// leaves result false, so absence is reported rather than thrown.
			result = (packageManager.getApplicationInfo("com.huawei.hwid", PackageManager.GET_META_DATA) != null);
		}catch(PackageManager.NameNotFoundException e){    		
		}
		
		return result;
	}
	
	public static AccountBindCardList getAccountBindCardListbyId(String clientID,HashMap<String, AccountBindCardList> mapAccountBind){
		// Linear search over the map values for a matching clientID, ignoring the keys. A value
		// whose clientID is null throws NullPointerException. With several matches, HashMap
		// iteration order decides which one is returned.
		AccountBindCardList clientAccount = null;
        
        if(mapAccountBind != null){
            Iterator<Map.Entry<String, AccountBindCardList>> iter = mapAccountBind.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, AccountBindCardList> entry = iter.next();
                AccountBindCardList accountTemp = entry.getValue();
                if(accountTemp != null && accountTemp.getClientID().equals(clientID)){
                    clientAccount = accountTemp;
                    break;
                }
            }
        }
        
        return clientAccount;
	}
	
	private static String isTestVersion(Context cont,String key){
		// Reads one key from the payconfig.properties asset. It returns null when the file or the
		// key is missing, and always closes the stream it opened.
		Properties props = new Properties();
		InputStream is = null;
		String strvalue = null;
		try{
			is = cont.getAssets().open("payconfig.properties");
			props.load(is);
			strvalue = props.getProperty(key, null);
			props.clear();
		}catch(Exception e){
			Util.loge(TAG, "no payconfig.properties");
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return strvalue;
	}

    /**
	 * 读取输入流的全部内容，读完后关闭流
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
		// Copies the stream in 1024-byte chunks until read returns -1.
		byte[] buffer = new byte[1024];
		int len = -1;
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
	while((len = inStream.read(buffer)) != -1){
		outStream.write(buffer, 0, len);
	}
	byte[] data = outStream.toByteArray();
	outStream.close();
	// Both streams are closed after a full read, so the caller must not use inStream afterwards.
	inStream.close();
    return data;
    }
    
    /**
     * 获取Host
     * @param urlstr url
     * @return Host
     */
    public static String getHost(String urlstr){
    	// Uses java.net.URL when the text parses. Otherwise it falls back to a manual scan for the
    	// host part.
    	String host = "";
    	URL url = null;
    	try {
    		url = new URL(urlstr);
    		host = url.getHost();
    	}
    	catch (MalformedURLException ex) {
	    	// Null or empty input gives "". Otherwise the scan starts after "//" when present, or
	    	// at index 0.
	    	if (urlstr == null || urlstr.length() == 0) {
	    		host = "";
	    	}else {
		    	int doubleslash = urlstr.indexOf("//");
		    	if (doubleslash == -1) {
		    		doubleslash = 0;
		    	}else {
		    		doubleslash += 2;
		    	}
		    	// The host ends at the first ':' after the start, else at the first '/', else at
		    	// the end. For example, "abc:80/x" gives "abc" and "abc/x" gives "abc".
		    	int end = urlstr.indexOf(':', doubleslash);
		    	if (end == -1) {
		    		end = urlstr.indexOf('/', doubleslash);
		    		if (end < 0) {
		    			end = urlstr.length();
		    		}
		    	}
	
		    	host = urlstr.substring(doubleslash, end);
	    	}
    	}
    	
    	return host;
    }
    
    /**
     * 生成 "_" 开头的16位ID
     * @return
     */
    public static String generateUUID(){
		// Produces a 16-character id starting with "_".
		UUID uuid = UUID.randomUUID() ;
		String uuidstr=uuid.toString().replace("-","");

		// A UUID string with its four dashes removed is 32 hex characters, so this branch is taken
		// and the result is "_" plus the first 15 hex digits.
		if (uuidstr.length() > 15){
			return "_"+uuidstr.substring(0,15) ;
		}else{
			// Left-pads a shorter string with zeros to 15 characters, keeping the total length at
			// 16.
			return "_"+"000000000000000".substring(15-uuidstr.length())+uuidstr ;
		}
	 }
    
    /**
     * 判断余额是否 足够
     * @param resultData
     * @param initParams
     * @return
     * @throws JSONException 
     */
    public static boolean isEnoughBalance(JSONObject resultData, InitParams initParams) throws JSONException {
    	// Stores the balance and both tip texts on the account as side effects, then compares. All
    	// three keys must exist, or JSONException is thrown.
    	JSONArray balancesArray = resultData.getJSONArray("accInfo");  
    	long cloudBalance = getBalance(balancesArray);
    	initParams.getAccountInfo().setBalance(cloudBalance);
		initParams.getAccountInfo().setTipBalance(resultData.getString("tipBalance"));
		initParams.getAccountInfo().setTipZero(resultData.getString("tipZero"));
		
		// Both sides are in cents, with the amount converted by getFormatMoney(String). An equal
		// balance counts as enough. For example, amount "10.00" is 1000, so a balance of 999
		// returns false.
		if(cloudBalance < Util.getFormatMoney(initParams.getAmount())){
			return false;
		}else{
			return true;
		}
    }
    
    /**
     * 获取类型为 0000 的账户余额
     * @param balances
     * @return
     * @throws JSONException
     */
	private static long getBalance(JSONArray balances) throws JSONException {
		// Returns the balance of the first entry whose type is "0000". It returns 0 when the array
		// is empty or no entry matches.
		long balance = 0;
		JSONObject object = null;

		if (balances == null || balances.length() < 1) {
			return balance;
		}
		for (int i = 0; i < balances.length(); i++) {
			object = balances.getJSONObject(i);

			if ("0000".equals(object.getString("type"))) {
				return object.getLong("balance");
			}
		}

		return balance;
	}

	/*
	 * 获取签约短信中的验证码
	 */
	public static String getPaySms(String sms){
		// Extracts a 4- to 6-digit verification code from an SMS text. It returns "NO" when the
		// text is empty, lacks the required keywords or holds no such digits.
		String strCode = "NO";
		if(TextUtils.isEmpty(sms)){
			return strCode;
		}

		// All three fixed keywords must appear, so only texts from the expected sender are parsed.
		if(  sms.indexOf("华为") < 0 
				|| sms.indexOf("支付") < 0 
				|| sms.indexOf("验证码") < 0){
			return strCode;
		}
		// The first run of nine or more digits, such as a phone number, is removed first so the
		// next search cannot take its first digits as the code.
		String reg = "([0-9]{9,})";
		Pattern parrent = Pattern.compile(reg);
		Matcher math = parrent.matcher(sms);
		if(math.find()){ //将9位以上的号码替换
			sms = sms.replace(math.group(1),"");
		}
		// The search takes up to six digits from the first run of four or more. For example, "code
		// 8888 call 4001234567" gives "8888" once the ten-digit run is gone.
		reg = "([0-9]{4,6})";
		parrent = Pattern.compile(reg);
		math = parrent.matcher(sms);
		if(math.find()){
			strCode = math.group(1);
		}
		return strCode;
	}
	
	/**
	 * 使底部mbutton 不能点击
	 * @param button
	 */
	public static void nonClickBottomButton(Button button){
		// Disables the button; re-enable it with canClickBottomButton.
		button.setEnabled(false);
	}
	
	/**
	 * 使底部mbutton 可以点击
	 * @param button
	 */
	public static void canClickBottomButton(Button button, int color){
		// Only re-enables the button; the color argument does not change anything here.
		button.setEnabled(true);
	}
	
	public static void canClickBottomButton(Button button){
		canClickBottomButton(button, -1);
	}
	
	/**
	 * 检测 密码合法性（长度）
	 * @return NULL 为空  ERROR 长度错误 YES长度ok
	 */
	public static String checkPassword(final EditText mEditText){
		
		// Checks only emptiness and a six-character minimum; no upper limit or character rule
		// applies. The three result strings are fixed values for callers to compare.
		String accountPass = mEditText.getText().toString();
		if(TextUtils.isEmpty(accountPass)){
			return "NULL";
		}
		if(accountPass.length()<6){
			return "ERROR";
		}
		return "YES";
	}
	
	/**
	 * 设置fragment@ 选中状态背景
	 */
	public static void setCheckBoxChecked(ImageButton imageView){
		// The "YES" or "NO" tag records the state so callers can read it back without inspecting
		// the background.
		imageView.setTag("YES");
    	imageView.setBackgroundResource(R.drawable.checkbox_button_checked);
	}
	
	/**
	 * 设置fragment check Button 未选中状态背景
	 */
	public static void setCheckBoxUnchecked(ImageButton imageView){
		imageView.setTag("NO");
		imageView.setBackgroundResource(R.drawable.checkbox_button_unchecked);
	}
	
	/**
	 * 点击button  后手动隐藏输入法软件面板
	 * @param activity
	 */
	public static void hideInputSoft(Activity activity,EditText editText) {
		InputMethodManager IMManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this field's window token, so the field must be attached to a window for the
		// keyboard to be dismissed.
		IMManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * 获取原始图片 合适头像 缩放 size
	 * @param width
	 * @param height
	 * @param target
	 * @return
	 */
	public static int[] getRatio(int width, int height, int target) {
		// Scales the size so the larger dimension equals target while keeping the aspect ratio.
		// Smaller images are scaled up.
		int[] size = { width, height };
		double ratio1 = (width * 1.0) / target;
		double ratio2 = (height * 1.0) / target;
		// The larger ratio limits the result. For example, 400x200 with target 100 gives ratios 4
		// and 2, so both are divided by 4, giving 100x50.
		double ratio = ratio1 > ratio2 ? ratio1 : ratio2;
		int rheight = (int) (height / ratio);
		size[0] = (int) (width / ratio);
		size[1] = rheight;
		return size;
	}

	public static void setFindPasswordTextViewFunction(final TextView forgetPasswordTextView, final InitParams initParams, final Activity ac) {
		// Any null argument leaves the view unchanged, with no listener and no underline.
		if(forgetPasswordTextView == null || initParams == null || ac == null) {
			logDetaile(TAG, "setFindPasswordTextViewFunction params error!");
			return;
		}
		
		forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click records an analytics event before the page is built.
				ThirdMethod.analyticsOnEvent(ac,"small_purse_page", "forget_password");
				String findPasswordUri = "";
				// getEnvironment must not be null, since equals is called on it. Only the exact
				// value "ENV_TEST" selects the test base address.
				if(initParams.getEnvironment().equals("ENV_TEST")){
			    	findPasswordUri = "http://account-test.example:8083/oauth2/web/forgotpwd.jsp";
			    }else{
			    	findPasswordUri = "https://account.example/oauth2/web/forgotpwd.jsp";
			    }
				
				// The placeholders are replaced by the account id, a fixed client type of "20" and
				// the language from getLanguageValue.
				String findPasswordData = "?userID=xxid&reqClientType=xxtype&lang=xxlang";
				String userId = initParams.getAccountInfo().getAccountId();
				// Without an account id nothing opens, and the click only logs.
				if(TextUtils.isEmpty(userId)) {
					logDetaile(TAG, "the userId is empty!");
					return;
				}
				
				findPasswordData = findPasswordData.replace("xxid", userId);
				findPasswordData = findPasswordData.replace("xxtype", "20");
				findPasswordData = findPasswordData.replace("xxlang", getLanguageValue());
				
				findPasswordUri = findPasswordUri + findPasswordData;
				Uri uri = Uri.parse(findPasswordUri);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					ac.startActivity(it);
				} catch (ActivityNotFoundException e) {
					// Shown when no installed app can handle the view intent, instead of letting
					// the exception escape.
					Toast.makeText(ac, R.string.huaweipay_huaweiaccount_no_web, Toast.LENGTH_LONG).show();
				}
				return;
					
			}
		});
		// The current text is wrapped in an underline tag and parsed as HTML, so any markup
		// characters in the label are interpreted too.
		forgetPasswordTextView.setText(Html.fromHtml("<u>"+forgetPasswordTextView.getText()+"</u>"));
		forgetPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	public static String getCustomerTele(InitParams initParams) {
		String tele = null;		
	    // Reads the "CustomerService" entry that todealSystemInfo stores. It returns null before
	    // system info has been loaded or when the entry is missing.
	    if(initParams.systemInfo != null 
	    	&& initParams.systemInfo.getDicOs() != null) {
	    		tele = initParams.systemInfo.getDicOs().get("CustomerService");
	    }
	    return tele;
	}
	
	public static String uncompressStr(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string carrying raw
		// gzip bytes as characters turns back into those exact bytes.
		byte[] bs =str.getBytes("ISO-8859-1");
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// Reads until the gzip stream reports end. Input that is not gzip data throws IOException
		// from the constructor or from read.
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		// toString()使用平台默认编码，也可以显式的指定如toString("GBK")
		return out.toString("utf-8");
	}
	
}
