// Stand-in for the app's backend: serves the app's api/* endpoints (AccountApi, TaskApi, RoomApi, StatisticsApi,
// ReportApi) over HTTP on 127.0.0.1, from the in-memory Store seeded with seed.json.
package cn.edu.belriza.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Function<Store.Req, Object>> routes = new HashMap<>();

    /** Starts the server on 127.0.0.1:port (0 = a free port) with a freshly seeded model. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            store = new Store(in);
        }
        Store s = store;
        routes.put("user/info", r -> s.userInfo(r.user()));
        routes.put("user/code/research", r -> s.groups);
        routes.put("user/code/departments", r -> s.depts);
        routes.put("user/code/area", r -> s.areas);
        routes.put("user/check/current/task", s::currentTask);
        routes.put("user/check/task", s::createTask);
        routes.put("user/check/task/record", s::taskRecord);
        routes.put("user/check/rooms", s::checkRooms);
        routes.put("user/check/show/qrcode", s::qrcode);
        routes.put("user/check/rooms/complete", s::complete);
        routes.put("user/check/action/items", s::actionItems);
        routes.put("user/check/action/record", s::record);
        routes.put("user/check/action/items/rect", s::rect);
        routes.put("user/check/action/record/items", s::recordItems);
        routes.put("user/check/action/checkTypeItemList", s::checkTypeItemList);
        routes.put("user/check/action/remove/imgurl", s::removeImg);
        routes.put("user/check/rooms/points/items/confirm", s::confirmList);
        routes.put("user/check/action/confirm", s::actionConfirm);
        routes.put("user/check/action/items/rect/confirm", s::rectConfirm);
        routes.put("user/check/action/submit/rectplan", s::submitRectplan);
        routes.put("user/room", s::roomInfo);
        routes.put("user/rooms/rect", s::roomsRect);
        routes.put("user/rooms/point/items", s::roomPoints);
        routes.put("user/upload", s::upload);
        routes.put("user/replace/room/info", s::roomInfo);
        routes.put("user/replace/roomList", s::replaceRoomList);
        routes.put("user/replace/personnel", s::personnel);
        routes.put("user/check/research/points/items", s::researchPoints);
        routes.put("user/check/room/points/details", s::roomPointDetails);
        routes.put("user/check/room/points/item/details", s::labItemDetails);
        routes.put("user/department/report", s::deptReport);
        routes.put("user/research/report", s::groupReport);
        routes.put("user/report/send", s::sendReport);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return Store.m("code", code, "success", code == 0, "msg", msg, "data", data);
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            Object out;
            if (path.startsWith("files/")) {
                byte[] img = null;
                synchronized (store) {
                    Store.Upload u = store.uploads.get(path.substring(6).replaceFirst("\\.jpg$", ""));
                    if (u != null) img = store.bytes(u);
                }
                if (img == null) send(x, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, "image/jpeg", img);
                return;
            } else if (path.equals("outbox")) {
                synchronized (store) {
                    out = new ArrayList<>(store.outbox);
                }
            } else if (path.equals("auth/callback")) {
                synchronized (store) {
                    out = store.auth(q.get("token"));
                }
            } else if (!routes.containsKey(path)) {
                out = envelope(404, "没有这个接口：" + path, null);
            } else {
                String type = x.getRequestHeaders().getFirst("Content-Type");
                JsonObject json = null;
                String fileName = null;
                byte[] file = null;
                if (type != null && type.startsWith("multipart/")) {
                    Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                    if (boundary.find()) {
                        Object[] part = part(body, boundary.group(1), "uploadfile");
                        if (part != null) {
                            fileName = (String) part[0];
                            file = (byte[]) part[1];
                        }
                    }
                } else if (body.length > 0) {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                }
                synchronized (store) {
                    Store.User user = store.session(x.getRequestHeaders().getFirst("token"));
                    if (user == null) {
                        out = envelope(8888, "登录已失效，请重新登录", null);
                    } else {
                        try {
                            out = envelope(0, "ok", routes.get(path).apply(new Store.Req(q, json == null ? new JsonObject() : json, fileName, file, user, baseUrl())));
                        } catch (Store.Fail f) {
                            out = envelope(1, f.getMessage(), null);
                        }
                    }
                }
            }
            send(x, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 200, "application/json; charset=utf-8", gson.toJson(envelope(500, "服务器错误：" + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** {file name, bytes} of the multipart/form-data part with the given name, or null. */
    private static Object[] part(byte[] body, String boundary, String name) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte: indexes are byte offsets
        Matcher m = Pattern.compile("name=\"" + name + "\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n", Pattern.DOTALL).matcher(all);
        int end = m.find() ? all.indexOf("\r\n--" + boundary, m.end()) : -1;
        if (end < 0) return null;
        String file = m.group(1) == null ? "" : new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return new Object[]{file, Arrays.copyOfRange(body, m.end(), end)};
    }

    /** Runs the server on system property stub.port (default 11102) and prints the base URL. */
    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 11102));
        System.out.println("Stub backend listening at " + s.baseUrl());
        System.out.println("Outbox of sent reports: " + s.baseUrl() + "outbox");
    }
}
