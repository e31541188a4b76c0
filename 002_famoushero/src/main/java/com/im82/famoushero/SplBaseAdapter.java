/*
 * Turns a channel type string into a live channel adapter object. A static table maps each
 * SplConfig type constant to the fully qualified name of an adapter class. getAdapterForType looks
 * that name up, loads the class by reflection and calls its two-argument constructor with the
 * activity and a parameter. Adapters are bound only by string, so a missing class or a wrong
 * constructor shows up at run time as a logged error and a null result. SplCardAndroid.onCreate
 * calls it here with the manifest's adapter_name value and an empty string as the parameter.
 */
package com.im82.famoushero;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Abstract base for every class the table names. It supplies an empty activityRestart and leaves
 * every other SplChannelInterface method to subclasses. A listed class must extend it, or the cast
 * in getAdapterForType fails and the lookup returns null.
 */
public abstract class SplBaseAdapter implements SplChannelInterface {	
	/**
	 * Keyed by channel type name and valued by class name. It is filled once in the static
	 * initializer and only read after that. If two SplConfig constants held the same string, the
	 * later put would replace the earlier mapping.
	 */
	private static final HashMap<String, String> s_AdapterMap;
	static {
		s_AdapterMap = new HashMap<String, String>();
		s_AdapterMap.put(SplConfig.TYPE_QIHOO360, "com.im82.famoushero.adapter.QiHoo360Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A8, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_ANZHI, "com.im82.famoushero.adapter.AnzhiAdapter");
		s_AdapterMap.put(SplConfig.TYPE_MI, "com.im82.famoushero.adapter.MiAdapter");
		s_AdapterMap.put(SplConfig.TYPE_91, "com.im82.famoushero.adapter.Android91Adapter");
		s_AdapterMap.put(SplConfig.TYPE_UC, "com.im82.famoushero.adapter.UCAdapter");
		s_AdapterMap.put(SplConfig.TYPE_DANGLE, "com.im82.famoushero.adapter.DangleAdapter");
		s_AdapterMap.put(SplConfig.TYPE_DUOKU, "com.im82.famoushero.adapter.DuokuAdapter");
		// Several keys share one adapter class, as here and in the long runs below.
		// getAdapterForType does not pass the type name to the constructor, so those channels get
		// instances built the same way.
		s_AdapterMap.put(SplConfig.TYPE_DUOKU1, "com.im82.famoushero.adapter.DuokuAdapter");
		s_AdapterMap.put(SplConfig.TYPE_WDJ, "com.im82.famoushero.adapter.WandoujiaAdapter");
		s_AdapterMap.put(SplConfig.TYPE_SINA, "com.im82.famoushero.adapter.SinaAdapter");
		s_AdapterMap.put(SplConfig.TYPE_GG91, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_MZW, "com.im82.famoushero.adapter.MZWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_OPPO, "com.im82.famoushero.adapter.OppoAdapter");
		s_AdapterMap.put(SplConfig.TYPE_KS, "com.im82.famoushero.adapter.KSAdapter");
		s_AdapterMap.put(SplConfig.TYPE_LENGJING, "com.im82.famoushero.adapter.LengJingAdapter");
		s_AdapterMap.put(SplConfig.TYPE_GFAN, "com.im82.famoushero.adapter.GfanAdapter");
		s_AdapterMap.put(SplConfig.TYPE_APPCHINA, "com.im82.famoushero.adapter.AppChinaAdapter");
		s_AdapterMap.put(SplConfig.TYPE_LENOVO, "com.im82.famoushero.adapter.LenovoAdapter");
		// A numbered run of types, all routed to the same class as TYPE_A8 and TYPE_GG91.
		s_AdapterMap.put(SplConfig.TYPE_A021, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A022, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A023, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A024, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A025, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A026, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A027, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A028, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A029, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A030, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A031, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A032, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A033, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A034, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A035, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A036, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A037, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A038, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A039, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A040, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A041, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A042, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_YOUMI, "com.im82.famoushero.adapter.YoumiAdapter");
		s_AdapterMap.put(SplConfig.TYPE_A067, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A068, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A069, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A070, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A071, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A072, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A073, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A074, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A075, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A076, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A077, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A078, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A079, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A080, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A081, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A082, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A083, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A084, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A085, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A086, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A087, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A088, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_A089, "com.im82.famoushero.adapter.A8Adapter");
		s_AdapterMap.put(SplConfig.TYPE_ABW, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_HUAWEI, "com.im82.famoushero.adapter.HuaweiAdapter");
		// This entry and most entries after it reuse ABWAdapter; only TYPE_PAOJIAO and TYPE_UUCUN
		// below name classes of their own.
		s_AdapterMap.put(SplConfig.TYPE_ABW1, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_ABW2, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_ABW3, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_ABW4, "com.im82.famoushero.adapter.ABWAdapter");
		
		//百度贴吧
		s_AdapterMap.put(SplConfig.TYPE_BDTB, "com.im82.famoushero.adapter.ABWAdapter");
		//comicon
		s_AdapterMap.put(SplConfig.TYPE_COMIKON, "com.im82.famoushero.adapter.ABWAdapter");
		
		s_AdapterMap.put(SplConfig.TYPE_BUKA, "com.im82.famoushero.adapter.ABWAdapter");
		//modown
		s_AdapterMap.put(SplConfig.TYPE_MOSCREEN, "com.im82.famoushero.adapter.ABWAdapter");
		//百度手机助手
		s_AdapterMap.put(SplConfig.TYPE_BAIDUAPP, "com.im82.famoushero.adapter.ABWAdapter");
		//百度关键字
		s_AdapterMap.put(SplConfig.TYPE_BAIDUKEYWORD, "com.im82.famoushero.adapter.ABWAdapter");
		//sinaweibo
		s_AdapterMap.put(SplConfig.TYPE_SINAWEIBO, "com.im82.famoushero.adapter.ABWAdapter");
		//100快压
		s_AdapterMap.put(SplConfig.TYPE_KUAIYA, "com.im82.famoushero.adapter.ABWAdapter");
		//android壁纸下载 
		s_AdapterMap.put(SplConfig.TYPE_ANDROIDBIZHI, "com.im82.famoushero.adapter.ABWAdapter");
		//智境 账号宝
		s_AdapterMap.put(SplConfig.TYPE_ZHIJINGZHANGHAOBAO, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_JIFENQIANG, "com.im82.famoushero.adapter.ABWAdapter");
		//欧湾
		s_AdapterMap.put(SplConfig.TYPE_OUWAN, "com.im82.famoushero.adapter.ABWAdapter");
		
		//投放
		s_AdapterMap.put(SplConfig.TYPE_QUDAO, "com.im82.famoushero.adapter.ABWAdapter");

		
		//pipa
		s_AdapterMap.put(SplConfig.TYPE_PIPA, "com.im82.famoushero.adapter.ABWAdapter");
		//anfeng
		s_AdapterMap.put(SplConfig.TYPE_ANFENG, "com.im82.famoushero.adapter.ABWAdapter");
		
		//dw视频
		s_AdapterMap.put(SplConfig.TYPE_DUOWANSHIBO, "com.im82.famoushero.adapter.ABWAdapter");
		
		//跑角
		s_AdapterMap.put(SplConfig.TYPE_PAOJIAO, "com.im82.famoushero.adapter.PaojiaoAdapter");
		//uucun
		s_AdapterMap.put(SplConfig.TYPE_UUCUN, "com.im82.famoushero.adapter.UUCUNAdapter");
		//getui
		s_AdapterMap.put(SplConfig.TYPE_GETUI, "com.im82.famoushero.adapter.ABWAdapter");
		//7k7k
		s_AdapterMap.put(SplConfig.TYPE_7K7K, "com.im82.famoushero.adapter.ABWAdapter");
		s_AdapterMap.put(SplConfig.TYPE_YIYOU, "com.im82.famoushero.adapter.ABWAdapter");
	}
	
	/**
	 * Empty default that SplCardAndroid.onRestart calls on its adapter, so subclasses override it
	 * only when they need a restart hook. It is not declared in SplChannelInterface.
	 */
	public void activityRestart() {}
	
	/**
	 * Returns null, never throwing, in these cases: the name is not in the table, the class cannot
	 * be loaded, it has no public (SplCardAndroid, Object) constructor, the constructor throws, or
	 * the object is not a SplBaseAdapter. Callers must null-check, as SplCardAndroid does before
	 * each adapter call. Example: "xyz" logs "Adapter type name is error : xyz" and returns null
	 * before any reflection.
	 */
	public static SplBaseAdapter getAdapterForType(SplCardAndroid mainActivity, String typeName, Object param){
		SplBaseAdapter instance = null;
		String adapterName = s_AdapterMap.get(typeName);
		if (adapterName == null)
		{
			SplLog.error("Adapter type name is error : "+typeName);
		}
		else
		{
			Class<?> myClass = null; 
			try  { 
				// Class.forName also runs the adapter's static initializer on first load. If
				// loading fails, myClass stays null and the getConstructor call below throws a
				// NullPointerException, which the catch there turns into the same null result with
				// a second log line.
				myClass = Class.forName(adapterName);
			} catch (ClassNotFoundException e ) { 
				SplLog.error("Couldn't find :" + adapterName);
			}
			
			// getConstructor matches parameter types exactly and finds only public constructors.
			// Each adapter must therefore declare a public constructor taking exactly
			// (SplCardAndroid, Object).
			Class[] argTypes = new Class[]{SplCardAndroid.class, Object.class};
			Constructor c;
			Object[] args = new Object[]{mainActivity, param};
			try {  
				c = myClass.getConstructor(argTypes);
				// The cast is inside the try, so a class that does not extend SplBaseAdapter
				// raises ClassCastException, which is handled like the other failures. An
				// exception from the adapter's own constructor arrives wrapped in
				// InvocationTargetException and is caught here too.
				instance = (SplBaseAdapter) c.newInstance(args);
			} catch (Exception e) { 
				e.printStackTrace();
				SplLog.error("Couldn't create adapter for type: "+ typeName);
			} 
		}
		return instance;
	}
}
