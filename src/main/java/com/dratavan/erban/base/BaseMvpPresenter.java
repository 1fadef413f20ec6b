/*
 * Gives the app's MVP screens a common presenter superclass; its create and destroy hooks only
 * call through to the library presenter.
 */
package com.dratavan.erban.base;

import android.os.Bundle;

import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;

public class BaseMvpPresenter<V extends BaseView> extends MvpPresenter<V> {
    @Override
    public void onCreatePresenter(Bundle saveState) {
        super.onCreatePresenter(saveState);

    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }


}
