/*
 * Stand-in server paths of log-in, registration and password reset, over the users of the seed.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class LoginRoutes {

    static void register(StubServer s) {
        // the codes sent by SMS, by phone
        JSONObject codes = new JSONObject();
        s.state.put("sms", codes);
        Random random = new Random();

        s.route("/Login/login", req -> {
            if (!req.has("tel") || !req.has("pwd")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            JSONObject user = s.find("users", "phone", req.get("tel"));
            if (user == null || !user.getString("pwd").equals(req.get("pwd"))) {
                return StubServer.reply(1006, "账号密码错误", null);
            }
            JSONObject data = (JSONObject) user.clone();
            data.remove("pwd");
            return StubServer.ok(data);
        });

        s.route("/Register/sendMobileCodeFormat", req -> {
            String tel = req.get("tel");
            if (tel.isEmpty()) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            boolean known = s.find("users", "phone", tel) != null;
            if ("regist".equals(req.get("t")) && known) {
                return StubServer.reply(1005, "该手机号已注册", null);
            }
            if ("getpwd".equals(req.get("t")) && !known) {
                return StubServer.reply(1004, "该手机号未注册", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(tel, code);
            JSONObject data = new JSONObject();
            data.put("code", code);
            return StubServer.ok(data);
        });

        s.route("/Register/backpassword", req -> {
            JSONObject user = s.find("users", "phone", req.get("tel"));
            if (user == null || !req.has("code") || !req.get("code").equals(codes.getString(req.get("tel")))) {
                return StubServer.reply(1003, "验证码错误", null);
            }
            codes.remove(req.get("tel"));
            user.put("pwd", req.get("pwd"));
            return StubServer.ok(null);
        });

        s.route("/Register/regist", req -> {
            String tel = req.get("tel");
            if (!req.has("code") || !req.get("code").equals(codes.getString(tel))) {
                return StubServer.reply(1003, "验证码错误", null);
            }
            if (s.find("users", "phone", tel) != null) {
                return StubServer.reply(1005, "该手机号已注册", null);
            }
            codes.remove(tel);
            JSONObject user = (JSONObject) s.list("users").getJSONObject(0).clone();
            int id = 1000;
            for (String people : new String[]{"users", "group_people"}) {
                for (Object o : s.list(people)) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("id"));
                }
            }
            user.put("id", String.valueOf(id + 1));
            user.put("name", tel);
            user.put("head", "");
            user.put("phone", tel);
            user.put("pwd", req.get("pwd"));
            user.put("signature", "");
            s.list("users").add(user);
            return StubServer.ok(null);
        });
    }
}
