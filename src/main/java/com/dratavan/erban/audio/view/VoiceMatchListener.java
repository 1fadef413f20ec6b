/*
 * Callbacks for a voice match result, with success and auto-join flags, and for matching-state
 * changes.
 */
package com.dratavan.erban.audio.view;

import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;

public interface VoiceMatchListener {
    void onVoiceMatched(VoiceMatchInfo matchInfo, boolean isSuccess, boolean autoJoin);
    
    void onMatchStateChanged(boolean isMatching);
}
