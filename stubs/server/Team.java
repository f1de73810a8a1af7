// Part of the shop server replacement (stubs/server): team and distribution endpoints. The team is
// built from who invited whom (shareUserId); the money and level figures follow the rule in README.md.
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Team extends ShopServer {
	static Map<String, Object> rule() {
		return (Map<String, Object>) data.get("distribution");
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static boolean paid(Map<String, Object> o) {
		int state = num(o.get("state"));
		return state >= 2 && state <= 4;
	}

	static List<Map<String, Object>> paidOrders(Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : all(orders, "userId", u.get("id"))) {
			if (paid(o)) out.add(o);
		}
		return out;
	}

	/** The users n levels below u in the invitation tree (level 1: those u invited), of the given gudong if not blank. */
	static List<Map<String, Object>> level(Map<String, Object> u, int n, String gudong) {
		List<Map<String, Object>> l = Arrays.asList(u);
		for (int i = 0; i < n; i++) {
			List<Map<String, Object>> next = new ArrayList<>();
			for (Map<String, Object> m : l) next.addAll(all(users, "shareUserId", m.get("id")));
			l = next;
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l) {
			if (blank(gudong) || gudong.equals(figures(m).get("gudong"))) out.add(m);
		}
		return out;
	}

	/** The invitation codes from the top of u's invitation chain down to u. */
	static String path(Map<String, Object> u) {
		String path = "";
		for (Map<String, Object> m = u; m != null; m = user(String.valueOf(m.get("shareUserId")))) {
			path = m.get("invitingCode") + path;
		}
		return path;
	}

	/** What the owner earns on a paid order of a member n levels below: nothing unless a distributor. */
	static double brokerage(Map<String, Object> owner, Map<String, Object> o, int n) {
		List<Object> rates = (List<Object>) rule().get("rates");
		if (owner.get("joinTime") == null || n < 1 || n > rates.size()) return 0;
		return round(money(o.get("jiaoyiAmount")) * money(rates.get(n - 1)));
	}

	/** The user's largest paid order. */
	static double largest(Map<String, Object> u) {
		double max = 0;
		for (Map<String, Object> o : paidOrders(u)) max = Math.max(max, money(o.get("jiaoyiAmount")));
		return max;
	}

	/** Sets the user's computed figures (gudong, levelId, priceFy, priceYj, brokerageAll) and returns the user. */
	static Map<String, Object> figures(Map<String, Object> u) {
		int levels = ((List<Object>) rule().get("rates")).size();
		double all = 0, settled = 0, team = 0;
		for (int n = 1; n <= levels; n++) {
			for (Map<String, Object> m : level(u, n, null)) {
				for (Map<String, Object> o : paidOrders(m)) {
					double b = brokerage(u, o, n);
					team += money(o.get("jiaoyiAmount"));
					all += b;
					if (num(o.get("state")) == 4) settled += b;
				}
			}
		}
		boolean distributor = u.get("joinTime") != null;
		u.put("gudong", !distributor ? "" : team >= money(rule().get("dagudong")) ? "big" : "small");
		u.put("levelId", distributor ? path(u) : "");
		u.put("brokerageAll", round(all));
		u.put("priceYj", round(all - settled));
		u.put("priceFy", round(settled - money(u.getOrDefault("withdrawn", 0))));
		return u;
	}

	/** One team member as the team lists show them, with the big and small distributors they invited. */
	static Map<String, Object> member(Map<String, Object> m) {
		List<Map<String, Object>> below = level(m, 1, null);
		double amount = 0;
		double[] gdAmount = new double[2];
		int[] gdCount = new int[2];
		for (Map<String, Object> b : below) {
			double spent = 0;
			for (Map<String, Object> o : paidOrders(b)) spent += money(o.get("jiaoyiAmount"));
			amount += spent;
			Object gudong = figures(b).get("gudong");
			int k = "big".equals(gudong) ? 0 : "small".equals(gudong) ? 1 : -1;
			if (k < 0) continue;
			gdCount[k]++;
			gdAmount[k] += spent;
		}
		String path = path(m);
		return obj("name", m.get("name"), "userName", m.get("username"), "headImg", m.get("headImg"),
				"totalTg", below.size(), "totalAmount", round(amount), "bigGdCount", gdCount[0], "bigGdAmount", round(gdAmount[0]),
				"smallGdCount", gdCount[1], "smallGdAmount", round(gdAmount[1]), "targetLevelId", path, "userLevelId", path);
	}

	static void register() {
		API.put("toDistribution.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			return obj("lastJiaoyi", u == null ? 0 : largest(u), "xiaogudong", rule().get("xiaogudong"));
		});
		API.put("apply.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			if (largest(u) < money(rule().get("xiaogudong"))) return ret("202", "本店一次消费" + rule().get("xiaogudong") + "元,才可以成为云商分销商");
			if (u.get("joinTime") == null) u.put("joinTime", now());
			return OK;
		});
		// The Me tab's summary, with the coupons still usable and the time the user became a distributor.
		API.put("distributionCenter.api", (p, f) -> {
			Map<String, Object> summary = (Map<String, Object>) API.get("userIndex.api").handle(p, f);
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return summary;
			int count = 0;
			for (Map<String, Object> c : all(coupons, "userId", u.get("id"))) {
				if (!"Y".equals(c.get("display")) && !expired(c)) count++;
			}
			return obj("user", summary.get("user"), "bean", summary.get("bean"), "mycouponsCount", count, "createTime", u.get("joinTime"));
		});
		// The members `level` levels below userName; with gudong, only the big or small distributors.
		API.put("toUserGudong.api", (p, f) -> {
			Map<String, Object> u = find(users, "username", p.get("userName"));
			List<Object> rows = new ArrayList<>();
			if (u != null) {
				for (Map<String, Object> m : level(u, num(p.get("level")), p.get("gudong"))) rows.add(member(m));
			}
			return obj("list", rows);
		});
		// The paid orders of those members, with what the user (userId, else searchUserName) earns on each.
		API.put("loadConsume.api", (p, f) -> {
			Map<String, Object> u = blank(p.get("userId")) ? find(users, "username", p.get("searchUserName")) : user(p.get("userId"));
			int n = num(p.get("level"));
			List<Object> rows = new ArrayList<>();
			if (u != null) {
				for (Map<String, Object> m : level(u, n, p.get("gudong"))) {
					for (Map<String, Object> o : paidOrders(m)) {
						rows.add(obj("headImg", m.get("headImg"), "name", m.get("name"), "orderNo", o.get("ornum"),
								"amount", o.get("jiaoyiAmount"), "brokerage", brokerage(u, o, n)));
					}
				}
			}
			return obj("list", rows);
		});
		API.put("shouyitongji.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			return u == null ? ret("201", "请先登录") : obj("user", figures(u));
		});
		API.put("qrCode.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			Map<String, Object> out = obj("user", figures(u));
			Map<String, Object> father = user(String.valueOf(u.get("shareUserId")));
			if (father != null) out.put("fatherUser", pick(father, "name", "invitingCode"));
			return out;
		});
		API.put("checkInvite.api", (p, f) -> {
			Map<String, Object> inviter = find(users, "invitingCode", p.get("inviteCode"));
			return inviter == null ? obj() : obj("user", pick(inviter, "name", "invitingCode"));
		});
		// A distributor who has an inviter keeps them; the inviter may be neither the user nor one of the team.
		API.put("invite.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> inviter = find(users, "invitingCode", p.get("inviteCode"));
			if (u == null || inviter == null) return obj("msg", "邀请人不存在，请重新填写!");
			if (!blank((String) figures(u).get("levelId")) && u.get("shareUserId") != null) return obj("msg", "你已经成为股东,不能再填写邀请码！");
			for (Map<String, Object> m = inviter; m != null; m = user(String.valueOf(m.get("shareUserId")))) {
				if (m == u) return obj("msg", "不能填写自己或团队成员的邀请码");
			}
			u.put("shareUserId", inviter.get("id"));
			return obj("msg", "邀请人设置成功");
		});
		API.put("materialList.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> m : list(data.get("materials"))) rows.add(pick(m, "id", "img", "title", "content"));
			return obj("sortList", rows);
		});
		API.put("materialList_info.api", (p, f) -> {
			Map<String, Object> m = find(list(data.get("materials")), "id", p.get("id"));
			if (m == null) return obj("sort", obj(), "pl", obj("data", new ArrayList<>()));
			return obj("sort", pick(m, "id", "img", "title", "content"), "pl", obj("data", m.get("items")));
		});
	}
}
