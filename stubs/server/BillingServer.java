// Stand-in for the carrier SMS billing server (billing.example, pay.appshop.example), as below.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the carrier SMS billing server (billing.example, pay.appshop.example), an outside
 * server that is not rebuilt, as com.bralenix.iap.TypaySdkActivity talks to it: the security-SDK
 * registration (form appId, testFlag), the app check, "send the verification code" and the pay
 * request, each a form field api = the security SDK's wrapping (Base64, UTF-8, in the SDK
 * stand-in) of a k=v&amp;... text. Requests are told apart by their fields, on any path (the
 * URLs that the JNI stand-in of tools.NativeMethod returns, e.g. /Security/init and
 * /Appstore/checkApp); the pay URL is the chargeUrlPrefix of the check reply. Replies are JSON
 * with the fields the client's analysis.Cmd* classes read. The Aes signature built by native code is only required, not
 * checked; the get-code sig (SHA-1 of mobile+transactionID+clientType) is checked.
 *
 * A charge code is known when a test registered it (/stub/charge) or when it has the form
 * charge&lt;fen&gt; that the pay server stand-in hands out. The code is not sent by SMS: a test reads it
 * with GET /stub/sms. A pay request is answered unpaid (Result 1002, a plain "not charged"; the
 * client reads 1005 as a repeated pay) unless a test's own call (/stub/paid) lets its transaction
 * be billed. State in memory.
 *
 * Run: java stubs/server/BillingServer.java <stubs dir>
 */
public class BillingServer {
    static final SecureRandom random = new SecureRandom();
    static final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** One transaction, opened by an app check. */
    static class Transaction {
        String id, appId, chargeId, mobile, price, code, orderSn, requestId;
        boolean billable;
    }

    static final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    /** Charge codes registered by tests: appChargeID -> price (yuan) or "refused". */
    static final Map<String, String> charges = new ConcurrentHashMap<>();
    static final Map<String, Boolean> billableCharges = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        InetAddress address = null;
        for (String line : Files.readAllLines(new File(stubs, "hosts").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 1 && f[1].equals("billing.example")) {
                address = InetAddress.getByName(f[0]);
            }
        }
        System.setProperty("javax.net.ssl.keyStore", new File(stubs, "server/keystore.p12").getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", BillingServer::handle);
            server.start();
        }
        System.out.println("BillingServer on " + address.getHostAddress() + " :80 (http) :443 (https)");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            Map<String, String> form = pairs(body, true);
            if (path.startsWith("/stub/")) {
                form.putAll(pairs(ex.getRequestURI().getRawQuery(), true));
                reply = control(path.substring(6), form);
            } else if (form.containsKey("api")) {
                String text = new String(Base64.getMimeDecoder().decode(form.get("api")), StandardCharsets.UTF_8);
                reply = api(pairs(text, false), ex.getRequestHeaders().getFirst("Host"));
                System.out.println("BillingServer api " + text);
            } else if (!isEmpty(form.get("appId"))) {
                reply = "{\"result\":\"0\",\"appId\":" + quote(form.get("appId")) + "}";
            } else {
                status = 400;
                reply = "neither api nor appId";
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e);
        }
        System.out.println("BillingServer " + path + " <- " + body + " -> " + status + " " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String api(Map<String, String> r, String host) {
        if (r.containsKey("apSecret")) {
            return pay(r);
        }
        if (r.containsKey("sendMobile")) {
            return getCode(r);
        }
        if (r.containsKey("AppChargeID")) {
            return check(r, host);
        }
        throw new IllegalArgumentException("unknown request " + r.keySet());
    }

    /** App check: a known app charge code and a subscriber (pseudoIMSI) open a transaction. */
    static String check(Map<String, String> r, String host) {
        String imsi = r.get("pseudoIMSI");
        String chargeId = r.get("AppChargeID");
        if (isEmpty(r.get("AppID")) || isEmpty(chargeId) || isEmpty(r.get("Aes"))) {
            return error(1001, "request incomplete");
        }
        if (isEmpty(imsi) || imsi.equals("null")) {
            return error(1009, "no phone number for this subscriber");
        }
        String price = price(chargeId);
        if (price == null) {
            return error(1006, "unknown app charge code");
        }
        Transaction t = new Transaction();
        t.id = "TX" + serial.incrementAndGet();
        t.appId = r.get("AppID");
        t.chargeId = chargeId;
        t.price = price;
        t.mobile = "133" + String.format("%08d", Math.floorMod(imsi.hashCode(), 100000000));
        t.billable = billableCharges.getOrDefault(chargeId, false);
        transactions.put(t.id, t);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", 0);
        out.put("errorDesc", "");
        out.put("chargeMobile", t.mobile);
        out.put("transactionID", t.id);
        out.put("chargeUrlPrefix", "http://" + (host == null ? "billing.example" : host) + "/Appstore/chargeAgent");
        out.put("chargeType", "1");
        out.put("chargePrice", price);
        return json(out);
    }

    static String price(String chargeId) {
        String known = charges.get(chargeId);
        if (known != null) {
            return known.equals("refused") ? null : known;
        }
        return chargeId.matches("charge\\d+") ? String.format("%.2f", Long.parseLong(chargeId.substring(6)) / 100.0)
                : null;
    }

    static String getCode(Map<String, String> r) {
        Transaction t = transactions.get(String.valueOf(r.get("transactionID")));
        if (t == null) {
            return "{\"Result\":\"1004\"}";
        }
        String sig = sha1(r.get("sendMobile") + "+" + r.get("transactionID") + "+" + r.get("clientType"));
        if (!sig.equalsIgnoreCase(String.valueOf(r.get("sig"))) || !t.mobile.equals(r.get("sendMobile"))) {
            return "{\"Result\":\"1001\"}";
        }
        t.code = String.format("%06d", random.nextInt(1000000));
        return "{\"Result\":\"0\"}";
    }

    static String pay(Map<String, String> r) {
        Transaction t = transactions.get(String.valueOf(r.get("transactionID")));
        Map<String, Object> out = new LinkedHashMap<>();
        if (t == null || t.code == null) {
            out.put("Result", "1004");
            out.put("resultDesc", "no open transaction");
        } else if (!t.chargeId.equals(r.get("appChargeID")) || isEmpty(r.get("apSecret")) || isEmpty(r.get("Aes"))) {
            out.put("Result", "1001");
            out.put("resultDesc", "request does not match the transaction");
        } else if (!t.code.equals(r.get("validCode"))) {
            out.put("Result", "1014");
            out.put("resultDesc", "wrong verification code");
        } else if (t.orderSn != null) {
            out.put("Result", "1011");
            out.put("orderSn", t.orderSn);
            out.put("resultDesc", "already paid");
        } else if (!t.billable) {
            out.put("Result", "1002");
            out.put("resultDesc", "not charged");
        } else {
            t.orderSn = "SN" + serial.incrementAndGet();
            t.requestId = r.get("requestId");
            out.put("Result", "0");
            out.put("orderSn", t.orderSn);
            out.put("resultDesc", "charged " + t.price + " to " + t.mobile);
        }
        return json(out);
    }

    static String control(String what, Map<String, String> q) {
        switch (what) {
            case "charge":
                charges.put(q.get("appChargeID"), "true".equals(q.get("refused")) ? "refused" : q.get("price"));
                return json(new LinkedHashMap<>(q));
            case "paid": {
                if (q.containsKey("appChargeID")) {
                    billableCharges.put(q.get("appChargeID"), true);
                }
                int count = 0;
                for (Transaction t : transactions.values()) {
                    if (t.id.equals(q.get("transactionID")) || t.chargeId.equals(q.get("appChargeID"))) {
                        t.billable = true;
                        count++;
                    }
                }
                return "{\"transactions\":" + count + "}";
            }
            case "sms":
            case "transactions": {
                StringBuilder b = new StringBuilder("[");
                for (Transaction t : transactions.values()) {
                    if (q.get("mobile") == null || q.get("mobile").equals(t.mobile)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("transactionID", t.id);
                        m.put("appChargeID", t.chargeId);
                        m.put("mobile", t.mobile);
                        m.put("sender", "100000");
                        m.put("code", t.code);
                        m.put("text", t.code == null ? null : "\u9a8c\u8bc1\u7801\u4e3a\uff1a" + t.code + "\u3002");
                        m.put("billable", t.billable);
                        m.put("orderSn", t.orderSn);
                        b.append(b.length() > 1 ? "," : "").append(json(m));
                    }
                }
                return b.append(']').toString();
            }
            default:
                throw new IllegalArgumentException("unknown control " + what);
        }
    }

    static String error(int code, String desc) {
        return "{\"error\":" + code + ",\"errorDesc\":" + quote(desc) + "}";
    }

    static String json(Map<String, Object> m) {
        StringBuilder b = new StringBuilder("{");
        m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(quote(k)).append(':')
                .append(v instanceof String ? quote((String) v) : String.valueOf(v)));
        return b.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** k=v&amp;... pairs; URL-decoded for forms, raw for the api text (which the client does not encode). */
    static Map<String, String> pairs(String s, boolean decode) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                String v = kv.length > 1 ? kv[1] : "";
                out.put(decode ? URLDecoder.decode(kv[0], StandardCharsets.UTF_8) : kv[0],
                        decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
            }
        }
        return out;
    }
}
