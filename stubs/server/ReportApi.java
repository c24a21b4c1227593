// Part of the local backend stand-in (see Backend): what the app reports (usage time, VIP progress
// points, last actions, gzip NLog batches, debug points) is kept; point configs come from its data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class ReportApi {

    private final State s;

    ReportApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("prime/v1/producer/time/report", call -> report(call, "time"));
        b.route("prime/v1/producer/rpoint/report", call -> report(call, "rpoint"));
        b.route("progress/v2/producer/studyprogress/report", call -> report(call, "study_progress"));
        b.route("resemblance/forward/data_last_action", call -> report(call, "last_action"));
        b.route("api/v1/dedao/Android/debug/ctr", call -> report(call, "debug_point"));
        b.route("logsSdk.do", this::nlog);
        b.route("log/logsSdk.do", this::nlog);
        b.route("dasdk/cfg/api/v1/Android/dacfg.do", this::pointConfigs);
    }

    private Reply report(Call call, String kind) {
        JsonObject r = call.params.deepCopy();
        if ("time".equals(kind) || "rpoint".equals(kind)) {
            State.User u = call.user();
            String data = call.need("data");
            try {
                if (!JsonParser.parseString(data).isJsonArray()) throw new IllegalStateException();
            } catch (RuntimeException e) {
                throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "data 不是 JSON 数组");
            }
            if (u != null && call.has("user_id") && call.num("user_id", 0) != u.id) {
                throw new Backend.ApiError(Backend.ApiError.FORBIDDEN, "用户不匹配");
            }
        }
        r.addProperty("kind", kind);
        r.addProperty("received_at", State.now());
        synchronized (s) {
            s.reports.add(r);
        }
        return Reply.ok(new JsonObject());
    }

    /** A gzip batch of "k=v&..." lines; answered {"status":{"code":0}} once stored. */
    private Reply nlog(Call call) {
        JsonObject status = new JsonObject();
        try {
            byte[] raw = call.header("Content-Encoding") == null && !isGzip(call.body)
                    ? call.body : new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(call.body)).readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            int n = 0;
            synchronized (s) {
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        s.nlogLines.add(line.trim());
                        n++;
                    }
                }
            }
            status.addProperty("code", n > 0 ? 0 : 1);
            status.addProperty("msg", n > 0 ? "ok" : "empty batch");
        } catch (IOException e) {
            status.addProperty("code", 1);
            status.addProperty("msg", "bad gzip body");
        }
        JsonObject root = new JsonObject();
        root.add("status", status);
        return Reply.json(root);
    }

    private static boolean isGzip(byte[] b) {
        return b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b;
    }

    private Reply pointConfigs(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(s.seed, "point_configs")) list.add(e);
        JsonObject c = new JsonObject();
        c.addProperty("version", String.valueOf(list.toString().hashCode()));
        c.add("list", list);
        return Reply.ok(c);
    }
}
