package com.mirivio.teacher.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: the /cloud-service gateway that the app reaches under many host
 * names, with real state (accounts, SMS codes, access tokens). The phone that would get an SMS code
 * is this program's console. Replies are the gateway's {status, message, data}; the texts the app
 * compares ("成功", "发送成功", "没有登录") are protocol.
 * Run alone: {@code java ... com.mirivio.teacher.stubserver.StubServer [port]}.
 */
public class StubServer {

    public static final String GATEWAY = "/cloud-service";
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

    public static class Account {
        public String id;
        public String mobile;
        public String name;
        public String password;
        public Map<String, String> pushInfo;
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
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
        String token = request.header("access_token");
        Account user = token == null ? null : sessions.get(token);
        switch (request.method + " " + request.path) {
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
                String sent = mobile == null ? null : codes.get(mobile);
                if (sent == null || !sent.equals(request.param("validateCode"))) {
                    return fail("验证码错误");
                }
                codes.remove(mobile);
                Account account = account(mobile);
                account.password = request.param("password");
                Map<String, Object> login = profile(account);
                login.put("accessToken", signIn(account));
                return ok("成功", login);
            case "GET " + GATEWAY + "/user/logout":
                if (user != null) {
                    sessions.remove(token);
                }
                return user == null ? fail("没有登录") : ok("退出成功", null);
        }
        if (user == null) {
            return fail("没有登录");
        }
        switch (request.method + " " + request.path) {
            case "GET " + GATEWAY + "/userInfo":
                return ok("成功", profile(user));
            case "POST " + GATEWAY + "/saveName":
                user.name = request.param("name");
                return ok("保存成功", null);
            case "POST " + GATEWAY + "/user/initPushInfo":
                user.pushInfo = request.params;
                return ok("成功", null);
        }
        return null;
    }

    private Map<String, Object> profile(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", account.id);
        data.put("name", account.name);
        data.put("mobile", account.mobile);
        return data;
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
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = read(exchange.getRequestBody());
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

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
