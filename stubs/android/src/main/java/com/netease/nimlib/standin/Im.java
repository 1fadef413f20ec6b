/*
 * Stands in for the IM SDK's client core. One singleton answers service lookups from a fixed map.
 * It sends every call as a blocking form POST to the stub/im endpoints under the app.server
 * property. It learns of other accounts' activity by long polling on a daemon thread pool, whereas
 * the real SDK keeps its own persistent connection to its servers. A session counter, raised by
 * login, logout and a poll the server rejects, ends any older poll loop. Polled events feed the
 * message, chat room, friend, team and user stores.
 */
package com.netease.nimlib.standin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The NIM SDK stand-in's engine (the IM server cannot be had): it keeps this account's sessions,
 * messages, recent contacts, chat rooms, friends and teams in memory, and talks to the IM endpoints
 * of the backend stand-in (stubs/server, same address as the app: system property app.server) for
 * everything that crosses accounts. Incoming events arrive by long polling; observers are called
 * on the main looper. Also the AuthService, FriendService and TeamService.
 */
public final class Im implements AuthService, AuthServiceObserver, FriendService, FriendServiceObserve, TeamService {
    private static final Im INSTANCE = new Im();

    public static Im get() {
        return INSTANCE;
    }

    public final Handler main = new Handler(Looper.getMainLooper());
    public final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "nim-standin");
        t.setDaemon(true);
        return t;
    });

    Context context;
    SDKOptions options;
    public volatile String account;
    volatile String token;
    public volatile boolean notificationOn = true;
    public StatusBarNotificationConfig notificationConfig;
    MsgAttachmentParser parser;
    /** Set by the UIKit stand-in to hear of friend, team and profile changes. */
    public volatile UiHooks hooks;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile long session;

    final MsgServiceImpl msg = new MsgServiceImpl();
    public final ChatRoomImpl rooms = new ChatRoomImpl();
    public final UserCache users = new UserCache();
    public final TeamCache teams = new TeamCache();
    /** Words the server's local anti-spam list holds; text containing one is not sent. */
    public final Set<String> antiSpamWords = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Observers<StatusCode> statusObservers = new Observers<>();
    private final Observers<FriendChangedNotify> friendObservers = new Observers<>();
    private final Set<String> friends = Collections.newSetFromMap(new ConcurrentHashMap<>());
    final Set<String> mutedFriends = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<String> blackList = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();

    private Im() {
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(ChatRoomService.class, rooms);
        services.put(ChatRoomServiceObserver.class, rooms);
        services.put(AuthService.class, this);
        services.put(AuthServiceObserver.class, this);
        services.put(FriendService.class, this);
        services.put(FriendServiceObserve.class, this);
        services.put(TeamService.class, this);
    }

    public void config(Context context, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        if (options != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
    }

    public String appKey() {
        return options == null ? null : options.appKey;
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        T service = (T) services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no stand-in service " + clazz.getName());
        }
        return service;
    }

    // ---- HTTP to the IM endpoints ----

    /** POSTs the form to stub/im/...; the envelope's data, or ImException with its code. */
    Object post(String path, Object... keyValues) throws Exception {
        // Without app.server every call fails here with IllegalStateException, whereas the real
        // SDK needs no such setting to reach its servers.
        String base = System.getProperty("app.server");
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("no IM server: system property app.server is not set");
        }
        StringBuilder form = new StringBuilder();
        if (account != null) {
            form.append("accid=").append(URLEncoder.encode(account, "UTF-8"))
                    .append("&token=").append(URLEncoder.encode(token == null ? "" : token, "UTF-8"));
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) {
                continue;
            }
            form.append(form.length() > 0 ? "&" : "").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL((base.endsWith("/") ? base : base + "/") + "stub/im/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10000);
        c.setReadTimeout(40000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[8192];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buffer.write(b, 0, n);
            }
        } finally {
            c.disconnect();
        }
        JSONObject envelope = JSON.parseObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        int code = envelope.getIntValue("code");
        if (code != 200) {
            throw new ImException(code, envelope.getString("message"));
        }
        return envelope.get("data");
    }

    // ---- AuthService ----

    /**
     * Checks the account and token with the server and starts receiving. A wrong token reports
     * PWD_ERROR; a failure to reach the server changes no status (the caller hears of it).
     */
    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return new Call<>(() -> {
            long mySession = ++session;
            if (!info.getAccount().equals(account)) {
                // another account: nothing is sent as the old one meanwhile (the same account,
                // logged in again as the main screen does on start, stays known to calls meanwhile)
                account = null;
            }
            try {
                JSONObject data = (JSONObject) post("login", "accid", info.getAccount(), "token", info.getToken());
                account = info.getAccount();
                token = info.getToken();
                msg.use(account);
                friends.clear();
                friends.addAll(strings(data.getJSONArray("friends")));
                mutedFriends.clear();
                mutedFriends.addAll(strings(data.getJSONArray("muted")));
                blackList.clear();
                blackList.addAll(strings(data.getJSONArray("black")));
                antiSpamWords.clear();
                antiSpamWords.addAll(strings(data.getJSONArray("antiSpamWords")));
                long cursor = data.getLongValue("cursor");
                setStatus(StatusCode.LOGINED);
                io.execute(() -> poll(mySession, cursor));
                return info;
            } catch (ImException e) {
                if (e.code == 302) {
                    setStatus(StatusCode.PWD_ERROR);
                }
                throw e;
            }
        });
    }

    @Override
    public void logout() {
        String me = account;
        session++;
        rooms.clear();
        msg.use(null);
        users.clear();
        teams.clear();
        friends.clear();
        blackList.clear();
        status = StatusCode.UNLOGIN;
        if (me != null) {
            io.execute(() -> {
                try {
                    post("logout");
                } catch (Exception ignored) {
                    // the server forgets an account that stops polling anyway
                }
            });
        }
        account = null;
        token = null;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    private void setStatus(StatusCode code) {
        if (status != code) {
            status = code;
            statusObservers.post(code);
        }
    }

    // ---- incoming events (long polling) ----

    private void poll(long mySession, long cursor) {
        long after = cursor;
        while (session == mySession) {
            try {
                JSONObject data = (JSONObject) post("poll", "after", after, "wait", 20000);
                if (session != mySession) {
                    return;
                }
                if (status != StatusCode.LOGINED) {
                    setStatus(StatusCode.LOGINED);
                    rooms.reconnected();
                }
                after = data.getLongValue("cursor");
                JSONArray events = data.getJSONArray("events");
                for (int i = 0; i < events.size(); i++) {
                    dispatch(events.getJSONObject(i));
                }
            } catch (ImException e) {
                if (session == mySession) {
                    session++;
                    rooms.clear();
                    setStatus(e.code == 417 ? StatusCode.KICK_BY_OTHER_CLIENT : StatusCode.KICKOUT);
                }
                return;
            } catch (Exception e) {
                if (session != mySession) {
                    return;
                }
                if (status == StatusCode.LOGINED) {
                    setStatus(StatusCode.NET_BROKEN);
                    rooms.disconnected();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void dispatch(JSONObject event) {
        switch (event.getString("kind")) {
            case "msg":
                msg.receive(Wire.message(event.getJSONObject("msg")));
                break;
            case "notify":
                msg.receiveNotification(event);
                break;
            case "broadcast":
                msg.receiveBroadcast(event);
                break;
            case "room_msg":
                rooms.receive(Wire.message(event.getJSONObject("msg")));
                break;
            case "room_kick":
                rooms.kicked(event);
                break;
            case "friend":
                List<String> added = strings(event.getJSONArray("added"));
                List<String> deleted = strings(event.getJSONArray("deleted"));
                friends.addAll(added);
                friends.removeAll(deleted);
                friendObservers.post(new FriendChangedNotify(deleted));
                UiHooks hooks = this.hooks;
                if (hooks != null) {
                    main.post(() -> hooks.friendsChanged(added, deleted));
                }
                break;
            case "team":
                teams.changed(event);
                break;
            case "user":
                users.changed(event.getJSONObject("user"));
                break;
            default:
                break;
        }
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    // ---- status bar notification of incoming messages ----

    void notifyIncoming(IMMessage message) {
        StatusBarNotificationConfig config = notificationConfig;
        if (!notificationOn || context == null || config == null || config.notificationEntrance == null
                || mutedFriends.contains(message.getSessionId())) {
            return;
        }
        String nick = message.getFromNick() == null ? message.getFromAccount() : message.getFromNick();
        String text = options != null && options.messageNotifierCustomization != null
                ? options.messageNotifierCustomization.makeNotifyContent(nick, message) : message.getContent();
        String ticker = options != null && options.messageNotifierCustomization != null
                ? options.messageNotifierCustomization.makeTicker(nick, message) : text;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String channel = "nim_message";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channel, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        Intent intent = new Intent(context, config.notificationEntrance);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getActivity(context, message.getSessionId().hashCode(), intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat)
                .setContentTitle(nick)
                .setContentText(text)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(pending);
        if (config.ledARGB != -1) {
            builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
        }
        nm.notify(message.getSessionId().hashCode(), builder.build());
    }

    // ---- FriendService ----

    @Override
    public List<String> getFriendAccounts() {
        return new ArrayList<>(friends);
    }

    @Override
    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return new Call<>(() -> {
            post("friend/notify", "target", account, "notify", notify);
            if (notify) {
                mutedFriends.remove(account);
            } else {
                mutedFriends.add(account);
            }
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return new Call<>(() -> {
            post("friend/black", "target", account, "black", true);
            blackList.add(account);
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return new Call<>(() -> {
            post("friend/black", "target", account, "black", false);
            blackList.remove(account);
            return null;
        });
    }

    @Override
    public List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        friendObservers.register(observer, register);
    }

    // ---- TeamService ----

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return teams.member(teamId, account);
    }
}
