// Stand-in for the app's server: one request with its merged query/form/multipart parameters and session.
package replacementserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    /** Thrown where a call needs a logged-in user and the request has no live session. */
    static final class Forbidden extends RuntimeException {
    }

    final Store store;
    final String method;
    final String path;
    String tail = "";
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String sessionId;
    /** The Authorization header (OAuth 1 requests sign with it), "" when absent. */
    final String authorization;

    Req(Store store, HttpExchange ex) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        sessionId = cookie(store, ex.getRequestHeaders().get("Cookie"));
        authorization = java.util.Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Authorization"), "");
    }

    Store.User user() {
        Store.User user = store.sessionUser(sessionId);
        if (user == null) {
            throw new Forbidden();
        }
        return user;
    }

    /** First value of a parameter, "" when absent. */
    String p(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0).trim();
    }

    List<String> all(String name) {
        return params.getOrDefault(name, new ArrayList<>());
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** The path segment after the named one in the part of the path the route left over. */
    String seg(String name) {
        String[] parts = tail.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equalsIgnoreCase(name)) {
                return URLDecoder.decode(parts[i + 1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) {
                        // Only the bytes of a file part are kept, keyed by its field name, so its
                        // filename and Content-Type are dropped, whereas PHP's $_FILES keeps the
                        // name, type and size of each upload.
                        files.put(name.group(1), content);
                    } else {
                        params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                                .add(new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The PHPSESSID sent, preferring one that names a live session. */
    private static String cookie(Store store, List<String> headers) {
        String found = null;
        if (headers != null) {
            for (String header : headers) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("PHPSESSID") && (found == null || store.sessionUser(found) == null)) {
                        found = kv[1];
                    }
                }
            }
        }
        return found;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
