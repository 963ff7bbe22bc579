/*
 * Stand-in for the account server (part of stubs/server, see StubServer): form POSTs to /api/<name>
 * and /sfpass/openservice/captchapair, answered as {errno, errmsg, data}. A login sets the cookies
 * USS and PTOKEN and returns the STOKEN in data; later calls name the login by the USS cookie.
 * SMS codes and captchas are made per request and printed.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.StubServer.obj;

import com.google.gson.*;

import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Session;
import stubserver.StubServer.User;

final class PassApi {
    private final StubServer s;

    PassApi(StubServer s) {
        this.s = s;
    }

    JsonElement handle(String path, Req r, List<String> cookies) {
        String uss = r.cookie("USS"), phone = r.p("phone");
        User me = s.session(uss, null);
        switch (path) {
            case "/sfpass/openservice/captchapair": {
                String token = s.token(), code = s.digits(4);
                s.captchas.put(token, code);
                s.lastCaptcha = code;
                System.out.println("[stub-server] captcha " + token + ": " + code);
                JsonObject d = obj("token", token);
                d.addProperty("url", s.url + "/sfpass/openservice/captcha");
                return d;
            }
            case "/api/getsmscode": {
                if (phone.isEmpty() && me != null) phone = me.phone;
                if (!phone.matches("1\\d{10}")) throw new Fail(20010, "请输入正确的手机号");
                String code = s.digits(6);
                s.smsCodes.put(phone, code);
                s.sentSms.put(phone, code);
                System.out.println("[stub-server] SMS code for " + phone + ": " + code);
                return obj("count", "60");
            }
            case "/api/loginv2": {
                String name = r.p("uname");
                User u = s.byPhone(name);
                if (r.params.containsKey("vcode")) {
                    sms(name, r.p("vcode"));
                    if (u == null) throw new Fail(20005, "该手机号未注册");
                    if (u.password.isEmpty()) { // an account made without a password must set one first
                        Fail f = new Fail(30002, "请先设置登录密码");
                        f.data = grant(name);
                        throw f;
                    }
                } else {
                    String code = s.captchas.remove(r.p("token"));
                    if (code == null || !code.equals(r.p("captcha").trim())) throw new Fail(20002, "图片验证码错误");
                    if (u == null || u.password.isEmpty() || !u.password.equals(password(r.p("upass"), true))) {
                        throw new Fail(20001, "账号或密码错误");
                    }
                }
                return login(u, cookies);
            }
            case "/api/autoreglogin": {
                sms(phone, r.p("vcode"));
                User u = s.byPhone(phone);
                return login(u == null ? s.register(phone) : u, cookies);
            }
            case "/api/reglogin":
                if (s.byPhone(phone) != null) throw new Fail(20004, "该手机号已注册，请直接登录");
                sms(phone, r.p("vcode"));
                return grant(phone);
            case "/api/validatesmscode":
                if (phone.isEmpty() && me != null) phone = me.phone;
                if (s.byPhone(phone) == null) throw new Fail(20005, "该手机号未注册");
                sms(phone, r.p("vcode"));
                return grant(phone);
            case "/api/setpassword": {
                String owner = redeem(r.p("token"));
                User u = s.byPhone(owner);
                if (u == null) u = s.register(owner);
                u.password = password(r.p("upass"), false);
                return login(u, cookies);
            }
            case "/api/resetpassword": {
                User u = s.byPhone(redeem(r.p("token")));
                if (u == null) throw new Fail(20005, "该手机号未注册");
                u.password = password(r.p("password"), false);
                return null;
            }
            case "/api/modifypassword": {
                User u = me(me);
                if (!u.password.equals(password(r.p("old_pass"), false))) throw new Fail(20001, "原密码错误");
                u.password = password(r.p("new_pass"), false);
                return null;
            }
            case "/api/modifyphone": {
                User u = me(me);
                if (!u.phone.equals(s.tokens.get(r.p("token")))) throw new Fail(20007, "验证已失效，请重新验证原手机号");
                if (s.byPhone(phone) != null) throw new Fail(20004, "该手机号已被使用");
                sms(phone, r.p("vcode"));
                s.tokens.remove(r.p("token"));
                u.phone = phone;
                return null;
            }
            case "/api/ssn": {
                User u = me(me);
                JsonObject d = obj("uname", u.name.isEmpty() ? u.phone : u.name);
                d.addProperty("phone", u.phone);
                return d;
            }
            case "/api/logout":
                s.sessions.remove(uss);
                return null;
            default:
                throw new Fail(40400, "未知接口: " + path);
        }
    }

    private static User me(User u) {
        if (u == null) throw new Fail(20006, "请先登录");
        return u;
    }

    /** Checks and uses up the code last sent to phone. */
    private void sms(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw new Fail(20003, "短信验证码错误");
        s.smsCodes.remove(phone);
    }

    /** A one-time token standing for a checked phone (register, reset password, change phone). */
    private JsonObject grant(String phone) {
        String token = s.token();
        s.tokens.put(token, phone);
        return obj("token", token);
    }

    private String redeem(String token) {
        String phone = s.tokens.remove(token);
        if (phone == null) throw new Fail(20007, "验证已失效，请重新获取验证码");
        return phone;
    }

    /** PassAccountModel: uid, phone and the STOKEN the app sends with each call; cookies USS and PTOKEN. */
    private JsonObject login(User u, List<String> cookies) {
        String uss = s.token(), stoken = s.token();
        s.sessions.put(uss, new Session(u.uid, stoken));
        cookies.add("USS=" + uss + "; Path=/");
        cookies.add("PTOKEN=" + s.token() + "; Path=/");
        JsonObject d = obj("uid", u.uid);
        d.addProperty("phone", u.phone);
        d.addProperty("STOKEN", stoken);
        return d;
    }

    /**
     * The password as typed: the client sends base64 reversed (CodecUtils.encode), for the
     * password login also AES-encrypted with its key and base64-encoded.
     */
    private static String password(String sent, boolean aes) {
        String v = sent.replaceAll("\\s", "");
        try {
            if (aes) {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(UTF_8), "AES"));
                v = new String(c.doFinal(Base64.getDecoder().decode(v)), UTF_8).replaceAll("\\s", "");
            }
            return new String(Base64.getDecoder().decode(new StringBuilder(v).reverse().toString()), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return sent;
        }
    }
}
