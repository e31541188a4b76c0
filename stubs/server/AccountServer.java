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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
        server.createContext("/AccountServer/IUserInfoMng/opLog", ex -> xml(ex, opLog(parse(ex))));
        server.createContext("/oauth2/token", ex -> token(ex, form(ex)));
        server.createContext("/oauth2/revoke", ex -> {
            accessTokens.remove(form(ex).getOrDefault("token", ""));
            json(ex, 200, null, "{}");
        });
        server.createContext("/rest.php", ex -> gateway(ex, form(ex)));
        // Passwords
        server.createContext("/AccountServer/IUserInfoMng/checkPasswd", ex -> xml(ex, checkPassword(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/modifyPasswd", ex -> xml(ex, modifyPassword(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/getSecurityInfo", ex -> xml(ex, securityInfo(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/sendResetPwdEmail", ex -> xml(ex, sendResetMail(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/resetPasswd", ex -> xml(ex, resetBySms(parse(ex), true)));
        server.createContext("/AccountServer/resetPwdByEmail", ex -> resetByMail(ex, form(ex)));
        server.createContext("/control/mail", ex -> send(ex, 200, "text/plain; charset=UTF-8",
                mails.getOrDefault(query(ex, "to"), "")));
        server.createContext("/control/sms", ex -> send(ex, 200, "text/plain; charset=UTF-8",
                smsCodes.getOrDefault(phone(query(ex, "to")), "")));
        // Settings and op-log
        server.createContext("/AccountServer/IUserInfoMng/getUserInfo", ex -> xml(ex, userInfo(parse(ex))));
        server.createContext("/AccountServer/IUserInfoMng/updateUserInfo", ex -> xml(ex, updateUserInfo(parse(ex))));
        server.createContext("/AccountServer/IUserDeviceMng/updDeviceInfo", ex -> xml(ex, updateDevice(parse(ex))));
        server.createContext("/AccountServer/IUserDeviceMng/unbindDevice", ex -> xml(ex, unbindDevice(parse(ex))));
        server.createContext("/control/opLogs", ex -> send(ex, 200, "text/plain; charset=UTF-8", String.join("\n", opLogs)));
        // Registration; the three shared with the password screens serve both (the
        // password screens' requests name the account, userAccount, a registration's do not)
        server.createContext("/AccountServer/IUserInfoMng/chkHasPasswdAcct", ex -> xml(ex, hasAccount(parse(ex))));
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
        server.createContext("/stub/fail", ex -> {
            failNext.add(form(ex).get("path"));
            send(ex, 200, "text/plain", "ok");
        });
        // the pay stand-in asks whether a pay password is that of the account of an access token or user id
        server.createContext("/stub/password", ex -> {
            Map<String, String> form = form(ex);
            Account token = accessTokens.get(form.getOrDefault("access_token", ""));
            Account account = token != null ? accounts.get(token.name()) : accounts.values().stream()
                    .filter(a -> a.userId().equals(form.get("userId"))).findFirst().orElse(null);
            json(ex, 200, null, String.valueOf(account != null && account.password().equals(form.get("password"))));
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
        bindDevice(account, req);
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
        // The token answer claims "expires_in" 3600, yet this stub keeps each access token in
        // accessTokens until /oauth2/revoke removes it, so a token is never refused for age,
        // unlike an OAuth 2.0 token server, which stops accepting a token once its lifetime has
        // passed.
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

    // Settings and op-log
    /** Per user id: the nickname, and the devices bound by logging in (id -> type, terminal type, name). */
    static final Map<String, String> nickNames = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String[]>> devices = new ConcurrentHashMap<>();
    /** The operation-log records received, oldest first (GET /control/opLogs, one a line). */
    static final List<String> opLogs = new CopyOnWriteArrayList<>();

    static void bindDevice(Account account, Element loginReq) {
        String id = text(loginReq, "deviceID");
        if (!id.isEmpty()) {
            devices.computeIfAbsent(account.userId(), k -> new ConcurrentHashMap<>())
                    .putIfAbsent(id, new String[] {text(loginReq, "deviceType"), "", ""});
        }
    }

    static Account byUserId(Element req) {
        String userId = text(req, "userID");
        return accounts.values().stream().filter(a -> a.userId().equals(userId)).findFirst().orElse(null);
    }

    /** GetUserInfoReq: userID, queryRange (flags: 1 userInfo, 2 deviceIDList, 4 userAccountList). */
    static String userInfo(Element req) {
        Account account = byUserId(req);
        if (account == null) {
            return error(70001201, "account does not exist");
        }
        int range = Integer.parseInt(text(req, "queryRange"));
        StringBuilder out = new StringBuilder();
        if ((range & 1) != 0) {
            out.append("<userInfo><nickName>").append(esc(nickNames.getOrDefault(account.userId(), ""))).append("</nickName></userInfo>");
        }
        if ((range & 2) != 0) {
            Map<String, String[]> bound = devices.getOrDefault(account.userId(), Map.of());
            out.append("<deviceIDList size=\"").append(bound.size()).append("\">");
            bound.forEach((id, d) -> out.append("<deviceInfo><deviceID>").append(esc(id)).append("</deviceID><deviceType>")
                    .append(esc(d[0])).append("</deviceType><terminalType>").append(esc(d[1]))
                    .append("</terminalType><deviceAliasName>").append(esc(d[2])).append("</deviceAliasName></deviceInfo>"));
            out.append("</deviceIDList>");
        }
        if ((range & 4) != 0) {
            out.append("<userAccountList size=\"1\"><userAccountInfo><accountType>")
                    .append(account.name().contains("@") ? "1" : "2").append("</accountType><userAccount>")
                    .append(esc(account.name())).append("</userAccount><accountState>1</accountState></userAccountInfo></userAccountList>");
        }
        return ok(out.toString());
    }

    /** UpdateUserInfoReq: userID, userInfo/nickName. */
    static String updateUserInfo(Element req) {
        Account account = byUserId(req);
        if (account == null) {
            return error(70001201, "account does not exist");
        }
        if (req.getElementsByTagName("nickName").getLength() > 0) {
            nickNames.put(account.userId(), text(req, "nickName"));
        }
        return ok("");
    }

    /** UpdDeviceInfoReq: userID, deviceInfo (deviceID, terminalType, deviceAliasName). 70002013 = not bound. */
    static String updateDevice(Element req) {
        Account account = byUserId(req);
        String[] device = account == null ? null : devices.getOrDefault(account.userId(), Map.of()).get(text(req, "deviceID"));
        if (device == null) {
            return error(70002013, "user not bound to this device");
        }
        device[1] = text(req, "terminalType");
        device[2] = text(req, "deviceAliasName");
        return ok("<updCount>1</updCount>");
    }

    /** UnbindDeviceReq: userID, deviceID (the user's other device unbinds this one). 70002013 = not bound. */
    static String unbindDevice(Element req) {
        Account account = byUserId(req);
        if (account == null || devices.getOrDefault(account.userId(), Map.of()).remove(text(req, "deviceID")) == null) {
            return error(70002013, "user not bound to this device");
        }
        return ok("");
    }

    /** OpLogReq: clientVer, osVersion, channel, logList of Log records. */
    static String opLog(Element req) {
        NodeList logs = req.getElementsByTagName("Log");
        for (int i = 0; i < logs.getLength(); i++) {
            opLogs.add(logs.item(i).getTextContent());
        }
        return ok("");
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Registration: SMS codes share smsCodes with the password screens (GET /control/sms?to=)
    /** Numbers whose registration code was checked: they may register. */
    static final java.util.Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** Paths whose next request answers "server busy" (POST /stub/fail with path=). */
    static final java.util.Set<String> failNext = ConcurrentHashMap.newKeySet();

    /** "00" in front of a phone number is the same as "+". */
    static String phone(String name) {
        return name.startsWith("00") ? "+" + name.substring(2) : name;
    }

    /** GetSMSAuthCodeReq of a registration (no userAccount): a new 6-digit code "sent" to phoneNumber. */
    static String sendSmsCode(Element req) {
        if (!text(req, "userAccount").isEmpty()) {
            return sendResetSmsCode(req);
        }
        // Nothing is texted in this stub: the 6-digit code only goes into smsCodes under the
        // number with "00" turned into "+", where GET /control/sms?to= reads it back, unlike an
        // SMS code service, which sends the code to the phone.
        smsCodes.put(phone(text(req, "phoneNumber")), String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
        return ok("");
    }

    /** ChkSMSAuthCodeReq of a registration: the code last sent to the phone; a right one lets the number register. */
    static String checkSmsCode(Element req) {
        if (!text(req, "userAccount").isEmpty()) {
            return resetBySms(req, false);
        }
        String number = phone(text(req, "phoneNumber"));
        String code = smsCodes.get(number);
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

    // Passwords: an account's security e-mail / phone is its own name; the last mail
    // and SMS code sent to each address are kept for GET /control/mail|sms?to=<address>.
    static final Map<String, String> mails = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, String> mailTokens = new ConcurrentHashMap<>();

    static boolean isEmail(String name) {
        return name.contains("@");
    }

    /**
     * ChkHasPasswdAcctReq: existCloudAccount 1/0, acctSecurityFlag (e-mail, phone; 00 for no
     * account), siteID (new accounts: site 1).
     */
    static String hasAccount(Element req) {
        String name = phone(text(req, "userAccount"));
        boolean exists = accounts.containsKey(name);
        return ok("<existCloudAccount>" + (exists ? 1 : 0) + "</existCloudAccount><acctSecurityFlag>"
                + (!exists ? "00" : isEmail(name) ? "10" : "01") + "</acctSecurityFlag><siteID>1</siteID>");
    }

    /** CheckPasswdReq: the answer of a log-in without its tokens. */
    static String checkPassword(Element req) {
        String answer = login(req);
        return answer.contains("resultCode=\"0\"") ? ok("") : answer;
    }

    static String setPassword(Account account, String password) {
        accounts.put(account.name(), new Account(account.name(), password, account.userId()));
        return ok("");
    }

    /** ModifyPasswdReq: oldPassword must match (70002003). */
    static String modifyPassword(Element req) {
        Account account = accounts.get(text(req, "userAccount"));
        if (account == null) {
            return error(70001201, "account does not exist");
        }
        if (!account.password().equals(text(req, "oldPassword"))) {
            return error(70002003, "password incorrect");
        }
        return setPassword(account, text(req, "newPassword"));
    }

    static String securityInfo(Element req) {
        String name = text(req, "userAccount");
        if (!accounts.containsKey(name)) {
            return error(70001201, "account does not exist");
        }
        return ok(isEmail(name) ? "<securityEmail>" + name + "</securityEmail>"
                : "<securityPhone countryCode=\"\">" + name + "</securityPhone>");
    }

    /** SendResetPwdEmailReq: mails a reset link to a security address of the account. */
    static String sendResetMail(Element req) {
        String name = text(req, "userAccount");
        String to = text(req, "email");
        if (!accounts.containsKey(name) || !to.equals(name)) {
            return error(70001201, "not a security e-mail of the account");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mailTokens.put(token, name);
        // No mail leaves this stub: the reset link is only kept in mails under the address,
        // replacing any earlier one, for GET /control/mail?to= to read, unlike a mail service,
        // which delivers it to the inbox.
        mails.put(to, "Reset the password of " + name + ": https://setting.hicloud.com/AccountServer/resetPwdByEmail?token=" + token);
        return ok("");
    }

    /** The reset page the mail links to: a form post of token and the new password. */
    static void resetByMail(HttpExchange ex, Map<String, String> form) throws java.io.IOException {
        Account account = accounts.get(mailTokens.getOrDefault(query(ex, "token"), ""));
        if (account == null) {
            send(ex, 404, "text/plain", "link not valid");
            return;
        }
        mailTokens.remove(query(ex, "token"));
        setPassword(account, sha256Hex(form.get("password")));
        send(ex, 200, "text/plain", "password reset");
    }

    /** GetSMSAuthCodeReq of a password reset: texts a 6-digit code to a security number of the account. */
    static String sendResetSmsCode(Element req) {
        String name = phone(text(req, "userAccount"));
        String phone = phone(text(req, "phoneNumber"));
        if (!accounts.containsKey(name) || !phone.equals(name)) {
            return error(70001201, "not a security phone of the account");
        }
        // As with a registration code, the reset code is only stored in smsCodes for GET
        // /control/sms and no text message is sent.
        smsCodes.put(phone, String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
        return ok("");
    }

    /** ResetPasswdReq with the texted code: checks it (70002004), and with a new password sets it. */
    static String resetBySms(Element req, boolean reset) {
        Account account = accounts.get(phone(text(req, "userAccount")));
        String phone = phone(text(req, "phoneNumber"));
        if (account == null || !text(req, "smsAuthCode").equals(smsCodes.get(phone))) {
            return error(70002004, "verification code not valid");
        }
        if (!reset) {
            return ok("");
        }
        smsCodes.remove(phone);
        return setPassword(account, text(req, "newPassword"));
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
