// Stand-in for the app's settings server, which can't be had here: answers GET /ic/?i=<app code>
// over TLS, as settings.example, with the lines of the file named after that app code in the
// folder it is given, 404 for an unknown code. The app reaches it through the JVM's
// https.proxyHost/https.proxyPort: it takes the proxy's CONNECT itself, then serves the request.
// Its key and certificate (for settings.example) are made once with keytool in the keystore
// file it is given, which the app's JVM then trusts (javax.net.ssl.trustStore, password below).
// Start: java stubs/server/example/settings/SettingsServer.java <folder> <port> <keystore>
package example.settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SettingsServer {

    public static final String KEYSTORE_PASSWORD = "settings";

    public static ServerSocket start(final Path folder, int port, Path keystore) throws IOException, GeneralSecurityException, InterruptedException {
        if (!Files.exists(keystore)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", keystore.toString(), "-storepass", KEYSTORE_PASSWORD, "-alias", "settings",
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=settings.example", "-ext", "SAN=dns:settings.example").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keystore.toFile(), KEYSTORE_PASSWORD.toCharArray()), KEYSTORE_PASSWORD.toCharArray());
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    new Thread(() -> answer(client, tls, folder)).start();
                } catch (IOException closed) {
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return listener;
    }

    private static void answer(Socket client, SSLContext tls, Path folder) {
        try (Socket plain = client) {
            // The proxy's part: CONNECT settings.example:443 and its headers, up to an empty line.
            InputStream connect = plain.getInputStream();
            for (int c, last = 0; (c = connect.read()) != -1 && !(c == '\n' && last == '\n'); ) {
                last = c == '\r' ? last : c;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), true)) {
                secure.setUseClientMode(false);
                BufferedReader request = new BufferedReader(new InputStreamReader(secure.getInputStream(), StandardCharsets.UTF_8));
                String target = request.readLine().split(" ")[1];
                for (String header = request.readLine(); header != null && !header.isEmpty(); header = request.readLine()) {
                }
                String code = null;
                int query = target.indexOf('?');
                for (String pair : !target.startsWith("/ic/") || query < 0 ? new String[0] : target.substring(query + 1).split("&")) {
                    if (pair.startsWith("i=")) {
                        code = pair.substring(2);
                    }
                }
                Path file = code == null || code.isEmpty() ? null : folder.resolve(code);
                boolean found = file != null && Files.isRegularFile(file);
                byte[] body = found ? Files.readAllBytes(file) : new byte[0];
                OutputStream out = secure.getOutputStream();
                out.write(("HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
        }
    }

    public static void main(String[] args) throws Exception {
        ServerSocket server = start(Paths.get(args[0]), Integer.parseInt(args[1]), Paths.get(args[2]));
        System.out.println("Settings server on 127.0.0.1:" + server.getLocalPort());
        Thread.currentThread().join();
    }
}
