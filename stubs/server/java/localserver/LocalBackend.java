// Local stand-in of the app's backend servers (stubs/server): one HTTP (port 80) and one HTTPS (port 443) server on the run's loopback address (-Dbackend.ip, 127.0.0.1 by default)
// server for every host the app names; the run points those hosts at this machine (-Djdk.net.hosts.file) and
// trusts the key in javax.net.ssl.trustStore. Requests are routed by path to the endpoint groups (UserCentre,
// AppVersion, WeChat, ...), which compute each answer from the request and the state in Store.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class LocalBackend {
    /** The loopback address this run serves on; the build points the app's hosts at it. */
    private static final String ADDRESS = System.getProperty("backend.ip", "127.0.0.1");

    /** An endpoint: answers a JSONObject/Map (sent as JSON), a String (text), a byte[] or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with its own HTTP status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** The travel-photos API's answer to an access_token it does not know: the app logs the user out on it. */
    public static final int USER_EXPIRED = 5001100;

    // JVM-wide (System properties are shared by every Robolectric class loader): the servers once bound, and the
    // copy of this class that serves them, which is the copy whose start() ran last.
    private static final String SERVERS = "localserver.servers";
    private static final String DISPATCH = "localserver.dispatch";

    private static final Map<String, Handler> routes = new HashMap<String, Handler>();
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-backend");
        t.setDaemon(true);
        return t;
    });

    private LocalBackend() {
    }

    /** The endpoint groups: each registers its routes (and sets up its own state) here. */
    private static void registerGroups() {
        UserCentre.register();
        AppVersion.register();
        WeChat.register();
        Albums.register();
        Footprints.register();
        Orders.register();
        Sharing.register();
        Profile.register();
    }

    public static void route(String path, Handler handler) {
        synchronized (Store.class) {
            routes.put(path, handler);
        }
    }

    /**
     * Binds 127.0.0.1:80 and :443 once per JVM and makes this class loader's copy the one that answers. A port
     * another process holds is taken as already served (its state is then that process's).
     */
    public static void start() {
        synchronized (Store.class) {
            if (routes.isEmpty()) {
                reset();
            }
        }
        Map<Object, Object> props = System.getProperties();
        synchronized (props) {
            props.put(DISPATCH, (Consumer<HttpExchange>) LocalBackend::serve);
            if (props.get(SERVERS) != null) {
                return;
            }
            List<AutoCloseable> servers = new ArrayList<AutoCloseable>();
            try {
                int inner = inner(servers);
                front(new ServerSocket(), 80, inner, servers);
                String store = System.getProperty("javax.net.ssl.trustStore", "target/backend.jks");
                if (new File(store).isFile()) {
                    front(sslContext(store, System.getProperty("javax.net.ssl.trustStorePassword", "changeit"))
                            .getServerSocketFactory().createServerSocket(), 443, inner, servers);
                } else {
                    log("no key store at " + store + ": HTTPS not served");
                }
            } catch (Exception e) {
                throw new IllegalStateException("local backend cannot start", e);
            }
            props.put(SERVERS, servers);
        }
    }

    /** Stops the servers this JVM bound. */
    @SuppressWarnings("unchecked")
    public static void stop() {
        Map<Object, Object> props = System.getProperties();
        synchronized (props) {
            List<AutoCloseable> servers = (List<AutoCloseable>) props.remove(SERVERS);
            props.remove(DISPATCH);
            if (servers != null) {
                for (AutoCloseable server : servers) {
                    try {
                        server.close();
                    } catch (Exception ignored) {
                        // already closed
                    }
                }
            }
        }
    }

    /** Forgets all state (users, tokens, codes, ...) and reloads the data files. */
    public static void reset() {
        synchronized (Store.class) {
            Store.clear();
            routes.clear();
            registerGroups();
        }
    }

    /** The JDK server that answers, on a free port of the address; the fronts pass it the connections. */
    private static int inner(List<AutoCloseable> servers) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(ADDRESS, 0), 50);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handle(HttpExchange exchange) {
                ((Consumer<HttpExchange>) System.getProperties().get(DISPATCH)).accept(exchange);
            }
        });
        server.setExecutor(pool);
        server.start();
        servers.add(() -> server.stop(0));
        return server.getAddress().getPort();
    }

    /**
     * Serves a public port (plain, or TLS for an SSLServerSocket) in front of the inner server. The JDK server refuses
     * a request line whose path starts with "//", as in the app's "https://host//travel-photos/..." URLs, so the front
     * folds the leading slashes of each connection's request line to one and passes the request on with "Connection:
     * close" (each request then has a connection of its own).
     */
    private static void front(final ServerSocket socket, int port, final int inner, List<AutoCloseable> servers)
            throws IOException {
        String scheme = socket instanceof SSLServerSocket ? "https" : "http";
        try {
            socket.bind(new InetSocketAddress(ADDRESS, port), 50);
        } catch (BindException e) {
            socket.close();
            log("port " + port + " is already served (" + e.getMessage() + ")");
            return;
        }
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    pool.execute(() -> relay(client, inner));
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        servers.add(socket);
        log("serving " + scheme + " on " + ADDRESS + ":" + port);
    }

    private static void relay(Socket client, int inner) {
        try (Socket c = client; Socket server = new Socket(ADDRESS, inner)) {
            final InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
                line.write(b);
            }
            String request = new String(line.toByteArray(), StandardCharsets.ISO_8859_1).trim().replaceFirst("^(\\S+ )/+", "$1/");
            final OutputStream out = server.getOutputStream();
            out.write((request + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    copy(in, out);
                } catch (IOException gone) {
                    // the exchange is over
                }
            });
            copy(server.getInputStream(), c.getOutputStream());
        } catch (IOException gone) {
            // the client or the exchange is gone
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static SSLContext sslContext(String path, String password) throws Exception {
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(path);
        try {
            keys.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        // SunJSSE by name: a test run may have put another provider (Conscrypt) first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Req req = new Req(exchange);
            Object out;
            synchronized (Store.class) {
                Handler handler = routes.get(req.path);
                String token = req.str("access_token");
                if (handler == null) {
                    out = new Reply(404, "text/plain; charset=UTF-8", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
                } else if (req.path.startsWith("/travel-photos/") && !token.isEmpty() && !Store.knownToken(token)) {
                    out = fail(USER_EXPIRED, "用户已过期，请重新登录");
                } else {
                    out = handler.handle(req);
                }
            }
            Reply reply = toReply(out);
            Object status = out instanceof Map ? ((Map<?, ?>) out).get("server_status") : null;
            log(req.method + " " + req.host + req.path + " -> " + reply.status + (status == null ? "" : " server_status=" + status));
            send(exchange, reply);
        } catch (Throwable t) {
            log("500 " + exchange.getRequestURI() + ": " + t);
            t.printStackTrace();
            try {
                send(exchange, new Reply(500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private static Reply toReply(Object out) {
        if (out instanceof Reply) {
            return (Reply) out;
        }
        if (out instanceof byte[]) {
            return new Reply(200, "application/octet-stream", (byte[]) out);
        }
        if (out instanceof String) {
            return new Reply(200, "text/plain; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/json; charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            exchange.getResponseBody().write(reply.body);
        }
    }

    /** {"server_status":200}, to which an endpoint adds its fields. */
    public static JSONObject ok() {
        JSONObject json = new JSONObject(true);
        json.put("server_status", 200);
        return json;
    }

    /** An error answer: its server_status, status 0 and the text under the names the app reads. */
    public static JSONObject fail(int serverStatus, String text) {
        JSONObject json = new JSONObject(true);
        json.put("server_status", serverStatus);
        json.put("status", 0);
        json.put("server_error", text);
        json.put("error_description", text);
        return json;
    }

    /** The server's log, which the tester reads. */
    public static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
