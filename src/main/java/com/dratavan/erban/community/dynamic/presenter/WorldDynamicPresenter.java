/*
 * Presenter for the world dynamic list view; it adds nothing to its base presenter.
 */
package com.dratavan.erban.community.dynamic.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.community.dynamic.view.WorldDynamicView;

public class WorldDynamicPresenter extends BaseMvpPresenter<WorldDynamicView> {


}
