/*
 * Contract a voice card screen implements so other code can drive it: show or remove cards, toggle
 * loading and empty states, run the match flow through progress, dialog and failure, react to
 * selection and refresh, and report the current and target uids.
 */
package com.dratavan.erban.audio.view;

import android.content.Intent;

import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface VoiceCardView extends BaseView {
    /**
     * 显示语音名片列表
     *
     * @param cards
     */
    void showVoiceCards(List<VoiceCardInfo> cards);

    void showLoadingView();

    void hideLoadingView();

    void onCardsEmpty();

    void startMatch();

    void hideVoiceWave();

    void showMatchDialog();

    void showMatchProgress(double progress);

    void showMatchFailed();

    void handleIntent(Intent intent);

    void onCardSelected(int position);

    void removeVoiceCard(int position);

    void onRefresh();

    void setMatchingState(boolean isMatching);

    Long getCurrentUid();
    Long getTargetUid();
}
