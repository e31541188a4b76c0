// Stand-in for the game's servers (crash reports at api.example, packages.example), as below.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers (hosts api.example and packages.example, see stubs/hosts),
 * bound on 127.0.0.2. Run as: java stubs/server/GameServer.java <stubs dir>
 * - GET  /android/<file>  (package host, https on 443): the file of that name from <stubs dir>/packages.
 * - POST /Crash/report    (crash-report endpoint): keeps the form body it is sent.
 * - GET  /Crash/reports   (control path for tests): the kept bodies, one per line, oldest first.
 */
public class GameServer {
    private static final List<String> reports = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        File packages = new File(stubs, "packages");
        System.setProperty("javax.net.ssl.keyStore", new File(stubs, "server/keystore.p12").getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        https.createContext("/android/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/android/".length());
            File file = new File(packages, name);
            if (name.contains("/") || !file.isFile()) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        https.start();
        server.createContext("/Crash/report", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, new byte[0]);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (reports) {
                reports.add(body);
            }
            send(exchange, 200, new byte[0]);
        });
        server.createContext("/Crash/reports", exchange -> {
            StringBuilder out = new StringBuilder();
            synchronized (reports) {
                for (String report : reports) {
                    out.append(report).append('\n');
                }
            }
            send(exchange, 200, out.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
