// Part of the stand-in for the shop backend (see ShopServer): the shop's state and its non-club endpoints.
package com.dorromex.dongdongshop.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The shop's state and its endpoints (account, catalogue, cart, checkout, orders, me page); club ones are in Club. */
final class Shop {
    interface Api { Object run(Req r); }

    /** A registered user and everything scoped to them. */
    static final class U {
        String id, mobile = "", password = "", nickname = "", avatar = "", sex = "0", isJpush = "0", openid = "";
        String userNo, vip = "0", inviter = "", regTime, lastDraw = "";
        boolean newcomerTaken;
        double balance, signTotal;
        int unread;
        final List<Map<String, Object>> cart = new ArrayList<>(), addresses = new ArrayList<>(), coupons = new ArrayList<>(),
                messages = new ArrayList<>(), scoreLog = new ArrayList<>(), banks = new ArrayList<>(),
                withdraws = new ArrayList<>(), bonuses = new ArrayList<>(), feedback = new ArrayList<>();
        final List<String> favs = new ArrayList<>(), browse = new ArrayList<>(), search = new ArrayList<>(), signDays = new ArrayList<>();
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Api> routes = new HashMap<>();
    final Map<String, String> cfg = new HashMap<>();
    final List<Map<String, Object>> cats, goods, banners, articles, help, couponTpl, brands, areas, banks, vipBenefits, prizes;
    final Map<String, Map<String, Object>> catById = new LinkedHashMap<>(), goodsById = new LinkedHashMap<>(), areaById = new LinkedHashMap<>();
    final List<U> users = new ArrayList<>();
    final Map<String, U> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>(), refunds = new ArrayList<>(), comments = new ArrayList<>();
    final Map<String, Object> seed;
    final Club club;
    int seq = 20000;

    Shop(InputStream seedJson) {
        seed = gson.fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
        M(seed.get("config")).forEach((k, v) -> cfg.put(k, String.valueOf(v)));
        cats = LM(seed.get("categories"));
        flatten(cats, "0", 0, catById);
        goods = LM(seed.get("goods"));
        goods.forEach(g -> goodsById.put(S(g, "id"), g));
        banners = LM(seed.get("banners"));
        articles = LM(seed.get("articles"));
        help = LM(seed.get("help"));
        couponTpl = LM(seed.get("coupons"));
        brands = LM(seed.get("brands"));
        areas = LM(seed.get("areas"));
        flatten(areas, "0", 0, areaById);
        banks = LM(seed.get("banks"));
        vipBenefits = LM(seed.get("vip_benefits"));
        prizes = LM(seed.get("prizes"));
        accountApis();
        catalogueApis();
        cartApis();
        orderApis();
        meApis();
        club = new Club(this);
        seedUsers();
        club.seed(LM(seed.get("clubs")));
    }

    // ---------------------------------------------------------------- plumbing

    String call(String lowerPath, Req r) {
        Api api = routes.get(lowerPath);
        Map<String, Object> env = new LinkedHashMap<>();
        synchronized (this) {
            try {
                if (api == null) throw Req.fail("接口不存在");
                Object data = api.run(r);
                env.put("code", 1);
                env.put("info", r.info);
                env.put("data", data);
            } catch (Req.Fail f) {
                env.put("code", 0);
                env.put("info", f.getMessage());
                env.put("data", null);
            }
        }
        return gson.toJson(env);
    }

    void on(String path, Api api) { routes.put(("/Apis/" + path).toLowerCase(), api); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> M(Object o) { return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> LM(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

    @SuppressWarnings("unchecked")
    static List<String> LS(Object o) { return o == null ? new ArrayList<>() : (List<String>) o; }

    static String S(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static double d(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static int i(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String money(double v) { return String.format("%.2f", Math.max(0, v) + 1e-9); }

    static double trunc2(double v) { return Math.floor(v * 100 + 1e-6) / 100; }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String today() { return day(0); }

    /** "yyyy-M-d" of today minus `ago` days, the form the sign-in calendar reads. */
    static String day(int ago) {
        LocalDate d = LocalDate.now().minusDays(ago);
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time kept in seconds. */
    static String text(String unixSeconds) {
        return java.time.Instant.ofEpochSecond((long) d(unixSeconds)).atZone(ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Copies of the rows with their `key` time as text. */
    static List<Map<String, Object>> texted(List<Map<String, Object>> rows, String key) {
        return rows.stream().map(x -> {
            Map<String, Object> row = new LinkedHashMap<>(x);
            row.put(key, text(S(x, key)));
            return row;
        }).collect(Collectors.toList());
    }

    static String dayOf(String unixSeconds) {
        LocalDate d = java.time.Instant.ofEpochSecond((long) d(unixSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    String nid() { return String.valueOf(++seq); }

    String img(String name) { return "https://shop.example/img/" + name + ".png"; }

    static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    private static void flatten(List<Map<String, Object>> nodes, String pid, int level, Map<String, Map<String, Object>> into) {
        for (Map<String, Object> n : nodes) {
            n.put("pid", pid);
            n.put("level", level);
            into.put(S(n, "id"), n);
            flatten(LM(n.get("child")), S(n, "id"), level + 1, into);
        }
    }

    U me(Req r) {
        U u = tokens.get(r.s("token"));
        if (u == null) throw Req.fail("请先登录");
        return u;
    }

    U userById(String id) { return find(users, u -> u.id.equals(id)); }

    U userByMobile(String mobile) { return find(users, u -> u.mobile.equals(mobile)); }

    static boolean validMobile(String m) { return m.matches("1\\d{10}"); }

    void message(U u, String type, String title, String content, String body) {
        String id = nid();
        u.messages.add(0, m("id", id, "title", title, "content", "1".equals(type) ? id : content, "add_time", String.valueOf(now()),
                "type", type, "push_user_id", u.id, "body", body));
        u.unread++;
    }

    void ledger(U u, String type, double amount, String memo) {
        u.balance += "in".equals(type) ? amount : -amount;
        u.scoreLog.add(0, m("amount", money(amount), "create_time", String.valueOf(now()), "memo", memo, "type", type, "withdraw_type", ""));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Pay parameters for an amount: WeChat PayReq fields (payment_type "1") or an Alipay order string ("2"). */
    Object payParams(String paymentType, String outTradeNo, double amount, String subject) {
        if ("1".equals(paymentType)) {
            // The prepayid is built here from "wx", the trade number and random hex. WeChat Pay
            // itself issues the prepayid from its unified-order call, so the app's pay SDK gets an
            // id that WeChat never issued.
            Map<String, Object> w = m("appid", cfg.get("wx_appid"), "partnerid", cfg.get("wx_partnerid"), "prepayid", "wx" + outTradeNo + hex(4),
                    "package", "Sign=WXPay", "noncestr", hex(16), "timestamp", (int) now());
            // The sign is the upper-cased MD5 of the map's toString. WeChat Pay's sign is an MD5
            // over the key=value pairs sorted by key, joined with "&" and followed by the merchant
            // API key, so this value would not pass WeChat's check.
            w.put("sign", md5(w.toString()).toUpperCase());
            return w;
        }
        if (!"2".equals(paymentType)) throw Req.fail("请选择支付方式");
        String biz = gson.toJson(m("out_trade_no", outTradeNo, "total_amount", money(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        String q = "app_id=" + cfg.get("alipay_appid") + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(text(String.valueOf(now()))) + "&version=1.0";
        // The query declares sign_type=RSA2, but the sign appended is a URL-encoded MD5 hex of the
        // query. Alipay expects an RSA-SHA256 signature made with the merchant's private key, so
        // the Alipay SDK would reject this order string.
        return q + "&sign=" + enc(md5(q));
    }

    static String enc(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** HTML pages the app opens in WebViews; null when the path is a JSON endpoint. */
    String page(String lowerPath, Req r) {
        if (lowerPath.equals("/apis/article/article")) {
            String id = r.s("article_id");
            Map<String, Object> a = find(articles, x -> S(x, "id").equals(id));
            if (a == null) a = find(help, x -> S(x, "id").equals(id));
            return a == null ? html("文章不存在", "") : html(S(a, "title"), S(a, "content"));
        }
        String itemId = null;
        if (lowerPath.equals("/apis/itemapi/getitemcontent")) itemId = r.s("item_id");
        if (lowerPath.startsWith("/apis/itemapi/detail/item_id/")) itemId = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (itemId == null) return null;
        Map<String, Object> g = goodsById.get(itemId);
        return g == null ? html("商品不存在", "") : html(S(g, "name"), S(g, "detail") + "<p>¥" + S(g, "mprice") + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- account

    Map<String, Object> userBean(U u, String token) {
        return m("id", u.id, "token", token, "nickname", u.nickname, "avatar", u.avatar, "head_pic", u.avatar, "mobile", u.mobile,
                "username", u.mobile, "email", "", "status", "1", "group_id", "1", "is_jpush", u.isJpush,
                "mobile_bind_status", u.mobile.isEmpty() ? "0" : "1", "wx_bind_status", u.openid.isEmpty() ? "0" : "1",
                "password_set_status", u.password.isEmpty() ? "0" : "1", "form_union_status", "0", "from_union_id", "",
                "type", 1, "reg_time", u.regTime, "last_login_time", String.valueOf(now()), "user_from", "app");
    }

    Map<String, Object> signIn(U u) {
        String token = hex(16);
        tokens.put(token, u);
        return userBean(u, token);
    }

    U newUser(String mobile, String password) {
        U u = new U();
        u.id = nid();
        u.mobile = mobile;
        u.password = password;
        u.nickname = mobile.length() == 11 ? "用户" + mobile.substring(7) : "用户" + u.id;
        u.avatar = img("avatar" + u.id);
        u.userNo = "K" + u.id;
        u.regTime = String.valueOf(now());
        users.add(u);
        message(u, "1", "欢迎加入", "", "欢迎来到开森时刻，祝您购物愉快！");
        return u;
    }

    /** Checks and uses up the SMS code last sent to `mobile` for `type`. */
    void checkCode(String mobile, String type, String code) {
        if (code.isEmpty()) throw Req.fail("请输入验证码");
        if (!code.equals(smsCodes.get(mobile + "|" + type))) throw Req.fail("验证码错误");
        smsCodes.remove(mobile + "|" + type);
    }

    void checkPasswords(Req r) {
        if (r.s("password").isEmpty()) throw Req.fail("请输入密码");
        if (!r.s("password").equals(r.s("repassword"))) throw Req.fail("两次输入的密码不一致");
    }

    private void accountApis() {
        on("PublicApi/checkUpgrade", r -> m("android_version", cfg.get("android_version"), "android_upgrade_url", cfg.get("android_upgrade_url"),
                "ios_version", cfg.get("ios_version"), "ios_upgrade_url", cfg.get("ios_upgrade_url")));
        on("PublicApi/getConfigList", r -> m("guide_img", cfg.get("guide_img")));
        on("PublicApi/smsCode", r -> {
            String mobile = r.need("mobile", "请输入手机号"), type = r.s("type");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            boolean known = userByMobile(mobile) != null;
            if ("1".equals(type) && known) throw Req.fail("该手机号已注册");
            if (("2".equals(type) || "4".equals(type) || "5".equals(type)) && !known) throw Req.fail("该手机号未注册");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            smsCodes.put(mobile + "|" + type, code);
            System.out.println("SMS " + mobile + " " + code);
            r.info = "验证码发送成功";
            return new ArrayList<>();
        });
        on("PublicApi/register", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            if (userByMobile(mobile) != null) throw Req.fail("该手机号已注册");
            checkPasswords(r);
            U inviter = null;
            if (!r.s("invite_code").isEmpty()) {
                inviter = find(users, x -> x.userNo.equalsIgnoreCase(r.s("invite_code")));
                if (inviter == null) throw Req.fail("邀请码不存在");
            }
            checkCode(mobile, "1", r.s("code"));
            U u = newUser(mobile, r.s("password"));
            if (inviter != null) u.inviter = inviter.id;
            r.info = "注册成功";
            return signIn(u);
        });
        on("PublicApi/login", r -> {
            String mobile = r.need("mobile", "请输入账号");
            String password = r.need("password", "请输入密码");
            U u = userByMobile(mobile);
            if (u == null) throw Req.fail("该账号未注册");
            if (u.password.isEmpty() || !u.password.equals(password)) throw Req.fail("账号或密码错误");
            r.info = "登录成功";
            return signIn(u);
        });
        on("PublicApi/mobileCode", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            U u = userByMobile(mobile);
            if (r.has("open_id")) {
                String openid = r.need("open_id", "微信授权失败");
                checkCode(mobile, "3", r.s("code"));
                U other = find(users, x -> x.openid.equals(openid));
                if (other != null && other != u) throw Req.fail("该微信已绑定其他账号");
                if (u == null) {
                    u = newUser(mobile, "");
                    if (!r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
                    if (!r.s("head_pic").isEmpty()) u.avatar = r.s("head_pic");
                }
                u.openid = openid;
                r.info = "绑定成功";
            } else {
                if (u == null) throw Req.fail("该手机号未注册");
                checkCode(mobile, "5", r.s("code"));
                r.info = "登录成功";
            }
            return signIn(u);
        });
        on("PublicApi/findpwdSave", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            U u = userByMobile(mobile);
            if (u == null) throw Req.fail("该手机号未注册");
            checkPasswords(r);
            checkCode(mobile, "2", r.s("code"));
            u.password = r.s("password");
            r.info = "密码修改成功";
            return new ArrayList<>();
        });
        on("PublicApi/thirdPartyLogin", r -> {
            String openid = r.need("openid", "微信授权失败");
            U u = find(users, x -> x.openid.equals(openid));
            if (r.has("nickname")) { // the full form signs straight in, creating the account on first use
                if (u == null) {
                    u = newUser("", "");
                    u.openid = openid;
                    u.nickname = r.s("nickname").isEmpty() ? u.nickname : r.s("nickname");
                    if (!r.s("head_pic").isEmpty()) u.avatar = r.s("head_pic");
                    u.sex = r.s("sex").isEmpty() ? "0" : r.s("sex");
                }
                r.info = "登录成功";
                return signIn(u);
            }
            return m("status", u == null ? 0 : 1, "userinfo", u == null ? null : signIn(u), "openid", openid);
        });
        on("PublicApi/getSearchHistory", r -> {
            U u = userById(r.s("user_id"));
            if (u == null) u = tokens.get(r.s("token"));
            return u == null ? new ArrayList<>() : new ArrayList<>(u.search);
        });
        on("Member/userInfo", r -> {
            U u = me(r);
            Map<String, Object> b = userBean(u, r.s("token"));
            b.put("sex", u.sex);
            b.put("url", u.avatar);
            return b;
        });
        on("Member/updateInfo", r -> {
            U u = me(r);
            if (r.has("nickname")) {
                String n = r.s("nickname");
                if (n.length() < 2 || n.length() > 16) throw Req.fail("请输入昵称,2-16个字符");
                u.nickname = n;
            }
            if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
            if (r.has("sex")) {
                if (!r.s("sex").matches("[012]")) throw Req.fail("性别错误");
                u.sex = r.s("sex");
            }
            r.info = "保存成功";
            return null;
        });
        on("Member/imagesUrl", r -> {
            me(r);
            String url = r.files.isEmpty() ? "" : r.files.values().iterator().next();
            if (url.isEmpty()) throw Req.fail("请选择图片");
            return m("url", url);
        });
        on("Member/updatePwdSave", r -> {
            U u = me(r);
            if (!u.mobile.equals(r.s("mobile"))) throw Req.fail("请输入绑定的手机号");
            checkPasswords(r);
            checkCode(u.mobile, "4", r.s("code"));
            u.password = r.s("password");
            r.info = "密码设置成功";
            return new ArrayList<>();
        });
        on("Member/mobileBind", r -> {
            U u = me(r);
            String mobile = r.need("mobile", "请输入手机号");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            if (userByMobile(mobile) != null) throw Req.fail("该手机号已被绑定");
            checkCode(mobile, "3", r.s("code"));
            u.mobile = mobile;
            r.info = "绑定成功";
            return new ArrayList<>();
        });
        on("Member/setBoundMobile", r -> {
            U u = me(r);
            String mobile = r.need("mobile", "请输入手机号");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            if (!u.mobile.equals(r.s("oldmobile"))) throw Req.fail("原手机号不正确");
            if (userByMobile(mobile) != null) throw Req.fail("该手机号已被绑定");
            checkCode(mobile, "3", r.s("code"));
            u.mobile = mobile;
            r.info = "修改成功";
            return new ArrayList<>();
        });
        on("Member/setBoundWx", r -> {
            U u = me(r);
            String openid = r.need("openid", "微信授权失败");
            U other = find(users, x -> x.openid.equals(openid));
            if (other != null && other != u) throw Req.fail("该微信已绑定其他账号");
            u.openid = openid;
            r.info = "绑定成功";
            return new ArrayList<>();
        });
        on("Member/setUserPush", r -> {
            U u = me(r);
            if (!r.s("type").matches("[01]")) throw Req.fail("设置失败");
            u.isJpush = r.s("type");
            r.info = "设置成功";
            return null;
        });
        on("Member/feedBack", r -> {
            U u = me(r);
            String content = r.need("content", "请输入反馈内容");
            if (content.length() > 200) throw Req.fail("内容已超过200字");
            u.feedback.add(m("content", content, "create_time", String.valueOf(now())));
            r.info = "您的意见已反馈";
            return new ArrayList<>();
        });
    }

    // ---------------------------------------------------------------- catalogue

    String thumb(Map<String, Object> g) {
        List<String> imgs = LS(g.get("images"));
        return imgs.isEmpty() ? img("goods" + S(g, "id")) : imgs.get(0);
    }

    List<Map<String, Object>> skus(Map<String, Object> g) { return LM(g.get("skus")); }

    Map<String, Object> sku(Map<String, Object> g, String code) { return find(skus(g), s -> S(s, "spc_code").equals(code)); }

    int stock(Map<String, Object> g, String code) {
        if (skus(g).isEmpty()) return i(S(g, "stock"));
        if (code == null) return skus(g).stream().mapToInt(s -> i(S(s, "quantity"))).sum();
        Map<String, Object> s = sku(g, code);
        return s == null ? 0 : i(S(s, "quantity"));
    }

    void takeStock(Map<String, Object> g, String code, int n) {
        Map<String, Object> s = sku(g, code);
        if (s != null) s.put("quantity", String.valueOf(i(S(s, "quantity")) - n));
        else g.put("stock", String.valueOf(i(S(g, "stock")) - n));
        g.put("sales_num", String.valueOf(i(S(g, "sales_num")) + n));
    }

    double price(Map<String, Object> g, String code) {
        Map<String, Object> s = sku(g, code);
        return d(s == null ? S(g, "mprice") : S(s, "price"));
    }

    /** The goods item, with `code` checked against its specs (every spec group chosen). */
    Map<String, Object> item(String id, String code) {
        Map<String, Object> g = goodsById.get(id);
        if (g == null) throw Req.fail("商品不存在");
        if (!skus(g).isEmpty() && sku(g, code) == null) throw Req.fail("请选择商品规格");
        return g;
    }

    /** "颜色:白色 尺码:M" for a spec code "c1-s2". */
    String specLabel(Map<String, Object> g, String code) {
        List<String> parts = new ArrayList<>();
        for (String c : code.split("-")) {
            for (Map<String, Object> group : LM(g.get("specs"))) {
                Map<String, Object> o = find(LM(group.get("list")), x -> S(x, "code").equals(c));
                if (o != null) parts.add(S(group, "type") + ":" + S(o, "option"));
            }
        }
        return String.join(" ", parts);
    }

    Map<String, Object> goodsRow(Map<String, Object> g) {
        return m("id", S(g, "id"), "name", S(g, "name"), "price", S(g, "price"), "mprice", S(g, "mprice"), "thumb", thumb(g),
                "is_hot", S(g, "is_hot"), "is_new", S(g, "is_new"), "item_head_price", S(g, "mprice"));
    }

    boolean inCat(Map<String, Object> g, String catId) {
        for (Map<String, Object> c = catById.get(S(g, "cat_id")); c != null; c = catById.get(S(c, "pid")))
            if (S(c, "id").equals(catId)) return true;
        return false;
    }

    String topCat(Map<String, Object> g) {
        Map<String, Object> c = catById.get(S(g, "cat_id"));
        while (c != null && !"0".equals(S(c, "pid"))) c = catById.get(S(c, "pid"));
        return c == null ? "" : S(c, "id");
    }

    List<Map<String, Object>> rows(List<Map<String, Object>> gs) { return gs.stream().map(this::goodsRow).collect(Collectors.toList()); }

    Map<String, Object> commentRow(Map<String, Object> c) {
        U u = userById(S(c, "uid"));
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.put("Member", m("avatar", u == null ? "" : u.avatar, "nickname", u == null ? "" : u.nickname));
        row.put("nickname", u == null ? "" : u.nickname);
        return row;
    }

    List<Map<String, Object>> commentsOf(String itemId) {
        return comments.stream().filter(c -> S(c, "item_id").equals(itemId)).map(this::commentRow).collect(Collectors.toList());
    }

    Map<String, Object> ad(Map<String, Object> a) {
        return m("id", S(a, "id"), "image", S(a, "image"), "link", S(a, "link"), "title", S(a, "title"), "item_id", S(a, "item_id"), "type", S(a, "type"));
    }

    Map<String, Object> catRow(Map<String, Object> c) {
        List<Map<String, Object>> child = LM(c.get("child")).stream()
                .map(x -> m("id", S(x, "id"), "name", S(x, "name"), "icon", S(x, "icon"), "isSelected", false)).collect(Collectors.toList());
        return m("id", S(c, "id"), "name", S(c, "name"), "pid", S(c, "pid"), "icon", S(c, "icon"), "isSelected", false, "child", child);
    }

    private void catalogueApis() {
        on("ItemApi/getItemTopCategory", r -> cats.stream().map(c -> m("id", S(c, "id"), "name", S(c, "name"), "icon", S(c, "icon"))).collect(Collectors.toList()));
        on("ItemApi/getItemAllCategory", r -> {
            Map<String, Object> c = catById.get(r.s("cat_id"));
            if (c == null) throw Req.fail("分类不存在");
            Map<String, Object> a = M(c.get("ad"));
            return m("ad", a.isEmpty() ? m("id", "", "image", "", "item_id", "", "link", "", "title", "", "type", "") : ad(a),
                    "cat_list", LM(c.get("child")).stream().map(this::catRow).collect(Collectors.toList()));
        });
        on("ItemApi/getItemList", r -> {
            String cat = r.s("cat_id"), kw = r.s("keyword");
            U u = tokens.get(r.s("token"));
            if (u == null) u = userById(r.s("user_id"));
            if (u != null && !kw.isEmpty() && "1".equals(r.s("p").isEmpty() ? "1" : r.s("p"))) {
                u.search.remove(kw);
                u.search.add(0, kw);
            }
            return r.page(rows(goods.stream().filter(g -> !"1".equals(S(g, "is_vip")))
                    .filter(g -> cat.isEmpty() || inCat(g, cat)).filter(g -> kw.isEmpty() || S(g, "name").contains(kw))
                    .collect(Collectors.toList())));
        });
        on("ItemApi/index_recommend", r -> m(
                "ad", banners.stream().filter(b -> "top".equals(S(b, "position"))).map(this::ad).collect(Collectors.toList()),
                "ad_one", banners.stream().filter(b -> "one".equals(S(b, "position"))).map(this::ad).collect(Collectors.toList()),
                "category", cats.stream().map(c -> m("id", S(c, "id"), "name", S(c, "name"), "icon", S(c, "icon"))).collect(Collectors.toList()),
                "goods", r.page(rows(goods.stream().filter(g -> "1".equals(S(g, "recommend"))).collect(Collectors.toList())))));
        on("ItemApi/index_goods", r -> rows(goods.stream().filter(g -> "1".equals(S(g, "is_hot"))).collect(Collectors.toList())));
        on("ItemApi/recommend_club_items", r -> rows(goods.stream().filter(g -> "1".equals(S(g, "recommend"))).limit(6).collect(Collectors.toList())));
        on("ItemApi/brand_list", r -> brands.stream().map(b -> m("id", S(b, "id"), "pic", S(b, "pic"), "name", S(b, "name"))).collect(Collectors.toList()));
        on("ItemApi/brand_item_list", r -> rows(goods.stream().filter(g -> S(g, "brand_id").equals(r.s("brand_id"))).collect(Collectors.toList())));
        on("ItemApi/getVip", r -> vipBenefits);
        on("ItemApi/comment_list", r -> {
            if (!goodsById.containsKey(r.s("item_id"))) throw Req.fail("商品不存在");
            return r.page(commentsOf(r.s("item_id")));
        });
        on("ItemApi/getItemInfo", r -> {
            Map<String, Object> g = goodsById.get(r.s("item_id"));
            if (g == null) throw Req.fail("商品不存在");
            U u = tokens.get(r.s("token"));
            if (u != null) {
                u.browse.remove(S(g, "id"));
                u.browse.add(0, S(g, "id"));
            }
            List<Map<String, Object>> cs = commentsOf(S(g, "id"));
            List<Map<String, Object>> specs = LM(g.get("specs")).stream().map(s -> m("type", S(s, "type"),
                    "list", LM(s.get("list")).stream().map(o -> m("code", S(o, "code"), "option", S(o, "option"),
                            "item_pic", S(o, "item_pic"), "isSelect", false)).collect(Collectors.toList()))).collect(Collectors.toList());
            List<Map<String, Object>> spc = skus(g).stream().map(s -> m("spc_code", S(s, "spc_code"), "price", S(s, "price"),
                    "head_price", S(s, "price"), "quantity", S(s, "quantity"))).collect(Collectors.toList());
            List<Map<String, Object>> images = LS(g.get("images")).stream().map(p -> m("path", p)).collect(Collectors.toList());
            return m("id", S(g, "id"), "name", S(g, "name"), "price", S(g, "price"), "mprice", S(g, "mprice"), "thumb", thumb(g),
                    "stock", stock(g, null), "cid_1", topCat(g), "is_fav", u != null && u.favs.contains(S(g, "id")) ? "1" : "0",
                    "is_vip", S(g, "is_vip").isEmpty() ? "0" : S(g, "is_vip"), "images", images, "item_spse", specs, "spc_data", spc,
                    "comment", cs.subList(0, Math.min(2, cs.size())), "comment_total", cs.size(),
                    "expire_time", S(g, "expire_time").isEmpty() ? "0" : S(g, "expire_time"), "sales_num", S(g, "sales_num"),
                    "buynum", S(g, "sales_num"), "club_people", "2", "item_head_price", S(g, "mprice"), "intro", S(g, "detail"), "item_club_num", "0");
        });
        on("ItemApi/club_order_list", r -> orders.stream()
                .filter(o -> "1".equals(S(o, "o_type")) && S(o, "group").isEmpty() && !"0".equals(S(o, "o_status")) && !S(o, "o_status").startsWith("-"))
                .filter(o -> LM(o.get("items")).stream().anyMatch(it -> S(it, "item_id").equals(r.s("item_id"))))
                .map(o -> {
                    U u = userById(S(o, "uid"));
                    return m("id", S(o, "id"), "item_id", r.s("item_id"), "avatar", u.avatar, "nickname", u.nickname, "club_people", groupOf(o).size());
                }).collect(Collectors.toList()));
        on("ItemApi/club_order_alert", r -> {
            Map<String, Object> o = find(orders, x -> S(x, "id").equals(r.s("order_id")));
            if (o == null) throw Req.fail("订单不存在");
            List<Map<String, Object>> group = groupOf(o);
            return m("count", String.valueOf(group.size()), "child_uids", group.stream().map(x -> {
                U u = userById(S(x, "uid"));
                return m("avatar", u.avatar, "nickname", u.nickname, "type", x == o ? 1 : 0);
            }).collect(Collectors.toList()));
        });
        on("Area/getArea", r -> {
            String pid = r.s("pid").isEmpty() ? (r.s("id").isEmpty() ? "0" : r.s("id")) : r.s("pid");
            List<Map<String, Object>> level = "0".equals(pid) ? areas : LM(M(areaById.get(pid)).get("child"));
            return level.stream().map(a -> m("id", S(a, "id"), "title", S(a, "title"), "type", a.get("level"))).collect(Collectors.toList());
        });
        on("Article/article_list", r -> articles.stream().filter(a -> !"1".equals(S(a, "page_only")))
                .map(a -> m("id", S(a, "id"), "title", S(a, "title"), "images", S(a, "images"), "content", S(a, "content"))).collect(Collectors.toList()));
        on("Article/help_article_list", r -> help.stream().map(a -> m("id", S(a, "id"), "title", S(a, "title"))).collect(Collectors.toList()));
        on("Fav/add", r -> {
            U u = me(r);
            if (!goodsById.containsKey(r.s("id"))) throw Req.fail("商品不存在");
            if (u.favs.contains(r.s("id"))) throw Req.fail("您已收藏过该商品");
            u.favs.add(0, r.s("id"));
            r.info = "收藏成功";
            return null;
        });
        on("Fav/remove", r -> {
            U u = me(r);
            if (!u.favs.remove(r.s("id"))) throw Req.fail("您未收藏该商品");
            r.info = "取消收藏成功";
            return null;
        });
        on("Member/fav", r -> me(r).favs.stream().map(goodsById::get).filter(Objects::nonNull).map(g -> {
            Map<String, Object> row = goodsRow(g);
            row.put("stock", String.valueOf(stock(g, null)));
            row.put("buynum", S(g, "sales_num"));
            row.put("cid_1", topCat(g));
            return row;
        }).collect(Collectors.toList()));
        on("Member/delFav", r -> {
            me(r).favs.clear();
            r.info = "已清空";
            return null;
        });
        on("Member/getBrowseList", r -> r.page(rows(me(r).browse.stream().map(goodsById::get).filter(Objects::nonNull).collect(Collectors.toList()))));
        on("Member/removeBrowse", r -> {
            if (!me(r).browse.remove(r.s("id"))) throw Req.fail("足迹不存在");
            r.info = "已删除";
            return null;
        });
        on("Member/delBrowse", r -> {
            me(r).browse.clear();
            r.info = "已清空";
            return null;
        });
        on("Member/delSearchHistory", r -> {
            me(r).search.clear();
            r.info = "已删除";
            return null;
        });
    }

    // ---------------------------------------------------------------- cart

    Map<String, Object> cartRow(U u, String id) {
        Map<String, Object> row = find(u.cart, c -> S(c, "id").equals(id));
        if (row == null) throw Req.fail("购物车商品不存在");
        return row;
    }

    Map<String, Object> cartView(Map<String, Object> c) {
        Map<String, Object> g = goodsById.get(S(c, "item_id"));
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.put("name", S(g, "name"));
        row.put("price", money(price(g, S(c, "item_code"))));
        row.put("thumb", thumb(g));
        row.put("stock", String.valueOf(stock(g, skus(g).isEmpty() ? null : S(c, "item_code"))));
        return row;
    }

    Map<String, Object> cartTotals(U u) {
        double amount = 0;
        int qty = 0;
        for (Map<String, Object> c : u.cart) {
            if (!"1".equals(S(c, "status"))) continue;
            qty += i(S(c, "quantity"));
            amount += i(S(c, "quantity")) * price(goodsById.get(S(c, "item_id")), S(c, "item_code"));
        }
        return m("total_num", String.valueOf(u.cart.size()), "total_quantity", String.valueOf(qty), "total_amount", money(amount));
    }

    List<Map<String, Object>> cartRows(U u, String ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids.split(",")) if (!id.trim().isEmpty()) rows.add(cartRow(u, id.trim()));
        if (rows.isEmpty()) throw Req.fail("请选择要结算的商品");
        return rows;
    }

    private void cartApis() {
        on("Cart/add", r -> {
            U u = me(r);
            String code = r.s("spec_key");
            Map<String, Object> g = item(r.s("item_id"), code);
            if ("1".equals(S(g, "is_vip"))) throw Req.fail("该商品不能加入购物车");
            int q = i(r.s("quantity"));
            if (q < 1) throw Req.fail("请选择购买数量");
            Map<String, Object> row = find(u.cart, c -> S(c, "item_id").equals(S(g, "id")) && S(c, "item_code").equals(code));
            int have = row == null ? 0 : i(S(row, "quantity"));
            if (have + q > stock(g, skus(g).isEmpty() ? null : code)) throw Req.fail("库存不足");
            if (row == null) {
                row = m("id", nid(), "uid", u.id, "item_id", S(g, "id"), "item_code", code,
                        "spec", skus(g).isEmpty() ? "" : specLabel(g, code), "quantity", "0", "status", "1");
                u.cart.add(0, row);
            }
            row.put("quantity", String.valueOf(have + q));
            row.put("status", "1");
            r.info = "加入购物车成功";
            return null;
        });
        on("Cart/index", r -> {
            U u = me(r);
            boolean all = !u.cart.isEmpty() && u.cart.stream().allMatch(c -> "1".equals(S(c, "status")));
            return m("list", u.cart.stream().map(this::cartView).collect(Collectors.toList()), "all_status", all ? 1 : 0, "cart_count", cartTotals(u));
        });
        on("Cart/update", r -> {
            U u = me(r);
            Map<String, Object> row = find(u.cart, c -> S(c, "item_id").equals(r.s("item_id")) && S(c, "item_code").equals(r.s("item_code")));
            if (row == null) throw Req.fail("购物车商品不存在");
            int q = i(r.s("quantity"));
            Map<String, Object> g = goodsById.get(S(row, "item_id"));
            if (q < 1) throw Req.fail("商品数量不能在减少了");
            if (q > stock(g, skus(g).isEmpty() ? null : S(row, "item_code"))) throw Req.fail("库存不足");
            row.put("quantity", String.valueOf(q));
            return null;
        });
        on("Cart/update_status", r -> {
            U u = me(r);
            String status = "1".equals(r.s("status")) ? "1" : "0";
            if ("1".equals(r.s("type")) && r.s("cart_id").isEmpty()) u.cart.forEach(c -> c.put("status", status));
            else cartRow(u, r.s("cart_id")).put("status", status);
            return null;
        });
        on("Cart/remove", r -> {
            U u = me(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : r.need("cart_ids", "请选择要删除的商品").split(",")) if (!id.trim().isEmpty()) rows.add(cartRow(u, id.trim()));
            u.cart.removeAll(rows);
            r.info = "删除成功";
            return cartTotals(u);
        });
        on("Cart/cartbuyGoods", r -> {
            U u = me(r);
            List<Map<String, Object>> rows = cartRows(u, r.s("cart_id"));
            double sum = 0;
            int n = 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : rows) {
                Map<String, Object> v = cartView(c);
                sum += d(S(v, "price")) * i(S(c, "quantity"));
                n += i(S(c, "quantity"));
                items.add(m("id", S(v, "id"), "uid", u.id, "item_code", S(v, "item_code"), "name", S(v, "name"), "spec", S(v, "spec"),
                        "price", S(v, "price"), "thumb", S(v, "thumb"), "quantity", S(v, "quantity")));
            }
            Map<String, Object> addr = defaultAddress(u);
            String fee = money(delivery(sum));
            return m("delivery", m("price", fee, "totalAmount", money(sum + d(fee))), "items", items, "number", String.valueOf(n),
                    "price", money(sum), "price_sum", money(sum), "receiver", addr == null ? null : receiver(addr),
                    "is_coupon", usableCoupons(u, sum).isEmpty() ? "0" : "1", "user_score", money(u.balance),
                    "score_exchange_num", cfg.get("score_exchange_num"), "score_bili", cfg.get("score_bili"));
        });
        on("Cart/getDeliveryByArea1", r -> {
            U u = me(r);
            address(u, r.s("receiver_id"));
            double sum = 0;
            for (Map<String, Object> c : cartRows(u, r.s("cart_ids")))
                sum += i(S(c, "quantity")) * price(goodsById.get(S(c, "item_id")), S(c, "item_code"));
            return m("price", money(delivery(sum)), "totalAmount", money(sum + delivery(sum)));
        });
        on("Cart/cartPayOrder", r -> {
            U u = me(r);
            List<Map<String, Object>> rows = cartRows(u, r.s("cart_ids"));
            List<String[]> lines = new ArrayList<>();
            for (Map<String, Object> c : rows) lines.add(new String[]{S(c, "item_id"), S(c, "item_code"), S(c, "quantity")});
            Map<String, Object> o = placeOrder(u, lines, r.s("address_id"), r.s("coupon_id"), "1".equals(r.s("is_use_score")), false, "0", "");
            u.cart.removeAll(rows);
            return payFor(o, r);
        });
    }

    // ---------------------------------------------------------------- checkout & orders

    double delivery(double goodsTotal) {
        return goodsTotal >= d(cfg.get("free_shipping")) ? 0 : d(cfg.get("delivery_fee"));
    }

    Map<String, Object> defaultAddress(U u) {
        Map<String, Object> a = find(u.addresses, x -> "1".equals(S(x, "is_default")));
        return a != null ? a : u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    Map<String, Object> address(U u, String id) {
        Map<String, Object> a = find(u.addresses, x -> S(x, "id").equals(id));
        if (a == null) throw Req.fail(id.isEmpty() ? "请添加收货地址" : "收货地址不存在");
        return a;
    }

    static Map<String, Object> receiver(Map<String, Object> a) {
        return m("id", S(a, "id"), "name", S(a, "name"), "mobile", S(a, "mobile"), "area", S(a, "area"), "address", S(a, "address"), "zipcode", S(a, "zipcode"));
    }

    List<Map<String, Object>> usableCoupons(U u, double total) {
        return u.coupons.stream().filter(c -> "0".equals(S(c, "status")) && d(S(c, "expire_time")) > now() && d(S(c, "norm")) <= total + 1e-9)
                .collect(Collectors.toList());
    }

    /**
     * Creates an order for `lines` (item id, spec code, quantity): takes stock, uses the coupon and the balance
     * ("points") the way the checkout screens count them (buy now, `upToGoods`, counts the balance up to the goods'
     * use_score, their sum), and marks it paid when nothing is left to pay.
     */
    Map<String, Object> placeOrder(U u, List<String[]> lines, String addressId, String couponId, boolean useScore, boolean upToGoods, String oType, String groupOf) {
        Map<String, Object> addr = address(u, addressId);
        String orderId = nid();
        List<Map<String, Object>> items = new ArrayList<>();
        double sum = 0;
        for (String[] l : lines) {
            Map<String, Object> g = item(l[0], l[1]);
            int q = i(l[2]);
            if (q < 1) throw Req.fail("请选择购买数量");
            if (q > stock(g, skus(g).isEmpty() ? null : l[1])) throw Req.fail(S(g, "name") + " 库存不足");
            double p = price(g, l[1]);
            sum += p * q;
            items.add(m("id", nid(), "order_id", orderId, "item_id", S(g, "id"), "item_code", l[1], "name", S(g, "name"), "thumb", thumb(g),
                    "spec", skus(g).isEmpty() ? "" : specLabel(g, l[1]), "price", money(p), "quantity", String.valueOf(q), "number", String.valueOf(q),
                    "sub_total", money(p * q), "is_comment", "0", "is_refund", "0", "store_id", "1", "price_differences", "0.00"));
        }
        Map<String, Object> coupon = null;
        if (!couponId.isEmpty()) {
            double total = sum;
            coupon = find(usableCoupons(u, total), c -> S(c, "id").equals(couponId));
            if (coupon == null) throw Req.fail("优惠券不可用");
        }
        double fee = delivery(sum), cp = coupon == null ? 0 : d(S(coupon, "amount"));
        double pts = useScore ? trunc2((upToGoods ? Math.min(u.balance, sum) : u.balance) * d(cfg.get("score_bili")) / d(cfg.get("score_exchange_num"))) : 0;
        double pay;
        if (useScore && coupon != null) pay = Math.max(0, sum - pts - cp + fee);
        else if (useScore) pay = Math.max(0, sum - pts + fee);
        else if (coupon != null) pay = sum - cp > 0 ? sum - cp + fee : fee;
        else pay = sum + fee;
        pay = trunc2(pay + 1e-9);
        double withoutPts = coupon == null ? sum + fee : (sum - cp > 0 ? sum - cp + fee : fee);
        double ptsUsed = useScore ? Math.min(pts, Math.max(0, withoutPts - pay)) : 0;
        for (int k = 0; k < lines.size(); k++) takeStock(goodsById.get(lines.get(k)[0]), lines.get(k)[1], i(lines.get(k)[2]));
        String sn = "SN" + java.time.LocalDate.now().toString().replace("-", "") + orderId;
        if (coupon != null) {
            coupon.put("status", "1");
            coupon.put("use_time", String.valueOf(now()));
            coupon.put("order_sn", sn);
        }
        if (ptsUsed > 0) ledger(u, "out", ptsUsed, "订单" + sn + "余额抵扣");
        Map<String, Object> o = m("id", orderId, "order_sn", sn, "uid", u.id, "o_status", "0", "payment_status", "0", "o_type", oType,
                "club_status", "0", "group", groupOf, "price_differences", "0.00", "total_price", money(sum), "delivery_fee", money(fee),
                "coupon_amount", money(cp), "platform_coupon", coupon == null ? null : money(cp), "score_amount", money(ptsUsed),
                "total_amount", money(pay), "create_time", String.valueOf(now()), "payment_type", "", "receiver", new LinkedHashMap<>(addr),
                "coupon_id", coupon == null ? "" : S(coupon, "id"), "items", items, "delivery_name", "", "delivery_sn", "", "traces", new ArrayList<>(),
                "deleted", "0");
        orders.add(0, o);
        if (pay == 0) markPaid(o, "finance");
        return o;
    }

    void markPaid(Map<String, Object> o, String type) {
        o.put("o_status", "200");
        o.put("payment_status", "1");
        o.put("payment_type", type);
        o.put("payment_time", String.valueOf(now()));
    }

    /** Data answered for a new order: [] when already paid (zero amount), else the pay parameters. */
    Object payFor(Map<String, Object> o, Req r) {
        if ("1".equals(S(o, "payment_status"))) {
            r.info = "支付成功";
            return new ArrayList<>();
        }
        o.put("payment_type", "1".equals(r.s("payment_type")) ? "wxpay" : "alipay");
        return payParams(r.s("payment_type"), S(o, "order_sn"), d(S(o, "total_amount")), LM(o.get("items")).get(0).get("name").toString());
    }

    Map<String, Object> myOrder(U u, String id) {
        Map<String, Object> o = find(orders, x -> S(x, "id").equals(id) && S(x, "uid").equals(u.id) && "0".equals(S(x, "deleted")));
        if (o == null) throw Req.fail("订单不存在");
        return o;
    }

    List<Map<String, Object>> groupOf(Map<String, Object> leader) {
        List<Map<String, Object>> g = new ArrayList<>();
        g.add(leader);
        orders.stream().filter(x -> S(x, "group").equals(S(leader, "id")) && !"0".equals(S(x, "o_status"))).forEach(g::add);
        return g;
    }

    static final Map<String, String> ORDER_TYPES = Map.of("payment", "0", "unship", "200", "unreceive", "201", "uncomment", "202");

    Map<String, Object> orderCounts(U u) {
        List<Map<String, Object>> mine = orders.stream().filter(o -> S(o, "uid").equals(u.id) && "0".equals(S(o, "deleted"))).collect(Collectors.toList());
        Function<String, String> count = st -> String.valueOf(mine.stream().filter(o -> S(o, "o_status").equals(st)).count());
        return m("all_count", String.valueOf(mine.size()), "payment", count.apply("0"), "unship", count.apply("200"),
                "unreceive", count.apply("201"), "uncomment", count.apply("202"),
                "unsuccess", String.valueOf(refunds.stream().filter(x -> S(x, "uid").equals(u.id) && "0".equals(S(x, "refund_status"))).count()));
    }

    Map<String, Object> orderRow(Map<String, Object> o) {
        List<Map<String, Object>> items = LM(o.get("items"));
        String ids = items.stream().map(x -> S(x, "item_id")).distinct().collect(Collectors.joining(","));
        return m("id", S(o, "id"), "order_sn", S(o, "order_sn"), "total_amount", S(o, "total_amount"), "o_status", S(o, "o_status"),
                "payment_status", S(o, "payment_status"), "o_type", S(o, "o_type"), "club_status", S(o, "club_status"),
                "price_differences", S(o, "price_differences"), "total_package", items.stream().mapToInt(x -> i(S(x, "quantity"))).sum(),
                "item_id", S(items.get(0), "item_id"), "item_ids", ids, "uid", S(o, "uid"), "order_item", items);
    }

    Map<String, Object> orderDetail(Map<String, Object> o) {
        Map<String, Object> d = orderRow(o);
        Map<String, Object> a = M(o.get("receiver"));
        String area = S(a, "area");
        d.put("items", d.remove("order_item"));
        for (String k : new String[]{"total_price", "delivery_fee", "create_time", "score_amount", "platform_coupon", "coupon_amount", "payment_type", "payment_time"})
            d.put(k, o.get(k));
        d.put("club_discount", null);
        d.put("discount_amount", "0.00");
        d.put("ship", m("ship_area", area, "ship_address", S(a, "address"), "ship_uname", S(a, "name"), "ship_mobile", S(a, "mobile"),
                "ship_province", S(a, "province"), "ship_city", S(a, "city"), "ship_district", S(a, "district"), "ship_zipcode", S(a, "zipcode")));
        d.put("Ship", m("delivery_name", S(o, "delivery_name"), "delivery_sn", S(o, "delivery_sn"), "create_time", S(o, "ship_time")));
        d.put("payment", m("payment_status", S(o, "payment_status"), "payment_type", S(o, "payment_type"), "payment_amount", S(o, "total_amount"),
                "delivery_fee", S(o, "delivery_fee"), "coupon_amount", S(o, "coupon_amount"), "score_amount", S(o, "score_amount"),
                "order_id", S(o, "id"), "create_time", S(o, "create_time")));
        d.put("child_uids", groupOf(o).size() > 1 ? groupOf(o).stream().map(x -> m("avatar", userById(S(x, "uid")).avatar, "uid", S(x, "uid"), "type", x == o ? 1 : 0)).collect(Collectors.toList()) : new ArrayList<>());
        return d;
    }

    Map<String, Object> refundRow(Map<String, Object> x) {
        Map<String, Object> row = new LinkedHashMap<>(x);
        row.remove("images");
        return row;
    }

    private void orderApis() {
        on("OrderApi/buyGoods", r -> {
            U u = me(r);
            String code = r.s("item_spec");
            Map<String, Object> g = item(r.s("item_id"), code);
            int n = i(r.s("number"));
            if (n < 1) throw Req.fail("请选择购买数量");
            if (n > stock(g, skus(g).isEmpty() ? null : code)) throw Req.fail("库存不足");
            if (!r.s("order_id").isEmpty() && find(orders, o -> S(o, "id").equals(r.s("order_id"))) == null) throw Req.fail("拼团订单不存在");
            double p = price(g, code), sub = p * n;
            Map<String, Object> addr = defaultAddress(u);
            String fee = money(delivery(sub));
            return m("receiver", addr == null ? m("id", "", "name", "", "mobile", "", "area", "", "address", "", "zipcode", "") : receiver(addr),
                    "items", List.of(m("id", S(g, "id"), "item_code", code, "name", S(g, "name"), "thumb", r.s("thumb").isEmpty() ? thumb(g) : r.s("thumb"),
                            "quantity", String.valueOf(n), "number", String.valueOf(n), "spec", skus(g).isEmpty() ? "" : specLabel(g, code),
                            "price", money(p), "mprice", S(g, "mprice"), "subAmount", money(sub), "use_score", money(sub), "credit", "0",
                            "club_credit", "0", "club_discount", "", "stock", String.valueOf(stock(g, skus(g).isEmpty() ? null : code)))),
                    "delivery", m("price", fee, "total_amount", money(sub + d(fee))), "user_score", money(u.balance),
                    "score_exchange_num", cfg.get("score_exchange_num"), "score_bili", cfg.get("score_bili"),
                    "is_coupon", usableCoupons(u, sub).isEmpty() ? 0 : 1);
        });
        on("OrderApi/getDeliveryByArea", r -> {
            U u = me(r);
            address(u, r.s("receiver_id"));
            Map<String, Object> g = goodsById.get(r.s("item_id"));
            if (g == null) throw Req.fail("商品不存在");
            double total = d(r.s("total_price"));
            return m("price", money(delivery(total)), "total_amount", money(total + delivery(total)));
        });
        on("OrderApi/getCouponsList", r -> usableCoupons(me(r), d(r.s("total_price"))).stream().map(c -> m("id", S(c, "id"), "amount", S(c, "amount"),
                "norm", S(c, "norm"), "name", S(c, "name"), "amount_type", "1", "create_time", S(c, "create_time"), "expire_time", S(c, "expire_time"),
                "isChecked", false)).collect(Collectors.toList()));
        on("OrderApi/submitItemOrder", r -> {
            U u = me(r);
            String group = r.s("order_id");
            if (!group.isEmpty() && find(orders, o -> S(o, "id").equals(group)) == null) throw Req.fail("拼团订单不存在");
            Map<String, Object> o = placeOrder(u, List.<String[]>of(new String[]{r.s("item_id"), r.s("item_spec"), r.s("number")}),
                    r.s("receiver_id"), r.s("coupon_id"), "1".equals(r.s("is_use_score")), true, r.s("o_type").isEmpty() ? "1" : r.s("o_type"), group);
            return payFor(o, r);
        });
        on("OrderApi/order_pay", r -> {
            Map<String, Object> o = myOrder(me(r), r.s("order_id"));
            if (!"0".equals(S(o, "o_status"))) throw Req.fail("该订单无需支付");
            o.put("payment_type", "1".equals(r.s("payment_type")) ? "wxpay" : "alipay");
            return payParams(r.s("payment_type"), S(o, "order_sn"), d(S(o, "total_amount")), "订单" + S(o, "order_sn"));
        });
        on("OrderApi/fill_price", r -> {
            Map<String, Object> o = myOrder(me(r), r.s("order_id"));
            if (d(S(o, "price_differences")) <= 0) throw Req.fail("该订单无需补差价");
            return payParams(r.s("payment_type"), S(o, "order_sn") + "D", d(S(o, "price_differences")), "订单" + S(o, "order_sn") + "差价");
        });
        on("Member/order", r -> {
            U u = me(r);
            String type = r.s("type");
            String st = ORDER_TYPES.get(type);
            if (!type.isEmpty() && st == null) throw Req.fail("订单类型错误");
            Map<String, Object> out = orderCounts(u);
            out.put("lists", r.page(orders.stream().filter(o -> S(o, "uid").equals(u.id) && "0".equals(S(o, "deleted")))
                    .filter(o -> st == null || S(o, "o_status").equals(st)).map(this::orderRow).collect(Collectors.toList())));
            return out;
        });
        on("OrderApi/detail", r -> orderDetail(myOrder(me(r), r.s("order_id"))));
        on("OrderApi/cancel_order", r -> {
            U u = me(r);
            Map<String, Object> o = myOrder(u, r.s("order_id"));
            if (!"0".equals(S(o, "o_status"))) throw Req.fail("该订单不能取消");
            o.put("o_status", "-1");
            for (Map<String, Object> it : LM(o.get("items"))) takeStock(goodsById.get(S(it, "item_id")), S(it, "item_code"), -i(S(it, "quantity")));
            Map<String, Object> c = find(u.coupons, x -> S(x, "id").equals(S(o, "coupon_id")));
            if (c != null) c.put("status", "0");
            if (d(S(o, "score_amount")) > 0) ledger(u, "in", d(S(o, "score_amount")), "订单" + S(o, "order_sn") + "取消退回");
            r.info = "已取消订单";
            return new ArrayList<>();
        });
        on("OrderApi/del_order", r -> {
            Map<String, Object> o = myOrder(me(r), r.s("order_id"));
            if (!S(o, "o_status").startsWith("-") && !"203".equals(S(o, "o_status"))) throw Req.fail("该订单不能删除");
            o.put("deleted", "1");
            r.info = "已删除订单";
            return new ArrayList<>();
        });
        on("OrderApi/remind_delivery", r -> {
            Map<String, Object> o = myOrder(me(r), r.s("order_id"));
            if (!"200".equals(S(o, "o_status"))) throw Req.fail("该订单不能提醒发货");
            if (today().equals(S(o, "reminded"))) throw Req.fail("今天已提醒过了，请耐心等待");
            o.put("reminded", today());
            r.info = "提醒发货成功！";
            return new ArrayList<>();
        });
        on("OrderApi/confirm", r -> {
            Map<String, Object> o = myOrder(me(r), r.s("order_id"));
            if (!"201".equals(S(o, "o_status"))) throw Req.fail("该订单不能确认收货");
            o.put("o_status", "202");
            LM(o.get("traces")).add(m("AcceptStation", "已签收，签收人：本人", "AcceptTime", text(String.valueOf(now()))));
            r.info = "已收货";
            return new ArrayList<>();
        });
        on("OrderApi/getExpressTraces", r -> {
            U u = me(r);
            Map<String, Object> o = find(orders, x -> S(x, "id").equals(r.s("order_id")) && S(x, "uid").equals(u.id));
            if (o == null) o = club.prizeOf(u, r.s("order_id"));
            if (o == null || S(o, "delivery_sn").isEmpty()) throw Req.fail("暂无物流信息");
            List<Map<String, Object>> traces = new ArrayList<>(LM(o.get("traces")));
            Collections.reverse(traces);
            boolean signed = !"201".equals(S(o, "o_status")) && !"2".equals(S(o, "status"));
            return m("EBusinessID", "1", "LogisticCode", S(o, "delivery_sn"), "ShipperCode", S(o, "delivery_name"), "Reason", "",
                    "State", signed ? "3" : "2", "Success", true, "Traces", traces, "express_name", S(o, "delivery_name"),
                    "delivery_name", S(o, "delivery_name"), "delivery_sn", S(o, "delivery_sn"));
        });
        on("ItemComment/add", r -> {
            U u = me(r);
            Map<String, Object> o = myOrder(u, r.s("order_id"));
            if (!"202".equals(S(o, "o_status"))) throw Req.fail("该订单当前不能评价");
            Map<String, Object> it = find(LM(o.get("items")), x -> S(x, "item_id").equals(r.s("item_id")) && "0".equals(S(x, "is_comment")));
            if (it == null) throw Req.fail("该商品已评价");
            String content = r.s("content");
            if (content.length() < 10 || content.length() > 500) throw Req.fail("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考");
            int star = i(r.s("star_amount"));
            if (star < 1 || star > 5) throw Req.fail("请选择评分");
            String id = nid();
            comments.add(0, m("id", id, "item_id", S(it, "item_id"), "order_id", S(o, "id"), "uid", u.id, "content", content,
                    "star_amount", String.valueOf(star), "image1", new ArrayList<>(r.files.values()), "create_time", String.valueOf(now()), "status", "1"));
            it.put("is_comment", "1");
            if (LM(o.get("items")).stream().allMatch(x -> "1".equals(S(x, "is_comment")))) o.put("o_status", "203");
            r.info = "评价成功";
            return id;
        });
        on("OrderApi/refund", r -> {
            U u = me(r);
            Map<String, Object> o = myOrder(u, r.s("order_id"));
            if (!List.of("200", "201", "202", "203").contains(S(o, "o_status"))) throw Req.fail("该订单不能申请售后");
            String reason = r.need("refund_reason", "请填写售后原因");
            if (reason.length() < 10) throw Req.fail("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考");
            String type = "2".equals(r.s("refund_type")) ? "2" : "1";
            Map<String, Object> it = find(LM(o.get("items")), x -> S(x, "item_id").equals(r.s("item_ids"))
                    && (r.s("item_code").isEmpty() || S(x, "item_code").equals(r.s("item_code"))));
            if (it == null) throw Req.fail("订单中没有该商品");
            Map<String, Object> row;
            if (!r.s("refund_id").isEmpty()) {
                row = find(refunds, x -> S(x, "rid").equals(r.s("refund_id")) && S(x, "uid").equals(u.id));
                if (row == null) throw Req.fail("售后申请不存在");
                if (!"-1".equals(S(row, "refund_status"))) throw Req.fail("该售后申请正在处理中");
            } else {
                if ("1".equals(S(it, "is_refund"))) throw Req.fail("该商品已申请售后");
                row = new LinkedHashMap<>();
                refunds.add(0, row);
                row.put("rid", nid());
                row.put("refund_sn", "RF" + S(row, "rid"));
            }
            row.putAll(m("uid", u.id, "order_id", S(o, "id"), "order_sn", S(o, "order_sn"), "item_ids", S(it, "item_id"), "item_code", S(it, "item_code"),
                    "refund_amount", S(it, "sub_total"), "refund_type", type, "refund_status", "0", "refund_reason", reason, "seller_msg", "",
                    "create_time", String.valueOf(now()), "express_name", "", "invoice_no", "", "thumb", S(it, "thumb"), "name", S(it, "name"),
                    "images", new ArrayList<>(r.files.values())));
            it.put("is_refund", "1");
            r.info = "提交成功";
            return null;
        });
        on("OrderApi/refund_list", r -> {
            U u = me(r);
            return r.page(refunds.stream().filter(x -> S(x, "uid").equals(u.id)).map(this::refundRow).collect(Collectors.toList()));
        });
        on("OrderApi/cancel_refund", r -> {
            U u = me(r);
            Map<String, Object> row = find(refunds, x -> S(x, "rid").equals(r.s("refund_id")) && S(x, "uid").equals(u.id));
            if (row == null) throw Req.fail("售后申请不存在");
            if (!"1".equals(S(row, "refund_status"))) {
                Map<String, Object> o = find(orders, x -> S(x, "id").equals(S(row, "order_id")));
                Map<String, Object> it = o == null ? null : find(LM(o.get("items")), x -> S(x, "item_id").equals(S(row, "item_ids")));
                if (it != null) it.put("is_refund", "0");
                r.info = "取消成功";
            } else {
                r.info = "删除成功";
            }
            refunds.remove(row);
            return null;
        });
        on("OrderApi/after_refund", r -> {
            U u = me(r);
            Map<String, Object> row = find(refunds, x -> S(x, "refund_sn").equals(r.s("sn")) && S(x, "uid").equals(u.id));
            if (row == null) throw Req.fail("售后申请不存在");
            if (!"2".equals(S(row, "refund_type")) || !"1".equals(S(row, "refund_status"))) throw Req.fail("该售后申请无需寄回商品");
            row.put("express_name", r.need("express_name", "请填写快递公司名称"));
            row.put("invoice_no", r.need("invoice_no", "请填写物流单号"));
            r.info = "提交成功";
            return null;
        });
    }

    // ---------------------------------------------------------------- me page, addresses, coupons, wallet, vip, messages

    Map<String, Object> couponRow(Map<String, Object> c) {
        boolean expired = d(S(c, "expire_time")) <= now();
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.put("is_expire", expired ? "1" : "0");
        return row;
    }

    Map<String, Object> grantCoupon(U u, Map<String, Object> tpl, long createdAt) {
        Map<String, Object> c = m("id", nid(), "coupon_id", S(tpl, "id"), "cu_id", S(tpl, "id"), "uid", u.id, "name", S(tpl, "name"),
                "amount", S(tpl, "amount"), "norm", S(tpl, "norm"), "amount_type", "1", "coupon_type", "1", "status", "0",
                "create_time", String.valueOf(createdAt), "expire_time", String.valueOf(createdAt + 86400L * i(S(tpl, "days"))),
                "use_time", "", "order_sn", "", "store_id", "0");
        u.coupons.add(0, c);
        return c;
    }

    private void meApis() {
        on("Member/mineWeb", r -> {
            U u = me(r);
            Map<String, Object> b = orderCounts(u);
            b.put("avatar", u.avatar);
            b.put("nickname", u.nickname);
            b.put("form_union_status", "0");
            return b;
        });
        on("Member/getAddressList", r -> me(r).addresses);
        on("Member/addEditAddress", r -> {
            U u = me(r);
            String name = r.need("name", "请输入收货人姓名"), mobile = r.need("mobile", "请输入收货人手机号");
            if (!validMobile(mobile)) throw Req.fail("请输入有效的手机号");
            String p = r.s("province"), c = r.s("city"), dd = r.s("district");
            if (!areaById.containsKey(p) || !areaById.containsKey(c) || !areaById.containsKey(dd)) throw Req.fail("请选择所在地区");
            String street = r.need("address", "请输入详细地址");
            Map<String, Object> a;
            if (r.s("id").isEmpty()) {
                a = m("id", nid(), "is_top", "0", "zipcode", "");
                u.addresses.add(a);
            } else {
                a = address(u, r.s("id"));
            }
            String area = S(areaById.get(p), "title") + " " + S(areaById.get(c), "title") + " " + S(areaById.get(dd), "title");
            a.putAll(m("name", name, "mobile", mobile, "province", p, "city", c, "district", dd, "address", street, "area", area));
            if ("1".equals(r.s("is_default")) || u.addresses.size() == 1) u.addresses.forEach(x -> x.put("is_default", x == a ? "1" : "0"));
            else if (!a.containsKey("is_default")) a.put("is_default", "0");
            r.info = "操作成功";
            return null;
        });
        on("Member/makeAddressDefault", r -> {
            U u = me(r);
            Map<String, Object> a = address(u, r.s("id"));
            u.addresses.forEach(x -> x.put("is_default", x == a ? "1" : "0"));
            r.info = "操作成功";
            return null;
        });
        on("Member/makeAddressTop", r -> {
            U u = me(r);
            Map<String, Object> a = address(u, r.s("id"));
            u.addresses.remove(a);
            u.addresses.add(0, a);
            u.addresses.forEach(x -> x.put("is_top", x == a ? "1" : "0"));
            r.info = "操作成功";
            return null;
        });
        on("Member/delAddress", r -> {
            U u = me(r);
            Map<String, Object> a = address(u, r.s("id"));
            u.addresses.remove(a);
            if ("1".equals(S(a, "is_default")) && !u.addresses.isEmpty()) u.addresses.get(0).put("is_default", "1");
            r.info = "删除成功";
            return null;
        });
        on("Member/coupon", r -> {
            U u = me(r);
            String t = r.s("type").isEmpty() ? "1" : r.s("type");
            return r.page(u.coupons.stream().map(this::couponRow).filter(c -> switch (t) {
                case "2" -> "1".equals(S(c, "status"));
                case "3" -> "0".equals(S(c, "status")) && "1".equals(S(c, "is_expire"));
                default -> "0".equals(S(c, "status")) && "0".equals(S(c, "is_expire"));
            }).collect(Collectors.toList()));
        });
        on("Member/coupon_list", r -> {
            U u = me(r);
            return couponTpl.stream().filter(t -> !"1".equals(S(t, "newcomer")))
                    .filter(t -> u.coupons.stream().noneMatch(c -> S(c, "coupon_id").equals(S(t, "id"))))
                    .map(t -> m("id", S(t, "id"), "name", S(t, "name"), "amount", S(t, "amount"), "norm", S(t, "norm"),
                            "create_time", String.valueOf(now()), "expire_time", String.valueOf(now() + 86400L * i(S(t, "days")))))
                    .collect(Collectors.toList());
        });
        on("Member/get_coupon", r -> {
            U u = me(r);
            if (r.s("coupon_id").isEmpty()) {
                if (u.newcomerTaken) throw Req.fail("您已领取过新人红包");
                couponTpl.stream().filter(t -> "1".equals(S(t, "newcomer"))).forEach(t -> grantCoupon(u, t, now()));
                u.newcomerTaken = true;
                r.info = "新人红包已放入您的账户";
                return null;
            }
            Map<String, Object> t = find(couponTpl, x -> S(x, "id").equals(r.s("coupon_id")) && !"1".equals(S(x, "newcomer")));
            if (t == null) throw Req.fail("红包不存在");
            if (u.coupons.stream().anyMatch(c -> S(c, "coupon_id").equals(S(t, "id")))) throw Req.fail("您已领取过该红包");
            grantCoupon(u, t, now());
            r.info = "领取成功";
            return null;
        });
        on("Member/getScore", r -> {
            U u = me(r);
            double total = u.scoreLog.stream().filter(x -> "in".equals(S(x, "type"))).mapToDouble(x -> d(S(x, "amount"))).sum();
            return m("point", m("score", money(u.balance), "total_score", money(total), "withdraw_amount", money(u.balance), "my_score", money(u.balance)),
                    "score_log", r.page(texted(u.scoreLog, "create_time")));
        });
        on("Member/bank_list", r -> {
            me(r);
            return banks.stream().map(b -> m("id", S(b, "id"), "name", S(b, "name"), "status", "1")).collect(Collectors.toList());
        });
        on("member/my_bank_list", r -> {
            U u = me(r);
            String t = r.s("type");
            return u.banks.stream().filter(b -> t.isEmpty() || S(b, "type").equals(t)).collect(Collectors.toList());
        });
        on("Member/addBank", r -> {
            U u = me(r);
            String type = r.s("type");
            if (!type.equals("alipay") && !type.equals("bankcard")) throw Req.fail("账户类型错误");
            String name = r.need("name", "请输入真实姓名"), account = r.need("account", "alipay".equals(type) ? "请输入支付宝账号" : "请输入银行卡号");
            String image = "";
            if ("alipay".equals(type)) {
                if (u.banks.stream().anyMatch(b -> "alipay".equals(S(b, "type")))) throw Req.fail("您已绑定支付宝账户");
            } else {
                Map<String, Object> bank = find(banks, b -> S(b, "name").equals(r.s("bankname")));
                if (bank == null) throw Req.fail("请选择开户银行");
                if (!account.matches("\\d{12,19}")) throw Req.fail("请输入正确的银行卡号");
                image = S(bank, "image");
            }
            Map<String, Object> row = m("id", nid(), "uid", u.id, "name", name, "bankname", "alipay".equals(type) ? "支付宝" : r.s("bankname"),
                    "account", account, "type", type, "create_time", String.valueOf(now()), "image", image, "status", "1");
            if ("alipay".equals(type)) u.banks.add(0, row);
            else u.banks.add(row);
            r.info = "添加成功";
            return null;
        });
        on("Member/delBank", r -> {
            U u = me(r);
            Map<String, Object> b = find(u.banks, x -> S(x, "id").equals(r.s("account_id")));
            if (b == null) throw Req.fail("账户不存在");
            u.banks.remove(b);
            r.info = "alipay".equals(S(b, "type")) ? "解绑成功" : "删除成功";
            return null;
        });
        on("Member/withdraw", r -> {
            U u = me(r);
            Map<String, Object> b = find(u.banks, x -> S(x, "id").equals(r.s("account_id")));
            if (b == null) throw Req.fail("请选择提现账户");
            double amount = d(r.s("amount"));
            if (amount <= 0 || !r.s("amount").matches("\\d+(\\.\\d{1,2})?")) throw Req.fail("请输入正确的提现金额");
            if (amount > u.balance + 1e-9) throw Req.fail("可提现余额不足");
            ledger(u, "out", amount, "提现到" + S(b, "bankname"));
            u.withdraws.add(0, m("account_id", S(b, "id"), "status", "0", "amount", money(amount), "memo", "", "create_time", String.valueOf(now()),
                    "admin_refuse_time", "", "bankname", S(b, "bankname")));
            r.info = "提现申请已提交";
            return null;
        });
        on("Member/withdraw_list", r -> r.page(texted(me(r).withdraws, "create_time")));
        on("Member/is_vip", r -> {
            U u = me(r);
            return m("uid", u.id, "is_vip", u.vip, "user_no", "1".equals(u.vip) ? u.userNo : "");
        });
        on("Member/act_vip", r -> {
            U u = me(r);
            if ("1".equals(u.vip)) throw Req.fail("您已是会员");
            String code = r.s("invite_code");
            if (!code.isEmpty()) {
                U inviter = find(users, x -> x.userNo.equalsIgnoreCase(code) && "1".equals(x.vip));
                if (inviter == null || inviter == u) throw Req.fail("邀请码无效");
            }
            u.vip = "1";
            r.info = "激活成功";
            return null;
        });
        on("Member/vip_goods", r -> {
            U u = me(r);
            if (!"1".equals(u.vip)) throw Req.fail("您还不是会员");
            return r.page(rows(goods.stream().filter(g -> "1".equals(S(g, "is_vip"))).collect(Collectors.toList())));
        });
        on("Member/invite_info", r -> {
            U u = me(r);
            return m("count", String.valueOf(users.stream().filter(x -> x.inviter.equals(u.id)).count()), "download_code", img("qr_invite_" + u.userNo),
                    "invite_url", "https://shop.example/Apis/Article/article?article_id=1&invite_code=" + u.userNo, "user_no", u.userNo);
        });
        on("Member/invite_list1", r -> {
            U u = me(r);
            return r.page(users.stream().filter(x -> x.inviter.equals(u.id))
                    .map(x -> m("avatar", x.avatar, "nickname", x.nickname, "username", x.mobile, "reg_time", text(x.regTime))).collect(Collectors.toList()));
        });
        on("Member/userRanking", r -> {
            me(r);
            String t = r.s("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (U x : users) {
                double spent = orders.stream().filter(o -> S(o, "uid").equals(x.id) && "1".equals(S(o, "payment_status")))
                        .filter(o -> "2".equals(t) || dayOf(S(o, "create_time")).equals(day("1".equals(t) ? 1 : 0)))
                        .mapToDouble(o -> d(S(o, "total_price"))).sum();
                if (spent > 0) list.add(m("uid", x.id, "user_nick_name", x.nickname, "user_logo", x.avatar, "total_amount", money(spent),
                        "rank_points", String.valueOf((int) spent)));
            }
            list.sort((a, b) -> Double.compare(d(S(b, "total_amount")), d(S(a, "total_amount"))));
            for (int k = 0; k < list.size(); k++) list.get(k).put("sign", k + 1);
            return r.page(list);
        });
        on("Member/sign_list", r -> {
            U u = me(r);
            return m("list", u.signDays, "num", money(u.signTotal), "sign", u.signDays.contains(today()) ? 1 : 0);
        });
        on("Member/sign", r -> {
            U u = me(r);
            if (u.signDays.contains(today())) throw Req.fail("今天已签到");
            u.signDays.add(today());
            double reward = d(cfg.get("sign_reward"));
            u.signTotal += reward;
            ledger(u, "in", reward, "签到奖励");
            club.signed(u);
            r.info = "签到成功";
            return null;
        });
        on("Member/bonus", r -> {
            U u = me(r);
            if (today().equals(u.lastDraw)) return m("bonus_id", "", "bonus_sign", "", "status", 0); // one draw a day: later ones lose
            u.lastDraw = today();
            Map<String, Object> prize = find(prizes, p -> i(S(p, "stock")) > 0);
            if (prize == null || rnd.nextDouble() >= d(cfg.get("lottery_win_rate"))) return m("bonus_id", "", "bonus_sign", "", "status", 0);
            prize.put("stock", String.valueOf(i(S(prize, "stock")) - 1));
            Map<String, Object> b = m("id", i(nid()), "bonus", S(prize, "name"), "bonus_status", 1, "create_time", String.valueOf(now()),
                    "receiver_id", "0", "user_id", i(u.id));
            u.bonuses.add(0, b);
            return m("bonus_id", String.valueOf(b.get("id")), "bonus_sign", S(prize, "name"), "status", 1);
        });
        on("Member/bonus_list", r -> me(r).bonuses);
        on("Member/add_information", r -> {
            U u = me(r);
            Map<String, Object> b = find(u.bonuses, x -> String.valueOf(x.get("id")).equals(r.s("bonus_id")));
            if (b == null) throw Req.fail("中奖记录不存在");
            if (!"0".equals(S(b, "receiver_id"))) throw Req.fail("奖品已领取");
            b.put("receiver_id", S(address(u, r.s("receiver_id")), "id"));
            r.info = "领取成功，奖品将尽快发出";
            return null;
        });
        on("Member/sevice_qq", r -> {
            me(r);
            return cfg.get("service_qq");
        });
        on("Message/index", r -> r.page(me(r).messages.stream().map(x -> {
            Map<String, Object> row = new LinkedHashMap<>(x);
            row.remove("body");
            row.put("add_time", text(S(x, "add_time")));
            return row;
        }).collect(Collectors.toList())));
        on("Message/getPushTotalNum", r -> m("pushTotalNum", String.valueOf(me(r).unread)));
        on("Message/removePushTotal", r -> {
            me(r).unread = 0;
            return null;
        });
        on("Message/detail", r -> {
            U u = me(r);
            Map<String, Object> x = find(u.messages, y -> S(y, "id").equals(r.s("message_id")));
            if (x == null) throw Req.fail("消息不存在");
            return m("id", S(x, "id"), "title", S(x, "title"), "content", S(x, "body"), "create_time", S(x, "add_time"), "order_sn", "",
                    "unread_num", String.valueOf(u.unread));
        });
    }

    // ---------------------------------------------------------------- seed

    private void seedUsers() {
        for (Map<String, Object> s : LM(seed.get("users"))) {
            U u = new U();
            u.id = S(s, "id");
            u.mobile = S(s, "mobile");
            u.password = S(s, "password");
            u.nickname = S(s, "nickname");
            u.avatar = img("avatar" + u.id);
            u.sex = S(s, "sex").isEmpty() ? "0" : S(s, "sex");
            u.userNo = "K" + u.id;
            u.vip = S(s, "vip").isEmpty() ? "0" : S(s, "vip");
            u.inviter = S(s, "inviter");
            u.regTime = String.valueOf(now() - 86400L * 30);
            users.add(u);
            for (Map<String, Object> a : LM(s.get("addresses"))) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                row.put("area", S(areaById.get(S(a, "province")), "title") + " " + S(areaById.get(S(a, "city")), "title") + " "
                        + S(areaById.get(S(a, "district")), "title"));
                row.putIfAbsent("is_top", "0");
                row.putIfAbsent("zipcode", "");
                u.addresses.add(row);
            }
            for (Map<String, Object> l : LM(s.get("score_log"))) {
                ledger(u, S(l, "type"), d(S(l, "amount")), S(l, "memo"));
                u.scoreLog.get(0).put("create_time", String.valueOf(now() - 86400L * i(S(l, "days_ago"))));
            }
            for (Map<String, Object> c : LM(s.get("coupons"))) {
                Map<String, Object> row = grantCoupon(u, find(couponTpl, t -> S(t, "id").equals(S(c, "coupon_id"))), now() - 86400L * i(S(c, "days_ago")));
                row.put("status", S(c, "status"));
            }
            for (int k = 1; k <= i(S(s, "signed_days")); k++) {
                u.signDays.add(0, day(k));
                u.signTotal += d(cfg.get("sign_reward"));
            }
            for (Map<String, Object> b : LM(s.get("bonuses")))
                u.bonuses.add(m("id", i(nid()), "bonus", S(b, "bonus"), "bonus_status", 1, "create_time", String.valueOf(now() - 86400),
                        "receiver_id", "0", "user_id", i(u.id)));
            for (Map<String, Object> b : LM(s.get("banks")))
                u.banks.add(m("id", nid(), "uid", u.id, "name", S(b, "name"), "bankname", S(b, "bankname"), "account", S(b, "account"),
                        "type", S(b, "type"), "create_time", String.valueOf(now()), "image", S(find(banks, x -> S(x, "name").equals(S(b, "bankname"))), "image"),
                        "status", "1"));
            for (Map<String, Object> w : LM(s.get("withdraws")))
                u.withdraws.add(m("account_id", u.banks.isEmpty() ? "" : S(u.banks.get(0), "id"), "status", S(w, "status"), "amount", S(w, "amount"),
                        "memo", S(w, "memo"), "create_time", String.valueOf(now() - 86400L * 3), "admin_refuse_time", "", "bankname", S(w, "bankname")));
            u.favs.addAll(LS(s.get("favs")));
            u.browse.addAll(LS(s.get("browse")));
            u.search.addAll(LS(s.get("search")));
            for (Map<String, Object> c : LM(s.get("cart")))
                u.cart.add(m("id", nid(), "uid", u.id, "item_id", S(c, "item_id"), "item_code", S(c, "spec_key"),
                        "spec", S(c, "spec_key").isEmpty() ? "" : specLabel(goodsById.get(S(c, "item_id")), S(c, "spec_key")),
                        "quantity", S(c, "quantity"), "status", "1"));
            for (Map<String, Object> x : LM(s.get("messages"))) message(u, S(x, "type"), S(x, "title"), S(x, "content"), S(x, "body"));
        }
        for (Map<String, Object> s : LM(seed.get("orders"))) {
            U u = userById(S(s, "uid"));
            List<String[]> lines = LM(s.get("items")).stream().map(x -> new String[]{S(x, "item_id"), S(x, "spec_key"), S(x, "quantity")})
                    .collect(Collectors.toList());
            double balance = u.balance;
            Map<String, Object> o = placeOrder(u, lines, S(s, "address_id"), "", false, false, "0", "");
            u.balance = balance;
            o.put("id", S(s, "id"));
            LM(o.get("items")).forEach(it -> it.put("order_id", S(s, "id")));
            o.put("create_time", String.valueOf(now() - 86400L * i(S(s, "days_ago"))));
            String st = S(s, "o_status");
            if (!"0".equals(st) && !st.startsWith("-")) markPaid(o, "alipay");
            o.put("o_status", st);
            o.put("price_differences", S(s, "price_differences").isEmpty() ? "0.00" : S(s, "price_differences"));
            if (!S(s, "delivery_sn").isEmpty()) {
                o.put("delivery_name", S(s, "delivery_name"));
                o.put("delivery_sn", S(s, "delivery_sn"));
                o.put("ship_time", String.valueOf(now() - 86400L));
                o.put("traces", LM(s.get("traces")));
            }
            if ("1".equals(S(s, "commented"))) LM(o.get("items")).forEach(it -> it.put("is_comment", "1"));
            for (Map<String, Object> c : LM(s.get("comments"))) {
                comments.add(m("id", nid(), "item_id", S(c, "item_id"), "order_id", S(s, "id"), "uid", u.id, "content", S(c, "content"),
                        "star_amount", S(c, "star_amount"), "image1", new ArrayList<>(LS(c.get("images"))), "create_time", String.valueOf(now() - 86400L), "status", "1"));
            }
            for (Map<String, Object> f : LM(s.get("refunds"))) {
                Map<String, Object> it = find(LM(o.get("items")), x -> S(x, "item_id").equals(S(f, "item_id")));
                it.put("is_refund", "1");
                String rid = nid();
                refunds.add(m("rid", rid, "refund_sn", "RF" + rid, "uid", u.id, "order_id", S(o, "id"), "order_sn", S(o, "order_sn"),
                        "item_ids", S(it, "item_id"), "item_code", S(it, "item_code"), "refund_amount", S(it, "sub_total"),
                        "refund_type", S(f, "refund_type"), "refund_status", S(f, "refund_status"), "refund_reason", S(f, "reason"),
                        "seller_msg", S(f, "seller_msg"), "create_time", String.valueOf(now() - 86400L), "express_name", "", "invoice_no", "",
                        "thumb", S(it, "thumb"), "name", S(it, "name"), "images", new ArrayList<>()));
            }
        }
    }
}
