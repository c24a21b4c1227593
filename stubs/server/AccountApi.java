// Part of the local backend stand-in (see Backend): account paths. Captcha ids it issues, SMS codes
// it issues and tokens it issues are the only ones it accepts.
//
// Captcha contract (for the captcha SDK stand-in): onepiece/v1/user/init hands out sdk.captcha_id;
// a challenge completed for that id yields validate = "passed:" + captcha_id
// (State.captchaValidateFor). sendcode accepts that value once; a resend of the same phone and id
// with an empty validate is accepted for 10 minutes after a pass.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountApi {

    static final int WX_NEEDS_PHONE = 10015;
    static final int WX_PHONE_HAS_OTHER = 90010;
    static final int WX_BOUND_ELSEWHERE = 90002;

    private final State s;

    AccountApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("onepiece/v1/user/init", this::captchaInit);
        b.route("onepiece/v3/user/sms/sendcode", this::sendCode);
        b.route("onepiece/v3/user/sms/checkcode", this::checkCode);
        b.route("onepiece/v3/user/login", this::login);
        b.route("onepiece/v1/user/bind", this::bindWechat);
        b.route("onepiece/v2/user/device/check", this::deviceCheck);
        b.route("b-school/bgate/v1/user/info", this::userInfo);
        b.route("blade/v2/country/callingcodes", this::callingCodes);
    }

    private Reply captchaInit(Call call) {
        String phone = call.str("encry_phone");
        String id = State.randomHex(16);
        synchronized (s) {
            s.captchas.put(id, new State.Issued(phone, id));
        }
        JsonObject sdk = new JsonObject();
        sdk.addProperty("captcha_id", id);
        sdk.addProperty("challenge", "");
        sdk.addProperty("gt", "");
        sdk.addProperty("new_captcha", 1);
        sdk.addProperty("success", 1);
        JsonObject data = new JsonObject();
        data.addProperty("client_type", "android");
        data.addProperty("ip_address", call.remoteIp());
        State.User u = call.user();
        data.addProperty("user_id", u == null ? "" : String.valueOf(u.id));
        JsonObject c = new JsonObject();
        c.addProperty("status", 1);
        c.add("data", data);
        c.add("sdk", sdk);
        c.addProperty("is_captcha_closed", false);
        return Reply.ok(c);
    }

    private Reply sendCode(Call call) {
        String mobile = call.need("mobile");
        String area = call.str("countrycallingcodes");
        String captchaId = call.str("captcha_id");
        String validate = call.str("validate");
        String passKey = State.phoneKey(area, mobile) + "|" + captchaId;
        String code = State.randomDigits(6);
        synchronized (s) {
            State.Issued captcha = s.captchas.get(captchaId);
            if (!validate.isEmpty()) {
                if (captcha == null || !validate.equals(State.captchaValidateFor(captchaId))
                        || State.now() - captcha.at > State.PASS_SECONDS) {
                    throw new Backend.ApiError(Backend.ApiError.CAPTCHA, "安全验证未通过，请重试");
                }
                s.captchas.remove(captchaId);
                s.captchaPasses.put(passKey, State.now());
            } else {
                Long passed = s.captchaPasses.get(passKey);
                if (passed == null || State.now() - passed > State.PASS_SECONDS) {
                    throw new Backend.ApiError(Backend.ApiError.CAPTCHA, "请先完成安全验证");
                }
            }
            s.smsCodes.put(State.phoneKey(area, mobile), new State.Issued(mobile, code));
        }
        State.log("SMS to +" + (area.isEmpty() ? "86" : area) + " " + mobile + ": " + code);
        return Reply.ok(codeBean(1));
    }

    private Reply checkCode(Call call) {
        String mobile = call.need("mobile");
        String area = call.str("countrycallingcodes");
        String code = call.need("code");
        String key = State.phoneKey(area, mobile);
        synchronized (s) {
            State.Issued issued = s.smsCodes.get(key);
            if (issued == null || State.now() - issued.at > State.CODE_SECONDS || issued.tries >= 5) {
                s.smsCodes.remove(key);
                return Reply.ok(codeBean(0));
            }
            if (!issued.value.equals(code)) {
                issued.tries++;
                return Reply.ok(codeBean(0));
            }
            s.smsCodes.remove(key);
            s.verifiedPhones.put(key, State.now());
        }
        return Reply.ok(codeBean(1));
    }

    private static JsonObject codeBean(int ok) {
        JsonObject captcha = new JsonObject();
        captcha.addProperty("success", 1);
        captcha.addProperty("new_captcha", 1);
        captcha.addProperty("gt", "");
        captcha.addProperty("challenge", "");
        JsonObject data = new JsonObject();
        data.addProperty("status", ok);
        data.add("captcha", captcha);
        JsonObject c = new JsonObject();
        c.addProperty("ok", ok);
        c.addProperty("verify_type", "sms");
        c.add("data", data);
        return c;
    }

    /** Takes the "phone passed checkcode" mark, which one login may use. */
    private void consumeVerified(String area, String phone) {
        synchronized (s) {
            Long at = s.verifiedPhones.remove(State.phoneKey(area, phone));
            if (at == null || State.now() - at > State.PASS_SECONDS) {
                throw new Backend.ApiError(Backend.ApiError.BAD_LOGIN, "请先验证短信验证码");
            }
        }
    }

    private Reply login(Call call) {
        int type = (int) call.num("login_type", 0);
        JsonObject data = call.obj("data");
        String area = State.string(data, "countrycallingcodes", "86");
        String device = call.header("Xi-D");
        State.User user;
        switch (type) {
            case 1: {
                String phone = State.string(data, "phone", "");
                String password = State.string(data, "password", "");
                synchronized (s) {
                    user = s.userByPhone(area, phone, false);
                    if (user == null || user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(password)) {
                        throw new Backend.ApiError(Backend.ApiError.BAD_LOGIN, "手机号或密码错误");
                    }
                }
                break;
            }
            case 2: {
                String phone = State.string(data, "pure_phone", "");
                consumeVerified(area, phone);
                user = s.userByPhone(area, phone, true);
                break;
            }
            case 3:
                return wechatLogin(State.string(data, "code", ""), device);
            case 4: {
                String token = State.string(data, "token", "");
                String key;
                synchronized (s) {
                    key = s.oneKeyTokens.remove(token);
                }
                if (key == null) {
                    throw new Backend.ApiError(Backend.ApiError.ONE_KEY, "一键登录失败，请使用验证码登录");
                }
                int colon = key.indexOf(':');
                user = s.userByPhone(key.substring(0, colon), key.substring(colon + 1), true);
                break;
            }
            case 15:
                return wechatBindPhone(data, area, device);
            default:
                throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "不支持的登录方式");
        }
        return loggedIn(user, device, 0);
    }

    private Reply loggedIn(State.User user, String device, int code) {
        String token = s.openSession(user, device);
        JsonObject c = loginUser(user, token);
        synchronized (s) {
            user.isNew = false;
        }
        return Reply.envelope(code, "", c).header("G-Auth-Token", token).header("Xi-Uid", String.valueOf(user.id));
    }

    private JsonObject loginUser(State.User u, String token) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("expires_in", "2592000");
        t.addProperty("refresh_expires_in", "5184000");
        t.addProperty("refresh_token", token);
        t.add("scopes", new JsonArray());
        JsonObject c = new JsonObject();
        c.addProperty("user_id", u.id);
        c.addProperty("nickname", u.nickname);
        c.addProperty("avatar", u.avatar);
        c.addProperty("avatar_s", u.avatar);
        c.addProperty("phone", u.phone);
        c.addProperty("countrycallingcodes", u.area);
        c.add("token", t);
        c.addProperty("wx_token", "");
        c.addProperty("is_new", u.isNew ? 1 : 0);
        c.addProperty("age", "");
        c.addProperty("sex", 0);
        c.addProperty("status", 1);
        c.addProperty("hasRelated", 0);
        c.addProperty("isbindalipay", 0);
        c.addProperty("isbindapple", 0);
        c.addProperty("isbindhuawei", 0);
        c.addProperty("isbindwehchat", u.wechatOpenId == null ? 0 : 1);
        c.addProperty("wechat", u.wechatOpenId == null ? "" : u.wechatOpenId);
        c.addProperty("login_time", String.valueOf(State.now()));
        c.addProperty("open_uid", "u" + u.id);
        c.addProperty("pwd_force_modify", 0);
        return c;
    }

    /** A WeChat auth code is good once; behind it is the WeChat identity the data names, else a new one. */
    private String wechatIdentity(String code) {
        if (code.isEmpty()) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "缺少微信授权码");
        }
        synchronized (s) {
            if (!s.usedWechatCodes.add(code)) {
                throw new Backend.ApiError(Backend.ApiError.CODE_USED, "微信授权码已失效");
            }
            String openId = s.wechatCodes.remove(code);
            return openId != null ? openId : "wx_" + State.randomHex(10);
        }
    }

    private State.User userOfWechat(String openId) {
        synchronized (s) {
            for (State.User u : s.users.values()) {
                if (openId.equals(u.wechatOpenId)) return u;
            }
        }
        return null;
    }

    private Reply wechatLogin(String code, String device) {
        String openId = wechatIdentity(code);
        State.User user = userOfWechat(openId);
        if (user != null) {
            return loggedIn(user, device, 0);
        }
        String oauth = State.randomHex(16);
        synchronized (s) {
            s.wechatOauth.put(oauth, openId);
        }
        JsonObject c = new JsonObject();
        c.addProperty("wx_token", oauth);
        return Reply.envelope(WX_NEEDS_PHONE, "请绑定手机号", c);
    }

    private Reply wechatBindPhone(JsonObject data, String area, String device) {
        String phone = State.string(data, "pure_phone", "");
        String oauth = State.string(data, "oauth_token", "");
        String openId;
        synchronized (s) {
            openId = s.wechatOauth.get(oauth);
        }
        if (openId == null) {
            throw new Backend.ApiError(Backend.ApiError.CODE_USED, "微信授权已失效，请重新登录");
        }
        consumeVerified(area, phone);
        State.User user;
        synchronized (s) {
            user = s.userByPhone(area, phone, true);
            State.User other = userOfWechat(openId);
            if (other != null && other != user) {
                return Reply.envelope(WX_BOUND_ELSEWHERE, "该微信已绑定其他账号", new JsonObject());
            }
            if (user.wechatOpenId != null && !user.wechatOpenId.equals(openId)) {
                return Reply.envelope(WX_PHONE_HAS_OTHER, "该手机号已绑定其他微信", new JsonObject());
            }
            user.wechatOpenId = openId;
            s.wechatOauth.remove(oauth);
        }
        return loggedIn(user, device, 0);
    }

    private Reply bindWechat(Call call) {
        State.User user = call.needUser();
        String openId = wechatIdentity(State.string(call.obj("data"), "code", ""));
        synchronized (s) {
            State.User other = userOfWechat(openId);
            if (other != null && other != user) {
                return Reply.envelope(WX_BOUND_ELSEWHERE, "该微信已绑定其他账号", new JsonObject());
            }
            if (user.wechatOpenId != null && !user.wechatOpenId.equals(openId)) {
                return Reply.envelope(WX_PHONE_HAS_OTHER, "该账号已绑定其他微信", new JsonObject());
            }
            user.wechatOpenId = openId;
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", user.id);
        c.addProperty("wechat", openId);
        return Reply.ok(c);
    }

    private Reply deviceCheck(Call call) {
        String token = call.token();
        int ok = 1;
        if (token != null) {
            if (s.isRevoked(token)) {
                ok = 0;
            } else if (s.userByToken(token) == null) {
                throw new Backend.Unauthorized();
            }
        }
        JsonObject c = codeBean(ok);
        return Reply.ok(c);
    }

    private Reply userInfo(Call call) {
        State.User u = call.needUser();
        JsonObject c = new JsonObject();
        synchronized (s) {
            c.addProperty("user_id", u.id);
            c.addProperty("nickname", u.nickname);
            c.addProperty("avatar", u.avatar);
            c.addProperty("avatar_s", u.avatar);
            c.addProperty("company", u.company);
            c.addProperty("profession_name", u.profession);
            c.add("tags", new JsonArray());
            c.addProperty("phone", u.phone);
            c.addProperty("countrycallingcodes", u.area);
            c.addProperty("city", "");
            c.addProperty("city_code", "");
            c.addProperty("province", "");
            c.addProperty("province_code", "");
            c.addProperty("attribution", "");
            c.addProperty("business_profile", "");
            c.addProperty("slogan", u.intro);
            c.add("industrys", new JsonArray());
            c.add("review_fields", new JsonObject());
            c.add("supple_info", new JsonObject());
            c.addProperty("open_uid", "u" + u.id);
            c.addProperty("wx_authorize", u.wechatOpenId == null ? 0 : 1);
            c.addProperty("wx_id", u.wechatOpenId == null ? "" : u.wechatOpenId);
        }
        return Reply.ok(c);
    }

    private Reply callingCodes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(s.seed, "calling_codes")) list.add(e);
        JsonObject c = new JsonObject();
        c.add("list", list);
        return Reply.ok(c);
    }
}
