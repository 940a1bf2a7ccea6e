package com.mirivio.teacher.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.Year;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the /cloud-service gateway that the app reaches under many host
 * names, with real state (accounts, SMS codes, access tokens, profiles, schools, the chapters of
 * classes, each user's learning as the player's video logs tell it), the media server of the chapters' videos and subtitles, and, outside the gateway, the
 * OSS store that takes the uploaded avatars (objects at /bucket/key, written with an STS token from
 * the gateway). The phone that would get an SMS code is this program's console. Replies are the
 * gateway's {status, message, data}; the texts the app compares ("成功", "发送成功", "没有登录") are
 * protocol.
 * Run alone: {@code java ... com.mirivio.teacher.stubserver.StubServer [port]}.
 */
public class StubServer {

    public static final String GATEWAY = "/cloud-service";
    /** The bucket of the avatars, whose object paths the profiles keep. */
    public static final String AVATAR_BUCKET = "gxb-file";
    /** The cities of the app's city list (assets/cityjson/citys.json), by id. */
    public static final Map<Integer, String> CITIES = Map.of(1101, "北京市", 1301, "石家庄市", 1306, "保定市", 3301, "杭州市", 3302, "宁波市");
    private static final String[] SCHOOLS = {"第一中学", "实验小学"};
    private static final Pattern CHAPTER = Pattern.compile(GATEWAY + "/study/class/([^/]+)/chapter/([^/]+)");
    private static final Pattern SCHEDULE = Pattern.compile(GATEWAY + "/study/class/([^/]+)/schedule/api");
    private static final Pattern MEDIA = Pattern.compile("/media/([^/]+?)(_trans(360|480|720)p\\.mp4|\\.srt)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static StubServer shared;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(10000);
    /** Accounts by mobile. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Signed-in accounts by access token. */
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** The security tokens of the STS credentials given out. */
    private final Set<String> stsTokens = ConcurrentHashMap.newKeySet();
    /** OSS objects by path, "/bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Chapters by id. */
    public final Map<String, Chapter> chapters = new ConcurrentHashMap<>();
    /** The end of the course activity (epoch ms) whose recommendations the player shows. */
    public volatile long activityEnd = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    /** The share of a class to have learnt, in percent, before its recommendation shows. */
    public volatile int leastSchedule = 50;
    /** The media server's bandwidth in bytes a second; 0 sends as fast as the line goes. */
    public volatile int mediaBytesPerSecond;
    /** The log collector's events, as posted. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** The video logs posted for each chapter. */
    public final Map<String, List<String>> videoLogs = new ConcurrentHashMap<>();
    /** While set, every request fails as if the servers could not be reached. */
    public volatile boolean unreachable;

    public static class Account {
        public String id;
        public String mobile;
        public String name;
        public String password;
        public Map<String, String> pushInfo;
        public String gender;
        public String email;
        /** The avatar's object path in AVATAR_BUCKET, as "/uploads/avatar/link/x.jpg". */
        public String avatar;
        /** Certification: 0 none, 1 or more certified. */
        public int trainingStatus;
        public Training training = new Training();
        /** The third-party login key this account was registered with, if any. */
        public String loginKey;
        /** The course activity's evaluations the account has done, by class id. */
        public Map<String, Boolean> evaluations = new ConcurrentHashMap<>();
        /** The furthest point watched of each chapter, in seconds, by chapter id. */
        public Map<String, Integer> maxViewTimes = new ConcurrentHashMap<>();

        /** Whether the chapter has been watched to its end. */
        public boolean finished(Chapter chapter) {
            return maxViewTimes.getOrDefault(chapter.chapterId, 0) >= chapter.seconds;
        }
    }

    /** The teaching record; the names of the city and the school follow from their ids. */
    public static class Training {
        public int cityId;
        public int schoolId;
        public String major;
        /** The year teaching began. */
        public String teacherStart;
        /** 1 to 5: 高中, 大专, 本科, 硕士, 博士及以上; 0 unknown. */
        public int education;
        public String finishMajor;
        public String finishSchool;
    }

    /** The profile save's body: the app's UserInfo.DataBean. The mobile changes only by its code. */
    static class ProfileBody {
        String name;
        String gender;
        String email;
        Map<String, String> userFile;
        Training trainingUserData;
    }

    /**
     * A chapter of a class, with its video's title and length in seconds.
     */
    public static class Chapter {
        public String classId;
        public String chapterId;
        public String title;
        public int seconds;
        /** Whether the learner may seek past the furthest point watched. */
        public boolean seek = true;
        /** The quiz questions: questionId, questionType, name, questionName, comment, videoTimeNode, answerList. */
        public List<Map<String, Object>> questions = new ArrayList<>();
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        addChapter("27883", "1001", "第一章 课程导入", 90);
        addChapter("27883", "1002", "第二章 教学设计", 120);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.url() + GATEWAY);
    }

    /**
     * One server for this JVM, on a free port, with the app's server settings pointing at it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
            shared.configureApp();
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Starts the anti-cheat server and sets the Java system properties that the app's Constants
     * read its server addresses from.
     */
    public void configureApp() throws IOException {
        System.setProperty("teacher.host", url() + GATEWAY);
        System.setProperty("teacher.aliyun_endpoint", url());
        System.setProperty("teacher.aliyun_oos", url() + GATEWAY + "/cdn/sts/token");
        System.setProperty("teacher.log_host", url() + "/app");
        System.setProperty("teacher.socket_host", new AntiCheatServer(0).url() + "/");
    }

    /**
     * Makes an account, signed in, as a finished sign-up leaves it; gives its access token.
     */
    public String signUp(String mobile, String name) {
        Account account = account(mobile);
        account.name = name;
        return signIn(account);
    }

    public Chapter addChapter(String classId, String chapterId, String title, int seconds) {
        Chapter chapter = new Chapter();
        chapter.classId = classId;
        chapter.chapterId = chapterId;
        chapter.title = title;
        chapter.seconds = seconds;
        chapters.put(chapterId, chapter);
        return chapter;
    }

    private Account account(String mobile) {
        return accounts.computeIfAbsent(mobile, m -> {
            Account account = new Account();
            account.id = String.valueOf(ids.incrementAndGet());
            account.mobile = m;
            account.name = m;
            return account;
        });
    }

    private String signIn(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (unreachable) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        if (request.path.startsWith("/media/")) {
            media(exchange, request);
            return;
        }
        if (!request.path.startsWith(GATEWAY + "/") && !request.path.equals("/app")) {
            object(exchange, request);
            return;
        }
        Object reply;
        try {
            reply = route(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(Request request) {
        String token = request.header("access_token") != null ? request.header("access_token") : request.param("access_token");
        Account user = token == null ? null : sessions.get(token);
        if (request.method.equals("POST") && request.path.matches(GATEWAY + "/study/log/video/[^/]+/api")) {
            String chapterId = request.path.split("/")[5];
            videoLogs.computeIfAbsent(chapterId, c -> new CopyOnWriteArrayList<>()).add(request.body);
            if (chapters.containsKey(chapterId) && request.body.startsWith("[")) {
                for (Account account : accounts.values()) {
                    if (account.id.equals(request.param("userId"))) {
                        watched(account, chapters.get(chapterId), request.body);
                    }
                }
            }
            return ok("成功", null);
        }
        switch (request.method + " " + request.path) {
            case "POST /app":
                events.add(request.body);
                return ok("成功", null);
            case "GET " + GATEWAY + "/thirdParty/getMobileCode":
                String mobile = request.param("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    return fail("手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("发送成功", null);
            case "POST " + GATEWAY + "/user/mobile/login":
                mobile = request.param("mobile");
                if (!codeSent(mobile, request.param("validateCode"))) {
                    return fail("验证码错误");
                }
                codes.remove(mobile);
                Account account = account(mobile);
                account.password = request.param("password");
                Map<String, Object> login = profile(account);
                login.put("accessToken", signIn(account));
                return ok("成功", login);
            case "POST " + GATEWAY + "/thirdParty/checkMobileCode":
                return codeSent(request.param("mobile"), request.param("validateCode")) ? ok("成功", "验证成功") : fail("验证码错误");
            case "POST " + GATEWAY + "/thirdParty/register":
                mobile = request.param("mobile");
                codes.remove(mobile);
                account = account(mobile);
                account.loginKey = request.param("loginKey");
                if (request.param("nickName") != null) {
                    account.name = request.param("nickName");
                }
                Map<String, Object> registered = profile(account);
                registered.put("accessToken", signIn(account));
                return ok("成功", registered);
            case "GET " + GATEWAY + "/user/logout":
                if (user != null) {
                    sessions.remove(token);
                }
                return user == null ? fail("没有登录") : ok("退出成功", null);
            case "GET " + GATEWAY + "/cdn/sts/token":
                // The OSS SDK's credentials reply, not the gateway's.
                Map<String, Object> sts = new LinkedHashMap<>();
                sts.put("StatusCode", 200);
                sts.put("AccessKeyId", "STS." + UUID.randomUUID());
                sts.put("AccessKeySecret", UUID.randomUUID().toString());
                String securityToken = UUID.randomUUID().toString();
                stsTokens.add(securityToken);
                sts.put("SecurityToken", securityToken);
                sts.put("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
                return sts;
        }
        if (request.path.equals(GATEWAY + "/study/hmooc/config/api")) {
            return Map.of("curTime", System.currentTimeMillis(), "endTime", activityEnd, "leastSchedule", leastSchedule);
        }
        if (user == null) {
            return fail("没有登录");
        }
        if (request.path.startsWith(GATEWAY + "/training/school/")) {
            return ok("成功", schools(Integer.parseInt(request.path.substring(request.path.lastIndexOf('/') + 1))));
        }
        switch (request.method + " " + request.path) {
            case "GET " + GATEWAY + "/userInfo":
                return ok("成功", profile(user));
            case "GET " + GATEWAY + "/training/trainingTeacher/status":
                return ok("成功", Map.of("status", user.trainingStatus));
            case "PUT " + GATEWAY + "/user/userData":
                ProfileBody body = gson.fromJson(request.body, ProfileBody.class);
                user.name = body.name;
                user.gender = body.gender;
                user.email = body.email;
                if (body.userFile != null) {
                    user.avatar = body.userFile.get("link");
                }
                if (body.trainingUserData != null) {
                    user.training = body.trainingUserData;
                }
                return ok("成功", null);
            case "POST " + GATEWAY + "/user/changeMobile":
                String mobile = request.param("mobile");
                if (!codeSent(mobile, request.param("validateCode"))) {
                    return fail("验证码错误");
                }
                if (accounts.containsKey(mobile)) {
                    return fail("该手机号已被使用");
                }
                codes.remove(mobile);
                accounts.remove(user.mobile);
                user.mobile = mobile;
                accounts.put(mobile, user);
                return ok("成功", Map.of("accessToken", token, "id", user.id));
            case "POST " + GATEWAY + "/study/cdn/signature/api":
                // A URL signed for a new object under the prefix; the app cuts the key out of it.
                Map<?, ?> file = gson.fromJson(request.body, Map.class);
                String name = String.valueOf(file.get("filename"));
                String key = file.get("prefix") + "/" + UUID.randomUUID() + name.substring(Math.max(name.lastIndexOf('.'), 0));
                long expires = Instant.now().plus(1, ChronoUnit.HOURS).getEpochSecond();
                return ok("成功", url() + "/" + file.get("bucket") + "/" + key + "?Expires=" + expires + "&Signature=" + UUID.randomUUID());
            case "POST " + GATEWAY + "/saveName":
                user.name = request.param("name");
                return ok("保存成功", null);
            case "POST " + GATEWAY + "/user/initPushInfo":
                user.pushInfo = request.params;
                return ok("成功", null);
        }
        if (request.path.equals(GATEWAY + "/study/hmooc/activity/evaluations/user/api")) {
            return ok("成功", user.evaluations);
        }
        Matcher schedule = SCHEDULE.matcher(request.path);
        if (request.method.equals("GET") && schedule.matches()) {
            return Map.of("learnRating", learnRating(user, schedule.group(1)));
        }
        Matcher path = CHAPTER.matcher(request.path);
        Chapter chapter = path.matches() ? chapters.get(path.group(2)) : null;
        if (request.method.equals("GET") && chapter != null && chapter.classId.equals(path.group(1))) {
            return chapterDetail(chapter, user);
        }
        return null;
    }

    /**
     * What the player's state log tells of the user's chapter: the furthest point reached (the
     * entries' current and furthest positions, in seconds); the chapter is finished once that
     * point is its end.
     */
    private void watched(Account account, Chapter chapter, String log) {
        for (Map<?, ?> entry : gson.fromJson(log, Map[].class)) {
            for (String position : new String[]{"ch", "mh"}) {
                if (entry.get(position) instanceof Number) {
                    account.maxViewTimes.merge(chapter.chapterId, ((Number) entry.get(position)).intValue(), Math::max);
                }
            }
        }
    }

    /** The share of the class's chapters that the user has finished, in percent. */
    private int learnRating(Account user, String classId) {
        int all = 0;
        int finished = 0;
        for (Chapter chapter : chapters.values()) {
            if (chapter.classId.equals(classId)) {
                all++;
                finished += user.finished(chapter) ? 1 : 0;
            }
        }
        return all == 0 ? 0 : finished * 100 / all;
    }

    /** Whether code is the last SMS code sent to mobile. */
    private boolean codeSent(String mobile, String code) {
        String sent = mobile == null ? null : codes.get(mobile);
        return sent != null && sent.equals(code);
    }

    /**
     * The chapter's quiz questions, and its data: title, id and video, the video also one level down
     * (data.data.video). The video is JSON text: title, id, cover, subtitle and file addresses,
     * whether seeking and speed change are allowed, and the user's learn status (0 not started, 1
     * started, 2 finished) and furthest view time.
     */
    private Map<String, Object> chapterDetail(Chapter chapter, Account user) {
        int furthest = user.maxViewTimes.getOrDefault(chapter.chapterId, 0);
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("videoId", "v" + chapter.chapterId);
        video.put("title", chapter.title);
        video.put("cover", "");
        video.put("srt", url() + "/media/" + chapter.chapterId + ".srt");
        video.put("file", url() + "/media/" + chapter.chapterId + ".mp4");
        video.put("isSeek", chapter.seek ? "1" : "0");
        video.put("isSpeed", "1");
        video.put("learnStatus", user.finished(chapter) ? "2" : furthest > 0 ? "1" : "0");
        video.put("maxViewTime", furthest);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chapterId", chapter.chapterId);
        data.put("title", chapter.title);
        data.put("video", gson.toJson(video));
        data.put("data", Map.of("video", gson.toJson(video)));
        Map<String, Object> reply = ok("成功", data);
        reply.put("questionList", chapter.questions);
        return reply;
    }

    /**
     * The chapter's placeholder video: an MP4 whose movie header (moov/mvhd, timescale 1000)
     * carries the chapter's length, then filler media data, 256 bytes a second.
     */
    public byte[] video(Chapter chapter) {
        int filler = chapter.seconds * 256;
        ByteBuffer mp4 = ByteBuffer.allocate(24 + 116 + 8 + filler);
        mp4.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        mp4.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(chapter.seconds * 1000).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int value : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            mp4.putInt(value);
        }
        mp4.put(new byte[24]).putInt(1);
        mp4.putInt(8 + filler).put(ascii("mdat"));
        for (int i = 0; i < filler; i++) {
            mp4.put((byte) (i * 31 + chapter.chapterId.hashCode()));
        }
        return mp4.array();
    }

    public byte[] subtitles(Chapter chapter) {
        return ("1\n00:00:00,000 --> 00:00:05,000\n" + chapter.title + "\n\n").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A chapter's video (in each of its three qualities) or subtitles; a Range request gets its
     * part. Sent at the media server's bandwidth.
     */
    private void media(HttpExchange exchange, Request request) throws IOException {
        Matcher name = MEDIA.matcher(request.path);
        Chapter chapter = name.matches() ? chapters.get(name.group(1)) : null;
        if (chapter == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        boolean srt = name.group(2).equals(".srt");
        byte[] body = srt ? subtitles(chapter) : video(chapter);
        int from = 0;
        int to = body.length - 1;
        Matcher range = RANGE.matcher(String.valueOf(request.header("Range")));
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", srt ? "text/plain; charset=utf-8" : "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(range.matches() ? 206 : 200, to + 1 - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at <= to; at += 4096) {
                int length = Math.min(4096, to + 1 - at);
                out.write(body, at, length);
                out.flush();
                if (mediaBytesPerSecond > 0) {
                    Thread.sleep(length * 1000L / mediaBytesPerSecond);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Map<String, Object> profile(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", account.id);
        data.put("name", account.name);
        data.put("mobile", account.mobile);
        data.put("gender", account.gender);
        data.put("email", account.email);
        if (account.avatar != null) {
            data.put("avatarUrl", url() + "/" + AVATAR_BUCKET + account.avatar);
            data.put("userFile", Map.of("link", account.avatar));
        }
        Training training = account.training;
        if (training == null) {
            return data;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("cityId", training.cityId);
        record.put("cityName", CITIES.get(training.cityId));
        record.put("schoolId", training.schoolId);
        for (Map<String, Object> school : schools(training.schoolId / 100)) {
            if (school.get("id").equals(training.schoolId)) {
                record.put("schoolName", school.get("name"));
            }
        }
        record.put("major", training.major);
        record.put("teacherStart", training.teacherStart);
        if (training.teacherStart != null && training.teacherStart.matches("\\d+")) {
            record.put("teacherAge", String.valueOf(Year.now().getValue() - Integer.parseInt(training.teacherStart)));
        }
        record.put("education", training.education);
        record.put("finishMajor", training.finishMajor);
        record.put("finishSchool", training.finishSchool);
        data.put("trainingUserData", record);
        return data;
    }

    /** A city's schools, with ids cityId * 100 + 1, + 2; none for a city not in CITIES. */
    private static List<Map<String, Object>> schools(int cityId) {
        List<Map<String, Object>> schools = new ArrayList<>();
        for (int i = 0; CITIES.containsKey(cityId) && i < SCHOOLS.length; i++) {
            schools.add(Map.of("id", cityId * 100 + i + 1, "name", CITIES.get(cityId) + SCHOOLS[i]));
        }
        return schools;
    }

    /**
     * The OSS store, path-style: PUT /bucket/key with an STS security token stores the body,
     * GET gives it back (the avatars are public).
     */
    private void object(HttpExchange exchange, Request request) throws IOException {
        byte[] body = new byte[0];
        int code = 200;
        if ("PUT".equals(request.method) && stsTokens.contains(String.valueOf(request.header("x-oss-security-token")))) {
            objects.put(request.path, request.raw);
            exchange.getResponseHeaders().set("ETag", "\"" + UUID.randomUUID() + "\"");
        } else if ("GET".equals(request.method) && objects.containsKey(request.path)) {
            body = objects.get(request.path);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            code = "PUT".equals(request.method) ? 403 : 404;
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + (code == 403 ? "InvalidAccessKeyId" : "NoSuchKey")
                    + "</Code><Message>" + request.path + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", false);
        reply.put("message", message);
        return reply;
    }

    /**
     * A request's method, path, headers, and its query and form parameters in one map.
     */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;
        final byte[] raw;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            raw = exchange.getRequestBody().readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }
}
