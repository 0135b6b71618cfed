/*
 * Stand-in server paths of a surgery group's order and delivery: the order of each group, the
 * dealers' supports to borrow, the delivery status, the surgery plan, and the product catalogue
 * behind the stent suggestion.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class OrderRoutes {

    static void register(StubServer s) {
        s.route("/Order/getorder", req -> {
            JSONObject order = order(s, req.get("gid"));
            return order == null ? noOrder() : StubServer.ok(items(order, "area"));
        });

        s.route("/Order/wuliudetail", req -> {
            JSONObject order = order(s, req.get("gid"));
            return order == null ? noOrder() : StubServer.ok(items(order, "count"));
        });

        s.route("/Order/wuliuinfo", req -> {
            JSONObject order = order(s, req.get("gid"));
            if (order == null) {
                return noOrder();
            }
            JSONObject group = s.find("groups", "gid", req.get("gid"));
            JSONObject patient = new JSONObject(true);
            patient.put("name", group.getString("patient_name"));
            patient.put("shoushutime", group.getString("time"));
            patient.put("didian", order.getString("didian"));
            JSONObject data = new JSONObject(true);
            data.put("status", order.getString("status"));
            data.put("patient", patient);
            data.put("zhijialist", items(order, "count"));
            return StubServer.ok(data);
        });

        s.route("/Order/startpeisong", req -> {
            JSONObject order = order(s, req.get("gid"));
            if (order == null) {
                return noOrder();
            }
            if (!"0".equals(order.getString("status"))) {
                return StubServer.reply(3002, "已开始配送", null);
            }
            order.put("status", "1");
            return StubServer.ok(null);
        });

        s.route("/Group/getshoushuplan", req -> {
            JSONObject order = order(s, req.get("gid"));
            if (order == null) {
                return noOrder();
            }
            JSONObject plan = order.getJSONObject("plan");
            if (plan == null) {
                plan = new JSONObject(true);
                plan.put("content", "");
                plan.put("imgs", new JSONArray());
            }
            return StubServer.ok(plan);
        });

        // the dealers' supports of the given models ("A,B"), grouped like the order
        s.route("/Order/lendlist", req -> {
            JSONObject order = order(s, req.get("gid"));
            if (order == null) {
                return noOrder();
            }
            Map<String, JSONArray> byType = new LinkedHashMap<>();
            for (String model : new LinkedHashSet<>(split(req.get("xinghao")))) {
                for (Object t : order.getJSONArray("items")) {
                    JSONObject type = (JSONObject) t;
                    for (Object g : type.getJSONArray("zhijialist")) {
                        JSONObject group = (JSONObject) g;
                        if (!model.equals(group.getString("xinghao"))) {
                            continue;
                        }
                        JSONObject row = (JSONObject) group.clone();
                        JSONArray zhijias = new JSONArray();
                        for (Object l : s.list("lends")) {
                            JSONObject stock = (JSONObject) l;
                            if (model.equals(stock.getString("xinghao"))) {
                                JSONObject zhijia = new JSONObject(true);
                                for (String k : Arrays.asList("id", "xinghao", "img", "lot", "youxiaotime")) {
                                    zhijia.put(k, stock.getString(k));
                                }
                                zhijia.put("count", "1");
                                zhijia.put("selected", "0");
                                JSONObject entry = new JSONObject(true);
                                entry.put("zhijia", zhijia);
                                entry.put("dealer", stock.getJSONArray("dealer"));
                                zhijias.add(entry);
                            }
                        }
                        row.put("zhijias", zhijias);
                        byType.computeIfAbsent(type.getString("zhijiatype"), k -> new JSONArray()).add(row);
                    }
                }
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byType.entrySet()) {
                JSONObject type = new JSONObject(true);
                type.put("zhijiatype", e.getKey());
                type.put("zhijialist", e.getValue());
                data.add(type);
            }
            return StubServer.ok(data);
        });

        // the stent suggestion ("type-count,…") of a group, or the order with its chosen lots and
        // the models to borrow
        s.route("/Order/submitorder", req -> {
            if (req.has("zhijias")) {
                if (s.find("groups", "gid", req.get("gid")) == null) {
                    return StubServer.reply(3001, "群组不存在", null);
                }
                JSONArray suggestion = new JSONArray();
                for (String entry : split(req.get("zhijias"))) {
                    int dash = entry.lastIndexOf('-');
                    JSONObject row = new JSONObject(true);
                    row.put("type", entry.substring(0, dash));
                    row.put("count", Integer.parseInt(entry.substring(dash + 1)));
                    suggestion.add(row);
                }
                s.state.getJSONObject("suggestions").put(req.get("gid"), suggestion);
                return StubServer.ok(null);
            }
            JSONObject order = order(s, req.get("gid"));
            if (order == null) {
                return noOrder();
            }
            List<String> lots = split(req.get("lots"));
            List<String> lends = split(req.get("lends"));
            List<JSONObject> stocks = new ArrayList<>();
            for (String model : lends) {
                JSONObject found = null;
                for (Object l : s.list("lends")) {
                    JSONObject stock = (JSONObject) l;
                    if (model.equals(stock.getString("xinghao")) && !stocks.contains(stock)) {
                        found = stock;
                        break;
                    }
                }
                if (found == null) {
                    return StubServer.reply(3003, "型号" + model + "无可租借的支架", null);
                }
                stocks.add(found);
            }
            for (JSONObject z : zhijias(order)) {
                if (!lots.contains(z.getString("lot"))) {
                    JSONObject stock = null;
                    for (JSONObject st : stocks) {
                        if (st.getString("xinghao").equals(z.getString("xinghao"))) {
                            stock = st;
                            break;
                        }
                    }
                    z.put("lot", stock == null ? "" : stock.getString("lot"));
                    z.put("youxiaotime", stock == null ? "" : stock.getString("youxiaotime"));
                    z.put("lent", stock != null);
                    stocks.remove(stock);
                    s.list("lends").remove(stock);
                }
            }
            return StubServer.ok(null);
        });

        s.route("/Order/orderinfo", req -> {
            JSONArray suggestion = s.state.getJSONObject("suggestions").getJSONArray(req.get("gid"));
            return suggestion == null ? StubServer.reply(3004, "暂无支架建议", null) : StubServer.ok(suggestion);
        });

        s.route("/Product/getClassify", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("classify")) {
                JSONObject c = (JSONObject) o;
                if (req.get("type").equals(c.getString("type"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", c.getString("id"));
                    row.put("name", c.getString("name"));
                    data.add(row);
                }
            }
            return StubServer.ok(data);
        });

        // the diameters of a support type, each with its lengths
        s.route("/Product/getLength", req -> {
            Map<String, JSONArray> lengths = new LinkedHashMap<>();
            for (JSONObject p : products(s, req)) {
                lengths.computeIfAbsent(p.getString("diameter"), k -> new JSONArray()).add(p.getString("length"));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : lengths.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", e.getKey());
                row.put("length", e.getValue());
                data.add(row);
            }
            return StubServer.ok(data);
        });

        s.route("/Product/searchProduct", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject p : products(s, req)) {
                JSONObject row = new JSONObject(true);
                for (String k : Arrays.asList("id", "property", "length", "img", "type")) {
                    row.put(k, p.getString(k));
                }
                data.add(row);
            }
            return StubServer.ok(data);
        });
    }

    private static JSONObject order(StubServer s, String gid) {
        return s.state.getJSONObject("orders").getJSONObject(gid);
    }

    private static JSONObject noOrder() {
        return StubServer.reply(3001, "订单不存在", null);
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String v : list.split(",")) {
            if (!v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<JSONObject> zhijias(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        for (Object t : order.getJSONArray("items")) {
            for (Object g : ((JSONObject) t).getJSONArray("zhijialist")) {
                for (Object z : ((JSONObject) g).getJSONArray("zhijias")) {
                    out.add((JSONObject) z);
                }
            }
        }
        return out;
    }

    /** A copy of the order's items, each support marked under key as 借到, 有货 (it has a lot) or 无货. */
    private static JSONArray items(JSONObject order, String key) {
        JSONArray items = JSON.parseArray(order.getJSONArray("items").toJSONString());
        JSONObject copy = new JSONObject();
        copy.put("items", items);
        for (JSONObject z : zhijias(copy)) {
            String lot = z.getString("lot");
            z.put(key, z.getBooleanValue("lent") ? "借到" : lot == null || lot.isEmpty() ? "无货" : "有货");
            z.remove("lent");
        }
        return items;
    }

    /** The products of a product type, narrowed by support type, diameter and length when given. */
    private static List<JSONObject> products(StubServer s, StubServer.Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("products")) {
            JSONObject p = (JSONObject) o;
            if (req.get("type").equals(p.getString("ptype"))
                    && (!req.has("cid") || req.get("cid").equals(p.getString("cid")))
                    && (!req.has("diameter") || req.get("diameter").equals(p.getString("diameter")))
                    && (!req.has("length") || req.get("length").equals(p.getString("length")))) {
                out.add(p);
            }
        }
        return out;
    }
}
