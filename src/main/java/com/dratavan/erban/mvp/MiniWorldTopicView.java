/*
 * Topic-screen view contract: a loading state, a topic list, toast messages and an error string.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldTopicView extends BaseView {

    void showLoading();

    void showToast(String msg);

    void showError(String s);

    void showTopics(List<TopicInfo> topics);
}
