package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: its API (under /api/, and under each
 * demo's /demo/ID/) and its chat server (under /chat/), on this machine at the addresses of the
 * app's settings. It keeps its state in memory while it runs; the demos come from demos.json
 * beside this file. Start it from the project's root: see the README.
 */
public class StubBackend {

    static final Path DIR = Paths.get("stubs", "backend");
    static final int POINTS_PER_CODE = 10;
    static final int PAGE = 10;

    public static class Device {
        public String customerId, cometUid, socketUid, jwt, pushId, name, email, phone;
        public byte[] photo;
        public int points;
    }

    public static class Ticket {
        public String gid, name, owner;
        long created;
        public List<Map<String, Object>> messages = new ArrayList<>();
    }

    final Gson gson = new Gson();
    final List<Map<String, Object>> demos;
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Ticket> tickets = new LinkedHashMap<>();
    public final Map<String, String> pushes = new HashMap<>();
    public final Map<String, Integer> hits = new HashMap<>();
    final Map<String, String> usedCodes = new HashMap<>();
    HttpServer server;
    String base;

    public StubBackend() throws IOException {
        demos = gson.fromJson(new String(Files.readAllBytes(DIR.resolve("demos.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new StubBackend().start(port);
        System.out.println("Stand-in backend on http://localhost:" + port + "/");
    }

    public StubBackend start(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/");
        String endpoint = path[path.length - 1];
        hits.merge(endpoint, 1, Integer::sum);
        try {
            if (path[0].equals("images")) {
                send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve(endpoint)));
                return;
            }
            Map<String, Object> demo = path[0].equals("demo") ? demo(path[1]) : null;
            if (demo != null && endpoint.equals("home")) {
                String page = new String(Files.readAllBytes(DIR.resolve("home.html")), StandardCharsets.UTF_8);
                send(ex, 200, "text/html", page.replace("NAME", (String) demo.get("name")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> f = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readBody(ex, f, files);
            Object reply = path[0].equals("chat") ? chat(endpoint, ex.getRequestHeaders().getFirst("Authorization"), f)
                    : api(endpoint, demo, f, files);
            if (reply == null) {
                send(ex, 404, "application/json", json(reply(404, "Unknown endpoint " + endpoint, null)));
            } else {
                Object code = ((Map<?, ?>) reply).get("code");
                send(ex, Integer.valueOf(401).equals(code) ? 401 : 200, "application/json", json(reply));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 404, "text/plain", ("Not found: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Map<String, Object> api(String endpoint, Map<String, Object> demo, Map<String, String> f, Map<String, byte[]> files) {
        Device device = devices.get(f.get("device_uuid"));
        switch (endpoint) {
            case "saveDeviceInfo":
                String uuid = f.get("device_uuid");
                if (uuid == null || uuid.isEmpty())
                    return reply(400, "device_uuid is missing", null);
                if (device == null) {
                    device = new Device();
                    String n = String.valueOf(1001 + devices.size());
                    device.customerId = n;
                    device.cometUid = "comet" + n;
                    device.socketUid = "io" + n;
                    device.jwt = UUID.randomUUID().toString();
                    devices.put(uuid, device);
                }
                if (f.get("device_push_id") != null && !f.get("device_push_id").isEmpty())
                    device.pushId = f.get("device_push_id");
                return reply(200, "Device saved", map("customer_id", device.customerId, "comet_uid", device.cometUid,
                        "socket_io_uid", device.socketUid, "support_name", device.name,
                        "support_email", device.email, "support_phone", device.phone));
            case "getBizAppDemoList":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> d : demos)
                    list.add(map("name", d.get("name"), "image", base + "images/" + d.get("image"),
                            "api_url", apiUrl(d)));
                return reply(200, "Demos", list);
            case "getAppSettings":
                if (demo == null)
                    return reply(404, "Pick a demo first", null);
                return reply(200, "Settings", map("app_home", apiUrl(demo) + "home", "api_url", apiUrl(demo),
                        "chat_show", demo.get("chat_show"), "comet_active", demo.get("comet_active"),
                        "color_code", demo.get("color_code"), "comet_api_key", demo.get("comet_api_key"),
                        "comet_license_key", demo.get("comet_license_key")));
            case "pushTapped":
            case "pushReceivedByAndroid":
                String id = f.get("push_tracking_id");
                if (id == null || id.isEmpty())
                    return reply(400, "push_tracking_id is missing", null);
                pushes.put(id, endpoint.equals("pushTapped") ? "tapped" : "received");
                return reply(200, "Recorded", null);
            case "createSupportTicket":
                return createTicket(device, f);
            case "getChatProfileInfo":
                if (device == null)
                    return reply(404, "Unknown device", null);
                return reply(200, "Chat profile", map("jwt_token", device.jwt));
            case "getChatProfileForMessagePost":
                Ticket ticket = tickets.get(f.get("gid"));
                Device owner = customer(f.get("customer_id"));
                if (ticket == null || owner == null || !ticket.owner.equals(owner.socketUid))
                    return reply(404, "No such ticket for this customer", null);
                return reply(200, "Chat profile", map("gid", ticket.gid, "jwt_token", owner.jwt));
            case "supportActivity":
                ticket = tickets.get(f.get("guid"));
                if (ticket == null)
                    return reply(404, "No such ticket", null);
                if (f.get("message") == null || f.get("message").trim().isEmpty())
                    return reply(400, "Empty message", null);
                ticket.messages.add(map("sender", f.get("sender_id"), "text", map("data", f.get("message")),
                        "timestamp", f.get("timestamp")));
                return reply(200, "Message sent", null);
            case "earnPoint":
                Device customer = customer(f.get("customer_id"));
                String code = f.get("qr_hash");
                if (customer == null)
                    return reply(404, "Unknown customer", null);
                if (code == null || code.isEmpty())
                    return reply(400, "No QR code", null);
                if (usedCodes.containsKey(code))
                    return reply(409, "This QR code has already been used", null);
                usedCodes.put(code, customer.customerId);
                customer.points += POINTS_PER_CODE;
                return reply(200, "You earned " + POINTS_PER_CODE + " points, " + customer.points + " in all", null);
            case "updateProfilePhoto":
                if (device == null)
                    return reply(404, "Unknown device", null);
                if (files.isEmpty())
                    return reply(400, "No image", null);
                device.photo = files.values().iterator().next();
                return reply(200, "Profile photo updated", null);
            default:
                return null;
        }
    }

    Map<String, Object> createTicket(Device device, Map<String, String> f) {
        if (device == null)
            return ticketError(1001, "Unknown device");
        if (blank(f.get("topic_title")))
            return ticketError(1002, "Please write topic title");
        if (blank(f.get("name")))
            return ticketError(1002, "Please write your name");
        if (f.get("email") == null || !f.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return ticketError(1002, "Please write a valid email");
        if (f.get("phone") == null || !f.get("phone").matches("\\+?[0-9]{10,13}"))
            return ticketError(1002, "Please write a valid phone number");
        device.name = f.get("name");
        device.email = f.get("email");
        device.phone = f.get("phone");
        Ticket ticket = new Ticket();
        ticket.gid = "g" + (tickets.size() + 1);
        ticket.name = f.get("topic_title");
        ticket.owner = device.socketUid;
        ticket.created = System.currentTimeMillis();
        tickets.put(ticket.gid, ticket);
        Map<String, Object> reply = reply(200, "Ticket created",
                map("gid", ticket.gid, "uid", device.socketUid, "jwt_token", device.jwt));
        reply.put("type", "success");
        return reply;
    }

    Map<String, Object> chat(String endpoint, String auth, Map<String, String> f) {
        Device user = null;
        for (Device d : devices.values())
            if (auth != null && auth.equals("Bearer " + d.jwt))
                user = d;
        if (user == null)
            return reply(401, "Missing or unknown token", null);
        int offset = f.get("offset") == null ? 0 : Integer.parseInt(f.get("offset"));
        List<Map<String, Object>> page = new ArrayList<>();
        if (endpoint.equals("getMessageList")) {
            List<Ticket> own = new ArrayList<>();
            for (Ticket t : tickets.values())
                if (t.owner.equals(user.socketUid))
                    own.add(0, t);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (Ticket t : own.subList(Math.min(offset, own.size()), Math.min(offset + PAGE, own.size())))
                page.add(map("id", t.gid, "name", t.name, "created", iso.format(new Date(t.created)),
                        "messageInfo", map("sender", t.messages.isEmpty() ? null
                                : t.messages.get(t.messages.size() - 1).get("sender"))));
            return reply(200, "Tickets", map("messages", page, "total", own.size()));
        }
        if (endpoint.equals("getConversationList")) {
            Ticket ticket = tickets.get(f.get("gid"));
            if (ticket == null)
                return reply(404, "No such ticket", null);
            SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
            for (Map<String, Object> m : ticket.messages.subList(Math.min(offset, ticket.messages.size()), ticket.messages.size()))
                page.add(map("sender", m.get("sender"), "text", m.get("text"),
                        "time", shown.format(new Date(Long.parseLong((String) m.get("timestamp"))))));
            return reply(200, "Conversation", map("messages", page, "total", ticket.messages.size()));
        }
        return null;
    }

    Map<String, Object> demo(String id) {
        for (Map<String, Object> d : demos)
            if (d.get("id").equals(id))
                return d;
        throw new IllegalArgumentException("demo " + id);
    }

    String apiUrl(Map<String, Object> demo) {
        return base + "demo/" + demo.get("id") + "/";
    }

    Device customer(String customerId) {
        for (Device d : devices.values())
            if (d.customerId.equals(customerId))
                return d;
        return null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> ticketError(int code, String message) {
        Map<String, Object> reply = reply(code, message, null);
        reply.put("type", "error");
        return reply;
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a form or a multipart body: text fields into f, file parts into files. */
    static void readBody(HttpExchange ex, Map<String, String> f, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 keeps every byte as one char, so a file part's bytes come back unchanged.
        String body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0)
                    continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename="))
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                else
                    f.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                f.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
