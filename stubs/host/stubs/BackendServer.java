package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * STAND-IN for the app's backend (not the real server): a small HTTP server on 127.0.0.1 that
 * answers every endpoint of model/api/*.java from in-memory tables loaded from seed.json (beside
 * this file, or the classpath resource stubs/seed.json). Answers are {"code":..,"result":..}
 * computed from the request and the tables; 1 is success. Every path except /login, /sendSMS and
 * /verifyCode needs a "token" header issued by /login (else 403).
 * Sign-in: /sendSMS makes a random 4-6 digit code, prints it and keeps it (lastSmsCode), /verifyCode
 * checks it, /login then issues a token.
 * Codes besides 1: 1002 unknown user, 1025 wrong init code, 1026 not master, 1027 no such grant,
 * 1028 no locks, 1029 grant exists, 1033 courier application refused, 1034 no such courier,
 * 1035 unknown area, 1036 area already added, 1041 unknown lock, 1043 no right to open,
 * 1044 no such parcel, 1050 unknown openId, 1005 wrong SMS code, 6013 no floors/units/rooms,
 * 6014 unknown room, 10001 room has no users, 10002 room user exists.
 * Start: BackendServer.start(18080) in a test (stop() after), or alone from the project directory:
 *   mvn -q -B -o test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar stubs.BackendServer 18080
 */
public class BackendServer {

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/login", "/sendSMS", "/verifyCode"));
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    private final Map<String, Function<Map<String, Object>, Object>> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private long nextId = 1000;
    private HttpServer server;
    private ExecutorService executor;

    public static BackendServer start(int port) {
        try {
            BackendServer b = new BackendServer();
            b.load();
            b.routes();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.executor = Executors.newCachedThreadPool();
            b.server.setExecutor(b.executor);
            b.server.createContext("/", b::handle);
            b.server.start();
            return b;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("[BackendServer] listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to tel, or null. */
    public synchronized String lastSmsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** Signs tel in without an SMS code (creating the user) and returns a valid token. */
    public synchronized String tokenFor(String tel) {
        if (find("users", "telNum", tel) == null) table("users").add(row("telNum", tel));
        String token = UUID.randomUUID().toString();
        tokens.put(token, tel);
        return token;
    }

    /**
     * A live table (areas, rooms, locks, users, couriers, courierAreas, userLocks, userRooms,
     * operators, sends, prices, outbox, orders) to inspect or change; synchronize on this server.
     */
    public synchronized List<Map<String, Object>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private void load() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/host/stubs/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, Object> seed = (Map<String, Object>) norm(gson.fromJson(r, Map.class));
            for (Map.Entry<String, Object> e : seed.entrySet()) db.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) {
        try {
            Map<String, Object> p = new HashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    String[] a = kv.split("=", 2);
                    p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String json = body.toString("UTF-8").trim();
            if (json.startsWith("{")) p.putAll((Map<String, Object>) norm(gson.fromJson(json, Map.class)));
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String out;
            synchronized (this) {
                Function<Map<String, Object>, Object> api = routes.get(path);
                if (api == null) {
                    status = 404;
                    out = "{\"error\":\"not found\"}";
                } else if (!OPEN.contains(path) && !tokens.containsKey(ex.getRequestHeaders().getFirst("token"))) {
                    status = 403;
                    out = "{\"error\":\"forbidden\"}";
                } else {
                    out = gson.toJson(api.apply(p));
                }
            }
            byte[] b = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void routes() {
        // ---- sign-in and notices (ICommonApi)
        routes.put("/sendSMS", p -> {
            String tel = s(p, "telNum");
            if (tel == null || tel.isEmpty()) return r(1002, null);
            StringBuilder code = new StringBuilder();
            for (int i = 4 + random.nextInt(3); i > 0; i--) code.append(random.nextInt(10));
            smsCodes.put(tel, code.toString());
            System.out.println("[BackendServer] SMS code for " + tel + ": " + code);
            return r(1, row("telNum", tel));
        });
        routes.put("/verifyCode", p -> {
            String tel = s(p, "telNum");
            if (tel == null || !smsCodes.containsKey(tel) || !smsCodes.get(tel).equals(s(p, "code"))) return r(1005, null);
            verified.add(tel);
            return r(1, row("telNum", tel));
        });
        routes.put("/login", p -> {
            String tel = s(p, "telNum");
            // a token only after a verified code, once
            if (!verified.remove(tel)) return row("code", 1005, "telNum", tel);
            return row("code", 1, "telNum", tel, "token", tokenFor(tel));
        });
        routes.put("/sendMessage", p -> r(1, notice("push", s(p, "telNum"), s(p, "content"))));
        routes.put("/sendWeiXin", p -> {
            Map<String, Object> user = find("users", "openId", s(p, "openId"));
            if (user == null) return r(1050, null);
            notice("wx", s(p, "openId"), "快递员" + s(p, "courierTel") + "已将快件存入" + s(p, "areaName"));
            return r(1, "ok");
        });
        routes.put("/sendSMSContent", p -> r(1, notice("sms", s(p, "telNum"), "您的快件" + s(p, "courierCode") + "已存入"
                + s(p, "areaName") + s(p, "sockName") + "，快递员电话" + s(p, "courierTel"))));

        // ---- areas (IAreaApi)
        routes.put("/api/area/selectByAreaThree", p -> r(1, where("areas", "areaProvince", s(p, "areaProvince"),
                "areaCity", s(p, "areaCity"))));
        routes.put("/api/area/selectByAreaId", p -> {
            List<Map<String, Object>> list = where("areas", "areaId", s(p, "areaIdRel"));
            list.addAll(where("areas", "areaIdRel", s(p, "areaIdRel")));
            return r(1, list);
        });

        // ---- couriers (ICourierApi); courierStatus 0 applied, 1 approved, 2 refused
        routes.put("/api/courier/addCourier", p -> {
            Map<String, Object> c = find("couriers", "courierId", s(p, "courierId"));
            if (c != null) return "1".equals(s(c, "courierStatus")) ? r(1033, null) : r(1034, c);
            if (empty(p, "courierId") || empty(p, "courierName") || empty(p, "courierCompany") || empty(p, "courierWorknum")) {
                return r(1033, null);
            }
            c = row("courierId", s(p, "courierId"), "courierName", s(p, "courierName"), "courierWorknum", s(p, "courierWorknum"),
                    "courierCompany", s(p, "courierCompany"), "courierStatus", p.get("courierStatus"), "courierType", "0");
            table("couriers").add(c);
            return r(1, c);
        });
        routes.put("/api/courier/selectByIdAndStatus", p -> {
            Map<String, Object> c = find("couriers", "courierId", s(p, "courierId"), "courierStatus", s(p, "courierStatus"));
            return c == null ? r(1034, null) : r(1, c);
        });
        routes.put("/api/courier/updateByCourierIdToCourierType", p -> {
            Map<String, Object> c = find("couriers", "courierId", s(p, "courierId"));
            if (c == null) return r(1034, null);
            c.put("courierType", s(p, "courierType"));
            return r(1, c);
        });
        routes.put("/api/courier/addUserArea", p -> {
            if (find("areas", "areaId", s(p, "areaIdRel")) == null) return r(1035, null);
            if (find("courierAreas", "userIdRel", s(p, "userIdRel"), "areaIdRel", s(p, "areaIdRel")) != null) return r(1036, null);
            Map<String, Object> ca = row("id", nextId++, "userIdRel", s(p, "userIdRel"), "areaIdRel", s(p, "areaIdRel"), "userType", "3");
            table("courierAreas").add(ca);
            return r(1, ca);
        });
        routes.put("/api/courier/selectUserArea", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> ca : where("courierAreas", "userIdRel", s(p, "userIdRel"))) {
                Map<String, Object> area = find("areas", "areaId", s(ca, "areaIdRel"));
                if (area == null) continue;
                Map<String, Object> a = new LinkedHashMap<>(area);
                a.put("respSockModels", where("locks", "areaIdRel", s(area, "areaId")));
                list.add(a);
            }
            return r(1, list);
        });

        // ---- locks and operation records (ILockApi); operator type "0" user, "1" courier;
        // operatorType "1" delivered, "0" picked up (or a user's open), "2" taken back by the courier
        routes.put("/api/sock/selectSockByAreaId", p -> r(1, page(where("locks", "areaIdRel", s(p, "areaId")), p)));
        routes.put("/api/sock/selectByegister", p -> r(1, where("locks", "areaIdRel", s(p, "areaId"), "sockType", "5")));
        routes.put("/api/sock/selectBySlockIdToLike", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> l : table("locks")) {
                if (s(p, "sockId") != null && s(l, "sockId").contains(s(p, "sockId"))) list.add(withArea(l));
            }
            return r(1, list);
        });
        routes.put("/api/sock/selectBySlockAndInitCode", p -> {
            Map<String, Object> l = find("locks", "sockId", s(p, "sockId"), "initCode", s(p, "initCode"));
            return l == null ? r(1025, null) : r(1, l);
        });
        routes.put("/api/sock/updateMaster", p -> {
            Map<String, Object> l = find("locks", "sockId", s(p, "sockId"), "initCode", s(p, "initCode"));
            if (l == null) return r(1025, null);
            setMaster(l, s(p, "sockMaster"));
            return r(1, l);
        });
        routes.put("/api/operator/addOperator", p -> {
            Map<String, Object> l = find("locks", "sockId", s(p, "sockIdRel1"));
            if (l == null) return r(1041, null);
            String user = s(p, "userIdRel1");
            boolean courier = "1".equals(s(p, "type"));
            if (courier ? find("couriers", "courierId", user, "courierStatus", "1") == null : !mayOpen(user, s(l, "sockId"))) {
                return r(1043, null);
            }
            Map<String, Object> op = row("id", nextId++, "userIdRel1", user, "sockIdRel1", s(l, "sockId"), "type", s(p, "type"),
                    "operatorType", s(p, "operatorType"), "courierCode", s(p, "courierCode"), "receiverTel", s(p, "receiverTel"),
                    "sockPower", s(p, "sockPower"), "operatorTime", System.currentTimeMillis());
            table("operators").add(op);
            power(l, s(p, "sockPower"));
            if (courier) l.put("sockStatus", 1L);
            return r(1, op);
        });
        routes.put("/api/operator/updateBySockId", p -> {
            Map<String, Object> l = find("locks", "sockId", s(p, "sockIdRel1"));
            if (l == null) return r(1041, null);
            for (Map<String, Object> op : where("operators", "sockIdRel1", s(l, "sockId"), "type", "1", "operatorType", "1")) {
                op.put("operatorType", s(p, "operatorType"));
            }
            l.put("sockStatus", 0L);
            return r(1, null);
        });
        routes.put("/api/operator/courierGetBack", p -> {
            List<Map<String, Object>> ops = where("operators", "userIdRel1", s(p, "userIdRel1"), "sockIdRel1", s(p, "sockIdRel1"),
                    "courierCode", s(p, "courierCode"), "type", "1", "operatorType", "1");
            if (ops.isEmpty()) return r(1044, null);
            Map<String, Object> op = ops.get(0);
            op.put("operatorType", "2");
            op.put("operatorTime", System.currentTimeMillis());
            Map<String, Object> l = find("locks", "sockId", s(op, "sockIdRel1"));
            l.put("sockStatus", 0L);
            power(l, s(p, "sockPower"));
            return r(1, withLock(op));
        });
        routes.put("/api/operator/selectOperatorToUserId", p -> r(1, page(ops(where("operators", "userIdRel1",
                s(p, "userId"), "type", "0")), p)));
        routes.put("/api/operator/selectOperatorToUserId1", p -> {
            List<Map<String, Object>> list = where("operators", "userIdRel1", s(p, "userId"), "type", "1", "operatorType", "0");
            list.addAll(where("operators", "userIdRel1", s(p, "userId"), "type", "1", "operatorType", "3"));
            return r(1, page(ops(list), p));
        });
        routes.put("/api/operator/selectOperatorToUserId2", p -> r(1, ops(where("operators", "userIdRel1", s(p, "userId"),
                "type", "1", "operatorType", "1"))));
        routes.put("/api/operator/selectOperatorToCommon", p -> r(1, page(ops(where("operators", "userIdRel1", s(p, "userId"),
                "type", "1", "operatorType", s(p, "operatorType"))), p)));

        // ---- price and payment parameters (IPayApi)
        routes.put("/api/pay/getPrice", p -> r(1, table("prices")));
        routes.put("/api/pay/alipay", p -> {
            String no = "T" + System.currentTimeMillis() + nextId++;
            String amount = s(table("prices").get(0), "alipayNum");
            table("orders").add(row("tradeNo", no, "channel", "alipay", "amount", amount, "paid", false));
            // Alipay's app-pay order string carries charset, sign_type, timestamp and version and
            // is signed with an RSA private key. This one has only app_id, method and biz_content,
            // and its sign is a hex MD5 of that text.
            String content = "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                    + no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"寄件\"}";
            return r(1, row("alipayStr", content + "&sign=" + md5(content)));
        });
        routes.put("/api/pay/wxPay", p -> {
            String prepayId = "wx" + System.currentTimeMillis() + nextId++;
            table("orders").add(row("tradeNo", prepayId, "channel", "wx", "amount", s(table("prices").get(0), "weixinNum"),
                    "paid", false, "ip", s(p, "ip")));
            Map<String, Object> sign = row("appid", "YOUR_WX_APP_ID", "partnerid", "1900000001", "prepayid", prepayId,
                    "packageValue", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's version-2 signing hashes the parameters sorted by name as key=value
            // pairs joined by & with the merchant key appended. Here the MD5 covers the
            // LinkedHashMap's toString, braces and insertion order included, plus a fixed key, so
            // this paySign differs from what that rule gives.
            sign.put("paySign", md5(sign.toString() + "&key=stub").toUpperCase());
            return r(1, row("signParam", sign));
        });

        // ---- floors, units, rooms (IRoomApi): roomGrade 1 floor, 2 unit, 3 room; parentId the level above
        routes.put("/api/newRoom/selectByOther", p -> {
            List<Map<String, Object>> list = where("rooms", "areaIdRoom", s(p, "areaIdRoom"), "roomGrade", s(p, "roomGrade"));
            if (p.containsKey("parentId")) list = where(list, "parentId", s(p, "parentId"));
            return list.isEmpty() ? r(6013, null) : r(1, list);
        });
        routes.put("/api/newRoom/updateByMaster", p -> {
            Map<String, Object> room = find("rooms", "id", s(p, "id"));
            if (room == null) return r(6014, null);
            room.put("roomMaster", s(p, "roomMaster"));
            return r(1, room);
        });

        // ---- sends and messages (ISendApi)
        routes.put("/api/send/addSend", p -> {
            Map<String, Object> send = row("id", nextId++, "sendTel", s(p, "sendTel"), "receiveTel", s(p, "receiveTel"),
                    "expressNum", s(p, "expressNum"), "sendStatus", s(p, "sendStatus"), "sendType", s(p, "sendType"),
                    "sockName", s(p, "sockName"), "createTime", System.currentTimeMillis());
            table("sends").add(send);
            return r(1, send);
        });
        routes.put("/api/send/selectByUserId", p -> {
            List<Map<String, Object>> list = where("sends", "receiveTel", s(p, "receiveTel"));
            list.sort((a, b) -> Long.compare(num(b.get("createTime")), num(a.get("createTime"))));
            return r(1, page(list, p));
        });

        // ---- users (IUserApi)
        routes.put("/api/user/selectByTelNum", p -> {
            Map<String, Object> u = find("users", "telNum", s(p, "telNum"));
            return u == null ? r(1002, null) : r(1, u);
        });

        // ---- user-lock grants (IUserLockApi): userType 1 master, 2 family, 3 courier, 4 temporary (openNum)
        routes.put("/api/userSlock/selectByUserId", p -> {
            List<Map<String, Object>> locks = new ArrayList<>();
            for (Map<String, Object> g : where("userLocks", "userIdRel", s(p, "userId"))) {
                Map<String, Object> l = find("locks", "sockId", s(g, "sockIdRel"));
                if (l == null) continue;
                Map<String, Object> v = new LinkedHashMap<>(l);
                v.put("userType", g.get("userType"));
                v.put("openNum", g.get("openNum"));
                locks.add(v);
            }
            return r(locks.isEmpty() ? 1028 : 1, row("userIdRel", s(p, "userId"), "respSockModels", locks));
        });
        routes.put("/api/userSlock/selectMaster", p -> {
            Map<String, Object> g = find("userLocks", "sockIdRel", s(p, "sockIdRel"), "userIdRel", s(p, "userIdRel"),
                    "userType", s(p, "userType"));
            return g == null ? r(1026, null) : r(1, g);
        });
        routes.put("/api/userSlock/updateOpenNum", p -> {
            Map<String, Object> g = find("userLocks", "userIdRel", s(p, "userIdRel"), "sockIdRel", s(p, "sockIdRel"),
                    "userType", s(p, "userType"));
            if (g == null) return r(1027, null);
            g.put("openNum", s(p, "openNum"));
            return r(1, g);
        });
        routes.put("/api/userSlock/addUserSlock", p -> grant(p, "0"));
        routes.put("/api/userSlock/addUserToOpenNum", p -> grant(p, s(p, "openNum")));
        routes.put("/api/userSlock/deleteAll", p -> {
            table("userLocks").removeAll(where("userLocks", "sockIdRel", s(p, "sockIdRel")));
            Map<String, Object> l = find("locks", "sockId", s(p, "sockIdRel"));
            if (l != null) l.put("sockMaster", "");
            return r(1, null);
        });
        routes.put("/api/userSlock/delete", p -> {
            List<Map<String, Object>> gs = where("userLocks", "userIdRel", s(p, "userIdRel"), "sockIdRel", s(p, "sockIdRel"),
                    "userType", s(p, "userType"));
            table("userLocks").removeAll(gs);
            return r(gs.isEmpty() ? 1027 : 1, null);
        });
        routes.put("/api/userSlock/selectBySockId", p -> r(1, where("userLocks", "sockIdRel", s(p, "sockIdRel"))));
        routes.put("/api/userSlock/deleteAndAdd", p -> {
            Map<String, Object> l = find("locks", "sockId", s(p, "sockIdRel"));
            if (l == null) return r(1041, null);
            table("userLocks").removeAll(where("userLocks", "sockIdRel", s(l, "sockId"), "userType", s(p, "userType")));
            table("userLocks").removeAll(where("userLocks", "sockIdRel", s(l, "sockId"), "userIdRel", s(p, "userIdRel")));
            Map<String, Object> g = grant(p, "0");
            if ("1".equals(s(p, "userType"))) l.put("sockMaster", s(p, "userIdRel"));
            return g;
        });
        routes.put("/api/userSlock/selectUserAndSlock", p -> r(1, where("userLocks", "userIdRel", s(p, "userIdRel"),
                "sockIdRel", s(p, "sockIdRel"))));

        // ---- user-room links (IUserRoomApi)
        routes.put("/api/userRoom/selectByUserRoomAll", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> ur : where("userRooms", "userIdRel", s(p, "userId"))) {
                Map<String, Object> room = find("rooms", "id", s(ur, "roomIdRel"));
                if (room == null) continue;
                Map<String, Object> d = new LinkedHashMap<>(ur);
                Map<String, Object> area = find("areas", "areaId", s(room, "areaIdRoom"));
                if (area != null) d.putAll(area);
                d.put("areaIdRoom", s(room, "areaIdRoom"));
                d.put("roomName", s(room, "roomName"));
                d.put("roomMaster", s(room, "roomMaster"));
                list.add(d);
            }
            return r(1, list);
        });
        routes.put("/api/userRoom/selectByUserRoom", p -> {
            List<Map<String, Object>> list = p.containsKey("roomId") ? where("userRooms", "roomIdRel", s(p, "roomId"))
                    : where("userRooms", "userIdRel", s(p, "userId"));
            return r(list.isEmpty() ? 10001 : 1, list);
        });
        routes.put("/api/userRoom/addUserRoom", p -> {
            if (find("rooms", "id", s(p, "roomIdRel")) == null) return r(6014, null);
            if (find("userRooms", "roomIdRel", s(p, "roomIdRel"), "userIdRel", s(p, "userIdRel")) != null) return r(10002, null);
            Map<String, Object> ur = row("roomIdRel", s(p, "roomIdRel"), "userIdRel", s(p, "userIdRel"), "userType", s(p, "userType"));
            table("userRooms").add(ur);
            return r(1, ur);
        });
        routes.put("/api/userRoom/deleteByAll", p -> {
            List<Map<String, Object>> list = where("userRooms", "roomIdRel", s(p, "roomId"));
            if (p.containsKey("userId")) list = where(list, "userIdRel", s(p, "userId"));
            table("userRooms").removeAll(list);
            return r(list.isEmpty() ? 10001 : 1, null);
        });
    }

    /** May user open lock: a master/family grant, a temporary one with opens left, a grant of one of the user's rooms, or a parcel waiting for the user. */
    private boolean mayOpen(String user, String lock) {
        for (Map<String, Object> g : where("userLocks", "userIdRel", user, "sockIdRel", lock)) {
            long t = num(g.get("userType"));
            if (t == 1 || t == 2 || (t == 4 && num(g.get("openNum")) > 0)) return true;
        }
        for (Map<String, Object> ur : where("userRooms", "userIdRel", user)) {
            if (find("userLocks", "userIdRel", s(ur, "roomIdRel"), "sockIdRel", lock) != null) return true;
        }
        return !where("operators", "sockIdRel1", lock, "type", "1", "operatorType", "1", "receiverTel", user).isEmpty();
    }

    private Map<String, Object> grant(Map<String, Object> p, String openNum) {
        if (find("locks", "sockId", s(p, "sockIdRel")) == null) return r(1041, null);
        if (find("userLocks", "userIdRel", s(p, "userIdRel"), "sockIdRel", s(p, "sockIdRel")) != null) return r(1029, null);
        Map<String, Object> g = row("id", nextId++, "userIdRel", s(p, "userIdRel"), "sockIdRel", s(p, "sockIdRel"),
                "userType", num(p.get("userType")), "openNum", openNum);
        table("userLocks").add(g);
        return r(1, g);
    }

    private void setMaster(Map<String, Object> lock, String user) {
        lock.put("sockMaster", user);
        if (find("userLocks", "userIdRel", user, "sockIdRel", s(lock, "sockId"), "userType", "1") == null) {
            table("userLocks").removeAll(where("userLocks", "sockIdRel", s(lock, "sockId"), "userType", "1"));
            table("userLocks").removeAll(where("userLocks", "sockIdRel", s(lock, "sockId"), "userIdRel", user));
            table("userLocks").add(row("id", nextId++, "userIdRel", user, "sockIdRel", s(lock, "sockId"), "userType", 1L, "openNum", "0"));
        }
    }

    private void power(Map<String, Object> lock, String power) {
        if (power != null && power.matches("\\d+")) lock.put("sockPower", power);
    }

    private Map<String, Object> notice(String channel, String to, String content) {
        System.out.println("[BackendServer] " + channel + " to " + to + ": " + content);
        Map<String, Object> n = row("channel", channel, "telNum", to, "content", content, "createTime", System.currentTimeMillis());
        table("outbox").add(n);
        return n;
    }

    /** A lock with its area's name and company. */
    private Map<String, Object> withArea(Map<String, Object> lock) {
        Map<String, Object> v = new LinkedHashMap<>(lock);
        Map<String, Object> area = find("areas", "areaId", s(lock, "areaIdRel"));
        if (area != null) {
            v.put("areaName", area.get("areaName"));
            v.put("companyName", area.get("companyName"));
        }
        return v;
    }

    /** An operation record with its lock's name, type and area. */
    private Map<String, Object> withLock(Map<String, Object> op) {
        Map<String, Object> v = new LinkedHashMap<>(op);
        Map<String, Object> lock = find("locks", "sockId", s(op, "sockIdRel1"));
        if (lock != null) {
            Map<String, Object> l = withArea(lock);
            for (String k : new String[]{"sockName", "sockType", "areaIdRel", "areaName", "companyName"}) v.put(k, l.get(k));
        }
        return v;
    }

    /** Records, newest first, with their locks. */
    private List<Map<String, Object>> ops(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> op : list) out.add(withLock(op));
        out.sort((a, b) -> Long.compare(num(b.get("operatorTime")), num(a.get("operatorTime"))));
        return out;
    }

    /** PageBean: page from 1, size from pagesize or pageSize. */
    private Map<String, Object> page(List<Map<String, Object>> list, Map<String, Object> p) {
        int page = (int) Math.max(1, num(p.get("page")));
        int size = (int) num(p.containsKey("pagesize") ? p.get("pagesize") : p.get("pageSize"));
        if (size <= 0) size = 15;
        int from = Math.min(list.size(), (page - 1) * size);
        return row("results", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))),
                "sumPage", (list.size() + size - 1) / size);
    }

    private List<Map<String, Object>> where(String table, String... kv) {
        return where(table(table), kv);
    }

    private List<Map<String, Object>> where(List<Map<String, Object>> rows, String... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Map<String, Object> row : rows) {
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] == null || !kv[i + 1].equals(s(row, kv[i]))) continue next;
            }
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> find(String table, String... kv) {
        List<Map<String, Object>> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> r(int code, Object result) {
        return row("code", code, "result", result, "message", code == 1 ? "success" : "fail");
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? null : o.toString();
    }

    private static boolean empty(Map<String, Object> m, String key) {
        return s(m, key) == null || s(m, key).trim().isEmpty();
    }

    private static long num(Object o) {
        try {
            return o == null ? 0 : Long.parseLong(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Gson reads every JSON number as a Double: whole ones become Long so they print as 1, not 1.0. */
    @SuppressWarnings("unchecked")
    private static Object norm(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) ((Map<String, Object>) o).replaceAll((k, v) -> norm(v));
        if (o instanceof List) ((List<Object>) o).replaceAll(BackendServer::norm);
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
