// Stand-in for the app-catalog server that new_ExitActivity posts to: a local
// com.sun.net.httpserver on 127.0.0.1 answering PATH with a fixed body (the catalog data file, or
// any string a test gives), and ICONS with the files of the icons folder beside the data file
// (404 for a name it lacks). install points https URLs for HOST at the current server; other
// https hosts fail with "no network on this host".
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class CatalogServer {
    public static final String HOST = "www.appcatalog.example";
    public static final String PATH = "/third_party_service/app_service.php";
    public static final String ICONS = "/icons/";
    // URL's handler factory can be set once per JVM, while Robolectric may load this class once
    // per sandbox; so the guard and the current port are kept in system properties.
    private static final String INSTALLED_PROPERTY = "host.catalog.installed";
    private static final String PORT_PROPERTY = "host.catalog.port";

    private static CatalogServer current;

    private final HttpServer server;
    private final byte[] body;
    private final AtomicInteger requests = new AtomicInteger();

    private CatalogServer(String body, File icons) throws IOException {
        this.body = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            requests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            reply(exchange, "application/json; charset=utf-8", this.body);
        });
        server.createContext(ICONS, exchange -> {
            File icon = new File(icons, exchange.getRequestURI().getPath().substring(ICONS.length()));
            if (icons == null || !icon.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply(exchange, "image/png", Files.readAllBytes(icon.toPath()));
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Serves the given data file (for example stubs/host/catalog.json) and the icons folder beside it.
    public static CatalogServer start(File dataFile) throws IOException {
        return start(Files.readString(dataFile.toPath()), new File(dataFile.getAbsoluteFile().getParentFile(), "icons"));
    }

    // Serves the given body, for example malformed JSON, and no icons.
    public static CatalogServer startWithBody(String body) throws IOException {
        return start(body, null);
    }

    // Stops the server started before, if any.
    private static synchronized CatalogServer start(String body, File icons) throws IOException {
        if (current != null) {
            current.stop();
        }
        install();
        current = new CatalogServer(body, icons);
        System.setProperty(PORT_PROPERTY, String.valueOf(current.getPort()));
        return current;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // How many requests reached the catalog path.
    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        synchronized (CatalogServer.class) {
            if (current == this) {
                current = null;
                System.clearProperty(PORT_PROPERTY);
            }
        }
        server.stop(0);
    }

    private static void install() {
        synchronized (URL.class) {
            if (System.getProperty(INSTALLED_PROPERTY) == null) {
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
                System.setProperty(INSTALLED_PROPERTY, "true");
            }
        }
    }

    private static final class Redirect extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            String port = System.getProperty(PORT_PROPERTY);
            if (!HOST.equalsIgnoreCase(url.getHost()) || port == null) {
                throw new IOException("no network on this host");
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile())
                    .openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }
}
