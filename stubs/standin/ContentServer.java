/*
 * Stand-in for the app's content servers (config, IP lookup, discover ads, wallpapers, news, the
 * APK downloads) and a plain stand-in for WeChat's sign-in token exchange, none of which can be
 * reached here. It listens on a free loopback port; routingClient() is an OkHttp client that sends
 * every request the app makes, whatever its host, to this server, where the path picks the answer.
 * The documents are the JSON files in stubs/standin/data, with "{base}" replaced by this server's
 * address so that their image and file URLs point back here. Pictures are plain placeholders: one
 * solid colour each, chosen from the path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ContentServer {
    private final HttpServer server;
    private final File dataDir;
    private final Set<String> failing = new HashSet<>();
    private final Map<String, String> replaced = new HashMap<>();

    private ContentServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port, serving the data folder stubs/standin/data. */
    public static ContentServer start() throws IOException {
        return new ContentServer(new File("stubs/standin/data"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** While down, requests to path answer 500, as a server that is down for that document. */
    public void setDown(String path, boolean down) {
        if (down) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    /** Serves text (with "{base}" replaced) in place of the data file name from now on. */
    public void replace(String name, String text) {
        replaced.put(name, text);
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server alone until the process ends: java standin.ContentServer */
    public static void main(String[] args) throws Exception {
        ContentServer server = start();
        System.out.println("Content stand-in serving stubs/standin/data at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** An OkHttp client that sends every request to this server, keeping its path and query. */
    public OkHttpClient routingClient() {
        final HttpUrl base = HttpUrl.get(baseUrl());
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (failing.contains(path)) {
                send(exchange, 500, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/adsw/flconfig.html") || path.equals("/adsw/flsimple.html")) {
                json(exchange, document("config.json"));
            } else if (path.startsWith("/service/getIpInfo")) {
                json(exchange, ipInfo(exchange.getRemoteAddress().getAddress().getHostAddress()));
            } else if (path.equals("/adsw/jmad.html")) {
                json(exchange, document("ads.json"));
            } else if (path.equals("/wallpaper/types.json")) {
                json(exchange, document("wallpapers.json"));
            } else if (path.equals("/webapi/external/lists")) {
                json(exchange, channelNews(query));
            } else if (path.equals("/api/list.htm")) {
                json(exchange, categoryNews(query));
            } else if (path.equals("/sns/oauth2/access_token")) {
                json(exchange, token(query.get("code")));
            } else if (path.endsWith(".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
                send(exchange, 200, "image/png", placeholder(path));
            } else if (path.endsWith(".html")) {
                send(exchange, 200, "text/html", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file name as served: "{base}" replaced by this server's address. */
    public String document(String name) throws IOException {
        String text = replaced.containsKey(name) ? replaced.get(name)
                : new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", baseUrl());
    }

    /** The caller's city from the small address table; code 1 when no row matches. */
    private String ipInfo(String address) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        for (Object row : JSON.parseArray(document("ip_table.json"))) {
            JSONObject entry = (JSONObject) row;
            if (address.startsWith(entry.getString("prefix"))) {
                JSONObject data = new JSONObject();
                data.put("region", entry.getString("region"));
                data.put("city", entry.getString("city"));
                answer.put("code", 0);
                answer.put("data", data);
                break;
            }
        }
        return answer.toJSONString();
    }

    /** One page of a channel's list: items (page-1)*num .. page*num-1 of pageTotal. */
    private String channelNews(Map<String, String> query) throws IOException {
        JSONObject news = JSON.parseObject(document("news.json"));
        int channel = Integer.parseInt(query.getOrDefault("channelId", "0"));
        int num = Integer.parseInt(query.getOrDefault("num", "20"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(page * num, news.getIntValue("pageTotal")); i++) {
            JSONObject item = new JSONObject();
            item.put("channelId", channel);
            item.put("newsId", channel * 1000 + i);
            item.put("title", headline(news, channel + i) + " (" + (i + 1) + ")");
            item.put("description", headline(news, channel + i + 1));
            item.put("source", news.getJSONArray("sources").getString(i % news.getJSONArray("sources").size()));
            item.put("date", "2026-12-" + String.format("%02d", 1 + i % 28));
            item.put("click_num", 100 + i);
            item.put("url", baseUrl() + "/news/" + channel + "/" + i + ".html");
            JSONArray images = new JSONArray();
            for (int k = 0; k < (i % 3 == 0 ? 3 : 1); k++) {
                images.add(baseUrl() + "/img/news/" + channel + "_" + i + "_" + k + ".png");
            }
            item.put("images", images);
            data.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("num", data.size());
        answer.put("data", data);
        return answer.toJSONString();
    }

    /** One page of ten of a category's list, of pageTotal items. */
    private String categoryNews(Map<String, String> query) throws IOException {
        JSONObject news = JSON.parseObject(document("news.json"));
        int category = Integer.parseInt(query.getOrDefault("category", "0"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, news.getIntValue("pageTotal")); i++) {
            JSONObject item = new JSONObject();
            item.put("url", baseUrl() + "/news/tt/" + category + "/" + i + ".html?from=feed");
            item.put("title", headline(news, category + i) + " (" + (i + 1) + ")");
            item.put("author", news.getJSONArray("sources").getString(i % news.getJSONArray("sources").size()));
            item.put("newsTime", "2026-12-" + String.format("%02d", 1 + i % 28) + " 08:00");
            item.put("category", category);
            item.put("infoType", i % 3 == 0 ? 3 : 1);
            for (int k = 1; k <= 3; k++) {
                item.put("pic" + k, baseUrl() + "/img/news/tt_" + category + "_" + i + "_" + k + ".png");
            }
            data.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static String headline(JSONObject news, int index) {
        JSONArray headlines = news.getJSONArray("headlines");
        return headlines.getString(Math.abs(index) % headlines.size());
    }

    /** The sign-in stand-in: any code is exchanged for tokens derived from it. */
    private static String token(String code) {
        JSONObject answer = new JSONObject();
        if (code == null || code.isEmpty()) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
            return answer.toJSONString();
        }
        answer.put("access_token", "access_" + code);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", "refresh_" + code);
        answer.put("openid", "openid_" + code);
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", "union_" + code);
        return answer.toJSONString();
    }

    /** A small package file: a zip whose one entry names the download. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/name.txt"));
            zip.write(path.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * A 64x64 PNG of one solid colour taken from the path; each channel lies between 0x30 and
     * 0x7f, so that the picture stands out on white.
     */
    static byte[] placeholder(String path) throws IOException {
        int color = (path.hashCode() & 0x7f7f7f) | 0x303030;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (color >> 16);
                raw[row + 2 + x * 3] = (byte) (color >> 8);
                raw[row + 3 + x * 3] = (byte) color;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
