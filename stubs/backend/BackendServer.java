// Stand-in for the app's backend server, which can't be had here: serves every endpoint of
// network/ApiInterface on 127.0.0.1 from state kept in memory (keys as ../shared/api-contract.md),
// and serves uploaded photos back by GET. Catalogue data: catalog.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final String[] PROFILE = {"Username", "Birthday", "Gender", "City", "Phone", "PhoneStatus",
            "ProfilUserSize", "ProfilWeight", "Education", "EyesColor", "HairColor", "LifeStatus"};
    private static final int LIKES_PER_DAY = 10; // daily PhotoLike cap for a standard member
    private static final int LIKE_BATCH = 10;
    // Replies to a request whose UserID/SecurityKey match no member (' stands for ").
    private static final Map<String, String> NOBODY = Map.ofEntries(
            Map.entry("ProfilEdit/", "{'Status':false}"),
            Map.entry("UserCount/", "{'EyesBlinkCount':'0','PendingCount':'0','VisitorCount':'0','MessageCount':'0',"
                    + "'GiftCount':'0','PhotoLike':'0','GoldStatus':'0','Gender':'','Credit':0,'Photo':''}"),
            Map.entry("ProfilAction/", "{'Status':false,'Error':'Oturum geçersiz.','Gold':false}"),
            Map.entry("HediyeSend/", "{'Status':false,'Error':'Oturum geçersiz.','Gold':false}"),
            Map.entry("UserBlock/", "{'Error':false}"), Map.entry("UserDelete/", "{'Error':false}"),
            Map.entry("TokenUpdate/", "{'Error':false}"), Map.entry("MessageDelete/", "{'Error':false}"),
            Map.entry("GelenHediyeler/", "{'GiftList':[]}"), Map.entry("HediyeList/", "{'HediyeList':[]}"),
            Map.entry("PhotoLike/", "[]"), Map.entry("PhotoLikeSender/", "[]"),
            Map.entry("goldprice/", "[]"), Map.entry("NewHelp/", "[]"),
            Map.entry("MyFriendList/", "{'FriendList':[]}"), Map.entry("PendingFriendList/", "{'PendingFriend':[]}"),
            Map.entry("chat_rooms/", "{'Output':[]}"),
            Map.entry("chat/", "{'Status':false,'Error':'Oturum geçersiz.','messages':[]}"),
            Map.entry("chat_send/", "{'Status':false,'Error':'Oturum geçersiz.','messages':[]}"),
            Map.entry("NewUser/", "{'OnlineList':[]}"), Map.entry("OnlineUser/", "{'OnlineList':[]}"),
            Map.entry("VitrinUser/", "{'VitrinList':[]}"), Map.entry("MyVisitor/", "{'Visitor':[]}"),
            Map.entry("MyPicturesList/", "{'Status':false,'Pictures':[]}"),
            Map.entry("GoldUpdate/", "{'Status':false,'Time':'0','Kredi':0}"));

    static final class User {
        String id, key, token, email, password;
        final Map<String, String> p = new HashMap<>();
        int credit;
        LocalDate goldUntil;
        Instant seen = Instant.EPOCH;

        String f(String k) {
            return p.getOrDefault(k, "");
        }
    }

    static final class Photo {
        String id, owner;
        byte[] jpeg;
        boolean main;
    }

    /** A like (id = photo), a visit, a gift (id = gift) or a pending friend request (id = request). */
    static final class Event {
        String id, from, to;
        LocalDateTime time = now();
        boolean seen;

        Event(String id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    static final class Msg {
        String id, sender, name, text, type;
        LocalDateTime time = now();
        boolean seen;
    }

    static final class Room {
        String id, a, b;
        LocalDateTime created = now();
        final List<Msg> msgs = new ArrayList<>();
        final Map<String, Integer> from = new HashMap<>(); // first message each member still sees
        final Set<String> hidden = new HashSet<>();          // members who deleted it (until a new message)
    }

    static final class Help {
        int id;
        String owner, title, detail;
        LocalDateTime time = now();
        final List<Map<String, Object>> msgs = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final JsonObject catalog;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Help> helps = new LinkedHashMap<>();
    private final List<Event> likes = new ArrayList<>(), visits = new ArrayList<>(),
            gifts = new ArrayList<>(), requests = new ArrayList<>();
    private final Set<String> friends = new LinkedHashSet<>(), blocks = new HashSet<>();
    private int seq;
    private HttpServer http;
    private String base = "http://127.0.0.1/";

    public BackendServer() {
        catalog = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/catalog.json"), UTF_8)).getAsJsonObject();
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::exchange);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("backend.port", 0)).baseUrl());
    }

    private void exchange(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1);
        byte[] out;
        int code = 200;
        if (x.getRequestMethod().equals("GET") && path.startsWith("img/")) {
            out = image(path.substring(4).replace(".jpg", ""));
            x.getResponseHeaders().set("Content-Type", "image/jpeg");
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        } else {
            String data = "";
            for (String field : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                if (field.startsWith("Data=")) {
                    data = URLDecoder.decode(field.substring(5), UTF_8);
                }
            }
            out = handle(path, data).getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private synchronized byte[] image(String id) {
        Photo p = photos.get(id);
        return p == null ? null : p.jpeg;
    }

    /** Answers one request: path like "Register/", dataJson the decoded form field Data. */
    public synchronized String handle(String path, String dataJson) {
        JsonObject d = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(dataJson == null ? "" : dataJson);
            if (e.isJsonObject()) {
                d = e.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // not JSON: every key is absent
        }
        switch (path) {
            case "Register/": return reply(register(d));
            case "Login/": return reply(login(d));
            case "RegisterCheck/": return reply(registerCheck(d));
            default:
        }
        User me = null;
        for (User u : users.values()) {
            if (u.key.equals(s(d, "SecurityKey")) && (!d.has("UserID") || u.id.equals(s(d, "UserID")))) {
                me = u;
            }
        }
        if (me == null) {
            return NOBODY.getOrDefault(path, "{}").replace('\'', '"');
        }
        me.seen = Instant.now();
        Object r = switch (path) {
            case "ProfilEdit/" -> profilEdit(me, d);
            case "UserDetail/" -> userDetail(me, d);
            case "UserCount/" -> userCount(me, d);
            case "ProfilAction/" -> profilAction(me, d);
            case "UserBlock/" -> userBlock(me, d);
            case "UserDelete/" -> userDelete(me);
            case "TokenUpdate/" -> tokenUpdate(me, d);
            case "MessageDelete/" -> messageDelete(me, d);
            case "GelenHediyeler/" -> receivedGifts(me, d);
            case "HediyeList/" -> obj("HediyeList", catalog.get("HediyeList"));
            case "HediyeSend/" -> sendGift(me, d);
            case "PhotoLike/" -> photoLike(me, d);
            case "PhotoLikeSender/" -> photoLikeSender(me, d);
            case "MyFriendList/" -> friendList(me, d);
            case "PendingFriendList/" -> pendingFriends(me, d);
            case "chat_rooms/" -> chatRooms(me);
            case "chat/" -> chat(me, d);
            case "chat_send/" -> chatSend(me, d);
            case "NewUser/" -> obj("OnlineList", cards(page(members(me), d, 20)));
            case "VitrinUser/" -> vitrin(me);
            case "OnlineUser/" -> onlineUser(me, d);
            case "MyVisitor/" -> myVisitors(me, d);
            case "MyPicturesList/" -> myPictures(me, d);
            case "goldprice/" -> goldPrices();
            case "GoldUpdate/" -> goldUpdate(me, d);
            case "NewHelp/" -> newHelp(me, d);
            default -> obj();
        };
        return reply(r);
    }

    // ---- accounts

    private Object register(JsonObject d) {
        if (nameTaken(null, d)) {
            return obj("Status", false, "Error", "Bu kullanıcı adı zaten kullanılıyor.");
        }
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(s(d, "Email"))) {
                return obj("Status", false, "Error", "Bu e-posta adresi zaten kayıtlı.");
            }
        }
        User u = new User();
        u.id = next();
        u.email = s(d, "Email");
        u.password = s(d, "Password");
        u.token = s(d, "Token");
        u.p.put("PhoneStatus", "Herkes");
        saveProfile(u, d);
        users.put(u.id, u);
        return session(u);
    }

    private Object login(JsonObject d) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(s(d, "Email")) && u.password.equals(s(d, "Password"))) {
                if (d.has("Token")) {
                    u.token = s(d, "Token");
                }
                return session(u);
            }
        }
        return obj("Status", false, "Error", "E-posta adresi veya şifre hatalı.");
    }

    private Object registerCheck(JsonObject d) {
        for (User u : users.values()) {
            if (u.key.equals(s(d, "SecurityKey"))) {
                if (d.has("Token")) {
                    u.token = s(d, "Token");
                }
                return session(u);
            }
        }
        return obj("Status", false);
    }

    /** A fresh SecurityKey and the profile the Register/Login replies carry. */
    private Object session(User u) {
        u.key = UUID.randomUUID().toString().replace("-", "");
        u.seen = Instant.now();
        return obj("Status", true, "Error", "", "UserID", u.id, "Username", u.f("Username"), "Email", u.email,
                "SecurityKey", u.key, "Photo", photo(u), "Credit", u.credit);
    }

    private Object userCount(User me, JsonObject d) {
        if (d.has("Token")) {
            me.token = s(d, "Token");
        }
        int unread = 0;
        for (Room room : myRooms(me)) {
            unread += unread(room, me);
        }
        return obj("EyesBlinkCount", "0", "PendingCount", unseen(requests, me), "VisitorCount", unseen(visits, me),
                "MessageCount", String.valueOf(unread), "GiftCount", unseen(gifts, me), "PhotoLike", unseen(likes, me),
                "GoldStatus", goldStatus(me), "Gender", me.f("Gender"), "Credit", me.credit, "Photo", photo(me));
    }

    private Object tokenUpdate(User me, JsonObject d) {
        me.token = s(d, "NewToken");
        return obj("Error", true);
    }

    private Object userDelete(User me) {
        users.remove(me.id);
        photos.values().removeIf(p -> p.owner.equals(me.id));
        return obj("Error", true);
    }

    private Object userBlock(User me, JsonObject d) {
        String pair = pair(me.id, s(d, "ProfilUserID"));
        blocks.add(pair);
        friends.remove(pair);
        requests.removeIf(e -> pair(e.from, e.to).equals(pair));
        return obj("Error", true);
    }

    // ---- profiles

    private Object profilEdit(User me, JsonObject d) {
        if (s(d, "Action").equals("Save")) {
            if (nameTaken(me, d)) {
                return obj("Status", false, "Error", "Bu kullanıcı adı zaten kullanılıyor.");
            }
            saveProfile(me, d);
            return obj("Status", true);
        }
        Map<String, Object> r = obj("Status", true);
        for (String k : PROFILE) {
            r.put(k, me.f(k));
        }
        r.put("ProfilPhoto", photo(me));
        return r;
    }

    /** Whether a member other than me already has the Username asked for. */
    private boolean nameTaken(User me, JsonObject d) {
        for (User u : users.values()) {
            if (u != me && u.f("Username").equalsIgnoreCase(s(d, "Username"))) {
                return true;
            }
        }
        return false;
    }

    private static void saveProfile(User u, JsonObject d) {
        for (String k : PROFILE) {
            if (d.has(k)) {
                u.p.put(k, s(d, k));
            }
        }
    }

    private Object userDetail(User me, JsonObject d) {
        User t = users.get(s(d, "ProfilUserID"));
        if (t == null) {
            return obj();
        }
        if (t != me && s(d, "Action").isEmpty()) {
            visits.removeIf(e -> e.from.equals(me.id) && e.to.equals(t.id));
            visits.add(new Event(null, me.id, t.id));
        }
        List<Object> pictures = new ArrayList<>();
        for (Photo p : photosOf(t)) {
            pictures.add(obj("PictureID", p.id, "Picture", url(p), "PictureBig", url(p)));
        }
        return obj("Images", photo(t), "Username", t.f("Username"),
                "FriendStatus", friends.contains(pair(me.id, t.id)) ? 1 : 0, "City", t.f("City"),
                "Age", String.valueOf(age(t)), "ProfilUserSize", t.f("ProfilUserSize"),
                "ProfilWeight", t.f("ProfilWeight"), "EyesColor", t.f("EyesColor"), "HairColor", t.f("HairColor"),
                "LifeStatus", t.f("LifeStatus"), "Education", t.f("Education"), "Pictures", pictures);
    }

    private Object profilAction(User me, JsonObject d) {
        User t = users.get(s(d, "ProfilUserID"));
        if (t == null || t == me) {
            return obj("Status", false, "Error", "Üye bulunamadı.", "Gold", false);
        }
        String pair = pair(me.id, t.id);
        switch (s(d, "Action")) {
            case "CreateChat":
                if (!gold(me)) {
                    return obj("Status", false, "Error", "Mesaj gönderebilmek için gold üye olmalısınız.", "Gold", true);
                }
                Room room = null;
                for (Room r : rooms.values()) {
                    if (pair(r.a, r.b).equals(pair)) {
                        room = r;
                    }
                }
                if (room == null) {
                    room = new Room();
                    room.id = next();
                    room.a = me.id;
                    room.b = t.id;
                    room.hidden.add(t.id); // the other member sees it from the first message on
                    rooms.put(room.id, room);
                }
                room.hidden.remove(me.id);
                return obj("Status", true, "Error", room.id, "Gold", false);
            case "AddFriend":
                if (friends.contains(pair)) {
                    return obj("Status", false, "Error", "Zaten arkadaşsınız.", "Gold", false);
                }
                for (Event e : requests) {
                    if (e.from.equals(me.id) && e.to.equals(t.id)) {
                        return obj("Status", false, "Error", "Arkadaşlık isteğiniz zaten gönderildi.", "Gold", false);
                    }
                }
                requests.add(new Event(next(), me.id, t.id));
                return obj("Status", true, "Error", "", "Gold", false);
            case "DeleteFriend":
                friends.remove(pair);
                requests.removeIf(e -> pair(e.from, e.to).equals(pair));
                return obj("Status", true, "Error", "", "Gold", false);
            case "UserPhoneLook":
                if (!gold(me)) {
                    return obj("Status", false, "Error", "", "Gold", true);
                }
                String phone = t.f("Phone"), who = t.f("PhoneStatus");
                String text = phone.isEmpty() ? "Üye telefon numarası eklememiş."
                        : who.contains("Kimse") ? "Üye numarasını kimseyle paylaşmıyor."
                        : who.contains("Arkadaş") && !friends.contains(pair) ? "Üye numarasını yalnızca arkadaşlarıyla paylaşıyor."
                        : phone;
                return obj("Status", true, "Error", text, "Gold", false);
            default:
                return obj("Status", false, "Error", "", "Gold", false);
        }
    }

    // ---- photos

    private Object myPictures(User me, JsonObject d) {
        Photo p = photos.get(s(d, "PhotoID"));
        boolean mine = p != null && p.owner.equals(me.id);
        switch (s(d, "Action")) {
            case "Upload":
                byte[] jpeg = Base64.getMimeDecoder().decode(s(d, "ImageData"));
                if (jpeg.length == 0) {
                    return obj("Status", false, "Pictures", List.of());
                }
                p = new Photo();
                p.id = next();
                p.owner = me.id;
                p.jpeg = jpeg;
                p.main = photo(me).isEmpty();
                photos.put(p.id, p);
                return obj("Status", true, "Pictures", List.of(picture(p)));
            case "DeletePhoto":
                if (mine) {
                    photos.remove(p.id);
                    List<Photo> left = photosOf(me);
                    if (p.main && !left.isEmpty()) {
                        left.get(0).main = true;
                    }
                }
                return obj("Status", true, "Pictures", List.of());
            case "MainPhotoChange":
                if (mine) {
                    for (Photo o : photosOf(me)) {
                        o.main = o == p;
                    }
                }
                return obj("Status", true, "Pictures", List.of());
            default:
                List<Object> list = new ArrayList<>();
                for (Photo o : photosOf(me)) {
                    list.add(picture(o));
                }
                return obj("Status", true, "Pictures", list);
        }
    }

    private Map<String, Object> picture(Photo p) {
        return obj("PictureID", p.id, "Picture", url(p), "PictureBig", url(p), "PictureMain", p.main,
                "PictureStatus", true);
    }

    // ---- members

    private Object onlineUser(User me, JsonObject d) {
        List<User> found = new ArrayList<>();
        String action = s(d, "Action");
        for (User u : members(me)) {
            if (action.equals("Search") ? matches(u, d)
                    : action.equals("Near") ? u.f("City").equals(me.f("City")) : online(u)) {
                found.add(u);
            }
        }
        return obj("OnlineList", cards(page(found, d, action.equals("Search") ? 18 : 20)));
    }

    private boolean matches(User u, JsonObject d) {
        String city = s(d, "SearchCity"), status = s(d, "SearchStatus");
        String[] ages = s(d, "SearchAge").replaceAll("[^0-9]+", " ").trim().split(" ");
        int age = age(u);
        return (any(city) || u.f("City").equals(city))
                && (ages[0].isEmpty() || age >= Integer.parseInt(ages[0])
                        && (ages.length == 1 || age <= Integer.parseInt(ages[1])))
                && (!status.equals("Çevrimiçi") || online(u)) && (!status.equals("Çevrimdışı") || !online(u));
    }

    /** The showcase: members with a photo first, newest first, at most 30. */
    private Object vitrin(User me) {
        List<User> list = members(me);
        list.sort(Comparator.comparing(u -> photo(u).isEmpty()));
        return obj("VitrinList", cards(list.subList(0, Math.min(30, list.size()))));
    }

    private List<Object> cards(List<User> list) {
        List<Object> out = new ArrayList<>();
        for (User u : list) {
            out.add(obj("UserID", u.id, "UserName", u.f("Username"), "Age", String.valueOf(age(u)),
                    "City", u.f("City"), "Images", photo(u)));
        }
        return out;
    }

    private Object myVisitors(User me, JsonObject d) {
        List<Object> out = new ArrayList<>();
        for (Event e : page(inbox(visits, me), d, 20)) {
            User u = users.get(e.from);
            out.add(obj("VisitorID", u.id, "VisitorName", u.f("Username"), "VisitorCity", u.f("City"),
                    "VisitorAge", age(u), "VisitorImage", photo(u), "VisitorNew", !e.seen,
                    "VisitorTime", TIME.format(e.time), "VisitorOnline", online(u)));
            e.seen = true;
        }
        return obj("Visitor", out);
    }

    // ---- friends

    private Object friendList(User me, JsonObject d) {
        List<User> list = new ArrayList<>();
        for (String pair : friends) {
            String[] ids = pair.split("\\|");
            User u = users.get(ids[0].equals(me.id) ? ids[1] : ids[1].equals(me.id) ? ids[0] : "");
            if (sees(me, u)) {
                list.add(0, u);
            }
        }
        List<Object> out = new ArrayList<>();
        for (User u : page(list, d, 20)) {
            out.add(obj("FriendID", u.id, "FriendName", u.f("Username"), "FriendImage", photo(u),
                    "FriendAge", String.valueOf(age(u)), "FriendOnline", online(u)));
        }
        return obj("FriendList", out);
    }

    private Object pendingFriends(User me, JsonObject d) {
        String action = s(d, "Action");
        if (action.equals("Kabul") || action.equals("Red")) {
            for (Event e : new ArrayList<>(requests)) {
                if (e.id.equals(s(d, "PendingID")) && e.to.equals(me.id)) {
                    requests.remove(e);
                    if (action.equals("Kabul")) {
                        friends.add(pair(e.from, e.to));
                    }
                }
            }
            return obj("PendingFriend", List.of());
        }
        List<Object> out = new ArrayList<>();
        for (Event e : page(inbox(requests, me), d, 20)) {
            User u = users.get(e.from);
            out.add(obj("PendingID", e.id, "PendingUserID", u.id, "PendingName", u.f("Username"),
                    "PendingCity", u.f("City"), "PendingAge", age(u), "PendingImage", photo(u),
                    "PendingNew", !e.seen, "PendingTime", TIME.format(e.time), "PendingOnline", online(u)));
            e.seen = true;
        }
        return obj("PendingFriend", out);
    }

    // ---- chat

    private List<Room> myRooms(User me) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if ((r.a.equals(me.id) || r.b.equals(me.id)) && !r.hidden.contains(me.id) && sees(me, other(r, me))) {
                list.add(r);
            }
        }
        return list;
    }

    private User other(Room r, User me) {
        return users.get(r.a.equals(me.id) ? r.b : r.a);
    }

    private List<Msg> visible(Room r, User me) {
        return r.msgs.subList(Math.min(r.from.getOrDefault(me.id, 0), r.msgs.size()), r.msgs.size());
    }

    private int unread(Room r, User me) {
        int n = 0;
        for (Msg m : visible(r, me)) {
            n += !m.seen && !m.sender.equals(me.id) ? 1 : 0;
        }
        return n;
    }

    private LocalDateTime last(Room r, User me) {
        List<Msg> msgs = visible(r, me);
        return msgs.isEmpty() ? r.created : msgs.get(msgs.size() - 1).time;
    }

    private Object chatRooms(User me) {
        List<Room> list = myRooms(me);
        list.sort(Comparator.comparing((Room r) -> last(r, me)).reversed());
        List<Object> out = new ArrayList<>();
        for (Room r : list) {
            User o = other(r, me);
            List<Msg> msgs = visible(r, me);
            out.add(obj("ChatRoomID", r.id, "Name", o.f("Username"),
                    "LastMessage", msgs.isEmpty() ? "" : msgs.get(msgs.size() - 1).text, "NotView", unread(r, me),
                    "Created", TIME.format(last(r, me)), "Images", photo(o), "ChatRoomUserID", o.id,
                    "UserOnline", online(o)));
        }
        return obj("Output", out);
    }

    private Room room(User me, JsonObject d) {
        Room r = rooms.get(s(d, "ChatRoomID"));
        return r != null && (r.a.equals(me.id) || r.b.equals(me.id)) ? r : null;
    }

    private Object chat(User me, JsonObject d) {
        Room r = room(me, d);
        if (r == null) {
            return obj("Status", false, "Error", "Sohbet bulunamadı.", "messages", List.of());
        }
        List<Msg> msgs = visible(r, me);
        Object reply = chatReply(r, me, msgs);
        for (Msg m : msgs) {
            m.seen |= !m.sender.equals(me.id);
        }
        return reply;
    }

    private Object chatSend(User me, JsonObject d) {
        Room r = room(me, d);
        if (r == null) {
            return obj("Status", false, "Error", "Sohbet bulunamadı.", "messages", List.of());
        }
        Msg m = new Msg();
        m.id = next();
        m.sender = me.id;
        m.name = me.f("Username");
        m.text = s(d, "Message");
        m.type = s(d, "Type").isEmpty() ? "Text" : s(d, "Type");
        r.msgs.add(m);
        r.hidden.clear();
        return chatReply(r, me, List.of(m));
    }

    private Object chatReply(Room r, User me, List<Msg> msgs) {
        List<Object> out = new ArrayList<>();
        for (Msg m : msgs) {
            out.add(obj("message_id", m.id, "message", m.text, "type", m.type, "created_at", TIME.format(m.time),
                    "user", obj("user_id", m.sender, "username", m.name)));
        }
        User o = other(r, me);
        return obj("chat_room", obj("chat_room_id", r.id, "name", o == null ? "" : o.f("Username"),
                "created_at", TIME.format(r.created)), "Status", true, "Error", "", "messages", out);
    }

    private Object messageDelete(User me, JsonObject d) {
        Room r = rooms.get(s(d, "RoomID"));
        if (r == null || !(r.a.equals(me.id) || r.b.equals(me.id))) {
            return obj("Error", false);
        }
        r.hidden.add(me.id);
        r.from.put(me.id, r.msgs.size());
        return obj("Error", true);
    }

    // ---- gifts and photo likes

    private Object sendGift(User me, JsonObject d) {
        User t = users.get(s(d, "ProfilUserID"));
        JsonObject gift = entry("HediyeList", "ID", s(d, "GiftID"));
        if (t == null || t == me || gift == null) {
            return obj("Status", false, "Error", "Hediye gönderilemedi.", "Gold", false);
        }
        int cost = gift.get("Credit").getAsInt();
        if (me.credit < cost) {
            return obj("Status", false, "Error", "", "Gold", true);
        }
        me.credit -= cost;
        gifts.add(new Event(s(d, "GiftID"), me.id, t.id));
        return obj("Status", true, "Error", String.valueOf(me.credit), "Gold", false);
    }

    private Object receivedGifts(User me, JsonObject d) {
        List<Object> out = new ArrayList<>();
        for (Event e : page(inbox(gifts, me), d, 20)) {
            User u = users.get(e.from);
            out.add(obj("Images", photo(u), "UserID", u.id, "UserName", u.f("Username"), "City", u.f("City"),
                    "Age", age(u)));
            e.seen = true;
        }
        return obj("GiftList", out);
    }

    private Object photoLike(User me, JsonObject d) {
        long today = likes.stream()
                .filter(e -> e.from.equals(me.id) && e.time.toLocalDate().equals(LocalDate.now())).count();
        if (s(d, "Action").equals("Liked")) {
            Photo p = photos.get(s(d, "PhotoID"));
            boolean capped = !gold(me) && today >= LIKES_PER_DAY;
            if (!capped && p != null && !liked(me, p)) {
                likes.add(new Event(p.id, me.id, p.owner));
                today++;
            }
            return !gold(me) && today >= LIKES_PER_DAY ? List.of(obj("Gold", true)) : List.of();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Photo p : photos.values()) {
            User u = users.get(p.owner);
            if (out.size() < LIKE_BATCH && sees(me, u)
                    && !liked(me, p)) {
                out.add(obj("OwnerID", u.id, "PhotoID", p.id, "name", u.f("Username"), "Photo", url(p),
                        "age", age(u), "location", u.f("City"), "Error", "", "Gold", false));
            }
        }
        if (!out.isEmpty() && !gold(me) && today >= LIKES_PER_DAY) {
            out.get(out.size() - 1).put("Gold", true);
        }
        return out;
    }

    private boolean liked(User me, Photo p) {
        return likes.stream().anyMatch(e -> e.from.equals(me.id) && e.id.equals(p.id));
    }

    private Object photoLikeSender(User me, JsonObject d) {
        List<Object> out = new ArrayList<>();
        for (Event e : page(inbox(likes, me), d, 20)) {
            User u = users.get(e.from);
            Photo p = photos.get(e.id);
            out.add(obj("OwnerID", u.id, "OwnerName", u.f("Username"), "OwnerAge", age(u), "OwnerCity", u.f("City"),
                    "OwnerPhoto", photo(u), "Photo", p == null ? "" : url(p)));
            e.seen = true;
        }
        return out;
    }

    // ---- gold

    private Object goldPrices() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("GoldPrice")) {
            JsonObject g = e.getAsJsonObject();
            out.add(obj("PriceID", g.get("PriceID"), "Price", g.get("Price"), "Time", g.get("Time"),
                    "PaymentType", g.get("PaymentType"), "SkuID", g.get("SkuID")));
        }
        return out;
    }

    private Object goldUpdate(User me, JsonObject d) {
        JsonObject pack = entry("GoldPrice", "SkuID", s(d, "SkuID"));
        boolean ok = s(d, "Type").equals("success") && pack != null;
        if (ok && pack.get("PaymentType").getAsString().equals("Kredi")) {
            me.credit += pack.get("Kredi").getAsInt();
        } else if (ok) {
            LocalDate from = gold(me) ? me.goldUntil : LocalDate.now();
            me.goldUntil = from.plusDays(pack.get("Days").getAsInt());
        }
        return obj("Status", ok, "Time", goldStatus(me), "Kredi", me.credit);
    }

    private boolean gold(User u) {
        return u.goldUntil != null && !u.goldUntil.isBefore(LocalDate.now());
    }

    private String goldStatus(User u) {
        return gold(u) ? u.goldUntil.toString() : "0";
    }

    // ---- help

    private Object newHelp(User me, JsonObject d) {
        Help h = helps.get(n(d, "HelpID"));
        if (h != null && !h.owner.equals(me.id)) {
            h = null;
        }
        switch (s(d, "Action")) {
            case "Create":
                h = new Help();
                h.id = Integer.parseInt(next());
                h.owner = me.id;
                h.title = s(d, "Subject");
                h.detail = s(d, "Detail");
                h.msgs.add(obj("Title", h.title, "SenderID", Integer.parseInt(me.id), "Description", h.detail,
                        "Time", TIME.format(h.time)));
                helps.put(h.id, h);
                return List.of(ticket(h));
            case "MessageList":
                return h == null ? List.of() : h.msgs;
            case "SendMessage":
                if (h == null) {
                    return List.of();
                }
                Map<String, Object> m = obj("Title", me.f("Username"), "SenderID", Integer.parseInt(me.id),
                        "Description", s(d, "Detail"), "Time", TIME.format(now()));
                h.msgs.add(m);
                return List.of(m);
            default:
                List<Object> out = new ArrayList<>();
                for (Help o : helps.values()) {
                    if (o.owner.equals(me.id)) {
                        out.add(0, ticket(o));
                    }
                }
                return out;
        }
    }

    private Map<String, Object> ticket(Help h) {
        // Count = unread staff replies; no staff answers on this stand-in.
        return obj("HelpID", h.id, "Title", h.title, "SenderID", Integer.parseInt(h.owner), "Description", h.detail,
                "Time", TIME.format(h.time), "Count", 0);
    }

    // ---- helpers

    /** The catalogue entry of a list whose key has the given value, or null. */
    private JsonObject entry(String list, String key, String value) {
        for (JsonElement e : catalog.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static String s(JsonObject d, String key) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonObject d, String key) {
        try {
            return Integer.parseInt(s(d, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean any(String criterion) {
        return criterion.isEmpty() || criterion.equals("Hepsi");
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private boolean sees(User me, User other) {
        return other != null && other != me && !blocks.contains(pair(me.id, other.id));
    }

    private boolean online(User u) {
        return u.seen.isAfter(Instant.now().minus(Duration.ofMinutes(10)));
    }

    private int age(User u) {
        try {
            return Period.between(LocalDate.parse(u.f("Birthday"), BIRTHDAY), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private List<Photo> photosOf(User u) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.owner.equals(u.id)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The member's main photo URL, or "" with no photo. */
    private String photo(User u) {
        for (Photo p : photosOf(u)) {
            if (p.main) {
                return url(p);
            }
        }
        return "";
    }

    private String url(Photo p) {
        return base + "img/" + p.id + ".jpg";
    }

    /** Other members, newest first, minus blocked pairs. */
    private List<User> members(User me) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (sees(me, u)) {
                list.add(0, u);
            }
        }
        return list;
    }

    /** Likes, visits, gifts or requests addressed to me, newest first, from members I see. */
    private List<Event> inbox(List<Event> events, User me) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.to.equals(me.id) && sees(me, users.get(e.from))) {
                list.add(0, e);
            }
        }
        return list;
    }

    private String unseen(List<Event> events, User me) {
        return String.valueOf(inbox(events, me).stream().filter(e -> !e.seen).count());
    }

    /** Page (0-based) of the given size, as section 0.5 of the contract says. */
    private static <T> List<T> page(List<T> all, JsonObject d, int size) {
        int from = Math.min(all.size(), Math.max(0, n(d, "Page")) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A reply object from key, value pairs, in order. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private String reply(Object r) {
        return gson.toJson(r);
    }
}
