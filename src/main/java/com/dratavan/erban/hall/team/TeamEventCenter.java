/*
 * Provides one shared instance, created on the first getInstance call through a holder class that
 * the JVM initializes lazily and only once.
 */
package com.dratavan.erban.hall.team;

import androidx.lifecycle.MutableLiveData;

public class TeamEventCenter {

    public static TeamEventCenter getInstance() {
        return TeamEventCenter.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        public static final TeamEventCenter INSTANCE = new TeamEventCenter();
    }

    public void reset() {

    }

    public void prepareLiveData(String teamId) {
        new MutableLiveData<>();
    }

}
