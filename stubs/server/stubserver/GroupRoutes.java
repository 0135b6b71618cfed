/*
 * Stand-in server paths of the groups: the user's groups, their members by role, the people a group
 * can be created with or joined by, and creating a group. People are the seed's group_people, whose
 * entries for app users take name, picture, phone and manager flag from users.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

class GroupRoutes {

    static void register(StubServer s) {
        s.route("/Group/groupList", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("groups")) {
                JSONObject g = (JSONObject) o;
                if (g.getJSONArray("members").contains(req.get("uid"))) {
                    JSONObject row = new JSONObject(true);
                    for (String k : new String[]{"name", "gid", "time", "img"}) {
                        row.put(k, g.get(k));
                    }
                    data.add(row);
                }
            }
            return StubServer.ok(data);
        });

        s.route("/Group/getGroupMember", req -> {
            JSONObject g = s.find("groups", "gid", req.get("gid"));
            if (g == null) {
                return StubServer.reply(4004, "群组不存在", null);
            }
            JSONArray authority = g.getJSONArray("authority");
            JSONObject data = new JSONObject(true);
            data.put("member", new JSONArray());
            data.put("saler", new JSONArray());
            data.put("dealer", new JSONArray());
            for (Object id : g.getJSONArray("members")) {
                JSONObject p = person(s, (String) id);
                String role = p.getString("role");
                JSONObject m = new JSONObject(true);
                m.put("id", p.get("id"));
                m.put("img", p.get("img"));
                m.put("name", p.get("name"));
                m.put("hxid", p.get("id"));
                m.put("is_director", "director".equals(role) ? 1 : 0);
                m.put("is_authority", authority != null && authority.contains(id) ? 1 : 0);
                m.put("is_manager", p.getString("is_manger"));
                data.getJSONArray("saler".equals(role) || "dealer".equals(role) ? role : "member").add(m);
            }
            return StubServer.ok(data);
        });

        s.route("/Group/getCreatGroupMember", req -> {
            JSONObject data = new JSONObject(true);
            data.put("adviser", new JSONArray());
            data.put("director", new JSONArray());
            data.put("doctor", new JSONArray());
            for (Object o : s.list("group_people")) {
                JSONObject p = person(s, ((JSONObject) o).getString("id"));
                String key = "saler".equals(p.getString("role")) ? "adviser" : p.getString("role");
                if (data.containsKey(key)) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", p.get("id"));
                    row.put("name", p.get("name"));
                    row.put("is_manger", p.getIntValue("is_manger"));
                    row.put("img", p.get("img"));
                    data.getJSONArray(key).add(row);
                }
            }
            return StubServer.ok(data);
        });

        s.route("/Group/createGroup", req -> {
            JSONObject people = JSON.parseObject(req.get("people"));
            Set<Object> members = new LinkedHashSet<>();
            members.add(req.get("uid"));
            for (String k : new String[]{"adviser", "director", "doctor"}) {
                members.addAll(people.getJSONArray(k));
            }
            int max = 100000;
            for (Object o : s.list("groups")) {
                max = Math.max(max, ((JSONObject) o).getIntValue("gid"));
            }
            String gid = String.valueOf(max + 1);
            String who = req.has("patient_name") ? req.get("patient_name")
                    : req.has("bed_no") ? req.get("bed_no") + "床" : req.get("patient_id");
            JSONObject g = new JSONObject(true);
            g.put("gid", gid);
            g.put("name", who + ("2".equals(req.get("type")) ? " 腹主动脉支架手术" : " 胸主动脉支架手术"));
            g.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            g.put("img", "");
            g.put("owner", req.get("uid"));
            for (String k : new String[]{"patient_name", "bed_no", "patient_id", "age"}) {
                g.put(k, req.get(k));
            }
            g.put("sex", Integer.valueOf(req.get("sex")));
            g.put("type", Integer.valueOf(req.get("type")));
            g.put("members", new JSONArray(new java.util.ArrayList<>(members)));
            s.list("groups").add(0, g);
            FeedbackRoutes.create(s, gid, req.get("uid"));
            JSONObject data = new JSONObject(true);
            data.put("id", gid);
            data.put("group_name", g.get("name"));
            data.put("shorturi", "http://www.server.example/g/" + gid);
            return StubServer.ok(data);
        });

        // the list of people not in the group (hxid = group id); with people, adds them (gid)
        s.route("/Group/getNewMemberList", req -> {
            if (req.has("people")) {
                JSONObject g = s.find("groups", "gid", req.get("gid"));
                if (g == null) {
                    return StubServer.reply(4004, "群组不存在", null);
                }
                JSONArray members = g.getJSONArray("members");
                for (String id : req.get("people").split(",")) {
                    if (s.find("group_people", "id", id) != null && !members.contains(id)) {
                        members.add(id);
                    }
                }
                return StubServer.ok(null);
            }
            JSONObject g = s.find("groups", "gid", req.get("hxid"));
            if (g == null) {
                return StubServer.reply(4004, "群组不存在", null);
            }
            JSONArray data = new JSONArray();
            for (Object o : s.list("group_people")) {
                JSONObject p = person(s, ((JSONObject) o).getString("id"));
                if (!g.getJSONArray("members").contains(p.getString("id"))) {
                    JSONObject row = new JSONObject(true);
                    for (String k : new String[]{"id", "img", "name", "addtime", "telephone"}) {
                        row.put(k, p.get(k));
                    }
                    row.put("hxid", p.get("id"));
                    data.add(row);
                }
            }
            return StubServer.ok(data);
        });
    }

    /**
     * The person with this id (a user missing from group_people counts as a doctor); an app user's
     * entry takes name, picture, phone and manager flag from users.
     */
    private static JSONObject person(StubServer s, String id) {
        JSONObject entry = s.find("group_people", "id", id);
        JSONObject p = entry == null ? new JSONObject() : (JSONObject) entry.clone();
        p.put("id", id);
        JSONObject user = s.find("users", "id", id);
        if (user != null) {
            p.put("name", user.get("name"));
            p.put("img", user.get("head"));
            p.put("telephone", user.get("phone"));
            p.put("is_manger", user.get("is_manger"));
        }
        return p;
    }
}
