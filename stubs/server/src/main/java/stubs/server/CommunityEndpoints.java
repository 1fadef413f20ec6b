package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * memory and served back under /file/get?name=...
 */
final class CommunityEndpoints implements EndpointGroup {

    /** The part's data in the Store. */
    static final class Community {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Map<Long, Dynamic> dynamics = new ConcurrentHashMap<>();
    }

    static final class Dynamic {
        long dynamicId;
        long uid;
        long worldId;
        int type;
        String content;
        JsonArray resList = new JsonArray();
        long publishTime;
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
        int commentCount;
    }

    @Override
    public void register(Routes routes, Store store) {
        Community data = store.extension(Community.class, Community::new);
        routes.add("/file/upload", request -> upload(request, store, data));
        routes.add("/file/get", request -> {
            byte[] bytes = data.files.get(request.require("name"));
            if (bytes == null) {
                return Result.fail(404, "文件不存在");
            }
            return Result.bytes(bytes, "application/octet-stream");
        });
        routes.add("/dynamic/square/publish", request -> publish(request, store, data));
        routes.add("/dynamic/square/newestDynamics", request -> page(request, store, data, null, false));
        routes.add("/dynamic/square/followerDynamics", request -> page(request, store, data, null, false));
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
        routes.add("/dynamic/list", request -> page(request, store, data, request.longParam("worldId", 0), true));
        routes.add("/dynamic/like", request -> {
            long uid = request.requireTicketUid(store);
            Dynamic dynamic = find(data, request.requireLong("dynamicId"));
            if (request.intParam("status", 1) == 1) {
                dynamic.likes.add(uid);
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
        routes.add("/world/square/worlds", request -> Result.ok(new JsonArray()));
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
        if (dynamic.content.trim().isEmpty() && dynamic.resList.size() == 0) {
            throw new ApiException(400, "动态内容不能为空");
        }
        if (dynamic.resList.size() > 9) {
            throw new ApiException(400, "最多9张图片");
        }
        dynamic.dynamicId = store.nextId("dynamic");
        dynamic.publishTime = System.currentTimeMillis();
        data.dynamics.put(dynamic.dynamicId, dynamic);
        return Result.ok();
    }

    /** Newest first, paged by the anchor dynamicId (exclusive); nextDynamicId is the last shown. */
    private static Result page(Request request, Store store, Community data, Long worldId, boolean byWorld) {
        long viewer = request.requireTicketUid(store);
        String anchor = request.param("dynamicId");
        long before = anchor == null || "null".equals(anchor) ? Long.MAX_VALUE : Long.parseLong(anchor);
        int size = Math.max(1, request.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        long next = 0;
        for (Dynamic dynamic : sorted(data, byWorld ? worldId : null)) {
            if (dynamic.dynamicId < before && list.size() < size) {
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
        bean.addProperty("likeCount", dynamic.likes.size());
        bean.addProperty("isLike", dynamic.likes.contains(viewer));
        bean.addProperty("commentCount", dynamic.commentCount);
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
}
