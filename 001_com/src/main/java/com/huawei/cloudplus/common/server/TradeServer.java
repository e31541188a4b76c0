/*
 * Builds JSON request bodies for a payment backend from a PayEntity, signs most of them, posts
 * them over HTTPS and returns the response body as a string. Each public method picks a test or
 * production URL from the entity's environment value and fills a JSONObject. Signed calls also
 * fill either a separate map or the same object as signing input, feed Util.getSignData's output
 * to SHA_256 or Rsa, and add the result under "sign" before handing the HttpPost to getPost.
 * getPost builds a fresh HttpClient per call whose https scheme uses EasySSLSocketFactory, so
 * certificates are checked by MyX509TrustManager and host names by the shared hostnameVerifier.
 * The constructor also installs an SSL socket factory and hostname verifier as process-wide
 * defaults for HttpsURLConnection.
 */
package com.huawei.cloudplus.common.server;

import android.text.TextUtils;

import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.crypto.Rsa;
import com.huawei.cloudplus.common.crypto.SHA_256;
import com.huawei.cloudplus.common.util.Util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * <li>paysign ：支付信息验签</li>
 * <li>obtainAccountInfo：获取用户所绑定的卡信息</li>
 * <li>bindCard2Web：绑定银行卡</li>
 * <li>obtainSMSCode：获取短信验证码接口</li>
 * <li>pay：银行卡支付接口</li>
 * <li>queryOrder：查询订单信息接口</li>
 * <li>queryOtherinfo：查询其他信息接口</li>
 * <li>report:上报支付结果</li>
 * <li>developUser:开发者身份验证</li>
 * </ul>
 */
@SuppressWarnings("deprecation")
public class TradeServer {
    /**
     * Log tag used by queryOtherinfo, obtainAccountInfo and pay; the other methods pass literal
     * tags.
     */
    private String TAG = TradeServer.class.getName();
    /**
     * Shared by two paths: the constructor installs it as the HttpsURLConnection default, and
     * EasySSLSocketFactory calls it after every connect or layered socket creation.
     */
    X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    /**
     * Stays null if the constructor's TLS setup throws, in which case the global default socket
     * factory is left unchanged.
     */
    SSLContext sslContext = null;
    /**
     * Default ports for the scheme registry in getPost; a URL that names its own port uses that
     * port instead.
     */
    private final int HTTPPORT = 80;
    private final int HTTPSPORT = 443;

    /**
     * Each construction resets global HttpsURLConnection defaults for the whole process, not just
     * for this object; getPost does not use these defaults because it goes through its own
     * HttpClient.
     */
    public TradeServer() {
        try {
            // The trust manager's constructor throws if no TrustManagerFactory is available, which
            // lands in the catch below and leaves sslContext null.
            MyX509TrustManager mtm = new MyX509TrustManager();
            TrustManager[] tms = new TrustManager[] { mtm };
            sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the SecureRandom
            // supplies randomness for handshakes.
            sslContext.init(null, tms, new SecureRandom());
        } catch (Exception e) {
            // A failure is only printed, so the object is still usable and getPost still works
            // through its own socket factory.
            e.printStackTrace();
        }
        // 默认使用校验证书的SSL工厂
        if (null != sslContext) {
            // Applied only when init succeeded, so a failed setup never installs a half-built
            // context.
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 默认的证书主机名校验
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }

    /**
     * 开发者上报支付结果接口，请求参数带SHA-256签名。
     * 
     * @param payEntity
     * @return String
     * @throws IOException
     */
    public String report(PayEntity payEntity) throws IOException,
            JSONException, TimeoutException, SocketTimeoutException {
        // 签名使用的map数组
        Map<String, String> listapl = new HashMap<String, String>();
        // 请求参数
        JSONObject param = new JSONObject();
        // 签名使用的字符串顺序如下
        if (Util.isNotNullorEmpty(payEntity.getUserID())) {
            // The same identity choice is made for listapl (signing input) and param (request
            // body), so the signed fields match the sent ones: with a user ID the key is
            // devuserID, otherwise the user name goes under autherID.
            listapl.put("devuserID", payEntity.getUserID());
        } else {
            listapl.put("autherID", payEntity.getUserName());
        }
        if (Util.isNotNullorEmpty(payEntity.getApplicationID())) {
            listapl.put("applicationID", payEntity.getApplicationID());
        }
        if (Util.isNotNullorEmpty(payEntity.getPartnerIDs())) {
            // The signing map gets the string form from Util.getPartnerIDs while the body at the
            // matching step gets Util.getListPartnerIDs, so the two carry different shapes of the
            // same IDs.
            listapl.put("partnerIDs",
                    Util.getPartnerIDs(payEntity.getPartnerIDs()));
        }
        // Put even when null; a HashMap keeps a null value, while org.json's put with a null value
        // removes the key, so the map and the body can then differ for that field.
        listapl.put("channel", payEntity.getChannel());
        // 开发者请求参数
        if (Util.isNotNullorEmpty(payEntity.getUserID())) {
            param.put("devuserID", payEntity.getUserID());
        } else {
            param.put("autherID", payEntity.getUserName());
        }
        if (Util.isNotNullorEmpty(payEntity.getApplicationID())) {
            param.put("applicationID", payEntity.getApplicationID());
        }
        if (Util.isNotNullorEmpty(payEntity.getPartnerIDs())) {
            param.put("partnerIDs",
                    Util.getListPartnerIDs(payEntity.getPartnerIDs()));
        }
        param.put("channel", payEntity.getChannel());

        // 签名使用的字符串
        if (Util.isNotNullorEmpty(payEntity.getPayType())) {
            // Optional fields from here on are added to both containers only when non-empty, and
            // required fields are added to both unconditionally.
            listapl.put("payType", payEntity.getPayType());
            param.put("payType", payEntity.getPayType());
        }
        listapl.put("orderNo", payEntity.getOrderNo());
        param.put("orderNo", payEntity.getOrderNo());

        if (Util.isNotNullorEmpty(payEntity.getTradeNo())) {
            listapl.put("tradeNo", payEntity.getTradeNo());
            param.put("tradeNo", payEntity.getTradeNo());
        }
        listapl.put("amount", payEntity.getAmount());
        param.put("amount", payEntity.getAmount());

        if (Util.isNotNullorEmpty(payEntity.getAccount())) {
            listapl.put("account", payEntity.getAccount());
            param.put("account", payEntity.getAccount());
        }
        listapl.put("deviceID", payEntity.getDeviceID());
        param.put("deviceID", payEntity.getDeviceID());
        listapl.put("pkgName", payEntity.getPkgName());
        param.put("pkgName", payEntity.getPkgName());
        listapl.put("product", payEntity.getProduct());
        param.put("product", payEntity.getProduct());

        if (Util.isNotNullorEmpty(payEntity.getProductDesc())) {
            listapl.put("productDesc", payEntity.getProductDesc());
            param.put("productDesc", payEntity.getProductDesc());
        }
        if (Util.isNotNullorEmpty(payEntity.getRemark())) {
            listapl.put("remark", payEntity.getRemark());
            param.put("remark", payEntity.getRemark());
        }
        listapl.put("serialNo", payEntity.getSerialNo());
        param.put("serialNo", payEntity.getSerialNo());
        listapl.put("yeeOrAliPaySignContent",
                payEntity.getYeeOrAliPaySignContent());
        param.put("yeeOrAliPaySignContent",
                payEntity.getYeeOrAliPaySignContent());
        listapl.put("yeeOrAliPaySign", payEntity.getYeeOrAliPaySign());
        param.put("yeeOrAliPaySign", payEntity.getYeeOrAliPaySign());
        listapl.put("developSignContent", payEntity.getDevelopSignContent());
        param.put("developSignContent", payEntity.getDevelopSignContent());
        listapl.put("requestId", payEntity.getRequestID());
        param.put("requestId", payEntity.getRequestID());
        // The account ID travels as userId here, while paySign, pay and obtainAccountInfo send the
        // same value as clientID.
        if (!TextUtils.isEmpty(payEntity.getAccountId())) {
            listapl.put("userId", payEntity.getAccountId());
            param.put("userId", payEntity.getAccountId());
        }
        // listapl is a HashMap with no defined iteration order, so the exact string that is hashed
        // is whatever Util.getSignData builds from it.
        String noSign = Util.getSignData(listapl);
        Util.loge("支付结果上报 ", "report nosign data is = " + noSign);
        // The digest is added to param only, never to listapl, so the signature is not part of its
        // own input.
        String sign = SHA_256.encrypt(noSign, null);
        param.put("sign", sign);
        HttpPost request;
        // Calling equals on the literal tolerates a null environment; any value other than
        // "ENV_TEST", including null, selects the production host on the HTTPS port.
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost(
                    "https://trade-test.example:38080/TradeServer//client/report.action");
        } else {
            request = new HttpPost(
                    "https://trade.example:"
                            + HTTPSPORT
                                    + "/TradeServer//client/report.action");
        }
        Util.loge("支付结果上报 ", "param.toString= " + param.toString());
        StringEntity se = new StringEntity(param.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * 开发者身份验证接口
     * 
     * @param payEntity
     * @return
     */
    public String developUser(PayEntity payEntity) throws JSONException,
            ClientProtocolException, IOException, TimeoutException,
            SocketTimeoutException {
        String url;
        // Unlike the other methods, this calls equals on the entity's value, so a null environment
        // throws NullPointerException before any request is built.
        if (payEntity.getEnvironment().equals("ENV_TEST")) {
            url = "https://trade-test.example:38080/TradeServer//client/auth/developUser.action";
        } else {
            url = "https://trade.example:"
                    + HTTPSPORT
                            + "/TradeServer//client/auth/developUser.action";
        }
        HttpPost request = new HttpPost(url);
        JSONObject param = new JSONObject();
        // The user ID is sent as userID when present, otherwise the user name as userName.
        if (Util.isNotNullorEmpty(payEntity.getUserID())) {
            param.put("userID", payEntity.getUserID());
        } else {
            param.put("userName", payEntity.getUserName());
        }
        if (Util.isNotNullorEmpty(payEntity.getApplicationID())) {
            param.put("applicationID", payEntity.getApplicationID());
        }
        if (!TextUtils.isEmpty(payEntity.getCurrency())) {
            param.put("currency", payEntity.getCurrency());
        }
        if (!TextUtils.isEmpty(payEntity.getExtReserved())) {
            param.put("extReserved", payEntity.getExtReserved());
        }
        param.put("amount", payEntity.getAmount());
        param.put("productName", payEntity.getProduct());
        // Only a null check here, so an empty product description is still sent.
        if (payEntity.getProductDesc() != null) {
            param.put("productDesc", payEntity.getProductDesc());
        }
        param.put("requestId", payEntity.getRequestID());
        // No signature is computed in this method; the entity's developUserSign is forwarded as
        // given.
        param.put("developUserSign", payEntity.getDevelopUserSign());
        param.put("packageName", payEntity.getPkgName());
        // Fixed protocol version sent with every developer check.
        param.put("ver", "1");
        // Extra entries are copied after the fixed fields, so they replace any same-named key: an
        // extMap entry "amount" overrides the entity's amount. Keys put afterwards win over them:
        // an extMap "sdkVersion" is replaced by the literal below.
        HashMap<String, Object> extMap = payEntity.getExtMap();
        if (extMap != null) {
            Iterator<Map.Entry<String, Object>> it = extMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                param.put(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(payEntity.getDeviceID())) {
            param.put("imei", payEntity.getDeviceID());
        }
        if (!TextUtils.isEmpty(payEntity.getAccountId())) {
            param.put("clientID", payEntity.getAccountId());
        }
        // Fixed SDK version string; paySign and pay instead take the version from a parameter or
        // the entity.
        param.put("sdkVersion", "1.7.0");
        StringEntity se = new StringEntity(param.toString(), "UTF-8");
        request.setEntity(se);
        Util.loge(" 开发者身份验证 ", param.toString());
        return getPost(request);
    }

    /**
     * 协议获取数据方法
     * 
     * @param request
     * @return
     * @throws ClientProtocolException
     * @throws SocketTimeoutException
     * @throws IOException
     */
    private String getPost(HttpPost request) throws ClientProtocolException,
            SocketTimeoutException, IOException {
        HttpResponse httpResponse;
        // Start time, used only to log how long execute took.
        long begin = System.currentTimeMillis();
        // A new registry, parameter set, connection manager and client are built on every call, so
        // nothing is pooled between requests.
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Register the "http" protocol scheme, it is required
        // by the default operator to look up socket factories.
        supportedSchemes.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), HTTPPORT));
        // Every https URL goes through EasySSLSocketFactory; the 38080 port in the test URLs
        // overrides this default.
        supportedSchemes.register(new Scheme("https",
                new EasySSLSocketFactory(), HTTPSPORT));
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // socket的读取超时时间（毫秒）
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        // Turning off expect-continue sends the JSON body together with the headers instead of
        // first waiting for a 100 Continue reply.
        httpParams.setBooleanParameter("http.protocol.expect-continue", false);
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                httpParams, supportedSchemes);
        DefaultHttpClient httpclient = new DefaultHttpClient(ccm, httpParams);
        String result;
        try {
            // Network and timeout exceptions propagate to the caller after the finally block has
            // shut the client down.
            httpResponse = httpclient.execute(request);
            Util.loge("getpost", "all time = "
                    + (System.currentTimeMillis() - begin));
            int ResponseCode = httpResponse.getStatusLine().getStatusCode();
            Util.loge("getPost", "ResponseCode= " + ResponseCode);

            // Only status 200 returns the server's body; any other status is turned into a small
            // JSON object, for example a 500 becomes {"returnCode":"500"}, so callers must parse
            // the string to tell the cases apart.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 协议返回的值
                result = EntityUtils.toString(httpResponse.getEntity());
                // Consuming the content releases the entity's stream before the connection manager
                // is shut down.
                httpResponse.getEntity().consumeContent();
            } else { // 请求HTTP失败时，用returnCode返回HTTP状态码
                JSONObject re = new JSONObject();
                try {
                    re.put("returnCode", "" + ResponseCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning here still runs the finally block, so the error path also aborts the
                // request and closes the client.
                return re.toString();
            }
        } finally {
            if (request != null) {
                // abort releases any connection the request still holds; together with the
                // shutdown below this frees all sockets of this per-call client.
                request.abort();
            }
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * 支付信息验签协议
     * 
     * @param payEntity
     * @return
     */
    public String paySign(PayEntity payEntity, String key, String SDKVersion)
            throws JSONException, ClientProtocolException, IOException,
            TimeoutException {

        HttpPost request;

        // Same test or production selection as in report; a null environment goes to production.
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost(
                    "https://trade-test.example:38080/TradeServer//client/auth/paySign.action");
        } else {
            request = new HttpPost(
                    "https://trade.example:"
                            + HTTPSPORT
                                    + "/TradeServer//client/auth/paySign.action");
        }
        // params is the signing input and param the request body; they are filled separately and
        // do not hold exactly the same keys or value shapes.
        Map<String, String> params = new HashMap<String, String>();
        if (Util.isNotNullorEmpty(payEntity.getUserID())) {
            params.put("userID", payEntity.getUserID());
        } else {
            params.put("userName", payEntity.getUserName());
        }
        if (Util.isNotNullorEmpty(payEntity.getApplicationID()))
            params.put("applicationID", payEntity.getApplicationID());

        // Only a null check, so an empty partner ID collection is still passed to
        // Util.getPartnerIDs.
        if (payEntity.getPartnerIDs() != null) {
            params.put("partnerIDs",
                    Util.getPartnerIDs(payEntity.getPartnerIDs()));
        }

        if (Util.isNotNullorEmpty(payEntity.getServiceCatalog())) {
            params.put("serviceCatalog", payEntity.getServiceCatalog());
        }
        if (Util.isNotNullorEmpty(payEntity.getUrlver())) {
            params.put("urlver", payEntity.getUrlver());
        }
        // 运营商支付渠道需要带手机号
        if (Util.isNotNullorEmpty(payEntity.getPhoneNum())) {
            if ("BestPay".equals(payEntity.getChannel())
                    || "UniPay".equals(payEntity.getChannel())
                    || "MobPay".equals(payEntity.getChannel())) {
                params.put("phoneNo", payEntity.getPhoneNum());
            }
        }
        if (!TextUtils.isEmpty(payEntity.getAccountId())) {
            params.put("clientID", payEntity.getAccountId());
        }
        params.put("deviceID", payEntity.getDeviceID());
        params.put("channel", payEntity.getChannel());
        params.put("serialNo", payEntity.getSerialNo());
        // The access mode is fixed at "0" in both the signing map and the body.
        params.put("accessMode", "0");
        params.put("amount", payEntity.getAmount());
        params.put("productName", payEntity.getProduct());
        params.put("time", payEntity.getTime());
        params.put("productDesc", payEntity.getProductDesc());
        params.put("packageName", payEntity.getPkgName());
        // Concatenating with "" turns the channel value into text, so the map and the body carry
        // the same string form.
        params.put("sdkChannel", payEntity.getSdkChannel() + "");

        if (Util.isNotNullorEmpty(payEntity.getReturnUrl())) {
            params.put("url", payEntity.getReturnUrl());
        }
        // The SDK version comes from the caller's argument, not from the entity.
        params.put("sdkVersion", SDKVersion);
        params.put("deviceType", payEntity.getDeviceType());
        // 入参列表
        JSONObject param = new JSONObject();
        // These two blocks put phoneNo and extReserved into both containers whenever they are
        // non-empty, before signing, so the signature covers them.
        if (Util.isNotNullorEmpty(payEntity.getPhoneNum())) {
            param.put("phoneNo", payEntity.getPhoneNum());
            params.put("phoneNo", payEntity.getPhoneNum());
        }
        if (!TextUtils.isEmpty(payEntity.getExtReserved())) {
            param.put("extReserved", payEntity.getExtReserved());
            params.put("extReserved", payEntity.getExtReserved());
        }
        Util.loge("支付信息验签", "参加paysign签名的数据map对象值为= " + params);
        // The RSA signature uses the caller's key over the string built from params; everything
        // added to param after this point is body-only unless it was also in params.
        String noSign = Util.getSignData(params);
        String sign = Rsa.sign(noSign, key);

        // The body is filled after signing, mirroring params field by field, and the signature is
        // added at its own step.
        if (Util.isNotNullorEmpty(payEntity.getUserID())) {
            param.put("userID", payEntity.getUserID());
        } else {
            param.put("userName", payEntity.getUserName());
        }
        if (!TextUtils.isEmpty(payEntity.getAccountId())) {
            param.put("clientID", payEntity.getAccountId());
        }
        if (Util.isNotNullorEmpty(payEntity.getApplicationID()))
            param.put("applicationID", payEntity.getApplicationID());

        if (Util.isNotNullorEmpty(payEntity.getServiceCatalog())) {
            param.put("serviceCatalog", payEntity.getServiceCatalog());
        }
        if (Util.isNotNullorEmpty(payEntity.getUrlver())) {
            param.put("urlver", payEntity.getUrlver());
        }
        // 运营商支付渠道需要带手机号
        if (Util.isNotNullorEmpty(payEntity.getPhoneNum())) {
            if ("BestPay".equals(payEntity.getChannel())
                    || "UniPay".equals(payEntity.getChannel())
                    || "MobPay".equals(payEntity.getChannel())) {
                param.put("phoneNo", payEntity.getPhoneNum());
            }
        }
        param.put("deviceID", payEntity.getDeviceID());
        param.put("channel", payEntity.getChannel());
        param.put("serialNo", payEntity.getSerialNo());
        param.put("accessMode", "0");
        if (payEntity.getPartnerIDs() != null) {
            // The body gets the list form from Util.getListPartnerIDs, while the signing map got
            // the string form.
            param.put("partnerIDs",
                    Util.getListPartnerIDs(payEntity.getPartnerIDs()));
        }
        param.put("amount", payEntity.getAmount());
        param.put("productName", payEntity.getProduct());
        param.put("time", payEntity.getTime());
        param.put("productDesc", payEntity.getProductDesc());
        param.put("packageName", payEntity.getPkgName());
        param.put("sign", sign);
        param.put("sdkChannel", payEntity.getSdkChannel() + "");
        // Put unconditionally, whereas the map gets "url" only for a non-empty return URL;
        // org.json drops the key when the value is null.
        param.put("url", payEntity.getReturnUrl());
        param.put("sdkVersion", SDKVersion);
        param.put("deviceType", payEntity.getDeviceType());
        Util.loge("支付信息验签", "请求参数= " + param.toString());
        StringEntity se = new StringEntity(param.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * 查询其他信息（信息类型、字典名、语言类型、资源）
     * 
     * @param payEntity
     * @return
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws TimeoutException
     */
    public String queryOtherinfo(PayEntity payEntity) throws JSONException,
            ClientProtocolException, IOException, TimeoutException {
        // The path starts with "/" and is appended after "/TradeServer/", giving the same double
        // slash that the literal URLs above contain.
        String queryPath = "/dev/queryOtherinfo.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        JSONObject param = new JSONObject();
        // Sent unsigned; the info type is checked only for null, the other three fields for
        // emptiness, and an entity with none of them sends an empty JSON object.
        if (payEntity.getQueryInfo() != null) {
            param.put("infoType", payEntity.getQueryInfo());
        }
        if (!TextUtils.isEmpty(payEntity.getDicName())) {
            param.put("dicName", payEntity.getDicName());
        }
        if (!TextUtils.isEmpty(payEntity.getLangType())) {
            param.put("langType", payEntity.getLangType());
        }
        if (!TextUtils.isEmpty(payEntity.getResource())) {
            param.put("resource", payEntity.getResource());
        }
        Util.logDetaile(TAG, "系统参数 " + param.toString());
        StringEntity se = new StringEntity(param.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * <ul>
     * <li>获取用户绑定的银行卡信息接口</li>
     * <li>请求参数为clientID、imei、time和userID，并带签名</li>
     * </ul>
     * 
     * @param payEntity
     * @return
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws TimeoutException
     */
    public String obtainAccountInfo(PayEntity payEntity, String key)
            throws JSONException, ClientProtocolException, IOException,
            TimeoutException {
        String queryPath = "/client/auth/getCard.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        // ob is both the signing input and the body, so the signed fields are exactly the sent
        // fields apart from "sign" itself.
        JSONObject ob = new JSONObject();
        if (Util.isNotNullorEmpty(payEntity.getAccountId())) {
            ob.put("clientID", payEntity.getAccountId());
        }
        if (Util.isNotNullorEmpty(payEntity.getDeviceID())) {
            ob.put("imei", payEntity.getDeviceID());
        }
        ob.put("time", payEntity.getTime());
        // Put unconditionally; with org.json a null user ID removes the key, so it is then absent
        // from both the signature input and the body.
        ob.put("userID", payEntity.getUserID());
        String noSign = Util.getSignData(ob);
        Util.logDetaile(TAG, "obtainAccountInfo= " + noSign);
        // Signed before "sign" is added, so the signature never covers itself.
        String sign = Rsa.sign(noSign, key);
        ob.put("sign", sign);
        Util.loge(TAG, "请求参数= " + ob.toString());
        StringEntity se = new StringEntity(ob.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * <ul>
     * <li>银行卡绑定接口</li>
     * <li>请求参数为userID、clientID、clientAcc、imei、time和加密的银行卡信息，并带签名</li>
     * </ul>
     * 
     * @param payEntity
     * @return
     */
    public String bindCard2Web(PayEntity payEntity, String key)
            throws JSONException, ClientProtocolException, IOException,
            TimeoutException {
        String queryPath = "/client/auth/bindCard.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("clientID", payEntity.getAccountId());
        // The account is passed through Util.getStringEncryptSdkAES with the same key string that
        // later goes to Rsa.sign.
        ob.put("clientAcc", Util.getStringEncryptSdkAES(key,
                payEntity.getAccount()));
        if (Util.isNotNullorEmpty(payEntity.getDeviceID())) {
            ob.put("imei", payEntity.getDeviceID());
        }
        ob.put("time", payEntity.getTime());
        // Card details come from the bank entity, processed with mode "bind"; pay uses the same
        // helper with mode "pay".
        ob.put("crediCardInfo", Util.getStringCrediCardInfoEncryptAES(key,
                payEntity.getBankPayEntity(), "bind"));

        // The signature is computed over the already-transformed account and card values, so it
        // covers exactly what is sent.
        String noSign = Util.getSignData(ob);
        String sign = Rsa.sign(noSign, key);

        Util.logDetaile("绑卡请求", "noSign= " + noSign);
        ob.put("sign", sign);
        Util.logDetaile("绑卡的json", "请求参数= " + ob.toString());
        StringEntity se = new StringEntity(ob.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * Asks the server for an SMS code for the bank entity's phone number, signing phone, time and
     * userID; the entity must hold a bank entity, or the first put throws NullPointerException.
     */
    public String obtainSMSCode(PayEntity payEntity, String key)
            throws JSONException, ClientProtocolException, IOException,
            TimeoutException {
        String queryPath = "/client/auth/getSMSCode.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        JSONObject ob = new JSONObject();
        ob.put("phone", payEntity.getBankPayEntity().getTelephone());
        ob.put("time", payEntity.getTime());
        ob.put("userID", payEntity.getUserID());
        String noSign = Util.getSignData(ob);
        Util.logDetaile("obtainSMSCode", "noSign= " + noSign);
        String sign = Rsa.sign(noSign, key);
        ob.put("sign", sign);
        Util.logDetaile("obtainSMSCode", "请求参数= " + ob.toString());
        StringEntity se = new StringEntity(ob.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * Submits a payment with the largest signed body of all the methods; the bank entity is
     * optional, and when it is absent neither smsCode nor crediCardInfo is sent.
     */
    public String pay(PayEntity payEntity, String key) throws JSONException,
            ClientProtocolException, IOException, TimeoutException {

        String queryPath = "/client/auth/Pay.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("applicationID", payEntity.getApplicationID());
        ob.put("packageName", payEntity.getPkgName());
        ob.put("sdkVersion", payEntity.getSdkVersion());
        // The access mode is fixed at "0", as in paySign.
        ob.put("accessMode", "0");
        ob.put("sdkChannel", payEntity.getSdkChannel());
        ob.put("deviceID", payEntity.getDeviceID());
        ob.put("deviceType", payEntity.getDeviceType());
        if (Util.isNotNullorEmpty(payEntity.getPhoneNum())) {
            ob.put("phoneNo", payEntity.getPhoneNum());
        }
        if (!TextUtils.isEmpty(payEntity.getExtReserved())) {
            ob.put("extReserved", payEntity.getExtReserved());
        }
        if (Util.isNotNullorEmpty(payEntity.getAccountId())) {
            ob.put("clientID", payEntity.getAccountId());
        }
        // Put unconditionally; with org.json a null user IP removes the key.
        ob.put("userIP", payEntity.getUserIP());
        // The client password is sent only when non-empty, and only after passing through
        // Util.getStringEncryptSdkAES with the key.
        if (Util.isNotNullorEmpty(payEntity.getClientPass()))
            ob.put("clientPass", Util.getStringEncryptSdkAES(key,
                    payEntity.getClientPass()));
        if (payEntity.getBankPayEntity() != null) {
            // The SMS code is nested under the bank entity check, so it is never read from a null
            // bank entity.
            if (Util.isNotNullorEmpty(payEntity.getBankPayEntity().getSmsCode())) {
                ob.put("smsCode", payEntity.getBankPayEntity().getSmsCode());
            }
        }

        ob.put("serialNo", payEntity.getSerialNo());
        ob.put("requestId", payEntity.getRequestID());
        ob.put("payType", payEntity.getPayType());
        ob.put("serviceCatalog", payEntity.getServiceCatalog());
        // The currency is fixed here and ignores the entity's currency field, which only
        // developUser sends.
        ob.put("currency", "156");
        ob.put("amount", payEntity.getAmount());
        ob.put("time", payEntity.getTime());
        ob.put("productName", payEntity.getProduct());
        ob.put("productDesc", payEntity.getProductDesc());
        if (Util.isNotNullorEmpty(payEntity.getReturnUrl())) {
            ob.put("url", payEntity.getReturnUrl());

        }
        if (Util.isNotNullorEmpty(payEntity.getReservedInfor())) {
            ob.put("reservedInfor", payEntity.getReservedInfor());
        }

        // Card details are added only when a bank entity exists, with mode "pay".
        if (payEntity.getBankPayEntity() != null)
            ob.put("crediCardInfo", Util.getStringCrediCardInfoEncryptAES(key,
                    payEntity.getBankPayEntity(), "pay"));
        // The signature covers every field put above, including the transformed password and card
        // info, but not itself.
        String noSign = Util.getSignData(ob);
        Util.logDetaile(TAG, "pay noSign= " + noSign);
        String sign = Rsa.sign(noSign, key);
        ob.put("sign", sign);
        Util.logDetaile(TAG, "请求参数= " + ob.toString());
        StringEntity se = new StringEntity(ob.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    /**
     * Queries an order by request ID; the signed body holds only userID, requestId and time.
     */
    public String queryOrder(PayEntity payEntity, String key)
            throws JSONException, ClientProtocolException, IOException,
            TimeoutException {
        String queryPath = "/client/auth/queryOrder.action";
        HttpPost request;
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            request = new HttpPost("https://trade-test.example:38080/TradeServer/" + queryPath);
        } else {
            request = new HttpPost("https://trade.example:"
                    + HTTPSPORT + "/TradeServer/" + queryPath);
        }
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("requestId", payEntity.getRequestID());
        ob.put("time", payEntity.getTime());
        String noSign = Util.getSignData(ob);
        Util.logDetaile("queryOrder", "noSign= " + noSign);
        String sign = Rsa.sign(noSign, key);
        ob.put("sign", sign);
        Util.logDetaile("queryOrder", "请求参数= " + ob.toString());
        StringEntity se = new StringEntity(ob.toString(), "UTF-8");
        request.setEntity(se);
        return getPost(request);
    }

    // https相关内容
    /**
     * https请求使用的SSL套接字工厂
     */
    private class EasySSLSocketFactory implements SocketFactory,
            LayeredSocketFactory {
        /**
         * Created lazily by getSSLContext and kept per factory instance; since getPost builds a
         * new factory per call, a new context is made for each request.
         */
        private SSLContext sslcontext = null;

        /**
         * Each context trusts only what MyX509TrustManager accepts; a null SecureRandom lets the
         * provider choose its default.
         */
        private SSLContext createEasySSLContext() throws IOException {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new MyX509TrustManager() },
                        null);
                return context;
            } catch (Exception e) {
                // Any setup failure is rethrown as IOException with just the message, so
                // HttpClient sees it as an ordinary I/O error.
                throw new IOException(e.getMessage());
            }
        }

        private SSLContext getSSLContext() throws IOException {
            // Check-then-create with no locking; the context is built on first use.
            if (this.sslcontext == null) {
                this.sslcontext = createEasySSLContext();
            }
            return this.sslcontext;
        }

        /**
         * @see SocketFactory#connectSocket(Socket, String, int, InetAddress,
         *      int, HttpParams)
         */
        @Override
        public Socket connectSocket(Socket sock, String host, int port,
                InetAddress localAddress, int localPort, HttpParams params)
                throws IOException, UnknownHostException,
                ConnectTimeoutException {
            // soTimeout is the 15000 ms set in getPost; connTimeout is whatever those params hold
            // for the connect timeout.
            int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
            int soTimeout = HttpConnectionParams.getSoTimeout(params);
            InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
            // Reuses a socket the connection manager passes in, otherwise creates a new
            // unconnected one from the trust-checking context.
            SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock
                    : createSocket());
            // Binds locally only when an address or port was asked for; a negative port becomes 0,
            // which lets the system choose one.
            if ((localAddress != null) || (localPort > 0)) {
                // we need to bind explicitly
                if (localPort < 0) {
                    localPort = 0; // indicates "any"
                }
                InetSocketAddress isa = new InetSocketAddress(localAddress,
                        localPort);
                sslsock.bind(isa);
            }
            sslsock.connect(remoteAddress, connTimeout);
            // The read timeout is applied after connecting so it governs the handshake and all
            // later reads.
            sslsock.setSoTimeout(soTimeout);
            // Throws an SSLException, which is an IOException, when the server certificate's names
            // do not match host, so execute fails before any data is sent.
            hostnameVerifier.verify(host, sslsock);
            return sslsock;
        }

        /**
         * @see SocketFactory#createSocket()
         */
        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket; connectSocket then binds, connects and checks it.
            return getSSLContext().getSocketFactory().createSocket();
        }

        /**
         * @see SocketFactory#isSecure(Socket)
         */
        @Override
        public boolean isSecure(Socket socket) throws IllegalArgumentException {
            // Every connection from this factory is reported as secure to the connection manager.
            return true;
        }

        /**
         * @see LayeredSocketFactory#createSocket( Socket,String, int, boolean)
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected plain socket, for example a tunnel through a
            // proxy, and applies the same host name check.
            SSLSocket sslSocket = (SSLSocket) getSSLContext().getSocketFactory()
                    .createSocket(socket, host, port, autoClose);
            hostnameVerifier.verify(host, sslSocket);
            return sslSocket;
        }

        // -------------------------------------------------------------------
        // javadoc in org.apache.http.conn.scheme.SocketFactory says :
        // Both Object.equals() and Object.hashCode() must be overridden
        // for the correct operation of some connection managers
        // -------------------------------------------------------------------

        @Override
        public boolean equals(Object obj) {
            // All instances compare equal and share one hash code, so the connection manager
            // treats any two instances as the same factory.
            return ((obj != null) && obj.getClass().equals(
                    EasySSLSocketFactory.class));
        }

        @Override
        public int hashCode() {
            return EasySSLSocketFactory.class.hashCode();
        }
    }

    /**
     * https请求使用的证书信任管理器，校验委托给系统默认的X509TrustManager
     */
    private static class MyX509TrustManager implements X509TrustManager {
        /**
         * The platform's default X.509 trust manager; stays null if the factory returns none.
         */
        private X509TrustManager defaultTrustManager;

        public MyX509TrustManager() throws Exception {
            // A null KeyStore makes the factory use the system's default trust store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);

            TrustManager tms[] = tmf.getTrustManagers();

            // Takes the first X509TrustManager the factory returns and ignores any others.
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tms[i];
                    break;
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Without a default trust manager every server chain is rejected, so the handshake
            // fails instead of passing unchecked.
            if (defaultTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            // Delegates the chain check to the platform manager, which throws CertificateException
            // for an untrusted or invalid chain.
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }
    }
}
