package com.dratavan.erban.base;

import android.view.View;

/**
 * The status views a screen can put in place of its content: loading, no data, reload, network
 * error and the in-page loading / error footer. Activities and fragments show them in the view
 * with id status_layout.
 */
public interface IDataStatus {

    void showLoading();

    void showLoading(View view);

    void showLoading(int iconId, int tipId);

    void showLoading(View view, int iconId, int tipId);

    void showReload();

    void showReload(int iconId, int tipId);

    void showReload(View view, int iconId, int tipId);

    void showNoData();

    void showNoData(CharSequence message);

    void showNoData(int iconId, CharSequence message);

    void showNoData(View view, int iconId, CharSequence message);

    void showNetworkErr();

    void showNoLogin();

    void showPageLoading();

    void showPageError(int errorId);

    void showPageError(View view, int errorId);

    void hideStatus();
}
