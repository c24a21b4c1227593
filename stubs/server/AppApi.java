// Part of the local backend stand-in (see Backend): start-up and main-screen paths (pop-up choice,
// app init, token refresh, VIP state and trial claim, push token, update check, banner, calendar).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

final class AppApi {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final State s;

    AppApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("b-school/bgate/v1/app/pop-windows", this::popWindows);
        b.route("b-school/feed/app/v1/init", this::appInit);
        b.route("b-school/bgate/v1/app/refresh", this::refresh);
        b.route("b-school/feed/v1/user/checkbuy", this::checkBuy);
        b.route("b-school/feed/v1/user/trial-vip/get", this::trialVip);
        b.route("ddpush/v2/token/record", this::pushToken);
        b.route("b-school/bgate/v1/iteration/new", this::iterationNew);
        b.route("b-school/bgate/v1/iteration/tips", this::iterationTips);
        b.route("banner/v1/quick/all", this::banner);
        b.route("calendar/v1/activities/select", this::calendar);
    }

    /** The newbie guide once per user, else the update notice when the caller's version is behind. */
    private Reply popWindows(Call call) {
        State.User u = call.user();
        JsonObject c = new JsonObject();
        synchronized (s) {
            if (u != null && !u.newbieShown) {
                u.newbieShown = true;
                c.addProperty("win_type", "win_newbie");
                c.add("win_newbie", new JsonObject());
                return Reply.ok(c);
            }
        }
        JsonObject release = update(call);
        if (release.get("need_update").getAsInt() == 1) {
            c.addProperty("win_type", "version");
            c.add("version", release);
        } else {
            c.addProperty("win_type", "");
        }
        return Reply.ok(c);
    }

    private Reply appInit(Call call) {
        JsonObject init = s.seed.has("app_init") ? s.seed.getAsJsonObject("app_init") : new JsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("code", init.has("code") ? init.get("code").getAsInt() : 0);
        c.addProperty("pwd", init.has("pwd") ? init.get("pwd").getAsInt() : 1);
        return Reply.ok(c);
    }

    /** With a live token (G-Auth-Type refreshToken) a fresh token for the same user comes back. */
    private Reply refresh(Call call) {
        State.User u = call.user();
        Reply r = Reply.ok(new JsonObject());
        if (u != null && "refreshToken".equals(call.header("G-Auth-Type"))) {
            String token = s.renewSession(call.token());
            r.header("G-Auth-Token", token).header("Xi-Uid", String.valueOf(u.id));
        }
        return r;
    }

    private Reply checkBuy(Call call) {
        State.User u = call.needUser();
        JsonObject vip = s.vipInfo(u);
        JsonObject c = new JsonObject();
        c.addProperty("has_bought", vip.get("is_vip").getAsBoolean());
        c.addProperty("img_url", s.fileUrl(State.string(s.seed, "vip_image", "")));
        c.add("vip_info", vip);
        return Reply.ok(c);
    }

    private Reply trialVip(Call call) {
        State.User u = call.needUser();
        JsonObject c = new JsonObject();
        c.addProperty("data", s.claimTrial(u));
        return Reply.ok(c);
    }

    private Reply pushToken(Call call) {
        State.User u = call.needUser();
        if (call.num("user_id", u.id) != u.id) {
            throw new Backend.ApiError(Backend.ApiError.FORBIDDEN, "用户不匹配");
        }
        JsonObject record = call.params.deepCopy();
        record.addProperty("recorded_at", State.now());
        synchronized (s) {
            s.pushTokens.put(u.id, record);
        }
        return Reply.ok(new JsonObject());
    }

    /** The latest release from the data, against the version the app sends in Xi-Av. */
    private JsonObject update(Call call) {
        JsonObject release = s.seed.has("release") ? s.seed.getAsJsonObject("release") : new JsonObject();
        String latest = State.string(release, "latest_iteration", "0.0.0");
        String mine = call.header("Xi-Av");
        boolean behind = mine != null && !mine.isEmpty() && PackageApi.compareVersions(mine, latest) < 0;
        JsonObject c = new JsonObject();
        c.addProperty("latest_iteration", latest);
        c.addProperty("need_update", behind ? 1 : 0);
        c.addProperty("force_update", behind && release.has("force_update") ? release.get("force_update").getAsInt() : 0);
        c.addProperty("title", State.string(release, "title", ""));
        c.addProperty("description", State.string(release, "description", ""));
        c.addProperty("download_url", s.fileUrl(State.string(release, "file", "")));
        return c;
    }

    private Reply iterationNew(Call call) {
        return Reply.ok(update(call));
    }

    private Reply iterationTips(Call call) {
        JsonObject u = update(call);
        JsonObject c = new JsonObject();
        c.add("latest_iteration", u.get("latest_iteration"));
        c.add("need_update", u.get("need_update"));
        return Reply.ok(c);
    }

    private Reply banner(Call call) {
        String site = call.has("site") ? call.str("site") : "home";
        JsonObject banners = s.seed.has("banners") ? s.seed.getAsJsonObject("banners") : new JsonObject();
        JsonObject b = banners.has(site) ? banners.getAsJsonObject(site) : new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(b, "quick_list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("cover", s.fileUrl(State.string(item, "cover", "")));
            list.add(item);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", State.string(b, "id", site));
        c.addProperty("site", site);
        c.add("quick_list", list);
        return Reply.ok(c);
    }

    /** This week (Monday first), each day with the data's activities on it. */
    private Reply calendar(Call call) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            String date = String.format("%02d.%02d", d.getMonthValue(), d.getDayOfMonth());
            JsonArray acts = new JsonArray();
            for (JsonElement e : State.array(s.seed, "activities")) {
                JsonObject a = e.getAsJsonObject();
                if (today.plusDays(a.has("day") ? a.get("day").getAsInt() : 0).equals(d)) {
                    JsonObject act = a.deepCopy();
                    act.remove("day");
                    act.addProperty("date", date);
                    act.addProperty("is_today", d.equals(today));
                    act.addProperty("week", WEEK[i]);
                    act.addProperty("img", s.fileUrl(State.string(a, "img", "")));
                    act.addProperty("bg_img", s.fileUrl(State.string(a, "bg_img", "")));
                    acts.add(act);
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            day.addProperty("is_today", d.equals(today));
            day.addProperty("week", WEEK[i]);
            day.add("activities", acts);
            days.add(day);
        }
        JsonObject data = new JsonObject();
        data.add("calendar", days);
        JsonObject c = new JsonObject();
        c.add("data", data);
        return Reply.ok(c);
    }
}
