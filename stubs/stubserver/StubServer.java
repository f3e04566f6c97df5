/*
 * Stand-in for the app's API and resource server (and its OSS bucket), which can't be had here.
 * One JDK HTTP server on 127.0.0.1: POST /google/api answers the app's actions from state loaded
 * from stubs/seed.json; /opern/ serves uploaded objects or placeholder files it makes and takes
 * OSS uploads; any other path is a small web page.
 * Alone: mvn -q compile && java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.model.PlayListInfo;
import com.seltavan.opern.model.PlayListResponse;
import com.seltavan.opern.model.PlayingMusicInfo;
import com.seltavan.opern.model.SearchRemind;
import com.seltavan.opern.model.SetPlaylistName;
import com.seltavan.opern.model.WallPaperModel;
import com.seltavan.opern.response.VideoResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Keeps all state in memory: the seed, read once at construction and then changed in place by
 * logins, renames and collects, plus the uploads and collections maps, none of which is written
 * back to disk. The constructor also rewrites the settings' hosts to the bound address, so the
 * config action hands out URLs that lead back to this server. An API call goes from form parsing
 * through user(), which decrypts the key with this instance's RSA private key, to answer(), whose
 * Fail exceptions turn into a nonzero code. Resource requests return uploads first and otherwise
 * generate images, lyrics or WAV tones from the object name.
 */
public class StubServer {
    /**
     * The one instance that startForApp shares across the JVM; it is read and set only under that
     * method's class lock.
     */
    private static StubServer app;

    /**
     * Origin of the bound address, holding the real port even when port 0 asked for any free one.
     */
    public final String base;
    private final HttpServer server;
    /**
     * A new key pair is generated for each instance, so a client must encrypt its key with this
     * run's publicKey() for user() to recognise it.
     */
    private final KeyPair keyPair;
    private final Gson gson = new Gson();
    private final Seed seed;
    /** Uploaded objects of the bucket, by object name. */
    private final Map<String, byte[]> objects = new HashMap<>();
    /** Collected song ids by user id. */
    private final Map<String, Set<String>> collects = new HashMap<>();

    /** The seed file's shape; users are LoginSuccess rows whose appkey is set at login. */
    static class Seed {
        ConfigResponse settings;
        /**
         * Changed at runtime: login appends new users and sets appkeys, and setname and setphoto
         * edit users in place.
         */
        List<LoginSuccess> users;
        List<MusicInfo> songs;
        /**
         * Song id to the page paths that the opern action returns; whether a song has an entry
         * also decides play_info's ishaveopern.
         */
        Map<String, List<String>> operns;
        List<PlayList> lists;
        List<VideoResponse.VideoInfo> videos;
        List<String> hot;
    }

    /**
     * The seed's form of a list, carrying song ids; info() drops them before lists are sent, and
     * list_music turns them into songs.
     */
    static class PlayList extends PlayListInfo {
        List<String> musics;
    }

    /** An API error: code != 0 with its message. */
    static class Fail extends RuntimeException {
        /**
         * Copied into the response's code: 4001 when login is needed, 4003 when the user does not
         * own the list, 4004 for a missing item or an unknown action, 4013 when cloud sync is
         * closed.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StubServer(int port) throws Exception {
        // The path is relative to the working directory, so the server has to be started from the
        // project root; the seed must contain settings, or the host lines below throw.
        seed = gson.fromJson(new InputStreamReader(Files.newInputStream(Paths.get("stubs/seed.json")),
                StandardCharsets.UTF_8), Seed.class);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // user() relies on this 1024-bit size: it decrypts in 128-byte blocks.
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every host the app takes from config now points here, and resource URLs get the /opern
        // prefix that the resource handler is registered under.
        seed.settings.host = seed.settings.webHost = seed.settings.shareHost = base;
        seed.settings.resourceHost = base + "/opern";
        // HttpServer sends each request to the longest matching prefix, so "/" only gets paths
        // that neither of the other two contexts takes.
        server.createContext("/google/api", this::api);
        server.createContext("/opern/", this::resource);
        server.createContext("/", this::page);
        // No executor is set, so the JDK runs the handlers one at a time on the server's own
        // thread, and the plain HashMaps here are never used by two requests at once.
        server.start();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /**
     * Starts the server once per JVM on a free port and points the musickey stand-in at it.
     */
    public static synchronized StubServer startForApp() {
        if (app == null) {
            try {
                // Port 0 picks a free port, so several JVMs can run at once without clashing.
                app = new StubServer(0);
            } catch (Exception e) {
                // Wraps checked failures such as a missing seed file or a port that cannot be
                // bound.
                throw new IllegalStateException(e);
            }
            // Set only after the server is up, so whatever reads these properties finds it already
            // answering.
            System.setProperty("musickey.host", app.base);
            System.setProperty("musickey.rsa", app.publicKey());
        }
        return app;
    }

    public static void main(String[] args) throws Exception {
        // With no argument it listens on 8080; main returns, but the server's own thread keeps the
        // JVM running.
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("musickey.host=" + server.base);
        System.out.println("musickey.rsa=" + server.publicKey());
    }

    // ---- API ----

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        // Parses a urlencoded form body; an empty body splits into one empty pair, which the check
        // below drops.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            // i > 0 skips parts without '=' and parts with an empty name; when a name is repeated,
            // its last value wins.
            if (i > 0) {
                form.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
        LzyResponse<Object> response = new LzyResponse<>();
        try {
            // user() runs for every action, even those that need no login; a missing action
            // becomes the string "null" in answer and fails as unknown.
            response.data = answer(form.get("action"), form, user(form.get("key")));
            response.msg = "ok";
        } catch (Fail e) {
            response.code = e.code;
            response.msg = e.getMessage();
        }
        // The HTTP status is always 200; errors are carried only in code and msg.
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The user whose uid and appkey the RSA key holds, or null when none logged in with them.
     */
    private LoginSuccess user(String key) {
        if (key == null || key.isEmpty()) return null;
        Map<String, String> fields = new HashMap<>();
        try {
            byte[] data = Base64.getDecoder().decode(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            // A 1024-bit key gives 128-byte ciphertext blocks, so a 256-byte key is decrypted as
            // two blocks and the plaintexts are joined.
            int block = 1024 / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            // The plaintext holds name=value pairs joined by '&'; a part without '=' maps to an
            // empty value.
            for (String pair : out.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        } catch (Exception e) {
            // Any decoding, decryption or charset failure gives no user, so a bad key behaves like
            // no key rather than as an error.
            return null;
        }
        // A user without an appkey never matches, so a key only works after that user has logged
        // in at least once.
        for (LoginSuccess user : seed.users) {
            if (user.appkey != null && user.appkey.equals(fields.get("appkey"))
                    && user.userid.equals(fields.get("uid"))) {
                return user;
            }
        }
        return null;
    }

    private Object answer(String action, Map<String, String> form, LoginSuccess user) {
        // An empty sk is contained in every name, so a search or remind without sk returns every
        // song or list.
        String sk = form.getOrDefault("sk", "");
        switch (String.valueOf(action)) {
            case "config":
                return seed.settings;
            case "login":
                return login(form.get("email"));
            case "home_music":
                return seed.songs;
            case "home_list":
                return infos(seed.lists, null);
            case "home_video":
                return seed.videos;
            case "mine_list":
                return infos(seed.lists, need(user).userid);
            case "collect_list": {
                List<MusicInfo> list = new ArrayList<>();
                for (String id : collected(need(user))) list.add(song(id));
                return list;
            }
            case "collect_music":
                return collect(need(user), form.get("musicid"));
            case "play_info": {
                PlayingMusicInfo info = new PlayingMusicInfo();
                info.musicinfo = song(form.get("musicid"));
                // islove is looked up by the userid form field, not by the key, so it works
                // without login; an unknown musicid has already thrown 4004 in song().
                Set<String> loved = collects.get(form.get("userid"));
                info.islove = loved != null && loved.contains(info.musicinfo.id) ? 1 : 0;
                info.ishaveopern = seed.operns.containsKey(info.musicinfo.id) ? 1 : 0;
                return info;
            }
            case "getsearchhot":
                return seed.hot;
            case "get_search_remind": {
                List<SearchRemind> list = new ArrayList<>();
                // Song names come before list names, and equal names are not merged.
                for (MusicInfo song : seed.songs) if (song.name.contains(sk)) list.add(remind(song.name));
                for (PlayList playList : seed.lists) if (playList.name.contains(sk)) list.add(remind(playList.name));
                return list;
            }
            case "search":
                // Only type "1" searches lists; any other type, or none, searches songs.
                if ("1".equals(form.get("type"))) {
                    List<PlayListInfo> lists = new ArrayList<>();
                    for (PlayListInfo info : infos(seed.lists, null)) if (info.name.contains(sk)) lists.add(info);
                    return lists;
                } else {
                    List<MusicInfo> songs = new ArrayList<>();
                    for (MusicInfo song : seed.songs) if (song.name.contains(sk)) songs.add(song);
                    return songs;
                }
            case "list_music": {
                PlayList playList = playList(form.get("listid"));
                PlayListResponse response = new PlayListResponse();
                response.info = info(playList);
                response.musics = new ArrayList<>();
                // One id without a matching song fails the whole call with 4004.
                for (String id : playList.musics) response.musics.add(song(id));
                return response;
            }
            case "set_list_title": {
                // own() checks both that the list exists and that the caller owns it before the
                // title changes.
                PlayList playList = own(need(user), form.get("listid"));
                playList.name = form.get("title");
                SetPlaylistName name = new SetPlaylistName();
                name.id = playList.id;
                name.name = playList.name;
                return name;
            }
            case "set_list_album":
                // Sends null data on success, so the app gets only code 0 and "ok".
                own(need(user), form.get("listid")).imgurl = form.get("path");
                return null;
            case "setname":
                need(user).username = form.get("name");
                return "修改成功";
            case "setphoto":
                // The login answers it as the full image URL, the form the app loads.
                need(user).headerUrl = seed.settings.resourceHost + "/" + form.get("photourl");
                return "修改成功";
            case "opern": {
                // Called only so that an unknown song id fails with 4004 before any pages are
                // looked up.
                song(form.get("id"));
                List<WallPaperModel> pages = new ArrayList<>();
                // A known song without pages in the seed gives an empty list rather than an error.
                for (String path : seed.operns.getOrDefault(form.get("id"), new ArrayList<>())) {
                    WallPaperModel page = new WallPaperModel();
                    page.path = path;
                    pages.add(page);
                }
                return pages;
            }
            case "video_info":
                for (VideoResponse.VideoInfo video : seed.videos) {
                    if (video.id.equals(form.get("videoid"))) {
                        VideoResponse response = new VideoResponse();
                        response.videoInfo = video;
                        return response;
                    }
                }
                throw new Fail(4004, "视频不存在");
            case "osssign": {
                // The key id and expiry are fixed, and the secret and token are new random values
                // on each call; the credentials are serialised to a JSON string under data.sign
                // instead of being sent as an object.
                Map<String, Object> credentials = new HashMap<>();
                credentials.put("AccessKeyId", "STS.stub");
                credentials.put("AccessKeySecret", UUID.randomUUID().toString());
                credentials.put("SecurityToken", UUID.randomUUID().toString());
                credentials.put("Expiration", "2099-01-01T00:00:00Z");
                Map<String, Object> sign = new HashMap<>();
                sign.put("Credentials", credentials);
                Map<String, String> data = new HashMap<>();
                data.put("sign", gson.toJson(sign));
                return data;
            }
            default:
                throw new Fail(4004, "未知操作");
        }
    }

    /**
     * Logs in by email; a new email makes a new user. The appkey is made at the first login.
     */
    private LoginSuccess login(String email) {
        LoginSuccess found = null;
        // Runs through every user without stopping, so if an email appears twice the last one
        // wins.
        for (LoginSuccess user : seed.users) {
            if (user.email.equals(email)) found = user;
        }
        if (found == null) {
            found = new LoginSuccess();
            // Ids follow the list size, e.g. three users give "u4".
            found.userid = "u" + (seed.users.size() + 1);
            found.email = email;
            found.username = email.split("@")[0];
            found.headerUrl = "";
            seed.users.add(found);
        }
        // The appkey is kept across logins, so a key built after an earlier login still resolves
        // in user().
        if (found.appkey == null) found.appkey = UUID.randomUUID().toString();
        return found;
    }

    /**
     * Toggles the song in the user's collection; closed cloud refuses users of status 0.
     */
    private String collect(LoginSuccess user, String musicid) {
        // With cloud open anyone may collect; with it closed, only users whose status is not 0.
        if (!seed.settings.isOpenCloud && user.status == 0) {
            throw new Fail(4013, "云同步未开放");
        }
        song(musicid);
        Set<String> list = collected(user);
        // Works as a toggle: remove is true when the id was present, and then it is not added
        // back.
        if (list.remove(musicid)) return "已取消收藏";
        list.add(musicid);
        return "收藏成功";
    }

    private Set<String> collected(LoginSuccess user) {
        // LinkedHashSet keeps the order in which songs were collected, which collect_list reports.
        return collects.computeIfAbsent(user.userid, k -> new LinkedHashSet<>());
    }

    private static LoginSuccess need(LoginSuccess user) {
        if (user == null) throw new Fail(4001, "需要登录");
        return user;
    }

    private MusicInfo song(String id) {
        for (MusicInfo song : seed.songs) {
            if (song.id.equals(id)) return song;
        }
        throw new Fail(4004, "歌曲不存在");
    }

    private PlayList playList(String id) {
        for (PlayList playList : seed.lists) {
            if (playList.id.equals(id)) return playList;
        }
        throw new Fail(4004, "歌单不存在");
    }

    private PlayList own(LoginSuccess user, String listid) {
        PlayList playList = playList(listid);
        if (!playList.userid.equals(user.userid)) throw new Fail(4003, "没有权限");
        return playList;
    }

    /** The lists' info without their song ids, only those of userid when it is given. */
    private static List<PlayListInfo> infos(List<PlayList> lists, String userid) {
        List<PlayListInfo> infos = new ArrayList<>();
        for (PlayList playList : lists) {
            // A null userid keeps every list, which is how home_list and search get all of them.
            if (userid == null || userid.equals(playList.userid)) infos.add(info(playList));
        }
        return infos;
    }

    private static PlayListInfo info(PlayList playList) {
        PlayListInfo info = new PlayListInfo();
        info.id = playList.id;
        info.name = playList.name;
        info.imgurl = playList.imgurl;
        info.userid = playList.userid;
        return info;
    }

    private static SearchRemind remind(String name) {
        SearchRemind remind = new SearchRemind();
        remind.name = name;
        return remind;
    }

    // ---- resource host and OSS bucket "opern" ----

    private void resource(HttpExchange exchange) throws IOException {
        // The path is decoded after the prefix, so the object name a PUT stores under is the same
        // name a GET asks for.
        String name = decode(exchange.getRequestURI().getRawPath().substring("/opern/".length()));
        // A PUT stores or overwrites the object and answers with an empty body, with an ETag made
        // of the body's MD5 as quoted uppercase hex and a random request id.
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            objects.put(name, body);
            try {
                StringBuilder etag = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) etag.append(String.format("%02X", b));
                exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            send(exchange, 200, null, null);
            return;
        }
        // A stored upload takes precedence over generated content of any type.
        byte[] body = objects.get(name);
        // The extension is matched case-insensitively, e.g. "music/a.WAV" gives "wav"; a name
        // without a dot is taken whole.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "application/octet-stream";
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
            type = ext.equals("png") ? "image/png" : "image/jpeg";
            if (body == null) body = image(name, ext);
        } else if (ext.equals("lrc")) {
            type = "text/plain; charset=utf-8";
            if (body == null) body = lrc(name);
        } else if (ext.equals("wav") || ext.equals("mp4")) {
            // Songs get a tone; videos too, as a tiny audio-only media file.
            type = "audio/wav";
            // A song's tone lasts its seed duration; other media such as videos last 2 s.
            if (body == null) body = tone(name, duration(name));
        }
        // Generated bodies are not stored; they are built again on each request, and since they
        // depend only on the name, they come out the same each time.
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // ExoPlayer asks for ranges when it seeks.
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(
                String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches()) {
            int from = Integer.parseInt(range.group(1));
            // An open or too-large end is clamped to the last byte, e.g. a 1000-byte body with
            // "bytes=900-" returns bytes 900-999, 100 bytes, with "bytes 900-999/1000".
            int to = range.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(range.group(2)), body.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            send(exchange, 206, type, part);
            return;
        }
        send(exchange, 200, type, body);
    }

    /** A solid image whose colour follows the name. */
    private static byte[] image(String name, String ext) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the low 24 bits of the name's hash, so the same name always gives the
        // same colour.
        for (int i = 0; i < 200 * 200; i++) img.setRGB(i % 200, i / 200, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, ext.equals("png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** Timed lines spread over the tone's first two seconds. */
    private static byte[] lrc(String name) {
        // The title runs from the last '/' to the last '.', e.g. "lrc/abc.lrc" gives "abc",
        // followed by lines at 0, 0.5, 1 and 1.5 s.
        String title = name.substring(name.lastIndexOf('/') + 1, name.lastIndexOf('.'));
        return ("[00:00.00]" + title + "\n[00:00.50]第一句\n[00:01.00]第二句\n[00:01.50]第三句\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The seed's duration of the song at this path; 2 s for any other media. */
    private long duration(String name) {
        for (MusicInfo song : seed.songs) {
            // Only "music/" followed by the song's filePath matches; the duration is in
            // milliseconds, as the division in tone() assumes.
            if (name.equals("music/" + song.filePath)) return song.duration;
        }
        return 2000;
    }

    /** A mono 16-bit 8 kHz WAV tone of the given length whose pitch follows the name. */
    private static byte[] tone(String name, long ms) {
        // E.g. 2000 ms gives 16000 samples, 32000 data bytes plus the 44-byte header.
        int rate = 8000, samples = (int) (rate * ms / 1000);
        // hash % 440 lies between -439 and 439, so its absolute value puts the pitch between 220
        // and 659 Hz.
        double freq = 220 + Math.abs(name.hashCode() % 440);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // A standard PCM WAV header: RIFF size is 36 plus the data size, then a 16-byte fmt chunk
        // with format 1, one channel, the rate, a byte rate of rate*2, a block align of 2 and 16
        // bits per sample, then the data size.
        buffer.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 out of 32767 keeps the tone at about a quarter of full scale.
            buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return buffer.array();
    }

    // ---- web pages ----

    private void page(HttpExchange exchange) throws IOException {
        // Every path reaching this context gets a 200 page titled with that path, so there is no
        // 404 here.
        String path = exchange.getRequestURI().getPath();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                + path + "</h1><p>歌谱</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String decode(String text) {
        try {
            // Turns '+' into a space and decodes %XX escapes; a malformed escape throws
            // IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
