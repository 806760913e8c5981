/*
 * Stand-in for the app's API server: the in-memory state (users, sessions, SMS codes, notes and
 * their images, comments, likes, follows, collect folders, messages, text tags, categories, liked
 * series and a built-in list of places) and what each endpoint does with it. Answers are the JSON
 * keys of the app's model classes. A user without an avatar of their own has the default one, a
 * grey circle served under IMAGE_PATH.
 */
package com.obvovan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class ApiState {

    static final String IMAGE_PATH = "/image/";
    static final String DOWNLOAD_PATH = "/download/";
    /** The image key of the default avatar. */
    static final String DEFAULT_AVATAR = "default_avatar.png";
    private static final byte[] DEFAULT_AVATAR_PNG = defaultAvatarPng();

    static final int ERR_PARAM = 2;
    static final int ERR_SMS = 10;
    static final int ERR_FORBIDDEN = 20;
    static final int ERR_NOT_FOUND = 21;
    static final int ERR_UPLOAD = 30;
    static final int ERR_PASS_TOKEN = 100;
    static final int ERR_SERVER = 500;
    static final int ERR_LOGIN = -401;
    static final int ERR_NICKNAME = 1003;
    static final int ERR_NICKNAME_TAKEN = 1004;

    private static final long SMS_CODE_TTL_MS = 10 * 60 * 1000L;
    private static final String NO_MORE = "no_more";
    /** Channels every user has before the interest categories. */
    private static final String CHANNEL_RECOMMEND = "1";
    private static final String CHANNEL_AGREE = "2";
    private static final String CHANNEL_DISAGREE = "3";
    /** Message types, as the app's message list shows them. */
    private static final int MSG_FOLLOW = 1;
    private static final int MSG_LIKE = 2;
    private static final int MSG_DISLIKE = 3;
    private static final int MSG_COMMENT = 4;
    private static final int MSG_REPLY = 5;
    private static final int MSG_COLLECT = 6;

    interface Endpoint {
        JsonObject handle(ApiRequest request) throws ApiException;
    }

    /** An answer with a result code other than 1 and its message. */
    static final class ApiException extends Exception {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private static final class User {
        long id;
        String phone;
        String nickname = "";
        String avatar = "";
        String gender = "";
        String birthday = "";
        String signature = "";
        String position = "";
        boolean registered;
        final Set<Long> following = new LinkedHashSet<>();
        /** Series ids the user liked, in the order they came. */
        final Set<String> likedSeries = new LinkedHashSet<>();
        List<String> categories;
    }

    private static final class Session {
        final Set<String> tokens = new HashSet<>();
        String passToken;
        String ssecurity;
        long userId;
    }

    private static final class SmsCode {
        long time;
        String country;
        String phone;
        String code;
    }

    private static final class Image {
        String url;
        String key;
        int width;
        int height;
        JsonElement tags;
    }

    private static final class Note {
        long id;
        long userId;
        long createTime;
        long updateTime;
        String title = "";
        String content = "";
        int attitude;
        List<Image> images = new ArrayList<>();
        List<JsonObject> hashTags = new ArrayList<>();
        JsonElement location;
        /** Viewer id to 1 (like) or 2 (dislike). */
        final Map<Long, Integer> likes = new HashMap<>();
    }

    private static final class Comment {
        long id;
        long noteId;
        long userId;
        long rootId;
        long replyToCommentId;
        long replyToUserId;
        String content;
        int attitude;
        long createTime;
    }

    private static final class Folder {
        long id;
        long ownerId;
        long createTime;
        String title;
        String desc = "";
        int viewRange;
        /** Latest collected first. */
        final List<Long> noteIds = new ArrayList<>();
    }

    private static final class Message {
        long id;
        long toUserId;
        long fromUserId;
        long noteId;
        long commentId;
        long replyToCommentId;
        long folderId;
        int type;
        String content;
        long createTime;
        boolean read;
    }

    private static final class Tag {
        long id;
        String name;
        long createTime;
        long updateTime;
    }

    private static final class Place {
        final long id;
        final String name;
        final String city;
        final String address;
        final double lat;
        final double lon;

        Place(long id, String name, String city, String address, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
        }
    }

    private static final class UploadKey {
        long userId;
        int count;
    }

    final String baseUrl;
    final File outboxFile;
    final Map<String, Endpoint> routes = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private long nextLlsid = 1;
    /**
     * Users, sessions, notes and the rest of the server's data live in these in-memory maps of one
     * ApiState object, and nothing but the SMS outbox file is written to storage, unlike a real
     * API server, which keeps its accounts and content. All of it is gone when the process ends or
     * when ApiServer.reset builds a new ApiState.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> phoneUsers = new HashMap<>();
    private final Map<String, Long> thirdPartyUsers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> passTokens = new HashMap<>();
    private final List<SmsCode> smsSent = new ArrayList<>();
    private final Map<Long, Note> notes = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Folder> folders = new LinkedHashMap<>();
    private final Map<Long, Message> messages = new LinkedHashMap<>();
    private final Map<Long, Tag> tags = new LinkedHashMap<>();
    private final Map<String, List<String>> deviceCategories = new HashMap<>();
    /** Authors liked on a device ("did" cookie) while logged out. */
    private final Map<String, Set<Long>> deviceFollows = new HashMap<>();
    private final Map<String, Blob> blobs = new HashMap<>();
    private final Map<String, UploadKey> uploadKeys = new HashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<String> maleCategories = new ArrayList<>();
    private final List<String> femaleCategories = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();

    ApiState(String baseUrl, File outboxFile) {
        this.baseUrl = baseUrl;
        this.outboxFile = outboxFile;
        String[] names = {"美食", "旅行", "穿搭", "美妆", "家居", "萌宠", "运动", "摄影", "读书", "电影", "数码", "音乐"};
        for (int i = 0; i < names.length; i++) {
            categories.put(String.valueOf(101 + i), names[i]);
        }
        Collections.addAll(maleCategories, "111", "107", "108", "102", "101", "110");
        Collections.addAll(femaleCategories, "103", "104", "101", "105", "106", "102");
        // These twelve fixed places are the whole place list here: location/nearby,
        // location/search and the location tags of tag/hot/search only choose and order entries of
        // this list, rather than looking up places around the given position.
        places.add(new Place(1, "天安门广场", "北京", "北京市东城区东长安街", 39.9055, 116.3976));
        places.add(new Place(2, "故宫博物院", "北京", "北京市东城区景山前街4号", 39.9163, 116.3972));
        places.add(new Place(3, "颐和园", "北京", "北京市海淀区新建宫门路19号", 39.9999, 116.2755));
        places.add(new Place(4, "三里屯太古里", "北京", "北京市朝阳区三里屯路19号", 39.9334, 116.4551));
        places.add(new Place(5, "外滩", "上海", "上海市黄浦区中山东一路", 31.2400, 121.4900));
        places.add(new Place(6, "东方明珠", "上海", "上海市浦东新区世纪大道1号", 31.2397, 121.4998));
        places.add(new Place(7, "西湖", "杭州", "浙江省杭州市西湖区龙井路1号", 30.2590, 120.1300));
        places.add(new Place(8, "宽窄巷子", "成都", "四川省成都市青羊区长顺上街127号", 30.6697, 104.0553));
        places.add(new Place(9, "广州塔", "广州", "广东省广州市海珠区阅江西路222号", 23.1065, 113.3245));
        places.add(new Place(10, "世界之窗", "深圳", "广东省深圳市南山区深南大道9037号", 22.5367, 113.9730));
        places.add(new Place(11, "鼓浪屿", "厦门", "福建省厦门市思明区鼓浪屿", 24.4473, 118.0671));
        places.add(new Place(12, "大雁塔", "西安", "陕西省西安市雁塔区雁塔路", 34.2192, 108.9642));
        blobs.put(DEFAULT_AVATAR, new Blob(DEFAULT_AVATAR_PNG, "image/png"));

        routes.put("sms/code", this::sendSmsCode);
        routes.put("login/mobileCode", this::loginByPhone);
        routes.put("sns/login/code", r -> loginByThirdParty(r, r.param("code")));
        routes.put("sns/login/accessToken", r -> loginByThirdParty(r, r.param("accessToken")));
        routes.put("login/passToken", this::refreshSession);
        routes.put("logout", this::logout);
        routes.put("profile/get", r -> profileAnswer(requireLogin(r)));
        routes.put("profile/set", this::setProfile);
        routes.put("user/headImage/upload/key", r -> newUploadKey(r, "key", 1));
        routes.put("user/headImage/upload", r -> storeUpload(r, r.param("key")));
        routes.put("cv/upload/getToken", r -> newUploadKey(r, "uploadToken", 1));
        routes.put("cv/upload/file", r -> storeUpload(r, r.param("uploadToken")));
        routes.put("user/profile/info", this::userInfo);
        routes.put("relation/follow", r -> follow(requireLogin(r), r.param("toUserId"), true));
        routes.put("relation/unFollow", r -> follow(requireLogin(r), r.param("toUserId"), false));
        routes.put("cv/user/like", r -> follow(requireLogin(r), r.param("userId"), r.intParam("cancel", 0) == 0));
        routes.put("cv/user/like/batch", this::followMany);
        routes.put("cv/user/like/unLogin", this::deviceFollow);
        routes.put("cv/series/like/batch", this::likeSeries);
        routes.put("relation/fol", this::followList);
        routes.put("category/list", this::categoryList);
        routes.put("category/start/list", this::categoryStartList);
        routes.put("category/save", this::saveCategories);
        routes.put("cv/category/metadata", this::categoryMetadata);
        routes.put("note/publish/key", this::notePublishKey);
        routes.put("note/image/publish", this::noteImageUpload);
        routes.put("note/publish", this::publishNote);
        routes.put("note/upload", this::publishNote);
        routes.put("note/delete", this::deleteNote);
        routes.put("note/detail", this::noteDetail);
        routes.put("feed/hot", this::hotFeed);
        routes.put("feed/myFollow", this::followFeed);
        routes.put("user/profile/note/list", this::userNotes);
        routes.put("tag/note/list", this::tagNotes);
        routes.put("like/act", this::like);
        routes.put("comment/list", this::commentList);
        routes.put("comment/sublist", this::commentSubList);
        routes.put("comment/add", this::addComment);
        routes.put("comment/delete", this::deleteComment);
        routes.put("folder/create", r -> createFolder(requireLogin(r), r.param("folderTitle"), null, 0));
        routes.put("collect/folder/create", r -> createFolder(requireLogin(r), r.param("folderTitle"),
                r.param("folderDesc"), r.intParam("viewRange", 0)));
        routes.put("collect/folder/update", this::updateFolder);
        routes.put("collect/folder/detail", this::folderDetail);
        routes.put("collect/folder/note/list", this::folderNotes);
        routes.put("collect/folder/list", this::folderList);
        routes.put("collect/act", this::collect);
        routes.put("tag/hot/search", this::hotTags);
        routes.put("tag/search", this::searchTags);
        routes.put("location/nearby", this::nearbyPlaces);
        routes.put("location/search", this::searchPlaces);
        routes.put("notify/count", this::messageCount);
        routes.put("notify/list", this::messageList);
        routes.put("notify/delete", this::deleteMessage);
        routes.put("cv/system/startUp", r -> startup());
        routes.put("cv/checkupdate", r -> checkUpdate(new JsonObject()));
        routes.put("log/sdk/collect", this::collectLogs);
    }

    // ---- client log batches (serialized ClientLog.BatchReportEvent), kept for a person or a test

    private final List<byte[]> logBatches = new ArrayList<>();

    private synchronized JsonObject collectLogs(ApiRequest r) {
        logBatches.add(r.body);
        return new JsonObject();
    }

    synchronized List<byte[]> logBatches() {
        return new ArrayList<>(logBatches);
    }

    // ---- SMS outbox, read by a person or a test

    synchronized List<String> smsOutbox() {
        List<String> lines = new ArrayList<>();
        for (SmsCode sms : smsSent) {
            lines.add(outboxLine(sms));
        }
        return lines;
    }

    synchronized String lastSmsCode(String phone) {
        for (int i = smsSent.size() - 1; i >= 0; i--) {
            if (smsSent.get(i).phone.equals(phone.trim())) {
                return smsSent.get(i).code;
            }
        }
        return null;
    }

    synchronized Blob image(String key) {
        return blobs.get(key);
    }

    private static String outboxLine(SmsCode sms) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(sms.time));
        return time + "\t+" + sms.country + "\t" + sms.phone + "\t" + sms.code;
    }

    // ---- accounts and sessions

    private JsonObject sendSmsCode(ApiRequest r) throws ApiException {
        String phone = required(r, "phone", "请输入手机号");
        SmsCode sms = new SmsCode();
        sms.time = System.currentTimeMillis();
        sms.country = country(r.param("countryCode"));
        sms.phone = phone.trim();
        // The six-digit code is made here, and no text message goes to the phone, unlike a real
        // SMS login. The code can be read back through lastSmsCode, through smsOutbox, and from
        // the line appended to the outbox file just below.
        sms.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsSent.add(sms);
        try {
            Files.write(outboxFile.toPath(), (outboxLine(sms) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new ApiException(ERR_SERVER, "短信发送失败");
        }
        return new JsonObject();
    }

    private JsonObject loginByPhone(ApiRequest r) throws ApiException {
        String phone = required(r, "phone", "请输入手机号").trim();
        String code = required(r, "smsCode", "请输入验证码").trim();
        String country = country(r.param("countryCode"));
        SmsCode match = null;
        for (int i = smsSent.size() - 1; i >= 0 && match == null; i--) {
            SmsCode sms = smsSent.get(i);
            if (sms.phone.equals(phone) && sms.country.equals(country)) {
                match = sms;
            }
        }
        if (match == null || match.code == null || !match.code.equals(code)
                || System.currentTimeMillis() - match.time > SMS_CODE_TTL_MS) {
            throw new ApiException(ERR_SMS, "验证码错误或已过期");
        }
        match.code = null; // one use only
        String account = country + "|" + phone;
        Long userId = phoneUsers.get(account);
        User user = userId != null ? users.get(userId) : null;
        if (user == null) {
            user = newUser();
            user.phone = phone;
            phoneUsers.put(account, user.id);
        }
        return loginAnswer(user, newSession(user));
    }

    private JsonObject loginByThirdParty(ApiRequest r, String credential) throws ApiException {
        String appId = required(r, "appId", "缺少第三方平台");
        // Any non-null code or access token is accepted without being checked with the third-party
        // platform, which a real third-party login does. The same appId and credential pair maps
        // back to the same user, and a new pair makes a new user.
        if (credential == null) {
            throw new ApiException(ERR_PARAM, "授权失败");
        }
        String account = appId + "|" + credential;
        Long userId = thirdPartyUsers.get(account);
        User user = userId != null ? users.get(userId) : null;
        if (user == null) {
            user = newUser();
            thirdPartyUsers.put(account, user.id);
        }
        return loginAnswer(user, newSession(user));
    }

    private JsonObject refreshSession(ApiRequest r) throws ApiException {
        Session session = passTokens.get(r.param("passToken"));
        if (session == null || !users.containsKey(session.userId)) {
            throw new ApiException(ERR_PASS_TOKEN, "登录已过期，请重新登录");
        }
        String token = newToken();
        session.tokens.add(token);
        sessions.put(token, session);
        return securityAnswer(session, token);
    }

    /** Ends every service token, as their lifetime running out does; pass tokens stay good. */
    synchronized void expireServiceTokens() {
        for (Session session : sessions.values()) {
            session.tokens.clear();
        }
        sessions.clear();
    }

    private JsonObject logout(ApiRequest r) {
        Session session = session(r);
        if (session != null) {
            for (String token : session.tokens) {
                sessions.remove(token);
            }
            passTokens.remove(session.passToken);
        }
        return new JsonObject();
    }

    private User newUser() {
        User user = new User();
        user.id = nextId++;
        user.avatar = imageUrl(DEFAULT_AVATAR);
        users.put(user.id, user);
        return user;
    }

    private Session newSession(User user) {
        Session session = new Session();
        session.userId = user.id;
        session.passToken = newToken();
        session.ssecurity = newToken();
        passTokens.put(session.passToken, session);
        return session;
    }

    private JsonObject loginAnswer(User user, Session session) {
        String token = newToken();
        session.tokens.add(token);
        sessions.put(token, session);
        JsonObject out = securityAnswer(session, token);
        out.addProperty("userId", user.id);
        out.addProperty("eUserId", String.valueOf(user.id));
        out.add("userInfo", accountJson(user));
        out.addProperty("isNewUser", !user.registered);
        return out;
    }

    private static JsonObject securityAnswer(Session session, String token) {
        JsonObject out = new JsonObject();
        out.addProperty("cosmic.api_st", token);
        out.addProperty("amazing.api_st", token);
        out.addProperty("ssecurity", session.ssecurity);
        out.addProperty("passToken", session.passToken);
        return out;
    }

    /** The session named by a "..._st" cookie. */
    private Session session(ApiRequest r) {
        for (Map.Entry<String, String> cookie : r.cookies.entrySet()) {
            if (cookie.getKey().endsWith("_st") && sessions.containsKey(cookie.getValue())) {
                return sessions.get(cookie.getValue());
            }
        }
        return null;
    }

    private User viewer(ApiRequest r) {
        Session session = session(r);
        return session == null ? null : users.get(session.userId);
    }

    private User requireLogin(ApiRequest r) throws ApiException {
        User user = viewer(r);
        if (user == null) {
            throw new ApiException(ERR_LOGIN, "请先登录");
        }
        return user;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    // ---- profiles, avatars and uploads

    private JsonObject profileAnswer(User user) {
        JsonObject out = new JsonObject();
        out.add("userInfo", accountJson(user));
        return out;
    }

    private JsonObject setProfile(ApiRequest r) throws ApiException {
        User user = requireLogin(r);
        JsonObject profile;
        try {
            profile = JsonParser.parseString(required(r, "profile", "缺少资料")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(ERR_PARAM, "资料格式错误");
        }
        String nickname = string(profile, "userName");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw new ApiException(ERR_NICKNAME, "昵称需为1到20个字");
            }
            for (User other : users.values()) {
                if (other != user && nickname.equals(other.nickname)) {
                    throw new ApiException(ERR_NICKNAME_TAKEN, "昵称已被占用");
                }
            }
        }
        String key = string(profile, "key");
        if (key != null && !blobs.containsKey(key)) {
            throw new ApiException(ERR_UPLOAD, "头像未上传");
        }
        if (nickname != null) {
            user.nickname = nickname;
            user.registered = true;
        }
        if (key != null) {
            user.avatar = imageUrl(key);
        }
        if (string(profile, "gender") != null) {
            user.gender = string(profile, "gender");
        }
        if (string(profile, "signature") != null) {
            user.signature = string(profile, "signature");
        }
        if (string(profile, "position") != null) {
            user.position = string(profile, "position");
        }
        if (string(profile, "birthday") != null) {
            user.birthday = string(profile, "birthday");
        }
        return profileAnswer(user);
    }

    private JsonObject newUploadKey(ApiRequest r, String name, int count) throws ApiException {
        UploadKey key = new UploadKey();
        key.userId = requireLogin(r).id;
        key.count = count;
        String value = newToken();
        uploadKeys.put(value, key);
        JsonObject out = new JsonObject();
        out.addProperty(name, value);
        return out;
    }

    /** Keeps a single uploaded file under its upload key (avatar key or upload token). */
    private JsonObject storeUpload(ApiRequest r, String key) throws ApiException {
        User user = requireLogin(r);
        UploadKey uploadKey = uploadKeys.get(key);
        ApiRequest.Upload file = r.file();
        if (uploadKey == null || uploadKey.userId != user.id) {
            throw new ApiException(ERR_UPLOAD, "上传凭证无效");
        }
        if (file == null || file.data.length == 0) {
            throw new ApiException(ERR_UPLOAD, "没有收到文件");
        }
        blobs.put(key, new Blob(file.data, imageType(file)));
        JsonObject out = new JsonObject();
        out.addProperty("url", imageUrl(key));
        return out;
    }

    private String imageUrl(String key) {
        return baseUrl + IMAGE_PATH + key;
    }

    /** A plain grey circle on a clear ground, as a PNG. */
    private static byte[] defaultAvatarPng() {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xc8, 0xc8, 0xc8));
        g.fillOval(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String imageType(ApiRequest.Upload file) {
        byte[] d = file.data;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "image/webp";
        }
        return file.contentType != null ? file.contentType : "application/octet-stream";
    }

    // ---- users and follows

    private JsonObject userInfo(ApiRequest r) throws ApiException {
        User user = user(r.param("userId"));
        JsonObject out = new JsonObject();
        out.add("userInfo", userJson(user, viewer(r)));
        return out;
    }

    private JsonObject follow(User viewer, String toUserId, boolean follow) throws ApiException {
        User target = user(toUserId);
        if (target == viewer) {
            throw new ApiException(ERR_PARAM, "不能关注自己");
        }
        if (follow) {
            if (viewer.following.add(target.id)) {
                message(MSG_FOLLOW, viewer, target.id);
            }
        } else {
            viewer.following.remove(target.id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("relation", relation(viewer, target));
        return out;
    }

    private JsonObject followMany(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Matcher m = Pattern.compile("\\d+").matcher(required(r, "userIds", "缺少用户"));
        while (m.find()) {
            User target = users.get(Long.parseLong(m.group()));
            if (target != null && target != viewer) {
                follow(viewer, m.group(), true);
            }
        }
        return new JsonObject();
    }

    /** A follow or unfollow made on a device while logged out, kept for that device. */
    private JsonObject deviceFollow(ApiRequest r) throws ApiException {
        String device = r.cookies.get("did");
        if (device == null || device.isEmpty()) {
            throw new ApiException(ERR_PARAM, "缺少设备");
        }
        User target = user(r.param("userId"));
        Set<Long> liked = deviceFollows.get(device);
        if (liked == null) {
            liked = new LinkedHashSet<>();
            deviceFollows.put(device, liked);
        }
        if (r.intParam("cancel", 0) == 0) {
            liked.add(target.id);
        } else {
            liked.remove(target.id);
        }
        return new JsonObject();
    }

    private JsonObject followList(ApiRequest r) throws ApiException {
        User viewer = viewer(r);
        User user = r.param("toUserId") != null ? user(r.param("toUserId")) : requireLogin(r);
        List<User> list = new ArrayList<>();
        if (r.intParam("ftype", 1) == 2) {
            for (User other : users.values()) {
                if (other.following.contains(user.id)) {
                    list.add(0, other);
                }
            }
        } else {
            for (Long id : user.following) {
                if (users.containsKey(id)) {
                    list.add(0, users.get(id));
                }
            }
        }
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        for (User other : page(list, r.param("pcursor"), r.intParam("count", 20), out)) {
            array.add(userJson(other, viewer));
        }
        out.add("userList", array);
        return out;
    }

    private User user(String id) throws ApiException {
        User user = null;
        try {
            user = id == null ? null : users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (user == null) {
            throw new ApiException(ERR_NOT_FOUND, "用户不存在");
        }
        return user;
    }

    /** 0 none, 1 the viewer follows the user, 2 both follow each other, 3 only the user follows. */
    private static int relation(User viewer, User user) {
        if (viewer == null || user == null || viewer == user) {
            return 0;
        }
        boolean follows = viewer.following.contains(user.id);
        boolean followed = user.following.contains(viewer.id);
        return follows && followed ? 2 : follows ? 1 : followed ? 3 : 0;
    }

    // ---- categories

    private JsonObject categoryList(ApiRequest r) {
        JsonObject out = new JsonObject();
        out.add("categoryList", channels(viewer(r), r.param("deviceId")));
        return out;
    }

    /** The home page's channels, as category/list gives them, with their order; the device is the "did" cookie. */
    private JsonObject categoryMetadata(ApiRequest r) {
        JsonArray array = channels(viewer(r), r.cookies.get("did"));
        for (int i = 0; i < array.size(); i++) {
            array.get(i).getAsJsonObject().addProperty("order", i);
        }
        JsonObject out = new JsonObject();
        out.add("categoryMetadata", array);
        return out;
    }

    /** The fixed channels, then the viewer's (or else the device's) chosen categories, or all. */
    private JsonArray channels(User viewer, String deviceId) {
        List<String> saved = viewer != null && viewer.categories != null ? viewer.categories
                : deviceCategories.get(deviceId);
        JsonArray array = new JsonArray();
        array.add(categoryJson(CHANNEL_RECOMMEND, "推荐"));
        array.add(categoryJson(CHANNEL_AGREE, "赞美"));
        array.add(categoryJson(CHANNEL_DISAGREE, "吐槽"));
        for (String id : saved != null && !saved.isEmpty() ? saved : new ArrayList<>(categories.keySet())) {
            array.add(categoryJson(id, categories.get(id)));
        }
        return array;
    }

    private JsonObject categoryStartList(ApiRequest r) {
        JsonObject start = new JsonObject();
        start.add("defaultList", categoryArray(new ArrayList<>(categories.keySet())));
        start.add("maleList", categoryArray(maleCategories));
        start.add("femaleList", categoryArray(femaleCategories));
        JsonObject out = new JsonObject();
        out.add("startList", start);
        return out;
    }

    private JsonObject saveCategories(ApiRequest r) throws ApiException {
        List<String> chosen = new ArrayList<>();
        try {
            for (JsonElement id : JsonParser.parseString(required(r, "categoryList", "请选择兴趣")).getAsJsonArray()) {
                if (categories.containsKey(id.getAsString()) && !chosen.contains(id.getAsString())) {
                    chosen.add(id.getAsString());
                }
            }
        } catch (RuntimeException e) {
            throw new ApiException(ERR_PARAM, "兴趣格式错误");
        }
        if (r.param("deviceId") != null) {
            deviceCategories.put(r.param("deviceId"), chosen);
        }
        User viewer = viewer(r);
        if (viewer != null) {
            viewer.categories = chosen;
            if (r.param("gender") != null) {
                viewer.gender = r.param("gender");
            }
        }
        return new JsonObject();
    }

    private JsonArray categoryArray(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(categoryJson(id, categories.get(id)));
        }
        return array;
    }

    private static JsonObject categoryJson(String id, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("categoryId", id);
        json.addProperty("categoryName", name);
        return json;
    }

    // ---- publishing notes

    private JsonObject notePublishKey(ApiRequest r) throws ApiException {
        int count = r.intParam("count", 0);
        if (count <= 0) {
            throw new ApiException(ERR_PARAM, "请添加图片");
        }
        return newUploadKey(r, "key", count);
    }

    /** How many of the next picture uploads fail as a broken connection would (HTTP 500). */
    int failingImageUploads;

    private JsonObject noteImageUpload(ApiRequest r) throws ApiException {
        // This switch imitates an outage and has no counterpart in a real upload endpoint. While
        // failingImageUploads is above zero, each picture upload lowers it by one and throws,
        // which ApiServer.handle turns into HTTP 500 with result ERR_SERVER. For example, after
        // failImageUploads(2) the next two uploads fail and the third is stored.
        if (failingImageUploads > 0) {
            failingImageUploads--;
            throw new IllegalStateException("picture store unavailable");
        }
        User user = requireLogin(r);
        String key = r.param("key");
        UploadKey uploadKey = uploadKeys.get(key);
        int index = r.intParam("index", -1);
        ApiRequest.Upload file = r.file();
        if (uploadKey == null || uploadKey.userId != user.id || index < 0 || index >= uploadKey.count) {
            throw new ApiException(ERR_UPLOAD, "上传凭证无效");
        }
        if (file == null || file.data.length == 0) {
            throw new ApiException(ERR_UPLOAD, "没有收到图片");
        }
        String imageKey = key + "_" + index;
        blobs.put(imageKey, new Blob(file.data, imageType(file)));
        JsonObject out = new JsonObject();
        out.addProperty("imageKey", imageKey);
        return out;
    }

    private JsonObject publishNote(ApiRequest r) throws ApiException {
        User user = requireLogin(r);
        List<Image> images = new ArrayList<>();
        for (JsonElement element : array(r.param("imageInfoList"))) {
            JsonObject info = element.getAsJsonObject();
            Image image = new Image();
            image.key = string(info, "imageKey");
            if (image.key != null && blobs.containsKey(image.key)) {
                image.url = imageUrl(image.key);
            } else if (string(info, "imageUrl") != null && string(info, "imageUrl").startsWith("http")) {
                image.url = string(info, "imageUrl");
            } else {
                throw new ApiException(ERR_UPLOAD, "图片未上传");
            }
            image.width = info.has("width") ? info.get("width").getAsInt() : 0;
            image.height = info.has("height") ? info.get("height").getAsInt() : 0;
            if ((image.width <= 0 || image.height <= 0) && image.key != null && blobs.containsKey(image.key)) {
                measure(image, blobs.get(image.key));
            }
            image.tags = info.has("tagInfos") ? info.get("tagInfos") : info.get("tagRetParams");
            images.add(image);
        }
        if (images.isEmpty()) {
            throw new ApiException(ERR_PARAM, "请添加图片");
        }
        Note note;
        String noteId = r.param("noteId");
        if (noteId != null) {
            note = note(noteId);
            if (note.userId != user.id) {
                throw new ApiException(ERR_FORBIDDEN, "只能编辑自己的笔记");
            }
        } else {
            note = new Note();
            note.id = nextId++;
            note.userId = user.id;
            note.createTime = System.currentTimeMillis();
            notes.put(note.id, note);
        }
        note.updateTime = System.currentTimeMillis();
        note.title = r.param("title") != null ? r.param("title") : "";
        note.content = r.param("content") != null ? r.param("content") : "";
        note.attitude = r.intParam("attitude", 0);
        note.images = images;
        JsonElement location = json(r.param("location"));
        note.location = location != null && location.isJsonObject() ? location : null;
        note.hashTags = new ArrayList<>();
        for (JsonElement element : array(r.param("hashTagList"))) {
            JsonObject tag = element.getAsJsonObject();
            String name = string(tag, "name");
            if (tag.has("type") && tag.get("type").getAsInt() == 2) {
                JsonObject position = new JsonObject();
                position.addProperty("name", name);
                position.addProperty("type", 2);
                if (tag.has("location")) {
                    position.add("location", tag.get("location"));
                }
                note.hashTags.add(position);
            } else if (name != null && !name.trim().isEmpty()) {
                Tag known = tagByIdOrName(string(tag, "tagId"), name.trim());
                known.updateTime = note.updateTime;
                JsonObject text = new JsonObject();
                text.addProperty("name", known.name);
                text.addProperty("tagId", String.valueOf(known.id));
                text.addProperty("type", 1);
                note.hashTags.add(text);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("noteId", String.valueOf(note.id));
        return out;
    }

    private static void measure(Image image, Blob blob) {
        try {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(blob.data));
            if (decoded != null) {
                image.width = decoded.getWidth();
                image.height = decoded.getHeight();
            }
        } catch (IOException ignored) {
            // not a picture ImageIO reads; the size stays unknown
        }
    }

    private Tag tagByIdOrName(String id, String name) {
        for (Tag tag : tags.values()) {
            if (String.valueOf(tag.id).equals(id) || tag.name.equals(name)) {
                return tag;
            }
        }
        Tag tag = new Tag();
        tag.id = nextId++;
        tag.name = name;
        tag.createTime = System.currentTimeMillis();
        tags.put(tag.id, tag);
        return tag;
    }

    private JsonObject deleteNote(ApiRequest r) throws ApiException {
        User user = requireLogin(r);
        Note note = note(r.param("noteId"));
        if (note.userId != user.id) {
            throw new ApiException(ERR_FORBIDDEN, "只能删除自己的笔记");
        }
        notes.remove(note.id);
        comments.values().removeIf(c -> c.noteId == note.id);
        messages.values().removeIf(m -> m.noteId == note.id);
        for (Folder folder : folders.values()) {
            folder.noteIds.remove(note.id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        return out;
    }

    private Note note(String id) throws ApiException {
        Note note = null;
        try {
            note = id == null ? null : notes.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (note == null) {
            throw new ApiException(ERR_NOT_FOUND, "笔记不存在");
        }
        return note;
    }

    // ---- reading notes

    private JsonObject noteDetail(ApiRequest r) throws ApiException {
        JsonObject out = new JsonObject();
        out.add("note", noteJson(note(r.param("noteId")), viewer(r)));
        return out;
    }

    private JsonObject hotFeed(ApiRequest r) {
        String channel = r.param("channel");
        List<Note> list = new ArrayList<>();
        for (Note note : notes.values()) {
            if (CHANNEL_AGREE.equals(channel) ? note.attitude == 1
                    : CHANNEL_DISAGREE.equals(channel) ? note.attitude == 2
                    : !categories.containsKey(channel) || noteText(note).contains(categories.get(channel))) {
                list.add(note);
            }
        }
        Collections.sort(list, new Comparator<Note>() {
            @Override
            public int compare(Note a, Note b) {
                int byScore = Integer.compare(score(b), score(a));
                return byScore != 0 ? byScore : Long.compare(b.createTime, a.createTime);
            }
        });
        return noteList(list, r, viewer(r));
    }

    private JsonObject followFeed(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        List<Note> list = new ArrayList<>();
        for (Note note : notes.values()) {
            if (viewer.following.contains(note.userId)) {
                list.add(note);
            }
        }
        return noteList(newestFirst(list), r, viewer);
    }

    private JsonObject userNotes(ApiRequest r) throws ApiException {
        User user = user(r.param("userId"));
        List<Note> list = new ArrayList<>();
        for (Note note : notes.values()) {
            if (note.userId == user.id) {
                list.add(note);
            }
        }
        return noteList(newestFirst(list), r, viewer(r));
    }

    private JsonObject tagNotes(ApiRequest r) throws ApiException {
        String tagId = required(r, "tagId", "缺少话题");
        int type = r.intParam("type", 1);
        List<Note> all = new ArrayList<>();
        for (Note note : notes.values()) {
            for (JsonObject tag : note.hashTags) {
                if (tagId.equals(string(tag, "tagId"))) {
                    all.add(note);
                    break;
                }
            }
        }
        Set<Long> authors = new HashSet<>();
        int admire = 0;
        int complain = 0;
        List<Note> list = new ArrayList<>();
        for (Note note : all) {
            authors.add(note.userId);
            admire += note.attitude == 1 ? 1 : 0;
            complain += note.attitude == 2 ? 1 : 0;
            if (type == 2 ? note.attitude == 1 : type != 3 || note.attitude == 2) {
                list.add(note);
            }
        }
        JsonObject out = noteList(newestFirst(list), r, viewer(r));
        out.addProperty("userCount", authors.size());
        out.addProperty("noteCount", all.size());
        out.addProperty("admireCount", admire);
        out.addProperty("complainCount", complain);
        return out;
    }

    private JsonObject noteList(List<Note> list, ApiRequest r, User viewer) {
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        for (Note note : page(list, r.param("pcursor"), r.intParam("count", 10), out)) {
            array.add(noteJson(note, viewer));
        }
        out.add("noteList", array);
        out.addProperty("llsid", String.valueOf(nextLlsid++));
        return out;
    }

    private static List<Note> newestFirst(List<Note> list) {
        Collections.sort(list, new Comparator<Note>() {
            @Override
            public int compare(Note a, Note b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return list;
    }

    private int score(Note note) {
        return note.likes.size() + 2 * commentCount(note) + 2 * collectors(note).size();
    }

    private static String noteText(Note note) {
        StringBuilder text = new StringBuilder(note.title).append(' ').append(note.content);
        for (JsonObject tag : note.hashTags) {
            text.append(' ').append(string(tag, "name"));
        }
        return text.toString();
    }

    // ---- likes

    private JsonObject like(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Note note = note(r.param("noteId"));
        int status = r.intParam("like", 0) > 0 ? 1 : r.intParam("dislike", 0) > 0 ? 2 : 0;
        Integer before = note.likes.get(viewer.id);
        if (status == 0) {
            note.likes.remove(viewer.id);
        } else {
            note.likes.put(viewer.id, status);
            if (before == null || before != status) {
                Message message = message(status == 1 ? MSG_LIKE : MSG_DISLIKE, viewer, note.userId);
                if (message != null) {
                    message.noteId = note.id;
                }
            }
        }
        return new JsonObject();
    }

    /** Records the comma-joined series ids as liked by the user (LikeSyncTask's batch). */
    private JsonObject likeSeries(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        for (String id : required(r, "seriesIds", "缺少系列").split(",")) {
            if (!id.trim().isEmpty()) {
                viewer.likedSeries.add(id.trim());
            }
        }
        return new JsonObject();
    }

    synchronized List<String> likedSeries(long userId) {
        User user = users.get(userId);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.likedSeries);
    }

    // ---- comments

    private JsonObject commentList(ApiRequest r) throws ApiException {
        Note note = note(r.param("noteId"));
        List<Comment> roots = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.noteId == note.id && comment.rootId == 0) {
                roots.add(0, comment);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        JsonObject subMap = new JsonObject();
        for (Comment root : page(roots, r.param("pcursor"), r.intParam("count", 10), out)) {
            List<Comment> replies = replies(root);
            JsonObject json = commentJson(root);
            json.addProperty("subCommentCount", replies.size());
            array.add(json);
            if (!replies.isEmpty()) {
                JsonObject sub = new JsonObject();
                JsonArray subArray = new JsonArray();
                for (Comment reply : page(replies, null, 2, sub)) {
                    subArray.add(commentJson(reply));
                }
                sub.add("subComments", subArray);
                subMap.add(String.valueOf(root.id), sub);
            }
        }
        out.add("rootComments", array);
        out.add("subCommentsMap", subMap);
        return out;
    }

    private JsonObject commentSubList(ApiRequest r) throws ApiException {
        Comment root = comment(r.param("rootCommentId"));
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        for (Comment reply : page(replies(root), r.param("pcursor"), r.intParam("count", 10), out)) {
            array.add(commentJson(reply));
        }
        out.add("subComments", array);
        return out;
    }

    private JsonObject addComment(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Note note = note(r.param("noteId"));
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(ERR_PARAM, "评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.noteId = note.id;
        comment.userId = viewer.id;
        comment.content = content;
        comment.attitude = r.intParam("attitude", 0);
        comment.createTime = System.currentTimeMillis();
        if (r.param("replyToCommentId") != null) {
            Comment replied = comment(r.param("replyToCommentId"));
            comment.rootId = replied.rootId != 0 ? replied.rootId : replied.id;
            comment.replyToCommentId = replied.id;
            comment.replyToUserId = replied.userId;
        }
        comments.put(comment.id, comment);
        Message message = comment.rootId == 0 ? message(MSG_COMMENT, viewer, note.userId)
                : message(MSG_REPLY, viewer, comment.replyToUserId);
        if (message != null) {
            message.noteId = note.id;
            message.commentId = comment.id;
            message.replyToCommentId = comment.replyToCommentId;
            message.content = content;
        }
        JsonObject out = new JsonObject();
        out.addProperty("commentId", String.valueOf(comment.id));
        out.addProperty("content", comment.content);
        out.addProperty("createTime", comment.createTime);
        return out;
    }

    private JsonObject deleteComment(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Comment comment = comment(r.param("commentId"));
        Note note = notes.get(comment.noteId);
        if (comment.userId != viewer.id && (note == null || note.userId != viewer.id)) {
            throw new ApiException(ERR_FORBIDDEN, "无权删除这条评论");
        }
        Set<Long> removed = new HashSet<>();
        for (Iterator<Comment> it = comments.values().iterator(); it.hasNext(); ) {
            Comment c = it.next();
            if (c.id == comment.id || c.rootId == comment.id) {
                removed.add(c.id);
                it.remove();
            }
        }
        messages.values().removeIf(m -> removed.contains(m.commentId));
        return new JsonObject();
    }

    private Comment comment(String id) throws ApiException {
        Comment comment = null;
        try {
            comment = id == null ? null : comments.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (comment == null) {
            throw new ApiException(ERR_NOT_FOUND, "评论不存在");
        }
        return comment;
    }

    /** Oldest first. */
    private List<Comment> replies(Comment root) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.rootId == root.id) {
                list.add(comment);
            }
        }
        return list;
    }

    private int commentCount(Note note) {
        int count = 0;
        for (Comment comment : comments.values()) {
            count += comment.noteId == note.id ? 1 : 0;
        }
        return count;
    }

    // ---- collect folders

    private JsonObject createFolder(User viewer, String title, String desc, int viewRange) throws ApiException {
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(ERR_PARAM, "请输入收藏夹名称");
        }
        Folder folder = new Folder();
        folder.id = nextId++;
        folder.ownerId = viewer.id;
        folder.createTime = System.currentTimeMillis();
        folder.title = title.trim();
        folder.desc = desc != null ? desc : "";
        folder.viewRange = viewRange;
        folders.put(folder.id, folder);
        JsonObject out = new JsonObject();
        out.addProperty("collectFolderId", String.valueOf(folder.id));
        return out;
    }

    private JsonObject updateFolder(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Folder folder = folder(r.param("collectFolderId"));
        if (folder.ownerId != viewer.id) {
            throw new ApiException(ERR_FORBIDDEN, "只能修改自己的收藏夹");
        }
        String title = r.param("folderTitle");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(ERR_PARAM, "请输入收藏夹名称");
        }
        folder.title = title.trim();
        folder.desc = r.param("folderDesc") != null ? r.param("folderDesc") : "";
        folder.viewRange = r.intParam("viewRange", folder.viewRange);
        return new JsonObject();
    }

    private JsonObject folderDetail(ApiRequest r) throws ApiException {
        JsonObject out = new JsonObject();
        out.add("folderInfo", folderJson(folder(r.param("collectFolderId")), 0));
        return out;
    }

    private JsonObject folderNotes(ApiRequest r) throws ApiException {
        List<Note> list = new ArrayList<>();
        for (Long id : folder(r.param("collectFolderId")).noteIds) {
            list.add(notes.get(id));
        }
        return noteList(list, r, viewer(r));
    }

    private JsonObject folderList(ApiRequest r) throws ApiException {
        User owner = user(r.param("ownerId"));
        List<Folder> list = new ArrayList<>();
        for (Folder folder : folders.values()) {
            if (folder.ownerId == owner.id) {
                list.add(0, folder);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        int index = 0;
        for (Folder folder : page(list, r.param("pcursor"), r.intParam("count", 20), out)) {
            array.add(folderJson(folder, index++));
        }
        out.add("folderList", array);
        return out;
    }

    private JsonObject collect(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Note note = note(r.param("noteId"));
        String folderId = r.param("collectFolderId");
        if (r.intParam("collectStatus", 0) == 1) {
            Folder folder = folder(folderId);
            if (folder.ownerId != viewer.id) {
                throw new ApiException(ERR_FORBIDDEN, "只能收藏到自己的收藏夹");
            }
            if (!folder.noteIds.contains(note.id)) {
                boolean first = !collectors(note).contains(viewer.id);
                folder.noteIds.add(0, note.id);
                Message message = first ? message(MSG_COLLECT, viewer, note.userId) : null;
                if (message != null) {
                    message.noteId = note.id;
                    message.folderId = folder.id;
                }
            }
        } else {
            for (Folder folder : folders.values()) {
                if (folder.ownerId == viewer.id && (folderId == null || folderId.equals(String.valueOf(folder.id)))) {
                    folder.noteIds.remove(note.id);
                }
            }
        }
        return new JsonObject();
    }

    private Folder folder(String id) throws ApiException {
        Folder folder = null;
        try {
            folder = id == null ? null : folders.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (folder == null) {
            throw new ApiException(ERR_NOT_FOUND, "收藏夹不存在");
        }
        return folder;
    }

    /** Users who have the note in a folder of theirs. */
    private Set<Long> collectors(Note note) {
        Set<Long> ids = new HashSet<>();
        for (Folder folder : folders.values()) {
            if (folder.noteIds.contains(note.id)) {
                ids.add(folder.ownerId);
            }
        }
        return ids;
    }

    // ---- text tags and places

    private JsonObject hotTags(ApiRequest r) {
        List<Tag> used = new ArrayList<>();
        for (Tag tag : tags.values()) {
            if (tagNoteCount(tag) > 0) {
                used.add(tag);
            }
        }
        JsonObject out = new JsonObject();
        out.add("hashTagList", tagArray(byUse(used), 10));
        JsonArray locations = new JsonArray();
        for (Place place : nearest(r.doubleParam("lat"), r.doubleParam("lon")).subList(0, 5)) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", place.name);
            tag.addProperty("type", 2);
            tag.add("location", placeJson(place));
            locations.add(tag);
        }
        out.add("locationTagList", locations);
        return out;
    }

    private JsonObject searchTags(ApiRequest r) {
        String text = r.param("name");
        List<Tag> found = new ArrayList<>();
        for (Tag tag : tags.values()) {
            if (text != null && tag.name.toLowerCase().contains(text.trim().toLowerCase())) {
                found.add(tag);
            }
        }
        JsonObject out = new JsonObject();
        out.add("hashTagList", tagArray(byUse(found), 20));
        return out;
    }

    private List<Tag> byUse(List<Tag> list) {
        Collections.sort(list, new Comparator<Tag>() {
            @Override
            public int compare(Tag a, Tag b) {
                int byCount = Integer.compare(tagNoteCount(b), tagNoteCount(a));
                return byCount != 0 ? byCount : Long.compare(b.updateTime, a.updateTime);
            }
        });
        return list;
    }

    private JsonArray tagArray(List<Tag> list, int max) {
        JsonArray array = new JsonArray();
        for (Tag tag : list.subList(0, Math.min(max, list.size()))) {
            Set<Long> authors = new HashSet<>();
            for (Note note : notes.values()) {
                if (hasTag(note, tag)) {
                    authors.add(note.userId);
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("name", tag.name);
            json.addProperty("tagId", String.valueOf(tag.id));
            json.addProperty("type", 1);
            json.addProperty("userCount", authors.size());
            json.addProperty("createTime", tag.createTime);
            json.addProperty("updateTime", tag.updateTime);
            array.add(json);
        }
        return array;
    }

    private int tagNoteCount(Tag tag) {
        int count = 0;
        for (Note note : notes.values()) {
            count += hasTag(note, tag) ? 1 : 0;
        }
        return count;
    }

    private static boolean hasTag(Note note, Tag tag) {
        for (JsonObject json : note.hashTags) {
            if (String.valueOf(tag.id).equals(string(json, "tagId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject nearbyPlaces(ApiRequest r) {
        return placeList(nearest(r.doubleParam("lat"), r.doubleParam("lon")), r);
    }

    private JsonObject searchPlaces(ApiRequest r) {
        String keyword = r.param("keyword");
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            if (keyword != null && (place.name + place.city + place.address).contains(keyword.trim())) {
                found.add(place);
            }
        }
        return placeList(found, r);
    }

    private JsonObject placeList(List<Place> list, ApiRequest r) {
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        for (Place place : page(list, r.param("pcursor"), r.intParam("count", 20), out)) {
            array.add(placeJson(place));
        }
        out.add("locations", array);
        return out;
    }

    /** All places, nearest first; in list order when the position is unknown (0, 0). */
    private List<Place> nearest(final double lat, final double lon) {
        List<Place> list = new ArrayList<>(places);
        if (lat != 0 || lon != 0) {
            Collections.sort(list, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
                }
            });
        }
        return list;
    }

    private static double distance(double lat, double lon, Place place) {
        double dLat = Math.toRadians(place.lat - lat);
        double dLon = Math.toRadians(place.lon - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(place.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject placeJson(Place place) {
        JsonObject json = new JsonObject();
        json.addProperty("tagId", place.id);
        json.addProperty("name", place.name);
        json.addProperty("city", place.city);
        json.addProperty("address", place.address);
        json.addProperty("lat", place.lat);
        json.addProperty("lon", place.lon);
        return json;
    }

    // ---- messages

    /** A message to toUserId about what from did; none when someone acts on their own things. */
    private Message message(int type, User from, long toUserId) {
        if (from.id == toUserId || !users.containsKey(toUserId)) {
            return null;
        }
        Message message = new Message();
        message.id = nextId++;
        message.type = type;
        message.fromUserId = from.id;
        message.toUserId = toUserId;
        message.createTime = System.currentTimeMillis();
        messages.put(message.id, message);
        return message;
    }

    private JsonObject messageCount(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        int count = 0;
        for (Message message : messages.values()) {
            count += message.toUserId == viewer.id && !message.read ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        return out;
    }

    private JsonObject messageList(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.toUserId == viewer.id) {
                list.add(0, message);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        JsonArray array = new JsonArray();
        int index = 0;
        for (Message message : page(list, r.param("pcursor"), r.intParam("count", 20), out)) {
            array.add(messageJson(message, viewer, index++));
            message.read = true;
        }
        out.add("messageList", array);
        return out;
    }

    private JsonObject deleteMessage(ApiRequest r) throws ApiException {
        User viewer = requireLogin(r);
        Message message = null;
        try {
            message = messages.get(Long.parseLong(required(r, "msgId", "缺少消息").trim()));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (message == null || message.toUserId != viewer.id) {
            throw new ApiException(ERR_NOT_FOUND, "消息不存在");
        }
        messages.remove(message.id);
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        return out;
    }

    // ---- startup and update check

    private JsonObject startup() {
        JsonObject out = new JsonObject();
        JsonArray imageDomains = new JsonArray();
        imageDomains.add(baseUrl.substring("http://".length()));
        out.add("imageCdnDomain", imageDomains);
        out.add("musicCdnDomain", new JsonArray());
        out.add("videoCdnDomain", new JsonArray());
        checkUpdate(out);
        out.addProperty("shareUrl", baseUrl);
        return out;
    }

    /** The newer build on offer, if any, and its file, served under DOWNLOAD_PATH. */
    private String upgradeName;
    private int upgradeCode;
    private byte[] upgradeFile;

    synchronized void offerUpgrade(String versionName, int versionCode, byte[] apk) {
        upgradeName = versionName;
        upgradeCode = versionCode;
        upgradeFile = apk;
    }

    synchronized Blob download(String fileName) {
        return upgradeFile != null && fileName.equals(upgradeFileName())
                ? new Blob(upgradeFile, "application/vnd.android.package-archive") : null;
    }

    private String upgradeFileName() {
        return "doutian-" + upgradeName + ".apk";
    }

    private JsonObject checkUpdate(JsonObject out) {
        // Without an offered build this server knows of none newer than the one asking.
        out.addProperty("can_upgrade", upgradeFile != null);
        if (upgradeFile != null) {
            out.addProperty("ver", upgradeName);
            out.addProperty("ver_code", upgradeCode);
            out.addProperty("ver_title", "新版本 " + upgradeName);
            out.addProperty("ver_msg", "修复了一些问题");
            out.addProperty("download_url", baseUrl + DOWNLOAD_PATH + upgradeFileName());
            out.addProperty("force_update", 0);
            out.addProperty("use_market", false);
        }
        return out;
    }

    // ---- JSON in the keys of the app's models

    /** com.obvovan.model.User */
    private static JsonObject accountJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.id);
        json.addProperty("eUserId", String.valueOf(user.id));
        json.addProperty("nickname", user.nickname);
        json.addProperty("icon", user.avatar);
        json.addProperty("locale", user.position);
        json.addProperty("gender", user.gender);
        json.addProperty("userStatus", user.registered ? 0 : 1);
        json.addProperty("birthDay", user.birthday);
        json.addProperty("signature", user.signature);
        json.addProperty("registered", user.registered);
        return json;
    }

    /** com.obvovan.doutian.model.UserInfo, with the viewer's relation to the user. */
    private JsonObject userJson(User user, User viewer) {
        int fans = 0;
        for (User other : users.values()) {
            fans += other.following.contains(user.id) ? 1 : 0;
        }
        // likeCount and collectCount: the likes and collections the user's notes got from others.
        int noteCount = 0;
        int likeCount = 0;
        int collectCount = 0;
        for (Note note : notes.values()) {
            if (note.userId == user.id) {
                noteCount++;
                for (Map.Entry<Long, Integer> like : note.likes.entrySet()) {
                    likeCount += like.getValue() == 1 && like.getKey() != user.id ? 1 : 0;
                }
                Set<Long> collectors = collectors(note);
                collectors.remove(user.id);
                collectCount += collectors.size();
            }
        }
        int folderCount = 0;
        for (Folder folder : folders.values()) {
            folderCount += folder.ownerId == user.id ? 1 : 0;
        }
        JsonObject json = new JsonObject();
        json.addProperty("userId", String.valueOf(user.id));
        json.addProperty("userName", user.nickname);
        json.addProperty("position", user.position);
        json.addProperty("gender", user.gender);
        json.addProperty("headUrl", user.avatar);
        json.addProperty("birthday", user.birthday);
        json.addProperty("signature", user.signature);
        json.addProperty("noteCount", noteCount);
        json.addProperty("followCount", user.following.size());
        json.addProperty("fansCount", fans);
        json.addProperty("likeCount", likeCount);
        json.addProperty("relation", relation(viewer, user));
        json.addProperty("collectCount", collectCount);
        json.addProperty("collectFolderCount", folderCount);
        return json;
    }

    /** com.obvovan.doutian.model.Note, with the viewer's like and collect states. */
    private JsonObject noteJson(Note note, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("noteId", String.valueOf(note.id));
        json.addProperty("userId", String.valueOf(note.userId));
        json.addProperty("title", note.title);
        json.addProperty("content", note.content);
        json.addProperty("attitude", note.attitude);
        json.addProperty("updateTime", String.valueOf(note.updateTime));
        JsonArray images = new JsonArray();
        for (Image image : note.images) {
            JsonObject imageJson = new JsonObject();
            imageJson.addProperty("imageUrl", image.url);
            imageJson.addProperty("originalImageUrl", image.url);
            imageJson.addProperty("imageKey", image.key);
            imageJson.addProperty("width", image.width);
            imageJson.addProperty("height", image.height);
            if (image.tags != null) {
                imageJson.add("tagInfos", image.tags);
            }
            images.add(imageJson);
        }
        json.add("imageRetParams", images);
        json.addProperty("coverUrl", note.images.isEmpty() ? "" : note.images.get(0).url);
        json.addProperty("likeCount", Collections.frequency(note.likes.values(), 1));
        json.addProperty("disLikeCount", Collections.frequency(note.likes.values(), 2));
        json.addProperty("commentCount", commentCount(note));
        Integer likeStatus = viewer != null ? note.likes.get(viewer.id) : null;
        json.addProperty("likeStatus", likeStatus != null ? likeStatus : 0);
        JsonArray hashTags = new JsonArray();
        for (JsonObject tag : note.hashTags) {
            hashTags.add(tag);
        }
        json.add("hashTagRetParams", hashTags);
        Set<Long> collectors = collectors(note);
        json.addProperty("collectStatus", viewer != null && collectors.contains(viewer.id) ? 1 : 0);
        json.addProperty("collectCount", collectors.size());
        User owner = users.get(note.userId);
        if (owner != null) {
            json.add("userRetParam", userJson(owner, viewer));
        }
        if (note.location != null) {
            json.add("location", note.location);
        }
        return json;
    }

    /** com.obvovan.doutian.entity.QComment */
    private JsonObject commentJson(Comment comment) {
        User author = users.get(comment.userId);
        Note note = notes.get(comment.noteId);
        JsonObject json = new JsonObject();
        json.addProperty("commentId", String.valueOf(comment.id));
        json.addProperty("noteId", String.valueOf(comment.noteId));
        json.addProperty("noteUserId", note != null ? String.valueOf(note.userId) : "");
        json.addProperty("userId", String.valueOf(comment.userId));
        json.addProperty("userName", author != null ? author.nickname : "");
        json.addProperty("headUrl", author != null ? author.avatar : "");
        json.addProperty("content", comment.content);
        json.addProperty("createTime", comment.createTime);
        json.addProperty("attitude", comment.attitude);
        if (comment.replyToCommentId != 0) {
            User repliedTo = users.get(comment.replyToUserId);
            json.addProperty("replyToCommentId", String.valueOf(comment.replyToCommentId));
            json.addProperty("replyToUserId", String.valueOf(comment.replyToUserId));
            json.addProperty("replyToUserName", repliedTo != null ? repliedTo.nickname : "");
        }
        return json;
    }

    /** com.obvovan.doutian.model.CollectInfo */
    private JsonObject folderJson(Folder folder, int index) {
        User owner = users.get(folder.ownerId);
        JsonObject json = new JsonObject();
        json.addProperty("index", index);
        json.addProperty("userId", String.valueOf(folder.ownerId));
        json.addProperty("userName", owner != null ? owner.nickname : "");
        json.addProperty("headUrl", owner != null ? owner.avatar : "");
        json.addProperty("collectFolderId", String.valueOf(folder.id));
        json.addProperty("folderTitle", folder.title);
        json.addProperty("folderDesc", folder.desc);
        json.addProperty("viewRange", folder.viewRange);
        json.addProperty("noteCount", folder.noteIds.size());
        json.addProperty("createTime", folder.createTime);
        JsonArray covers = new JsonArray();
        for (Long id : folder.noteIds) {
            Note note = notes.get(id);
            if (note != null && !note.images.isEmpty() && covers.size() < 3) {
                JsonObject cover = new JsonObject();
                cover.addProperty("noteId", String.valueOf(id));
                cover.addProperty("imageUrl", note.images.get(0).url);
                covers.add(cover);
            }
        }
        json.addProperty("imgUrl", covers.size() > 0 ? covers.get(0).getAsJsonObject().get("imageUrl").getAsString() : "");
        json.add("imageList", covers);
        return json;
    }

    /** com.obvovan.doutian.model.MessageModel */
    private JsonObject messageJson(Message message, User viewer, int index) {
        User from = users.get(message.fromUserId);
        Note note = notes.get(message.noteId);
        JsonObject json = new JsonObject();
        json.addProperty("index", index);
        json.addProperty("id", String.valueOf(message.id));
        json.addProperty("msgId", String.valueOf(message.id));
        json.addProperty("userId", String.valueOf(message.toUserId));
        json.addProperty("fromUserId", String.valueOf(message.fromUserId));
        json.addProperty("fromUserName", from != null ? from.nickname : "");
        json.addProperty("fromHeadUrl", from != null ? from.avatar : "");
        json.addProperty("notifyType", message.type);
        json.addProperty("isFollow", relation(viewer, from));
        json.addProperty("isRead", message.read ? 1 : 0);
        json.addProperty("createTime", message.createTime);
        if (note != null) {
            json.addProperty("noteId", String.valueOf(note.id));
            json.addProperty("noteUrl", note.images.isEmpty() ? "" : note.images.get(0).url);
        }
        if (message.commentId != 0) {
            json.addProperty("commentId", String.valueOf(message.commentId));
            json.addProperty("commentContent", message.content);
        }
        if (message.replyToCommentId != 0) {
            json.addProperty("replyToCommentId", String.valueOf(message.replyToCommentId));
        }
        if (message.folderId != 0) {
            json.addProperty("folderId", String.valueOf(message.folderId));
        }
        return json;
    }

    // ---- helpers

    /**
     * One page of a list from the offset in cursor; writes the next cursor, or "no_more" after the
     * last page, to out.
     */
    private static <T> List<T> page(List<T> all, String cursor, int count, JsonObject out) {
        int from = 0;
        if (NO_MORE.equals(cursor)) {
            from = all.size();
        } else if (cursor != null) {
            try {
                from = Math.max(0, Integer.parseInt(cursor.trim()));
            } catch (NumberFormatException ignored) {
                // an unknown cursor starts from the top
            }
        }
        from = Math.min(from, all.size());
        int to = Math.min(all.size(), from + (count > 0 ? count : 20));
        out.addProperty("pcursor", to < all.size() ? String.valueOf(to) : NO_MORE);
        return all.subList(from, to);
    }

    private static String required(ApiRequest r, String name, String message) throws ApiException {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(ERR_PARAM, message);
        }
        return value;
    }

    private static String country(String code) {
        return code == null ? "86" : code.trim().replace("+", "");
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonArray array(String text) throws ApiException {
        JsonElement element = json(text);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonElement json(String text) throws ApiException {
        try {
            return text == null ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiException(ERR_PARAM, "参数格式错误");
        }
    }
}
