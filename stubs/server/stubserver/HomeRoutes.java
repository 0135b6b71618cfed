/*
 * Stand-in server paths of the home tab: the home page, group invitations, the news panels'
 * articles and the system notices.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeRoutes {

    static void register(StubServer s) {
        s.route("/Index/homePage", req -> {
            String uid = req.get("uid");
            JSONArray notice = new JSONArray();
            for (Object o : s.list("home_invitations")) {
                JSONObject inv = (JSONObject) o;
                if (uid.equals(inv.getString("uid")) && inv.getIntValue("look") == 0) {
                    JSONObject n = (JSONObject) inv.clone();
                    n.remove("uid");
                    n.remove("look");
                    notice.add(n);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("pic", s.list("home_pics"));
            data.put("notice", notice);
            JSONObject last = null;
            int unread = 0;
            for (Object o : s.list("sys_notices")) {
                JSONObject n = (JSONObject) o;
                if (last == null || n.getString("createtime").compareTo(last.getString("createtime")) > 0) {
                    last = n;
                }
                if (!n.getJSONArray("read").contains(uid)) {
                    unread++;
                }
            }
            if (last != null) {
                JSONObject message = new JSONObject(true);
                message.put("lastnotes", last.getString("title"));
                message.put("lasttime", last.getString("createtime"));
                message.put("unread", String.valueOf(unread));
                data.put("message", message);
            }
            return StubServer.ok(data);
        });

        s.route("/Index/isGroupUser", req -> {
            if (!req.has("uid") || !req.has("hxid")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            JSONObject group = s.find("groups", "gid", req.get("hxid"));
            JSONObject data = new JSONObject();
            data.put("isc", group != null && group.getJSONArray("members").contains(req.get("uid")) ? "1" : "0");
            return StubServer.ok(data);
        });

        s.route("/Index/lookNotice", req -> {
            for (Object o : s.list("home_invitations")) {
                JSONObject inv = (JSONObject) o;
                if (req.get("uid").equals(inv.getString("uid")) && req.get("hxid").equals(inv.getString("hxid"))) {
                    inv.put("look", 1);
                }
            }
            return StubServer.ok(null);
        });

        s.route("/Index/getArticle", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("articles")) {
                if (req.get("type").equals(((JSONObject) o).getString("type"))) {
                    data.add(o);
                }
            }
            return StubServer.ok(data);
        });

        // the newest first; listing them marks them read for the user
        s.route("/Index/getNotice", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("sys_notices")) {
                JSONObject n = (JSONObject) o;
                if (!n.getJSONArray("read").contains(req.get("uid"))) {
                    n.getJSONArray("read").add(req.get("uid"));
                }
                JSONObject item = (JSONObject) n.clone();
                item.remove("read");
                data.add(item);
            }
            data.sort((a, b) -> ((JSONObject) b).getString("createtime").compareTo(((JSONObject) a).getString("createtime")));
            return StubServer.ok(data);
        });
    }
}
