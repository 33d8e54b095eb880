// Stand-in for the app's settings server, which can't be had here: answers GET /ic/?i=<app code>
// with the lines of the file named after that app code in the folder it is given, 404 for an
// unknown code. The app reaches it through the JVM's http.proxyHost/http.proxyPort.
// Start: java stubs/server/example/settings/SettingsServer.java <folder> <port>
package example.settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {

    public static HttpServer start(final Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ic/", exchange -> {
            String code = null;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("i=")) {
                    code = pair.substring(2);
                }
            }
            Path file = code == null || code.isEmpty() ? null : folder.resolve(code);
            byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Settings server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
