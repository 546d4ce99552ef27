// Stand-in for the app's backend (every endpoint of networkutils/ServiceApi that the app calls), written from
// the app's calls: a small HTTP server on the JDK's com.sun.net.httpserver with Gson, its state in memory
// (Backend), seeded from seed.json. Replies are BaseResult JSON {"code":200,"message":..,"data":..}.
// The parts outside the app (the merchant, the payment notice, the reviews, the SMS gateway) are plain Java
// calls below. Standalone: java server.MiyaServer [port] (default 8360).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiyaServer {
    private final Backend b = new Backend();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "miya-server");
        t.setDaemon(true);
        return t;
    });

    /** A server on 127.0.0.1:port (0 = any free port), not yet started. */
    public MiyaServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public void start() { http.start(); }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        MiyaServer s = new MiyaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        s.start();
        System.out.println("MiyaServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ------------------------------------------------------------ outside parts, as plain calls
    // Each throws IllegalStateException with the reason when the rules refuse it.

    /** The last SMS code sent to a phone (the SMS gateway), or null. */
    public String lastSmsCode(String phone) {
        synchronized (b) { return b.lastCodes.get(phone); }
    }

    /** Time passes for the code last sent to a phone: it is now older than a code stays valid. */
    public void expireSmsCode(String phone) {
        synchronized (b) {
            String[] c = b.codes.get(phone);
            if (c != null) c[1] = String.valueOf(Backend.now() - Backend.CODE_MS - 1);
        }
    }

    /** The newest order of a user, or null. */
    public String lastOrderId(String userId) {
        synchronized (b) {
            for (int i = b.orders.size() - 1; i >= 0; i--) if (b.orders.get(i).userId.equals(userId)) return b.orders.get(i).id;
            return null;
        }
    }

    /** The state (the app's item type) of an order: 1 waiting, 2 proposed, 3 to pay, 4 paid, 6 commented, 8 refund, <= 0 lapsed. */
    public int orderState(String orderId) { return run(() -> b.order(orderId).state); }

    /** Refund state of an order in state 8: "2" under review, "3" refunded, "4" refused. */
    public String refundState(String orderId) { return run(() -> b.order(orderId).isPay); }

    /** The merchant accepts a waiting order: it waits for payment. */
    public void acceptOrder(String orderId) { run(() -> { b.acceptOrder(orderId); return null; }); }

    /** The merchant proposes other technicians of the shop (same service) at orderTime "yyyy-MM-dd HH:mm" (null = the booked time). */
    public void proposeTechnicians(String orderId, String orderTime, String... technicianIds) {
        run(() -> { b.propose(orderId, orderTime, technicianIds); return null; });
    }

    /** The payment notice (WeChat or Alipay): an order awaiting payment becomes paid. */
    public void markPaid(String orderId) { run(() -> { b.markPaid(orderId); return null; }); }

    /** The refund review of an order in refund review. */
    public void reviewRefund(String orderId, boolean approve) {
        run(() -> { b.refund(b.order(orderId), approve); return null; });
    }

    /** The join review of a user's application under review. */
    public void reviewJoin(String userId, boolean approve) { run(() -> { b.reviewJoin(userId, approve); return null; }); }

    /** The version updateApk reports. */
    public void setLatestVersion(int versionCode) {
        synchronized (b) { b.seed.version.put("versionCode", String.valueOf(versionCode)); }
    }

    private <T> T run(java.util.function.Supplier<T> f) {
        synchronized (b) {
            try {
                b.sweep();
                return f.get();
            } catch (Backend.Fail e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    // ------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = (path.startsWith("/") ? path.substring(1) : path).trim();   // " authentication" arrives trimmed
            if (path.startsWith("upload/") && "GET".equals(ex.getRequestMethod())) {
                byte[] f;
                synchronized (b) { f = b.files.get(path.substring(7)); }
                send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, path.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
            Backend.Req r = new Backend.Req();
            query(ex.getRequestURI().getRawQuery(), r.q);
            String token = ex.getRequestHeaders().getFirst("token");
            r.token = token == null ? "" : token.trim();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, type, r);
            else if (type.startsWith("application/x-www-form-urlencoded")) query(new String(body, StandardCharsets.UTF_8), r.q);
            else r.body = new String(body, StandardCharsets.UTF_8);

            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (b) {
                try {
                    Object data = b.call(ex.getRequestMethod(), path, r);
                    if (data == null) {
                        send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                        return;
                    }
                    reply.put("code", 200);
                    reply.put("message", "成功");
                    reply.put("data", data);
                } catch (Backend.Fail e) {
                    reply.put("code", e.code);
                    reply.put("message", e.getMessage());
                    reply.put("data", null);
                }
            }
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        ex.close();
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** multipart/form-data: text parts join the parameters, file parts (with a filename) are kept as files. */
    private static void multipart(byte[] body, String type, Backend.Req r) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;   // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename == null) r.q.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                else {
                    Backend.Part p = new Backend.Part();
                    p.name = name; p.filename = filename; p.bytes = content;
                    r.files.add(p);
                }
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
