/*
 * Stand-in server paths of the stock area: the user's sub-warehouses and their lots by model,
 * moving lots to another sub-warehouse, lending them to a distributor, and the place lists of the
 * pickers (provinces and cities, areas, counties, hospitals).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class StockRoutes {

    static void register(StubServer s) {
        s.route("/kucun/kuncunhome", req -> {
            JSONArray fenkulist = new JSONArray();
            int all = 0;
            for (Object o : s.list("stock_fenku")) {
                JSONObject ku = (JSONObject) o;
                if (ku.getString("uid").equals(req.get("uid"))) {
                    int n = lots(s, ku.getString("id")).size();
                    JSONObject row = copy(ku, "id", "fenku", "area", "name", "tel");
                    row.put("count", String.valueOf(n));
                    fenkulist.add(row);
                    all += n;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("allcount", all);
            data.put("fenkulist", fenkulist);
            return StubServer.ok(data);
        });

        // type 1: the models that have lots in the sub-warehouse; type 2: those that have none; 2004 when none match
        s.route("/kucun/kucunlist", req -> {
            if (s.find("stock_fenku", "id", req.get("id")) == null) {
                return StubServer.reply(2004, "分库不存在", new JSONArray());
            }
            boolean inStock = !"2".equals(req.get("type"));
            List<JSONObject> lots = lots(s, req.get("id"));
            JSONArray data = new JSONArray();
            for (Object o : s.list("stock_models")) {
                JSONObject model = (JSONObject) o;
                if (!model.getString("xinghao").contains(req.get("xinghao"))) {
                    continue;
                }
                JSONArray zhijias = new JSONArray();
                for (JSONObject lot : lots) {
                    if (lot.getString("xinghao").equals(model.getString("xinghao"))) {
                        zhijias.add(copy(lot, "lot", "origin", "area", "rukutime", "youxiaotime", "img"));
                    }
                }
                if (zhijias.isEmpty() != inStock) {
                    JSONObject row = copy(model, "zhijiatype", "xinghao");
                    row.put("zhijias", zhijias);
                    data.add(row);
                }
            }
            return data.isEmpty() ? StubServer.reply(2004, "暂无数据", data) : StubServer.ok(data);
        });

        // the user's other sub-warehouses
        s.route("/kucun/movetofenkulist", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("stock_fenku")) {
                JSONObject ku = (JSONObject) o;
                if (ku.getString("uid").equals(req.get("uid")) && !ku.getString("id").equals(req.get("id"))) {
                    data.add(copy(ku, "id", "fenku", "area", "name", "tel"));
                }
            }
            return data.isEmpty() ? StubServer.reply(2004, "暂无其他分库", data) : StubServer.ok(data);
        });

        s.route("/kucun/moveku", req -> {
            JSONObject to = s.find("stock_fenku", "id", req.get("toid"));
            if (to == null || !to.getString("uid").equals(req.get("uid")) || req.get("toid").equals(req.get("kuid"))) {
                return StubServer.reply(4001, "目标分库不可用", "");
            }
            List<JSONObject> picked = picked(s, req);
            if (picked == null) {
                return StubServer.reply(4003, "批次不在该分库", "");
            }
            for (JSONObject lot : picked) {
                lot.put("kuid", req.get("toid"));
            }
            return StubServer.ok(String.valueOf(picked.size()));
        });

        s.route("/city/getDistributor", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("stock_distributors")) {
                JSONObject d = (JSONObject) o;
                if (d.getString("city").equals(req.get("code"))) {
                    data.add(copy(d, "id", "name"));
                }
            }
            return data.isEmpty() ? StubServer.reply(2004, "该市暂无经销商", data) : StubServer.ok(data);
        });

        // lent lots leave the sub-warehouse and are booked to the distributor
        s.route("/kucun/lendout", req -> {
            if (s.find("stock_distributors", "id", req.get("toid")) == null) {
                return StubServer.reply(4001, "经销商不存在", "");
            }
            List<JSONObject> picked = picked(s, req);
            if (picked == null) {
                return StubServer.reply(4003, "批次不在该分库", "");
            }
            for (JSONObject lot : picked) {
                lot.put("kuid", "");
                lot.put("lendto", req.get("toid"));
            }
            return StubServer.ok(String.valueOf(picked.size()));
        });

        s.route("/city/getArea", req -> places(s, "area", ""));
        s.route("/city/getcountry", req -> places(s, "county", req.get("code")));
        s.route("/city/getHospital", req -> places(s, "hospital", req.get("code")));

        // the address picker: code "province" lists the provinces, a province code its cities
        s.route("/city/getAddress", req -> {
            boolean province = "province".equals(req.get("code"));
            JSONArray data = new JSONArray();
            for (Object o : places(s, province ? "province" : "city", province ? "" : req.get("code")).getJSONArray("data")) {
                JSONObject row = new JSONObject(true);
                row.put("id", ((JSONObject) o).getString("code"));
                row.put("msg", ((JSONObject) o).getString("name"));
                data.add(row);
            }
            return data.isEmpty() ? StubServer.reply(2004, "暂无数据", data) : StubServer.ok(data);
        });
    }

    private static List<JSONObject> lots(StubServer s, String kuid) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("stock_lots")) {
            if (kuid.equals(((JSONObject) o).getString("kuid"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The lots named in "zhijias" (comma separated), or null unless every one lies in "kuid". */
    private static List<JSONObject> picked(StubServer s, StubServer.Req req) {
        List<JSONObject> in = lots(s, req.get("kuid"));
        List<JSONObject> picked = new ArrayList<>();
        for (String lot : req.get("zhijias").split(",")) {
            JSONObject found = null;
            for (JSONObject j : in) {
                if (j.getString("lot").equals(lot)) {
                    found = j;
                }
            }
            if (found == null) {
                return null;
            }
            picked.add(found);
        }
        return picked;
    }

    private static JSONObject places(StubServer s, String level, String parent) {
        JSONArray data = new JSONArray();
        for (Object o : s.list("stock_places")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("level").equals(level) && p.getString("parent").equals(parent)) {
                data.add(copy(p, "code", "name"));
            }
        }
        return data.isEmpty() ? StubServer.reply(2004, "暂无数据", data) : StubServer.ok(data);
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String k : keys) {
            to.put(k, from.get(k));
        }
        return to;
    }
}
