// Stand-in for the app's backend: the data and rules behind each endpoint, from the seed plus what clients post.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import md5.MD5;

/** Answers one request: JSON object, JSONP/plain text or HTML as a String-able value, or null (not found). */
final class Backend {
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final JSONObject seed;
    private final long t0 = now();
    private final Map<String, JSONObject> users = new HashMap<>(); // by uid and by userName
    private final Map<String, JSONObject> masks = new HashMap<>(); // maskId -> {maskId, maskName, uid}
    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final Map<String, String> cateName = new HashMap<>(), parent = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>(); // by infoId
    private final Map<String, Set<String>> praises = new HashMap<>(); // infoId -> maskIds
    private final Map<String, Set<String>> collections = new HashMap<>(); // maskId -> infoIds
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> lives = new ArrayList<>();
    private final Map<String, List<JSONObject>> chats = new HashMap<>(); // by channelId
    private final Map<String, Map<String, Long>> watchers = new HashMap<>(); // channelId -> who -> last poll
    private final Map<String, List<JSONObject>> asks = new HashMap<>(); // by live id
    private final Map<String, Set<String>> askers = new HashMap<>(); // ask id -> who said "me too"
    private final Map<String, Set<String>> subs = new HashMap<>(); // live id -> uids
    private final List<JSONObject> uploads = new ArrayList<>();
    private int chatSeq;
    private int uploadSeq = 8000;

    Backend(String seedJson) {
        seed = JSON.parseObject(seedJson);
        for (JSONObject u : list(seed, "users")) {
            users.put(u.getString("uid"), u);
            users.put(u.getString("userName"), u);
            addMask(u, u);
            for (JSONObject m : list(u, "masks")) {
                addMask(u, m);
            }
        }
        for (JSONObject l : list(seed, "labels")) {
            cateName.put(l.getString("id"), l.getString("name"));
            for (JSONObject sub : list(l, "resultList")) {
                cateName.put(sub.getString("id"), sub.getString("name"));
                parent.put(sub.getString("id"), l.getString("id"));
            }
        }
        for (JSONObject v : list(seed, "videos")) {
            videos.put(v.getString("id"), v);
        }
        for (JSONObject c : list(seed, "comments")) {
            comments.computeIfAbsent(c.getString("v"), k -> new ArrayList<>()).add(c);
        }
        for (List<JSONObject> cs : comments.values()) {
            cs.sort(Comparator.comparing(c -> c.getString("date")));
        }
        lives.addAll(list(seed, "lives"));
        for (JSONObject c : list(seed, "chats")) {
            addChat(c.getString("ch"), c.getString("by"), c.containsKey("name") ? c.getString("name") : maskName(c.getString("by")),
                    c.getString("msg"), c.getIntValue("type"), t0 - c.getLongValue("ago") * 1000);
        }
        for (JSONObject a : list(seed, "asks")) {
            asks.computeIfAbsent(a.getString("live"), k -> new ArrayList<>()).add(a);
            askers.put(a.getString("id"), new HashSet<>());
        }
        for (JSONObject s : list(seed, "subscriptions")) {
            subs.computeIfAbsent(s.getString("live"), k -> new HashSet<>()).add(s.getString("uid"));
        }
        uploads.addAll(list(seed, "uploads"));
        uploads.sort(Comparator.comparing(u -> u.getString("date")));
    }

    synchronized Object answer(String path, Map<String, String> p, String cookie, String base, byte[] upload) {
        String m = path.equals("/video/IntegrationVideoServlet") ? p.getOrDefault("method", "")
                : path.equals("/mobile/index.php") ? p.get("ctrl") + "/" + p.get("action")
                : path.startsWith("/stream/") ? "stream" : "";
        JSONObject u = user(p, cookie);
        String who = u != null ? u.getString("uid") : "guest";
        switch (m) {
            case "doQueryVideoLabelList": return labels();
            case "doPhoneVideoIndex": return index(p, base);
            case "doQueryVideoList": return videoList(p, base);
            case "doQueryCateVideoList": return cateList(p, base);
            case "doQueryTagList": return ok().fluentPut("result", seed.getJSONArray("tags"));
            case "doQueryVideoAllInfo": return detail(p, base);
            case "doEditorComment": return comment(p);
            case "doSubmitPraise": case "doDelPraise": return praise(p, m.equals("doSubmitPraise"));
            case "doCreateMyCollection": case "doCancelMyCollection": return collect(p, m.equals("doCreateMyCollection"));
            case "doSubmitReport": return report(p);
            case "get3gPageForShare": return sharePage(p);
            case "getLiveChatMessageApp": return chat(p, who);
            case "getLiveMoreMessage": return moreChat(p);
            case "doEditorLiveComment": return liveComment(p);
            case "doQueryMyUploadList": return uploadList(p, base);
            case "getUploadFormatString": return ok().fluentPut("desc", seed.getString("uploadFormats"));
            case "doUploadVideo": return upload(p, upload);
            case "video/getLiveWait": return liveWait(p, base);
            case "video/getLiveStatus": return liveStatus(p);
            case "video/getAskList": return askList(p, who);
            case "video/addAskUser": return addAsk(p, who);
            case "video/getLiveList": return liveList(p, base, who);
            case "forum/subscription": return subscribe(p, who);
            case "app/getNetType": return seed.getString("netType");
            case "stream": return stream(path, base);
            default: return null;
        }
    }

    /** Seconds of generated sound behind a /media/ file name, 0 when the name is not one the server handed out. */
    int mediaSeconds(String name) {
        if (name.startsWith("live") && name.endsWith(".wav")) {
            return 120;
        }
        JSONObject v = name.startsWith("v") && name.contains("-") ? videos.get(name.substring(1, name.indexOf('-'))) : null;
        return v != null && name.endsWith(".wav") ? v.getIntValue("secs") : 0;
    }

    // ---------------------------------------------------------------- videos

    private JSONObject labels() {
        return ok().fluentPut("result", seed.getJSONArray("labels")).fluentPut("sortList", seed.getJSONArray("sorts"));
    }

    /** The banner (lives on air, then top videos), a block per category, and a paged last block. */
    private JSONObject index(Map<String, String> p, String base) {
        JSONArray top = new JSONArray();
        for (JSONObject l : lives) {
            if (status(l) == 2 && !"1".equals(l.getString("pause"))) {
                top.add(new JSONObject().fluentPut("littlePreImg", img(base, "live" + l.getString("id")))
                        .fluentPut("infoId", l.getString("id")).fluentPut("title", l.getString("title")).fluentPut("isLive", "1"));
            }
        }
        for (JSONObject v : sorted(videos.values(), "date")) {
            if (v.getIntValue("top") == 1) {
                top.add(new JSONObject().fluentPut("littlePreImg", img(base, "v" + v.getString("id") + "b"))
                        .fluentPut("infoId", v.getString("id")).fluentPut("title", v.getString("title")).fluentPut("isLive", "0"));
            }
        }
        JSONArray blocks = new JSONArray();
        for (JSONObject l : list(seed, "labels")) {
            List<JSONObject> in = new ArrayList<>();
            for (JSONObject v : sorted(videos.values(), "date")) {
                if (inCate(v, l.getString("id"))) {
                    in.add(v);
                }
            }
            if (!in.isEmpty()) {
                blocks.add(block(l.getString("name"), l.getString("id"), in.subList(0, Math.min(4, in.size())), base));
            }
        }
        List<JSONObject> all = sorted(videos.values(), order(p.get("sortType"), null));
        blocks.add(block("推荐视频", "0", page(all, num(p, "current", 1), num(p, "size", 20)), base));
        JSONObject r = new JSONObject().fluentPut("topVideo", new JSONArray(top.subList(0, Math.min(top.size(), num(p, "topSize", 5)))))
                .fluentPut("cateVideo", blocks);
        return ok().fluentPut("result", new JSONArray().fluentAdd(r));
    }

    private JSONObject block(String name, String id, List<JSONObject> vs, String base) {
        JSONArray a = new JSONArray();
        for (JSONObject v : vs) {
            String vid = v.getString("id");
            a.add(new JSONObject().fluentPut("infoId", vid).fluentPut("title", v.getString("title"))
                    .fluentPut("smallImgId", img(base, "v" + vid)).fluentPut("watchNum", v.getString("watch"))
                    .fluentPut("cmtNum", String.valueOf(cmt(v))).fluentPut("isOpen", v.getString("open")));
        }
        return new JSONObject().fluentPut("cateName", name).fluentPut("cateId", id).fluentPut("videoList", a);
    }

    /** sortType 0 recommended, 4 latest; filterPic 6 keeps videos of a series (subjects). */
    private JSONObject videoList(Map<String, String> p, String base) {
        List<JSONObject> vs = new ArrayList<>();
        for (JSONObject v : sorted(videos.values(), order(p.get("sortType"), null))) {
            if (!"6".equals(p.get("filterPic")) || v.containsKey("series")) {
                vs.add(v);
            }
        }
        return items(vs, p, base);
    }

    /** Videos of a category (or its parent), tags "a-b" (all must match), search in title, order by sort name. */
    private JSONObject cateList(Map<String, String> p, String base) {
        String cate = p.getOrDefault("videoCateId", "");
        String search = p.getOrDefault("search", "");
        List<String> tags = new ArrayList<>(Arrays.asList(p.getOrDefault("labelId", "").split("-")));
        tags.remove("");
        List<JSONObject> vs = new ArrayList<>();
        for (JSONObject v : sorted(videos.values(), order(p.get("sortType"), p.get("currentSortName")))) {
            if ((cate.isEmpty() || cate.equals("0") || inCate(v, cate)) && v.getJSONArray("tags").containsAll(tags)
                    && v.getString("title").contains(search)) {
                vs.add(v);
            }
        }
        return items(vs, p, base);
    }

    private JSONObject items(List<JSONObject> vs, Map<String, String> p, String base) {
        int size = num(p, "size", 20);
        int cur = num(p, "currentPage", 1);
        JSONArray a = new JSONArray();
        for (JSONObject v : page(vs, cur, size)) {
            a.add(item(v, base));
        }
        return ok().fluentPut("currentPage", cur).fluentPut("totalPage", Math.max(1, (vs.size() + size - 1) / size)).fluentPut("result", a);
    }

    /** One list item, all values strings. */
    private JSONObject item(JSONObject v, String base) {
        String id = v.getString("id");
        String by = v.getString("by");
        JSONObject o = new JSONObject();
        JSONObject series = series(v);
        o.put("isOpen", v.getString("open"));
        o.put("conIds", new JSONArray().fluentAdd(id));
        o.put("specailId", series != null ? series.getString("id") : "");
        o.put("specailName", series != null ? series.getString("name") : "");
        o.put("infoId", id);
        o.put("categoryName", cateName.get(v.getString("cate")));
        o.put("title", v.getString("title"));
        o.put("synopsis", v.getString("intro"));
        o.put("introduction", v.getString("intro"));
        o.put("bigPreImg", img(base, "v" + id + "b"));
        o.put("preImg", img(base, "v" + id + "b"));
        o.put("hitPreImg", img(base, "v" + id + "h"));
        o.put("smallImgId", img(base, "v" + id));
        o.put("longTime", longTime(v));
        for (String q : v.getString("q").replace("js,", "").split(",")) {
            o.put(q + "Url", media(base, v, q));
        }
        o.put("issueDate", v.getString("date"));
        o.put("author", maskName(by));
        o.put("nickName", maskName(by));
        o.put("nickImg", img(base, "u" + by));
        o.put("maskImgUrl", img(base, "u" + by));
        o.put("bigAvatarBoxUrl", "");
        o.put("smallAvatarBoxUrl", "");
        o.put("topicType", series != null ? "book" : "");
        o.put("watchNum", v.getString("watch"));
        o.put("cmtNum", String.valueOf(cmt(v)));
        o.put("language", v.getJSONArray("tags").contains("7812") ? "en" : "zh");
        o.put("gradePnumber", String.valueOf(praiseNum(v)));
        o.put("sumGrade", String.valueOf(praiseNum(v) * 5));
        o.put("grade", "5");
        o.put("filesize", String.valueOf(44 + 8000 * v.getIntValue("secs")));
        o.put("playUrlHtml", share(base, id));
        return o;
    }

    /** Detail with the caller's praise/collection flags, one page of comments and the series. */
    private JSONObject detail(Map<String, String> p, String base) {
        JSONObject v = videos.get(p.get("infoId"));
        if (v == null) {
            return err("视频不存在");
        }
        String id = v.getString("id");
        String by = v.getString("by");
        String nick = p.getOrDefault("nickId", "");
        int cur = num(p, "currentPage", 1);
        int size = num(p, "psize", 20);
        if (cur == 1) {
            v.put("watch", v.getIntValue("watch") + 1);
        }
        JSONObject d = new JSONObject();
        d.put("infoId", id);
        d.put("moduleId", "video");
        d.put("cateId", v.getString("cate"));
        d.put("title", v.getString("title"));
        d.put("introduction", v.getString("intro"));
        d.put("isCollection", collections.getOrDefault(nick, Set.of()).contains(id) ? "1" : "0");
        d.put("isPraise", praises.getOrDefault(id, Set.of()).contains(nick) ? "1" : "0");
        d.put("isOpen", v.getString("open"));
        d.put("isDown", v.getString("down"));
        d.put("isShare", v.getString("share"));
        d.put("gradePnumber", praiseNum(v));
        d.put("nickName", maskName(by));
        d.put("author", maskName(by));
        d.put("nickId", by);
        d.put("imgUrl", img(base, "u" + by));
        d.put("smallAvatarBoxUrl", "");
        d.put("downloadUrl", "");
        d.put("definition", v.getOrDefault("def", "1"));
        for (String q : v.getString("q").split(",")) {
            String url = media(base, v, q);
            d.put(q.equals("js") ? "ExtremeUrl" : "p" + q + "Url", url);
            if (!q.equals("js")) {
                d.put(q + "Url", url);
            }
        }
        d.put("audioUrl", media(base, v, "a"));
        d.put("watchNum", v.getIntValue("watch"));
        d.put("cmtNum", cmt(v));
        d.put("smallImgId", img(base, "v" + id));
        d.put("preImg", img(base, "v" + id + "b"));
        d.put("longTime", longTime(v));
        d.put("issueDate", v.getString("date"));
        d.put("commentType", v.getIntValue("ct"));
        // kept oldest first: the seed's by date, posted ones appended
        List<JSONObject> cs = new ArrayList<>(comments.getOrDefault(id, List.of()));
        if (!"asc".equals(p.get("orderType"))) {
            Collections.reverse(cs);
        }
        JSONArray page = new JSONArray();
        for (JSONObject c : page(cs, cur, size)) {
            String img = c.getString("img");
            page.add(new JSONObject().fluentPut("content", c.getString("text"))
                    .fluentPut("commentUser", c.containsKey("name") ? c.getString("name") : maskName(c.getString("by")))
                    .fluentPut("nickImg", img != null && !img.isEmpty() ? img : img(base, "u" + c.getString("by")))
                    .fluentPut("smallAvatarBoxUrl", "").fluentPut("bigAvatarBoxUrl", "").fluentPut("commentDate", c.getString("date")));
        }
        JSONObject o = ok().fluentPut("detailData", d).fluentPut("commentData", page).fluentPut("commentCount", cs.size());
        JSONArray episodes = new JSONArray();
        JSONObject series = series(v);
        if (series != null) {
            for (JSONObject e : videos.values()) {
                if (series.getString("id").equals(e.getString("series"))) {
                    String eid = e.getString("id");
                    episodes.add(new JSONObject().fluentPut("infoId", eid).fluentPut("title", e.getString("title"))
                            .fluentPut("bigAvatarBoxUrl", "").fluentPut("smallAvatarBoxUrl", "")
                            .fluentPut("preImg", img(base, "v" + eid + "b")).fluentPut("issueDate", e.getString("date"))
                            .fluentPut("nickName", maskName(e.getString("by"))).fluentPut("longTime", longTime(e))
                            .fluentPut("watchNum", e.getString("watch")).fluentPut("topicType", "book"));
                }
            }
            o.put("specailData", new JSONObject().fluentPut("editName", series.getString("name"))
                    .fluentPut("categoryName", series.getString("desc")));
        }
        return o.fluentPut("specailList", episodes);
    }

    /** The sender must be a seed user posting under one of their own masks, with a matching nKey. */
    private JSONObject comment(Map<String, String> p) {
        String name = StubServer.dec(p.getOrDefault("nickName", ""));
        String content = StubServer.dec(p.getOrDefault("content", "")).trim();
        String bad = checkSender(p, name);
        JSONObject v = videos.get(p.get("infoId"));
        if (bad != null || v == null) {
            return err(bad != null ? bad : "视频不存在");
        }
        if (v.getIntValue("ct") == 2) {
            return err("该视频已关闭评论");
        }
        if (content.isEmpty()) {
            return err("评论内容不能为空");
        }
        comments.computeIfAbsent(v.getString("id"), k -> new ArrayList<>()).add(new JSONObject().fluentPut("by", p.get("nickId"))
                .fluentPut("name", name).fluentPut("text", content).fluentPut("img", p.get("nickImg")).fluentPut("date", time(now(), FULL)));
        return ok().fluentPut("msg", "评论成功").fluentPut("cmtNum", cmt(v));
    }

    private String checkSender(Map<String, String> p, String name) {
        JSONObject u = users.get(p.get("uid"));
        JSONObject m = masks.get(p.get("nickId"));
        if (u == null || m == null || !m.getString("uid").equals(u.getString("uid"))) {
            return "请先登录";
        }
        return MD5.ToMD5(name + u.getString("userName") + u.getString("nickKey")).equalsIgnoreCase(p.get("nKey")) ? null : "校验失败";
    }

    private JSONObject praise(Map<String, String> p, boolean add) {
        JSONObject v = videos.get(p.get("infoId"));
        if (!masks.containsKey(p.get("nickId")) || v == null) {
            return err(v == null ? "视频不存在" : "请先登录");
        }
        Set<String> s = praises.computeIfAbsent(v.getString("id"), k -> new HashSet<>());
        if (add) {
            s.add(p.get("nickId"));
        } else {
            s.remove(p.get("nickId"));
        }
        return ok().fluentPut("gradePnumber", praiseNum(v));
    }

    private JSONObject collect(Map<String, String> p, boolean add) {
        JSONObject v = videos.get(p.get("infoId"));
        if (!masks.containsKey(p.get("nickId")) || v == null) {
            return err(v == null ? "视频不存在" : "请先登录");
        }
        Set<String> s = collections.computeIfAbsent(p.get("nickId"), k -> new HashSet<>());
        if (add) {
            s.add(v.getString("id"));
        } else {
            s.remove(v.getString("id"));
        }
        return ok().fluentPut("msg", add ? "收藏成功" : "已取消收藏");
    }

    private JSONObject report(Map<String, String> p) {
        String content = StubServer.dec(p.getOrDefault("content", "")).trim();
        if (!videos.containsKey(p.get("infoId")) || content.isEmpty()) {
            return err(content.isEmpty() ? "举报内容不能为空" : "视频不存在");
        }
        reports.add(new JSONObject().fluentPut("infoId", p.get("infoId")).fluentPut("content", content).fluentPut("time", now()));
        return ok().fluentPut("msg", "举报成功").fluentPut("count", reports.size());
    }

    private String sharePage(Map<String, String> p) {
        JSONObject v = videos.get(p.get("infoId"));
        return v == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + v.getString("title") + "</title></head><body><h1>"
                + v.getString("title") + "</h1><p>" + v.getString("intro") + "</p></body></html>";
    }

    // ---------------------------------------------------------------- lives

    /** 1 upcoming, 2 on air (also when paused), 3 ended or stopped; from the seed's minutes relative to start-up. */
    private int status(JSONObject l) {
        long now = now();
        return "1".equals(l.getString("stop")) || now >= at(l, "end") ? 3 : now >= at(l, "start") ? 2 : 1;
    }

    private long at(JSONObject l, String key) {
        return t0 + l.getLongValue(key) * 60000;
    }

    /** A live by id; an empty id means the first one on air and not paused. */
    private JSONObject live(String id) {
        for (JSONObject l : lives) {
            if (id == null || id.isEmpty() ? status(l) == 2 && !"1".equals(l.getString("pause")) : id.equals(l.getString("id"))) {
                return l;
            }
        }
        return null;
    }

    private JSONObject channel(String ch) {
        for (JSONObject l : lives) {
            if (l.getString("channelId").equals(ch)) {
                return l;
            }
        }
        return null;
    }

    private JSONObject liveWait(Map<String, String> p, String base) {
        JSONObject l = live(p.get("id"));
        if (l == null) {
            return err("直播不存在");
        }
        String id = l.getString("id");
        JSONObject d = new JSONObject();
        d.put("title", l.getString("title"));
        d.put("desc", l.getString("desc"));
        d.put("isStart", now() >= at(l, "start") ? "1" : "0");
        d.put("waitImage", img(base, "live" + id));
        d.put("liveStartTime", time(at(l, "start"), FULL));
        d.put("liveEndTime", time(at(l, "end"), FULL));
        d.put("commentTime", l.getIntValue("commentTime") > 0 ? l.getIntValue("commentTime") : 5);
        d.put("commentSize", 100);
        d.put("readTimeLimit", l.getIntValue("readTimeLimit"));
        d.put("isOpenComment", intOr(l, "openComment", 1));
        d.put("truename", l.getIntValue("truename"));
        d.put("id", id);
        String link = l.getString("appLink");
        d.put("appLinkKey", link != null ? "link" + id : "");
        d.put("appLink", link != null ? URLEncoder.encode(base + link, StandardCharsets.UTF_8) : "");
        d.put("channelId", l.getString("channelId"));
        d.put("webcastId", "wc" + id);
        d.put("guest", l.getOrDefault("guest", "1"));
        d.put("pause", l.getOrDefault("pause", "0"));
        d.put("stop", status(l) == 3 ? "1" : "0");
        JSONArray faces = new JSONArray();
        for (Object f : l.getJSONArray("faces") != null ? l.getJSONArray("faces") : new JSONArray()) {
            faces.add(img(base, String.valueOf(f)));
        }
        d.put("attachFace", faces);
        JSONArray lines = new JSONArray();
        JSONArray ls = l.getJSONArray("lines");
        for (int i = 0; i < ls.size(); i++) {
            JSONObject line = new JSONObject();
            for (char q : ls.getString(i).toCharArray()) {
                line.put(String.valueOf(q), base + "/stream/" + id + "/" + i + "/" + q);
            }
            lines.add(line);
        }
        d.put("weLinkStreamUrl", lines);
        return ok().fluentPut("data", d);
    }

    /** /stream/<liveId>/<line>/<l|m|h|a> resolves to playable addresses on /media/. */
    private JSONObject stream(String path, String base) {
        String[] s = path.split("/");
        JSONObject l = s.length == 5 ? live(s[2]) : null;
        if (l == null || now() < at(l, "start")) {
            return err(l == null ? "线路不存在" : "直播未开始");
        }
        String file = base + "/media/live" + s[2] + "-" + s[3];
        JSONObject st = new JSONObject().fluentPut("rtmp", "").fluentPut("hls", file + ("a".equals(s[4]) ? "m" : s[4]) + ".wav")
                .fluentPut("audioonlyrtmp", "").fluentPut("audioonlyhls", file + "a.wav");
        return ok().fluentPut("result", new JSONObject().fluentPut("streams", st));
    }

    private void addChat(String ch, String by, String name, String msg, int type, long time) {
        chats.computeIfAbsent(ch, k -> new ArrayList<>()).add(new JSONObject().fluentPut("chatLongTime", time)
                .fluentPut("chatId", String.valueOf(++chatSeq)).fluentPut("type", type).fluentPut("nickName", name)
                .fluentPut("nickId", by).fluentPut("chatMessage", msg).fluentPut("chatMessageColor", "")
                .fluentPut("nickNameTextColor", "").fluentPut("nickNameBackColor", "").fluentPut("barrageMessageColor", ""));
    }

    /** Without chatId the latest chatSize lines, else the ones after it (oldest first). */
    private JSONObject chat(Map<String, String> p, String who) {
        String ch = p.getOrDefault("chanId", "");
        JSONObject l = channel(ch);
        if (l == null) {
            return err("频道不存在");
        }
        List<JSONObject> all = chats.getOrDefault(ch, List.of());
        int size = num(p, "chatSize", 100);
        long after = p.containsKey("chatId") ? Long.parseLong(p.get("chatId")) : -1;
        List<JSONObject> sel = new ArrayList<>();
        for (JSONObject c : all) {
            if (c.getLongValue("chatId") > after) {
                sel.add(c);
            }
        }
        sel = after < 0 ? sel.subList(Math.max(0, sel.size() - size), sel.size()) : sel.subList(0, Math.min(size, sel.size()));
        Map<String, Long> seen = watchers.computeIfAbsent(ch, k -> new HashMap<>());
        seen.put(who, now());
        seen.values().removeIf(t -> t < now() - 60000);
        return ok().fluentPut("commentList", new JSONArray(new ArrayList<>(sel)))
                .fluentPut("chatConfig", "0".equals(p.get("needChatConfig")) ? new JSONArray() : seed.getJSONArray("chatConfig"))
                .fluentPut("isCloseComment", intOr(l, "openComment", 1) == 1 ? "0" : "1")
                .fluentPut("onlineUserNumber", String.valueOf(l.getIntValue("online") + seen.size()))
                .fluentPut("isShowBarrage", l.getOrDefault("barrage", "1")).fluentPut("truename", l.getString("truename") != null ? l.getString("truename") : "0")
                .fluentPut("pause", l.getOrDefault("pause", "0")).fluentPut("stop", status(l) == 3 ? "1" : "0")
                .fluentPut("channelVersion", intOr(l, "channelVersion", 1)).fluentPut("sysLongTime", now());
    }

    /** Up to chatSize lines before chatId, wrapped as JSONP. */
    private String moreChat(Map<String, String> p) {
        long before = p.containsKey("chatId") && !p.get("chatId").isEmpty() ? Long.parseLong(p.get("chatId")) : Long.MAX_VALUE;
        List<JSONObject> sel = new ArrayList<>();
        for (JSONObject c : chats.getOrDefault(p.getOrDefault("chanId", ""), List.of())) {
            if (c.getLongValue("chatId") < before) {
                sel.add(c);
            }
        }
        sel = sel.subList(Math.max(0, sel.size() - num(p, "chatSize", 30)), sel.size());
        JSONObject o = ok().fluentPut("commentList", new JSONArray(new ArrayList<>(sel))).fluentPut("sysLongTime", now());
        return p.getOrDefault("callback", "XsAppCallBack") + "(" + o.toJSONString() + ");";
    }

    /** A chat line from a signed-in user; infoId is the channel id. */
    private JSONObject liveComment(Map<String, String> p) {
        String name = StubServer.dec(p.getOrDefault("nickName", ""));
        String content = StubServer.dec(p.getOrDefault("content", "")).trim();
        String bad = checkSender(p, name);
        JSONObject l = channel(p.getOrDefault("infoId", ""));
        if (bad != null || l == null) {
            return err(bad != null ? bad : "频道不存在");
        }
        if (intOr(l, "openComment", 1) != 1 || status(l) != 2) {
            return err("当前不能发言");
        }
        if (content.isEmpty()) {
            return err("评论内容不能为空");
        }
        addChat(l.getString("channelId"), p.get("nickId"), name, content, 0, now());
        return ok().fluentPut("chatId", String.valueOf(chatSeq));
    }

    /** The ask pinned last is the one being answered. */
    private JSONObject liveStatus(Map<String, String> p) {
        JSONObject cur = null;
        for (JSONObject a : asks.getOrDefault(p.getOrDefault("videoId", ""), List.of())) {
            if (a.getLongValue("top") > 0 && (cur == null || a.getLongValue("top") < cur.getLongValue("top"))) {
                cur = a;
            }
        }
        JSONObject ask = cur == null ? new JSONObject() : new JSONObject().fluentPut("id", cur.getString("id")).fluentPut("content", cur.getString("text"));
        return ok().fluentPut("data", new JSONObject().fluentPut("askCurrent", ask));
    }

    /** Asks: pinned first (latest pin first), then by count, then newest. */
    private JSONObject askList(Map<String, String> p, String who) {
        List<JSONObject> as = new ArrayList<>(asks.getOrDefault(p.getOrDefault("videoId", ""), List.of()));
        as.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("top") > 0 ? a.getLongValue("top") : Long.MAX_VALUE)
                .thenComparing(Comparator.comparingInt(this::askCount).reversed()).thenComparingLong(a -> a.getLongValue("ago")));
        JSONArray data = new JSONArray();
        for (JSONObject a : as) {
            JSONObject m = masks.get(a.getString("by"));
            long created = t0 - a.getLongValue("ago") * 1000;
            long pinned = a.getLongValue("top") > 0 ? t0 - a.getLongValue("top") * 1000 : 0;
            boolean mine = m.getString("uid").equals(who) || askers.get(a.getString("id")).contains(who);
            data.add(new JSONObject().fluentPut("isSend", a.getBooleanValue("sent")).fluentPut("id", a.getString("id"))
                    .fluentPut("content", a.getString("text")).fluentPut("isAsk", mine ? 1 : 0).fluentPut("maskId", m.getString("maskId"))
                    .fluentPut("maskName", m.getString("maskName")).fluentPut("createBy", m.getIntValue("uid")).fluentPut("createTime", created)
                    .fluentPut("lastUpdateBy", m.getIntValue("uid")).fluentPut("lastUpdateTime", Math.max(created, pinned))
                    .fluentPut("topTime", pinned).fluentPut("askCount", askCount(a)));
        }
        return ok().fluentPut("data", data);
    }

    private int askCount(JSONObject a) {
        return a.getIntValue("count") + askers.get(a.getString("id")).size();
    }

    /** "Me too" on an ask; answered as text. */
    private String addAsk(Map<String, String> p, String who) {
        for (JSONObject a : asks.getOrDefault(p.getOrDefault("videoId", ""), List.of())) {
            if (a.getString("id").equals(p.get("id"))) {
                if (!masks.get(a.getString("by")).getString("uid").equals(who)) {
                    askers.get(a.getString("id")).add(who);
                }
                return ok().fluentPut("askCount", askCount(a)).toJSONString();
            }
        }
        return err("问题不存在").toJSONString();
    }

    /** Lives: on air first, then upcoming by start, then ended latest first; paged by currentPage/limit. */
    private JSONObject liveList(Map<String, String> p, String base, String who) {
        List<JSONObject> ls = new ArrayList<>(lives);
        ls.sort(Comparator.comparingInt((JSONObject l) -> status(l) == 2 ? 0 : status(l))
                .thenComparingLong(l -> status(l) == 3 ? -at(l, "start") : at(l, "start")));
        int size = num(p, "limit", 20);
        int cur = num(p, "currentPage", 1);
        JSONArray a = new JSONArray();
        for (JSONObject l : page(ls, cur, size)) {
            String id = l.getString("id");
            String history = l.getString("history");
            a.add(new JSONObject().fluentPut("id", l.getIntValue("id")).fluentPut("channelId", l.getIntValue("channelId"))
                    .fluentPut("waitImage", img(base, "live" + id)).fluentPut("title", l.getString("title"))
                    .fluentPut("historyVideo", status(l) == 3 && history != null ? share(base, history) : "")
                    .fluentPut("startTime", time(at(l, "start"), SHORT)).fluentPut("status", status(l))
                    .fluentPut("subscribed", subs.getOrDefault(id, Set.of()).contains(who) ? 1 : 0));
        }
        return ok().fluentPut("result", a);
    }

    /** The same call subscribes and cancels, for upcoming lives only, for signed-in users. */
    private JSONObject subscribe(Map<String, String> p, String who) {
        if ("guest".equals(who)) {
            return err("请先登录");
        }
        JSONObject l = p.getOrDefault("liveId", "").isEmpty() ? null : live(p.get("liveId"));
        if (l == null || status(l) != 1) {
            return err(l == null ? "直播不存在" : "直播已开始或已结束");
        }
        Set<String> s = subs.computeIfAbsent(l.getString("id"), k -> new HashSet<>());
        boolean on = s.add(who) || !s.remove(who);
        return ok().fluentPut("desc", on ? "预约成功" : "已取消预约").fluentPut("subscribed", on ? 1 : 0);
    }

    // ---------------------------------------------------------------- uploads

    private JSONObject uploadList(Map<String, String> p, String base) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject u : uploads) {
            // Only received files: the one still coming in is the uploader's own local row.
            if (u.getString("by").equals(p.get("maskId")) && u.getIntValue("state") != 0) {
                mine.add(u);
            }
        }
        Collections.reverse(mine);
        int size = num(p, "size", 20);
        int cur = num(p, "currentPage", 1);
        JSONArray a = new JSONArray();
        for (JSONObject u : page(mine, cur, size)) {
            a.add(new JSONObject().fluentPut("id", u.getString("id")).fluentPut("fileUid", u.getString("fileUid"))
                    .fluentPut("title", u.getString("title")).fluentPut("pic", img(base, "up" + u.getString("id")))
                    .fluentPut("size", u.getString("size")).fluentPut("uploadsize", u.getString(u.containsKey("got") ? "got" : "size"))
                    .fluentPut("cTime", u.getString("date")).fluentPut("state", u.getIntValue("state"))
                    .fluentPut("isCheck", u.getString("check")).fluentPut("labelid", u.getString("video")).fluentPut("maskId", u.getString("by")));
        }
        return ok().fluentPut("currentPage", cur).fluentPut("totalPage", Math.max(1, (mine.size() + size - 1) / size)).fluentPut("result", a);
    }

    /** Raw body upload; posts with the same fileUid append (resumed upload); done (state 1) once size is reached. */
    private JSONObject upload(Map<String, String> p, byte[] body) {
        if (!masks.containsKey(p.get("maskId")) || p.getOrDefault("fileUid", "").isEmpty()) {
            return err("请先登录");
        }
        int len = body == null ? 0 : body.length;
        JSONObject rec = null;
        for (JSONObject u : uploads) {
            if (u.getString("fileUid").equals(p.get("fileUid"))) {
                rec = u;
            }
        }
        if (rec == null) {
            String title = p.getOrDefault("title", "");
            rec = new JSONObject().fluentPut("id", String.valueOf(++uploadSeq)).fluentPut("fileUid", p.get("fileUid"))
                    .fluentPut("by", p.get("maskId")).fluentPut("title", title.isEmpty() ? p.getOrDefault("fileName", "") : title)
                    .fluentPut("size", num(p, "size", Math.max(1, len))).fluentPut("got", 0).fluentPut("check", "0").fluentPut("video", "")
                    .fluentPut("date", time(now(), SHORT));
            uploads.add(rec);
        }
        rec.put("got", Math.min(rec.getLongValue("size"), rec.getLongValue("got") + len));
        rec.put("state", rec.getLongValue("got") >= rec.getLongValue("size") ? 1 : 0);
        return ok().fluentPut("msg", "上传成功").fluentPut("id", rec.getString("id")).fluentPut("fileUid", rec.getString("fileUid"))
                .fluentPut("uploadsize", rec.getLongValue("got")).fluentPut("state", rec.getIntValue("state"));
    }

    // ---------------------------------------------------------------- helpers

    /** Who is asking: nickId/maskId, then uid (uid or userName), then any cookie value naming a user or mask. */
    private JSONObject user(Map<String, String> p, String cookie) {
        List<String> keys = new ArrayList<>(Arrays.asList(p.get("nickId"), p.get("maskId"), p.get("uid")));
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                keys.add(StubServer.dec(c.substring(c.indexOf('=') + 1).trim()));
            }
        }
        for (String k : keys) {
            JSONObject m = masks.get(k);
            JSONObject u = m != null ? users.get(m.getString("uid")) : users.get(k);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    private void addMask(JSONObject u, JSONObject m) {
        masks.put(m.getString("maskId"), new JSONObject().fluentPut("maskId", m.getString("maskId"))
                .fluentPut("maskName", m.getString("maskName")).fluentPut("uid", u.getString("uid")));
    }

    private String maskName(String maskId) {
        JSONObject m = masks.get(maskId);
        return m != null ? m.getString("maskName") : "";
    }

    private boolean inCate(JSONObject v, String cate) {
        return cate.equals(v.getString("cate")) || cate.equals(parent.get(v.getString("cate")));
    }

    private JSONObject series(JSONObject v) {
        for (JSONObject s : list(seed, "series")) {
            if (s.getString("id").equals(v.getString("series"))) {
                return s;
            }
        }
        return null;
    }

    private int cmt(JSONObject v) {
        return comments.getOrDefault(v.getString("id"), List.of()).size();
    }

    private int praiseNum(JSONObject v) {
        return v.getIntValue("praise") + praises.getOrDefault(v.getString("id"), Set.of()).size();
    }

    /** Order key from a sort tab name (seed "sorts"), else from sortType: "4" latest, anything else recommended. */
    private String order(String sortType, String sortName) {
        for (JSONObject s : list(seed, "sorts")) {
            if (s.getString("cateName").equals(sortName)) {
                return s.getString("orderBy");
            }
        }
        return "4".equals(sortType) ? "date" : "rec";
    }

    private List<JSONObject> sorted(Collection<JSONObject> vs, String by) {
        ToIntFunction<JSONObject> key = by.equals("watch") ? v -> v.getIntValue("watch") : by.equals("cmt") ? this::cmt
                : by.equals("rec") ? v -> v.getIntValue("rec") : v -> 0;
        List<JSONObject> out = new ArrayList<>(vs);
        out.sort(Comparator.comparingInt(key).reversed().thenComparing(Comparator.comparing((JSONObject v) -> v.getString("date")).reversed()));
        return out;
    }

    private String media(String base, JSONObject v, String q) {
        return base + "/media/v" + v.getString("id") + "-" + q + ".wav";
    }

    private static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    private static String share(String base, String id) {
        return base + "/video/IntegrationVideoServlet?method=get3gPageForShare&conType=1&lang=zh_CN&infoId=" + id;
    }

    private static String longTime(JSONObject v) {
        int s = v.getIntValue("secs");
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** Page cur (from 1) of size items. */
    private static <T> List<T> page(List<T> all, int cur, int size) {
        return all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size));
    }

    private static int intOr(JSONObject o, String key, int def) {
        return o.containsKey(key) ? o.getIntValue(key) : def;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Math.max(1, Integer.parseInt(p.get(key)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Wall-clock time (not System.currentTimeMillis, which a test sandbox may replace with its own clock). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static String time(long t, DateTimeFormatter f) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(f);
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("code", "1").fluentPut("msg", "").fluentPut("desc", "");
    }

    private static JSONObject err(String msg) {
        return new JSONObject().fluentPut("code", "0").fluentPut("msg", msg).fluentPut("desc", msg);
    }
}
