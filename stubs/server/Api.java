// Stub news server (stands in for the app's news, media, weather and WeChat servers, which cannot be
// had here): every route the app calls, its shipped data and the state clients send.
package server;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The endpoints, over the shipped data files and the state clients build up, kept in memory. */
final class Api {
    interface Handler {
        Object on(NewsServer.Req r) throws Exception;
    }

    /** Marks a server-relative URL; the server writes its base URL in its place. */
    static final String BASE = "\u0001";
    private static final Gson GSON = new Gson();
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern NAMED = Pattern.compile("(?:^|src=\")@([\\w.-]+)");
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    static final class User {
        int id, platform, api_platform;
        String username, nickname, avatar = BASE + "files/face.png", mobile = "", openid = "", token = "", gender = "";
        transient String salt, hash;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject data = new JsonObject();
    private final SecureRandom rnd = new SecureRandom();
    private final long t0 = now();
    private int seq = 2000;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>(); // sid -> {uid, token}
    private final Map<String, long[]> sms = new HashMap<>(); // mobile -> {code, expires, sent, failed tries}
    private final Map<String, Long> favs = new LinkedHashMap<>(); // uid:type:id -> time
    private final Set<String> likes = new HashSet<>(); // actor:type:id
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<Integer, LinkedHashMap<Integer, Long>> history = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, NewsServer.Raw> files = new HashMap<>(); // uploads
    private final Set<String> named = new HashSet<>(); // files the data names ("@x"), served made up
    private final Map<String, String> wxTokens = new HashMap<>(); // access_token -> openid
    private final Map<Integer, double[]> orders = new HashMap<>(); // uid -> {price, paid}
    private final Set<String> applies = new LinkedHashSet<>(); // uid:activity

    Api() {
        for (String f : new String[]{"columns", "articles", "site", "local"}) {
            String res = "server/data/" + f + ".json";
            try (Reader in = new InputStreamReader(Objects.requireNonNull(Api.class.getClassLoader().getResourceAsStream(res), res), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
                    data.add(e.getKey(), prep(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        account();
        content();
        local();
        mine();
        outside();
    }

    Object call(NewsServer.Req r) throws Exception {
        Handler h = routes.get(r.key);
        return h == null ? null : h.on(r);
    }

    /** "@x" names a served file, "~x" a server path, and a number under "*_time" is hours from now. */
    private JsonElement prep(String key, JsonElement e) {
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(prep(m.getKey(), m.getValue()));
        else if (e.isJsonArray())
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, prep(key, e.getAsJsonArray().get(i)));
        else if (e.getAsJsonPrimitive().isString()) {
            Matcher m = NAMED.matcher(e.getAsString());
            while (m.find()) named.add(m.group(1));
            String s = e.getAsString().replace("src=\"@", "src=\"" + BASE + "files/");
            return new JsonPrimitive(s.startsWith("@") ? BASE + "files/" + s.substring(1) : s.startsWith("~") ? BASE + s.substring(1) : s);
        } else if (key.endsWith("_time")) return new JsonPrimitive(t0 + e.getAsLong() * 3600);
        return e;
    }

    private void on(String key, Handler h) {
        routes.put(key, h);
    }

    interface UserHandler {
        Object on(NewsServer.Req r, User u) throws Exception;
    }

    /** A route for signed-in users only. */
    private void on(String key, UserHandler h) {
        on(key, r -> me(r) == null ? login() : h.on(r, me(r)));
    }

    // ---- accounts, SMS, red envelope, uploads ----
    private void account() {
        on("api/sms/send", r -> {
            String mobile = r.param("mobile");
            long t = System.currentTimeMillis();
            long[] old = sms.get(mobile);
            if (!MOBILE.matcher(mobile).matches()) return fail("手机号格式不正确");
            if ("resetpwd".equals(r.param("event")) && byMobile(mobile) == null) return fail("该手机号未注册");
            if (old != null && t - old[2] < 60000) return fail("发送太频繁，请稍后再试");
            int code = 100000 + rnd.nextInt(900000);
            sms.put(mobile, new long[]{code, t + 600000, t, 0});
            System.out.println("SMS to " + mobile + ": " + code);
            return done("验证码已发送");
        });
        on("api/user/register", r -> {
            String mobile = plain(r, "mobile"), pw = plain(r, "password"), code = plain(r, "captcha");
            if (mobile == null || pw == null || code == null) return fail("参数错误");
            if (!MOBILE.matcher(mobile).matches()) return fail("手机号格式不正确");
            if (pw.length() < 6 || pw.length() > 20) return fail("密码长度为6-20位");
            if (byMobile(mobile) != null) return fail("该手机号已注册");
            if (!useCode(mobile, code)) return fail("验证码错误或已过期");
            User u = newUser(mobile, "环江网友" + mobile.substring(7));
            u.mobile = mobile;
            setPassword(u, pw);
            return done("注册成功");
        });
        on("api/user/resetpwd", r -> {
            User u = byMobile(r.param("mobile"));
            String pw = r.param("password");
            if (u == null) return fail("该手机号未注册");
            if (pw.length() < 6 || pw.length() > 20) return fail("密码长度为6-20位");
            if (!useCode(u.mobile, r.param("captcha"))) return fail("验证码错误或已过期");
            setPassword(u, pw);
            return done("密码已重置，请登录");
        });
        on("api/user/login", r -> {
            String name = plain(r, "username"), pw = plain(r, "password");
            if (name == null || pw == null || name.isEmpty()) return fail("请输入账号和密码");
            User u = users.values().stream().filter(x -> name.equals(x.mobile) || name.equals(x.username)).findFirst().orElse(null);
            if (u == null || u.hash == null) return fail("用户不存在");
            return sha(u.salt + pw).equals(u.hash) ? session(r, u) : fail("密码错误");
        });
        on("api/user/new_apilogin", r -> {
            String openid = r.param("openid"), tok = r.param("access_token");
            int platform = r.intParam("api_platform");
            if (openid.isEmpty() || tok.isEmpty() || platform < 1 || platform > 3) return fail("授权信息无效");
            if (platform == 1 && !openid.equals(wxTokens.get(tok))) return fail("微信授权已失效");
            User u = byOpenid(platform, openid);
            if (u == null) {
                u = newUser(new String[]{"wx_", "qq_", "wb_"}[platform - 1] + AuthCode.md5(openid).substring(0, 8), new String[]{"微信用户", "QQ用户", "微博用户"}[platform - 1]);
                u.api_platform = platform;
                u.openid = openid;
            }
            u.token = tok;
            u.platform = platform;
            return session(r, u);
        });
        on("api/user/info", r -> me(r) == null ? fail("未登录") : ok(info(me(r))));
        // Binds a mobile (with its SMS code) and/or a third-party openid to the signed-in user.
        on("api/user/completed", (r, u) -> {
            String mobile = dec(r.param("mobile")), openid = dec(r.param("openid"));
            int platform = r.intParam("api_platform");
            if (!mobile.isEmpty() && !mobile.equals(u.mobile)) {
                if (!MOBILE.matcher(mobile).matches()) return fail("手机号格式不正确");
                if (byMobile(mobile) != null) return fail("该手机号已绑定其他账号");
                if (!useCode(mobile, dec(r.param("captcha")))) return fail("验证码错误或已过期");
                u.mobile = mobile;
            } else if (u.mobile.isEmpty()) return fail("请输入手机号");
            if (!openid.isEmpty()) {
                User other = byOpenid(platform, openid);
                if (other != null && other != u) return fail("该第三方账号已绑定其他用户");
                u.openid = openid;
                u.api_platform = platform;
                u.platform = platform;
                u.token = r.param("access_token");
            }
            return done("绑定成功");
        });
        on("api/user/infoedit", (r, u) -> {
            String pw = r.param("new_password"), nick = r.param("nickname");
            if (r.params.containsKey("new_password")) {
                if (u.hash != null && !sha(u.salt + r.param("old_password")).equals(u.hash)) return fail("原密码错误");
                if (pw.length() < 6 || pw.length() > 20) return fail("密码长度为6-20位");
                setPassword(u, pw);
            } else if (r.params.containsKey("nickname")) {
                if (nick.isEmpty() || nick.length() > 20) return fail("昵称为1-20个字");
                u.nickname = nick;
            } else if (!r.param("gender").isEmpty()) u.gender = r.param("gender");
            else return fail("没有要修改的内容");
            return env(1, "修改成功", info(u));
        });
        on("api/payment/postOrder", (r, u) -> {
            double[] order = orders.get(u.id);
            if (u.mobile.isEmpty()) return fail("请先绑定手机号");
            if (u.api_platform != 1 || u.openid.isEmpty()) return fail("请先绑定微信");
            if (order != null && order[1] > 0) return fail("您已领取过红包");
            if (order == null) orders.put(u.id, order = new double[]{(1 + rnd.nextInt(500)) / 100.0, 0});
            return env(1, "恭喜获得红包", obj("price", order[0]));
        });
        on("api/payment/sendMoney", (r, u) -> {
            double[] order = orders.get(u.id);
            if (order == null || order[1] > 0) return fail("没有待领取的红包");
            order[1] = 1;
            return done(String.format(Locale.ROOT, "红包%.2f元已发放", order[0]));
        });
        on("api/common/uploadImage", r -> upload(r, true));
        on("api/common/uploadVideo", r -> upload(r, false));
        on("api/common/uploadAvatar", (r, u) -> {
            JsonObject o = upload(r, true);
            if (getInt(o, "code") == 1) u.avatar = getString(o.getAsJsonObject("data"), "url");
            return o;
        });
        on("files", r -> {
            String name = String.join("/", r.segments.subList(1, r.segments.size()));
            if (files.containsKey(name)) return files.get(name);
            if (!named.contains(name)) return null;
            return name.endsWith(".mp4") ? new NewsServer.Raw(MP4, "video/mp4") : new NewsServer.Raw(NewsServer.placeholderPng(name), "image/png");
        });
    }

    /** Stores an upload; images are told by their first bytes (from either endpoint), videos by name. */
    private JsonObject upload(NewsServer.Req r, boolean image) {
        byte[] b = r.file;
        if (b == null || b.length < 4) return fail("请选择文件");
        String name = r.fileName == null ? "" : r.fileName.toLowerCase(Locale.ROOT);
        String magic = (b[0] & 255) == 0x89 && b[1] == 'P' ? "png" : (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8 ? "jpg"
                : b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "gif" : null;
        String ext = magic != null ? magic : name.substring(name.lastIndexOf('.') + 1);
        if (magic == null && image) return fail("不支持的图片格式");
        if (magic == null && !ext.matches("mp4|3gp|mov|m4v|mkv|webm|avi|flv|mp3")) return fail("不支持的视频格式");
        String path = "up/" + (++seq) + "." + ext;
        files.put(path, new NewsServer.Raw(b, ext.matches("png|gif") ? "image/" + ext : ext.equals("jpg") ? "image/jpeg" : "video/" + ext));
        return env(1, "上传成功", obj("url", BASE + "files/" + path));
    }

    // ---- news, columns, comments, likes, favourites, follows, specials, media accounts, services ----
    private void content() {
        on("api/app/navigation", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : find("columns", c -> c.has("nav") && getInt(c, "nav") == r.intParam("foot")))
                l.add(set(column(c, false), "foot", r.intParam("foot"), "columns",
                        map(find("columns", k -> getInt(k, "pid") == getInt(c, "id")), k -> column(k, true))));
            return ok(l);
        });
        on("api/news/column", r -> {
            if (!r.params.containsKey("admin_id"))
                return ok(map(find("columns", c -> getInt(c, "pid") == r.intParam("pid") && (r.intParam("pid") > 0 || c.has("nav") && getInt(c, "nav") == 0)), c -> column(c, false)));
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject a : find("articles", a -> getInt(a, "source_uid") == r.intParam("admin_id"))) ids.add(getInt(a, "col"));
            return ok(map(find("columns", c -> ids.contains(getInt(c, "id"))), c -> column(c, false)));
        });
        on("api/news/list", r -> news(find("articles", a -> getInt(a, "col") == r.intParam("columnid")
                || getInt(byId("columns", getInt(a, "col")), "pid") == r.intParam("columnid")), r.intParam("page"), size(r, 20)));
        on("api/news/position", r -> news(find("articles", a -> a.has("pos") && a.getAsJsonArray("pos").contains(new JsonPrimitive(r.intParam("columnid")))), r.intParam("page"), 10));
        on("api/news/lists", r -> news(find("articles", a -> getInt(a, "source_uid") == r.intParam("admin_id")
                && (r.intParam("column_id") == 0 || getInt(a, "col") == r.intParam("column_id"))), r.intParam("page"), 10));
        on("api/news/search", r -> r.param("keyword").isEmpty() ? fail("请输入关键词") : news(find("articles",
                a -> getString(a, "title").contains(r.param("keyword")) || getString(a, "intro").contains(r.param("keyword"))), r.intParam("page"), 10));
        on("api/news/detail", this::detail);
        on("api/news/show", this::detail);
        on("api/comment/index", r -> ok(comments(r.intParam("type"), r.intParam("id"), r.intParam("page"), size(r, 20))));
        on("api/comment/add", (r, u) -> comment(r, u, r.intParam("type"), r.intParam("id")));
        on("api/news/collection", (r, u) -> {
            String k = u.id + ":" + r.intParam("type") + ":" + r.intParam("id");
            if (fav(r.intParam("type"), r.intParam("id")) == null) return fail("内容不存在");
            boolean added = favs.remove(k) == null;
            if (added) favs.put(k, now());
            return env(1, added ? "收藏成功" : "已取消收藏", added ? 1 : 0);
        });
        on("api/news/checkcollection", r -> me(r) != null && favs.containsKey(me(r).id + ":" + r.intParam("type") + ":" + r.intParam("id"))
                ? env(1, "已收藏", 1) : env(0, "未收藏", 0));
        on("api/news/praise", r -> {
            int type = r.intParam("type"), id = r.intParam("id");
            JsonObject o = type == 1 || type == 3 || type == 7 ? target(type, id) : null;
            User u = me(r);
            if (o == null) return fail("内容不存在");
            if (!likes.add((u != null ? "u" + u.id : r.ex.getRemoteAddress().getAddress().getHostAddress()) + ":" + type + ":" + id))
                return fail("您已经赞过了");
            o.addProperty("likes", getInt(o, "likes") + 1);
            return env(1, "点赞成功", getInt(o, "likes"));
        });
        on("api/follow/check", r -> me(r) != null && following(me(r)).contains(r.intParam("media_uid")) ? 1 : 0);
        on("api/follow/add", (r, u) -> follow(r, u, true));
        on("api/follow/del", (r, u) -> follow(r, u, false));
        on("api/follow/my", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : following(u)) l.add(0, set(media(byId("accounts", id), u), "nickname", getString(byId("accounts", id), "name")));
            return list(r, l);
        });
        on("api/index/userinfo", r -> one("accounts", r.intParam("admin_id"), "账号不存在", a -> media(a, me(r))));
        on("api/special/index", r -> ok(page(map(find("specials", s -> "0".equals(r.param("special_column")) || r.param("special_column").equals(getString(s, "column"))),
                s -> without(s, "groups")), r.intParam("page"), 10)));
        on("api/special/list", r -> {
            JsonObject s = byId("specials", r.intParam("id"));
            if (s == null) return fail("专题不存在");
            JsonArray g = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("groups")) g.add(set(without(e.getAsJsonObject(), "items"), "items", group(e.getAsJsonObject())));
            return ok(set(without(s, "groups"), "url", BASE + "share/special/" + getInt(s, "id"), "group", g));
        });
        on("api/special/groupNewsList", r -> {
            for (JsonObject s : all("specials"))
                for (JsonElement g : s.getAsJsonArray("groups"))
                    if (getInt(g.getAsJsonObject(), "id") == r.intParam("group_id")) return ok(page(group(g.getAsJsonObject()), r.intParam("page"), 10));
            return fail("分组不存在");
        });
        on("api/service/index", r -> ok(all("services")));
        on("api/service/list", r -> one("services", r.intParam("category_id"), "分类不存在", c -> c.get("list")));
    }

    /** A column as AllCategoryBean.DataBean / ColumnsBean (type as a string) / NewsCateBean.DataBean. */
    private JsonObject column(JsonObject c, boolean typeAsString) {
        return obj("id", getInt(c, "id"), "columnid", getInt(c, "id"), "name", getString(c, "name"), "link", getString(c, "link"), "icon", getString(c, "icon"),
                "type", typeAsString ? "" + getInt(c, "type") : getInt(c, "type"), "content_type", getInt(c, "content_type"));
    }

    /** NewsItem: a page of articles (top first, then newest), and on page 1 the banner items. */
    private JsonObject news(List<JsonObject> l, int page, int size) {
        l.sort(Comparator.comparingInt((JsonObject a) -> -getInt(a, "is_top")).thenComparingLong(a -> -a.get("public_time").getAsLong()));
        return set(ok(map(page(l, page, size), this::item)), "headimg", map(page <= 1 ? l : new ArrayList<>(), a -> getInt(a, "banner") == 1 ? item(a) : null));
    }

    private JsonObject item(JsonObject a) {
        JsonObject o = without(a, "content", "pos", "banner"), m = byId("accounts", getInt(a, "source_uid"));
        for (String k : new String[]{"intro", "copyfrom", "video_url", "video_cover"}) if (!o.has(k)) o.addProperty(k, "");
        return set(o, "comments", count(1, getInt(a, "id")), "source_nickname", getString(m, "name"), "source_face", getString(m, "avatar"));
    }

    private JsonObject detail(NewsServer.Req r) {
        JsonObject a = byId("articles", r.intParam("id"));
        User u = me(r);
        if (a == null) return fail("文章不存在");
        int id = getInt(a, "id");
        a.addProperty("views", getInt(a, "views") + 1);
        if (u != null) {
            history.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).remove(id);
            history.get(u.id).put(id, now());
        }
        List<JsonObject> rel = map(page(find("articles", b -> getInt(b, "col") == getInt(a, "col") && getInt(b, "id") != id), 1, 3), b -> obj(
                "id", getInt(b, "id"), "title", getString(b, "title"), "copyfrom", getString(b, "copyfrom"), "public_time", b.get("public_time"), "views", getInt(b, "views"),
                "comments", count(1, getInt(b, "id")), "imgsrc", b.getAsJsonArray("images").size() > 0 ? b.getAsJsonArray("images").get(0) : ""));
        return ok(set(item(a), "content", a.has("content") ? getString(a, "content") : "<p>" + getString(a, "intro") + "</p>", "link", BASE + "share/news/" + id, "relationList", rel));
    }

    /** What a comment, like or favourite points at: 1 article, 3 report, 7 comment, 9 inquiry. */
    private JsonObject target(int type, int id) {
        String k = type == 1 ? "articles" : type == 3 ? "scoops" : type == 7 ? "comments" : type == 9 ? "guestbooks" : null;
        return k == null ? null : byId(k, id);
    }

    private JsonObject fav(int type, int id) {
        JsonObject o = type == 1 || type == 3 ? target(type, id) : null;
        return o == null ? null : type == 1 ? item(o) : scoop(o);
    }

    private int count(int type, int rel) {
        return find("comments", c -> getInt(c, "type") == type && getInt(c, "rel") == rel).size();
    }

    private List<JsonObject> comments(int type, int rel, int page, int size) {
        List<JsonObject> l = find("comments", c -> getInt(c, "type") == type && getInt(c, "rel") == rel);
        Collections.reverse(l);
        return map(page(l, page, size), this::commentOut);
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject o = c.deepCopy(), parent = getInt(c, "pid") > 0 ? byId("comments", getInt(c, "pid")) : null;
        User u = users.get(getInt(c, "uid")), parentUser = parent == null ? null : users.get(getInt(parent, "uid"));
        if (u != null) set(o, "from_nickname", u.nickname, "from_avatar", u.avatar);
        if (parent == null) return o;
        // "reply": the comments this one answers, oldest first, as CommentModel.DataBean reads them.
        JsonObject parentOut = commentOut(parent);
        JsonArray chain = parentOut.has("reply") ? parentOut.getAsJsonArray("reply").deepCopy() : new JsonArray();
        chain.add(without(parentOut, "reply"));
        return set(o, "to_nickname", parentUser != null ? parentUser.nickname : getString(parent, "from_nickname"), "to_content", getString(parent, "content"), "reply", chain);
    }

    private JsonObject comment(NewsServer.Req r, User u, int type, int rel) {
        String text = r.param("content");
        int pid = r.intParam("pid");
        JsonObject parent = pid > 0 ? byId("comments", pid) : null;
        if (text.isEmpty() || text.length() > 500) return fail("评论内容为1-500字");
        if (target(type, rel) == null) return fail("内容不存在");
        if (pid > 0 && (parent == null || getInt(parent, "rel") != rel || getInt(parent, "type") != type)) return fail("回复的评论不存在");
        data.getAsJsonArray("comments").add(set(rec(u), "type", type, "rel", rel, "pid", pid, "content", text, "likes", 0));
        if (parent != null && getInt(parent, "uid") > 0 && getInt(parent, "uid") != u.id)
            set(message(getInt(parent, "uid"), "收到新回复", u.nickname + "回复了你的评论：" + text), "url", type == 1 ? BASE + "share/news/" + rel : "");
        return done("评论成功");
    }

    private Set<Integer> following(User u) {
        return follows.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    private Object follow(NewsServer.Req r, User u, boolean add) {
        int m = r.intParam("media_uid");
        if (byId("accounts", m) == null) return fail("账号不存在");
        if (add ? !following(u).add(m) : !following(u).remove(m)) return fail(add ? "已关注" : "未关注");
        return done(add ? "关注成功" : "已取消关注");
    }

    private JsonObject media(JsonObject a, User u) {
        int id = getInt(a, "id");
        return set(a.deepCopy(), "fans", getInt(a, "fans") + follows.values().stream().filter(s -> s.contains(id)).count(),
                "is_follow", u != null && following(u).contains(id) ? 1 : 0, "news_count", find("articles", x -> getInt(x, "source_uid") == id).size());
    }

    private List<JsonObject> group(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("items")) l.add(item(byId("articles", e.getAsInt())));
        return l;
    }

    // ---- reports (scoop), inquiries (guestbook), newspaper, volunteering ----
    private void local() {
        on("api/scoop/category", r -> ok(all("scoop_cats")));
        on("api/scoop/list", r -> ok(newest(find("scoops", s -> r.intParam("id") == 0 || getInt(s, "cid") == r.intParam("id")), r, this::scoop)));
        on("api/scoop/detail", r -> one("scoops", r.intParam("id"), "爆料不存在", this::scoop));
        on("api/scoop/add", (r, u) -> {
            if (r.param("title").isEmpty() || r.param("content").isEmpty()) return fail("请填写标题和内容");
            if (byId("scoop_cats", r.intParam("category_id")) == null) return fail("请选择分类");
            JsonObject s = attach(set(rec(u), "cid", r.intParam("category_id"), "likes", 0), r, "title", "content", "longitude", "latitude", "position");
            if (!getString(s, "video").isEmpty()) named.add("cover" + getInt(s, "id") + ".png");
            data.getAsJsonArray("scoops").add(set(s, "video_cover", getString(s, "video").isEmpty() ? "" : BASE + "files/cover" + getInt(s, "id") + ".png"));
            return done("爆料成功");
        });
        on("api/guestbook/show", r -> one("guestbooks", r.intParam("id"), "问政不存在", this::guestbook));
        on("api/guestbook/commentList", r -> ok(comments(9, r.intParam("rel_id"), r.intParam("page"), 20)));
        on("api/guestbook/addComment", (r, u) -> comment(r, u, 9, r.intParam("rel_id")));
        on("api/guestbook/add", (r, u) -> {
            if (r.param("title").isEmpty() || r.param("introduce").isEmpty()) return fail("请填写标题和内容");
            if (byId("wz_types", r.intParam("typeid")) == null) return fail("请选择问政类型");
            if (byId("depts", r.intParam("adminId")) == null) return fail("请选择部门");
            data.getAsJsonArray("guestbooks").add(attach(set(rec(u), "typeid", r.intParam("typeid"), "adminId", r.intParam("adminId"), "status", 0, "reply", ""), r, "title", "introduce"));
            return done("提交成功，请等待部门回复");
        });
        // The issues of every paper, newest first (BaokanBean: id, title, date, thumb).
        on("api/newspaper/index", r -> {
            List<JsonObject> l = map(all("issues"), i -> set(i.deepCopy(), "title", getString(byId("papers", getInt(i, "pid")), "name") + " " + getString(i, "title"), "thumb", getString(i, "image")));
            l.sort(Comparator.comparing((JsonObject i) -> getString(i, "date")).reversed());
            return ok(page(l, r.intParam("page"), 10));
        });
        on("api/newspaper/list", r -> byId("issues", r.intParam("id")) == null ? fail("期刊不存在") : ok(map(find("pages", p -> getInt(p, "issue") == r.intParam("id")),
                p -> set(p.deepCopy(), "title", getString(p, "name"), "thumb", getString(p, "image"), "news", map(find("paper_news", n -> getInt(n, "page") == getInt(p, "id")), n -> without(n, "content"))))));
        on("api/newspaper/detail", r -> {
            JsonObject n = byId("paper_news", r.intParam("id")), p = n == null ? null : byId("pages", getInt(n, "page"));
            return n == null ? fail("文章不存在") : ok(set(n.deepCopy(), "page_name", getString(p, "name"), "date", getString(byId("issues", getInt(p, "issue")), "date")));
        });
        // The media root may not share the news root's cookies, so these calls name the user.
        on("api/volunteer/apply_activity", r -> {
            JsonObject a = byId("acts", r.intParam("activity_id"));
            String k = r.intParam("user_id") + ":" + r.intParam("activity_id");
            if (!users.containsKey(r.intParam("user_id"))) return login();
            if (a == null) return fail("活动不存在");
            if (a.get("end_time").getAsLong() < now()) return fail("活动已结束");
            if (applies.contains(k)) return fail("您已报名");
            if (getInt(act(a), "apply_num") >= getInt(a, "quota")) return fail("名额已满");
            applies.add(k);
            return done("报名成功");
        });
        on("api/volunteer/get_my_apply_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String k : applies)
                if (k.startsWith(r.param("uid") + ":")) {
                    JsonObject a = act(byId("acts", Integer.parseInt(k.substring(k.indexOf(':') + 1))));
                    l.add(0, set(a, "url", BASE + "share/act/" + getInt(a, "id")));
                }
            return ok(page(l, r.intParam("page"), size(r, 10)));
        });
    }

    private JsonObject scoop(JsonObject s) {
        User u = users.get(getInt(s, "uid"));
        JsonObject o = set(s.deepCopy(), "comments", count(3, getInt(s, "id")));
        return u == null ? o : set(o, "user_nickname", u.nickname, "user_avatar", u.avatar);
    }

    private JsonObject guestbook(JsonObject g) {
        return set(scoop(g), "comments", count(9, getInt(g, "id")), "type_name", getString(byId("wz_types", getInt(g, "typeid")), "name"),
                "branch_name", getString(byId("depts", getInt(g, "adminId")), "name"));
    }

    private JsonObject act(JsonObject a) {
        long t = now();
        return set(without(a, "content"), "apply_num", applies.stream().filter(k -> k.endsWith(":" + getInt(a, "id"))).count(),
                "status", t < a.get("start_time").getAsLong() ? 0 : t < a.get("end_time").getAsLong() ? 1 : 2);
    }

    /** Copies the text fields, the comma-joined "images" and the first of "video", as the app's upload step posts them. */
    private static JsonObject attach(JsonObject o, NewsServer.Req r, String... keys) {
        for (String k : keys) o.addProperty(k, r.param(k));
        JsonArray img = new JsonArray();
        for (String s : r.param("images").split(",")) if (!s.trim().isEmpty()) img.add(s.trim());
        return set(o, "images", img, "video", r.param("video").split(",")[0].trim());
    }

    // ---- the signed-in user's own lists, newest first ----
    private void mine() {
        on("api/user/collection", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Long> e : favs.entrySet()) {
                String[] k = e.getKey().split(":");
                if (k[0].equals("" + u.id)) l.add(0, set(fav(Integer.parseInt(k[1]), Integer.parseInt(k[2])), "type", Integer.parseInt(k[1]), "fav_time", e.getValue()));
            }
            return list(r, l);
        });
        on("api/user/comment", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : find("comments", c -> getInt(c, "uid") == u.id))
                l.add(0, set(commentOut(c), "title", getString(target(getInt(c, "type"), getInt(c, "rel")), "title"), "rel_id", getInt(c, "rel")));
            return list(r, l);
        });
        on("api/user/message", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : messages)
                if (getInt(m, "uid") == u.id) {
                    l.add(0, m.deepCopy());
                    m.addProperty("is_read", 1);
                }
            return list(r, l);
        });
        on("api/user/history", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : history.getOrDefault(u.id, new LinkedHashMap<>()).entrySet())
                l.add(0, set(item(byId("articles", e.getKey())), "view_time", e.getValue()));
            return list(r, l);
        });
        on("api/user/scoop", (r, u) -> list(r, map(latest(find("scoops", s -> getInt(s, "uid") == u.id)), this::scoop)));
        on("api/guestbook/my", (r, u) -> list(r, map(latest(find("guestbooks", g -> getInt(g, "uid") == u.id)), this::guestbook)));
        on("api/user/feedback", r -> {
            if (r.param("content").isEmpty()) return fail("请填写反馈内容");
            feedback.add(set(rec(me(r)), "title", r.param("title"), "content", r.param("content")));
            return done("感谢您的反馈");
        });
    }

    /** The SMS code last sent to mobile and not yet used, or null (for tests, as the log line shows it). */
    String smsCode(String mobile) {
        long[] c = sms.get(mobile);
        return c == null ? null : String.valueOf(c[0]);
    }

    private static JsonObject list(NewsServer.Req r, List<JsonObject> l) {
        return ok(page(l, r.intParam("page"), size(r, 20)));
    }

    // ---- app config, weather (HeWeather root), WeChat open API, web pages ----
    private void outside() {
        on("api/app/config", r -> ok(data.get("config")));
        on("api/app/welcome", r -> ok(data.get("welcome")));
        on("api/app/checkUpdate", r -> ok(data.get("version")));
        // Now-weather (QWeather v7 shape, read as NowWeather): the city's base temperature, warmest at 14:00.
        on("v7/weather/now", r -> {
            JsonObject c = city(r.param("location"));
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            return c == null ? obj("code", "404") : obj("code", "200", "now", obj("obsTime", String.format(Locale.ROOT, "%tFT%<tR+08:00", cal),
                    "temp", "" + Math.round(getInt(c, "temp") + 4 * Math.sin((cal.get(Calendar.HOUR_OF_DAY) - 8) * Math.PI / 12)), "text", getString(c, "text")));
        });
        on("sns/oauth2/access_token", r -> {
            if (r.param("code").isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + AuthCode.md5("wx" + r.param("code").split("\\.")[0]).substring(0, 27), tok = hex(24);
            wxTokens.put(tok, openid);
            return obj("access_token", tok, "expires_in", 7200, "refresh_token", hex(24), "openid", openid, "scope", "snsapi_userinfo");
        });
        // The app's own pages (wap/my/{about,privacy,service,share}/appid/363).
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("wap_pages").entrySet())
            on("wap/my/" + e.getKey(), r -> html(r, getString(e.getValue().getAsJsonObject(), "title"), getString(e.getValue().getAsJsonObject(), "content")));
        // Share pages (news/{id}, special/{id}, service/{id}, act/{id}, app, about) the data's links point at.
        on("share", r -> {
            String kind = r.segments.size() > 1 ? r.segments.get(1) : "";
            int id = r.segments.size() > 2 && r.segments.get(2).matches("\\d+") ? Integer.parseInt(r.segments.get(2)) : 0;
            JsonObject a = kind.equals("news") ? byId("articles", id) : kind.equals("special") ? byId("specials", id) : kind.equals("act") ? byId("acts", id) : null;
            if (kind.equals("service"))
                for (JsonObject c : all("services")) for (JsonElement e : c.getAsJsonArray("list")) if (getInt(e.getAsJsonObject(), "id") == id) a = e.getAsJsonObject();
            if (a == null) return kind.matches("app|about") ? html(r, "爱环江", "<p>爱环江客户端</p>") : null;
            return html(r, a.has("title") ? getString(a, "title") : getString(a, "name"), a.has("content") ? getString(a, "content") : "<p>" + getString(a, "intro") + "</p>");
        });
        // The media account's home page, which the app opens in its browser (UIHelper, media root).
        on("wap/index/userinfo", r -> {
            JsonObject a = byId("accounts", r.intParam("admin_id"));
            if (a == null) return null;
            StringBuilder b = new StringBuilder("<p>" + getString(a, "intro") + "</p><ul>");
            for (JsonObject n : find("articles", x -> getInt(x, "source_uid") == getInt(a, "id")))
                b.append("<li><a href=\"").append(BASE).append("share/news/").append(getInt(n, "id")).append("\">").append(getString(n, "title")).append("</a></li>");
            return html(r, getString(a, "name"), b + "</ul>");
        });
    }

    private static NewsServer.Raw html(NewsServer.Req r, String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>" + body + "</body></html>";
        return new NewsServer.Raw(page.replace(BASE, r.base).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private JsonObject city(String q) {
        return find("cities", c -> q.equals(getString(c, "id")) || q.equals(getString(c, "city")) || q.equals(getString(c, "lon") + "," + getString(c, "lat"))).stream().findFirst().orElse(null);
    }

    // ---- users and sessions ----
    private User me(NewsServer.Req r) {
        String[] s = sessions.get(r.cookies.get("yum_sid"));
        return s != null && s[1].equals(r.cookies.get("yum_token")) ? users.get(Integer.parseInt(s[0])) : null;
    }

    /** Signs in: a session id and a user token cookie, both needed on later requests. */
    private JsonObject session(NewsServer.Req r, User u) {
        String sid = hex(16), tok = hex(16);
        sessions.put(sid, new String[]{"" + u.id, tok});
        r.cookie("yum_sid", sid);
        r.cookie("yum_token", tok);
        return env(1, "登录成功", info(u));
    }

    private static JsonObject info(User u) {
        return obj("userinfo", u);
    }

    private User newUser(String username, String nickname) {
        User u = new User();
        u.id = ++seq;
        u.username = username;
        u.nickname = nickname;
        users.put(u.id, u);
        message(u.id, "欢迎加入爱环江", "您好，" + nickname + "！欢迎使用爱环江客户端。");
        return u;
    }

    private void setPassword(User u, String pw) {
        u.salt = hex(8);
        u.hash = sha(u.salt + pw);
    }

    private User byMobile(String m) {
        return m.isEmpty() ? null : users.values().stream().filter(x -> m.equals(x.mobile)).findFirst().orElse(null);
    }

    private User byOpenid(int type, String openid) {
        return users.values().stream().filter(x -> x.api_platform == type && openid.equals(x.openid)).findFirst().orElse(null);
    }

    /** A code is good once, for 10 minutes; five wrong tries void it. */
    private boolean useCode(String mobile, String code) {
        long[] c = sms.get(mobile);
        boolean good = c != null && c[1] > System.currentTimeMillis() && String.valueOf(c[0]).equals(code);
        if (good || c != null && ++c[3] >= 5) sms.remove(mobile);
        return good;
    }

    /** A field sent AuthCode-encoded when safe=1, else as it is; null when it does not decode. */
    private static String plain(NewsServer.Req r, String k) {
        return "1".equals(r.param("safe")) ? AuthCode.decode(r.param(k)) : r.param(k);
    }

    /** completed() encodes its fields without a safe flag; a value that does not decode is plain. */
    private static String dec(String s) {
        String p = AuthCode.decode(s);
        return p != null ? p : s;
    }

    private JsonObject message(int uid, String title, String content) {
        JsonObject m = set(rec(users.get(uid)), "title", title, "content", content, "is_read", 0);
        messages.add(m);
        return m;
    }

    private JsonObject rec(User u) {
        return obj("id", ++seq, "uid", u == null ? 0 : u.id, "create_time", now());
    }

    // ---- helpers ----
    static JsonObject env(int code, String msg, Object data) {
        JsonObject o = obj("code", code, "msg", msg);
        return data == null ? o : set(o, "data", data);
    }

    private static JsonObject ok(Object data) {
        return env(1, "成功", data);
    }

    private static JsonObject done(String msg) {
        return env(1, msg, null);
    }

    private static JsonObject fail(String msg) {
        return env(0, msg, null);
    }

    private static JsonObject login() {
        return fail("请先登录");
    }

    static JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    /** Adds key/value pairs; values go through Gson (numbers, strings, beans, lists, JSON). */
    static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** ok(f(the item with that id)), or a failure with msg. */
    private JsonObject one(String k, int id, String msg, Function<JsonObject, Object> f) {
        JsonObject o = byId(k, id);
        return o == null ? fail(msg) : ok(f.apply(o));
    }

    private List<JsonObject> all(String k) {
        return find(k, o -> true);
    }

    /** f over l, leaving out nulls. */
    private static List<JsonObject> map(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (f.apply(o) != null) out.add(f.apply(o));
        return out;
    }

    private List<JsonObject> find(String k, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(k)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject byId(String k, int id) {
        return find(k, o -> getInt(o, "id") == id).stream().findFirst().orElse(null);
    }

    private List<JsonObject> newest(List<JsonObject> l, NewsServer.Req r, Function<JsonObject, JsonObject> f) {
        return map(page(latest(l), r.intParam("page"), size(r, 20)), f);
    }

    private static List<JsonObject> latest(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> -o.get("create_time").getAsLong()));
        return l;
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static int getInt(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String getString(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int size(NewsServer.Req r, int def) {
        return r.intParam("size") > 0 ? Math.min(r.intParam("size"), 50) : def;
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return AuthCode.hex(b);
    }

    private static String sha(String s) {
        return AuthCode.digest("SHA-256", s);
    }
}
