package com.dratavan.erban.familymodule.contract.view;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 家族信息编辑页
 */
public interface FamilyInfoView extends BaseView {
}
