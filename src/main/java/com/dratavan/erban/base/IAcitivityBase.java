package com.dratavan.erban.base;

/**
 * The template steps a base screen runs once its view exists: find the views, set the listeners,
 * then initiate.
 */
public interface IAcitivityBase {

    void onFindViews();

    void onSetListener();

    void initiate();
}
