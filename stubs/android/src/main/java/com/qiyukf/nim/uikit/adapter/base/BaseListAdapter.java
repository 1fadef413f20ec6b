package com.qiyukf.nim.uikit.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's BaseListAdapter (the SDK is not served): a list
 * adapter over the caller's own list, whose rows are view holders made by its factory. A tag can
 * carry something the rows need (such as the text being searched for).
 */
public class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items;
    private ViewHolderFactory factory;
    private ImageLoader imageLoader;
    private Object tag;

    public BaseListAdapter(Context context, List<T> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = items;
        this.factory = factory;
    }

    public BaseListAdapter(Context context, List<T> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            if (factory == null) {
                throw new IllegalStateException("this adapter has no view holder factory");
            }
            holder = factory.create();
            convertView = holder.create(this, parent);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        onBindItem(position);
        return convertView;
    }

    /**
     * Called after the row at this position was bound.
     */
    protected void onBindItem(int position) {
    }
}
