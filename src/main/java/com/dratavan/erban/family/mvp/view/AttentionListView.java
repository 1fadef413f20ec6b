/*
 * View callbacks for a paged attention list: the first page replaces, later pages append, and each
 * path has its own error.
 */
package com.dratavan.erban.family.mvp.view;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface AttentionListView extends BaseView {
    void showAttentions(List<AttentionInfo> attentionInfos);

    void appendAttentions(List<AttentionInfo> attentionInfos);

    void showError(String message);

    void showLoadMoreError(String message);
}
