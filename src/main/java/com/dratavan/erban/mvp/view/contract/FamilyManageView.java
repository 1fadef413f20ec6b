package com.dratavan.erban.mvp.view.contract;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 家族管理
 */
public interface FamilyManageView extends BaseView {
}
