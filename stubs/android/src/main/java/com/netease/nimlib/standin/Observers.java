package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Part of the NIM SDK stand-in: the observers of one event; they are called on the main looper. */
final class Observers<T> {
    private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

    void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    void post(T event) {
        Im.get().main.post(() -> {
            for (Observer<T> o : list) {
                o.onEvent(event);
            }
        });
    }
}
