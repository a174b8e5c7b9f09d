// Part of the stand-in for the shop backend (see ShopServer): the club endpoints.
package com.dorromex.dongdongshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.dorromex.dongdongshop.stub.Shop.LM;
import static com.dorromex.dongdongshop.stub.Shop.LS;
import static com.dorromex.dongdongshop.stub.Shop.S;
import static com.dorromex.dongdongshop.stub.Shop.d;
import static com.dorromex.dongdongshop.stub.Shop.find;
import static com.dorromex.dongdongshop.stub.Shop.i;
import static com.dorromex.dongdongshop.stub.Shop.m;
import static com.dorromex.dongdongshop.stub.Shop.now;

/** The club ("社团") part of the stand-in: clubs, members and applications, tasks, points, ranking, club goods and prizes. */
final class Club {
    private final Shop shop;
    private final List<Map<String, Object>> clubs = new ArrayList<>();
    private final List<Map<String, Object>> pointsGoods;

    Club(Shop shop) {
        this.shop = shop;
        pointsGoods = LM(shop.seed.get("points_goods"));
        apis();
    }

    void seed(List<Map<String, Object>> seeds) {
        for (Map<String, Object> s : seeds) {
            Map<String, Object> c = newClub(S(s, "id"), S(s, "owner"), S(s, "club_name"));
            c.putAll(m("level_sign", S(s, "level_sign"), "proportion", S(s, "proportion"), "share_code", S(s, "share_code"),
                    "surplus_points", S(s, "surplus_points"), "total_points", S(s, "total_points")));
            LS(c.get("members")).addAll(LS(s.get("members")));
            for (String uid : LS(s.get("members"))) apps(c).add(m("user_id", uid, "apply_sign", "1"));
            for (String uid : LS(s.get("applicants"))) apps(c).add(m("user_id", uid, "apply_sign", "0"));
            for (Map<String, Object> l : LM(s.get("score_log")))
                log(c, shop.userById(S(l, "uid")), d(S(l, "points")), S(l, "remark"), S(l, "type"), now() - 86400L * i(S(l, "days_ago")));
            for (Map<String, Object> g : LM(s.get("goods")))
                goods(c).add(m("id", shop.nid(), "club_id", S(c, "id"), "goods_id", S(g, "goods_id"), "goods_image", shop.img("points" + S(g, "goods_id")),
                        "goods_name", S(g, "goods_name"), "goods_num", S(g, "goods_num"), "status", "1", "add_time", String.valueOf(now())));
            for (Map<String, Object> p : LM(s.get("prizes"))) {
                Map<String, Object> prize = claim(c, shop.userById(S(p, "uid")), find(goods(c), g -> S(g, "goods_id").equals(S(p, "goods_id"))));
                prize.putAll(m("status", S(p, "status"), "address_id", S(p, "address_id"), "delivery_name", S(p, "delivery_name"),
                        "delivery_sn", S(p, "delivery_sn"), "traces", LM(p.get("traces"))));
            }
        }
    }

    private Map<String, Object> newClub(String id, String owner, String name) {
        Map<String, Object> c = m("id", id, "club_name", name, "head_pic", shop.img("club" + id), "owner", owner, "members", new ArrayList<String>(),
                "apps", new ArrayList<Map<String, Object>>(), "surplus_points", "0", "total_points", "0", "level_sign", "1",
                "proportion", shop.cfg.get("club_proportion"), "status", "1", "add_time", String.valueOf(now()), "share_code", shop.hex(4),
                "goods", new ArrayList<Map<String, Object>>(), "claims", new ArrayList<Map<String, Object>>(),
                "prizes", new ArrayList<Map<String, Object>>(), "score_log", new ArrayList<Map<String, Object>>(), "reward_day", "", "donated", "");
        clubs.add(c);
        return c;
    }

    private static List<Map<String, Object>> apps(Map<String, Object> c) { return LM(c.get("apps")); }

    private static List<Map<String, Object>> goods(Map<String, Object> c) { return LM(c.get("goods")); }

    private static List<Map<String, Object>> prizes(Map<String, Object> c) { return LM(c.get("prizes")); }

    private static List<String> members(Map<String, Object> c) { return LS(c.get("members")); }

    Map<String, Object> clubOf(Shop.U u) {
        return find(clubs, c -> S(c, "owner").equals(u.id) || members(c).contains(u.id));
    }

    private Map<String, Object> club(String id) {
        Map<String, Object> c = find(clubs, x -> S(x, "id").equals(id));
        if (c == null) throw Req.fail("社团不存在");
        return c;
    }

    private static int role(Map<String, Object> c, Shop.U u) {
        return S(c, "owner").equals(u.id) ? 1 : members(c).contains(u.id) ? 0 : 3;
    }

    private Map<String, Object> owned(Req r, Shop.U u, String clubId) {
        Map<String, Object> c = clubId == null ? clubOf(u) : club(clubId);
        if (c == null || role(c, u) != 1) throw Req.fail("只有团长才能操作");
        return c;
    }

    private Map<String, Object> joined(Shop.U u, String clubId) {
        Map<String, Object> c = club(clubId);
        if (role(c, u) == 3) throw Req.fail("您不是该社团成员");
        return c;
    }

    private void log(Map<String, Object> c, Shop.U u, double points, String remark, String type, long at) {
        boolean in = "in".equals(type);
        c.put("surplus_points", String.valueOf((int) (d(S(c, "surplus_points")) + (in ? points : -points))));
        if (in) c.put("total_points", String.valueOf((int) (d(S(c, "total_points")) + points)));
        LM(c.get("score_log")).add(0, m("id", shop.nid(), "remark", remark, "add_time", String.valueOf(at), "points", String.valueOf((int) points),
                "type", type, "nickname", u == null ? "" : u.nickname, "uid", u == null ? "" : u.id));
    }

    /** A member signed in today: the club earns its sign-in points. */
    void signed(Shop.U u) {
        Map<String, Object> c = clubOf(u);
        if (c != null) log(c, u, d(shop.cfg.get("club_point_sign")), u.nickname + "签到", "in", now());
    }

    /** A prize of `u` by id (for tracking), or null. */
    Map<String, Object> prizeOf(Shop.U u, String id) {
        for (Map<String, Object> c : clubs) {
            Map<String, Object> p = find(prizes(c), x -> S(x, "id").equals(id) && S(x, "uid").equals(u.id));
            if (p != null) return p;
        }
        return null;
    }

    private Map<String, Object> claim(Map<String, Object> c, Shop.U u, Map<String, Object> g) {
        g.put("goods_num", String.valueOf(i(S(g, "goods_num")) - 1));
        Map<String, Object> p = m("id", shop.nid(), "uid", u.id, "club_id", S(c, "id"), "row_id", S(g, "id"), "goods_id", S(g, "goods_id"),
                "goods_image", S(g, "goods_image"), "goods_name", S(g, "goods_name"), "goods_num", "1", "status", "0", "address_id", "",
                "add_time", String.valueOf(now()), "delivery_name", "", "delivery_sn", "", "traces", new ArrayList<>());
        prizes(c).add(0, p);
        LM(c.get("claims")).add(0, m("uid", u.id, "add_time", String.valueOf(now()), "goods_image", S(g, "goods_image")));
        return p;
    }

    private Map<String, Object> bean(Map<String, Object> c, Shop.U u) {
        if (c == null) return m("id", "", "club_name", "", "head_pic", "", "avatar", "", "nickname", "", "level_sign", "0", "surplus_points", "0",
                "total_points", "0", "status", "", "type", 3, "user_id", "", "proportion", "", "add_time", "", "users", new ArrayList<>());
        Shop.U owner = shop.userById(S(c, "owner"));
        return m("id", S(c, "id"), "club_name", S(c, "club_name"), "head_pic", S(c, "head_pic"), "avatar", owner.avatar, "nickname", owner.nickname,
                "level_sign", S(c, "level_sign"), "surplus_points", S(c, "surplus_points"), "total_points", S(c, "total_points"),
                "status", S(c, "status"), "type", role(c, u), "user_id", owner.id, "proportion", S(c, "proportion"), "add_time", S(c, "add_time"),
                "users", members(c).stream().map(shop::userById).map(x -> m("avatar", x.avatar, "nickname", x.nickname, "user_id", x.id,
                        "club_id", S(c, "id"), "isMember", true)).collect(Collectors.toList()));
    }

    private double periodPoints(Map<String, Object> c, String type) {
        if ("2".equals(type)) return d(S(c, "total_points"));
        String day = Shop.day("1".equals(type) ? 1 : 0);
        return LM(c.get("score_log")).stream().filter(l -> "in".equals(S(l, "type")) && Shop.dayOf(S(l, "add_time")).equals(day))
                .mapToDouble(l -> d(S(l, "points"))).sum();
    }

    private List<Map<String, Object>> ranking(String type) {
        List<String> rewards = LS(shop.seed.get("club_rank_rewards"));
        List<Map<String, Object>> list = clubs.stream().filter(c -> "1".equals(S(c, "status")))
                .map(c -> m("club_id", S(c, "id"), "club_name", S(c, "club_name"), "head_pic", S(c, "head_pic"),
                        "total_points", String.valueOf((int) periodPoints(c, type)))).filter(x -> d(S(x, "total_points")) > 0)
                .sorted((a, b) -> Double.compare(d(S(b, "total_points")), d(S(a, "total_points")))).collect(Collectors.toList());
        for (int k = 0; k < list.size(); k++) {
            list.get(k).put("sign", k + 1);
            list.get(k).put("task_points", k < rewards.size() ? rewards.get(k) : "0");
        }
        return list;
    }

    private void apis() {
        shop.on("Club/getClubInfo", r -> {
            Shop.U u = shop.me(r);
            return bean(r.s("id").isEmpty() ? clubOf(u) : club(r.s("id")), u);
        });
        shop.on("Club/clubInfo", r -> bean(club(r.s("id")), shop.me(r)));
        shop.on("Club/addEditClub", r -> {
            Shop.U u = shop.me(r);
            if (r.s("id").isEmpty()) {
                if (clubOf(u) != null) throw Req.fail("您已加入社团");
                newClub(shop.nid(), u.id, u.nickname + "的社团");
                r.info = "社团创建成功";
                return new ArrayList<>();
            }
            Map<String, Object> c = owned(r, u, r.s("id"));
            if (r.has("club_name")) c.put("club_name", r.need("club_name", "请输入社团名称"));
            if (r.has("head_pic")) c.put("head_pic", r.need("head_pic", "请选择社团头像"));
            r.info = "保存成功";
            return new ArrayList<>();
        });
        shop.on("Club/getUserCount", r -> {
            Map<String, Object> c = joined(shop.me(r), r.s("club_id"));
            return m("count", String.valueOf(apps(c).stream().filter(a -> "0".equals(S(a, "apply_sign"))).count()));
        });
        shop.on("Club/getUserList", r -> {
            Map<String, Object> c = owned(r, shop.me(r), r.s("club_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int k = apps(c).size() - 1; k >= 0; k--) {
                Map<String, Object> a = apps(c).get(k);
                Shop.U x = shop.userById(S(a, "user_id"));
                rows.add(m("user_id", x.id, "club_id", S(c, "id"), "nickname", x.nickname, "avatar", x.avatar, "apply_sign", S(a, "apply_sign")));
            }
            return r.page(rows);
        });
        shop.on("Club/getClubUser", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = club(r.s("club_id"));
            if (clubOf(u) != null) throw Req.fail("您已加入社团");
            if (apps(c).stream().anyMatch(a -> S(a, "user_id").equals(u.id) && "0".equals(S(a, "apply_sign")))) throw Req.fail("您已申请，请等待审核");
            apps(c).add(m("user_id", u.id, "apply_sign", "0"));
            shop.message(shop.userById(S(c, "owner")), "3", "入团申请", S(c, "id"), "");
            r.info = "已申请，请等待审核";
            return new ArrayList<>();
        });
        shop.on("Club/checkClubUser", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = owned(r, u, r.s("club_id"));
            Map<String, Object> a = find(apps(c), x -> S(x, "user_id").equals(r.s("user_id")) && "0".equals(S(x, "apply_sign")));
            if (a == null) throw Req.fail("申请不存在");
            Shop.U x = shop.userById(S(a, "user_id"));
            if ("agree".equals(r.s("type"))) {
                if (clubOf(x) != null) {
                    a.put("apply_sign", "3");
                    throw Req.fail("该用户已加入别的社团");
                }
                a.put("apply_sign", "1");
                members(c).add(x.id);
                shop.message(x, "4", "同意入团", S(c, "id"), "");
                r.info = "已同意";
            } else if ("deny".equals(r.s("type"))) {
                a.put("apply_sign", "2");
                shop.message(x, "8", "拒绝入团", S(c, "id"), "");
                r.info = "已拒绝";
            } else {
                throw Req.fail("操作类型错误");
            }
            return new ArrayList<>();
        });
        shop.on("Club/exClubUser", r -> {
            Map<String, Object> c = owned(r, shop.me(r), r.s("club_id"));
            if (!members(c).remove(r.s("user_id"))) throw Req.fail("该用户不是社团成员");
            apps(c).add(m("user_id", r.s("user_id"), "apply_sign", "4"));
            shop.message(shop.userById(r.s("user_id")), "9", "踢出社团", S(c, "id"), "");
            r.info = "已移除";
            return new ArrayList<>();
        });
        shop.on("Club/delClubUser", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = clubOf(u);
            if (c == null) throw Req.fail("您还未加入社团");
            if (role(c, u) == 1) throw Req.fail("团长不能退出社团，请先转让或解散");
            members(c).remove(u.id);
            apps(c).add(m("user_id", u.id, "apply_sign", "5"));
            shop.message(shop.userById(S(c, "owner")), "10", "退出社团", S(c, "id"), "");
            r.info = "已退出该社团";
            return new ArrayList<>();
        });
        shop.on("Club/delClub", r -> {
            clubs.remove(owned(r, shop.me(r), null));
            r.info = "社团已解散";
            return new ArrayList<>();
        });
        shop.on("Club/makeClub", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = owned(r, u, null);
            String to = r.s("user_id");
            if (!members(c).remove(to)) throw Req.fail("该用户不是社团成员");
            members(c).add(0, u.id);
            c.put("owner", to);
            shop.message(shop.userById(to), "5", "团长转让", S(c, "id"), "");
            r.info = "已转让";
            return new ArrayList<>();
        });
        shop.on("Club/codeInvite", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = club(r.s("club_id"));
            if (!S(c, "share_code").equals(r.s("share_code"))) throw Req.fail("无效二维码");
            if (clubOf(u) != null) throw Req.fail("您已加入社团");
            members(c).add(u.id);
            apps(c).add(m("user_id", u.id, "apply_sign", "1"));
            Shop.U owner = shop.userById(S(c, "owner"));
            log(c, owner, d(shop.cfg.get("club_invite")), "邀请" + u.nickname + "入团", "in", now());
            r.info = "加入成功";
            return new ArrayList<>();
        });
        shop.on("Club/clubUser", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = clubOf(u);
            if (c == null) throw Req.fail("您还未加入社团");
            return m("club_id", S(c, "id"), "num", String.valueOf(members(c).size() + 1),
                    "image_code", shop.img("qr_club_" + S(c, "id") + "_" + S(c, "share_code")), "share_code", S(c, "share_code"));
        });
        shop.on("Club/clubTask", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            boolean pin = shop.orders.stream().anyMatch(o -> S(o, "uid").equals(u.id) && "1".equals(S(o, "payment_status"))
                    && Shop.dayOf(S(o, "create_time")).equals(Shop.today()));
            return m("sign", u.signDays.contains(Shop.today()) ? 1 : 0, "point_status", S(c, "donated").contains(u.id + "@" + Shop.today()) ? 1 : 0,
                    "point_sign", shop.cfg.get("club_point_sign"), "club_invite", shop.cfg.get("club_invite"),
                    "first_club_score", shop.cfg.get("first_club_score"), "success_club_score", shop.cfg.get("success_club_score"), "pin_status", pin ? 1 : 0);
        });
        shop.on("Club/clubPointMoney", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            double amount = d(r.s("amount_points"));
            if (amount < 0.01) throw Req.fail("捐赠金额不能小于0.01");
            return shop.payParams(r.s("payment_type"), "DN" + S(c, "id") + shop.nid(), amount, "社团捐赠");
        });
        shop.on("Club/clubRanking", r -> {
            shop.me(r);
            return r.page(ranking(r.s("type")));
        });
        shop.on("Club/getClubPoint", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = owned(r, u, r.s("club_id"));
            Map<String, Object> row = find(ranking("1"), x -> S(x, "club_id").equals(S(c, "id")));
            if (row == null || i(S(row, "sign")) > 10 || !S(row, "sign").equals(r.s("sign"))) throw Req.fail("您的社团昨日排名没有进入前十名，请再接再厉！");
            if (Shop.today().equals(S(c, "reward_day"))) throw Req.fail("今日奖励已领取");
            c.put("reward_day", Shop.today());
            log(c, u, d(S(row, "task_points")), "昨日排名第" + S(row, "sign") + "名奖励", "in", now());
            r.info = "领取成功";
            return new ArrayList<>();
        });
        shop.on("Club/clubScoreLogList", r -> {
            Map<String, Object> c = joined(shop.me(r), r.s("club_id"));
            return r.page(Shop.texted(LM(c.get("score_log")), "add_time"));
        });
        shop.on("Club/clubGoods", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            return r.page(goods(c).stream().map(g -> {
                Map<String, Object> row = new LinkedHashMap<>(g);
                row.put("is_get", prizes(c).stream().anyMatch(p -> S(p, "row_id").equals(S(g, "id")) && S(p, "uid").equals(u.id)) ? "1" : "0");
                return row;
            }).collect(Collectors.toList()));
        });
        shop.on("Club/getClubGoods", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            Map<String, Object> g = find(goods(c), x -> S(x, "id").equals(r.s("id")));
            if (g == null) throw Req.fail("物品不存在");
            if (prizes(c).stream().anyMatch(p -> S(p, "row_id").equals(S(g, "id")) && S(p, "uid").equals(u.id))) throw Req.fail("您已领取过该物品");
            if (i(S(g, "goods_num")) < 1) throw Req.fail("该物品已领完");
            claim(c, u, g);
            r.info = "领取成功";
            return new ArrayList<>();
        });
        shop.on("Club/userGoods", r -> {
            Map<String, Object> c = joined(shop.me(r), r.s("club_id"));
            return r.page(LM(c.get("claims")).stream().map(x -> m("nickname", shop.userById(S(x, "uid")).nickname, "add_time", Shop.text(S(x, "add_time")),
                    "goods_image", S(x, "goods_image"))).collect(Collectors.toList()));
        });
        shop.on("Club/mineUserGoods", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            return r.page(prizes(c).stream().filter(p -> S(p, "uid").equals(u.id)).map(this::prizeRow).collect(Collectors.toList()));
        });
        shop.on("Club/mineUserGoodsInfo", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> p = prizeOf(u, r.s("id"));
            if (p == null) throw Req.fail("奖品不存在");
            Map<String, Object> a = find(u.addresses, x -> S(x, "id").equals(S(p, "address_id")));
            if (a == null && "0".equals(S(p, "status"))) a = shop.defaultAddress(u);
            Map<String, Object> addr = m("id", "", "name", "", "mobile", "", "area", "", "address", "", "province", "", "city", "", "district", "",
                    "zipcode", "", "is_default", "", "is_top", "");
            if (a != null) addr.putAll(a);
            return m("address", addr, "info", prizeRow(p));
        });
        shop.on("Club/chackeAddress", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> p = prizeOf(u, r.s("id"));
            if (p == null) throw Req.fail("奖品不存在");
            if (!"0".equals(S(p, "status"))) throw Req.fail("该奖品已申请发货");
            p.put("address_id", S(shop.address(u, r.s("address_id")), "id"));
            p.put("status", "1");
            r.info = "申请成功";
            return new ArrayList<>();
        });
        shop.on("Club/chackeStatus", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> p = prizeOf(u, r.s("id"));
            if (p == null) throw Req.fail("奖品不存在");
            if (!"2".equals(S(p, "status"))) throw Req.fail("该奖品还未发货");
            p.put("status", "3");
            r.info = "已确认收货";
            return new ArrayList<>();
        });
        shop.on("Club/pointsGoods", r -> {
            Map<String, Object> c = joined(shop.me(r), r.s("club_id"));
            double have = d(S(c, "surplus_points"));
            return m("surplus_points", S(c, "surplus_points"), "club_id", i(S(c, "id")), "list", r.page(pointsGoods.stream().map(g -> m("id", S(g, "id"),
                    "goods_name", S(g, "goods_name"), "goods_num", S(g, "goods_num"), "market_points", S(g, "market_points"),
                    "thumb", shop.img("points" + S(g, "id")), "buy_status", have >= d(S(g, "market_points")) && i(S(g, "goods_num")) > 0 ? 1 : 0,
                    "add_time", String.valueOf(now()))).collect(Collectors.toList())));
        });
        shop.on("Club/pointsGoodsInfo", r -> {
            Map<String, Object> c = joined(shop.me(r), r.s("club_id"));
            Map<String, Object> g = pointsGood(r.s("id"));
            String thumb = shop.img("points" + S(g, "id"));
            return m("id", S(g, "id"), "goods_name", S(g, "goods_name"), "goods_num", S(g, "goods_num"), "market_points", S(g, "market_points"),
                    "summary", S(g, "summary"), "intro", S(g, "intro"), "images", List.of(m("path", thumb)), "thumb", thumb,
                    "buy_status", d(S(c, "surplus_points")) >= d(S(g, "market_points")) && i(S(g, "goods_num")) > 0 ? 1 : 0,
                    "surplus_points", S(c, "surplus_points"), "add_time", String.valueOf(now()));
        });
        shop.on("Club/pointsExchange", r -> {
            Shop.U u = shop.me(r);
            Map<String, Object> c = joined(u, r.s("club_id"));
            if (role(c, u) != 1) throw Req.fail("只有团长才能兑换");
            Map<String, Object> g = pointsGood(r.s("goods_id"));
            int n = i(r.s("goods_num"));
            if (n < 1) throw Req.fail("至少兑换1件");
            if (n > i(S(g, "goods_num"))) throw Req.fail("库存不足");
            double cost = d(S(g, "market_points")) * n;
            if (cost > d(S(c, "surplus_points"))) throw Req.fail("积分不足");
            g.put("goods_num", String.valueOf(i(S(g, "goods_num")) - n));
            log(c, u, cost, "兑换" + S(g, "goods_name") + "x" + n, "out", now());
            goods(c).add(0, m("id", shop.nid(), "club_id", S(c, "id"), "goods_id", S(g, "id"), "goods_image", shop.img("points" + S(g, "id")),
                    "goods_name", S(g, "goods_name"), "goods_num", String.valueOf(n), "status", "1", "add_time", String.valueOf(now())));
            r.info = "兑换成功";
            return new ArrayList<>();
        });
    }

    private Map<String, Object> pointsGood(String id) {
        Map<String, Object> g = find(pointsGoods, x -> S(x, "id").equals(id));
        if (g == null) throw Req.fail("商品不存在");
        return g;
    }

    private Map<String, Object> prizeRow(Map<String, Object> p) {
        return m("id", S(p, "id"), "club_id", S(p, "club_id"), "goods_id", S(p, "goods_id"), "goods_image", S(p, "goods_image"),
                "goods_name", S(p, "goods_name"), "goods_num", S(p, "goods_num"), "status", S(p, "status"), "address_id", S(p, "address_id"),
                "add_time", S(p, "add_time"), "is_get", "1");
    }
}
