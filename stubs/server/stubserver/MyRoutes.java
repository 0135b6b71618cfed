/*
 * Stand-in server paths of the "my" tab: ratings, password change, finished cases, collections,
 * received evaluations, feedback and authorisation, per user.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MyRoutes {

    static void register(StubServer s) {
        // the average of each level over the evaluations the user received, one decimal
        s.route("/user/getstar", req -> {
            JSONArray mine = of(s, "my_evaluations", req.get("uid"));
            if (mine.isEmpty()) {
                return StubServer.reply(2004, "暂无评价", "");
            }
            JSONObject data = new JSONObject();
            for (String level : new String[]{"saler_level", "plan_level", "send_level"}) {
                double sum = 0;
                for (Object o : mine) {
                    sum += ((JSONObject) o).getDoubleValue(level);
                }
                data.put(level, String.valueOf(Math.round(sum * 10 / mine.size()) / 10.0));
            }
            return StubServer.ok(data);
        });

        s.route("/user/changepwd", req -> {
            JSONObject user = s.find("users", "id", req.get("uid"));
            if (user == null || !req.has("pwd")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            if (!user.getString("pwd").equals(req.get("oldpwd"))) {
                return StubServer.reply(1006, "原密码错误", null);
            }
            user.put("pwd", req.get("pwd"));
            return StubServer.ok(null);
        });

        s.route("/user/cases", req -> {
            JSONArray data = new JSONArray();
            for (Object o : of(s, "my_cases", req.get("uid"))) {
                JSONObject c = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("gid", c.getString("gid"));
                item.put("name", s.find("groups", "gid", c.getString("gid")).getString("name"));
                item.put("endtime", c.getString("endtime"));
                data.add(item);
            }
            return StubServer.ok(data);
        });

        // the collected articles of the home area's seed
        s.route("/user/collection", req -> {
            JSONArray data = new JSONArray();
            for (Object o : of(s, "my_collections", req.get("uid"))) {
                data.add(s.find("articles", "id", ((JSONObject) o).getString("aid")));
            }
            return StubServer.ok(data);
        });

        s.route("/user/comments", req -> {
            JSONArray data = new JSONArray();
            for (Object o : of(s, "my_evaluations", req.get("uid"))) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("name", s.find("users", "id", item.getString("from")).getString("name"));
                data.add(item);
            }
            return StubServer.ok(data);
        });

        s.route("/user/feedback", req -> {
            if (!req.has("uid") || !req.has("content")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            JSONObject f = new JSONObject(true);
            f.put("uid", req.get("uid"));
            f.put("content", req.get("content"));
            s.list("my_feedbacks").add(f);
            return StubServer.ok(null);
        });

        s.route("/user/auther", req -> {
            JSONObject auth = s.find("my_auth", "uid", req.get("uid"));
            return auth == null ? StubServer.reply(2004, "暂无授权", null) : StubServer.ok(auth);
        });
    }

    /** The entries of state[key] that belong to the user. */
    private static JSONArray of(StubServer s, String key, String uid) {
        JSONArray out = new JSONArray();
        for (Object o : s.list(key)) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                out.add(o);
            }
        }
        return out;
    }
}
