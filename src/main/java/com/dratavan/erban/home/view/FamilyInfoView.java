/*
 * Single-method view contract that receives a FamilyInfo to display.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface FamilyInfoView extends BaseView{
    void showFamily(FamilyInfo familyInfo);
}
