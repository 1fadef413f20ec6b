/*
 * View contract for a notice list that receives the notices, an empty-state signal, and separate
 * tip and warning messages.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface CommunityNoticeView extends BaseView{
    void showNoticeList(List<CommunityNoticeInfo> list);
    void showEmpty();
    void showTip(String message);
    void showWarning(String warning);
}
