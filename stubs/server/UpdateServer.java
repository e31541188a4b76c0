// Stand-in for the self-update server (update-check.example), as below.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the self-update server (update-check.example), an outside server that is not
 * rebuilt. It answers the check that com.huawei.android.selfupdate.thread.CheckNewVersionThread
 * POSTs to http://update-check.example:80/pay/v2/CheckEx.action (set by
 * com.huawei.cloudplus.common.update.UpdateManager) from the versions it holds, newest first,
 * compared with the PackageVersionCode the app sends; it serves the file list
 * (&lt;url&gt;full/filelist.xml) and the package (&lt;url&gt;full/&lt;spath&gt;) that DownloadThread fetches
 * and checks by MD5.
 *
 * The versions it holds: stubs/update/versions.txt (packageName|versionCode|versionName|file|
 * description, the file beside it), and those a test adds or removes with its own control calls
 * (/stub/version, /stub/remove). State in memory.
 *
 * Run: java stubs/server/UpdateServer.java <stubs dir>
 */
public class UpdateServer {
    static final String BASE = "http://update-check.example/pay/v2/packages/";

    /** One version of a package the server holds. */
    static class Version {
        String packageName, versionName, description, file, createTime;
        int versionCode, componentID;
        byte[] bytes;
    }

    static final List<Version> versions = new ArrayList<>();
    static int components = 0;

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        File dir = new File(stubs, "update");
        for (String line : Files.readAllLines(new File(dir, "versions.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", 5);
            if (!line.startsWith("#") && f.length == 5) {
                File file = new File(dir, f[3].trim());
                add(f[0].trim(), Integer.parseInt(f[1].trim()), f[2].trim(), f[4].trim(), file.getName(),
                        Files.readAllBytes(file.toPath()), new Date(file.lastModified()));
            }
        }
        InetAddress address = null;
        for (String line : Files.readAllLines(new File(stubs, "hosts").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 1 && f[1].equals("update-check.example")) {
                address = InetAddress.getByName(f[0]);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", UpdateServer::handle);
        http.start();
        System.out.println("UpdateServer on " + address.getHostAddress() + ":80 holding " + versions.size() + " version(s)");
    }

    static synchronized Version add(String pkg, int code, String name, String description, String file, byte[] bytes,
            Date created) {
        versions.removeIf(v -> v.packageName.equals(pkg) && v.versionCode == code);
        Version v = new Version();
        v.packageName = pkg;
        v.versionCode = code;
        v.versionName = name;
        v.description = description;
        v.file = file;
        v.bytes = bytes;
        v.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created);
        v.componentID = ++components;
        versions.add(v);
        versions.sort(Comparator.comparingInt((Version x) -> x.versionCode).reversed());
        return v;
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] reply;
        try {
            if (path.equals("/pay/v2/CheckEx.action") && ex.getRequestMethod().equals("POST")) {
                reply = check(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/pay/v2/packages/")) {
                String[] p = path.substring("/pay/v2/packages/".length()).split("/");
                Version v = p.length == 4 && p[2].equals("full") ? find(p[0], p[1]) : null;
                if (v == null) {
                    status = 404;
                    reply = new byte[0];
                } else if (p[3].equals("filelist.xml")) {
                    type = "text/xml; charset=UTF-8";
                    reply = fileList(v).getBytes(StandardCharsets.UTF_8);
                } else if (p[3].equals(v.file)) {
                    type = "application/vnd.android.package-archive";
                    reply = v.bytes;
                } else {
                    status = 404;
                    reply = new byte[0];
                }
            } else if (path.startsWith("/stub/")) {
                reply = control(path.substring(6), query(ex.getRequestURI().getRawQuery()), body)
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                reply = new byte[0];
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("UpdateServer " + ex.getRequestMethod() + " " + path + " -> " + status + " " + reply.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The newest version of the package newer than the one the app sends: status 0 and its component, else status 1. */
    static synchronized String check(String request) {
        String pkg = field(request, "PackageName");
        String sent = field(request, "PackageVersionCode");
        if (pkg == null) {
            throw new IllegalArgumentException("no PackageName in the check");
        }
        int code = sent == null ? -1 : Integer.parseInt(sent);
        for (Version v : versions) {
            if (v.packageName.equals(pkg) && v.versionCode > code) {
                return "{\"status\":\"0\",\"components\":[{\"name\":" + quote(v.packageName) + ",\"version\":"
                        + quote(v.versionName) + ",\"versionID\":\"" + v.versionCode + "\",\"description\":"
                        + quote(v.description) + ",\"url\":" + quote(BASE + v.packageName + "/" + v.versionCode + "/")
                        + ",\"createTime\":" + quote(v.createTime) + ",\"size\":\"" + v.bytes.length
                        + "\",\"componentID\":\"" + v.componentID + "\"}]}";
            }
        }
        return "{\"status\":\"1\"}";
    }

    static String fileList(Version v) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<component>\n<name>" + xml(v.file) + "</name>\n"
                + "<packageName>" + xml(v.packageName) + "</packageName>\n<versionName>" + xml(v.versionName)
                + "</versionName>\n<versionCode>" + v.versionCode + "</versionCode>\n<files>\n<file>\n<spath>"
                + xml(v.file) + "</spath>\n<dpath>" + xml(v.file) + "</dpath>\n<md5>" + md5(v.bytes) + "</md5>\n<size>"
                + v.bytes.length + "</size>\n</file>\n</files>\n</component>\n</root>\n";
    }

    static String control(String what, Map<String, String> q, byte[] body) {
        String pkg = q.get("packageName");
        switch (what) {
            case "version": {
                int code = Integer.parseInt(q.get("versionCode"));
                String name = q.getOrDefault("versionName", String.valueOf(code));
                byte[] bytes = body.length > 0 ? body
                        : ("package " + pkg + " " + name + " (" + code + ")\n").getBytes(StandardCharsets.UTF_8);
                Version v = add(pkg, code, name, q.getOrDefault("description", ""), pkg + "-" + code + ".apk", bytes,
                        new Date());
                return "{\"packageName\":" + quote(pkg) + ",\"versionCode\":" + code + ",\"md5\":\"" + md5(v.bytes)
                        + "\",\"url\":" + quote(BASE + pkg + "/" + code + "/full/" + v.file) + "}";
            }
            case "remove":
                synchronized (UpdateServer.class) {
                    versions.removeIf(v -> v.packageName.equals(pkg)
                            && (q.get("versionCode") == null || String.valueOf(v.versionCode).equals(q.get("versionCode"))));
                }
                return control("versions", q, body);
            case "versions": {
                StringBuilder b = new StringBuilder("[");
                synchronized (UpdateServer.class) {
                    for (Version v : versions) {
                        if (pkg == null || v.packageName.equals(pkg)) {
                            b.append(b.length() > 1 ? "," : "").append("{\"packageName\":").append(quote(v.packageName))
                                    .append(",\"versionCode\":").append(v.versionCode).append(",\"versionName\":")
                                    .append(quote(v.versionName)).append('}');
                        }
                    }
                }
                return b.append(']').toString();
            }
            default:
                throw new IllegalArgumentException("unknown control " + what);
        }
    }

    static Version find(String pkg, String code) {
        synchronized (UpdateServer.class) {
            for (Version v : versions) {
                if (v.packageName.equals(pkg) && String.valueOf(v.versionCode).equals(code)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A string field of the check's JSON (org.json writes "/" as "\/"). */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/") : null;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return out;
    }
}
