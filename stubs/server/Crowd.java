// Part of the shop server replacement (stubs/server): crowdfunding endpoints.
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Crowd extends ShopServer {
	static List<Map<String, Object>> crowds;
	static final List<Map<String, Object>> follows = new ArrayList<>();
	static final List<Map<String, Object>> supports = new ArrayList<>();

	static Map<String, Object> crowd(Object id) {
		return find(crowds, "id", id);
	}

	static List<Map<String, Object>> rewards(Map<String, Object> c) {
		return list(c.get("rewards"));
	}

	/** Running until its end time; "yyyy-MM-dd HH:mm:ss" compares as text. */
	static boolean running(Map<String, Object> c) {
		return now().compareTo((String) c.get("endTime")) < 0;
	}

	static String inDays(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** A project as the app's Crowdfund reads it; follow tells whether userId liked it. */
	static Map<String, Object> view(Map<String, Object> c, Object userId) {
		Map<String, Object> out = pick(c, "id", "title", "info", "imgs", "yiChou", "taget", "endTime", "createTime", "limitnum");
		out.put("status", running(c) ? "Y" : "N");
		out.put("type", find(list(data.get("crowdTypes")), "id", c.get("typeId")));
		out.put("follow", find(all(follows, "userId", userId), "cid", c.get("id")) != null);
		return out;
	}

	static List<Object> views(List<Map<String, Object>> l, Object userId) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : l) out.add(view(c, userId));
		return out;
	}

	/** A row of 我的众筹: the project and its paid supporters (zlist). */
	static Map<String, Object> joined(Map<String, Object> c, Object userId) {
		List<Object> zlist = new ArrayList<>();
		for (Map<String, Object> s : all(all(supports, "cid", c.get("id")), "paid", true)) {
			zlist.add(pick(s, "userId", "price", "des", "createTime"));
		}
		return obj("zhongchou", view(c, userId), "zlist", zlist);
	}

	static void register() {
		crowds = list(data.get("crowds"));
		supports.addAll(list(data.get("supports")));
		for (Map<String, Object> c : crowds) {
			c.put("createTime", inDays(-7));
			c.put("endTime", inDays(num(c.get("days"))));
		}
		// Listed: the seeded projects; launched ones wait for the shop's review. zs: the top list.
		API.put("chipindex.api", (p, f) -> {
			List<Map<String, Object>> listed = all(crowds, "listed", true);
			return obj("bannerList", data.get("banners"), "zhongchouzs", views(all(listed, "zs", true), p.get("userId")),
					"zhongchou0", obj("data", views(all(listed, "stype", "0"), p.get("userId"))),
					"zhongchou1", obj("data", views(all(listed, "stype", "1"), p.get("userId"))));
		});
		API.put("chipInfo.api", (p, f) -> {
			Map<String, Object> c = crowd(p.get("id"));
			if (c == null) return ret("201", "众筹不存在");
			return obj("bannerList", data.get("banners"), "zhongchou", view(c, p.get("userId")), "list", c.get("rewards"),
					"follownum", all(follows, "cid", c.get("id")).size());
		});
		API.put("zcfollow.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> c = crowd(p.get("id"));
			if (u == null || c == null) return ret("201", "请先登录");
			if (find(all(follows, "userId", u.get("id")), "cid", c.get("id")) == null) {
				follows.add(obj("userId", u.get("id"), "cid", c.get("id")));
			}
			return OK;
		});
		// The user's addresses, as acceptList.api gives them.
		API.put("zcWaychiporderid.api", (p, f) -> API.get("acceptList.api").handle(p, f));
		// An unpaid support of the reward priced price; only zcPaycallback.api marks it paid.
		API.put("getWeixinPay.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> c = crowd(p.get("cid"));
			if (u == null) return obj("ordernum", "", "reson", "请先登录");
			if (c == null || !running(c)) return obj("ordernum", "", "reson", "众筹已结束");
			Map<String, Object> r = null;
			for (Map<String, Object> each : rewards(c)) {
				if (money(each.get("price0")) == money(p.get("price"))) r = each;
			}
			if (r == null) return obj("ordernum", "", "reson", "没有这个回报");
			int id = ++seq;
			String ordernum = "ZC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
			supports.add(obj("id", id, "ordernum", ordernum, "userId", u.get("id"), "cid", c.get("id"), "price", money(r.get("price0")),
					"reward", r, "des", p.get("des"), "address", p.get("address"), "acceptname", p.get("acceptname"),
					"accepttel", p.get("accepttel"), "paid", false, "createTime", now()));
			return obj("ret", "200", "ordernum", ordernum);
		});
		// WeChat pay's notice for a crowdfunding support: the project's raised amount and supporters grow once.
		API.put("zcPaycallback.api", (p, f) -> {
			Map<String, Object> s = find(supports, "ordernum", p.get("out_trade_no"));
			if (s != null && "SUCCESS".equals(p.get("result_code")) && !(Boolean) s.get("paid")) {
				s.put("paid", true);
				Map<String, Object> c = crowd(s.get("cid"));
				c.put("yiChou", Math.round((money(c.get("yiChou")) + money(s.get("price"))) * 100) / 100.0);
				c.put("limitnum", num(c.get("limitnum")) + 1);
				Map<String, Object> r = (Map<String, Object>) s.get("reward");
				r.put("price3", num(r.get("price3")) + 1);
			}
			return "SUCCESS";
		});
		API.put("chippublish.api", (p, f) -> obj("typelist", data.get("crowdTypes")));
		// etime is the number of days it runs; prices and recontent are the rewards joined by "§",
		// fileup up to 3 Base64 JPEGs joined by ",".
		API.put("starChipInsert4Android.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			String[] prices = p.get("prices").split("§", -1);
			String[] contents = p.get("recontent").split("§", -1);
			List<Map<String, Object>> rewards = new ArrayList<>();
			try {
				for (int k = 0; k < prices.length; k++) {
					String text = k < contents.length ? contents[k] : "";
					money(prices[k]);
					rewards.add(obj("price0", prices[k].trim(), "price3", 0, "recontent", text, "des", text));
				}
				int id = num(crowds.get(crowds.size() - 1).get("id")) + 1;
				List<String> imgs = new ArrayList<>();
				for (String pic : p.get("fileup").split(",")) {
					if (!blank(pic)) {
						// The picture is only decoded and then dropped, unlike a real shop server,
						// so its upload/chip/ address gets the shared placeholder PNG.
						Base64.getMimeDecoder().decode(pic);
						imgs.add("upload/chip/" + id + "-" + imgs.size() + ".jpg");
					}
				}
				crowds.add(obj("id", id, "userId", u.get("id"), "typeId", num(p.get("typeId")), "stype", p.get("stype"),
						"title", p.get("title"), "info", p.get("info"), "imgs", String.join(";", imgs),
						"taget", money(p.get("taget")), "yiChou", 0.0, "limitnum", 0, "createTime", now(),
						"endTime", inDays(num(p.get("etime"))), "myusername", p.get("myusername"), "tel", p.get("tel"),
						"rewards", rewards));
			} catch (IllegalArgumentException e) {
				return ret("202", "金额、期限或图片有误");
			}
			return OK;
		});
		// hlist: the projects the user launched; list: the ones the user paid a support for.
		API.put("mychip.api", (p, f) -> {
			Object userId = p.get("userId");
			List<Object> launched = new ArrayList<>();
			List<Object> supported = new ArrayList<>();
			for (Map<String, Object> c : crowds) {
				if (String.valueOf(c.get("userId")).equals(userId)) launched.add(0, joined(c, userId));
				if (!all(all(all(supports, "cid", c.get("id")), "userId", userId), "paid", true).isEmpty()) supported.add(joined(c, userId));
			}
			return obj("hlist", launched, "list", supported);
		});
	}
}
