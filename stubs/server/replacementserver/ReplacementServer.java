// Stand-in for the app's REST server: routes on the path (the host is ignored) to in-memory handlers.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

public final class ReplacementServer {
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        store.files.put("avatar/default.png", defaultAvatar());
        on("/uploads/*", r -> {
            byte[] data = store.files.get(r.tail);
            return data == null ? Reply.status(404) : Reply.bytes(data, r.tail.endsWith(".png") ? "image/png" : "image/jpeg");
        });
        new Site(store).register(this);
        new Profile(store).register(this);
        new Messages(store).register(this);
        new Commitments(store).register(this);
        new Contracts(store).register(this);
        new Reports(store).register(this);
        new Journal(store).register(this);
        new Cards(store).register(this);
        new Payouts(store).register(this);
        new Points(store).register(this);
        new Communities(store).register(this);
        new Twitter(store).register(this);
        new MobileSite(store).register(this);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The e-mails the server has sent so far (recipient, subject and text), oldest first. */
    public List<String> sentMails() {
        synchronized (store) {
            List<String> mails = new ArrayList<>();
            for (Store.Mail mail : store.outbox) mails.add(mail.toString());
            return mails;
        }
    }

    /** Ends every open session, as sessions expire on the server. */
    public void expireSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** The push tokens the server holds for a user (username or e-mail). */
    public List<String> pushTokens(String login) {
        synchronized (store) {
            Store.User user = store.find(login);
            return user == null ? new ArrayList<>() : new ArrayList<>(user.pushTokens.keySet());
        }
    }

    /** The statuses posted through the Twitter stand-in ("@screen_name: text"), oldest first. */
    public List<String> tweets() {
        synchronized (store) {
            return new ArrayList<>(store.tweets);
        }
    }

    /** Moves a commitment's schedule back by the given number of days, as if that time had passed. */
    public void backdate(int contractId, int days) {
        synchronized (store) {
            store.contracts.get(contractId).backdate(days * Contract.DAY);
        }
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server listening on " + server.baseUrl());
    }

    /** A path ending in "/*" also takes longer paths; the rest is handed to the handler as Req.tail. */
    void on(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    private static String normalize(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                Req req = new Req(store, ex);
                reply = dispatch(req);
            }
        } catch (Req.Forbidden e) {
            reply = Reply.status(403);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        byte[] body = reply.body;
        if (reply.gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(body);
            }
            body = out.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (String[] h : reply.headers) ex.getResponseHeaders().add(h[0], h[1]);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        String path = normalize(req.path);
        Handler exact = routes.get(path);
        if (exact != null) return exact.handle(req);
        String raw = req.path;
        for (int cut = path.lastIndexOf('/'); cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            Handler handler = routes.get(path.substring(0, cut) + "/*");
            if (handler != null) {
                req.tail = raw.substring(cut + 1).replaceAll("/+$", "");
                return handler.handle(req);
            }
        }
        return Reply.status(404);
    }

    private static byte[] defaultAvatar() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                boolean head = Math.hypot(x - 48, y - 36) < 18 || (y > 62 && Math.abs(x - 48) < 30);
                image.setRGB(x, y, (head ? Color.WHITE : new Color(0x9E9E9E)).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
