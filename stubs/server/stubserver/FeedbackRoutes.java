/*
 * Stand-in server paths of the surgery feedback: feedback status and details, the implant list
 * (matching lots from the dealers' branch stores, finding them by part of a lot, filing them), the
 * implant photos, the vouchers, the patient's further information and the group log.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class FeedbackRoutes {

    private static final String IMG_HOST = "http://img.dealer-api.example/";

    static void register(StubServer s) {
        JSONObject uploads = new JSONObject();
        s.state.put("feedbackuploads", uploads);

        s.route("/fankui/fankuidonestatus", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null) {
                return StubServer.reply(4004, "没有该群", null);
            }
            JSONObject data = new JSONObject();
            data.put("status", f.getString("status"));
            return StubServer.ok(data);
        });

        s.route("/Comment/commentinfo", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null) {
                return StubServer.reply(4004, "没有该群", null);
            }
            JSONObject group = s.find("groups", "gid", req.get("gid"));
            JSONObject patient = new JSONObject();
            patient.put("name", group.getString("patient_name"));
            patient.put("shoushutime", group.getString("time"));
            patient.put("didian", f.getString("didian"));
            patient.put("chuanghao", group.getString("bed_no"));
            patient.put("bingzheng", f.getString("bingzheng"));
            patient.put("sex", "1".equals(group.getString("sex")) ? "男" : "女");
            JSONObject data = new JSONObject(true);
            data.put("patienttype", group.getString("type"));
            data.put("patient", patient);
            for (String key : Arrays.asList("shoushuresult", "star", "plancontent", "content", "shoushuplan", "certificate")) {
                data.put(key, f.get(key));
            }
            JSONArray zhijias = new JSONArray();
            for (Object o : f.getJSONArray("zhiru")) {
                JSONObject row = (JSONObject) o;
                if (!row.getString("lot").isEmpty()) {
                    JSONObject z = new JSONObject();
                    z.put("xinghao", row.getString("xinghao"));
                    z.put("lot", row.getString("lot"));
                    z.put("youxiaotime", row.getString("youxiaotime"));
                    z.put("img", row.getString("pic"));
                    zhijias.add(z);
                }
            }
            data.put("zhijias", zhijias);
            return StubServer.ok(data);
        });

        s.route("/Comment/otherinfo", req -> {
            JSONObject info = s.state.getJSONObject("otherinfo").getJSONObject(req.get("gid"));
            return info == null ? StubServer.reply(4004, "没有该群", null) : StubServer.ok(info);
        });

        s.route("/fankui/sureNotZhiru", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null) {
                return StubServer.reply(4004, "没有该群", null);
            }
            f.put("status", "2");
            f.put("shoushuresult", "2");
            log(s, req.get("gid"), req.get("uid"), "确认未植入");
            return StubServer.ok(null);
        });

        s.route("/fankui/zhirudetaillist", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            return f == null ? StubServer.reply(4004, "没有该群", null) : StubServer.ok(tree(f, false));
        });

        s.route("/fankui/zhirudetaillist2", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            return f == null ? StubServer.reply(4004, "没有该群", null) : StubServer.ok(tree(f, true));
        });

        s.route("/fankui/pipeilist", req -> StubServer.ok(fenku(s, "xinghao", req.get("xinghao"))));

        s.route("/fankui/searchfenkuzhijia", req -> StubServer.ok(fenku(s, "lot", req.get("lot"))));

        s.route("/fankui/submitzhiru", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null || !req.has("lots")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            Set<String> lots = new HashSet<>(Arrays.asList(req.get("lots").split(",")));
            JSONArray rows = f.getJSONArray("zhiru");
            for (String lot : lots) {
                if (row(rows, "lot", lot) == null && stock(s, lot) == null) {
                    return StubServer.reply(4004, "没有 lot 号 " + lot, null);
                }
            }
            // rows no longer picked lose their lot
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                if (!row.getString("lot").isEmpty() && !lots.contains(row.getString("lot"))) {
                    row.put("lot", "");
                    row.put("youxiaotime", "");
                    row.put("picstatus", "0");
                    row.put("pic", "");
                }
            }
            for (String lot : lots) {
                if (row(rows, "lot", lot) != null) {
                    continue;
                }
                JSONObject bracket = stock(s, lot);
                JSONObject row = null;
                for (Object o : rows) {
                    JSONObject r = (JSONObject) o;
                    if (r.getString("lot").isEmpty() && r.getString("xinghao").equals(bracket.getString("xinghao"))) {
                        row = r;
                        break;
                    }
                }
                if (row == null) {
                    row = (JSONObject) bracket.clone();
                    rows.add(row);
                }
                row.put("lot", lot);
                row.put("youxiaotime", bracket.getString("youxiaotime"));
                row.put("picstatus", "0");
                row.put("pic", "");
            }
            log(s, req.get("gid"), req.get("uid"), "提交了直入清单");
            return StubServer.ok(null);
        });

        s.route("/fankui/postzhijiaimg", req -> {
            JSONObject row = null;
            for (Object f : s.state.getJSONObject("fankui").values()) {
                if (row == null && req.has("lot")) {
                    row = row(((JSONObject) f).getJSONArray("zhiru"), "lot", req.get("lot"));
                }
            }
            if (row == null || !req.files.containsKey("img")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            String url = IMG_HOST + "zhijia/" + req.get("lot") + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(url, req.files.get("img"));
            row.put("picstatus", "1");
            row.put("pic", url);
            return StubServer.ok(null);
        });

        s.route("/fankui/getpingzheng", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            return f == null ? StubServer.reply(4004, "没有该群", null) : StubServer.ok(f.getJSONArray("certificate"));
        });

        s.route("/fankui/postpingzheng", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null || req.files.isEmpty()) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            for (byte[] file : req.files.values()) {
                String url = IMG_HOST + "pingzheng/" + req.get("gid") + "-" + (uploads.size() + 1) + ".jpg";
                uploads.put(url, file);
                f.getJSONArray("certificate").add(url);
            }
            log(s, req.get("gid"), req.get("uid"), "上传了凭证");
            return StubServer.ok(null);
        });

        s.route("/fankui/delpingzheng", req -> {
            JSONObject f = fankui(s, req.get("gid"));
            if (f == null || !req.has("imgs")) {
                return StubServer.reply(4002, "参数缺少", null);
            }
            f.getJSONArray("certificate").removeAll(Arrays.asList(req.get("imgs").split(",")));
            log(s, req.get("gid"), req.get("uid"), "删除了凭证");
            return StubServer.ok(null);
        });

        s.route("/Group/grouplog", req -> {
            JSONArray logs = s.state.getJSONObject("grouplog").getJSONArray(req.get("gid"));
            return logs == null ? StubServer.reply(4004, "没有该群", null) : StubServer.ok(logs);
        });
    }

    /** A new group's feedback, not given yet, and its log with the group's creation. */
    static void create(StubServer s, String gid, String uid) {
        s.state.getJSONObject("fankui").put(gid, JSON.parseObject("{status:'0', shoushuresult:'0', didian:'', bingzheng:'',"
                + " star:{dealerstar:0, fanganstar:0, songhuostar:0}, plancontent:'', content:'', shoushuplan:[], certificate:[], zhiru:[]}"));
        s.state.getJSONObject("grouplog").put(gid, new JSONArray());
        log(s, gid, uid, "创建了手术群");
    }

    private static JSONObject fankui(StubServer s, String gid) {
        return s.state.getJSONObject("fankui").getJSONObject(gid);
    }

    private static JSONObject row(JSONArray rows, String field, String value) {
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** the dealers' bracket with that lot, or null */
    private static JSONObject stock(StubServer s, String lot) {
        for (Object d : s.list("fenku")) {
            JSONObject bracket = row(((JSONObject) d).getJSONArray("zhijias"), "lot", lot);
            if (bracket != null) {
                return bracket;
            }
        }
        return null;
    }

    /** the dealers that hold brackets whose field equals value (a lot: holds it), with those brackets only */
    private static JSONArray fenku(StubServer s, String field, String value) {
        JSONArray result = new JSONArray();
        for (Object o : s.list("fenku")) {
            JSONObject dealer = (JSONObject) o;
            JSONArray zhijias = new JSONArray();
            for (Object z : dealer.getJSONArray("zhijias")) {
                String v = ((JSONObject) z).getString(field);
                if ("lot".equals(field) ? v.contains(value) : value.equals(v)) {
                    zhijias.add(z);
                }
            }
            if (!zhijias.isEmpty()) {
                JSONObject d = (JSONObject) dealer.clone();
                d.put("zhijias", zhijias);
                result.add(d);
            }
        }
        return result;
    }

    /**
     * The implant rows as type → product (model) → bracket; for the photo list only rows with a
     * lot, each with its picstatus.
     */
    private static JSONArray tree(JSONObject f, boolean forPictures) {
        JSONArray types = new JSONArray();
        for (Object o : f.getJSONArray("zhiru")) {
            JSONObject row = (JSONObject) o;
            if (forPictures && row.getString("lot").isEmpty()) {
                continue;
            }
            JSONObject type = row(types, "zhijiatype", row.getString("zhijiatype"));
            if (type == null) {
                type = new JSONObject();
                type.put("zhijiatype", row.getString("zhijiatype"));
                type.put("zhijialist", new JSONArray());
                types.add(type);
            }
            JSONObject product = row(type.getJSONArray("zhijialist"), "xinghao", row.getString("xinghao"));
            if (product == null) {
                product = new JSONObject();
                for (String key : Arrays.asList("shuxing", "img", "len", "xinghao")) {
                    product.put(key, row.getString(key));
                }
                product.put("zhijias", new JSONArray());
                type.getJSONArray("zhijialist").add(product);
            }
            JSONObject leaf = new JSONObject();
            for (String key : Arrays.asList("xinghao", "img", "lot", "youxiaotime")) {
                leaf.put(key, row.getString(key));
            }
            leaf.put(forPictures ? "picstatus" : "count", forPictures ? row.getString("picstatus") : "1");
            product.getJSONArray("zhijias").add(leaf);
            product.put("count", String.valueOf(product.getJSONArray("zhijias").size()));
        }
        return types;
    }

    private static void log(StubServer s, String gid, String uid, String content) {
        JSONArray logs = s.state.getJSONObject("grouplog").getJSONArray(gid);
        JSONObject user = s.find("users", "id", uid);
        JSONObject entry = new JSONObject(true);
        entry.put("name", user == null ? uid : user.getString("name"));
        entry.put("content", content);
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        logs.add(entry);
    }
}
