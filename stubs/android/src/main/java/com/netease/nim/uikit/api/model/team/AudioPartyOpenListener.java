package com.netease.nim.uikit.api.model.team;

/** Part of the app's customised NIM UIKit (stand-in): the team chat's "open audio party" button. */
public interface AudioPartyOpenListener {
    void openAudioParty();
}
