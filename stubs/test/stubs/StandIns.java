package stubs;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Test and launcher helper: starts a stand-in server of stubs/server in a process of its own
 * ({@code java stubs/server/<Name>.java <stubs dir>}), once per JVM, waits until it answers on the
 * given host and port (the host resolves through stubs/hosts), and stops it when the JVM ends.
 */
public final class StandIns {
    private static final Map<String, Process> running = new HashMap<>();

    private StandIns() {
    }

    public static File dir() {
        return new File(System.getProperty("stubs.dir", "../stubs"));
    }

    public static synchronized void start(String name, String host, int port) {
        if (running.containsKey(name)) {
            return;
        }
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            File source = new File(dir(), "server" + File.separator + name + ".java");
            Process process = new ProcessBuilder(java, source.getPath(), dir().getAbsolutePath())
                    .inheritIO().start();
            running.put(name, process);
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, port), 500);
                    return;
                } catch (Exception notYet) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException(name + " did not start on " + host + ":" + port);
                    }
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
