package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.view.contract.FamilyManageView;

/**
 * 家族管理：菜单在页面内生成，没有请求
 */
public class FamilyManagePresenter extends BaseMvpPresenter<FamilyManageView> {
}
