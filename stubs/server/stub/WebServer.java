// A stand-in of the app's web server, which cannot be had: it answers every request of shared/SERVER.md from its own store (seeded from seed.txt, changed by the requests), on the JDK's HTTP server.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Run alone: {@code java stubs/server/stub/WebServer.java [port] [seed file]}; it prints the address
 * to give the app and the codes it "sends" by e-mail or SMS. Tests: {@link #start}, {@link #address},
 * {@link #lastCode}, {@link #stop}.
 */
public class WebServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] USER_FIELDS = {"UserProfileID", "UserTitle", "UserName", "UserPassword",
            "UserEmail", "UserMobile", "UserSpecialization", "UserAddress", "UserCity", "UserPIN", "UserCountry",
            "UserCountryCode", "UserDOB", "UserMobileVerify", "UserEmailVerify", "UserProfileImage", "UserParent",
            "UserTable", "UserProfession", "UserState", "UserDocRegNO", "FirstName", "LastName"};

    private final HttpServer server;
    /**
     * The store lives only in memory and is rebuilt from the seed file at each start, so every
     * account, query, blog and reply that requests add or change is lost when this process stops,
     * unlike the app's server, which keeps them.
     */
    private final Map<String, List<Map<String, String>>> store = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        WebServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/seed.txt");
        System.out.println("Server stand-in running. Give the app this address: " + s.address());
    }

    /** Starts on that loopback port (0: a free one), with the store read from the seed file. */
    public static WebServer start(int port, String seedPath) throws IOException {
        return new WebServer(port, seedPath);
    }

    private WebServer(int port, String seedPath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            if (parts[0].equals("image")) {
                // A seeded image is a generated 64×64 PNG in the single colour given by the seed's
                // color field, not a real picture.
                images.put(record.get("name"), placeholder(record.get("color")));
            } else {
                all(parts[0]).add(record);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" by e-mail or SMS for that account, or null. */
    public synchronized String lastCode(String email) {
        return codes.get(email.toLowerCase());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        // offset arrives unencoded (offset=+0530), so it is read from the raw query.
        Matcher m = Pattern.compile("(?:^|&)offset=([^&]*)").matcher(raw == null ? "" : raw);
        String offset = m.find() ? m.group(1) : "+0000";
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "text/xml; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("/cgi_bin/") || path.equals("/controls_levioza/createthumbnail.aspx")) {
                String name = path.startsWith("/cgi_bin/") ? path.substring(9) : q.get("image").substring(8);
                body = images.get(name);
                type = body == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
            } else if (path.equals("/app-services/account/misc/UploadProfileImage.aspx")) {
                body = upload(ex).getBytes(StandardCharsets.UTF_8);
            } else {
                String answer = answer(path, q, offset, host);
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
                if (path.endsWith("view_article.aspx")) {
                    type = "text/html; charset=utf-8";
                }
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> q, String offset, String host) {
        Map<String, String> user = find("user", "UserEmail", q.getOrDefault("email", q.get("uid")));
        switch (path) {
            case "/app-services/account/Getinfo/2019/default.aspx":
                if (user == null || user.get("Disabled").equals("True")) {
                    return el("GetInfo", "Sucess", "False", "Message", "No active account with this e-mail.");
                }
                return "<GetInfo>" + pairs("Sucess", "True") + fields(user, USER_FIELDS) + "</GetInfo>";
            case "/app-services/account/CreateProfile/":
                if (user != null) {
                    return el("CreateProfile", "Sucess", "False", "Message", "Account with this e-mail already exists.");
                }
                user = new LinkedHashMap<>();
                String id = nextId("user", "UserProfileID");
                String image = q.get("profile_image").isEmpty() ? "user_" + id + ".jpg" : q.get("profile_image");
                String[] values = {id, q.get("utitle"), q.get("uname"), q.get("password"), q.get("email"),
                        q.get("mobile"), q.get("speciality"), q.get("address"), q.get("city"), q.get("pin"),
                        q.get("country"), q.get("councode"), q.get("dob"), "False",
                        q.getOrDefault("social_id", "").isEmpty() ? "False" : "True", image,
                        q.get("profession").equals("parent") ? "True" : "False", q.get("profession"),
                        q.get("profession_spin"), q.get("post_state"), q.get("docregno"), q.get("firstname"),
                        q.get("lastname")};
                for (int i = 0; i < USER_FIELDS.length; i++) {
                    user.put(USER_FIELDS[i], values[i]);
                }
                user.put("Disabled", "False");
                all("user").add(user);
                return "<CreateProfile>" + pairs("Sucess", "True", "UserSpeciality", user.get("UserSpecialization"))
                        + fields(user, USER_FIELDS) + "</CreateProfile>";
            case "/app-services/account/CreateProfile/Update/update_geo.aspx":
                if (user == null) {
                    return el("UpdateProfile", "Sucess", "False", "Message", "No account with this e-mail.");
                }
                put(user, "UserAddress", q.get("address"), "UserCity", q.get("city"), "UserState", q.get("post_state"),
                        "UserPIN", q.get("pin"), "UserCountry", q.get("country"));
                return "<UpdateProfile>" + pairs("Sucess", "True", "Message", "Your address is updated.")
                        + fields(user, "UserProfileID", "UserAddress", "UserCity", "UserPIN", "UserCountry", "UserState")
                        + "</UpdateProfile>";
            case "/app-services/account/CreateProfile/Update/update_profession.aspx":
                if (user == null) {
                    return el("UpdateProfile", "Sucess", "False", "Message", "No account with this e-mail.");
                }
                put(user, "UserProfession", q.get("profession_spin"), "UserSpecialization", q.get("speciality"),
                        "UserDocRegNO", q.get("docregno"));
                return "<UpdateProfile>" + pairs("Sucess", "True", "Message", "Your profession is updated.",
                        "UserSpeciality", user.get("UserSpecialization"))
                        + fields(user, "UserProfileID", "UserProfession", "UserDocRegNO") + "</UpdateProfile>";
            case "/app-services/account/ForgotPassword/SendForgot.aspx":
            case "/app-services/account/ForgotPassword/SendForgotUnVerify.aspx": {
                boolean verify = path.endsWith("SendForgot.aspx");
                boolean byMobile = "M".equals(q.get("sentby"));
                if (user == null) {
                    return el("ForgotPassword", "Sucess", "False", "Message", "No account with this e-mail.");
                }
                if (verify && !user.get(byMobile ? "UserMobileVerify" : "UserEmailVerify").equals("True")) {
                    return el("ForgotPassword", "Sucess", "False", "Message",
                            byMobile ? "Your mobile number is not verified." : "Your e-mail is not verified.");
                }
                String code = send(user, byMobile, "password reset code");
                return el("ForgotPassword", "Sucess", "True", "Message", "A reset code was sent.", "ForgotKey", code);
            }
            case "/app-services/account/UpdatePassword/":
                if (user == null) {
                    return el("UpadtePassword", "Sucess", "False", "Message", "No account with this e-mail.");
                }
                user.put("UserPassword", q.get("pwd"));
                return el("UpadtePassword", "Sucess", "True", "Message", "Your password is updated.");
            case "/app-services/account/misc/Send_User_Mobile.aspx":
                if (user == null) {
                    return el("SendUserSMS", "SMSSend", "False", "Message", "No account with this e-mail.");
                }
                if (user.get("UserMobileVerify").equals("True")) {
                    return el("SendUserSMS", "SMSSend", "False", "Message", "Your mobile number already verified.");
                }
                send(user, true, "mobile verification code");
                return el("SendUserSMS", "SMSSend", "True", "Message", "A code was sent to your mobile.");
            case "/app-services/account/misc/Check_User_Mobile.aspx":
                if (user != null && q.get("mobcode").equals(codes.get(q.get("email").toLowerCase()))) {
                    user.put("UserMobileVerify", "True");
                    return el("CheckUserMobile", "MobileVerify", "True", "Message", "Your mobile number is verified.");
                }
                return el("CheckUserMobile", "MobileVerify", "False", "Message", "The code is not correct.");
            case "/app-services/account/update_access/":
                return el("UpadteAccess", "Sucess", user != null && user.get("Disabled").equals("True") ? "False" : "True");
            case "/app-services/interactives/current_interactives_2021.aspx": {
                Map<String, String> current = all("current").get(0);
                Map<String, String> qod = find("qod", "qod_Qno", current.get("qod"));
                Map<String, String> video = find("video", "Video_id", current.get("video"));
                Map<String, String> topic = find("topic", "topic_id", current.get("topic"));
                Map<String, String> teach = find("case", "teach_qid", current.get("case"));
                return "<Interactives>" + xml("QODElement", qod, "qod_Qno", "qod_Question", "qod_Subdate", "qod_GetAnswer")
                        + el("HIVVideo", "Video_id", video.get("Video_id"), "Video_Catname", video.get("Cat_name"),
                        "Video_Title", video.get("Title"), "Video_Desc", video.get("Video_Desc"),
                        "Video_author", video.get("Author"), "Video_image", host + "/cgi_bin/" + video.get("Video_Image"),
                        "onlinefile", video.get("Online_File"), "VideoID", video.get("VideoID"))
                        + xml("HIVTopic", topic, "topic_id", "speciality_id", "topic_title", "topic_image", "topic_detail")
                        + xml("QuestionInfo", teach, teach.keySet().toArray(new String[0])) + "</Interactives>";
            }
            case "/app-services/interactives/view_tf_img_tables.aspx":
            case "/app-services/interactives/view_ig_img_tables.aspx": {
                String prefix = path.endsWith("tf_img_tables.aspx") ? "T" : "I";
                StringBuilder sb = new StringBuilder("<ImagesTables>");
                for (Map<String, String> r : where("caseimage", "type", prefix, "qid", q.get("qid"))) {
                    sb.append(xml("ImageDetail", r, "image_id", "caseimage", "image_details", "imgprefix"));
                }
                for (Map<String, String> r : where("casetable", "type", prefix, "qid", q.get("qid"))) {
                    sb.append(xml("TableDetail", r, "table_id", "table_text", "table_title", "table_prefix"));
                }
                return sb + "</ImagesTables>";
            }
            case "/app-services/interactives/qod_answers.aspx":
                return page("QODAnswers", "QODAnswerList", "QODAnswer", where("qodanswer", "quesid", q.get("lst_qid")),
                        q, 10, "q_id", "drname", "email", "userid", "answer", "quesid", "submitdate", "ansshow", "querynumber");
            case "/app-services/interactives/tf_answers.aspx":
                return page("TeachFileAnswers", "TeachFileAnswerList", "TeachFileAnswer", where("tfanswer", "q_id", q.get("lst_qid")),
                        q, 10, "q_id", "id", "drname", "answer", "userid", "display", "date_of_post");
            case "/app-services/video/video_list.aspx": {
                StringBuilder sb = new StringBuilder("<VideoList>");
                for (Map<String, String> v : all("video")) {
                    sb.append(el("VideoDetail", "Video_id", v.get("Video_id"), "Cat_name", v.get("Cat_name"),
                            "Title", v.get("Title"), "Video_Desc", v.get("Video_Desc"), "Author", v.get("Author"),
                            "Video_Image", host + "/cgi_bin/" + v.get("Video_Image"), "Online_File", v.get("Online_File")));
                }
                return sb + "</VideoList>";
            }
            case "/app-services/topics/view_article.aspx": {
                Map<String, String> topic = find("topic", "topic_id", q.get("id"));
                if (topic == null) {
                    return null;
                }
                int size = Map.of("S", 14, "M", 16, "L", 18, "X", 22).getOrDefault(q.get("fntsize"), 18);
                String colours = Map.of("dark", "#121212;color:#e0e0e0", "sepia", "#f4ecd8;color:#5b4636")
                        .getOrDefault(q.get("theme"), "#ffffff;color:#000000");
                return "<html><head><meta name='viewport' content='width=device-width'></head><body style='background:"
                        + colours + ";font-size:" + size + "px'><h2>" + esc(topic.get("topic_title")) + "</h2><p>"
                        + esc(topic.get("article")) + "</p></body></html>";
            }
            case "/app-services/askdoctor/Ask_Doctor.aspx": {
                if (user == null) {
                    return el("Query", "Success", "False", "Reason", "Please log in to ask a question.");
                }
                Map<String, String> query = new LinkedHashMap<>();
                put(query, "Query_id", nextId("query", "Query_id"), "email", user.get("UserEmail"),
                        "Query_Cat_id", q.get("catid"), "Query", q.get("query"), "Query_Date", now(),
                        "Active_Flag", "True", "Query_Answered", "False", "Query_Answer_id", "", "Query_Answer", "",
                        "Answer_Date", "");
                all("query").add(query);
                return el("Query", "Success", "True");
            }
            case "/app-services/askdoctor/My_Queries.aspx": {
                StringBuilder sb = new StringBuilder("<MyQueries>");
                for (Map<String, String> r : newest(where("query", "email", q.get("email")), "Query_id")) {
                    Map<String, String> cat = find("askcat", "id", r.get("Query_Cat_id"));
                    sb.append("<QueryDetail>").append(pairs("Query_Cat_Name", cat == null ? "" : cat.get("name")))
                            .append(fields(r, "Query_id", "Query_Cat_id", "Query", "Query_Date", "Active_Flag",
                                    "Query_Answered", "Query_Answer_id", "Query_Answer", "Answer_Date"))
                            .append("</QueryDetail>");
                }
                return sb + "</MyQueries>";
            }
            case "/app-services/blogs/blogs.aspx":
            case "/app-services/blogs/myblogs.aspx": {
                List<Map<String, String>> blogs = path.endsWith("myblogs.aspx")
                        ? where("blog", "blog_by", q.get("userid")) : all("blog");
                List<Map<String, String>> shown = new ArrayList<>();
                for (Map<String, String> b : newest(blogs, "blogid")) {
                    Map<String, String> row = new LinkedHashMap<>(b);
                    Map<String, String> cat = find("blogcat", "id", b.get("blog_catid"));
                    put(row, "blog_catname", cat == null ? "" : cat.get("name"),
                            "blog_on", local(b.get("blog_on"), offset),
                            "blog_username", find("user", "UserEmail", b.get("blog_by")).get("UserName"),
                            "replies_count", String.valueOf(where("reply", "blogid", b.get("blogid")).size()));
                    shown.add(row);
                }
                return page("Blogs", "ViewBlogs", "BlogDetails", shown, q, 20, "blogid", "blog_catid",
                        "blog_catname", "blog_title", "blog_text", "blog_by", "blog_on", "blog_username", "replies_count");
            }
            case "/app-services/blogs/blog_replies.aspx": {
                List<Map<String, String>> shown = new ArrayList<>();
                for (Map<String, String> r : newest(where("reply", "blogid", q.get("blogid")), "replyid")) {
                    shown.add(replyRow(r, offset));
                }
                return page("BlogReplies", "ViewBlogReplies", "ReplyDetails", shown, q, 20, "blogid", "replyid",
                        "reply_text", "reply_by", "reply_on", "reply_username");
            }
            case "/app-services/blogs/submit_reply.aspx": {
                user = find("user", "UserEmail", q.get("userid"));
                if (user == null || find("blog", "blogid", q.get("blogid")) == null) {
                    return el("PostBlogReply", "Success", "False", "Error", "Your comment could not be posted.");
                }
                Map<String, String> reply = new LinkedHashMap<>();
                put(reply, "blogid", q.get("blogid"), "replyid", nextId("reply", "replyid"),
                        "parent_replyid", q.getOrDefault("replyid", "0"), "reply_text", q.get("reply_text"),
                        "reply_by", user.get("UserEmail"), "reply_on", now());
                all("reply").add(reply);
                return "<PostBlogReply>" + pairs("Success", "True", "reply_status", q.get("reply_status"),
                        "new_comment_notify", q.get("new_comment_notify"))
                        + fields(replyRow(reply, offset), "blogid", "replyid", "reply_text", "reply_by", "reply_on",
                        "reply_username") + "</PostBlogReply>";
            }
            case "/app-services/blogs/add_blog.aspx": {
                user = find("user", "UserEmail", q.get("userid"));
                if (user == null) {
                    return el("AddBlog", "Success", "False", "Error", "Please log in to add a blog.");
                }
                Map<String, String> blog = new LinkedHashMap<>();
                put(blog, "blogid", nextId("blog", "blogid"), "blog_catid", q.get("catid"),
                        "blog_title", q.get("blog_title"), "blog_text", q.get("blog_text"),
                        "blog_by", user.get("UserEmail"), "blog_on", now());
                all("blog").add(blog);
                return el("AddBlog", "Success", "True");
            }
            default:
                return null;
        }
    }

    /** Stores the multipart field "uploadedfile" under its filename, served back under /cgi_bin/. */
    private String upload(HttpExchange ex) throws IOException {
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("name=\"uploadedfile\";\\s*filename=\"([^\"]*)\"").matcher(body);
        if (!m.find()) {
            return el("UploadProfileImage", "Sucess", "False");
        }
        int start = body.indexOf("\r\n\r\n", m.end()) + 4;
        int end = body.indexOf("\r\n--" + boundary, start);
        images.put(m.group(1), body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        return el("UploadProfileImage", "Sucess", "True", "FileName", m.group(1));
    }

    private String send(Map<String, String> user, boolean byMobile, String what) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(user.get("UserEmail").toLowerCase(), code);
        // No e-mail or SMS leaves this process. The code is printed to standard output and kept in
        // codes for lastCode, whereas the app's server delivers it to the account's address or
        // mobile number.
        System.out.println((byMobile ? "SMS to +" + user.get("UserCountryCode") + " " + user.get("UserMobile")
                : "E-mail to " + user.get("UserEmail")) + ": your " + what + " is " + code);
        return code;
    }

    private Map<String, String> replyRow(Map<String, String> reply, String offset) {
        Map<String, String> row = new LinkedHashMap<>(reply);
        put(row, "reply_on", local(reply.get("reply_on"), offset),
                "reply_username", find("user", "UserEmail", reply.get("reply_by")).get("UserName"));
        return row;
    }

    /** One page of rows from start_from, after the list element with PageCount, LastPage and TotalCount. */
    private String page(String root, String listTag, String rowTag, List<Map<String, String>> rows,
                        Map<String, String> q, int size, String... fields) {
        int from = Integer.parseInt(q.getOrDefault("start_from", "0"));
        StringBuilder sb = new StringBuilder("<" + root + ">");
        sb.append(el(listTag, "PageCount", String.valueOf((rows.size() + size - 1) / size),
                "LastPage", from + size >= rows.size() ? "True" : "False", "TotalCount", String.valueOf(rows.size())));
        for (Map<String, String> r : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            sb.append(xml(rowTag, r, fields));
        }
        return sb + "</" + root + ">";
    }

    private List<Map<String, String>> all(String kind) {
        return store.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private Map<String, String> find(String kind, String key, String value) {
        List<Map<String, String>> found = where(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records of that kind whose fields equal the given key/value pairs (ignoring case). */
    private List<Map<String, String>> where(String kind, String... pairs) {
        return all(kind).stream().filter(r -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (!r.getOrDefault(pairs[i], "").equalsIgnoreCase(String.valueOf(pairs[i + 1]))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
    }

    private List<Map<String, String>> newest(List<Map<String, String>> rows, String idKey) {
        rows.sort(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(r.get(idKey))).reversed());
        return rows;
    }

    private String nextId(String kind, String idKey) {
        return String.valueOf(all(kind).stream().mapToInt(r -> Integer.parseInt(r.get(idKey))).max().orElse(0) + 1);
    }

    private static void put(Map<String, String> record, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /** A stored UTC date shown at the caller's offset, e.g. +0530. */
    private static String local(String utc, String offset) {
        ZoneOffset zone = ZoneOffset.of(offset.substring(0, 3) + ":" + offset.substring(3));
        return LocalDateTime.parse(utc, DATE).atOffset(ZoneOffset.UTC).withOffsetSameInstant(zone).format(DATE);
    }

    private static String fields(Map<String, String> record, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append('<').append(name).append('>').append(esc(record.get(name))).append("</").append(name).append('>');
        }
        return sb.toString();
    }

    private static String pairs(String... pairs) {
        Map<String, String> record = new LinkedHashMap<>();
        put(record, pairs);
        return fields(record, record.keySet().toArray(new String[0]));
    }

    private static String xml(String tag, Map<String, String> record, String... names) {
        return "<" + tag + ">" + fields(record, names) + "</" + tag + ">";
    }

    private static String el(String tag, String... pairs) {
        return "<" + tag + ">" + pairs(pairs) + "</" + tag + ">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small solid-colour PNG. */
    private static byte[] placeholder(String hex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(hex, 16);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
