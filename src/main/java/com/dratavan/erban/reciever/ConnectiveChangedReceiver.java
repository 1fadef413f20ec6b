/*
 * Keeps a single receiver for connectivity broadcasts and turns each change of network kind into
 * calls on the registered listeners. register(Context) must run first, because it records the
 * starting kind and subscribes to CONNECTIVITY_ACTION. Each broadcast recomputes the kind (none,
 * wifi or mobile) and compares it with the stored one. An unchanged kind reaches no listener, and
 * the previous kind picks which callback fires.
 */
package com.dratavan.erban.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the network (registered once on the application context) and tells the registered
 * screens when it is lost, when wifi or mobile data comes up, and when it switches between the
 * two.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {

    /**
     * These are the network kinds held in state. currentState reports any connected network that
     * is not wifi as MOBILE.
     */
    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    /**
     * The list is copy-on-write, so onReceive walks a snapshot and a listener may unregister
     * itself inside its callback without breaking the loop.
     */
    private final List<ConnectiveChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the last seen kind; it is -1 until register(Context) stores the real one.
     */
    private int state = -1;

    private ConnectiveChangedReceiver() {
    }

    public static ConnectiveChangedReceiver getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts listening to the network; call once with the application context.
     */
    public void register(Context context) {
        // The kind is stored before registering, so a broadcast that arrives straight after
        // registration with nothing changed notifies nobody.
        state = currentState(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(ConnectiveChangedListener listener) {
        // Null and a listener already present are ignored, so each listener gets one call per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ConnectiveChangedListener listener) {
        listeners.remove(listener);
    }

    public void registerConnectiveChange(NetworkStateListener listener) {
        register(listener);
    }

    public void unRegisterConnectiveChange(NetworkStateListener listener) {
        unregister(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int previous = state;
        state = currentState(context);
        if (previous == state) {
            return;
        }
        // Example: mobile to wifi calls mobileDataChange2Wifi, none to wifi calls connectiveWifi,
        // and losing any network calls change2NoConnection.
        for (ConnectiveChangedListener listener : listeners) {
            if (state == NONE) {
                listener.change2NoConnection();
            } else if (state == WIFI) {
                if (previous == MOBILE) {
                    listener.mobileDataChange2Wifi();
                } else {
                    listener.connectiveWifi();
                }
            } else {
                if (previous == WIFI) {
                    listener.wifiChange2MobileData();
                } else {
                    listener.connectiveMobileData();
                }
            }
        }
    }

    private static int currentState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    /**
     * INSTANCE is created when getInstance first touches Holder, and JVM class initialisation
     * makes that happen once.
     */
    private static class Holder {
        private static final ConnectiveChangedReceiver INSTANCE = new ConnectiveChangedReceiver();
    }

    /**
     * A screen told about network changes. The click listeners are those of its reload views.
     */
    public interface ConnectiveChangedListener {
        void connectiveWifi();

        void connectiveMobileData();

        void mobileDataChange2Wifi();

        void wifiChange2MobileData();

        void change2NoConnection();

        View.OnClickListener getLoadListener();

        View.OnClickListener getLoadMoreListener();

        View.OnClickListener getNoMobileLiveDataListener();
    }

    /**
     * The same listener, as the activities register it (registerConnectiveChange).
     */
    public interface NetworkStateListener extends ConnectiveChangedListener {
    }
}
