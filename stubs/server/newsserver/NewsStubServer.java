/*
 * Stand-in for the news service that the app reaches under several host names (www.news-api.example,
 * www.newsapi.example, www.newsapp.example, www.news-service.example, www.news.example), which can't
 * be had here. The app's requests reach it through the JVM's proxy setting; it answers by path, with
 * no regard to case, building every answer from stubs/server/news.json and what it was sent, and it
 * keeps comments, feedback and read counts in memory. A comment sent through sendComment is kept as
 * received (article, user, text, time) and held for review: getComment neither lists it nor counts it
 * in totalCount, as the app expects of the service (it shows the reader's own comments from its
 * preferences, above the listed ones). Files under stubs/server/files are served as they are. It is
 * compiled with the tests, which start it on the port that the proxy setting names.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsStubServer {
    private final File root;
    private final JSONObject version;
    private final JSONArray modules;
    private final Map<String, JSONObject> articles = new LinkedHashMap<String, JSONObject>();
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> held = new ArrayList<JSONObject>();
    private HttpServer server;

    public NewsStubServer(File root) throws IOException, JSONException {
        this.root = root;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(root, "news.json").toPath()),
                StandardCharsets.UTF_8));
        version = data.getJSONObject("version");
        modules = data.getJSONArray("modules");
        long now = System.currentTimeMillis();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            JSONArray list = module.getJSONArray("articles");
            for (int j = 0; j < list.length(); j++) {
                JSONObject article = list.getJSONObject(j);
                String num = article.getString("articleNum");
                String time = format(now - article.getLong("minutesAgo") * 60000L);
                List<JSONObject> own = new ArrayList<JSONObject>();
                JSONArray texts = article.optJSONArray("comments");
                for (int k = 0; texts != null && k < texts.length(); k++) {
                    // the first comment is the newest, an hour apart each
                    own.add(new JSONObject().put("commentStr", texts.getString(k))
                            .put("commentTime", format(now - (k + 1) * 3600000L)));
                }
                comments.put(num, own);
                article.remove("comments");
                article.remove("minutesAgo");
                article.put("typeNum", module.getString("typeNum")).put("typeName", module.getString("moduleName"))
                        .put("createtime", time).put("pushtime", time).put("tag", "").put("trueread", "0")
                        .put("articleDes", article.getString("articleTitle")).put("parentnum", "0")
                        .put("usernum", "0").put("isactivity", "0").put("commentnum", String.valueOf(own.size())).put("readNum", article.getString("readNum"))
                        .put("clickNum", article.getString("clickNum"))
                        .put("articleUrl", "http://www.newsapp.example/api.php/Detail/detail?articlenum=" + num)
                        .put("shareUrl", "http://www.newsapp.example/share/" + num)
                        .put("sourceslink", article.opt("sourceslink") == null ? "" : article.getString("sourceslink"));
                articles.put(num, article);
            }
        }
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The version the update check reports; with null, its reply carries no update info. */
    public synchronized void setVersion(String versionNum) throws JSONException {
        version.put("versionnum", versionNum);
    }

    /** What feedback was sent, as "usernum: content". */
    public List<String> feedback() {
        return feedback;
    }

    /** Lists this many more comments for the article, as the newest. */
    public synchronized void addListedComments(String articleNum, int count) throws JSONException {
        for (int i = 0; i < count; i++) {
            comments.get(articleNum).add(0, new JSONObject().put("commentStr", "c" + i)
                    .put("commentTime", format(System.currentTimeMillis())));
        }
    }

    /** Leaves this field out of the article in every later reply. */
    public synchronized void removeField(String articleNum, String field) {
        article(articleNum).remove(field);
    }

    /** The comments sent for an article and held for review, as "usernum: text", in the order received. */
    public synchronized List<String> heldComments(String articleNum) throws JSONException {
        List<String> texts = new ArrayList<String>();
        for (JSONObject comment : held) {
            if (comment.getString("articlenum").equals(articleNum)) {
                texts.add(comment.getString("usernum") + ": " + comment.getString("commentStr"));
            }
        }
        return texts;
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            File file = new File(root, path.substring(1));
            if (file.isFile()) {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String api = path.toLowerCase();
        JSONObject answer = new JSONObject();
        if (api.equals("/api.php") && "gettab".equals(query.get("handle"))) {
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                tabs.put(new JSONObject().put("name", module.getString("moduleName")).put("url",
                        "http://www.newsapp.example/api.php/app/getArticles?typenum=" + module.getString("typeNum")));
            }
            answer.put("data", tabs);
        } else if (api.equals("/api.php/app/getarticlemodel")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                JSONArray ads = module.optJSONArray("banners");
                list.put(new JSONObject().put("moduleId", module.getInt("moduleId"))
                        .put("moduleName", module.getString("moduleName")).put("typeNum", module.getString("typeNum"))
                        .put("adArray", ads == null ? JSONObject.NULL : ads));
            }
            answer.put("data", list);
        } else if (api.equals("/api.php/app/getrecommendarticles")) {
            JSONArray list = new JSONArray();
            for (JSONObject article : module(query.get("typenum"))) {
                if (!"0".equals(article.getString("isRecommend"))) {
                    list.put(article);
                }
            }
            answer.put("data", list);
        } else if (api.equals("/api.php/app/getarticles")) {
            List<JSONObject> list = module(query.get("typenum"));
            Collections.sort(list, order(Integer.parseInt(query.get("ordertype"))));
            int size = Integer.parseInt(query.get("pagenum"));
            int from = (Integer.parseInt(query.get("pageindex")) - 1) * size;
            answer.put("data", new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
        } else if (api.equals("/api.php/app/getarticledetail")) {
            answer.put("data", article(query.get("articlenum")));
        } else if (api.equals("/api.php/app/getads")) {
            JSONObject article = article(query.get("articlenum"));
            int reads = article.getInt("readNum") + 1;
            article.put("readNum", String.valueOf(reads));
            answer.put("errorcode", "200").put("articleReadNum", String.valueOf(reads))
                    .put("data", moduleOf(query.get("typenum")).getJSONObject("ad"));
        } else if (api.equals("/api.php/app/getrelatearticles")) {
            JSONArray list = new JSONArray();
            for (JSONObject article : module(query.get("typenum"))) {
                if (!article.getString("articleNum").equals(query.get("articlenum"))) {
                    list.put(article);
                }
            }
            answer.put("errorcode", "200").put("data", list);
        } else if (api.equals("/api.php/app/getcomment")) {
            List<JSONObject> all = comments.get(query.get("articlenum"));
            int size = Integer.parseInt(query.get("pagenum"));
            int from = (Integer.parseInt(query.get("pageindex")) - 1) * size;
            List<JSONObject> page = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
            answer.put("errorcode", "200").put("totalCount", String.valueOf(all.size()))
                    .put("data", page.isEmpty() ? JSONObject.NULL : new JSONArray(page));
        } else if (api.equals("/api.php/app/sendcomment")) {
            article(query.get("articlenum")); // refuses an unknown article
            held.add(new JSONObject().put("articlenum", query.get("articlenum")).put("usernum", query.get("usernum"))
                    .put("commentStr", query.get("commentstr")).put("commentTime", format(System.currentTimeMillis())));
            answer.put("errorcode", "200");
        } else if (api.equals("/api.php/app/sendfeedback")) {
            feedback.add(query.get("usernum") + ": " + query.get("content"));
            answer.put("errorcode", "200");
        } else if (api.equals("/api.php/app/getupdateinfo")) {
            answer.put("data", version.has("versionnum") ? version : JSONObject.NULL);
        } else if (api.equals("/api.php/detail/detail")) {
            JSONObject article = article(query.get("articlenum"));
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + article.getString("articleTitle")
                    + "</h1><p>" + article.getString("sources") + "</p><p>" + article.getString("articleDes")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject article(String num) {
        JSONObject article = articles.get(num);
        if (article == null) {
            throw new IllegalArgumentException("no article " + num);
        }
        return article;
    }

    private JSONObject moduleOf(String typeNum) throws JSONException {
        for (int i = 0; i < modules.length(); i++) {
            if (modules.getJSONObject(i).getString("typeNum").equals(typeNum)) {
                return modules.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no module " + typeNum);
    }

    // the module's articles in the order of the data file
    private List<JSONObject> module(String typeNum) throws JSONException {
        moduleOf(typeNum);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject article : articles.values()) {
            if (article.getString("typeNum").equals(typeNum)) {
                list.add(article);
            }
        }
        return list;
    }

    // 1 newest first, 2 oldest first, 3 most read, 4 least read, 5 most clicked, 6 by number
    private static Comparator<JSONObject> order(int orderType) {
        final String[] keys = {"createtime", "createtime", "readNum", "readNum", "clickNum", "articleNum"};
        final boolean descending = orderType == 1 || orderType == 3 || orderType == 5;
        final String key = keys[orderType - 1];
        final boolean numeric = !key.equals("createtime");
        return (a, b) -> {
            String x = a.optString(key);
            String y = b.optString(key);
            int c = numeric ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            return descending ? -c : c;
        };
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
