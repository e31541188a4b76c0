/*
 * Sends payment service calls as HTTP POSTs and turns each reply into a JSON string. Each public
 * method picks a production or test endpoint from the entity's environment and packs its fields
 * into a JSON params object. It then passes that object to after, which wraps it with the service
 * name, access token and timestamp, and callService posts the map through request and normalises
 * the reply. request performs the raw exchange over a connection from HttpConnectionAdaptor,
 * reading the status line, headers and optional gzip body into an NSPResponse. Only pay encrypts
 * sensitive fields and adds an RSA signature before sending.
 */
package com.huawei.cloudplus.common.server;

import android.text.TextUtils;

import com.huawei.cloudplus.common.bean.NSPResponse;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.constant.Parameters;
import com.huawei.cloudplus.common.crypto.Rsa;
import com.huawei.cloudplus.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class NSPServer {

    private static final String TAG = NSPServer.class.getSimpleName();

    public NSPServer() {
        // On JVMs that honour this property, it lets HttpURLConnection send the Host header, which
        // request sets whenever a host is given. The setting is process-wide and is made again on
        // every construction.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private String access_token;

    /**
     * request parses this header's value as an integer into the response code, so a non-numeric
     * value makes Integer.parseInt throw rather than raise an IOException. callService treats any
     * non-zero code as a failure even when the HTTP status is 200.
     */
    protected static final String NSP_STATUS = "NSP_STATUS";

    /**
     * Returns one of three JSON shapes. On HTTP 200 with code 0 it returns the cleaned body. On
     * HTTP 200 with a non-zero code it returns returnCode "-123456789" plus nspreturnCode and
     * returnDesc. On any other status it returns only returnCode set to the status. A null
     * response becomes an IOException.
     */
    private String callService(String apiUrl, Map<String, String> params) throws IOException {

        // 日志中不输出access_token
        Map<String, String> logParams = new HashMap<String, String>(params);
        // Only the logged copy drops access_token; the map that is actually sent still carries it.
        logParams.remove("access_token");
        Util.logDetaile(TAG, " 请求参数= " + logParams + " apiUrl " + apiUrl);

        String data = Util.getPostData(params);
        // The Host header value is derived from apiUrl and passed to request with no extra
        // headers.
        String host = Util.getHost(apiUrl);
        NSPResponse response = request(apiUrl, data, null, host);
        if (response == null) {
            throw new IOException();
        }
        String ret = null;
        if (response.getStatus() == HttpURLConnection.HTTP_OK) {
            if (response.getContent() != null) {
                // When there is no content, ret stays null, so with a zero code the method returns
                // null.
                ret = new String(response.getContent(), "UTF-8").trim();
                Util.logDetaile(TAG, "处理之前 " + ret);
                // Unescapes a body that arrived as a quoted string. Each backslash-quote becomes a
                // quote, and each literal \\r\\n sequence becomes <br/>. For example,
                // "{\"code\":\"0\"}" becomes {"code":"0"} once the outer quotes are stripped
                // below.
                ret = ret.replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\r\\\\\\\\n","<br/>");
                // One leading quote and one trailing quote are removed, each checked separately.
                if (ret.indexOf("\"") == 0) {
                    ret = ret.substring(1);
                }
                if (ret.endsWith("\"")) {
                    ret = ret.substring(0, ret.length() - 1);
                }
            }
            // A non-zero code replaces the body. returnDesc keeps the cleaned text, or "null" if
            // there was none, so callers must check returnCode before treating the result as a
            // service reply.
            if (response.getCode() != 0) {
                JSONObject re = new JSONObject();
                try {
                    re.put(Parameters.returnCode, "-123456789");
                    re.put("nspreturnCode", response.getCode() + "");
                    re.put("returnDesc", ret + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = re.toString();
            }
        } else {
            JSONObject re = new JSONObject();
            try {
                // For example, a 500 reply yields {"returnCode":"500"}. A 302 also ends up here,
                // because only 200 counts as success even though request reads 302 bodies.
                re.put(Parameters.returnCode, response.getStatus() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = re.toString();
        }
        Util.logDetaile(TAG, " 结束= " + logParams + " result " + ret);
        return ret;
    }


    /**
     * Builds the envelope map around the service params. params is the JSON text of the business
     * object and is sent as a single value.
     */
    private String after(String apiUrl, String access_token, String nsp_svc,
            String params) throws IOException {

        Map<String, String> map = new HashMap<String, String>();
        map.put("nsp_fmt", "JSON");
        map.put("access_token", access_token);
        // The timestamp is in whole seconds, truncated: 5999 ms gives "5".
        map.put("nsp_ts",
                String.valueOf(System.currentTimeMillis() / 1000));
        map.put("nsp_svc", nsp_svc);
        map.put("params", params);
        return callService(apiUrl, map);
    }

    /**
     * 余额查询
     */
    public String balanceInquiry(PayEntity payEntity) throws JSONException, IOException {
        String apiUrl = "https://api.vmall.com/rest.php";
        // Only the exact string ENV_TEST selects the test endpoint; null or any other value uses
        // production. Every service method repeats this choice.
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            apiUrl = "http://hwid1test.vmall.com:8084/rest.php";
        }

        // JSONObject.put removes a key whose value is null, so entity fields that are null simply
        // do not appear in params.
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("clientID", payEntity.getAccountId());
        ob.put("startTime", payEntity.getStartTime());
        ob.put("endTime", payEntity.getEndTime());
        ob.put("pageNo", payEntity.getPageNo());
        ob.put("pageSize", payEntity.getPageSize());
        ob.put("time", payEntity.getTime());
        ob.put("langType", payEntity.getLangType());

        String params = ob.toString();
        return after(apiUrl, payEntity.getAccess_token(), payEntity.getNsp_svc(), params);
    }

    /**
     * 签名
     */
    public String getSign(PayEntity payEntity) throws JSONException, IOException {
        String apiUrl = "https://api.vmall.com/rest.php";
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            apiUrl = "http://hwid1test.vmall.com:8084/rest.php";
        }

        // Sends the content to be signed to the service; no local signature is added here.
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("clientID", payEntity.getAccountId());
        ob.put("transactionId", payEntity.getTransactionId());
        ob.put("serviceContent", payEntity.getServiceContent());
        ob.put("signType", payEntity.getSignType());
        ob.put("time", payEntity.getTime());

        String params = ob.toString();
        return after(apiUrl, payEntity.getAccess_token(), payEntity.getNsp_svc(), params);
    }

    /**
     * 支付
     */
    public String pay(PayEntity payEntity, String key) throws JSONException,
            ClientProtocolException, IOException, TimeoutException {
        String apiUrl = "https://api.vmall.com/rest.php";
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            apiUrl = "http://hwid1test.vmall.com:8084/rest.php";
        }

        // Some fields are added only when non-empty. Others, such as userIP, serialNo, payType and
        // the product fields, are always put, so a null among them is dropped and an empty one is
        // sent as "".
        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("applicationID", payEntity.getApplicationID());
        ob.put("packageName", payEntity.getPkgName());
        ob.put("sdkVersion", payEntity.getSdkVersion());
        ob.put("accessMode", "0");
        ob.put("sdkChannel", payEntity.getSdkChannel());
        ob.put("deviceID", payEntity.getDeviceID());
        ob.put("deviceType", payEntity.getDeviceType());
        if (!TextUtils.isEmpty(payEntity.getMerName())) {
            ob.put("merName", payEntity.getMerName());
        }
        if (!TextUtils.isEmpty(payEntity.getExtReserved())) {
            ob.put("extReserved", payEntity.getExtReserved());
        }
        if (!TextUtils.isEmpty(payEntity.getPhoneNum())) {
            ob.put("phoneNo", payEntity.getPhoneNum());
        }
        if (!TextUtils.isEmpty(payEntity.getAccountId())) {
            ob.put("clientID", payEntity.getAccountId());
        }
        ob.put("userIP", payEntity.getUserIP());
        if (!TextUtils.isEmpty(payEntity.getClientPass())) {
            // The client password is AES-encrypted with the same key that later signs the request.
            ob.put("clientPass", Util.getStringEncryptSdkAES(key, payEntity.getClientPass()));
        }
        if (!TextUtils.isEmpty(payEntity.getPayByNoPass())) {
            ob.put("payByNoPass", payEntity.getPayByNoPass());
        }
        // smsCode is read only when the bank entity exists, which avoids dereferencing null.
        if (payEntity.getBankPayEntity() != null
                && !TextUtils.isEmpty(payEntity.getBankPayEntity().getSmsCode())) {
            ob.put("smsCode", payEntity.getBankPayEntity().getSmsCode());
        }
        ob.put("serialNo", payEntity.getSerialNo());
        ob.put("requestId", payEntity.getRequestID());
        ob.put("payType", payEntity.getPayType());// 下发什么支付方式就传什么支付方式
        ob.put("serviceCatalog", payEntity.getServiceCatalog());
        // Here currency is a fixed value; prePay instead takes it from the entity.
        ob.put("currency", "156");
        ob.put("amount", payEntity.getAmount());
        ob.put("time", payEntity.getTime());
        ob.put("productName", payEntity.getProduct());
        ob.put("productDesc", payEntity.getProductDesc());
        if (!TextUtils.isEmpty(payEntity.getReturnUrl())) {
            ob.put("url", payEntity.getReturnUrl());
        }
        if (!TextUtils.isEmpty(payEntity.getReservedInfor())) {
            ob.put("reservedInfor", payEntity.getReservedInfor());
        }
        // The card details are encrypted together as one value, with "pay" passed to the
        // encryption helper.
        if (payEntity.getBankPayEntity() != null) {
            ob.put(
                    "crediCardInfo",
                    Util.getStringCrediCardInfoEncryptAES(key, payEntity.getBankPayEntity(),
                            "pay"));
        }
        // Signing must follow every other put, because getSignData reads the object as it stands
        // at this point. sign is added only afterwards, so it is not part of its own input, and
        // any field put after this line would be sent unsigned.
        String noSign = Util.getSignData(ob);
        Util.logDetaile(TAG, "pay noSign= " + noSign);
        String sign = Rsa.sign(noSign, key);

        ob.put("sign", sign);

        String params = ob.toString();
        return after(apiUrl, payEntity.getAccess_token(), payEntity.getNsp_svc(), params);
    }

    /**
     * 支付预下单
     */
    public String prePay(PayEntity payEntity, String key) throws JSONException,
            ClientProtocolException, IOException, TimeoutException {
        String apiUrl = "https://api.vmall.com/rest.php";
        if ("ENV_TEST".equals(payEntity.getEnvironment())) {
            apiUrl = "http://hwid1test.vmall.com:8084/rest.php";
        }

        JSONObject ob = new JSONObject();
        ob.put("userID", payEntity.getUserID());
        ob.put("applicationID", payEntity.getApplicationID());
        ob.put("sdkVersion", payEntity.getSdkVersion());
        ob.put("accessMode", "0");
        ob.put("clientID", payEntity.getAccountId());
        ob.put("userIP", payEntity.getUserIP());
        // In prePay, payType is optional, currency comes from the entity, and nothing is encrypted
        // or signed.
        if (!TextUtils.isEmpty(payEntity.getPayType())) {
            ob.put("payType", payEntity.getPayType());// 下发什么支付方式就传什么支付方式
        }
        ob.put("currency", payEntity.getCurrency());
        ob.put("amount", payEntity.getAmount());
        ob.put("time", payEntity.getTime());

        String params = ob.toString();
        return after(apiUrl, payEntity.getAccess_token(), payEntity.getNsp_svc(), params);
    }

    /**
     * 发送Http请求
     *
     * @param httpurl 请求地址
     * @param data 数据
     * @param headers http头
     * @param host 主机地址，当URL中的地址非HTTP包体中的地址时，需要指定Host字段。
     * @return 响应数据
     */
    protected NSPResponse request(String httpurl, String data, Map<String, String> headers, String host)
            throws IOException {
        NSPResponse response = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean hasContentEncoding = false;

        // A null connection fails with a bare IOException before anything is sent.
        conn = HttpConnectionAdaptor.getHttpconnection(httpurl);
        if (null == conn) {
            throw new IOException();
        }

        // setFollowRedirects is static, so it affects every HttpURLConnection in the process, not
        // just conn.
        HttpURLConnection.setFollowRedirects(true);
        conn.setDoOutput(true);
        // Because the request asks for gzip, the header loop watches Content-Encoding and wraps
        // the body stream when the server complies.
        conn.setRequestProperty("accept-encoding", "gzip");
        if (null != headers) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (null != host) {
            conn.setRequestProperty("Host", host);
        }

        try {
            String header = null;

            if (null != data) {
                out = conn.getOutputStream();
                OutputStreamWriter wr = new OutputStreamWriter(out, "UTF-8");
                wr.write(data);
                wr.flush();
                wr.close();
            }

            int i = 0;
            response = new NSPResponse();
            String key = null;
            while (true) {
                // Header index 0 has a null key and holds the status line, and the loop runs until
                // both the key and the value are null. For example, "HTTP/1.1 200 OK" split on
                // whitespace gives element 1, "200".
                key = conn.getHeaderFieldKey(i);
                header = conn.getHeaderField(i);
                if ((key == null) && (header == null)) {
                    break;
                }
                if (key == null) {
                    response.setStatus(Integer.parseInt(header.split("\\s+")[1]));
                } else if (NSP_STATUS.equalsIgnoreCase(key)) {
                    // If this header repeats, the last value read wins.
                    response.setCode(Integer.parseInt(header));
                } else {
                    response.putHeader(key, header);
                }
                if (key != null && key.equalsIgnoreCase("Content-Encoding") && header != null
                        && header.equalsIgnoreCase("gzip")) {
                    hasContentEncoding = true;
                }
                i += 1;
            }

            // Bodies are read only for status 200 and 302. Other statuses leave the content unset,
            // and callService then reports just the status.
            if ((response.getStatus() == HttpURLConnection.HTTP_OK)
                    || (response.getStatus() == HttpURLConnection.HTTP_MOVED_TEMP)) {
                in = conn.getInputStream();
                if (hasContentEncoding) {
                    response.setContent(Util.readStream(new GZIPInputStream(in)));
                } else {
                    response.setContent(Util.readStream(in));
                }
            }
        } catch (IOException ex) {
            // Any I/O failure disconnects and throws a new IOException that carries neither the
            // original message nor its cause.
            if (conn != null)
                conn.disconnect();
            throw new IOException();
        } finally {
            // The streams are closed on both success and failure, and close errors are ignored.
            // The connection itself is disconnected only on failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex0) {

                }
                in = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex1) {

                }
                out = null;
            }
        }
        return response;
    }


}
