/*
 * View contract for the family friend picker; it adds nothing to BaseView.
 */
package com.dratavan.erban.relation.contract.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface IFamilySelectFriendView extends BaseView {
}
