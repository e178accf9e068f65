/*
 * Stand-in for the app's backend server (/api/card/..., which cannot be had here): a small HTTP server on
 * 127.0.0.1 with its state in memory and its data in the JSON files beside it (prices.json, settings.json,
 * version.json). Every answer is the envelope {code, msg, data}: 20000 success, 9999 a refusal the app
 * toasts, 401 (with HTTP 200, as the app reads only the envelope) when a call that acts for a user comes
 * without a known token in Authorization. SMS codes are printed here instead of sent; WeChat sign-in
 * refuses; no payment ever completes, so paid time comes only from a test's own addPaidDays call.
 *
 * Use: CardBackend backend = CardBackend.start(); (before the app's first request, e.g. in @Before) starts it
 * once per class loader (each Robolectric sandbox has its own) and sets the system property card.host, which
 * net.ApiUrls reads. Then backend.sentCode(mobile), backend.addPaidDays(mobile, days, upgraded),
 * backend.invite(inviterMobile, inviteeMobile), backend.orders(mobile), backend.libraryEntries(mobile).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class CardBackend {
    private static final String API = "/api/card/";
    private static CardBackend running;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final JSONArray prices = JSON.parseArray(read("prices.json"));
    private final JSONObject settings = JSON.parseObject(read("settings.json"));
    private final JSONObject version = JSON.parseObject(read("version.json"));
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> inviteLogs = new ArrayList<>();
    private final Map<Account, List<JSONArray>> library = new HashMap<>();
    private long nextId = 1;

    /** One user of the backend, made at the first login (or by a test's call) for a mobile. */
    private static final class Account {
        long id;
        String mobile, name, inviteCode, inviterId;
        final Map<Integer, Long> paidUntil = new HashMap<>();

        JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(id));
            o.put("showId", String.valueOf(100000 + id));
            o.put("name", name);
            o.put("mobile", mobile);
            o.put("inviteCode", inviteCode);
            o.put("inviterId", inviterId);
            o.put("disabled", 0);
            return o;
        }
    }

    private CardBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the backend once (per class loader), points card.host at it and returns it. */
    public static synchronized CardBackend start() {
        if (running == null) {
            try {
                running = new CardBackend();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.setProperty("card.host", running.host());
            System.out.println("[backend] listening on " + running.host());
        }
        return running;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code made by user/sendCode for this mobile and not yet used, or null. */
    public synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** Paid time, as a completed purchase would give it: days more of the normal or upgraded edition. */
    public synchronized void addPaidDays(String mobile, int days, boolean upgraded) {
        Account account = account(mobile);
        int edition = upgraded ? 1 : 0;
        long from = Math.max(System.currentTimeMillis(), account.paidUntil.getOrDefault(edition, 0L));
        account.paidUntil.put(edition, from + TimeUnit.DAYS.toMillis(days));
        if (account.inviterId != null) {
            JSONObject log = new JSONObject(true);
            log.put("id", String.valueOf(nextId++));
            log.put("inviterId", account.inviterId);
            log.put("rechargerId", String.valueOf(account.id));
            log.put("rechargerName", account.name);
            log.put("rechargerPhone", account.mobile);
            log.put("duration", days);
            log.put("createTime", now());
            log.put("updateTime", now());
            log.put("upgraded", edition);
            inviteLogs.add(log);
        }
    }

    /** Records that inviteeMobile came through inviterMobile's share link: its purchases enter inviteLog. */
    public synchronized void invite(String inviterMobile, String inviteeMobile) {
        account(inviteeMobile).inviterId = String.valueOf(account(inviterMobile).id);
    }

    /** The orders made by this mobile's user, oldest first. */
    public synchronized List<JSONObject> orders(String mobile) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (accounts.containsKey(mobile) && order.getLongValue("userId") == accounts.get(mobile).id) mine.add(order);
        }
        return mine;
    }

    /** What library/create stored for this mobile's user, in the order received. */
    public synchronized List<JSONArray> libraryEntries(String mobile) {
        return new ArrayList<>(library.getOrDefault(accounts.get(mobile), new ArrayList<>()));
    }

    private Account account(String mobile) {
        return accounts.computeIfAbsent(mobile, m -> {
            Account a = new Account();
            a.id = nextId++;
            a.mobile = m;
            a.name = "用户" + m.substring(Math.max(0, m.length() - 4));
            a.inviteCode = Long.toString(100000 + a.id, 36).toUpperCase();
            return a;
        });
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Object data;
        int code = 20000;
        String msg = "success";
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Object json = type.contains("json") && !body.isBlank() ? JSON.parse(body) : null;
            if (json instanceof JSONObject) {
                ((JSONObject) json).forEach((k, v) -> params.put(k, v == null ? null : v.toString()));
            } else if (!type.contains("json")) {
                parseForm(body, params);
            }
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith(API) ? path.substring(API.length()) : path;
            Account user = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
            data = answer(path, params, json, user, exchange.getRequestHeaders().getFirst("appVersion"));
        } catch (Refusal r) {
            code = r.code;
            msg = r.getMessage();
            data = null;
        } catch (RuntimeException e) {
            code = 50000;
            msg = String.valueOf(e.getMessage());
            data = null;
        }
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        byte[] out = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code == 404 ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> p, Object body, Account user, String appVersion) {
        switch (path) {
            case "user/sendCode": {
                String mobile = mobile(p);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return null;
            }
            case "user/loginByMobile": {
                String mobile = mobile(p);
                useCode(mobile, p.get("code"));
                Account account = account(mobile);
                String token = new BigInteger(128, random).toString(16);
                tokens.put(token, account);
                JSONObject info = account.info();
                info.put("token", token);
                return info;
            }
            case "user/wxLogin":
            case "user/bindWx":
                throw new Refusal(9999, "微信登录不可用");
            case "setting/get":
                return settings;
            case "price/list/all": {
                JSONArray list = new JSONArray();
                for (Object price : prices) {
                    if (((JSONObject) price).getIntValue("disabled") == 0) list.add(price);
                }
                return list;
            }
            case "update/checkVersion": {
                JSONObject answer = new JSONObject(true);
                answer.putAll(version);
                int current = Integer.parseInt(appVersion == null ? p.getOrDefault("versionCode", "0") : appVersion);
                answer.put("updateStatus", current < version.getIntValue("versionCode") ? version.getIntValue("updateStatus") : 0);
                answer.put("downloadUrl", host() + API + "update/newDownloadApk");
                return answer;
            }
            default:
        }
        if (user == null) throw new Refusal(401, "登录已失效，请重新登录");
        switch (path) {
            case "user/info":
                return user.info();
            case "user/changeName": {
                String name = p.get("name");
                if (name == null || name.isBlank()) throw new Refusal(9999, "请输入昵称");
                user.name = name;
                return user.info();
            }
            case "user/submitMobile": {
                String mobile = mobile(p);
                useCode(mobile, p.get("code"));
                Account other = accounts.get(mobile);
                if (other != null && other != user) throw new Refusal(9999, "该手机号已绑定其他账号");
                accounts.remove(user.mobile);
                user.mobile = mobile;
                accounts.put(mobile, user);
                return user.info();
            }
            case "userDuration/mine": {
                JSONArray list = new JSONArray();
                user.paidUntil.forEach((edition, until) -> {
                    if (until < System.currentTimeMillis()) return;
                    JSONObject d = new JSONObject(true);
                    d.put("id", user.id * 10 + edition);
                    d.put("userId", user.id);
                    d.put("expirationDate", format(new Date(until)));
                    d.put("mobile", user.mobile);
                    d.put("upgraded", edition);
                    list.add(d);
                });
                return list;
            }
            case "userDuration/valid": {
                String game = p.get("gameName");
                if (game == null || game.isBlank()) throw new Refusal(9999, "请选择游戏");
                if ("true".equals(p.get("isStart"))) System.out.println("[backend] " + user.mobile + " starts " + game);
                long now = System.currentTimeMillis();
                boolean upgraded = user.paidUntil.getOrDefault(1, 0L) > now;
                JSONObject valid = new JSONObject(true);
                valid.put("isValid", upgraded || user.paidUntil.getOrDefault(0, 0L) > now);
                valid.put("isUpgraded", upgraded);
                return valid;
            }
            case "inviteLog": {
                JSONArray list = new JSONArray();
                for (JSONObject log : inviteLogs) {
                    if (log.getString("inviterId").equals(String.valueOf(user.id))) list.add(log);
                }
                return list;
            }
            case "library/create": {
                if (!(body instanceof JSONArray)) throw new Refusal(9999, "牌库数据格式错误");
                library.computeIfAbsent(user, u -> new ArrayList<>()).add((JSONArray) body);
                JSONObject stored = new JSONObject();
                stored.put("count", library.get(user).size());
                return stored;
            }
            case "order/create":
                return createOrder(user, p.get("priceId"), p.get("payType"));
            case "order/myList":
                return page(user, p);
            default:
                throw new Refusal(404, "no such endpoint: " + path);
        }
    }

    private Object createOrder(Account user, String priceId, String payType) {
        JSONObject price = null;
        for (Object o : prices) {
            JSONObject candidate = (JSONObject) o;
            if (candidate.getString("id").equals(priceId) && candidate.getIntValue("disabled") == 0) price = candidate;
        }
        if (price == null) throw new Refusal(9999, "请选择套餐");
        if (!"支付宝".equals(payType) && !"微信".equals(payType)) throw new Refusal(9999, "不支持的支付方式");
        JSONObject order = new JSONObject(true);
        String id = String.valueOf(nextId++);
        order.put("id", id);
        order.put("userId", user.id);
        order.put("status", 0);
        order.put("payWay", payType);
        order.put("money", price.getBigDecimal("money"));
        order.put("upgraded", price.getIntValue("upgraded"));
        order.put("payDuration", price.getIntValue("duration"));
        order.put("createTime", now());
        orders.add(order);
        JSONObject answer = new JSONObject(true);
        if ("支付宝".equals(payType)) {
            answer.put("data", "out_trade_no=" + id + "&total_amount=" + order.get("money")
                    + "&subject=" + order.get("payDuration") + "days&product_code=QUICK_MSECURITY_PAY");
            return answer;
        }
        Map<String, String> req = new TreeMap<>();
        req.put("appid", "YOUR_WECHAT_APP_ID");
        req.put("partnerid", "0000000000");
        req.put("prepayid", "wx" + id);
        req.put("noncestr", new BigInteger(64, random).toString(16));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        req.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
        answer.putAll(req);
        answer.put("sign", md5(signed.toString())); // no merchant key here: a digest of the fields
        return answer;
    }

    /** Pages count from 1 (0, PageParam's default, is taken as the first page); desc puts the newest first. */
    private Object page(Account user, Map<String, String> p) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getLongValue("userId") == user.id) mine.add(!"false".equals(p.get("desc")) ? 0 : mine.size(), order);
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        int from = Math.min(mine.size(), (page - 1) * limit);
        JSONObject result = new JSONObject(true);
        result.put("records", mine.subList(from, Math.min(mine.size(), from + limit)));
        result.put("total", mine.size());
        result.put("page", page);
        result.put("limit", limit);
        return result;
    }

    private String mobile(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("^1\\d{10}$")) throw new Refusal(9999, "请输入正确的手机号");
        return mobile;
    }

    private void useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Refusal(9999, "验证码错误");
        codes.remove(mobile);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String name) {
        try (InputStream in = CardBackend.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing data file backend/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer other than success: its code and msg go into the envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
