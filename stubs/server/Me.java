// Part of the shop server replacement (stubs/server): the Me tab's endpoints (points, messages, money,
// favourites, feedback, hero ranking).
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Me extends ShopServer {
	static final List<Map<String, Object>> withdrawals = new ArrayList<>();
	static final List<Map<String, Object>> feedbacks = new ArrayList<>();

	/** The user's unread messages: those sent to the user and not yet listed by mymessage.api. */
	static int unread(Object userId) {
		int n = 0;
		for (Map<String, Object> m : all(messages, "touserId", userId)) {
			if (!(Boolean) m.get("read")) n++;
		}
		return n;
	}

	/** What a user has paid for: the amounts of the user's paid orders. */
	static double paid(Map<String, Object> u) {
		double amount = 0;
		for (Map<String, Object> o : Team.paidOrders(u)) amount += money(o.get("jiaoyiAmount"));
		return amount;
	}

	static void register() {
		// ---- points ----
		API.put("integralBuy.api", (p, f) -> obj("giftList", data.get("gifts")));
		// The gift's points come off the usable points; too few usable points are refused.
		API.put("giftExchange.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> g = find(list(data.get("gifts")), "id", p.get("giftId"));
			if (u == null || g == null) return obj("result", "礼品不存在", "integralUsable", 0, "used", 0);
			int usable = num(u.get("integralUsable"));
			String result = "积分不足";
			if (usable >= num(g.get("integral"))) {
				usable -= num(g.get("integral"));
				u.put("integralUsable", usable);
				result = "兑换成功";
			}
			return obj("result", result, "integralUsable", usable, "used", num(u.get("integral")) - usable);
		});

		// ---- messages: those the user sent or received, newest first ----
		// Listing a page counts the unread ones, then marks the page's messages to the user read.
		API.put("mymessage.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> m : messages) {
				if (u != null && (u.get("id").equals(m.get("userId")) || u.get("id").equals(m.get("touserId")))) mine.add(m);
			}
			int unread = u == null ? 0 : unread(u.get("id"));
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> m : page(mine, p.get("pageNum"))) {
				Map<String, Object> from = user(String.valueOf(m.get("userId")));
				Map<String, Object> to = user(String.valueOf(m.get("touserId")));
				rows.add(obj("id", m.get("id"), "user", pick(from, "id", "name", "headImg"), "touser", pick(to, "id", "name"),
						"createtime", m.get("createtime"), "imgs", m.get("imgs"), "content", m.get("content")));
				if (u.get("id").equals(m.get("touserId"))) m.put("read", true);
			}
			return obj("mlist", rows, "totalPages", pages(mine), "unreadMessage", unread);
		});
		// A reply joins the message's content array, under the name of the user named by userName.
		API.put("messagereply.api", (p, f) -> {
			Map<String, Object> m = find(messages, "id", p.get("messageId"));
			if (m == null) return ret("201", "留言不存在");
			Map<String, Object> u = find(users, "username", p.get("userName"));
			Map<String, Object> text = (Map<String, Object>) Json.parse((String) m.get("content"));
			((List<Object>) text.get("content")).add(obj("name", u == null ? p.get("userName") : u.get("name"),
					"content", p.get("content"), "createtime", now()));
			m.put("content", Json.write(text));
			return OK;
		});

		// ---- money ----
		// The balance and commission as getUser.api sends them.
		API.put("withdrawals.api", (p, f) -> {
			Map<String, Object> u = (Map<String, Object>) ((Map<String, Object>) API.get("getUser.api").handle(p, f)).get("user");
			return u == null ? ret("201", "请先登录") : obj("priceFy", u.get("priceFy"), "priceYj", u.get("priceYj"));
		});
		// A withdrawal request is kept in progress (status "0"); its amount is added to the user's "withdrawn".
		API.put("wdApply.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			u.put("withdrawn", money(u.getOrDefault("withdrawn", 0)) + money(p.get("price")));
			withdrawals.add(0, obj("userId", u.get("id"), "name", p.get("name"), "type", p.get("type"), "mobile", p.get("mobile"),
					"accountNumber", p.get("accountNumber"), "price", money(p.get("price")), "status", "0", "startTime", now()));
			return OK;
		});
		API.put("withdrawalsLog.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> w : all(withdrawals, "userId", p.get("userId"))) {
				rows.add(pick(w, "name", "type", "price", "accountNumber", "status", "startTime"));
			}
			return obj("pl", obj("data", rows));
		});

		// ---- friends, to give a coupon to: the users the user invited and the user's inviter ----
		// Rows are positional: [user id, name, user name, phone, head image]; name filters by a part of the name.
		API.put("myFriend.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> o : users) {
				if (u == null || !(u.get("id").equals(o.get("shareUserId")) || o.get("id").equals(u.get("shareUserId")))) continue;
				if (!blank(p.get("name")) && !String.valueOf(o.get("name")).contains(p.get("name"))) continue;
				rows.add(Arrays.asList(o.get("id"), o.get("name"), o.get("username"), o.get("tel"), o.get("headImg")));
			}
			return obj("userObjList", rows);
		});

		// ---- feedback: flag 0 no such user, 3 within a minute of the user's last one, else kept and 2 ----
		API.put("savefeekback.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return obj("flag", 0);
			List<Map<String, Object>> earlier = all(feedbacks, "userId", u.get("id"));
			long time = System.currentTimeMillis();
			if (!earlier.isEmpty() && time - (Long) earlier.get(earlier.size() - 1).get("time") < 60000) return obj("flag", 3);
			List<String> imgs = new ArrayList<>();
			for (String pic : String.valueOf(p.get("fileup")).split(",")) {
				// Only a name is made for each picture; the bytes are not stored, unlike a real
				// shop server, so serve answers that address with the placeholder.
				if (!pic.trim().isEmpty()) imgs.add("upload/feedback/" + (++seq) + ".jpg");
			}
			feedbacks.add(obj("userId", u.get("id"), "content", p.get("content"), "imgs", String.join(",", imgs), "time", time));
			return obj("flag", 2);
		});

		// ---- hero ranking: the users who have paid for orders, by the amount paid, largest first ----
		API.put("heroRanking.api", (p, f) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> u : users) {
				double amount = paid(u);
				if (amount > 0) rows.add(obj("name", u.get("name"), "img", u.get("headImg"), "amount", Team.round(amount)));
			}
			rows.sort((a, b) -> Double.compare(money(b.get("amount")), money(a.get("amount"))));
			return obj("list", rows);
		});
	}
}
