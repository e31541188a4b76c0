// Stand-in for the pay server (billing): trade server paths and the NSP gateway, as below.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the pay server (billing), an outside server that is not rebuilt: the trade server
 * paths that com.huawei.cloudplus.common.server.TradeServer posts JSON to
 * (https://trade.example/TradeServer//client/..., also trade-test.example:38080 and pay.example)
 * and the NSP gateway that NSPServer posts forms to (https://api.vmall.com/rest.php,
 * http://hwid1test.vmall.com:8084/rest.php). Binds the address of those hosts in stubs/hosts.
 * It serves the packages of stubs/packages/ at GET /packages/&lt;file&gt;: queryOtherinfo (resource
 * otherapk) names otherpay.apk there, the pay app for other currencies (a placeholder).
 *
 * It makes a developer RSA key pair at start and hands its private key out as huaweiSDKKey
 * (Base64 PKCS#8; its first 16 characters are the AES key of the AES/ECB/PKCS5Padding fields);
 * RSA signs of requests are checked with its public key (SHA256withRSA, Base64), report
 * signs as hex SHA-256. Replies it signs itself (paySign, getSign, returnDevSign) use a platform
 * key pair whose public key GET /stub/publickey gives. Data: stubs/pay/ (sysinfor.properties,
 * cardbin.txt, license.txt). State in memory. No order is paid and every wallet holds 0 unless a
 * test's own control call (/stub/...) says otherwise. A wallet Pay and a pay with a bound card need
 * the account's password (clientPass), which they ask of the account stand-in (AccountServer, POST
 * /stub/password, by access token or by the clientID as userId); a paid recharge order
 * (signed by getSign) credits the wallet it was made for.
 *
 * Run: java stubs/server/PayServer.java <stubs dir>
 */
public class PayServer {
    static final SecureRandom random = new SecureRandom();
    static final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 100000000L);
    static KeyPair developer;
    static KeyPair platform;
    static String sdkKey;
    static File data;

    /** One order: created by paySign, bank_pay or the wallet Pay, found by requestId or orderID. */
    static class Order {
        String orderID, requestId, userID, amount, channel, status = "2", errCode, orderTime, tradeNo, tradeTime;
        String cardNo, expiry, phone, bindid;
    }

    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    static final Map<String, Long> balances = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Cards by bindid: bindid|cardNo|MMYY|bindvalidthru|bankName|phone. */
    static final Map<String, String[]> cards = new ConcurrentHashMap<>();
    /** Bound accounts by clientID: account name and bindids. */
    static final Map<String, String> accountNames = new ConcurrentHashMap<>();
    static final Map<String, List<String>> accountCards = new ConcurrentHashMap<>();
    static final Map<String, String> payTypes = new ConcurrentHashMap<>();
    static final Map<String, String> dics = new ConcurrentHashMap<>();
    static int dicVer = 1;

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        data = new File(stubs, "pay");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        developer = gen.generateKeyPair();
        platform = gen.generateKeyPair();
        sdkKey = Base64.getEncoder().encodeToString(developer.getPrivate().getEncoded());
        Properties sys = new Properties();
        try (var in = new java.io.InputStreamReader(new FileInputStream(new File(data, "sysinfor.properties")),
                StandardCharsets.UTF_8)) {
            sys.load(in);
        }
        for (String name : sys.stringPropertyNames()) {
            dics.put(name, sys.getProperty(name));
        }
        payTypes.put("*", dics.getOrDefault("payTypes", "1,2,3,4,5,12,15"));
        dics.remove("payTypes");

        InetAddress address = address(stubs, "trade.example");
        System.setProperty("javax.net.ssl.keyStore", new File(stubs, "server/keystore.p12").getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStore", new File(stubs, "truststore.jks").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        accountHost = address(stubs, "setting.hicloud.com");
        SSLContext ssl = SSLContext.getDefault();
        for (int port : new int[] {443, 38080}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", PayServer::handle);
            https.start();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 8084), 50);
        http.createContext("/", PayServer::handle);
        http.start();
        System.out.println("PayServer on " + address.getHostAddress() + " :443 :38080 (https) :8084 (http)");
    }

    /** The address stubs/hosts gives the host. */
    static InetAddress address(File stubs, String host) throws IOException {
        for (String line : Files.readAllLines(new File(stubs, "hosts").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 1 && !f[0].startsWith("#") && f[1].equals(host)) {
                return InetAddress.getByName(f[0]);
            }
        }
        throw new IOException(host + " is not in stubs/hosts");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        Map<String, String> headers = new LinkedHashMap<>();
        if (path.startsWith("/packages/")) {
            String name = path.substring("/packages/".length());
            File file = new File(new File(data.getParentFile(), "packages"), name);
            byte[] apk = name.contains("/") || !file.isFile() ? new byte[0] : Files.readAllBytes(file.toPath());
            System.out.println("PayServer " + path + " -> " + apk.length + " bytes");
            ex.sendResponseHeaders(apk.length == 0 ? 404 : 200, apk.length == 0 ? -1 : apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
            return;
        }
        try {
            if (path.startsWith("/stub/")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                q.putAll(form(body));
                reply = control(path.substring(6), q);
            } else if (path.endsWith("/rest.php")) {
                Map<String, String> f = form(body);
                String svc = f.getOrDefault("nsp_svc", "");
                Map<String, Object> params = f.get("params") == null ? null : Json.object(f.get("params"));
                if (isEmpty(f.get("access_token")) || params == null) {
                    headers.put("NSP_STATUS", "6");
                    reply = "\"access_token or params missing\"";
                } else {
                    accessToken.set(f.get("access_token"));
                    reply = nsp(svc, params);
                    if (reply == null) {
                        headers.put("NSP_STATUS", "102");
                        reply = "\"unknown service " + svc + "\"";
                    } else {
                        headers.put("NSP_STATUS", "0");
                    }
                }
            } else if (path.startsWith("/TradeServer/")) {
                reply = trade(path.substring("/TradeServer".length()), Json.object(body));
                if (reply == null) {
                    status = 404;
                    reply = "";
                }
            } else {
                status = 404;
                reply = "";
            }
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            status = 400;
            reply = String.valueOf(e);
        }
        System.out.println("PayServer " + path + " <- " + body + " -> " + status + " " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.startsWith("/stub/") ? "application/json; charset=UTF-8"
                : "text/plain; charset=UTF-8");
        headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- trade server

    static String trade(String path, Map<String, Object> r) throws java.security.GeneralSecurityException {
        switch (path) {
            case "/client/auth/developUser.action": return developUser(r);
            case "/dev/queryOtherinfo.action": return queryOtherinfo(r);
            case "/client/auth/paySign.action": return paySign(r);
            case "/client/report.action": return report(r);
            case "/client/auth/getCard.action": return signed(r) ? accountInfo(str(r, "clientID")) : code("1", "sign error");
            case "/client/auth/bindCard.action": return signed(r) ? bindCard(r) : code("1", "sign error");
            case "/client/auth/getSMSCode.action": return signed(r) ? smsCode(r) : code("1", "sign error");
            case "/client/auth/Pay.action": return signed(r) ? pay(r, "4") : code("1", "sign error");
            case "/client/auth/queryOrder.action": return signed(r) ? queryOrder(r) : code("1", "sign error");
            default: return null;
        }
    }

    /** Merchants' public keys by userID, as each merchant registered it (/stub/merchant). */
    static final Map<String, PublicKey> merchants = new ConcurrentHashMap<>();

    /**
     * Merchant check: a complete request whose developUserSign verifies gets the SDK key, the pay
     * types it allows and the cards bound to clientID. The sign is over userID, applicationID,
     * amount, productName, productDesc and requestId (as signData joins them), with the key the
     * merchant of userID registered; a wallet recharge's order (with its currency, if any) is
     * signed by this server itself (getSign), with the platform key.
     */
    static String developUser(Map<String, Object> r) throws java.security.GeneralSecurityException {
        String app = str(r, "applicationID");
        Map<String, String> fields = new HashMap<>();
        for (String key : new String[] {"userID", "applicationID", "amount", "productName", "productDesc", "requestId"}) {
            fields.put(key, str(r, key));
        }
        PublicKey merchant = merchants.get(String.valueOf(str(r, "userID")));
        boolean signed = merchant != null && verify(signData(fields), str(r, "developUserSign"), merchant);
        fields.put("currency", str(r, "currency"));
        signed = signed || verify(signData(fields), str(r, "developUserSign"), platform.getPublic());
        if (isEmpty(str(r, "userID")) && isEmpty(str(r, "userName")) || isEmpty(app) || isEmpty(str(r, "requestId"))
                || !signed || fen(str(r, "amount")) <= 0) {
            return code("1", "developer check failed");
        }
        Map<String, Object> out = bound(str(r, "clientID"));
        out.put("huaweiSDKKey", sdkKey);
        List<Object> types = new ArrayList<>();
        int order = 1;
        for (String type : payTypes.getOrDefault(app, payTypes.get("*")).split(",")) {
            if (!type.isBlank()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("payType", type.trim());
                t.put("displayOrder", String.valueOf(order++));
                types.add(t);
            }
        }
        out.put("payTypeList", types);
        return Json.write(out);
    }

    static String queryOtherinfo(Map<String, Object> r) throws java.security.GeneralSecurityException {
        Map<String, Object> out = ok();
        String lang = str(r, "langType");
        if ("1111".equals(str(r, "infoType"))) {
            out.put("license", license(lang));
        } else if ("sysinfor".equals(str(r, "dicName"))) {
            out.put("dicVer", String.valueOf(dicVer));
            out.put("notice", dics.getOrDefault("notice", ""));
            out.put("faq", dics.getOrDefault("faq", ""));
            out.put("license", license(lang));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> d : new TreeMap<>(dics).entrySet()) {
                if (!d.getKey().equals("notice") && !d.getKey().equals("faq")) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("name", d.getKey());
                    e.put("value", d.getValue());
                    list.add(e);
                }
            }
            out.put("dics", list);
        } else if ("otherapk".equals(str(r, "resource"))) {
            out.put("url", "https://trade.example/packages/otherpay.apk");
        } else if ("creditcardbin".equals(str(r, "resource"))) {
            StringBuilder table = new StringBuilder();
            for (String line : read("cardbin.txt").split("\n")) {
                if (line.split(",").length == 7) {
                    table.append(line.trim()).append('\n');
                }
            }
            out.put("creditcardbin", table.toString());
        } else {
            return code("1", "unknown info");
        }
        return Json.write(out);
    }

    static String license(String lang) {
        File own = new File(data, "license_" + lang + ".txt");
        return (own.isFile() ? read(own.getName()) : read("license.txt")).trim();
    }

    /** Signs a pay request of a third-party channel: makes the order and the channel's fields. */
    static String paySign(Map<String, Object> r) throws java.security.GeneralSecurityException {
        Map<String, String> signed = strings(r);
        if (r.containsKey("partnerIDs")) {
            signed.put("partnerIDs", partnerIDs(r.get("partnerIDs")));
        }
        if (isEmpty(signed.get("url"))) {
            signed.remove("url");
        }
        if (!verify(signData(signed), str(r, "sign"))) {
            return code("1", "sign error");
        }
        String channel = str(r, "channel");
        long fen = fen(str(r, "amount"));
        if (isEmpty(channel) || fen <= 0) {
            return code("1", "channel or amount missing");
        }
        String serialNo = String.valueOf(str(r, "serialNo"));
        Order o = newOrder(serialNo.substring(serialNo.lastIndexOf('_') + 1), str(r, "userID"), str(r, "amount"), channel);
        Map<String, Object> out = ok();
        out.put("orderID", o.orderID);
        String content = "amount=" + o.amount + "&channel=" + channel + "&orderID=" + o.orderID;
        out.put("sign", platformSign(content));
        out.put("customerNumber", customerNumber(str(r, "applicationID"), channel));
        out.put("notifyURL", "https://pay.example/TradeServer/notify/" + channel + ".action");
        String product = str(r, "productName");
        if ("UniPay".equals(channel) || "MobPay".equals(channel)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("softcode", customerNumber(str(r, "applicationID"), channel));
            info.put("keys", aes(Integer.toHexString((o.orderID + channel).hashCode()), true));
            info.put("company", "pay.example");
            info.put("chargeName", product);
            out.put("uniPayInfo", info);
        } else if ("BestPay".equals(channel)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appChargeID", "charge" + fen);
            info.put("appId", Math.abs(String.valueOf(str(r, "applicationID")).hashCode() % 1000000));
            info.put("apSecret", Integer.toHexString((o.orderID + sdkKey).hashCode()));
            info.put("apName", "pay.example");
            info.put("appName", product);
            info.put("notifyUrl", "http://billing.example/Appstore/notify");
            info.put("timeStamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            out.put("bestPayInfo", info);
        }
        return Json.write(out);
    }

    static String customerNumber(String app, String channel) {
        return "C" + Math.abs((app + channel).hashCode());
    }

    /** The report: checked with its SHA-256 sign; the merchant gets the platform's sign of developSignContent. */
    static String report(Map<String, Object> r) throws java.security.GeneralSecurityException {
        Map<String, String> signed = strings(r);
        if (r.containsKey("partnerIDs")) {
            signed.put("partnerIDs", partnerIDs(r.get("partnerIDs")));
        }
        String sign = str(r, "sign");
        if (sign == null || !sign.equalsIgnoreCase(hex(MessageDigest.getInstance("SHA-256")
                .digest(signData(signed).getBytes(StandardCharsets.UTF_8))))) {
            return code("1", "sign error");
        }
        String content = str(r, "developSignContent");
        if (isEmpty(content)) {
            return code("1", "developSignContent missing");
        }
        Map<String, Object> out = code0("success");
        out.put("returnDevSign", platformSign(content));
        return Json.write(out);
    }

    static Map<String, Object> bound(String clientID) throws java.security.GeneralSecurityException {
        Map<String, Object> out = ok();
        List<Object> clients = new ArrayList<>();
        List<String> ids = clientID == null ? null : accountCards.get(clientID);
        if (ids != null && !ids.isEmpty()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("clientID", clientID);
            c.put("clientAcc", aes(accountNames.get(clientID), true));
            c.put("bindFlag", "1");
            List<Object> list = new ArrayList<>();
            for (String id : ids) {
                String[] card = cards.get(id);
                String no = card[1];
                list.add(aes(id + "|" + no.substring(no.length() - 4) + "|" + card[2] + "|" + card[3] + "|" + card[4], true));
            }
            c.put("cardList", list);
            clients.add(c);
        }
        out.put("count", clients.size());
        out.put("clientList", clients);
        return out;
    }

    static String accountInfo(String clientID) throws java.security.GeneralSecurityException {
        return Json.write(bound(clientID));
    }

    /** Binds a card to the account: bindid|bindvalidthru|card|MMYY|cvv|phone|bank. */
    static String bindCard(Map<String, Object> r) throws java.security.GeneralSecurityException {
        String clientID = str(r, "clientID");
        String account = aes(str(r, "clientAcc"), false);
        String[] f = aes(str(r, "crediCardInfo"), false).split("\\|", -1);
        if (isEmpty(clientID) || f.length != 7) {
            return code("1", "bind data wrong");
        }
        String bindid = f[0];
        String[] known = cards.get(bindid);
        if (known == null) {
            if (f[2].length() < 12 || !luhn(f[2])) {
                return code("600020", "card number wrong");
            }
            bindid = "B" + serial.incrementAndGet();
            known = new String[] {bindid, f[2], f[3], validThru(), "-1".equals(f[6]) ? bankName(f[2]) : f[6], f[5]};
            cards.put(bindid, known);
        } else if (!f[2].equals(known[1]) && !known[1].endsWith(f[2])) {
            return code("600020", "card does not match bindid");
        }
        accountNames.put(clientID, account);
        List<String> ids = accountCards.computeIfAbsent(clientID, k -> new ArrayList<>());
        if (!ids.contains(bindid)) {
            ids.add(bindid);
        }
        Map<String, Object> out = code0("success");
        out.put("bindid", bindid);
        return Json.write(out);
    }

    static String smsCode(Map<String, Object> r) {
        String phone = str(r, "phone");
        if (isEmpty(phone) || !phone.matches("\\d{5,15}")) {
            return code("10", "phone number wrong");
        }
        String sms = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, sms);
        return code("0", "sent");
    }

    /** bank_pay (and the card part of the wallet Pay): crediCardInfo = bindid|card|MMYY|cvv|phone. */
    static String pay(Map<String, Object> r, String payType) throws java.security.GeneralSecurityException {
        String requestId = str(r, "requestId");
        if (isEmpty(requestId) || fen(str(r, "amount")) <= 0 || !payType.equals(str(r, "payType"))) {
            return code("1", "request incomplete");
        }
        String[] f = aes(str(r, "crediCardInfo"), false).split("\\|", -1);
        if (f.length != 5) {
            return code("1", "card data wrong");
        }
        String[] known = cards.get(f[0]);
        String cardNo = known != null ? known[1] : f[1];
        if (known != null && !cardNo.endsWith(f[1]) || known == null && (cardNo.length() < 12 || !luhn(cardNo))) {
            return code("600020", "card number wrong");
        }
        if (known != null && !accountPassword(r, "userId", str(r, "clientID"))) {
            return code("900009", "password wrong");
        }
        String phone = known != null && "-1".equals(f[4]) ? known[5] : f[4];
        String sms = str(r, "smsCode");
        if (sms != null && !sms.equals(smsCodes.get(phone))) {
            return code("900010", "sms code wrong");
        }
        Order o = newOrder(requestId, str(r, "userID"), str(r, "amount"), "bank");
        o.cardNo = cardNo;
        o.expiry = known != null ? known[2] : f[2];
        o.phone = phone;
        o.bindid = known != null ? known[0] : null;
        return code("0", "accepted");
    }

    static String queryOrder(Map<String, Object> r) {
        Order o = orders.get(String.valueOf(str(r, "requestId")));
        if (o == null) {
            return code("1", "no such order");
        }
        Map<String, Object> out = ok();
        out.put("status", o.status);
        out.put("orderID", o.orderID);
        out.put("tradeTime", o.tradeTime);
        if ("1".equals(o.status)) {
            out.put("orderTime", o.orderTime);
            out.put("tradeNo", o.tradeNo);
            if (o.cardNo != null) {
                if (o.bindid == null) {
                    o.bindid = "B" + serial.incrementAndGet();
                    cards.put(o.bindid, new String[] {o.bindid, o.cardNo, o.expiry, validThru(), bankName(o.cardNo), o.phone});
                }
                String[] card = cards.get(o.bindid);
                out.put("bindid", card[0]);
                out.put("bankName", card[4]);
                out.put("bindvalidthru", card[3]);
            }
        } else if ("0".equals(o.status)) {
            out.put("errCode", o.errCode);
        }
        return Json.write(out);
    }

    // ---------------------------------------------------------------- NSP gateway

    static String nsp(String svc, Map<String, Object> p) throws java.security.GeneralSecurityException {
        switch (svc) {
            case "huawei.trade.service.balanceInquiry": {
                Map<String, Object> out = ok();
                Map<String, Object> acc = new LinkedHashMap<>();
                long balance = balances.getOrDefault(String.valueOf(str(p, "clientID")), 0L);
                acc.put("type", "0000");
                acc.put("balance", balance);
                out.put("total", 1);
                out.put("accInfo", List.of(acc));
                out.put("tipBalance", dics.getOrDefault("tipBalance", ""));
                out.put("tipZero", dics.getOrDefault("tipZero", ""));
                return Json.write(out);
            }
            case "huawei.trade.service.prePay": {
                Map<String, Object> out = ok();
                List<Object> list = new ArrayList<>();
                long threshold = Long.parseLong(dics.getOrDefault("threshold", "0"));
                for (String type : payTypes.getOrDefault(String.valueOf(str(p, "applicationID")), payTypes.get("*")).split(",")) {
                    if (isEmpty(str(p, "payType")) || type.trim().equals(str(p, "payType"))) {
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("payType", type.trim());
                        t.put("payByNoPass", threshold > 0 ? "1" : "0");
                        t.put("threshold", threshold);
                        list.add(t);
                    }
                }
                out.put("data", list);
                return Json.write(out);
            }
            case "huawei.trade.service.getSign": {
                Object content = p.get("serviceContent");
                Map<String, Object> sc = content instanceof Map ? cast(content) : Json.object(String.valueOf(content));
                if (isEmpty(str(p, "transactionId")) || fen(str(sc, "amount")) <= 0) {
                    return code("1", "transaction incomplete");
                }
                Map<String, String> signed = strings(sc);
                String requestId = "R" + str(p, "transactionId");
                signed.put("requestId", requestId);
                recharge(requestId, str(p, "clientID"), str(sc, "amount"));
                Map<String, Object> out = ok();
                out.put("requestId", requestId);
                out.put("sign", platformSign(signData(signed)));
                return Json.write(out);
            }
            case "huawei.trade.service.Pay": {
                if (!signed(p)) {
                    return code("1", "sign error");
                }
                if (p.containsKey("crediCardInfo") && !"1".equals(str(p, "payType"))) {
                    return pay(p, String.valueOf(str(p, "payType")));
                }
                String clientID = String.valueOf(str(p, "clientID"));
                long fen = fen(str(p, "amount"));
                if (isEmpty(str(p, "requestId")) || fen <= 0) {
                    return code("1", "request incomplete");
                }
                if (!"1".equals(str(p, "payByNoPass")) && !walletPassword(p)) {
                    return code("900009", "password wrong");
                }
                synchronized (balances) {
                    long balance = balances.getOrDefault(clientID, 0L);
                    if (balance < fen) {
                        return code("1", "balance not enough");
                    }
                    balances.put(clientID, balance - fen);
                }
                paid(newOrder(str(p, "requestId"), str(p, "userID"), str(p, "amount"), "purse"));
                return code("0", "accepted");
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account password (wallet, bound cards)

    /** The access token of the NSP request being answered, and where the account stand-in listens. */
    static final ThreadLocal<String> accessToken = new ThreadLocal<>();
    static InetAddress accountHost;

    /** The wallet pays with the password of the account of the request's access token. */
    static boolean walletPassword(Map<String, Object> p) throws java.security.GeneralSecurityException {
        return accountPassword(p, "access_token", accessToken.get());
    }

    /**
     * Whether clientPass (AES) is the password of the account of that access_token or userId: asked of
     * the account stand-in, sent as the account keeps it (SHA-256, hex).
     */
    static boolean accountPassword(Map<String, Object> p, String field, String value) throws java.security.GeneralSecurityException {
        String pass = str(p, "clientPass");
        if (isEmpty(pass)) {
            return false;
        }
        String form = field + "=" + java.net.URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8)
                + "&password=" + hex(MessageDigest.getInstance("SHA-256").digest(aes(pass, false).getBytes(StandardCharsets.UTF_8)));
        try {
            javax.net.ssl.HttpsURLConnection conn = (javax.net.ssl.HttpsURLConnection)
                    new java.net.URL("https://" + accountHost.getHostAddress() + "/stub/password").openConnection();
            conn.setHostnameVerifier((host, session) -> true);
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return "true".equals(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
        } catch (IOException e) {
            return false;
        }
    }

    /** Wallet recharges: the order a getSign makes for a wallet's clientID credits that wallet once it is paid. */
    static final Map<String, String[]> recharges = new ConcurrentHashMap<>();

    static void recharge(String requestId, String clientID, String amount) {
        if (!isEmpty(clientID)) {
            recharges.put(requestId, new String[] {clientID, amount});
        }
    }

    static void credit(Order o) {
        String[] r = recharges.remove(String.valueOf(o.requestId));
        if (r != null) {
            synchronized (balances) {
                balances.merge(r[0], fen(r[1]), Long::sum);
            }
        }
    }

    // ---------------------------------------------------------------- control calls of tests

    static String control(String what, Map<String, String> q) {
        Map<String, Object> out = new LinkedHashMap<>();
        switch (what) {
            case "paid":
            case "fail":
            case "order": {
                Order o = orders.get(q.getOrDefault("requestId", ""));
                if (o == null) {
                    o = orders.values().stream().filter(x -> x.orderID.equals(q.get("orderID"))).findFirst().orElse(null);
                }
                if (o == null) {
                    throw new IllegalArgumentException("no order " + q);
                }
                if (what.equals("paid")) {
                    paid(o);
                } else if (what.equals("fail")) {
                    o.status = "0";
                    o.errCode = q.getOrDefault("errCode", "600000");
                }
                out.put("orderID", o.orderID);
                out.put("requestId", o.requestId);
                out.put("amount", o.amount);
                out.put("channel", o.channel);
                out.put("status", o.status);
                out.put("errCode", o.errCode);
                break;
            }
            case "balance": {
                String clientID = q.get("clientID");
                if (q.containsKey("balance")) {
                    balances.put(clientID, Long.parseLong(q.get("balance")));
                }
                out.put("clientID", clientID);
                out.put("balance", balances.getOrDefault(clientID, 0L));
                break;
            }
            case "sms":
                out.put("phone", q.get("phone"));
                out.put("code", smsCodes.get(q.get("phone")));
                break;
            case "paytypes":
                payTypes.put(q.getOrDefault("applicationID", "*"), q.getOrDefault("payTypes", ""));
                out.put("applicationID", q.getOrDefault("applicationID", "*"));
                out.put("payTypes", payTypes.get(q.getOrDefault("applicationID", "*")));
                break;
            case "dic":
                dics.put(q.get("name"), q.getOrDefault("value", ""));
                dicVer++;
                out.put("dicVer", dicVer);
                break;
            // Bank card pay: a card bound to an account before the pay, as bindCard
            // leaves it (card=number, expiry=MMYY, phone, clientID, account = the account name).
            case "bind": {
                String card = q.getOrDefault("card", "");
                if (!luhn(card) || card.length() < 12 || isEmpty(q.get("clientID"))) {
                    throw new IllegalArgumentException("bind needs a valid card and clientID " + q);
                }
                String bindid = "B" + serial.incrementAndGet();
                cards.put(bindid, new String[] {bindid, card, q.getOrDefault("expiry", "1230"), validThru(),
                        bankName(card), q.getOrDefault("phone", "")});
                accountNames.put(q.get("clientID"), q.getOrDefault("account", q.get("clientID")));
                accountCards.computeIfAbsent(q.get("clientID"), k -> new ArrayList<>()).add(bindid);
                out.put("bindid", bindid);
                out.put("bankName", cards.get(bindid)[4]);
                break;
            }
            // Bank card pay: the card an order was paid with (last four digits) and its bindid.
            case "paidwith": {
                Order o = orders.get(q.getOrDefault("requestId", ""));
                if (o == null || o.cardNo == null) {
                    throw new IllegalArgumentException("no card order " + q);
                }
                out.put("card", o.cardNo.substring(o.cardNo.length() - 4));
                out.put("bindid", o.bindid);
                break;
            }
            // A merchant registers its public key (Base64 X.509) for its userID, as at the pay service.
            case "merchant":
                try {
                    merchants.put(q.get("userID"), KeyFactory.getInstance("RSA").generatePublic(
                            new java.security.spec.X509EncodedKeySpec(Base64.getMimeDecoder().decode(q.get("publicKey")))));
                } catch (java.security.GeneralSecurityException e) {
                    throw new IllegalArgumentException(e);
                }
                out.put("userID", q.get("userID"));
                break;
            case "publickey":
                out.put("platform", Base64.getEncoder().encodeToString(platform.getPublic().getEncoded()));
                out.put("developer", Base64.getEncoder().encodeToString(developer.getPublic().getEncoded()));
                break;
            default:
                throw new IllegalArgumentException("unknown control " + what);
        }
        return Json.write(out);
    }

    static void paid(Order o) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.status = "1";
        o.orderTime = now;
        o.tradeTime = now;
        o.tradeNo = "T" + serial.incrementAndGet();
        credit(o);
    }

    // ---------------------------------------------------------------- helpers

    static Order newOrder(String requestId, String userID, String amount, String channel) {
        Order o = new Order();
        o.orderID = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + serial.incrementAndGet();
        o.requestId = requestId;
        o.userID = userID;
        o.amount = amount;
        o.channel = channel;
        o.tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.put(String.valueOf(requestId), o);
        return o;
    }

    static boolean signed(Map<String, Object> r) throws java.security.GeneralSecurityException {
        return verify(signData(strings(r)), str(r, "sign"));
    }

    /** As the client's Util.getSignData: keys sorted, sign and nulls left out, k=v joined by &amp;. */
    static String signData(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        List<String> keys = new ArrayList<>(new TreeMap<>(params).keySet());
        for (int i = 0; i < keys.size(); i++) {
            String v = params.get(keys.get(i));
            if (!"sign".equals(keys.get(i)) && v != null) {
                b.append(b.length() == 0 ? "" : "&").append(keys.get(i)).append('=').append(v);
            }
        }
        return b.toString();
    }

    static boolean verify(String content, String sign) throws java.security.GeneralSecurityException {
        return verify(content, sign, developer.getPublic());
    }

    static boolean verify(String content, String sign, PublicKey key) throws java.security.GeneralSecurityException {
        if (isEmpty(sign)) {
            return false;
        }
        byte[] raw;
        try {
            raw = Base64.getMimeDecoder().decode(sign);
        } catch (IllegalArgumentException e) {
            return false;
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(key);
        s.update(content.getBytes(StandardCharsets.UTF_8));
        try {
            return s.verify(raw);
        } catch (java.security.SignatureException e) {
            return false;
        }
    }

    static String platformSign(String content) throws java.security.GeneralSecurityException {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(platform.getPrivate());
        s.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    /** AES/ECB/PKCS5Padding, Base64, key = the first 16 characters of huaweiSDKKey. */
    static String aes(String text, boolean encrypt) throws java.security.GeneralSecurityException {
        if (text == null) {
            throw new IllegalArgumentException("AES field missing");
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(sdkKey.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String partnerIDs(Object list) {
        StringBuilder b = new StringBuilder();
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                Map<String, Object> m = cast(o);
                b.append(m.get("channel")).append(m.get("partnerID"));
            }
        }
        return b.toString();
    }

    static String bankName(String cardNo) {
        String best = "-1";
        int length = 0;
        for (String line : read("cardbin.txt").split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length == 7 && cardNo.startsWith(f[5]) && f[5].length() > length) {
                best = f[0];
                length = f[5].length();
            }
        }
        return best;
    }

    static boolean luhn(String no) {
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            char ch = no.charAt(no.length() - 1 - i);
            if (ch < '0' || ch > '9') {
                return false;
            }
            int d = (ch - '0') * (i % 2 == 1 ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    static String validThru() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
    }

    static long fen(String amount) {
        if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?")) {
            return -1;
        }
        return amount.contains(".") ? Math.round(Double.parseDouble(amount) * 100) : Long.parseLong(amount);
    }

    static String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    static Map<String, Object> ok() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("returnCode", "0");
        return out;
    }

    static Map<String, Object> code0(String desc) {
        Map<String, Object> out = ok();
        out.put("returnDesc", desc);
        return out;
    }

    static String code(String code, String desc) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("returnCode", code);
        out.put("returnDesc", desc);
        return Json.write(out);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v instanceof String ? (String) v : Json.write(v);
    }

    static Map<String, String> strings(Map<String, Object> m) {
        Map<String, String> out = new HashMap<>();
        m.forEach((k, v) -> out.put(k, str(m, k)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s != null && !s.isEmpty() && !s.startsWith("{")) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /** Minimal JSON: objects keep their order, numbers stay as their text (as org.json getString gives them). */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Map<String, Object> object(String s) {
            Object v = new Json(s.trim()).value();
            if (!(v instanceof Map)) {
                throw new IllegalArgumentException("not a JSON object");
            }
            return cast(v);
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // :
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        ch = s.charAt(i++);
                        switch (ch) {
                            case 'n': ch = '\n'; break;
                            case 't': ch = '\t'; break;
                            case 'r': ch = '\r'; break;
                            case 'b': ch = '\b'; break;
                            case 'f': ch = '\f'; break;
                            case 'u': ch = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                            default: break;
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word)
                    : new Num(word);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object v) {
            if (v == null) {
                return "null";
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':')
                            .append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    b.append(b.length() > 1 ? "," : "").append(write(o));
                }
                return b.append(']').toString();
            }
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                return b.append('"').toString();
            }
            return String.valueOf(v);
        }
    }

    /** A JSON number kept as the text it was sent in. */
    record Num(String text) {
        @Override
        public String toString() {
            return text;
        }
    }
}
