// Stand-in for the LoginRadius hosts as the app's own HTTP client reaches them over HTTPS (api.loginradius.com,
// config.lrcontent.com): an HTTP proxy on 127.0.0.1 that accepts CONNECT tunnels to those hosts, ends their TLS with
// a self-signed certificate for them (made once per process with the JDK's keytool; trustStore() holds it) and
// passes the requests on, in plain HTTP, to the LoginRadius server stand-in.
package standin.loginradius;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class LoginRadiusTunnel implements Closeable {
    public static final List<String> HOSTS = List.of("api.loginradius.com", "config.lrcontent.com");
    public static final String PASSWORD = "standin";
    private static Path store;

    private final ServerSocket server;
    private final SSLContext tls;
    private final int target;

    /** Starts a tunnel to the LoginRadius server stand-in listening on targetPort. */
    public LoginRadiusTunnel(int targetPort) throws Exception {
        target = targetPort;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trustStore())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        start(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    start(() -> tunnel(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** The PKCS12 store (password PASSWORD) with the certificate for HOSTS, made on first use. */
    public static synchronized Path trustStore() throws IOException, InterruptedException {
        if (store == null) {
            Path file = Files.createTempDirectory("loginradius").resolve("tunnel.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "tunnel", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + HOSTS.get(0), "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                    "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            store = file;
        }
        return store;
    }

    public InetSocketAddress address() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort());
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Answers one CONNECT, then relays the tunnel's decrypted bytes to the server stand-in and back. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) return;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), false);
            secure.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), target)) {
                start(() -> relay(secure, plain));
                relay(plain, secure);
            }
        } catch (IOException ended) {
            // the client or the server closed the tunnel
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            if (!(to instanceof SSLSocket)) to.shutdownOutput();
            else to.close();
        } catch (IOException ended) {
            // the other side closed
        }
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "loginradius-tunnel");
        thread.setDaemon(true);
        thread.start();
    }
}
