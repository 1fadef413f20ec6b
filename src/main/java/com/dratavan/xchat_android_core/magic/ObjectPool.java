package com.dratavan.xchat_android_core.magic;

import java.util.ArrayDeque;

/**
 * A simple pool: borrowObject hands out a returned object, or a new one from createObject when
 * none is free; returnObject puts it back for reuse. After shutdown nothing is kept.
 */
public abstract class ObjectPool<T> {

    private final ArrayDeque<T> free = new ArrayDeque<>();
    private boolean shutdown;

    protected abstract T createObject();

    public synchronized T borrowObject() {
        T object = free.pollFirst();
        return object != null ? object : createObject();
    }

    public synchronized void returnObject(T obj) {
        if (obj != null && !shutdown && !free.contains(obj)) {
            free.addLast(obj);
        }
    }

    public synchronized void shutdown() {
        shutdown = true;
        free.clear();
    }
}
