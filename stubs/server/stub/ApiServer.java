package stub;

import com.google.gson.Gson;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Replacement of the app's HTTP server, which can't be had here. It answers POST
 * /napi.action?m=index (form field "type" picks the call) and ?m=saveImage (multipart) the way the
 * app reads each answer, serves the images it stored under /upload/ and the help page, and keeps
 * everything in memory. The categories it starts with come from categories.txt beside it.
 * Start: java -cp ... stub.ApiServer [port], port 80 by default.
 */
public final class ApiServer {
    private static final String HOST = "http://www.app.example";
    private static final int THUMB = 200;
    private static final String[] SEXES = {"Secret", "Male", "Female"};
    private static final Path HERE = Paths.get(System.getProperty("stub.dir", "stubs/server"));

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    private final List<Category> categories = new ArrayList<Category>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<String> feedback = new ArrayList<String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** The form fields of each call, in the order they came. */
    public final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int nextId = 1;

    static final class User {
        int id;
        String loginName, pwd, niceName, icon = "", micon = "", say = "", address = "";
        int sex;
        Date registTime = new Date();
        Set<Integer> following = new HashSet<Integer>();
        Set<Integer> saves = new HashSet<Integer>();
        Set<Integer> ups = new HashSet<Integer>();
        Set<Integer> reported = new HashSet<Integer>();
    }

    static final class Post {
        int id, userId, typeId, up;
        String content, sicon = "", micon = "";
        Date time = new Date();
    }

    static final class Category {
        int id;
        String name;
    }

    static final class Comment {
        int id, awkwardId, userId;
        String content;
        Date time = new Date();
    }

    static final class Message {
        int id, from, to;
        String content;
        boolean read;
        Date time = new Date();
    }

    /** Thrown to answer result 0 with this message. */
    static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    private static ApiServer running;

    /** Starts one server for this process on the given port; later calls return the same one. */
    public static synchronized ApiServer start(int port) throws IOException {
        if (running == null) {
            ApiServer s = new ApiServer();
            s.loadCategories();
            ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> s.accept(socket), "stub-server");
            accept.setDaemon(true);
            accept.start();
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("replacement server on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
        Thread.currentThread().join();
    }

    private void loadCategories() throws IOException {
        for (String line : Files.readAllLines(HERE.resolve("categories.txt"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Category c = new Category();
            int space = line.indexOf(' ');
            c.id = Integer.parseInt(line.substring(0, space));
            c.name = line.substring(space + 1).trim();
            categories.add(c);
        }
    }

    // ---------------------------------------------------------------- transport

    private void accept(ServerSocket socket) {
        while (true) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "stub-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** HTTP/1.1 requests one after another on one connection, until the client closes it. */
    private void serve(Socket connection) {
        try (Socket s = connection) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<String, String>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? readChunked(in)
                        : in.readNBytes(intOf(headers.get("content-length"), 0));
                Reply reply = respond(request[0], request[1], headers, body);
                out.write(("HTTP/1.1 " + reply.status + "\r\nContent-Type: " + reply.type
                        + "\r\nContent-Length: " + reply.body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply.body);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return sb.length() == 0 ? null : sb.toString();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
            out.write(in.readNBytes(size));
            readLine(in);
        }
        for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
            // trailers are not used
        }
        return out.toByteArray();
    }

    static final class Reply {
        final String status;
        final String type;
        final byte[] body;

        Reply(String status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Reply respond(String method, String target, Map<String, String> headers, byte[] body) {
        // the target as sent: the help page's "//help.html" is no URI path
        String path = target.split("\\?")[0];
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        try {
            if (path.endsWith("/help.html")) {
                return new Reply("200 OK", "text/html; charset=utf-8", Files.readAllBytes(HERE.resolve("help.html")));
            }
            if (path.startsWith("/upload/")) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path.substring("/upload/".length()));
                }
                return image == null ? notFound() : new Reply("200 OK", "image/png", image);
            }
            if (!path.endsWith("/napi.action") || !"POST".equals(method)) {
                return notFound();
            }
            Map<String, String> form;
            byte[] photo = null;
            if (query.contains("m=saveImage")) {
                Map<String, byte[]> parts = multipart(headers.get("content-type"), body);
                form = new HashMap<String, String>();
                for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                    form.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                }
                photo = parts.get("photo");
            } else {
                form = formFields(new String(body, StandardCharsets.UTF_8));
            }
            Object answer;
            forms.add(form);
            synchronized (this) {
                try {
                    answer = ok(call(form, caller(headers.get("sessionid"), form), photo));
                } catch (Refused r) {
                    answer = refused(r.getMessage());
                }
            }
            return new Reply("200 OK", "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new Reply("500 Internal Server Error", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Reply notFound() {
        return new Reply("404 Not Found", "text/plain", new byte[0]);
    }

    /** The first value of each name wins; the app may repeat userId. */
    static Map<String, String> formFields(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!fields.containsKey(name)) {
                    fields.put(name, URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    /** Parts by name; the boundary comes from the Content-Type, or else from the first line. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = null;
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        } else if (text.startsWith("--")) {
            boundary = text.substring(2, text.indexOf("\r\n"));
        }
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (boundary == null) {
            return parts;
        }
        String delimiter = "--" + boundary;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, headerEnd));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (m.find() && !m.group(1).isEmpty()) {
                parts.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The user of the sessionId header, or else of the form's userId. */
    private User caller(String sessionId, Map<String, String> form) {
        Integer id = sessionId == null ? null : sessions.get(sessionId);
        if (id == null) {
            id = intOf(form.get("userId"), 0);
        }
        return users.get(id);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> refused(String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result", 0);
        m.put("msg", msg);
        return m;
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- calls

    private Object call(Map<String, String> f, User me, byte[] photo) throws Refused {
        int type = intOf(f.get("type"), 0);
        switch (type) {
            case 101:
                return register(f);
            case 102:
                return login(f);
            case 103:
                return userJson(need(me), me, false);
            case 104:
                return resetPassword(need(me));
            case 105:
                return visit(me);
            case 201:
                return page(f, myPosts(need(me), intOf(f.get("flag"), 0)), me);
            case 202:
                return page(f, findPosts(f), me);
            case 203:
                return page(f, commentsOf(intOf(f.get("awkwardId"), 0)), me);
            case 204:
                return comment(need(me), f);
            case 205:
                return page(f, categoryList(), me);
            case 207:
                return save(need(me), f);
            case 208:
                return up(me, f);
            case 209:
                return page(f, postsOfUser(user(f.get("friendId")), intOf(f.get("flag"), 0)), me);
            case 210:
                return page(f, dates(), me);
            case 301:
            case 302:
            case 306:
                return page(f, findUsers(type, f, me), me);
            case 305:
                feedback.add(f.get("about") + ": " + f.get("msg"));
                return "Thanks for your feedback";
            case 401:
                return userJson(user(f.get("friendId")), me, false);
            case 402:
                return follow(need(me), user(f.get("friendId")), intOf(f.get("flag"), 0));
            case 403:
                need(me).reported.add(user(f.get("friendId")).id);
                return "Reported";
            case 501:
                return page(f, threads(need(me)), me);
            case 502:
                return sendMessage(need(me), user(f.get("friendId")), f.get("content"));
            case 504:
                return page(f, conversation(need(me), user(f.get("friendId"))), me);
            case 1001:
                return updateProfile(need(me), f, photo);
            case 1002:
                return publish(need(me), f, photo);
            default:
                throw new Refused("Unknown type " + f.get("type"));
        }
    }

    private static User need(User me) throws Refused {
        if (me == null) {
            throw new Refused("Please log in first");
        }
        return me;
    }

    private User user(String id) throws Refused {
        User u = users.get(intOf(id, 0));
        if (u == null) {
            throw new Refused("No such user");
        }
        return u;
    }

    private Map<String, Object> register(Map<String, String> f) throws Refused {
        String name = f.get("loginName") == null ? "" : f.get("loginName").trim();
        if (name.isEmpty() || f.get("pwd") == null || f.get("pwd").isEmpty()) {
            throw new Refused("Name and password are needed");
        }
        for (User u : users.values()) {
            if (u.loginName.equals(name)) {
                throw new Refused("This name is taken");
            }
        }
        User u = new User();
        u.id = nextId++;
        u.loginName = name;
        u.niceName = name;
        u.pwd = f.get("pwd");
        users.put(u.id, u);
        return userJson(u, u, true);
    }

    private Map<String, Object> login(Map<String, String> f) throws Refused {
        for (User u : users.values()) {
            if (u.loginName.equals(f.get("loginName")) && u.pwd.equals(f.get("pwd"))) {
                return userJson(u, u, true);
            }
        }
        throw new Refused("Wrong name or password");
    }

    /** A new password, given back once; the app hashes what the user types as MD5 hex. */
    private String resetPassword(User me) {
        String password = Integer.toString(100000 + random.nextInt(900000));
        me.pwd = md5(password);
        return "Your new password is " + password;
    }

    private Map<String, Object> visit(User me) {
        int unread = 0;
        for (Message m : messages) {
            if (me != null && m.to == me.id && !m.read) {
                unread++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("unnum", unread);
        return data;
    }

    private String comment(User me, Map<String, String> f) throws Refused {
        Post p = post(f.get("awkwardId"));
        String content = f.get("content") == null ? "" : f.get("content").trim();
        if (content.isEmpty()) {
            throw new Refused("Write something first");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.awkwardId = p.id;
        c.userId = me.id;
        c.content = content;
        comments.add(c);
        return "Comment sent";
    }

    private Post post(String id) throws Refused {
        Post p = posts.get(intOf(id, 0));
        if (p == null) {
            throw new Refused("No such post");
        }
        return p;
    }

    private String save(User me, Map<String, String> f) throws Refused {
        Post p = post(f.get("awkwardId"));
        if ("2".equals(f.get("issave"))) {
            me.saves.remove(p.id);
            return "Removed from your saves";
        }
        me.saves.add(p.id);
        return "Saved";
    }

    private String up(User me, Map<String, String> f) throws Refused {
        Post p = post(f.get("awkwardId"));
        if (me != null && !me.ups.add(p.id)) {
            throw new Refused("You have upped this already");
        }
        p.up++;
        return "+1";
    }

    private String follow(User me, User other, int flag) throws Refused {
        if (other.id == me.id) {
            throw new Refused("That is you");
        }
        if (flag == 1) {
            if (!me.following.add(other.id)) {
                throw new Refused("You follow " + other.niceName + " already");
            }
            return "You follow " + other.niceName;
        }
        if (!me.following.remove(other.id)) {
            throw new Refused("You don't follow " + other.niceName);
        }
        return "You no longer follow " + other.niceName;
    }

    private String sendMessage(User me, User to, String content) throws Refused {
        if (content == null || content.trim().isEmpty()) {
            throw new Refused("Write something first");
        }
        Message m = new Message();
        m.id = nextId++;
        m.from = me.id;
        m.to = to.id;
        m.content = content.trim();
        messages.add(m);
        return "Sent";
    }

    private Map<String, Object> updateProfile(User me, Map<String, String> f, byte[] photo) {
        if (f.containsKey("niceName")) {
            me.niceName = f.get("niceName");
        }
        if (f.containsKey("address")) {
            me.address = f.get("address");
        }
        if (f.containsKey("say")) {
            me.say = f.get("say");
        }
        if (f.containsKey("sex")) {
            int sex = intOf(f.get("sex"), 0);
            me.sex = sex >= 0 && sex < SEXES.length ? sex : 0;
        }
        if (photo != null && photo.length > 0) {
            me.icon = store(thumbnail(photo));
            me.micon = store(photo);
        }
        return userJson(me, me, false);
    }

    private String publish(User me, Map<String, String> f, byte[] photo) throws Refused {
        String content = f.get("content") == null ? "" : f.get("content").trim();
        if (content.isEmpty() && (photo == null || photo.length == 0)) {
            throw new Refused("Write something first");
        }
        Post p = new Post();
        p.id = nextId++;
        p.userId = me.id;
        p.typeId = intOf(f.get("typeId"), 0);
        p.content = content;
        if (photo != null && photo.length > 0) {
            p.sicon = store(thumbnail(photo));
            p.micon = store(photo);
        }
        posts.put(p.id, p);
        return "Published";
    }

    /** The picture scaled down to THUMB pixels wide, or as it is when it is no wider. */
    private static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage big = ImageIO.read(new ByteArrayInputStream(image));
            if (big == null || big.getWidth() <= THUMB) {
                return image;
            }
            int height = Math.max(1, big.getHeight() * THUMB / big.getWidth());
            BufferedImage small = new BufferedImage(THUMB, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(big, 0, 0, THUMB, height, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return image;
        }
    }

    private String store(byte[] image) {
        String name = UUID.randomUUID() + ".png";
        images.put(name, image);
        return HOST + "/upload/" + name;
    }

    // ---------------------------------------------------------------- lists

    private List<Object> page(Map<String, String> f, List<?> rows, User me) {
        int size = Math.max(1, intOf(f.get("pageSize"), 15));
        int from = (Math.max(1, intOf(f.get("pageNo"), 1)) - 1) * size;
        List<Object> out = new ArrayList<Object>();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            Object row = rows.get(i);
            out.add(row instanceof Post ? postJson((Post) row, me) : row);
        }
        return out;
    }

    private List<Post> newestFirst(List<Post> list) {
        list.sort(Comparator.comparing((Post p) -> p.time).thenComparing(p -> p.id).reversed());
        return list;
    }

    private List<Post> myPosts(User me, int flag) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if ((flag == 1 && me.following.contains(p.userId)) || (flag == 2 && p.userId == me.id)
                    || (flag == 3 && me.saves.contains(p.id)) || (flag == 4 && commented(me.id, p.id))) {
                list.add(p);
            }
        }
        return newestFirst(list);
    }

    private boolean commented(int userId, int postId) {
        for (Comment c : comments) {
            if (c.userId == userId && c.awkwardId == postId) {
                return true;
            }
        }
        return false;
    }

    private List<Post> findPosts(Map<String, String> f) {
        int flag = intOf(f.get("flag"), 0);
        String key = f.get("searchKey") == null ? "" : f.get("searchKey");
        long now = System.currentTimeMillis();
        long since = 0;
        if (flag == 2) {
            int typeId = intOf(f.get("typeId"), 4);
            since = typeId == 1 ? now - 48L * 3600 * 1000 : typeId == 3 ? now - 30L * 24 * 3600 * 1000 : 0;
        }
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if ((flag == 1 && p.typeId == intOf(f.get("typeId"), -1))
                    || (flag == 2 && p.time.getTime() >= since)
                    || (flag == 4 && !key.isEmpty() && p.content.contains(key))
                    || (flag == 8 && day(p.time).equals(key))
                    || flag == 3 || flag == 6 || flag == 7) {
                list.add(p);
            }
        }
        newestFirst(list);
        if (flag == 2 || flag == 6) {
            list.sort(Comparator.comparingInt((Post p) -> p.up).reversed());
        } else if (flag == 3) {
            Collections.shuffle(list, random);
        }
        return list;
    }

    private List<Post> postsOfUser(User u, int flag) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (p.userId == u.id || (flag == 3 && commented(u.id, p.id))) {
                list.add(p);
            }
        }
        return newestFirst(list);
    }

    private List<Object> commentsOf(int postId) {
        List<Object> list = new ArrayList<Object>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.awkwardId == postId) {
                User u = users.get(c.userId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", c.id);
                m.put("awkwardId", c.awkwardId);
                m.put("userId", c.userId);
                m.put("niceName", u.niceName);
                m.put("icon", u.icon);
                m.put("time", minute(c.time));
                m.put("content", c.content);
                list.add(m);
            }
        }
        return list;
    }

    private List<Object> categoryList() {
        List<Object> list = new ArrayList<Object>();
        for (Category c : categories) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("flag", 0);
            list.add(m);
        }
        return list;
    }

    private List<Object> dates() {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Post p : newestFirst(new ArrayList<Post>(posts.values()))) {
            counts.merge(day(p.time), 1, Integer::sum);
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("time", e.getKey());
            m.put("num", e.getValue());
            list.add(m);
        }
        return list;
    }

    private List<Object> findUsers(int type, Map<String, String> f, User me) throws Refused {
        int flag = intOf(f.get("flag"), 0);
        List<User> list = new ArrayList<User>();
        if (type == 306) {
            User of = f.containsKey("friendId") ? user(f.get("friendId")) : need(me);
            for (User u : users.values()) {
                if ((flag == 1 && of.following.contains(u.id)) || (flag == 2 && u.following.contains(of.id))) {
                    list.add(u);
                }
            }
        } else if (type == 302) {
            String key = f.get("searchKey") == null ? "" : f.get("searchKey");
            for (User u : users.values()) {
                if (!key.isEmpty() && (u.niceName.contains(key) || u.loginName.contains(key))) {
                    list.add(u);
                }
            }
        } else {
            list.addAll(users.values());
            Collections.reverse(list);
            if (flag == 2) {
                list.sort(Comparator.comparingInt((User u) -> postsOfUser(u, 2).size()).reversed());
            } else if (flag == 3) {
                list.sort(Comparator.comparingInt(this::savesOf).reversed());
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (User u : list) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("userId", String.valueOf(u.id));
            m.put("niceName", u.niceName);
            m.put("icon", u.icon);
            m.put("micon", u.micon);
            m.put("say", u.say);
            m.put("address", u.address);
            m.put("sex", SEXES[u.sex]);
            out.add(m);
        }
        return out;
    }

    private int savesOf(User author) {
        int n = 0;
        for (User u : users.values()) {
            for (int postId : u.saves) {
                if (posts.get(postId).userId == author.id) {
                    n++;
                }
            }
        }
        return n;
    }

    /** One row per other party, with the last message; state 1 when nothing from them is unread. */
    private List<Object> threads(User me) {
        Map<Integer, Map<String, Object>> byParty = new LinkedHashMap<Integer, Map<String, Object>>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from != me.id && m.to != me.id) {
                continue;
            }
            int party = m.from == me.id ? m.to : m.from;
            Map<String, Object> row = byParty.get(party);
            if (row == null) {
                row = messageRow(m, users.get(party));
                byParty.put(party, row);
            }
            if (m.to == me.id && !m.read) {
                row.put("state", 0);
            }
        }
        return new ArrayList<Object>(byParty.values());
    }

    /** Newest first; flag 1 marks what the viewer sent; reading marks the incoming ones read. */
    private List<Object> conversation(User me, User other) {
        List<Object> list = new ArrayList<Object>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if ((m.from == me.id && m.to == other.id) || (m.from == other.id && m.to == me.id)) {
                Map<String, Object> row = messageRow(m, users.get(m.from));
                row.put("flag", m.from == me.id ? 1 : 0);
                list.add(row);
                if (m.to == me.id) {
                    m.read = true;
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- shapes

    /** A message with the name, id and avatar of the given user. */
    private static Map<String, Object> messageRow(Message m, User who) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", m.id);
        row.put("fname", who.niceName);
        row.put("friendId", who.id);
        row.put("icon", who.icon);
        row.put("addtime", minute(m.time));
        row.put("content", m.content);
        row.put("state", 1);
        return row;
    }

    private Map<String, Object> postJson(Post p, User viewer) {
        User author = users.get(p.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", p.id);
        m.put("userId", p.userId);
        m.put("niceName", author.niceName);
        m.put("icon", author.icon);
        m.put("say", author.say);
        m.put("time", minute(p.time));
        m.put("up", p.up);
        m.put("content", p.content);
        m.put("sicon", p.sicon);
        m.put("micon", p.micon);
        m.put("shareUrl", HOST + "/awkward/" + p.id);
        m.put("isSave", viewer != null && viewer.saves.contains(p.id));
        m.put("isClose", true);
        return m;
    }

    private Map<String, Object> userJson(User u, User viewer, boolean newSession) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("userId", String.valueOf(u.id));
        m.put("id", u.id);
        m.put("loginName", u.loginName);
        m.put("niceName", u.niceName);
        m.put("icon", u.icon);
        m.put("micon", u.micon);
        m.put("say", u.say);
        m.put("address", u.address);
        m.put("sex", SEXES[u.sex]);
        m.put("registTime", day(u.registTime));
        m.put("pnum", postsOfUser(u, 2).size());
        m.put("anum", postsOfUser(u, 3).size());
        int fans = 0;
        for (User other : users.values()) {
            if (other.following.contains(u.id)) {
                fans++;
            }
        }
        m.put("num", fans);
        m.put("isFriend", viewer != null && viewer.following.contains(u.id) ? 1 : 0);
        if (newSession) {
            String session = UUID.randomUUID().toString();
            sessions.put(session, u.id);
            m.put("sessionId", session);
        }
        return m;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String minute(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
