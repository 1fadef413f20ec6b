package com.dratavan.xchat_android_core.miniworld.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the user's activity in a world to the server, each kind once per world while the app
 * runs; getReportMap holds what a world has had reported.
 */
public class MiniWorldHelper {

    private static final Map<Long, Map<Integer, Boolean>> REPORTED = new ConcurrentHashMap<>();

    public static Map<Integer, Boolean> getReportMap(long worldId) {
        return REPORTED.computeIfAbsent(worldId, id -> new ConcurrentHashMap<>());
    }

    public static void report(long worldId, int type) {
        Map<Integer, Boolean> map = getReportMap(worldId);
        if (map.put(type, Boolean.TRUE) != null) {
            return;
        }
        MiniWorldModel.getInstance().report(worldId, type).subscribe((s, throwable) -> {
            if (throwable != null) {
                map.remove(type);
            }
        });
    }
}
