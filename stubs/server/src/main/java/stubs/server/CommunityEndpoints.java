package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dynamics (community part): uploads (FileModel), publishing (PublishModel), the square feeds
 * (SquareModel), a world's list, likes and deletes (DynamicModel). Uploaded files are kept in
 * memory and served back under /file/get?name=... ; as on an image host, an image-processing suffix
 * after '|' (ImageHelper.buildResizedUrl's "|imageView2/...") is ignored and the stored file served.
 */
public final class CommunityEndpoints implements EndpointGroup {

    /** The part's data in the Store. */
    static final class Community {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Map<Long, Dynamic> dynamics = new ConcurrentHashMap<>();
        /** comments and replies by id (one sequence for both) */
        final Map<Long, Comment> comments = new ConcurrentHashMap<>();
        /** uid -> interaction notices on that user's dynamics, oldest first */
        final Map<Long, List<JsonObject>> notices = new ConcurrentHashMap<>();
        /** The work order settings the server offers (type names, bounds, valid times). */
        final JsonObject orderConfig = JsonParser.parseString("{\"duration\":{\"min\":10,\"max\":120},"
                + "\"price\":{\"min\":10,\"max\":10000},\"typeList\":[\"陪聊\",\"唱歌\",\"游戏\"],"
                + "\"validTimeList\":[\"30\",\"60\",\"120\"]}").getAsJsonObject();
    }

    /** A comment (parentId 0) or a reply to one. */
    static final class Comment {
        long id;
        long dynamicId;
        long uid;
        long parentId;
        long toUid;
        String content;
        long publishTime;
    }

    static final class Dynamic {
        long dynamicId;
        long uid;
        long worldId;
        int type;
        String content;
        JsonArray resList = new JsonArray();
        JsonObject workOrder;
        long publishTime;
        /** Where it was published from, by the publisher's address (the feed's "IP属地"). */
        String ipRegion;
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
        final java.util.concurrent.atomic.AtomicInteger shares = new java.util.concurrent.atomic.AtomicInteger();
    }

    @Override
    public void register(Routes routes, Store store) {
        Community data = store.extension(Community.class, Community::new);
        routes.add("/file/upload", request -> upload(request, store, data));
        routes.add("/file/get", request -> {
            byte[] bytes = data.files.get(request.require("name").split("\\|")[0]);
            if (bytes == null) {
                return Result.fail(404, "文件不存在");
            }
            return Result.bytes(bytes, "application/octet-stream");
        });
        routes.add("/dynamic/square/publish", request -> publish(request, store, data));
        routes.add("/dynamic/square/newestDynamics", request -> page(request, store, data, d -> true));
        // The dynamics of the users the caller follows (ChatEndpoints keeps the follows).
        routes.add("/dynamic/square/followerDynamics", request -> {
            long viewer = request.requireTicketUid(store);
            return page(request, store, data, d -> ChatEndpoints.follows(store).follows(viewer, d.uid));
        });
        routes.add("/dynamic/square/recommendDynamics", request -> {
            long viewer = request.requireTicketUid(store);
            int page = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("pageSize", 10));
            List<Dynamic> all = sorted(data, null);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(toBean(all.get(i), viewer, store));
            }
            return Result.ok(list);
        });
        routes.add("/dynamic/list", request -> {
            long worldId = request.longParam("worldId", 0);
            return page(request, store, data, d -> d.worldId == worldId);
        });
        routes.add("/dynamic/like", request -> {
            long uid = request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            if (request.intParam("status", 1) == 1) {
                if (dynamic.likes.add(uid)) {
                    notice(data, store, dynamic, uid, "赞了你的动态", 0, dynamic.uid);
                }
            } else {
                dynamic.likes.remove(uid);
            }
            return Result.ok();
        });
        routes.add("/dynamic/delete", request -> {
            long uid = request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            if (dynamic.uid != uid) {
                throw new ApiException(403, "只能删除自己的动态");
            }
            data.dynamics.remove(dynamic.dynamicId);
            return Result.ok();
        });
        // A share of a dynamic (DynamicModel.reportShare): the dynamic must exist; shares are counted.
        routes.add("/dynamic/share", request -> {
            request.requireTicketUid(store);
            find(data, request.requireLong("dynamicId")).shares.incrementAndGet();
            return Result.ok();
        });
        routes.add("/dynamic/detail", request -> {
            long viewer = request.requireTicketUid(store);
            return Result.ok(toBean(find(data, request.requireLong("dynamicId")), viewer, store));
        });
        routes.add("/dynamic/getMyDynamic", request -> {
            long viewer = request.requireTicketUid(store);
            long uid = request.requireLong("uid");
            int page = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("pageSize", 10));
            List<Dynamic> mine = new ArrayList<>();
            for (Dynamic dynamic : sorted(data, null)) {
                if (dynamic.uid == uid) {
                    mine.add(dynamic);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(toBean(mine.get(i), viewer, store));
            }
            return Result.ok(list);
        });
        routes.add("/dynamic/comment/publish", request -> {
            long uid = request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            Comment comment = comment(data, store, dynamic, uid, 0, dynamic.uid, request.require("content"));
            notice(data, store, dynamic, uid, comment.content, 1, dynamic.uid);
            return Result.ok();
        });
        routes.add("/dynamic/comment/reply", request -> {
            long uid = request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            Comment target = data.comments.get(request.requireLong("commentId"));
            if (target == null || target.dynamicId != dynamic.dynamicId) {
                throw new ApiException(404, "评论不存在");
            }
            long parent = target.parentId == 0 ? target.id : target.parentId;
            Comment reply = comment(data, store, dynamic, uid, parent, target.uid, request.require("content"));
            notice(data, store, dynamic, uid, reply.content, 1, target.uid);
            return Result.ok(toReply(reply, data, store, dynamic));
        });
        routes.add("/dynamic/comment/delete", request -> {
            long uid = request.requireTicketUid(store);
            Comment comment = data.comments.get(request.requireLong("commentId"));
            if (comment == null) {
                throw new ApiException(404, "评论不存在");
            }
            Dynamic dynamic = data.dynamics.get(comment.dynamicId);
            if (comment.uid != uid && (dynamic == null || dynamic.uid != uid)) {
                throw new ApiException(403, "只能删除自己的评论");
            }
            data.comments.values().removeIf(c -> c.id == comment.id || c.parentId == comment.id);
            return Result.ok();
        });
        routes.add("/dynamic/comment/list", request -> {
            request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            long after = cursor(request.param("timestamp"));
            int size = Math.max(1, request.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            long next = after;
            for (Comment comment : children(data, dynamic.dynamicId, 0)) {
                if (comment.id > after && list.size() < size) {
                    JsonObject json = commentJson(comment, data, store, dynamic);
                    List<Comment> replies = children(data, dynamic.dynamicId, comment.id);
                    json.add("replyInfo", replyPage(replies, 0, 2, data, store, dynamic));
                    list.add(json);
                    next = comment.id;
                }
            }
            JsonObject result = new JsonObject();
            result.add("commentList", list);
            result.addProperty("nextTimestamp", next);
            return Result.ok(result);
        });
        routes.add("/dynamic/comment/reply/list", request -> {
            request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            List<Comment> replies = children(data, dynamic.dynamicId, request.requireLong("commentId"));
            return Result.ok(replyPage(replies, cursor(request.param("timestamp")), Math.max(1, request.intParam("pageSize", 5)), data, store, dynamic));
        });
        routes.add("/interactive/list", request -> {
            long uid = request.requireTicketUid(store);
            long before = request.param("id") == null ? Long.MAX_VALUE : request.longParam("id", 0);
            int size = Math.max(1, request.intParam("pageSize", 20));
            List<JsonObject> all = data.notices.getOrDefault(uid, new ArrayList<>());
            JsonArray list = new JsonArray();
            synchronized (all) {
                for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
                    if (all.get(i).get("id").getAsLong() < before) {
                        list.add(all.get(i));
                    }
                }
            }
            return Result.ok(list);
        });
        routes.add("/interactive/clear", request -> {
            data.notices.remove(request.requireTicketUid(store));
            return Result.ok();
        });
        routes.add("/dynamic/workOrder/config", request -> Result.ok(data.orderConfig));
        routes.add("/dynamic/workOrder/last", request -> {
            request.requireTicketUid(store);
            long target = request.requireLong("targetUid");
            JsonObject result = new JsonObject();
            for (Dynamic dynamic : sorted(data, null)) {
                if (dynamic.uid == target && dynamic.workOrder != null) {
                    result.add("workOrder", dynamic.workOrder);
                    break;
                }
            }
            return Result.ok(result);
        });
    }

    private static long cursor(String value) {
        return value == null || "null".equals(value) ? 0 : Long.parseLong(value);
    }

    private static Comment comment(Community data, Store store, Dynamic dynamic, long uid, long parentId, long toUid, String content) {
        Comment comment = new Comment();
        comment.id = store.nextId("comment");
        comment.dynamicId = dynamic.dynamicId;
        comment.uid = uid;
        comment.parentId = parentId;
        comment.toUid = toUid;
        comment.content = content;
        comment.publishTime = System.currentTimeMillis();
        data.comments.put(comment.id, comment);
        return comment;
    }

    /** The comments (parentId 0) or one comment's replies, oldest first. */
    private static List<Comment> children(Community data, long dynamicId, long parentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : data.comments.values()) {
            if (comment.dynamicId == dynamicId && comment.parentId == parentId) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.id));
        return list;
    }

    private static JsonObject replyPage(List<Comment> replies, long after, int size, Community data, Store store, Dynamic dynamic) {
        JsonArray list = new JsonArray();
        long next = after;
        int left = 0;
        for (Comment reply : replies) {
            if (reply.id <= after) {
                continue;
            }
            if (list.size() < size) {
                list.add(toReply(reply, data, store, dynamic));
                next = reply.id;
            } else {
                left++;
            }
        }
        JsonObject page = new JsonObject();
        page.add("replyList", list);
        page.addProperty("leftCount", left);
        page.addProperty("nextTimestamp", next);
        return page;
    }

    private static JsonObject commentJson(Comment comment, Community data, Store store, Dynamic dynamic) {
        JsonObject json = new JsonObject();
        json.addProperty("commentId", comment.id);
        json.addProperty("content", comment.content);
        json.addProperty("publishTime", comment.publishTime);
        json.addProperty("landLordFlag", comment.uid == dynamic.uid);
        author(json, "", store.account(comment.uid));
        json.addProperty("uid", comment.uid);
        return json;
    }

    private static JsonObject toReply(Comment reply, Community data, Store store, Dynamic dynamic) {
        JsonObject json = commentJson(reply, data, store, dynamic);
        json.remove("commentId");
        json.addProperty("replyId", reply.id);
        json.addProperty("dynamicId", reply.dynamicId);
        json.addProperty("parentId", reply.parentId);
        json.addProperty("toCommentId", reply.parentId);
        json.addProperty("toUid", reply.toUid);
        author(json, "to", store.account(reply.toUid));
        json.addProperty("replyCount", children(data, reply.dynamicId, reply.parentId).size());
        return json;
    }

    private static void author(JsonObject json, String prefix, Account account) {
        if (account != null) {
            json.addProperty(prefix.isEmpty() ? "nick" : prefix + "Nick", account.nick());
            json.addProperty(prefix.isEmpty() ? "avatar" : prefix + "Avatar", account.avatar());
        }
    }

    /** A notice to targetUid that uid liked (actionType 0) or commented on (1) the dynamic. */
    private static void notice(Community data, Store store, Dynamic dynamic, long uid, String message, int actionType, long targetUid) {
        if (uid == targetUid) {
            return;
        }
        Account actor = store.account(uid);
        JsonObject notice = new JsonObject();
        notice.addProperty("id", store.nextId("notice"));
        notice.addProperty("uid", uid);
        if (actor != null) {
            notice.addProperty("nick", actor.nick());
            notice.addProperty("avatar", actor.avatar());
            notice.addProperty("gender", actor.gender());
        }
        notice.addProperty("dynamicId", dynamic.dynamicId);
        notice.addProperty("worldId", dynamic.worldId);
        notice.addProperty("type", dynamic.type);
        notice.addProperty("content", dynamic.content);
        if (dynamic.resList.size() > 0) {
            notice.add("dynamicRes", dynamic.resList.get(0));
        }
        notice.addProperty("message", message);
        notice.addProperty("actionType", actionType);
        notice.addProperty("targetUid", targetUid);
        notice.addProperty("publishTime", System.currentTimeMillis());
        List<JsonObject> list = data.notices.computeIfAbsent(targetUid, k -> new ArrayList<>());
        synchronized (list) {
            list.add(notice);
        }
    }

    /** Stores the file part of a multipart upload and answers the name it is served under. */
    private static Result upload(Request request, Store store, Community data) {
        request.requireTicketUid(store);
        String contentType = request.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiException(400, "缺少文件");
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so string positions are byte positions.
        String text = new String(request.body(), StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headerEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = headerEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headerEnd + 4);
        if (end < 0) {
            throw new ApiException(400, "缺少文件");
        }
        String headers = text.substring(start, headerEnd);
        int fn = headers.indexOf("filename=\"");
        String fileName = fn < 0 ? "file" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
        byte[] bytes = new byte[end - (headerEnd + 4)];
        System.arraycopy(request.body(), headerEnd + 4, bytes, 0, bytes.length);
        String name = store.nextId("file") + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        data.files.put(name, bytes);
        return Result.ok("/file/get?name=" + name);
    }

    /** The JSON body of PublishModel.publish: uid, worldId, type, content, resList, workOrder. */
    private static Result publish(Request request, Store store, Community data) {
        long uid = request.requireTicketUid(store);
        JsonObject body = JsonParser.parseString(new String(request.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        Dynamic dynamic = new Dynamic();
        dynamic.uid = uid;
        dynamic.worldId = body.has("worldId") && !body.get("worldId").isJsonNull() ? body.get("worldId").getAsLong() : 0;
        dynamic.type = body.has("type") ? body.get("type").getAsInt() : 0;
        dynamic.content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
        if (body.has("resList") && body.get("resList").isJsonArray()) {
            dynamic.resList = body.getAsJsonArray("resList");
        }
        if (body.has("workOrder") && body.get("workOrder").isJsonObject()) {
            dynamic.workOrder = body.getAsJsonObject("workOrder");
        }
        if (dynamic.content.trim().isEmpty() && dynamic.resList.size() == 0) {
            throw new ApiException(400, "动态内容不能为空");
        }
        if (dynamic.resList.size() > 9) {
            throw new ApiException(400, "最多9张图片");
        }
        if (dynamic.worldId > 0) {
            // publishing into a world joins it (the app's prompt, 加入并发布, leaves the join to this)
            MiniWorldEndpoints.find(MiniWorldEndpoints.Worlds.of(store), dynamic.worldId).members.add(uid);
        }
        dynamic.dynamicId = store.nextId("dynamic");
        dynamic.publishTime = System.currentTimeMillis();
        dynamic.ipRegion = ipRegion(request.remoteAddress());
        if (dynamic.workOrder != null) {
            dynamic.workOrder.addProperty("orderId", dynamic.dynamicId);
            dynamic.workOrder.addProperty("orderUid", uid);
            dynamic.workOrder.addProperty("stopTime", dynamic.publishTime);
        }
        data.dynamics.put(dynamic.dynamicId, dynamic);
        return Result.ok();
    }

    /**
     * The region of an address. The stand-in holds no table of public address ranges: it places
     * this machine and private networks, and names any other address unknown.
     */
    static String ipRegion(InetAddress address) {
        if (address != null && address.isLoopbackAddress()) {
            return "本机地址";
        }
        if (address != null && (address.isSiteLocalAddress() || address.isLinkLocalAddress())) {
            return "局域网";
        }
        return "未知";
    }

    /** Newest first, paged by the anchor dynamicId (exclusive); nextDynamicId is the last shown. */
    private static Result page(Request request, Store store, Community data, java.util.function.Predicate<Dynamic> filter) {
        long viewer = request.requireTicketUid(store);
        String anchor = request.param("dynamicId");
        long before = anchor == null || "null".equals(anchor) ? Long.MAX_VALUE : Long.parseLong(anchor);
        int size = Math.max(1, request.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        long next = 0;
        for (Dynamic dynamic : sorted(data, null)) {
            if (dynamic.dynamicId < before && list.size() < size && filter.test(dynamic)) {
                list.add(toBean(dynamic, viewer, store));
                next = dynamic.dynamicId;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("nextDynamicId", next);
        result.add("dynamicList", list);
        return Result.ok(result);
    }

    private static List<Dynamic> sorted(Community data, Long worldId) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic dynamic : data.dynamics.values()) {
            if (worldId == null || dynamic.worldId == worldId) {
                list.add(dynamic);
            }
        }
        list.sort(Comparator.comparingLong((Dynamic d) -> d.dynamicId).reversed());
        return list;
    }

    private static int commentCount(Store store, Dynamic dynamic) {
        int count = 0;
        for (Comment comment : store.extension(Community.class, Community::new).comments.values()) {
            if (comment.dynamicId == dynamic.dynamicId) {
                count++;
            }
        }
        return count;
    }

    private static Dynamic find(Community data, long dynamicId) {
        Dynamic dynamic = data.dynamics.get(dynamicId);
        if (dynamic == null) {
            throw new ApiException(404, "动态不存在");
        }
        return dynamic;
    }

    /** The WorldDynamicBean shape, as the viewer sees it (isLike). */
    static JsonObject toBean(Dynamic dynamic, long viewer, Store store) {
        JsonObject bean = new JsonObject();
        Account author = store.account(dynamic.uid);
        bean.addProperty("dynamicId", dynamic.dynamicId);
        bean.addProperty("uid", dynamic.uid);
        if (author != null) {
            bean.addProperty("nick", author.nick());
            bean.addProperty("avatar", author.avatar());
            bean.addProperty("gender", author.gender());
        }
        bean.addProperty("worldId", dynamic.worldId);
        bean.addProperty("type", dynamic.type);
        bean.addProperty("content", dynamic.content);
        bean.addProperty("publishTime", dynamic.publishTime);
        bean.addProperty("ipRegion", dynamic.ipRegion);
        // No review here: a published dynamic is passed (1) at once.
        bean.addProperty("status", 1);
        bean.addProperty("likeCount", dynamic.likes.size());
        bean.addProperty("isLike", dynamic.likes.contains(viewer));
        bean.addProperty("commentCount", commentCount(store, dynamic));
        if (dynamic.workOrder != null) {
            bean.add("workOrder", dynamic.workOrder);
        }
        JsonArray urls = new JsonArray();
        for (JsonElement res : dynamic.resList) {
            if (res.isJsonObject() && res.getAsJsonObject().has("resUrl")) {
                urls.add(res.getAsJsonObject().get("resUrl"));
            }
        }
        bean.add("imageUrl", urls);
        bean.add("dynamicResList", dynamic.resList);
        return bean;
    }

    /** Adds the count of the uid's dynamics (deleted ones are gone) to a profile that /user/info/get answers. */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        profile.addProperty("dynamicNum", store.extension(Community.class, Community::new).dynamics.values().stream()
                .filter(dynamic -> dynamic.uid == uid).count());
    }

    /** For tests: how often the dynamic was shared. */
    public static int sharesOf(Store store, long dynamicId) {
        return find(store.extension(Community.class, Community::new), dynamicId).shares.get();
    }
}
