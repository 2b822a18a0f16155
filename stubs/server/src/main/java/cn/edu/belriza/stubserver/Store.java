// Stand-in for the app's backend: the in-memory model, seeded from seed.json, and the work of every endpoint.
// StubServer calls these methods one at a time (it holds the Store's lock).
package cn.edu.belriza.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class Store {
    static final String[] STATES = {"", "未完成检查(无标记)", "待安全员确认", "检查完成", "整改完成,待复查", "需进一步整改", "确认整改完成"};
    static final String[] ITEM_STATES = {"", "发现问题", "已整改", "复查通过"};
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** An error reply: code 1 and a message the app toasts. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    static class Dept { int did; String deptName, deptSname; }
    static class Area { int aid; String areaName; }
    static class CheckGroup { int cgid; String name; }
    static class User { int sid, cgid; long createdate; String sno = "", name = "", mobile = "", email = ""; List<Integer> roles = new ArrayList<>(), rgids = new ArrayList<>(); }
    static class Group { int rgid, did, tutorSid; String researchName; }
    static class Room { int rid, roomType, floor, aid, did; String rno, roomName, roomTypeStr; }
    /** A room as one research group uses it. */
    static class Spot { int rid, rgid; }
    static class Unit extends Spot { int secSid; }
    static class CheckType { int detailtype; String name, img; }
    static class Item { int ciid, detailtype, score, longrectflag; String problem, pointName, defRectplan; }
    static class Task { int ctid, deductionflag, creatorSid, cgid; String name; long startdate, enddate; Set<Integer> dids = new LinkedHashSet<>(), aids = new LinkedHashSet<>(); }
    static class TaskRoom extends Spot { int ctid, state; }
    static class Action { int caid, ctid, rid, rgid, ciid, passflag, condLongrectflag, itemState, cgid; String rectplan = ""; List<String> imgs = new ArrayList<>(), rectImgs = new ArrayList<>(); long createdate;
        boolean in(TaskRoom t) { return ctid == t.ctid && rid == t.rid && rgid == t.rgid; } }
    static class Upload { String id, origName; byte[] bytes; int sid; }

    static class SeedAction { int ciid, itemState = 1, condLongrectflag, day = 1; String rectplan = ""; List<String> imgs = new ArrayList<>(), rectImgs = new ArrayList<>(); }
    static class SeedRoom { int rid, rgid, state = 1; List<SeedAction> actions = new ArrayList<>(); }
    static class SeedTask { int ctid, deductionflag, year, startDays, endDays; String name, start, end, creator; List<Integer> dids = new ArrayList<>(), aids = new ArrayList<>(); List<SeedRoom> rooms = new ArrayList<>(); }
    static class Seed { Map<Integer, String> roles; List<Dept> departments; List<Area> areas; List<CheckGroup> checkGroups; List<User> users; List<Group> groups; List<Room> rooms; List<Unit> units; List<CheckType> checkTypes; List<Item> items; List<SeedTask> tasks; }

    /** One request: query parameters, JSON body or uploaded file, the session's user and the base for image URLs. */
    record Req(Map<String, String> q, JsonObject body, String fileName, byte[] file, User user, String base) {
        String s(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return num(s(k));
        }

        Set<Integer> ids(String k) {
            return new LinkedHashSet<>(split(s(k), Store::num));
        }

        String url(String id) {
            return id.startsWith("http") ? id : base + "files/" + id + ".jpg";
        }
    }

    final Map<Integer, String> roleNames;
    final List<Dept> depts;
    final List<Area> areas;
    final List<CheckGroup> checkGroups;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Group> groups;
    final List<Room> rooms;
    final List<Unit> units;
    final List<CheckType> checkTypes;
    final List<Item> items;
    final Map<Integer, Task> tasks = new TreeMap<>();
    final List<TaskRoom> taskRooms = new ArrayList<>();
    final List<Action> actions = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final List<Map<String, Object>> outbox = new ArrayList<>();
    int nextSid, nextCtid, nextCaid = 1, nextUpload = 1;

    Store(InputStream seedJson) {
        Seed s = new Gson().fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        roleNames = s.roles;
        depts = s.departments;
        areas = s.areas;
        checkGroups = s.checkGroups;
        groups = s.groups;
        rooms = s.rooms;
        units = s.units;
        checkTypes = s.checkTypes;
        items = s.items;
        LocalDate today = LocalDate.now(ZONE);
        for (User u : s.users) {
            u.createdate = ms(today.minusYears(2));
            users.put(u.sid, u);
            nextSid = Math.max(nextSid, u.sid + 1);
        }
        for (CheckType ct : checkTypes) seedUpload(ct.img, 0);
        for (SeedTask st : s.tasks) {
            LocalDate start = st.start != null ? MonthDay.parse("--" + st.start).atYear(today.getYear() + st.year) : today.plusDays(st.startDays);
            LocalDate end = st.end != null ? MonthDay.parse("--" + st.end).atYear(today.getYear() + st.year) : today.plusDays(st.endDays);
            User creator = bySno(st.creator);
            Task t = new Task();
            t.ctid = st.ctid;
            t.name = st.name;
            t.startdate = ms(start);
            t.enddate = ms(end);
            t.deductionflag = st.deductionflag;
            t.creatorSid = creator.sid;
            t.cgid = creator.cgid;
            t.dids.addAll(st.dids);
            t.aids.addAll(st.aids);
            tasks.put(t.ctid, t);
            nextCtid = Math.max(nextCtid, t.ctid + 1);
            for (SeedRoom sr : st.rooms) {
                TaskRoom tr = taskRoom(t.ctid, sr.rid, sr.rgid, sr.state);
                for (SeedAction sa : sr.actions) {
                    Action action = newAction(tr, sa.ciid);
                    action.passflag = 0;
                    action.itemState = sa.itemState;
                    action.rectplan = sa.rectplan;
                    action.condLongrectflag = sa.condLongrectflag;
                    action.createdate = ms(start.plusDays(sa.day)) + 10 * 3600_000L;
                    action.imgs.addAll(sa.imgs);
                    action.rectImgs.addAll(sa.rectImgs);
                    for (String id : sa.imgs) seedUpload(id, creator.sid);
                    for (String id : sa.rectImgs) seedUpload(id, unit(sr.rid, sr.rgid).secSid);
                }
            }
        }
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static int num(String v) {
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误：" + v);
        }
    }

    static JsonArray list(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String js(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A photo is kept as its upload id; a URL of this server is turned back into that id. */
    static String imgId(String u) {
        u = u.trim();
        int p = u.lastIndexOf("/files/");
        return p >= 0 && u.endsWith(".jpg") ? u.substring(p + 7, u.length() - 4) : u;
    }

    /** The comma-separated parts of joined (none if null), each through f. */
    static <T> List<T> split(String joined, Function<String, T> f) {
        List<T> r = new ArrayList<>();
        if (joined != null) for (String p : joined.split(",")) if (!p.trim().isEmpty()) r.add(f.apply(p));
        return r;
    }

    static long ms(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static String day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().toString();
    }

    static int year(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).getYear();
    }

    static <T> List<T> page(List<T> all, Req r) {
        int off = Math.max(0, r.i("offset")), lim = r.i("limit");
        int end = lim <= 0 ? all.size() : (int) Math.min(all.size(), (long) off + lim);
        return off >= end ? new ArrayList<>() : new ArrayList<>(all.subList(off, end));
    }

    void seedUpload(String id, int sid) {
        Upload u = new Upload();
        u.id = id;
        u.origName = "IMG_" + id + ".jpg";
        u.sid = sid;
        uploads.putIfAbsent(id, u);
    }

    /** The stored bytes; a seeded photo is drawn (a plain coloured JPEG) the first time it is asked for. */
    byte[] bytes(Upload u) {
        if (u.bytes == null) {
            BufferedImage im = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((u.id.hashCode() & 255) / 255f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 120, 90);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "jpg", o);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            u.bytes = o.toByteArray();
        }
        return u.bytes;
    }

    /** The first of l that p accepts, or null. */
    static <T> T find(Iterable<T> l, Predicate<T> p) {
        for (T x : l) if (p.test(x)) return x;
        return null;
    }

    /** The first of l that p accepts; an error reply naming what is missing if there is none. */
    static <T> T one(Iterable<T> l, Predicate<T> p, String missing) {
        T x = find(l, p);
        if (x == null) throw fail(missing);
        return x;
    }

    User bySno(String sno) {
        return find(users.values(), u -> u.sno.equals(sno));
    }

    /** The user, or a blank one (sid 0, empty strings) for none. */
    User user(int sid) {
        return users.getOrDefault(sid, new User());
    }

    String userName(int sid) {
        return user(sid).name;
    }

    String cgName(int cgid) {
        for (CheckGroup g : checkGroups) if (g.cgid == cgid) return g.name;
        return "";
    }

    Room room(int rid) {
        return one(rooms, r -> r.rid == rid, "房间不存在：" + rid);
    }

    Group group(int rgid) {
        return one(groups, g -> g.rgid == rgid, "课题组不存在：" + rgid);
    }

    Dept dept(int did) {
        return one(depts, d -> d.did == did, "处室不存在：" + did);
    }

    String areaName(int aid) {
        for (Area a : areas) if (a.aid == aid) return a.areaName;
        return "";
    }

    Unit unit(int rid, int rgid) {
        return one(units, u -> u.rid == rid && u.rgid == rgid, "房间" + rid + "不属于课题组" + rgid);
    }

    Item item(int ciid) {
        return one(items, i -> i.ciid == ciid, "检查项不存在：" + ciid);
    }

    String typeName(int detailtype) {
        for (CheckType t : checkTypes) if (t.detailtype == detailtype) return t.name;
        return "";
    }

    Task task(int ctid) {
        Task t = tasks.get(ctid);
        if (t == null) throw fail("任务不存在：" + ctid);
        return t;
    }

    TaskRoom taskRoom(int ctid, int rid, int rgid, int state) {
        unit(rid, rgid);
        TaskRoom tr = new TaskRoom();
        tr.ctid = ctid;
        tr.rid = rid;
        tr.rgid = rgid;
        tr.state = state;
        taskRooms.add(tr);
        return tr;
    }

    TaskRoom findTr(int ctid, int rid, int rgid) {
        return find(taskRooms, tr -> tr.ctid == ctid && tr.rid == rid && tr.rgid == rgid);
    }

    TaskRoom tr(int ctid, int rid, int rgid) {
        task(ctid);
        TaskRoom tr = findTr(ctid, rid, rgid);
        if (tr == null) throw fail("该房间不在任务" + ctid + "中");
        return tr;
    }

    TaskRoom tr(Req r) {
        return tr(r.i("ctid"), r.i("rid"), r.i("rgid"));
    }

    /** Those of l that p accepts, by room number and group. */
    <T extends Spot> List<T> byRoom(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).sorted(Comparator.<T, String>comparing(t -> room(t.rid).rno).thenComparingInt(t -> t.rgid))
                .collect(Collectors.toList());
    }

    List<TaskRoom> trsOf(Predicate<TaskRoom> p) {
        return byRoom(taskRooms, p);
    }

    Action action(TaskRoom tr, int ciid) {
        return find(actions, a -> a.in(tr) && a.ciid == ciid);
    }

    Action newAction(TaskRoom tr, int ciid) {
        item(ciid);
        Action a = new Action();
        a.caid = nextCaid++;
        a.ctid = tr.ctid;
        a.rid = tr.rid;
        a.rgid = tr.rgid;
        a.ciid = ciid;
        a.passflag = 2;
        a.cgid = tasks.get(tr.ctid).cgid;
        a.createdate = System.currentTimeMillis();
        actions.add(a);
        return a;
    }

    Action upsert(TaskRoom tr, int ciid) {
        Action a = action(tr, ciid);
        return a != null ? a : newAction(tr, ciid);
    }

    /** The problems (passflag 0) of a unit in a task, by check type and item. */
    List<Action> problems(TaskRoom tr) {
        return actions.stream().filter(a -> a.in(tr) && a.passflag == 0)
                .sorted(Comparator.<Action>comparingInt(a -> item(a.ciid).detailtype).thenComparingInt(a -> a.ciid))
                .collect(Collectors.toList());
    }

    static boolean open(Action a) {
        return a.passflag == 0 && (a.itemState == 1 || a.itemState == 2);
    }

    int deduction(TaskRoom tr) {
        int s = 0;
        for (Action a : problems(tr)) s += item(a.ciid).score;
        return s;
    }

    /** A change to the check record after the officer's turn sends the room back to the officer. */
    static void reopen(TaskRoom tr) {
        if (tr.state >= 4) tr.state = 2;
    }

    boolean lastProblem(TaskRoom tr, int ciid) {
        int prev = 0;
        for (TaskRoom o : taskRooms) if (o.rid == tr.rid && o.rgid == tr.rgid && o.ctid < tr.ctid) prev = Math.max(prev, o.ctid);
        if (prev == 0) return false;
        Action a = action(findTr(prev, tr.rid, tr.rgid), ciid);
        return a != null && a.passflag == 0;
    }

    Task current() {
        long today = ms(LocalDate.now(ZONE));
        Task cur = null;
        for (Task t : tasks.values()) if (t.enddate >= today) cur = t;
        if (cur == null) for (Task t : tasks.values()) cur = t;
        return cur;
    }

    int ctidOrCurrent(Req r) {
        int ctid = r.i("ctid");
        Task cur = current();
        return ctid > 0 || cur == null ? ctid : cur.ctid;
    }

    List<Object> imgs(Req r, List<String> ids, boolean rect) {
        List<Object> l = new ArrayList<>();
        for (String id : ids) {
            Upload u = uploads.get(id);
            String url = r.url(id), name = u == null ? id : u.origName;
            l.add(m("imgurl", url, "uploadImgurlSid", u == null ? 0 : u.sid, "uploadImgurlName", name,
                    "rectImgurl", rect ? url : "", "uploadRectImgurlName", rect ? name : ""));
        }
        return l;
    }

    /** Whether the request's keyword is empty or in one of the words (case aside). */
    static boolean found(Req r, List<String> words) {
        String kw = r.s("keyword").toLowerCase(Locale.ROOT);
        return kw.isEmpty() || words.stream().anyMatch(w -> w.toLowerCase(Locale.ROOT).contains(kw));
    }

    // ---- AccountApi ----

    User session(String token) {
        Integer sid = tokens.get(token);
        return sid == null ? null : users.get(sid);
    }

    Object auth(String token) {
        User u = session(token);
        if (u == null && token != null && token.startsWith("iaaa")) u = bySno(token.substring(4));
        if (u == null) return m("success", false, "errCode", 1001, "errMsg", "统一认证令牌无效，请重新登录", "userInfo", null);
        tokens.put(token, u.sid);
        return m("success", true, "errCode", 0, "errMsg", "", "userInfo", userInfo(u));
    }

    Object userInfo(User u) {
        List<Object> roles = new ArrayList<>();
        for (int id : u.roles) roles.add(m("rid", id, "roleName", roleNames.getOrDefault(id, "")));
        return m("sno", u.sno, "name", u.name, "createdateStr", day(u.createdate), "createdate", u.createdate,
                "typeStr", "教职工", "type", 1, "sid", u.sid, "mobile", u.mobile, "email", u.email,
                "rgids", u.rgids.stream().map(String::valueOf).collect(Collectors.toList()),
                "roleList", roles, "checkGroupName", cgName(u.cgid));
    }

    // ---- TaskApi ----

    Object taskInfo(Task t) {
        return m("ctid", t.ctid, "name", t.name, "sname", cgName(t.cgid), "deductionflag", t.deductionflag,
                "startdate", t.startdate, "startdateStr", day(t.startdate), "enddate", t.enddate, "enddateStr", day(t.enddate),
                "staffName", userName(t.creatorSid));
    }

    Object currentTask(Req r) {
        Task t = current();
        return t == null ? null : taskInfo(t);
    }

    static LocalDate date(String s, String what) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw fail("请选择" + what);
        }
    }

    Object createTask(Req r) {
        String name = r.s("name");
        if (name.isEmpty()) throw fail("请输入任务名称");
        LocalDate start = date(r.s("startdate"), "开始时间"), end = date(r.s("enddate"), "结束时间");
        if (end.isBefore(start)) throw fail("结束时间早于开始时间");
        Task t = new Task();
        t.ctid = nextCtid++;
        t.name = name;
        t.startdate = ms(start);
        t.enddate = ms(end);
        t.deductionflag = r.i("deductionflag");
        t.creatorSid = r.user().sid;
        t.cgid = r.user().cgid;
        t.dids = r.ids("dids");
        t.aids = r.ids("aids");
        tasks.put(t.ctid, t);
        for (Unit u : units) {
            Room rm = room(u.rid);
            if (t.dids.isEmpty() && t.aids.isEmpty() || t.dids.contains(rm.did) || t.aids.contains(rm.aid)) taskRoom(t.ctid, u.rid, u.rgid, 1);
        }
        return taskInfo(t);
    }

    /** Tasks newest first that have a room p accepts (null: all tasks). */
    List<Task> tasksNewest(Predicate<TaskRoom> p) {
        return tasks.values().stream().filter(t -> p == null || taskRooms.stream().anyMatch(x -> x.ctid == t.ctid && p.test(x)))
                .sorted(Comparator.<Task>comparingLong(t -> t.startdate).thenComparingInt(t -> t.ctid).reversed()).collect(Collectors.toList());
    }

    /** A row per task (none where row gives null), grouped by the year the task starts in, newest year first. */
    List<Map<String, Object>> years(List<Task> ts, String key, Function<Task, Map<String, Object>> row) {
        Map<Integer, List<Map<String, Object>>> byYear = new TreeMap<>(Comparator.reverseOrder());
        for (Task t : ts) {
            Map<String, Object> x = row.apply(t);
            if (x != null) byYear.computeIfAbsent(year(t.startdate), y -> new ArrayList<>()).add(x);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byYear.forEach((y, l) -> out.add(m("taskYear", y, "taskYearStr", y + "年", key, l)));
        return out;
    }

    /** status 1: only the tasks with a room past state 1 (what the report tab lists). */
    Object taskRecord(Req r) {
        return page(years(tasksNewest(r.i("status") == 1 ? x -> x.state >= 2 : null), "taskList", t -> {
            List<String> range = new ArrayList<>();
            for (int did : t.dids) range.add(dept(did).deptSname);
            for (int aid : t.aids) range.add(areaName(aid));
            return m("ctid", t.ctid, "taskName", t.name,
                    "startdate", t.startdate, "startdateStr", day(t.startdate), "enddate", t.enddate, "enddateStr", day(t.enddate),
                    "checkRange", range, "checkGroupNames", t.cgid > 0 ? List.of(cgName(t.cgid)) : List.of());
        }), r);
    }

    Object taskRoomInfo(TaskRoom tr) {
        Room rm = room(tr.rid);
        Group g = group(tr.rgid);
        Dept d = dept(rm.did);
        boolean longRect = actions.stream().anyMatch(a -> a.in(tr) && a.condLongrectflag != 0);
        return m("area", areaName(rm.aid), "rid", rm.rid, "rgid", g.rgid, "roomTypeStr", rm.roomTypeStr, "roomType", rm.roomType,
                "rno", rm.rno, "detailtype", "", "tutorName", userName(g.tutorSid), "stateStr", STATES[tr.state], "state", tr.state,
                "researchGroupName", g.researchName, "secName", userName(unit(tr.rid, tr.rgid).secSid), "floor", rm.floor,
                "aid", rm.aid, "did", rm.did, "tutorsid", g.tutorSid, "longrectflag", longRect ? 1 : 0,
                "deptName", d.deptName, "deptSname", d.deptSname, "detaildept", "");
    }

    Object checkRooms(Req r) {
        int ctid = task(r.i("ctid")).ctid;
        Set<Integer> st = r.ids("roomStatus"), dids = r.ids("dids"), aids = r.ids("aids");
        boolean withProblems = r.i("checkStatus") == 1;
        List<TaskRoom> l = trsOf(tr -> {
            if (tr.ctid != ctid || !st.isEmpty() && !st.contains(tr.state)) return false;
            Room rm = room(tr.rid);
            Group g = group(tr.rgid);
            if (!dids.isEmpty() && !dids.contains(rm.did) || !aids.isEmpty() && !aids.contains(rm.aid)) return false;
            if (withProblems && problems(tr).isEmpty()) return false;
            return found(r, List.of(rm.rno, rm.roomName, g.researchName, userName(g.tutorSid), userName(unit(tr.rid, tr.rgid).secSid)));
        });
        return page(l, r).stream().map(this::taskRoomInfo).collect(Collectors.toList());
    }

    Object qrcode(Req r) {
        TaskRoom tr = tr(r);
        if (tr.state == 1) tr.state = 2;
        return m("QrcodeInfo", "ccme-check:ctid=" + tr.ctid + ";rid=" + tr.rid + ";rgid=" + tr.rgid);
    }

    Object complete(Req r) {
        qrcode(r);
        return m();
    }

    Object item(Req r, TaskRoom tr, Item it, Action a) {
        boolean problem = a != null && a.passflag == 0;
        return m("checkGroupName", cgName(tasks.get(tr.ctid).cgid), "ciid", it.ciid, "secName", userName(unit(tr.rid, tr.rgid).secSid),
                "pointName", it.pointName, "problem", it.problem, "defRectplan", it.defRectplan, "caid", a == null ? 0 : a.caid,
                "passflag", a == null ? 2 : a.passflag, "rectplan", a == null ? "" : a.rectplan, "score", it.score,
                "stateStr", problem ? ITEM_STATES[a.itemState] : "", "checkUploadDateStr", a == null ? "" : day(a.createdate),
                "isIncludeStr", "", "state", lastProblem(tr, it.ciid) ? 1 : 0, "longrectflag", it.longrectflag,
                "condLongrectflag", a == null ? 0 : a.condLongrectflag, "checkUploadDate", a == null ? 0L : a.createdate,
                "imgurlInfo", imgs(r, a == null ? List.of() : a.imgs, false),
                "rectImgurlInfo", imgs(r, a == null ? List.of() : a.rectImgs, true), "isInclude", false);
    }

    /** The items of a check type in the unit's task. mode 1: every item; 2: open problems; 0: all problems. */
    List<Object> listed(Req r, TaskRoom tr, int detailtype, int mode) {
        List<Object> l = new ArrayList<>();
        for (Item it : items) {
            Action a = action(tr, it.ciid);
            if (it.detailtype == detailtype && (mode == 1 || a != null && (mode == 2 ? open(a) : a.passflag == 0))) l.add(item(r, tr, it, a));
        }
        return l;
    }

    /** Each check type with its listed items (left out if none, unless mode 1) and the deduction of its problems. */
    Object types(Req r, int mode) {
        TaskRoom tr = tr(r);
        List<Object> out = new ArrayList<>();
        for (CheckType ct : checkTypes) {
            List<Object> l = listed(r, tr, ct.detailtype, mode);
            int total = problems(tr).stream().map(a -> item(a.ciid)).filter(it -> it.detailtype == ct.detailtype).mapToInt(it -> it.score).sum();
            if (mode == 1 || !l.isEmpty()) out.add(m("checkType", ct.name, "checkTypeImgurl", r.url(ct.img), "detailtype", ct.detailtype,
                    "totalScore", total, "checkTypeItemList", l));
        }
        return out;
    }

    Object actionItems(Req r) {
        return types(r, r.i("status") == 1 ? 1 : 2);
    }

    Object recordItems(Req r) {
        return types(r, 0);
    }

    Object checkTypeItemList(Req r) {
        return listed(r, tr(r), r.i("checkType"), r.i("status") == 1 ? 1 : 2);
    }

    Object record(Req r) {
        JsonObject b = r.body();
        TaskRoom tr = tr(num(js(b, "ctid")), num(js(b, "rid")), num(js(b, "rgid")));
        for (JsonElement e : list(b, "recordList")) {
            JsonObject o = e.getAsJsonObject();
            Action a = upsert(tr, num(js(o, "ciid")));
            a.passflag = num(js(o, "passflag"));
            if (a.passflag == 0) {
                a.itemState = 1;
                if (js(o, "rectplan") != null) a.rectplan = js(o, "rectplan");
                a.imgs = split(js(o, "imgurls"), Store::imgId);
                a.createdate = System.currentTimeMillis();
            } else {
                a.imgs.clear();
            }
        }
        reopen(tr);
        return m();
    }

    Object submitRectplan(Req r) {
        TaskRoom tr = tr(r);
        upsert(tr, r.i("ciid")).rectplan = r.q().getOrDefault("rectplan", "");
        reopen(tr);
        return m();
    }

    Object removeImg(Req r) {
        int caid = r.i("caid");
        for (Action a : actions) {
            // An item first marked on the open screen still carries caid 0 there: its photo is found by item and picture.
            if (caid > 0 ? a.caid == caid : a.ciid == r.i("ciid") && a.imgs.contains(imgId(r.s("imgurl")))) {
                a.imgs.remove(imgId(r.s("imgurl")));
                reopen(findTr(a.ctid, a.rid, a.rgid));
            }
        }
        return m();
    }

    Object rect(Req r) {
        JsonObject b = r.body();
        int rid = num(js(b, "rid")), rgid = num(js(b, "rgid"));
        Set<TaskRoom> touched = new LinkedHashSet<>();
        for (JsonElement e : list(b, "rectList")) {
            JsonObject o = e.getAsJsonObject();
            TaskRoom tr = tr(num(js(o, "ctid")), rid, rgid);
            touched.add(tr);
            Action a = action(tr, num(js(o, "ciid")));
            if (a == null || a.passflag != 0) continue;
            a.rectImgs = split(js(o, "rectimgurls"), Store::imgId);
            a.condLongrectflag = num(js(o, "longrectflag"));
            a.itemState = 2;
        }
        for (TaskRoom tr : touched) if (tr.state >= 3 && tr.state <= 5) tr.state = 4;
        return m();
    }

    Object rectConfirm(Req r) {
        TaskRoom tr = tr(r);
        Set<Integer> ciids = r.ids("ciids");
        boolean open = false;
        for (Action a : problems(tr)) {
            if (!open(a)) continue;
            a.itemState = ciids.contains(a.ciid) ? 3 : 1;
            open |= a.itemState == 1;
        }
        tr.state = open ? 5 : 6;
        return m();
    }

    Object pointInfo(Req r, Action a) {
        Item it = item(a.ciid);
        return m("checkTypeStr", typeName(it.detailtype), "checkType", it.detailtype, "problem", it.problem,
                "imgurlInfo", imgs(r, a.imgs, false), "createdateStr", day(a.createdate), "createdate", a.createdate,
                "ciid", a.ciid, "cgid", a.cgid, "rectplan", a.rectplan, "checkGroupName", cgName(a.cgid),
                "score", it.score, "pointName", it.pointName);
    }

    Object confirmList(Req r) {
        int ctid = ctidOrCurrent(r);
        Set<Integer> rgids = r.ids("rgids");
        List<Object> out = new ArrayList<>();
        for (TaskRoom tr : trsOf(t -> t.ctid == ctid && t.state == 2 && (rgids.isEmpty() || rgids.contains(t.rgid)))) {
            Room rm = room(tr.rid);
            Group g = group(tr.rgid);
            out.add(m("rid", rm.rid, "roomName", rm.roomName, "rno", rm.rno, "rgid", g.rgid, "rgName", g.researchName,
                    "tutorsid", g.tutorSid, "tutorName", userName(g.tutorSid), "did", rm.did, "deptSname", dept(rm.did).deptSname,
                    "pointsInfoList", problems(tr).stream().map(a -> pointInfo(r, a)).collect(Collectors.toList())));
        }
        return out;
    }

    Object actionConfirm(Req r) {
        int ctid = ctidOrCurrent(r), rgid = r.i("rgid"), status = r.i("status");
        task(ctid);
        for (int rid : r.ids("rids")) {
            TaskRoom tr = findTr(ctid, rid, rgid);
            if (tr != null && tr.state == 2) tr.state = status == 1 ? 3 : 1;
        }
        return m();
    }

    // ---- RoomApi ----

    /** A room of a research group with its safety officer: user/room and user/replace/room/info. */
    Object roomInfo(Req r) {
        Unit u = unit(r.i("rid"), r.i("rgid"));
        Room rm = room(u.rid);
        User sec = user(u.secSid);
        String rg = group(u.rgid).researchName;
        return m("rid", u.rid, "rgid", u.rgid, "rno", rm.rno, "roomName", rm.roomName, "deptSname", dept(rm.did).deptSname,
                "researchGroupName", rg, "rgName", rg, "recName", sec.name, "secName", sec.name, "sno", sec.sno, "mobile", sec.mobile, "sid", sec.sid);
    }

    Object roomsRect(Req r) {
        Set<Integer> rgids = r.ids("rgids"), st = r.ids("roomStatus");
        if (st.isEmpty()) st = Set.of(3, 5);
        int ctid = r.i("ctid");
        List<Object> out = new ArrayList<>();
        for (Room rm : rooms.stream().sorted(Comparator.comparing((Room x) -> x.rno)).collect(Collectors.toList())) {
            Set<Integer> mine = units.stream().filter(u -> u.rid == rm.rid && (rgids.isEmpty() || rgids.contains(u.rgid))).map(u -> u.rgid).collect(Collectors.toSet());
            if (mine.isEmpty()) continue;
            List<Object> rt = new ArrayList<>();
            for (TaskRoom tr : taskRooms.stream().sorted(Comparator.comparingInt((TaskRoom x) -> -x.ctid).thenComparingInt(x -> x.rgid)).collect(Collectors.toList()))
                if (tr.rid == rm.rid && mine.contains(tr.rgid) && (ctid <= 0 || tr.ctid == ctid) && st.contains(tr.state))
                    rt.add(m("ctid", tr.ctid, "rgid", tr.rgid, "checkName", tasks.get(tr.ctid).name));
            out.add(m("rid", rm.rid, "rno", rm.rno, "roomName", rm.roomName, "roomTask", rt));
        }
        return page(out, r);
    }

    List<Unit> unitsOf(Set<Integer> rgids) {
        return byRoom(units, u -> rgids.isEmpty() || rgids.contains(u.rgid));
    }

    Object roomPoints(Req r) {
        List<Object> out = new ArrayList<>();
        for (Unit u : page(unitsOf(r.ids("rgids")), r)) {
            Room rm = room(u.rid);
            List<Object> pl = new ArrayList<>();
            int total = 0;
            for (Task t : tasksNewest(null)) {
                TaskRoom tr = findTr(t.ctid, u.rid, u.rgid);
                if (tr == null) continue;
                int d = deduction(tr);
                total += d;
                pl.add(m("ctid", t.ctid, "checkName", t.name, "score", d));
            }
            out.add(m("rid", u.rid, "rgid", u.rgid, "roomName", rm.roomName, "rno", rm.rno, "totalScore", total, "pointsList", pl));
        }
        return out;
    }

    Object upload(Req r) {
        if (r.file() == null) throw fail("没有收到图片（uploadfile）");
        Upload u = new Upload();
        u.id = "p" + nextUpload++;
        u.origName = r.fileName() == null || r.fileName().isEmpty() ? u.id + ".jpg" : r.fileName();
        u.bytes = r.file();
        u.sid = r.user().sid;
        uploads.put(u.id, u);
        return List.of(r.url(u.id));
    }

    Object replaceRoomList(Req r) {
        if (r.user().rgids.isEmpty()) return new ArrayList<>();
        return unitsOf(new LinkedHashSet<>(r.user().rgids)).stream().map(u -> m("rid", u.rid, "rno", room(u.rid).rno, "rgid", u.rgid,
                "rgName", group(u.rgid).researchName, "secName", userName(u.secSid))).collect(Collectors.toList());
    }

    Object personnel(Req r) {
        Unit u = unit(r.i("rid"), r.i("rgid"));
        String name = r.s("name"), sno = r.s("sno"), mobile = r.s("mobile");
        if (name.isEmpty() || sno.isEmpty() || mobile.isEmpty()) throw fail("请填写姓名、学工号和手机号");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        User n = bySno(sno);
        if (n == null) {
            n = new User();
            n.sid = nextSid++;
            n.sno = sno;
            n.name = name;
            n.createdate = System.currentTimeMillis();
            users.put(n.sid, n);
        }
        n.mobile = mobile;
        if (!n.roles.contains(4)) n.roles.add(4);
        if (!n.rgids.contains(u.rgid)) n.rgids.add(u.rgid);
        User old = users.get(u.secSid);
        u.secSid = n.sid;
        if (old != null && old != n) {
            int sid = old.sid;
            if (units.stream().noneMatch(x -> x.rgid == u.rgid && x.secSid == sid)) old.rgids.remove((Integer) u.rgid);
            if (units.stream().noneMatch(x -> x.secSid == sid)) old.roles.remove((Integer) 4);
        }
        return m();
    }

    // ---- StatisticsApi ----

    Object researchPoints(Req r) {
        Collator c = Collator.getInstance(Locale.CHINA);
        Comparator<Group> order = (a, b) -> c.compare(a.researchName, b.researchName);
        List<Object> out = new ArrayList<>();
        for (Group g : groups.stream().sorted(r.i("seq") == 1 ? order.reversed() : order).collect(Collectors.toList())) {
            List<Unit> us = unitsOf(Set.of(g.rgid));
            List<String> secs = us.stream().map(u -> userName(u.secSid)).filter(s -> !s.isEmpty()).distinct().collect(Collectors.toList());
            List<String> rnos = us.stream().map(u -> room(u.rid).rno).distinct().collect(Collectors.toList());
            List<String> words = new ArrayList<>(secs);
            words.addAll(rnos);
            words.add(g.researchName);
            words.add(userName(g.tutorSid));
            if (!found(r, words)) continue;
            int total = 0;
            for (TaskRoom tr : taskRooms) if (tr.rgid == g.rgid) total += deduction(tr);
            out.add(m("rgid", g.rgid, "rgName", g.researchName, "tutorName", userName(g.tutorSid), "secName", secs, "totalScore", total, "rnos", rnos));
        }
        return page(out, r);
    }

    @SuppressWarnings("unchecked")
    Object roomPointDetails(Req r) {
        Unit u = unit(r.i("rid"), r.i("rgid"));
        List<Map<String, Object>> out = years(tasksNewest(null), "pointsDetails", t -> {
            TaskRoom tr = findTr(t.ctid, u.rid, u.rgid);
            if (tr == null) return null;
            List<Object> ov = new ArrayList<>();
            for (Action a : problems(tr)) {
                Item it = item(a.ciid);
                ov.add(m("checkTypeStr", typeName(it.detailtype), "checkType", it.detailtype, "problem", it.problem, "score", it.score,
                        "caid", a.caid, "type", a.itemState, "passflag", a.passflag, "ciid", a.ciid));
            }
            return m("rid", u.rid, "caid", 0, "pointsTaskYear", year(t.startdate),
                    "ctid", t.ctid, "checkName", t.name, "createdate", t.startdate, "createdateStr", day(t.startdate), "cgid", t.cgid,
                    "checkGroupName", cgName(t.cgid), "score", deduction(tr), "overview", ov);
        });
        for (Map<String, Object> y : out)
            y.put("yearTotalScore", ((List<Map<String, Object>>) y.get("pointsDetails")).stream().mapToInt(d -> (Integer) d.get("score")).sum());
        return out;
    }

    Object labItemDetails(Req r) {
        TaskRoom tr = tr(r);
        Set<Integer> ciids = r.ids("ciids");
        int cgid = r.i("cgid");
        return problems(tr).stream().filter(a -> (ciids.isEmpty() || ciids.contains(a.ciid)) && (cgid <= 0 || a.cgid == cgid))
                .map(a -> pointInfo(r, a)).collect(Collectors.toList());
    }

    // ---- ReportApi ----

    /** {first ms, last ms} of the inclusive yyyy-MM month range; an empty bound is open. */
    static long[] range(Req r) {
        try {
            String start = r.s("startdate"), end = r.s("enddate");
            return new long[]{start.isEmpty() ? Long.MIN_VALUE : ms(YearMonth.parse(start).atDay(1)),
                    end.isEmpty() ? Long.MAX_VALUE : ms(YearMonth.parse(end).atEndOfMonth())};
        } catch (DateTimeParseException e) {
            throw fail("月份格式应为yyyy-MM");
        }
    }

    /** The tasks overlapping the range that have a room p accepts, newest first. */
    List<Task> tasksIn(long[] range, Predicate<TaskRoom> p) {
        return tasksNewest(p).stream().filter(t -> t.startdate <= range[1] && t.enddate >= range[0]).collect(Collectors.toList());
    }

    /** The tasksIn the range, each with the deduction of its rooms that p accepts. */
    List<Object> sections(long[] range, Predicate<TaskRoom> p) {
        return tasksIn(range, p).stream().map(t -> m("ctid", t.ctid, "taskName", t.name, "startdate", t.startdate, "startdateStr", day(t.startdate),
                "enddate", t.enddate, "enddateStr", day(t.enddate), "totalScore", trsOf(tr -> tr.ctid == t.ctid && p.test(tr)).stream().mapToInt(this::deduction).sum()))
                .collect(Collectors.toList());
    }

    /** Those of l whose id is in ids (all of them if ids is empty). */
    static <T> List<T> chosen(List<T> l, Set<Integer> ids, ToIntFunction<T> id) {
        return l.stream().filter(x -> ids.isEmpty() || ids.contains(id.applyAsInt(x))).collect(Collectors.toList());
    }

    Object deptReport(Req r) {
        long[] range = range(r);
        return page(chosen(depts, r.ids("dids"), d -> d.did), r).stream().map(d -> m("did", d.did, "deptName", d.deptName,
                "taskinto", sections(range, tr -> room(tr.rid).did == d.did))).collect(Collectors.toList());
    }

    Object groupReport(Req r) {
        long[] range = range(r);
        return page(chosen(groups, r.ids("rgids"), g -> g.rgid), r).stream().map(g -> m("did", g.did, "rgid", g.rgid, "researchName", g.researchName,
                "taskinfo", sections(range, tr -> tr.rgid == g.rgid))).collect(Collectors.toList());
    }

    /** The text of one task's rooms matching p: state, deduction and each problem. */
    void taskText(StringBuilder sb, Task t, Predicate<TaskRoom> p) {
        sb.append("检查任务：").append(t.name).append("（").append(day(t.startdate)).append(" 至 ").append(day(t.enddate))
                .append("），检查组：").append(t.cgid > 0 ? cgName(t.cgid) : "全院").append('\n');
        List<TaskRoom> trs = trsOf(tr -> tr.ctid == t.ctid && p.test(tr));
        if (trs.isEmpty()) sb.append("  （没有检查房间）\n");
        for (TaskRoom tr : trs) {
            Room rm = room(tr.rid);
            sb.append("  ").append(rm.rno).append(' ').append(rm.roomName).append("（").append(group(tr.rgid).researchName)
                    .append("）").append(STATES[tr.state]).append("，扣分 ").append(deduction(tr)).append('\n');
            for (Action a : problems(tr)) {
                Item it = item(a.ciid);
                sb.append("    - ").append(typeName(it.detailtype)).append("：").append(it.problem).append("（-").append(it.score)
                        .append("，").append(ITEM_STATES[a.itemState]).append("）\n");
            }
        }
    }

    Object sendReport(Req r) {
        if (r.user().email.isEmpty()) throw fail("您没有登记邮箱");
        String kind = r.s("kind");
        Set<Integer> ids = r.ids("ids");
        StringBuilder body = new StringBuilder();
        List<String> names = new ArrayList<>();
        if (kind.equals("task")) {
            List<Task> l = new ArrayList<>();
            if (ids.isEmpty()) l = tasksNewest(x -> x.state >= 2);
            else for (int id : ids) l.add(task(id));
            for (Task t : l) {
                names.add(t.name);
                taskText(body, t, tr -> true);
                body.append('\n');
            }
        } else if (kind.equals("department") || kind.equals("research")) {
            long[] range = range(r);
            String months = (r.s("startdate").isEmpty() ? "最早" : r.s("startdate")) + " 至 " + (r.s("enddate").isEmpty() ? "现在" : r.s("enddate"));
            List<Map.Entry<String, Predicate<TaskRoom>>> targets = new ArrayList<>();
            if (kind.equals("department")) {
                for (Dept d : chosen(depts, ids, x -> x.did)) targets.add(Map.entry(d.deptName, tr -> room(tr.rid).did == d.did));
            } else {
                for (Group g : chosen(groups, ids, x -> x.rgid)) targets.add(Map.entry(g.researchName, tr -> tr.rgid == g.rgid));
            }
            for (Map.Entry<String, Predicate<TaskRoom>> x : targets) {
                names.add(x.getKey());
                body.append("【").append(x.getKey()).append("】").append(months).append('\n');
                List<Task> l = tasksIn(range, x.getValue());
                for (Task t : l) taskText(body, t, x.getValue());
                if (l.isEmpty()) body.append("  此期间没有检查任务\n");
                body.append('\n');
            }
        } else {
            throw fail("未知的报告类型：" + kind);
        }
        String subject = "实验室安全检查报告" + (names.isEmpty() ? "" : "：" + String.join("、", names));
        Map<String, Object> mail = m("to", r.user().email, "kind", kind, "ids", r.s("ids"), "startdate", r.s("startdate"),
                "enddate", r.s("enddate"), "subject", subject, "body", body.toString(),
                "time", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        outbox.add(mail);
        System.out.println("[outbox] to " + r.user().email + " | " + subject + "\n" + body);
        return r.user().email;
    }
}
