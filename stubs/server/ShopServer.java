// The shop server replacement (stubs/server): a stand-in for the app's shop server, on the JDK's
// HTTPS server at 127.0.0.1:8070 (and :443 for picture hosts). It serves each endpoint by the last segment of the path, keeps
// its data in memory (seeded from data.json) and stands in for the SMS gateway, the pay server and the courier.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class ShopServer {
	/** One endpoint: form fields and uploaded files in, the reply (a JSON map, or text) out. */
	interface Handler {
		Object handle(Map<String, String> p, Map<String, byte[]> files);
	}

	static final Map<String, Handler> API = new HashMap<>();
	static final Map<String, Handler> TEST = new HashMap<>();
	static final int PAGE = 10;
	static final String IMG_HOST = "https://img.mall.example:8070/";
	// the shop's merchant number at WeChat pay
	static final String MCH_ID = "8070000001";

	static Map<String, Object> data;
	static List<Map<String, Object>> goods;
	static final List<Map<String, Object>> users = new ArrayList<>();
	static final List<Map<String, Object>> carts = new ArrayList<>();
	static final List<Map<String, Object>> orders = new ArrayList<>();
	static final List<Map<String, Object>> addresses = new ArrayList<>();
	static final List<Map<String, Object>> keeps = new ArrayList<>();
	static final List<Map<String, Object>> discussions = new ArrayList<>();
	static final List<Map<String, Object>> coupons = new ArrayList<>();
	static final List<Map<String, Object>> messages = new ArrayList<>();
	static final Map<String, String> smsCodes = new HashMap<>();
	/** Endpoints whose next calls fail with 503, as a network failure would reach the app (test/fail?api=NAME&times=N). */
	static final Map<String, Integer> failing = new HashMap<>();
	static final Map<Object, LocalDate> signDays = new HashMap<>();
	static final Random random = new Random();
	static int seq;
	static byte[] png;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(args[0])), UTF_8));
		goods = list(data.get("goods"));
		png = placeholder();
		account();
		home();
		shop();
		coupons();
		Me.register();
		Team.register();
		Crowd.register();
		// HTTPS with the certificate that run makes (args[1], password args[2])
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(Files.newInputStream(Paths.get(args[1])), args[2].toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, args[2].toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		// 8070 for the API and uploads; 443 for the picture hosts the app names without a port
		for (int port : new int[] { 8070, 443 }) {
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", ShopServer::serve);
			server.start();
		}
		System.out.println("shop server listening on https://127.0.0.1:8070 and https://127.0.0.1:443");
	}

	// ---- HTTP plumbing ----

	static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			// Every picture path and everything under /upload/ gets the same 64×64 PNG, unlike a
			// real picture host, whatever picture was named or uploaded.
			if (path.matches("(?i).*\\.(jpg|jpeg|png|gif)$") || path.contains("/upload/")) {
				reply(ex, 200, "image/png", png);
				return;
			}
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type, p, files);
			} else {
				form(new String(body, UTF_8), p);
			}
			System.out.println(ex.getRequestMethod() + " " + path + " " + p + (files.isEmpty() ? "" : " files " + files.keySet()));
			boolean test = path.startsWith("/test/");
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (!test && failing.getOrDefault(name, 0) > 0) {
				failing.merge(name, -1, Integer::sum);
				reply(ex, 503, "text/plain;charset=UTF-8", "unavailable".getBytes(UTF_8));
				return;
			}
			Handler h = (test ? TEST : API).get(name);
			if (h == null) {
				reply(ex, 404, "application/json;charset=UTF-8", Json.write(ret("404", "no such endpoint")).getBytes(UTF_8));
				return;
			}
			Object out = h.handle(p, files);
			if (out instanceof String) {
				String text = ((String) out).startsWith("<html>") ? "text/html" : "text/plain";
				reply(ex, 200, text + ";charset=UTF-8", ((String) out).getBytes(UTF_8));
			} else {
				reply(ex, 200, "application/json;charset=UTF-8", Json.write(out).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
	}

	/** multipart/form-data: fields go to p, file parts (those with a filename) to files. */
	static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String value = part.substring(h + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			Matcher m = namePattern.matcher(head);
			if (!m.find()) continue;
			byte[] bytes = value.getBytes(ISO_8859_1);
			if (head.contains("filename=")) files.put(m.group(1), bytes);
			else p.put(m.group(1), new String(bytes, UTF_8));
		}
	}

	static byte[] placeholder() throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF4, 0xB8, 0xA8));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- small helpers ----

	static List<Map<String, Object>> list(Object o) {
		return (List<Map<String, Object>>) o;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static Map<String, Object> ret(String code, String reson) {
		return obj("ret", code, "reson", reson);
	}

	static final Map<String, Object> OK = obj("ret", "200");

	static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) out.put(k, m.get(k));
		return out;
	}

	static int num(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
	}

	static double money(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
	}

	static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
		for (Map<String, Object> m : l) {
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
		}
		return null;
	}

	static List<Map<String, Object>> all(List<Map<String, Object>> l, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l) {
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) out.add(m);
		}
		return out;
	}

	static Map<String, Object> user(String id) {
		return find(users, "id", id);
	}

	static <T> List<T> page(List<T> l, String pageNum) {
		int n = blank(pageNum) ? 1 : num(pageNum);
		return l.subList(Math.min(l.size(), (n - 1) * PAGE), Math.min(l.size(), n * PAGE));
	}

	static int pages(List<?> l) {
		return (l.size() + PAGE - 1) / PAGE;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- account ----

	static Map<String, Object> newUser(String tel, String username, String name, String headImg) {
		int id = ++seq;
		Map<String, Object> u = obj("id", id, "tel", tel, "username", username, "name", name, "nikeName", name,
				"headImg", headImg, "gudong", "", "levelId", "", "integral", 0, "integralUsable", 0,
				"priceFy", 0.0, "priceYj", 0.0, "brokerageAll", 0.0, "qq", "", "email", "", "address", "",
				"area", "", "invitingCode", String.valueOf(100000 + id));
		users.add(u);
		return u;
	}

	/** A fresh address for an uploaded avatar. */
	static String upload(Object id) {
		// Only an address is made; the uploaded bytes are not kept, unlike a real shop server, so
		// serve answers it with the placeholder.
		return IMG_HOST + "upload/head/" + id + "-" + (++seq) + ".jpg";
	}

	static void account() {
		// The SMS gateway stand-in: a fresh code per phone, printed and kept.
		API.put("getIdentifyingCode.api", (p, f) -> {
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(p.get("tel"), code);
			System.out.println("SMS code for " + p.get("tel") + ": " + code);
			return OK;
		});
		TEST.put("smsCode", (p, f) -> String.valueOf(smsCodes.get(p.get("tel"))));
		TEST.put("fail", (p, f) -> {
			failing.put(p.get("api"), p.get("times") == null ? 1 : Integer.parseInt(p.get("times")));
			return OK;
		});
		API.put("login.api", (p, f) -> {
			Map<String, Object> u = find(users, "tel", p.get("tel"));
			if (u == null) return ret("201", "该手机号码还没注册");
			if (!p.get("code").equals(smsCodes.get(p.get("tel")))) return ret("202", "验证码错误");
			smsCodes.remove(p.get("tel"));
			return obj("ret", "200", "user", u);
		});
		API.put("register.api", (p, f) -> {
			String tel = p.get("tel");
			String invite = p.get("invitingCodeTg");
			if (find(users, "tel", tel) != null) return ret("201", "该手机号码已被注册");
			if (!String.valueOf(p.get("code")).equals(smsCodes.get(tel))) return ret("202", "验证码错误");
			Map<String, Object> inviter = blank(invite) ? null : find(users, "invitingCode", invite);
			if (!blank(invite) && inviter == null) return ret("204", "邀请码不存在");
			smsCodes.remove(tel);
			Map<String, Object> u = newUser(tel, tel, p.get("name"), "");
			if (!f.isEmpty()) u.put("headImg", upload(u.get("id")));
			if (inviter != null) u.put("shareUserId", inviter.get("id"));
			return obj("ret", "200", "user", u);
		});
		// WeChat login: the user is found, or made, by the WeChat unionid (sent as username).
		API.put("otherLogin.api", (p, f) -> {
			Map<String, Object> u = find(users, "username", p.get("username"));
			if (u == null) u = newUser("", p.get("username"), p.get("name"), p.get("headimg"));
			return obj("ret", "200", "user", u);
		});
		API.put("qiandao.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			if (LocalDate.now().equals(signDays.get(u.get("id")))) return ret("202", "今天已经签到过了");
			signDays.put(u.get("id"), LocalDate.now());
			u.put("integral", num(u.get("integral")) + 10);
			u.put("integralUsable", num(u.get("integralUsable")) + 10);
			return OK;
		});
		API.put("userIndex.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			Team.figures(u);
			List<Map<String, Object>> team = Team.level(u, 1, null);
			double amount = 0;
			int count = 0;
			for (Map<String, Object> member : team) {
				for (Map<String, Object> o : Team.paidOrders(member)) {
					amount += money(o.get("jiaoyiAmount"));
					count++;
				}
			}
			// the team by level: level 1 are the user's invitees, level n+1 theirs
			List<Map<String, Object>> levels = new ArrayList<>();
			for (int n = 1; n <= 3; n++) levels.add(obj("count", Team.level(u, n, null).size()));
			Map<String, Object> bean = obj("reward", u.get("priceYj"), "directors", team.size(),
					"directorList", levels,
					"utt", obj("gdAmount", Team.round(amount), "gdOrders", count, "gdBrokerage", u.get("brokerageAll")));
			return obj("ret", "200", "user", u, "bean", bean, "messagecount", Me.unread(u.get("id")));
		});
		API.put("getUser.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			return u == null ? ret("201", "请先登录") : obj("ret", "200", "user", Team.figures(u));
		});
		API.put("editUser.api", (p, f) -> {
			Map<String, Object> u = user(p.get("id"));
			if (u == null) return ret("201", "请先登录");
			for (String k : new String[] { "address", "qq", "email", "tel", "nikeName" }) u.put(k, p.get(k));
			u.put("area", p.get("ProvinceID") + "," + p.get("CityID") + "," + p.get("AreaID"));
			return OK;
		});
		API.put("editUserHeadImg.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			u.put("headImg", upload(u.get("id")));
			return obj("ret", "200", "headImg", u.get("headImg"));
		});
		API.put("isDistribution.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			return u == null || blank((String) Team.figures(u).get("gudong")) ? obj() : obj("Gudong", u.get("gudong"));
		});
	}

	// ---- home page and goods ----

	static Map<String, Object> goodsById(Object id) {
		return find(goods, "id", id);
	}

	static boolean inSection(Map<String, Object> g, Object sectionId) {
		for (Object s : (List<Object>) g.get("sectionIds")) {
			if (String.valueOf(s).equals(String.valueOf(sectionId))) return true;
		}
		return false;
	}

	/** Good reviews (level 4 or 5) of one goods, for the 好评 sort. */
	static int haoping(Map<String, Object> g) {
		int n = 0;
		for (Map<String, Object> d : all(discussions, "goodsId", g.get("id"))) {
			if (num(d.get("level")) >= 4) n++;
		}
		return n;
	}

	static void home() {
		discussions.addAll(list(data.get("reviews")));
		API.put("index.api", (p, f) -> {
			List<Object> sections = new ArrayList<>();
			for (Map<String, Object> s : list(data.get("sections"))) {
				List<Object> rows = new ArrayList<>();
				for (Map<String, Object> g : goods) {
					if (!inSection(g, s.get("id"))) continue;
					rows.add(obj("goodsId", g.get("id"), "goodsName", g.get("name"), "imgMore", g.get("imgMore"),
							"index", rows.size(), "priceHm", g.get("priceHm"), "priceSc", g.get("priceSc"),
							"sellCount", g.get("sellCount")));
				}
				sections.add(obj("indexSort", s, "indexSortGoodsList", rows));
			}
			return obj("ret", "200", "totalCount", goods.size(), "notice", data.get("notice"),
					"sortList", data.get("categories"), "indexSortGoods", sections, "bannerList", data.get("banners"));
		});
		// sortId filters by category (-1: all); titleId by home section when it names one (the app's
		// default 1 names none); name by a part of the goods name; orderBy/orderby and hasDesc sort.
		API.put("goodsList.api", (p, f) -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> g : goods) {
				if (!blank(p.get("sortId")) && num(p.get("sortId")) > 0 && num(g.get("sortId")) != num(p.get("sortId"))) continue;
				if (!blank(p.get("titleId")) && find(list(data.get("sections")), "id", p.get("titleId")) != null
						&& !inSection(g, p.get("titleId"))) continue;
				if (!blank(p.get("name")) && !String.valueOf(g.get("name")).contains(p.get("name"))) continue;
				found.add(g);
			}
			String by = p.containsKey("orderBy") ? p.get("orderBy") : p.get("orderby");
			Comparator<Map<String, Object>> order = null;
			if ("priceHm".equals(by)) order = Comparator.comparingDouble(g -> money(g.get("priceHm")));
			else if ("haoping".equals(by)) order = Comparator.comparingInt(ShopServer::haoping);
			else if (by != null) order = Comparator.comparingInt(g -> num(g.get("sellCount")));
			if (order != null) found.sort("false".equals(p.get("hasDesc")) ? order : order.reversed());
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> g : page(found, p.get("pageNum"))) {
				rows.add(pick(g, "id", "name", "priceHm", "priceSc", "sellCount", "imgMore"));
			}
			return obj("pl", obj("data", rows, "totalPages", pages(found)));
		});
		API.put("goods_info.api", (p, f) -> {
			Map<String, Object> g = goodsById(p.get("id"));
			Map<String, Object> out = obj("goods", pick(g, "id", "name", "priceHm", "priceSc", "sellCount", "imgMore"),
					"goodsPropertySortList", g.get("propertySorts"), "goodsPropertyList", g.get("propertys"));
			Map<String, Object> k = find(all(keeps, "userId", p.get("userId")), "goodsId", g.get("id"));
			if (k != null) {
				out.put("isKeep", true);
				out.put("keepId", k.get("id"));
			}
			return out;
		});
		API.put("showBuyHis.api", (p, f) -> {
			Map<String, Object> g = goodsById(p.get("goodsId"));
			return obj("goodsParameterSortList", g.get("parameterSorts"), "goodsParameterKeyList", g.get("parameterKeys"));
		});
		API.put("showGDis.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> d : all(discussions, "goodsId", p.get("goodsId"))) {
				rows.add(pick(d, "userName", "date", "content"));
			}
			return obj("json", rows);
		});
		API.put("saveDiscuss.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> o = find(orders, "id", p.get("orderId"));
			if (u == null || o == null || !o.get("userId").equals(u.get("id"))) return ret("201", "订单不存在");
			discussions.add(obj("goodsId", num(p.get("goodsId")), "userName", u.get("name"), "level", num(p.get("level")),
					"date", now().substring(0, 10), "content", p.get("content")));
			o.put("hasPingLun", "Y");
			return OK;
		});
	}

	// ---- cart, orders, addresses, collection ----

	static Map<String, Object> newOrder(Map<String, Object> u, List<Map<String, Object>> lines) {
		double amount = 0;
		for (Map<String, Object> l : lines) amount += money(l.get("price")) * num(l.get("num"));
		int id = ++seq;
		String ornum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
		Map<String, Object> o = obj("id", id, "userId", u.get("id"), "ornum", ornum, "state", 1,
				"jiaoyiAmount", Math.round(amount * 100) / 100.0, "hasPingLun", "", "logisticsCode", "", "goodsList", lines);
		orders.add(0, o);
		return o;
	}

	/** One order line, with the goods as the order list shows it. */
	static Map<String, Object> line(Map<String, Object> g, int n, String propertys) {
		return obj("num", n, "price", g.get("priceHm"), "propertys", propertys,
				"goods", pick(g, "id", "name", "imgMore", "priceHm"));
	}

	/** Takes the lines' quantities from stock, or names the first goods short of stock. */
	static String takeStock(List<Map<String, Object>> lines) {
		for (Map<String, Object> l : lines) {
			Map<String, Object> g = goodsById(((Map<String, Object>) l.get("goods")).get("id"));
			if (num(g.get("stock")) < num(l.get("num"))) return g.get("name") + " 库存不足";
		}
		for (Map<String, Object> l : lines) {
			Map<String, Object> g = goodsById(((Map<String, Object>) l.get("goods")).get("id"));
			g.put("stock", num(g.get("stock")) - num(l.get("num")));
		}
		return null;
	}

	static void putStockBack(Map<String, Object> o) {
		for (Map<String, Object> l : list(o.get("goodsList"))) {
			Map<String, Object> g = goodsById(((Map<String, Object>) l.get("goods")).get("id"));
			g.put("stock", num(g.get("stock")) + num(l.get("num")));
		}
	}

	static void shop() {
		API.put("shopping.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> g = goodsById(p.get("goodsId"));
			if (u == null) return ret("201", "请先登录");
			String propertys = p.get("propertys");
			Map<String, Object> row = null;
			for (Map<String, Object> c : all(carts, "userId", u.get("id"))) {
				if (c.get("goodsId").equals(g.get("id")) && Objects.equals(c.get("propertys"), propertys)) row = c;
			}
			int n = num(p.get("num")) + (row == null ? 0 : num(row.get("num")));
			if (n > num(g.get("stock"))) return ret("203", "库存不足");
			if (row == null) {
				row = obj("id", ++seq, "userId", u.get("id"), "goodsId", g.get("id"), "goodsName", g.get("name"),
						"goodsImg", p.get("goodsImg"), "price", g.get("priceHm"), "propertys", propertys);
				carts.add(row);
			}
			row.put("num", n);
			return OK;
		});
		API.put("shopcar.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> c : all(carts, "userId", p.get("userId"))) {
				Map<String, Object> row = pick(c, "id", "goodsId", "goodsName", "goodsImg", "num", "price", "propertys");
				// The cart screen hides the property line for exactly this value.
				if (blank((String) c.get("propertys"))) row.put("propertys", "颜色:null");
				rows.add(row);
			}
			return rows.isEmpty() ? obj() : obj("carList", rows);
		});
		API.put("shopcarEdit.api", (p, f) -> {
			for (Map<String, Object> c : all(carts, "userId", p.get("userId"))) {
				if (String.valueOf(c.get("goodsId")).equals(p.get("goodsId"))) carts.remove(c);
			}
			return OK;
		});
		API.put("createTorder.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> g = goodsById(p.get("goodsId"));
			if (u == null) return ret("201", "请先登录");
			List<Map<String, Object>> lines = Arrays.asList(line(g, num(p.get("num")), p.get("propertyInfo")));
			String shortage = takeStock(lines);
			if (shortage != null) return ret("203", shortage);
			return obj("ret", "200", "orderNum", newOrder(u, lines).get("ornum"));
		});
		API.put("chooseCar.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			List<Map<String, Object>> rows = new ArrayList<>();
			List<Map<String, Object>> lines = new ArrayList<>();
			for (String id : String.valueOf(p.get("carIds")).split(",")) {
				Map<String, Object> c = find(all(carts, "userId", u.get("id")), "id", id.trim());
				// an id named twice counts once
				if (c == null || rows.contains(c)) continue;
				rows.add(c);
				lines.add(line(goodsById(c.get("goodsId")), num(c.get("num")), (String) c.get("propertys")));
			}
			if (lines.isEmpty()) return ret("202", "购物车里没有这些商品");
			String shortage = takeStock(lines);
			if (shortage != null) return ret("203", shortage);
			carts.removeAll(rows);
			return obj("ret", "200", "orderNum", newOrder(u, lines).get("ornum"));
		});
		// status filters by state; hasPinglun=false keeps the orders not yet reviewed.
		API.put("orderList.api", (p, f) -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> o : all(orders, "userId", p.get("userId"))) {
				if (!blank(p.get("status")) && num(o.get("state")) != num(p.get("status"))) continue;
				if ("false".equals(p.get("hasPinglun")) && !blank((String) o.get("hasPingLun"))) continue;
				found.add(o);
			}
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> o : page(found, p.get("pageNum"))) {
				rows.add(obj("torder", pick(o, "id", "ornum", "state", "jiaoyiAmount", "hasPingLun", "logisticsCode"),
						"goodsList", o.get("goodsList")));
			}
			return obj("hsahList", rows, "totalPages", pages(found));
		});
		API.put("delOrder.api", (p, f) -> {
			Map<String, Object> o = find(orders, "id", p.get("id"));
			if (o == null || num(o.get("state")) != 1) return ret("201", "订单不能取消");
			o.put("state", 5);
			putStockBack(o);
			return OK;
		});
		API.put("rtOrder.api", (p, f) -> {
			Map<String, Object> o = find(orders, "id", p.get("id"));
			if (o == null || num(o.get("state")) != 2) return obj("result", "订单不能退款");
			o.put("state", 6);
			return obj("result", "退款申请已提交");
		});
		API.put("shouhuo.api", (p, f) -> {
			Map<String, Object> o = find(orders, "ornum", p.get("ornum"));
			if (o == null || num(o.get("state")) != 3) return ret("201", "订单不能确认收货");
			o.put("state", 4);
			return OK;
		});
		// The shop's pay server (CommonConfig.payUrl, the root path): the prepay request that WeChat
		// pay takes for the unpaid goods order or crowdfunding support orderNum, of its stored amount,
		// whose payment WeChat's server then reports to notify_url. The prepay id is new, the signature
		// the stand-in's own; an unknown or paid orderNum is refused.
		API.put("", (p, f) -> {
			Map<String, Object> o = find(orders, "ornum", p.get("orderNum"));
			Map<String, Object> s = find(Crowd.supports, "ordernum", p.get("orderNum"));
			Object amount = o != null && num(o.get("state")) == 1 ? o.get("jiaoyiAmount")
					: s != null && !(Boolean) s.get("paid") ? s.get("price") : null;
			if (amount == null) return ret("201", "没有待支付的订单 " + p.get("orderNum"));
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			Map<String, Object> req = obj("partnerid", MCH_ID, "prepayid", "wx" + time + (++seq), "package", "Sign=WXPay",
					"noncestr", Long.toHexString(random.nextLong()), "timestamp", time);
			req.put("sign", String.format("%08X", (req.toString() + money(amount) + p.get("notify_url")).hashCode()));
			return req;
		});
		// WeChat's server reports a payment of goods order out_trade_no (paid when result_code is
		// SUCCESS) and is answered SUCCESS. WeChat pay's stand-in pays nothing, so only tests call it.
		API.put("paycallback.api", (p, f) -> {
			Map<String, Object> o = find(orders, "ornum", p.get("out_trade_no"));
			// Fields arrive as a form and the answer is plain SUCCESS, whereas WeChat pay's own
			// notices are XML and expect an XML return_code reply.
			if (!"SUCCESS".equals(p.get("result_code")) || o == null || num(o.get("state")) != 1) return "SUCCESS";
			o.put("state", 2);
			for (Map<String, Object> l : list(o.get("goodsList"))) {
				Map<String, Object> g = goodsById(((Map<String, Object>) l.get("goods")).get("id"));
				g.put("sellCount", num(g.get("sellCount")) + num(l.get("num")));
			}
			return "SUCCESS";
		});
		// The shop's own step: a test marks a paid order shipped.
		TEST.put("ship", (p, f) -> {
			Map<String, Object> o = find(orders, "ornum", p.get("orderNum"));
			if (o == null || num(o.get("state")) != 2) return "no paid order " + p.get("orderNum");
			o.put("state", 3);
			o.put("logisticsCode", "SF" + o.get("id"));
			return "shipped";
		});
		// The courier's tracking page (CommonConfig.ORDER_LOGISTICS): the state of shipment postid.
		API.put("index_all.html", (p, f) -> {
			Map<String, Object> o = blank(p.get("postid")) ? null : find(orders, "logisticsCode", p.get("postid"));
			String state = o == null ? "查无此单号" : num(o.get("state")) == 3 ? "运输中" : "已签收";
			return "<html><body><h3>" + p.get("postid") + "</h3><p>" + state + "</p></body></html>";
		});

		API.put("acceptList.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> a : all(addresses, "userId", p.get("userId"))) {
				rows.add(pick(a, "id", "name", "mobile", "province", "city", "region", "address", "tacit"));
			}
			return obj("acceptList", rows);
		});
		// Without id it adds an address (the user's first becomes the default), with id it edits one.
		API.put("saveOrUpdate.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			if (u == null) return ret("201", "请先登录");
			Map<String, Object> a;
			if (blank(p.get("id"))) {
				a = obj("id", ++seq, "userId", u.get("id"), "tacit", all(addresses, "userId", u.get("id")).isEmpty() ? "Y" : "N");
				addresses.add(a);
			} else {
				a = find(all(addresses, "userId", u.get("id")), "id", p.get("id"));
				if (a == null) return ret("202", "地址不存在");
			}
			a.put("name", p.get("name"));
			a.put("mobile", p.get("mobile"));
			a.put("province", p.get("ProvinceID"));
			a.put("city", p.get("CityID"));
			a.put("region", p.get("AreaID"));
			a.put("address", p.get("address"));
			return OK;
		});
		API.put("delAccept.api", (p, f) -> {
			Map<String, Object> a = find(all(addresses, "userId", p.get("userId")), "id", p.get("id"));
			if (a == null) return ret("201", "地址不存在");
			addresses.remove(a);
			List<Map<String, Object>> left = all(addresses, "userId", p.get("userId"));
			if ("Y".equals(a.get("tacit")) && !left.isEmpty()) left.get(0).put("tacit", "Y");
			return OK;
		});
		API.put("defaltAdd.api", (p, f) -> {
			Map<String, Object> a = find(all(addresses, "userId", p.get("userId")), "id", p.get("id"));
			if (a == null) return ret("201", "地址不存在");
			for (Map<String, Object> other : all(addresses, "userId", p.get("userId"))) other.put("tacit", "N");
			a.put("tacit", "Y");
			return OK;
		});

		API.put("saveKeep.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> g = goodsById(p.get("keepId"));
			if (u == null) return ret("201", "请先登录");
			Map<String, Object> k = find(all(keeps, "userId", u.get("id")), "goodsId", g.get("id"));
			if (k == null) {
				k = obj("id", ++seq, "userId", u.get("id"), "goodsId", g.get("id"));
				keeps.add(k);
			}
			return obj("ret", "200", "keepId", k.get("id"));
		});
		API.put("delKeep.api", (p, f) -> {
			for (String id : String.valueOf(p.get("ids")).split(",")) {
				keeps.remove(find(all(keeps, "userId", p.get("userId")), "id", id.trim()));
			}
			return OK;
		});
		// Rows are positional: [goods id, name, price, original price, pictures, collection id].
		API.put("listKepp.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> k : all(keeps, "userId", p.get("userId"))) {
				Map<String, Object> g = goodsById(k.get("goodsId"));
				rows.add(Arrays.asList(g.get("id"), g.get("name"), g.get("priceHm"), g.get("priceSc"), g.get("imgMore"), k.get("id")));
			}
			return obj("pl", obj("data", rows));
		});
	}

	// ---- coupons and messages ----

	/** A coupon of the seeded type t for the user, valid for the type's days from today. */
	static Map<String, Object> newCoupon(Object userId, Map<String, Object> t) {
		LocalDate today = LocalDate.now();
		Map<String, Object> c = obj("id", ++seq, "userId", userId, "typeId", t.get("id"), "title", t.get("title"),
				"cnum", t.get("cnum"), "mnum", t.get("mnum"), "type", t.get("type"), "display", "N",
				"starttime", today.toString(), "pasttime", today.plusDays(num(t.get("days"))).toString());
		coupons.add(c);
		return c;
	}

	static boolean expired(Map<String, Object> c) {
		return !blank((String) c.get("pasttime")) && LocalDate.parse((String) c.get("pasttime")).isBefore(LocalDate.now());
	}

	/** A message from one user to another; its content is JSON text whose "content" array holds it and its replies. */
	static Map<String, Object> newMessage(Map<String, Object> from, Map<String, Object> to, String content, String imgs) {
		String time = now();
		String text = Json.write(obj("content", Arrays.asList(obj("name", from.get("name"), "content", content, "createtime", time))));
		Map<String, Object> m = obj("id", ++seq, "userId", from.get("id"), "touserId", to.get("id"), "createtime", time,
				"imgs", imgs, "content", text, "read", false);
		messages.add(0, m);
		return m;
	}

	static void coupons() {
		// All of the user's coupons; the screens hide the used and expired ones.
		API.put("mycouponsother.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> c : all(coupons, "userId", p.get("userId"))) {
				rows.add(pick(c, "id", "title", "cnum", "mnum", "type", "display", "starttime", "pasttime"));
			}
			return obj("MycouponsList", rows);
		});
		// Uses the coupon (typemp, or typeg for points coupons) on an unpaid order: the amount drops by its
		// value, or, for a points coupon, the user earns it in points.
		API.put("useMycoupons.api", (p, f) -> {
			Map<String, Object> c = find(coupons, "id", blank(p.get("typemp")) ? p.get("typeg") : p.get("typemp"));
			Map<String, Object> o = find(orders, "ornum", p.get("orderNum"));
			if (c == null || o == null || !c.get("userId").equals(o.get("userId"))) return ret("201", "优惠券不存在");
			double amount = money(o.get("jiaoyiAmount"));
			if ("Y".equals(c.get("display")) || expired(c) || num(o.get("state")) != 1 || amount < money(c.get("mnum"))) {
				return ret("202", "优惠券不能使用");
			}
			c.put("display", "Y");
			if (blank(p.get("typemp"))) {
				Map<String, Object> u = user(String.valueOf(o.get("userId")));
				u.put("integral", num(u.get("integral")) + num(c.get("cnum")));
				u.put("integralUsable", num(u.get("integralUsable")) + num(c.get("cnum")));
				return OK;
			}
			o.put("jiaoyiAmount", Math.max(0, Math.round((amount - money(c.get("cnum"))) * 100) / 100.0));
			return OK;
		});
		// Reward coupons: the seeded types that the user hasn't claimed yet, as [type id, name].
		API.put("mycoupons.api", (p, f) -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> t : list(data.get("couponTypes"))) {
				if (find(all(coupons, "claimedBy", p.get("userId")), "typeId", t.get("id")) == null) {
					rows.add(Arrays.asList(t.get("id"), t.get("title")));
				}
			}
			return obj("objlist", rows);
		});
		API.put("mycouponssave.api", (p, f) -> {
			Map<String, Object> u = user(p.get("userId"));
			Map<String, Object> t = find(list(data.get("couponTypes")), "id", p.get("id"));
			if (u == null || t == null) return ret("201", "优惠券不存在");
			if (find(all(coupons, "claimedBy", u.get("id")), "typeId", t.get("id")) != null) return ret("202", "已经领取过了");
			newCoupon(u.get("id"), t).put("claimedBy", u.get("id"));
			return OK;
		});
		// Gives a coupon of giveuserId to userId: flag 1 used, 2 expired, 3 given.
		API.put("give.api", (p, f) -> {
			Map<String, Object> c = find(all(coupons, "userId", p.get("giveuserId")), "id", p.get("mycouponsId"));
			Map<String, Object> friend = user(p.get("userId"));
			if (c == null || friend == null) return obj("flag", 0);
			if ("Y".equals(c.get("display"))) return obj("flag", 1);
			if (expired(c)) return obj("flag", 2);
			c.put("userId", friend.get("id"));
			return obj("flag", 3);
		});
		// A message to a team member, named by user name: flag 1 to oneself, 2 no such user, 3 sent.
		// Each picture (Base64, each followed by "§") gets a new upload/message/ name, kept with the
		// message; the picture itself is not stored.
		API.put("savemessage.api", (p, f) -> {
			Map<String, Object> from = user(p.get("userId"));
			Map<String, Object> to = find(users, "username", p.get("userName"));
			if (from == null || to == null) return obj("flag", 2);
			if (from == to) return obj("flag", 1);
			List<String> imgs = new ArrayList<>();
			for (String pic : String.valueOf(p.get("fileup")).split("§")) {
				if (!pic.trim().isEmpty()) imgs.add("upload/message/" + (++seq) + ".jpg");
			}
			newMessage(from, to, p.get("content"), String.join(",", imgs));
			return obj("flag", 3);
		});
	}
}
