// Stand-in for the app's server: one HTTP answer and the JSON helpers that build it.
package replacementserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    int status = 200;
    byte[] body;
    String type = "application/json; charset=utf-8";
    boolean gzip;
    final List<String[]> headers = new ArrayList<>();

    static Reply json(Object value) {
        return text(200, GSON.toJson(value)).type("application/json; charset=utf-8");
    }

    static Reply text(int status, String text) {
        Reply r = new Reply();
        r.status = status;
        r.body = text.getBytes(StandardCharsets.UTF_8);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    static Reply bytes(byte[] data, String type) {
        Reply r = new Reply();
        r.body = data;
        r.type = type;
        return r;
    }

    /** HTTP status as the only body: what the app treats as a failed call. */
    static Reply status(int code) {
        return text(code, String.valueOf(code));
    }

    static Reply ok(Object data) {
        return json(o("status", "success", "data", data));
    }

    static Reply ok() {
        return json(o("status", "success"));
    }

    /** Validation failure: a top-level message plus the per-field messages in data. */
    static Reply fail(String message, Map<String, Object> data) {
        return json(o("status", "fail", "message", message, "data", data));
    }

    static Reply error(String message, Object code) {
        return json(o("status", "error", "message", message, "code", code));
    }

    Reply type(String type) {
        this.type = type;
        return this;
    }

    Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
