// Stand-in for the app's backend (the server behind networkutils/ServiceApi): its state and rules.
// Written from the app's calls; seeded from seed.json beside this file. MiyaServer is the HTTP side.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

class Backend {
    static final long WAIT_MS = 30 * 60 * 1000L;   // merchant reply, proposal and refund review windows
    static final long CODE_MS = 5 * 60 * 1000L;    // an SMS code stays valid this long
    static final double COMMISSION = 0.3;          // the technician's share of a paid order
    static final int MAX_WORKS = 6;
    static final String PHONE = "1[1-9]\\d{9}";

    /** A refused call: becomes {"code":code,"message":message,"data":null}. */
    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static class Part { String name, filename; byte[] bytes; }

    static class Req {
        Map<String, String> q = new HashMap<>();
        List<Part> files = new ArrayList<>();
        String body = "", token = "", base = "";
        String p(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
    }

    static class Shop {
        int id, category, sold;
        List<Integer> serve;
        String shopName, address, shopPhone, openTime, activity = "", grade, shopPhoto, shopBgPhoto;
        double latitude, longitude, fuwuSby, over, off;
    }
    static class Ability { String abilityId, content, remark = ""; double price; int minutes = 60; }
    static class Work { String id, photoUrl; }
    static class Entry {   // one wallet line: type "2" income, "1" money out
        String type, time, servicename = "", technicianname = "", way = "", account = "", alipaynmae = "", ordername = "";
        double sum;
    }
    static class User {
        String id, phone = "", openid, unionid, userName = "", sex = "", photo = "", userType = "1", auth = "0",
                enterState = "0", remarks = "", appuserLabel = "", password, nickName = "", pursueDate = "";
        int shopId, served;
        List<Ability> ability = new ArrayList<>();
        List<Work> opus = new ArrayList<>();
        List<Entry> ledger = new ArrayList<>();
    }
    static class Comment {
        String technicianId, userName, userPhoto = "", orderName, stars, comment = "", createDate, remarks = "", label = "";
        List<String> imgs = new ArrayList<>();
    }
    static class Address { String id, userId, userName, phonenum, address, houseNumber; double latitude, longitude; }
    static class Msg { String userId, title, remarks, createDate; }
    static class Order {
        String id, ordernumber, userId, technicianId, abilityId, orderType, orderaddress = "", orderPhone = "", isPay = "";
        int shopId, state, minutes;
        long createTime, ordertime, deadline;
        double abilityPrice, subsidy, discount, commission;
        List<Map<String, Object>> negotiateList = new ArrayList<>();
        double pay() { return abilityPrice + subsidy - discount; }
    }
    static class Seed {
        List<Shop> shops; List<User> technicians; List<Comment> comments; List<Map<String, Object>> banners;
        List<String> commentLabels, userLabels; Map<String, Object> contact, version;
    }

    final Gson gson = new Gson();
    final Seed seed;
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();            // token -> user id
    final Map<String, String[]> codes = new HashMap<>();           // phone -> {code, sent at}
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, LinkedHashSet<Integer>> follows = new HashMap<>();
    final Map<String, Map<String, String>> joins = new HashMap<>(); // user id -> application
    final Map<String, byte[]> files = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final Random random = new Random();
    int seq = 1000;
    String base = "";

    Backend() {
        seed = gson.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Shop s : seed.shops) {
            s.shopPhoto = "upload/shop" + s.id + ".png";
            s.shopBgPhoto = "upload/shop" + s.id + "_bg.png";
            shops.put(s.id, s);
        }
        for (User t : seed.technicians) {
            t.userType = "2";
            t.photo = "upload/t" + t.id + ".png";
            users.put(t.id, t);
        }
        comments.addAll(seed.comments);
    }

    // ---------------------------------------------------------------- dispatch

    Object call(String method, String path, Req r) {
        base = r.base;
        sweep();
        switch (method + " " + path) {
            case "POST queryYZM": return queryYZM(r.p("phoneNumber"));
            case "POST loginByYZM": return loginByYZM(r);
            case "POST WxLogin": return wxLogin(r);
            case "POST updateByPhone": return updateByPhone(r);
            case "POST upLoginToken": return upLoginToken(r);
            case "POST getUserToken": return userInfo(me(r, null));
            case "GET queryRotationAttr": return seed.banners;
            case "POST queryShopsByType": return shopsByType(r);
            case "POST queryShopsById": return shopView(shop(r.p("shopId")), lat(r), lng(r), abilitiesOf(shop(r.p("shopId")), null));
            case "POST searchShops": return searchShops(r);
            case "POST queryUserByShop": return usersByShop(r);
            case "POST queryUserById": return techInfo(tech(r.p("technicianId")));
            case "POST getTechnicianDetail": return techDetail(tech(r.p("technicianId")));
            case "POST recommendTid": return recommend(r);
            case "POST getShopComment": return r.p("buserId").isEmpty() ? new ArrayList<>() : techComments(tech(r.p("buserId")));
            case "POST getTechnicianSchedule": return schedule(r);
            case "POST isConcerned": return followsOf(me(r, "userId")).contains(shop(r.p("shopId")).id);
            case "POST concernedShop": return follow(r);
            case "POST unfollowShop": return unfollow(r);
            case "POST getConcernedList": return followedShops(r);
            case "POST orderDetails": return orderDetails(r);
            case "POST addOrder": return addOrder(r);
            case "POST queryAllOrder": return queryAllOrder(r);
            case "POST cleanOrder": return cleanOrder(r);
            case "POST prepay": return prepay(r);
            case "POST alipay/appPayRequest": return alipay(r);
            case "POST refundRequest": return refundRequest(r);
            case "POST confirmOrder": return confirmOrder(r);
            case "GET personalComment": return labels(seed.commentLabels, "value");
            case "POST addComment": return addComment(r);
            case "POST queryOrderMessage": return messages(me(r, "user_id"));
            case "GET mine/address": return addressList(me(r, "userId"));
            case "POST mine/address": return addAddress(r);
            case "DELETE mine/address": return deleteAddress(r);
            case "GET userLabel": return labels(seed.userLabels, "name");
            case "POST updateInfoTwo": return updateInfoTwo(r);
            case "POST updateInfo": return updateAvatar(r);
            case "POST addTechnicianWorks": return addWorks(r);
            case "POST deleteTechnicianWorks": return deleteWork(r);
            case "POST authentication": return authenticate(r);
            case "POST getEnterState": return enterState(me(r, null));
            case "POST applyEnter": return applyEnter(r);
            case "GET getMiyaInfo": return seed.contact;
            case "POST updateApk": return seed.version;
            case "POST getBalance": return String.format(Locale.ROOT, "%.2f", balance(me(r, null)));
            case "POST getTransactionList": return transactions(me(r, null));
            case "POST getWithdrawList": return withdrawList(me(r, null));
            case "POST getTechnicianDividend": return dividend(me(r, null));
            case "POST getUserPassword": return password(me(r, null));
            case "POST setUserPassword": return setPassword(r);
            case "POST withdraw": return withdraw(r);
            default: return null;   // no such endpoint: HTTP 404
        }
    }

    // ---------------------------------------------------------------- helpers

    static long now() { return System.currentTimeMillis(); }
    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }
    static String full(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }

    static long parseTime(String s, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try { return f.parse(s.trim()).getTime(); } catch (ParseException | NullPointerException e) { throw new Fail(400, "时间格式不正确"); }
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static int toInt(String s, String what) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { throw new Fail(400, what + "不正确"); }
    }

    static double toDouble(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    String url(String p) {
        if (p == null || p.isEmpty() || p.startsWith("http")) return p == null ? "" : p;
        return base + (p.startsWith("/") ? p.substring(1) : p);
    }

    String nextId() { return String.valueOf(++seq); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    List<Map<String, Object>> labels(List<String> names, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) out.add(map("id", String.valueOf(i + 1), key, names.get(i)));
        return out;
    }

    /** The user of the token; a call that names a user (param) must name that one. */
    User me(Req r, String param) {
        User u = users.get(tokens.get(r.token.isEmpty() ? r.p("token") : r.token));
        if (u == null) throw new Fail(401, "请先登录");
        String id = param == null ? "" : r.p(param);
        if (!id.isEmpty() && !id.equals(u.id)) throw new Fail(403, "无权操作");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    Shop shop(String id) {
        Shop s = null;
        try { s = shops.get(Integer.parseInt(id.trim())); } catch (NumberFormatException ignored) { }
        if (s == null) throw new Fail(404, "店铺不存在");
        return s;
    }

    User tech(String id) {
        User t = users.get(id);
        if (t == null || !"2".equals(t.userType)) throw new Fail(404, "技师不存在");
        return t;
    }

    List<User> techsOf(int shopId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if ("2".equals(u.userType) && u.shopId == shopId) out.add(u);
        return out;
    }

    /** {technician, ability} for an ability id. */
    Object[] ability(String abilityId) {
        for (User u : users.values())
            for (Ability a : u.ability) if (a.abilityId.equals(abilityId)) return new Object[]{u, a};
        throw new Fail(404, "服务项目不存在");
    }

    static Ability sameService(User t, String content) {
        for (Ability a : t.ability) if (a.content.equals(content)) return a;
        return null;
    }

    void msg(String userId, String title, String remarks) {
        Msg m = new Msg();
        m.userId = userId; m.title = title; m.remarks = remarks; m.createDate = full(now());
        msgs.add(m);
    }

    String save(Part p) {
        String f = p.filename == null ? "" : p.filename;
        int dot = f.lastIndexOf('.');
        String name = "f" + nextId() + (dot >= 0 ? f.substring(dot).toLowerCase(Locale.ROOT) : ".jpg");
        files.put(name, p.bytes);
        return name;
    }

    List<Part> parts(Req r, String name) {
        List<Part> out = new ArrayList<>();
        for (Part p : r.files) if (name.equals(p.name) && p.bytes.length > 0) out.add(p);
        return out;
    }

    // ---------------------------------------------------------------- login

    Object queryYZM(String phone) {
        if (!phone.matches(PHONE)) throw new Fail(400, "手机号格式不正确");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(now())});
        lastCodes.put(phone, code);
        return "";
    }

    void useCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || now() - Long.parseLong(c[1]) > CODE_MS || !c[0].equals(code)) throw new Fail(400, "验证码错误或已过期");
        codes.remove(phone);
    }

    String issue(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    Map<String, Object> loginInfo(User u) {
        return map("token", issue(u), "id", u.id, "phone", u.phone,
                "authentication", "1".equals(u.auth) ? 1 : 0, "userType", u.userType);
    }

    User newUser() {
        User u = new User();
        u.id = nextId();
        users.put(u.id, u);
        return u;
    }

    Object loginByYZM(Req r) {
        String phone = r.p("phoneNumber");
        if (!phone.matches(PHONE)) throw new Fail(400, "手机号格式不正确");
        useCode(phone, r.p("iscode"));
        User u = byPhone(phone);
        if (u == null) {
            u = newUser();
            u.phone = phone;
            u.userName = "用户" + phone.substring(7);
        }
        return loginInfo(u);
    }

    Object wxLogin(Req r) {
        String openid = r.p("openid"), unionid = r.p("unionid");
        if (openid.isEmpty()) throw new Fail(400, "缺少openid");
        User u = null;
        for (User x : users.values())
            if (openid.equals(x.openid) || (!unionid.isEmpty() && unionid.equals(x.unionid))) u = x;
        if (u == null) {
            u = newUser();
            u.openid = openid;
            u.unionid = unionid;
            u.userName = r.p("nickname").isEmpty() ? "用户" + u.id : r.p("nickname");
            u.photo = r.p("headimgurl");
            String sex = r.p("sex");
            u.sex = "1".equals(sex) || "男".equals(sex) ? "1" : "2".equals(sex) || "女".equals(sex) ? "2" : "";
        }
        return loginInfo(u);
    }

    Object updateByPhone(Req r) {
        User u = me(r, "user_id");
        String phone = r.p("phoneNumber");
        if (!phone.matches(PHONE)) throw new Fail(400, "手机号格式不正确");
        User holder = byPhone(phone);
        if (holder != null && holder != u) throw new Fail(409, "该手机号已注册");
        useCode(phone, r.p("iscode"));
        u.phone = phone;
        return userInfo(u);
    }

    Object upLoginToken(Req r) {
        User u = users.get(r.p("user_id"));
        if (u == null || !u.id.equals(tokens.get(r.token))) throw new Fail(401, "登录已过期，请重新登录");
        tokens.remove(r.token);
        return issue(u);
    }

    Map<String, Object> userInfo(User u) {
        return map("id", u.id, "phone", u.phone, "photo", url(u.photo), "userName", u.userName, "sex", u.sex,
                "enterState", u.enterState, "auth", u.auth, "userType", u.userType, "remarks", u.remarks,
                "appuserLabel", u.appuserLabel, "opus", works(u.opus));
    }

    static List<Map<String, Object>> works(List<Work> ws) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Work w : ws) out.add(map("id", w.id, "photoUrl", w.photoUrl));
        return out;
    }

    // ---------------------------------------------------------------- shops and technicians

    static double lat(Req r) { return toDouble(r.p("latitude")); }
    static double lng(Req r) { return toDouble(r.p("longitude")); }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance in km from a point, or -1 when the point is unknown (0,0). */
    static double dist(Shop s, double lat, double lng) {
        return lat == 0 && lng == 0 ? -1 : km(lat, lng, s.latitude, s.longitude);
    }

    static String distText(double d) {
        if (d < 0) return "";
        return d < 1 ? Math.round(d * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", d);
    }

    static int minutesOf(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static boolean open(Shop s) {
        String[] span = s.openTime.split("-");
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return m >= minutesOf(span[0]) && m < minutesOf(span[1]);
    }

    static boolean live(Order o) {
        return (o.state >= 1 && o.state <= 7 && o.state != 2) || (o.state == 8 && !"3".equals(o.isPay));
    }

    boolean busy(String techId, long start, long end, Order except) {
        for (Order o : orders)
            if (o != except && live(o) && techId.equals(o.technicianId)
                    && o.ordertime < end && o.ordertime + o.minutes * 60000L > start) return true;
        return false;
    }

    boolean leisure(User t) { return !busy(t.id, now(), now() + 1, null); }

    int paidOrders(int shopId, String techId) {
        int n = 0;
        for (Order o : orders)
            if (o.state >= 4 && (techId == null ? o.shopId == shopId : techId.equals(o.technicianId))) n++;
        return n;
    }

    static double average(String stars) {
        double sum = 0; int n = 0;
        for (String s : stars.split(",")) { sum += Integer.parseInt(s.trim()); n++; }
        return sum / n;
    }

    String grade(Shop s) {
        double sum = 0; int n = 0;
        for (Comment c : comments) {
            User t = users.get(c.technicianId);
            if (t != null && t.shopId == s.id) { sum += average(c.stars); n++; }
        }
        return n == 0 ? s.grade : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    Map<String, Object> abilityView(User t, Ability a) {
        return map("abilityId", a.abilityId, "content", a.content, "price", money(a.price), "remark", a.remark,
                "technicianId", t.id, "technicianName", t.userName, "photo", url(t.photo), "sex", t.sex);
    }

    /** The services of a shop's technicians; with a keyword only those whose name holds it. */
    List<Map<String, Object>> abilitiesOf(Shop s, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User t : techsOf(s.id))
            for (Ability a : t.ability)
                if (keyword == null || a.content.contains(keyword)) out.add(abilityView(t, a));
        return out;
    }

    Map<String, Object> shopView(Shop s, double lat, double lng, List<Map<String, Object>> abilities) {
        List<String> leisure = new ArrayList<>();
        for (User t : techsOf(s.id)) if (leisure(t)) leisure.add(url(t.photo));
        return map("id", String.valueOf(s.id), "shopName", s.shopName, "shopPhoto", url(s.shopPhoto),
                "shopBgPhoto", url(s.shopBgPhoto), "address", s.address, "distance", distText(dist(s, lat, lng)),
                "grade", grade(s), "activity0", s.activity, "activity1", s.activity, "fuwuSby", money(s.fuwuSby),
                "commentSize", String.valueOf(s.sold + paidOrders(s.id, null)), "leisureList", leisure,
                "abilityList", abilities, "latitude", String.valueOf(s.latitude), "longitude", String.valueOf(s.longitude),
                "shopPhone", s.shopPhone, "openTime", s.openTime, "isopen", open(s) ? "0" : "1");
    }

    List<Shop> nearestFirst(List<Shop> list, double lat, double lng) {
        list.sort(Comparator.comparingDouble(s -> dist(s, lat, lng)));
        return list;
    }

    Object shopsByType(Req r) {
        int category = toInt(r.p("shop_type"), "分类"), type = toInt(r.p("fuwu_type"), "服务方式");
        List<Shop> found = new ArrayList<>();
        for (Shop s : shops.values()) if (s.category == category && s.serve.contains(type)) found.add(s);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Shop s : nearestFirst(found, lat(r), lng(r))) out.add(shopView(s, lat(r), lng(r), abilitiesOf(s, null)));
        return out;
    }

    Object searchShops(Req r) {
        String kw = r.p("content");
        int type = toInt(r.p("shopType"), "服务方式");
        List<Shop> found = new ArrayList<>();
        Map<Integer, List<Map<String, Object>>> abilities = new HashMap<>();
        for (Shop s : shops.values()) {
            if (!s.serve.contains(type)) continue;
            List<Map<String, Object>> a = kw.isEmpty() || s.shopName.contains(kw) ? abilitiesOf(s, null) : abilitiesOf(s, kw);
            if (kw.isEmpty() || s.shopName.contains(kw) || !a.isEmpty()) { found.add(s); abilities.put(s.id, a); }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Shop s : nearestFirst(found, lat(r), lng(r))) out.add(shopView(s, lat(r), lng(r), abilities.get(s.id)));
        return out;
    }

    int goodComments(User t) {
        int n = 0;
        for (Comment c : comments) if (t.id.equals(c.technicianId) && average(c.stars) >= 4) n++;
        return n;
    }

    Map<String, Object> techInfo(User t) {
        List<Map<String, Object>> ab = new ArrayList<>();
        for (Ability a : t.ability) ab.add(abilityView(t, a));
        return map("id", t.id, "userName", t.userName, "nickName", t.nickName,
                "comment", String.valueOf(t.served + paidOrders(0, t.id)), "commentSize", String.valueOf(goodComments(t)),
                "nickTime", t.pursueDate, "pursueDate", t.pursueDate, "leisure", leisure(t), "appuserLabel", t.appuserLabel,
                "photo", url(t.photo), "sex", t.sex, "shopId", String.valueOf(t.shopId), "ability", ab, "opus", works(t.opus));
    }

    Object techDetail(User t) {
        return map("id", t.id, "photo", url(t.photo), "userName", t.userName, "nickName", t.nickName,
                "pursueDate", t.pursueDate, "comment", String.valueOf(t.served + paidOrders(0, t.id)),
                "appuserLabel", t.appuserLabel, "remarks", t.remarks, "opus", works(t.opus));
    }

    Object usersByShop(Req r) {
        Shop s = shop(r.p("shopId"));
        int size = toInt(r.p("pageSize"), "pageSize"), no = toInt(r.p("pageNo"), "pageNo");
        if (size < 1 || no < 1) throw new Fail(400, "分页参数不正确");
        List<User> all = techsOf(s.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) list.add(techInfo(all.get(i)));
        return map("list", list, "count", all.size(), "pageNo", no, "pageSize", size);
    }

    Object recommend(Req r) {
        Shop s = shop(r.p("shopId"));
        String abilityId = r.p("abilityId"), current = r.p("technicianId");
        Ability base = null;
        User owner = null;
        if (!abilityId.isEmpty()) { Object[] x = ability(abilityId); owner = (User) x[0]; base = (Ability) x[1]; }
        List<Map<String, Object>> out = new ArrayList<>();
        for (User t : techsOf(s.id)) {
            if (t.id.equals(current) || t == owner) continue;
            Ability a = base == null ? null : sameService(t, base.content);
            if (base != null && a == null) continue;
            out.add(map("userId", t.id, "photo", url(t.photo), "sex", t.sex, "userName", t.userName, "nickname", t.nickName,
                    "price", a == null ? null : money(a.price), "classifyId", a == null ? null : a.abilityId));
        }
        return out;
    }

    Object techComments(User t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : comments) {
            if (!t.id.equals(c.technicianId)) continue;
            out.add(0, map("averageStar", String.format(Locale.ROOT, "%.1f", average(c.stars)), "userPhoto", url(c.userPhoto),
                    "userName", c.userName, "orderName", c.orderName, "createDate", c.createDate, "comment", c.comment,
                    "commentImg1", c.imgs.size() > 0 ? url(c.imgs.get(0)) : "", "commentImg2", c.imgs.size() > 1 ? url(c.imgs.get(1)) : "",
                    "commentImg3", c.imgs.size() > 2 ? url(c.imgs.get(2)) : "", "remarks", c.remarks, "label", c.label));
        }
        return out;
    }

    Object schedule(Req r) {
        User t = tech(r.p("technicianId"));
        long day = parseTime(r.p("orderTime"), "yyyy-MM-dd");
        List<Order> on = new ArrayList<>();
        for (Order o : orders)
            if (live(o) && t.id.equals(o.technicianId) && fmt(o.ordertime, "yyyy-MM-dd").equals(fmt(day, "yyyy-MM-dd"))) on.add(o);
        on.sort(Comparator.comparingLong(o -> o.ordertime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : on)
            // the app reads these on its 12-hour clock ("h:mm", 1:00 to 8:59 being afternoon), as it shows times
            out.add(map("seatServeStart", fmt(o.ordertime, "h:mm"), "seatServeStop", fmt(o.ordertime + o.minutes * 60000L, "h:mm")));
        return out;
    }

    // ---------------------------------------------------------------- follows

    LinkedHashSet<Integer> followsOf(User u) { return follows.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }

    Object follow(Req r) {
        User u = me(r, "userId");
        followsOf(u).add(shop(r.p("shopId")).id);
        return "关注成功";
    }

    Object unfollow(Req r) {
        User u = me(r, "userId");
        for (String id : r.p("shopId").split(",")) followsOf(u).remove(shop(id).id);
        return "已取消关注";
    }

    Object followedShops(Req r) {
        List<Integer> ids = new ArrayList<>(followsOf(me(r, "userId")));
        Collections.reverse(ids);   // latest first
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer id : ids) out.add(shopView(shops.get(id), lat(r), lng(r), abilitiesOf(shops.get(id), null)));
        return out;
    }

    // ---------------------------------------------------------------- orders

    Address address(User u, String id) {
        for (Address a : addresses) if (a.id.equals(id) && a.userId.equals(u.id)) return a;
        throw new Fail(404, "请选择预约地址");
    }

    /** Validates a prospective order and prices it: {ability price, home-visit fee, discount}. */
    Order draft(Req r, User u) {
        Object[] x = ability(r.p("abilityId"));
        User t = (User) x[0];
        Ability a = (Ability) x[1];
        Shop s = shop(r.p("shopId"));
        if (t.shopId != s.id) throw new Fail(400, "该技师不属于此店铺");
        int type = toInt(r.p("orderType"), "服务方式");
        if (!s.serve.contains(type)) throw new Fail(400, type == 1 ? "该店铺不提供上门服务" : "该店铺不提供到店服务");
        Order o = new Order();
        o.userId = u.id; o.shopId = s.id; o.technicianId = t.id; o.abilityId = a.abilityId; o.minutes = a.minutes;
        o.orderType = String.valueOf(type);
        o.orderPhone = u.phone;
        if (type == 1) {
            Address ad = address(u, r.p("addressId"));
            o.orderaddress = ad.address + ad.houseNumber;
            o.orderPhone = ad.phonenum;
            o.subsidy = Math.ceil(km(s.latitude, s.longitude, ad.latitude, ad.longitude)) * s.fuwuSby;
        }
        price(o, a.price);
        return o;
    }

    void price(Order o, double abilityPrice) {
        Shop s = shops.get(o.shopId);
        o.abilityPrice = abilityPrice;
        o.discount = s.over > 0 && abilityPrice + o.subsidy >= s.over ? s.off : 0;
    }

    Object orderDetails(Req r) {
        Order o = draft(r, me(r, "user_id"));
        return map("originalPrice", money(o.abilityPrice), "subsidy", money(o.subsidy), "discounted", money(o.discount), "price", money(o.pay()));
    }

    Object addOrder(Req r) {
        Order o = draft(r, me(r, "user_id"));
        o.ordertime = parseTime(r.p("orderTime"), "yyyy-MM-dd H:mm");
        if (o.ordertime <= now()) throw new Fail(400, "预约时间已过，请重新选择");
        if (busy(o.technicianId, o.ordertime, o.ordertime + o.minutes * 60000L, null)) throw new Fail(409, "该技师此时段已有预约");
        o.id = nextId();
        o.createTime = now();
        o.ordernumber = "MY" + fmt(o.createTime, "yyyyMMddHHmmss") + o.id;
        o.state = 1;
        o.deadline = o.createTime + WAIT_MS;
        orders.add(o);
        msg(o.userId, "订单已提交", "您预约的" + serviceName(o) + "已提交，等待商家接单");
        return o.id;
    }

    String serviceName(Order o) { return ((Ability) ability(o.abilityId)[1]).content; }

    Order order(Req r, String userParam) {
        User u = me(r, userParam);
        for (Order o : orders)
            if (o.id.equals(r.p("orderId"))) {
                if (!o.userId.equals(u.id)) throw new Fail(403, "无权操作此订单");
                return o;
            }
        throw new Fail(404, "订单不存在");
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        throw new Fail(404, "订单不存在");
    }

    Map<String, Object> orderView(Order o) {
        Shop s = shops.get(o.shopId);
        User t = users.get(o.technicianId);
        String service = serviceName(o);
        boolean counting = o.state == 1 || o.state == 2 || (o.state == 8 && "2".equals(o.isPay));
        return map("itemType", o.state, "id", o.id, "shopId", String.valueOf(s.id), "shopPhoto", url(s.shopPhoto),
                "shopName", s.shopName, "shopAddress", s.address, "orderaddress", o.orderaddress, "orderPhone", o.orderPhone,
                "ordernumber", o.ordernumber, "technicianId", t.id, "technicianName", t.userName, "abilityName", service,
                "name", service, "orderType", o.orderType, "createTime", o.createTime, "ordertime", o.ordertime,
                "seatStopDate", counting ? full(o.deadline) : "", "abilityPrice", money(o.abilityPrice),
                "visitSubsidy", "1".equals(o.orderType) ? money(o.subsidy) : "", "originalPrice", money(o.abilityPrice + o.subsidy),
                "activity", money(o.discount), "activityRemarks", o.discount > 0 ? s.activity : "", "allowance", "0",
                "money", money(o.pay()), "isPay", o.isPay, "negotiateList", o.negotiateList);
    }

    Object queryAllOrder(Req r) {
        User u = me(r, "user_id");
        int no = toInt(r.p("pageNo"), "pageNo"), size = toInt(r.p("pageSize"), "pageSize"), tState = toInt(r.p("tState"), "tState");
        if (no < 1 || size < 1 || tState < 0 || tState > 4) throw new Fail(400, "参数不正确");
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id)) continue;
            if (tState == 0 || (tState == 1 && "0".equals(o.orderType)) || (tState == 2 && "1".equals(o.orderType))
                    || (tState == 3 && o.state == 3) || (tState == 4 && o.state >= 4)) mine.add(o);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(mine.size(), no * size); i++) list.add(orderView(mine.get(i)));
        return map("count", mine.size(), "pageSize", size, "pageNo", no, "list", list);
    }

    Object cleanOrder(Req r) {
        Order o = order(r, "user_id");
        if (o.state < 1 || o.state > 3) throw new Fail(409, "订单当前状态不可取消");
        o.state = 0;
        o.negotiateList.clear();
        msg(o.userId, "订单已取消", "您已取消" + serviceName(o) + "订单");
        return "订单已取消";
    }

    Order unpaid(Req r) {
        Order o = order(r, "userId");
        if (o.state != 3) throw new Fail(409, "订单不是待支付状态");
        return o;
    }

    static String digest(String alg, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    Object prepay(Req r) {
        Order o = unpaid(r);
        // The appid and partnerid are fixed strings here, whereas WeChat Pay issues each app and
        // merchant its own. The prepayid is also built from the order number rather than coming
        // back from WeChat's unified-order call.
        Map<String, Object> p = map("appid", "wx_miya_standin", "noncestr", Long.toHexString(random.nextLong()),
                "partnerid", "1900000109", "prepayid", "wx" + o.ordernumber, "timestamp", String.valueOf(now() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("package=Sign=WXPay");
        // The sign is an uppercase hex MD5 of the sorted fields, with package added last and no
        // merchant key. WeChat Pay's MD5 signing instead sorts package in with the other fields
        // and appends the merchant's API key before hashing.
        p.put("sign", digest("MD5", s.toString()));
        return p;
    }

    Object alipay(Req r) {
        Order o = unpaid(r);
        String biz = gson.toJson(map("out_trade_no", o.ordernumber, "total_amount", money(o.pay()), "subject", serviceName(o),
                "product_code", "QUICK_MSECURITY_PAY"));
        String info = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(full(now())) + "&version=1.0";
        // The sign_type RSA2 means a SHA256withRSA signature made with the app's private key in
        // Alipay. Here the sign is only the Base64 of a hex SHA-256 digest, with no key involved,
        // and app_id is a fixed string.
        return info + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", info).getBytes(StandardCharsets.UTF_8)));
    }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    Entry entry(String type, double sum, String way, String service, String techName) {
        Entry e = new Entry();
        e.type = type; e.sum = sum; e.way = way; e.servicename = service; e.ordername = service; e.technicianname = techName;
        e.time = full(now());
        return e;
    }

    Object refundRequest(Req r) {
        Order o = order(r, "user_id");
        if (o.state != 4 && o.state != 5) throw new Fail(409, "该订单不可申请退款");
        o.state = 8;
        o.isPay = "2";
        o.deadline = now() + WAIT_MS;
        msg(o.userId, "退款申请已提交", serviceName(o) + "订单退款审核中，退款金额¥" + money(o.pay()));
        return "退款申请已提交";
    }

    Object confirmOrder(Req r) {
        Order o = order(r, "user_id");
        if (o.state != 2) throw new Fail(409, "订单不在协商状态");
        Map<String, Object> pick = null;
        for (Map<String, Object> n : o.negotiateList) if (n.get("id").equals(r.p("technicianId"))) pick = n;
        if (pick == null) throw new Fail(400, "该技师不在协商列表中");
        User t = tech((String) pick.get("id"));
        Ability a = sameService(t, serviceName(o));
        if (a == null) throw new Fail(409, "该技师不提供此服务");
        long time = parseTime((String) pick.get("orderTime"), "yyyy-MM-dd HH:mm");
        if (busy(t.id, time, time + a.minutes * 60000L, o)) throw new Fail(409, "该技师此时段已有预约");
        o.technicianId = t.id; o.abilityId = a.abilityId; o.minutes = a.minutes; o.ordertime = time;
        price(o, a.price);
        o.negotiateList.clear();
        o.state = 3;
        msg(o.userId, "已确认技师", "您已确认由" + t.userName + "提供服务，请尽快支付");
        return "确认成功";
    }

    Object addComment(Req r) {
        Order o = order(r, "user_id");
        if (o.state != 4 && o.state != 5) throw new Fail(409, "该订单不可评价");
        String[] stars = r.p("star").split(",");
        if (stars.length != 4) throw new Fail(400, "请完成评分");
        for (String s : stars) if (!s.trim().matches("[1-5]")) throw new Fail(400, "评分不正确");
        if (r.p("comment").length() > 100) throw new Fail(400, "评价内容不能超过100字");
        List<Part> photos = parts(r, "photoList");
        if (photos.size() > 3) throw new Fail(400, "最多上传3张图片");
        User u = users.get(o.userId);
        Comment c = new Comment();
        c.technicianId = o.technicianId;
        c.userName = u.userName.isEmpty() ? "匿名用户" : u.userName;
        c.userPhoto = u.photo;
        c.orderName = serviceName(o);
        c.stars = r.p("star");
        c.comment = r.p("comment");
        c.label = r.p("label");   // the chosen comment labels, "a,b"
        c.createDate = full(now());
        List<String> urls = new ArrayList<>();
        for (Part p : photos) { String f = "upload/" + save(p); c.imgs.add(f); urls.add(url(f)); }
        comments.add(c);
        o.state = 6;
        msg(o.userId, "评价成功", "感谢您对" + c.orderName + "的评价");
        return urls;
    }

    Object messages(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Msg m : msgs) if (m.userId.equals(u.id)) out.add(0, map("title", m.title, "remarks", m.remarks, "createDate", m.createDate));
        return out;
    }

    /** Deadlines that have passed: unanswered orders and proposals lapse, unpaid ones lapse at their time, refunds are granted. */
    void sweep() {
        long now = now();
        for (Order o : orders) {
            if (o.state == 1 && now > o.deadline) { o.state = -1; msg(o.userId, "订单已失效", "商家未接单，" + serviceName(o) + "订单已超时"); }
            else if (o.state == 2 && now > o.deadline) { o.state = -2; o.negotiateList.clear(); msg(o.userId, "订单已失效", "协商已超时，" + serviceName(o) + "订单已失效"); }
            else if (o.state == 3 && now > o.ordertime) { o.state = -3; msg(o.userId, "订单已失效", serviceName(o) + "订单未支付，已失效"); }
            else if (o.state == 8 && "2".equals(o.isPay) && now > o.deadline) refund(o, true);
        }
    }

    // outside parts: the merchant, the payment notice and the refund review

    void acceptOrder(String orderId) {
        Order o = order(orderId);
        if (o.state != 1) throw new Fail(409, "订单不在待接单状态");
        o.state = 3;
        msg(o.userId, "商家已接单", serviceName(o) + "订单商家已接单，请尽快支付");
    }

    void propose(String orderId, String orderTime, String... techIds) {
        Order o = order(orderId);
        if (o.state != 1) throw new Fail(409, "订单不在待接单状态");
        long time = orderTime == null ? o.ordertime : parseTime(orderTime, "yyyy-MM-dd HH:mm");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : techIds) {
            User t = tech(id);
            Ability a = sameService(t, serviceName(o));
            if (t.shopId != o.shopId || a == null) throw new Fail(400, t.userName + "不提供此服务");
            list.add(map("id", t.id, "name", t.userName, "photo", url(t.photo), "orderTime", fmt(time, "yyyy-MM-dd HH:mm")));
        }
        if (list.isEmpty()) throw new Fail(400, "请选择技师");
        o.negotiateList = list;
        o.state = 2;
        o.deadline = now() + WAIT_MS;
        msg(o.userId, "商家推荐了其他技师", serviceName(o) + "订单请在30分钟内确认技师");
    }

    void markPaid(String orderId) {
        Order o = order(orderId);
        if (o.state != 3) throw new Fail(409, "订单不是待支付状态");
        o.state = 4;
        User t = users.get(o.technicianId);
        o.commission = BigDecimal.valueOf(o.pay() * COMMISSION).setScale(2, RoundingMode.HALF_UP).doubleValue();
        t.ledger.add(entry("2", o.commission, "订单提成", serviceName(o), t.userName));
        msg(o.userId, "支付成功", serviceName(o) + "订单已支付¥" + money(o.pay()));
    }

    void refund(Order o, boolean approve) {
        if (o.state != 8 || !"2".equals(o.isPay)) throw new Fail(409, "订单不在退款审核中");
        o.isPay = approve ? "3" : "4";
        if (approve) {
            User t = users.get(o.technicianId);
            t.ledger.add(entry("1", o.commission, "退款扣回", serviceName(o), t.userName));
        }
        msg(o.userId, approve ? "退款成功" : "退款失败", serviceName(o) + (approve ? "订单已退款¥" + money(o.pay()) : "订单退款申请未通过"));
    }

    // ---------------------------------------------------------------- addresses and profile

    Object addressList(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : addresses)
            if (a.userId.equals(u.id))
                out.add(0, map("id", a.id, "userName", a.userName, "phonenum", a.phonenum, "address", a.address,
                        "houseNumber", a.houseNumber, "latitude", String.valueOf(a.latitude), "longitude", String.valueOf(a.longitude)));
        return out;
    }

    Object addAddress(Req r) {
        User u = me(r, "userId");
        if (r.p("address").isEmpty() || r.p("userName").isEmpty()) throw new Fail(400, "请填写完整地址信息");
        if (!r.p("phonenum").matches(PHONE)) throw new Fail(400, "手机号格式不正确");
        Address a = new Address();
        a.id = nextId(); a.userId = u.id; a.userName = r.p("userName"); a.phonenum = r.p("phonenum");
        a.address = r.p("address"); a.houseNumber = r.p("houseNumber");
        try { a.latitude = Double.parseDouble(r.p("latitude")); a.longitude = Double.parseDouble(r.p("longitude")); }
        catch (NumberFormatException e) { throw new Fail(400, "地址位置不正确"); }
        addresses.add(a);
        return a.id;
    }

    Object deleteAddress(Req r) {
        User u = me(r, "userId");
        addresses.remove(address(u, r.p("id")));
        return "删除成功";
    }

    Object updateInfoTwo(Req r) {
        User u = me(r, "user_id");
        if (r.p("userName").isEmpty()) throw new Fail(400, "昵称不能为空");
        if (!r.p("sex").matches("[12]")) throw new Fail(400, "请选择性别");
        for (String l : r.p("appuserLabel").split(","))
            if (!l.isEmpty() && !seed.userLabels.contains(l)) throw new Fail(400, "标签不存在：" + l);
        u.userName = r.p("userName"); u.sex = r.p("sex"); u.remarks = r.p("remarks"); u.appuserLabel = r.p("appuserLabel");
        return "保存成功";
    }

    Object updateAvatar(Req r) {
        User u = me(r, "user_id");
        List<Part> p = parts(r, "userPhoto");
        if (p.isEmpty()) throw new Fail(400, "请选择头像");
        u.photo = "upload/" + save(p.get(0));
        return userInfo(u);
    }

    Object addWorks(Req r) {
        User u = me(r, "user_id");
        if (!"2".equals(u.userType)) throw new Fail(403, "仅技师可上传作品");
        List<Part> p = parts(r, "photoList");
        if (p.isEmpty()) throw new Fail(400, "请选择图片");
        if (u.opus.size() + p.size() > MAX_WORKS) throw new Fail(400, "作品最多" + MAX_WORKS + "张");
        List<Work> added = new ArrayList<>();
        for (Part x : p) { Work w = new Work(); w.id = nextId(); w.photoUrl = save(x); added.add(w); }
        u.opus.addAll(added);
        return works(added);
    }

    Object deleteWork(Req r) {
        User u = me(r, null);
        for (Work w : u.opus) if (w.id.equals(r.p("workId"))) { u.opus.remove(w); return "删除成功"; }
        throw new Fail(404, "作品不存在");
    }

    /** Name and 18-digit ID number: the national checksum (GB 11643) and a real birth date. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return false;
        try { return parseTime(id.substring(6, 14), "yyyyMMdd") < now(); } catch (Fail e) { return false; }
    }

    Object authenticate(Req r) {
        User u = me(r, null);
        if (r.p("name").isEmpty() || r.p("identity").isEmpty()) return map("isok", 0, "code", 11);
        boolean ok = validId(r.p("identity"));
        if (ok) u.auth = "1";
        return map("isok", 1, "code", ok ? 1 : 2);
    }

    static final String[] JOIN_TEXT = {"shopName", "address", "shopPhone", "userName", "shopType", "openDate", "closeDate"};
    static final String[] JOIN_IMAGES = {"shopBgPhoto", "shopPhoto", "stopLicence", "frontIdCard", "versoIdCard", "shopFacePhoto"};

    Object enterState(User u) {
        Map<String, String> app = joins.get(u.id);
        if (app == null) return map("userId", u.id, "isDispose", "0");
        return app;
    }

    Object applyEnter(Req r) {
        JsonObject body;
        try { body = gson.fromJson(r.body, JsonObject.class); } catch (RuntimeException e) { body = null; }
        if (body == null) throw new Fail(400, "申请内容不正确");
        String uid = str(body, "userId");
        if (!uid.isEmpty()) r.q.put("userId", uid);
        User u = me(r, "userId");
        Map<String, String> old = joins.get(u.id);
        if (old != null && "1".equals(old.get("isDispose"))) throw new Fail(409, "入驻申请审核中");
        if (old != null && "2".equals(old.get("isDispose"))) throw new Fail(409, "已入驻成功");
        Map<String, String> app = new LinkedHashMap<>();
        app.put("userId", u.id);
        for (String k : JOIN_TEXT) {
            if (str(body, k).isEmpty()) throw new Fail(400, "请填写完整信息");
            app.put(k, str(body, k));
        }
        if (!Arrays.asList("到店服务", "上门服务", "到店/上门服务").contains(app.get("shopType"))) throw new Fail(400, "服务方式不正确");
        for (String k : new String[]{"openDate", "closeDate"})   // "H:mm" as sent, no stray spaces
            if (!body.get(k).getAsString().matches("([01]?\\d|2[0-3]):[0-5]\\d")) throw new Fail(400, "营业时间不正确");
        for (String k : JOIN_IMAGES) {
            String b64 = str(body, k);
            if (b64.contains(",")) b64 = b64.substring(b64.indexOf(',') + 1);
            byte[] bytes;
            try { bytes = Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException e) { bytes = new byte[0]; }
            if (bytes.length == 0 && "shopFacePhoto".equals(k)) continue;   // the older form has no 门头 slot
            if (bytes.length == 0) throw new Fail(400, "请上传完整图片");
            Part p = new Part(); p.filename = k + ".jpg"; p.bytes = bytes;
            app.put(k, "upload/" + save(p));
        }
        app.put("isDispose", "1");
        joins.put(u.id, app);
        u.enterState = "1";
        return "提交成功";
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    void reviewJoin(String userId, boolean approve) {
        User u = users.get(userId);
        Map<String, String> app = joins.get(userId);
        if (u == null || app == null || !"1".equals(app.get("isDispose"))) throw new Fail(409, "没有待审核的入驻申请");
        app.put("isDispose", approve ? "2" : "3");
        u.enterState = approve ? "2" : "3";
        if (approve) {
            u.userType = "3";
            app.put("password", UUID.randomUUID().toString().replace("-", "").substring(0, 8));   // the merchant login's own first password
        }
    }

    // ---------------------------------------------------------------- wallet

    static double balance(User u) {
        double b = 0;
        for (Entry e : u.ledger) b += "2".equals(e.type) ? e.sum : -e.sum;
        return Math.round(b * 100) / 100.0;
    }

    Object transactions(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Entry e : u.ledger)
            out.add(0, map("servicename", e.servicename, "technicianname", e.technicianname, "time", e.time, "type", e.type, "sum", money(e.sum)));
        return out;
    }

    Object withdrawList(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Entry e : u.ledger)
            out.add(0, map("type", e.type, "way", e.way, "account", e.account, "ordername", e.ordername, "sum", money(e.sum),
                    "alipaynmae", e.alipaynmae, "time", e.time));
        return out;
    }

    Object dividend(User u) {
        Map<String, Double> per = new LinkedHashMap<>();
        double total = 0;
        for (Entry e : u.ledger) {
            double v = "订单提成".equals(e.way) ? e.sum : "退款扣回".equals(e.way) ? -e.sum : 0;
            if (v == 0) continue;
            total += v;
            per.merge(e.servicename, v, Double::sum);
        }
        List<Map<String, Object>> other = new ArrayList<>();
        for (Map.Entry<String, Double> e : per.entrySet()) other.add(map("name", e.getKey(), "dividend", money(e.getValue())));
        return map("myDividend", map("name", u.userName, "dividend", money(total)), "otherDividend", other);
    }

    Object password(User u) {
        if (u.password == null) throw new Fail(404, "未设置提现密码");
        return u.password;
    }

    Object setPassword(Req r) {
        User u = me(r, null);
        if (!r.p("password").matches("\\d{6}")) throw new Fail(400, "提现密码为6位数字");
        u.password = r.p("password");
        return "设置成功";
    }

    Object withdraw(Req r) {
        User u = me(r, null);
        if (u.password == null) throw new Fail(403, "请先设置提现密码");
        if (!u.password.equals(r.p("password"))) throw new Fail(403, "提现密码错误");
        double sum = Math.round(toDouble(r.p("sum")) * 100) / 100.0;
        if (sum <= 0) throw new Fail(400, "提现金额不正确");
        if (r.p("account").isEmpty() || r.p("alipayNmae").isEmpty()) throw new Fail(400, "请填写支付宝账号和姓名");
        if (sum > balance(u)) throw new Fail(409, "余额不足");
        Entry e = entry("1", sum, "支付宝", "", u.userName);
        e.ordername = "提现";
        e.account = r.p("account");
        e.alipaynmae = r.p("alipayNmae");
        u.ledger.add(e);
        return "提现申请已提交";
    }
}
