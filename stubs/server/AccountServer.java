// Stand-in for the account (sign-in) server: the XML account service at
// setting.hicloud.com/AccountServer/... and the open API (OAuth token end point and the gateway
// rest.php) at account.example. Keeps in memory the accounts registered through it and the
// tokens it hands out. Run: java stubs/server/AccountServer.java <stubs dir>; binds 127.0.0.4:443.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountServer {
    /** An account: its name, the password as the client sends it (encrypted), its user id. */
    record Account(String name, String password, String userId) {
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, Account> serviceTokens = new ConcurrentHashMap<>();
    static final Map<String, Account> accessTokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(args[0], "server/keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.4", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/AccountServer/IUserInfoMng/register", ex -> xml(ex, register(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/login", ex -> xml(ex, login(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/opLog", ex -> xml(ex, ok("")));
        server.createContext("/oauth2/token", ex -> token(ex, form(ex)));
        server.createContext("/oauth2/revoke", ex -> {
            accessTokens.remove(form(ex).getOrDefault("token", ""));
            json(ex, 200, null, "{}");
        });
        server.createContext("/rest.php", ex -> gateway(ex, form(ex)));
        // Registration (issue 12)
        server.createContext("/AccountServer/IUserInfoMng/chkHasPasswdAcct", ex -> xml(ex, checkAccount(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/getSMSAuthCode", ex -> xml(ex, sendSmsCode(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/chkSMSAuthCode", ex -> xml(ex, checkSmsCode(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/getAgreement", ex -> xml(ex, agreement(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/getUpSMSAccessCode", ex -> xml(ex, upSmsAccessCode(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/userSmsAuth", ex -> xml(ex, userSmsAuth(parse(ex))));
        server.createContext("/stub/upsms", ex -> {
            Map<String, String> sms = form(ex);
            upSmsFrom.put(sms.get("text"), phone(sms.get("from")));
            send(ex, 200, "text/plain", "ok");
        });
        server.createContext("/stub/sms", ex -> send(ex, 200, "text/plain", smsSent.getOrDefault(form(ex).get("phone"), "")));
        server.createContext("/stub/fail", ex -> {
            failNext.add(form(ex).get("path"));
            send(ex, 200, "text/plain", "ok");
        });
        server.start();
        System.out.println("AccountServer on 127.0.0.4:443");
    }

    /** RegisterReq: userAccount, password. 70002002 = the account exists. */
    static String register(Element req) {
        String name = phone(text(req, "userAccount"));
        if ("2".equals(text(req, "accountType")) && !verifiedPhones.contains(name)) {
            return error(70001104, "phone number not verified");
        }
        Account account = new Account(name, text(req, "password"), String.valueOf(10000000 + accounts.size() + 1));
        if (accounts.putIfAbsent(name, account) != null) {
            return error(70002002, "account already exists");
        }
        return ok("<userID>" + account.userId() + "</userID>");
    }

    /** LoginReq: userAccount, password. 70001201 = no such account, 70002003 = wrong password. */
    static String login(Element req) {
        Account account = accounts.get(phone(text(req, "userAccount")));
        if (account == null) {
            return error(70001201, "account does not exist");
        }
        if (!account.password().equals(text(req, "password"))) {
            return error(70002003, "password incorrect");
        }
        String st = UUID.randomUUID().toString().replace("-", "");
        serviceTokens.put(st, account);
        return ok("<userID>" + account.userId() + "</userID><siteID>1</siteID><serviceToken>" + st
                + "</serviceToken><cookie>" + UUID.randomUUID() + "</cookie>");
    }

    /** grant_type=service_token: an access token for the account of a service token it gave out. */
    static void token(HttpExchange ex, Map<String, String> form) throws java.io.IOException {
        Account account = serviceTokens.get(form.getOrDefault("service_token", ""));
        if (!"service_token".equals(form.get("grant_type")) || account == null) {
            json(ex, 400, null, "{\"error\":\"invalid_grant\",\"error_description\":\"service token not valid\"}");
            return;
        }
        String at = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(at, account);
        json(ex, 200, null, "{\"access_token\":\"" + at + "\",\"expires_in\":3600,\"scope\":\"" + form.get("scope") + "\"}");
    }

    /** nsp_svc=OpenUP.User.getInfo with an access token; an unknown token gives NSP_STATUS 6. */
    static void gateway(HttpExchange ex, Map<String, String> form) throws java.io.IOException {
        Account account = accessTokens.get(form.getOrDefault("access_token", ""));
        if (account == null) {
            json(ex, 200, "6", "{\"error\":\"session invalid\"}");
        } else if (!"OpenUP.User.getInfo".equals(form.get("nsp_svc"))) {
            json(ex, 200, "1", "{\"error\":\"unknown service\"}");
        } else {
            json(ex, 200, null, "{\"userID\":\"" + account.userId() + "\",\"userName\":\"" + account.name()
                    + "\",\"userValidStatus\":\"1\"}");
        }
    }

    // Registration (issue 12)

    /** The last SMS code sent to each phone (the test reads it as the phone would: GET /stub/sms?phone=). */
    static final Map<String, String> smsSent = new ConcurrentHashMap<>();
    static final java.util.Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** Paths whose next request answers "server busy" (POST /stub/fail with path=). */
    static final java.util.Set<String> failNext = ConcurrentHashMap.newKeySet();

    /** "00" in front of a phone number is the same as "+". */
    static String phone(String name) {
        return name.startsWith("00") ? "+" + name.substring(2) : name;
    }

    /** ChkHasPasswdAcctReq: whether the account exists, and its site (new accounts: site 1). */
    static String checkAccount(Element req) {
        boolean exists = accounts.containsKey(phone(text(req, "userAccount")));
        return ok("<existCloudAccount>" + (exists ? 1 : 0) + "</existCloudAccount><acctSecurityFlag>00</acctSecurityFlag><siteID>1</siteID>");
    }

    /** GetSMSAuthCodeReq: a new 6-digit code "sent" to phoneNumber. */
    static String sendSmsCode(Element req) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsSent.put(phone(text(req, "phoneNumber")), code);
        return ok("");
    }

    /** ChkSMSAuthCodeReq: the code last sent to the phone; a right one lets the number register. */
    static String checkSmsCode(Element req) {
        String number = phone(text(req, "phoneNumber"));
        String code = smsSent.get(number);
        if (code == null || !code.equals(text(req, "smsAuthCode"))) {
            return error(70001104, "verify code error");
        }
        verifiedPhones.add(number);
        return ok("");
    }

    /** Up-link SMS received (the carrier's part, POST /stub/upsms from=&text=): access code -> phone number. */
    static final Map<String, String> upSmsFrom = new ConcurrentHashMap<>();
    /** The phone number each device registered with quickly. */
    static final Map<String, String> devicePhones = new ConcurrentHashMap<>();

    /** GetUpSMSAccessCodeReq: a new access code for the phone to send by SMS. */
    static String upSmsAccessCode(Element req) {
        String code = UUID.randomUUID().toString().substring(0, 8);
        return ok("<smsAccessCode>" + code + "</smsAccessCode><countryCode>" + text(req, "plmn") + "</countryCode>");
    }

    /**
     * UserSmsAuthReq: the phone that sent smsAccessCode by SMS (or the one this deviceID registered
     * with before); 70002039 while there is none. A number without an account gets one with the
     * password (registerFlag 1); either way it is logged in.
     */
    static String userSmsAuth(Element req) {
        String device = text(req, "deviceID");
        String number = upSmsFrom.get(text(req, "smsAccessCode"));
        if (number != null) {
            devicePhones.put(device, number);
        } else {
            number = devicePhones.get(device);
        }
        if (number == null) {
            return error(70002039, "no up-link SMS yet");
        }
        Account account = new Account(number, text(req, "password"), String.valueOf(10000000 + accounts.size() + 1));
        Account old = accounts.putIfAbsent(number, account);
        if (old != null) {
            account = old;
        }
        String st = UUID.randomUUID().toString().replace("-", "");
        serviceTokens.put(st, account);
        return ok("<registerFlag>" + (old == null ? 1 : 0) + "</registerFlag><phoneNumber>" + number + "</phoneNumber><siteID>1</siteID><userID>"
                + account.userId() + "</userID><serviceToken>" + st + "</serviceToken><cookie>" + UUID.randomUUID() + "</cookie>");
    }

    /** GetAgreementReq: agrType 0 (terms) or 2 (privacy policy); a placeholder page, zipped. */
    static String agreement(Element req) throws java.io.IOException {
        String type = text(req, "agrType");
        if (!"0".equals(type) && !"2".equals(type)) {
            return error(70001102, "unknown agreement");
        }
        String file = ("2".equals(type) ? "privacy_" : "terms_") + text(req, "language") + ".html";
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry(file));
            out.write(("<html><body><p>Placeholder " + file + " of the account stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return ok("<agreeVersion>1</agreeVersion><agreementZip>" + java.util.Base64.getEncoder().encodeToString(zip.toByteArray())
                + "</agreementZip>");
    }

    static String ok(String fields) {
        return "<Rsp><result resultCode=\"0\"/>" + fields + "</Rsp>";
    }

    static String error(int code, String desc) {
        return "<Rsp><result resultCode=\"1\"/><errorCode>" + code + "</errorCode><errorDesc>" + desc + "</errorDesc></Rsp>";
    }

    static Element parse(HttpExchange ex) throws java.io.IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    static String text(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    static Map<String, String> form(HttpExchange ex) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void xml(HttpExchange ex, String body) throws java.io.IOException {
        if (failNext.remove(ex.getRequestURI().getPath())) {
            body = error(70001102, "server busy");
        }
        send(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    static void json(HttpExchange ex, int status, String nspStatus, String body) throws java.io.IOException {
        if (nspStatus != null) {
            ex.getResponseHeaders().add("NSP_STATUS", nspStatus);
        }
        send(ex, status, "application/json; charset=UTF-8", body);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
