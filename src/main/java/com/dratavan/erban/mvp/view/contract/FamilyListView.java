package com.dratavan.erban.mvp.view.contract;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 家族周榜
 */
public interface FamilyListView extends BaseView {
}
