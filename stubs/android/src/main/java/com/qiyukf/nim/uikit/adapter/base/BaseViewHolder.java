package com.qiyukf.nim.uikit.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Qiyu customer-service SDK's BaseViewHolder (the SDK is not served): one row of
 * a BaseListAdapter, made from its layout and bound to one item at a time.
 */
public abstract class BaseViewHolder {
    protected Context context;
    protected View view;
    private BaseListAdapter<?> adapter;

    final View create(BaseListAdapter<?> adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.context = parent.getContext();
        this.view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        findViews();
        return view;
    }

    protected abstract int getLayoutId();

    public abstract void findViews();

    public abstract void bind(Object item);

    protected View findView(int id) {
        return view.findViewById(id);
    }

    public BaseListAdapter<?> getAdapter() {
        return adapter;
    }
}
