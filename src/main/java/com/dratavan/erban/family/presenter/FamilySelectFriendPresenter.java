package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.relation.contract.view.IFamilySelectFriendView;

/**
 * The friend picker's pages load their own lists; this presenter holds nothing.
 */
public class FamilySelectFriendPresenter extends BaseMvpPresenter<IFamilySelectFriendView> {
}
