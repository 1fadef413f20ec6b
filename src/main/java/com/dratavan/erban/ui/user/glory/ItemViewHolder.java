/*
 * Inflates a row layout once, tags the root view with itself, and caches child views by id so
 * later lookups skip findViewById. obtain reuses the holder found on a recycled view when its
 * layout id matches, and otherwise inflates a new one.
 */
package com.dratavan.erban.ui.user.glory;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder {

    // 缓存层次结构中的每一个视图
    private final SparseArray<View> views;
    // 存储这个视图持有者为其创建的布局。
    private View itemView;
    // 布局id
    private int layoutId;
    // 位置
    private int position;

    Object tag;
    /**
     * 构造器，通过layout来获取
     */
    protected ItemViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        views = new SparseArray<View>();
        itemView = LayoutInflater.from(context).inflate(layoutId,parent,false);
        // The holder stored as the view's tag is what obtain later reads back from convertView to
        // reuse it.
        itemView.setTag(this);
    }

    /**
     * 通过原来的convertView获取一个ItemViewHolder，如果没有则新生成一个
     * 有的话，判断布局是否相同，相同则复用，不相同则创建
     */
    public static ItemViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position){
        if(convertView == null){
            return new ItemViewHolder(context,parent,layoutId,position);
        }else{
            ItemViewHolder itemViewHolder = (ItemViewHolder)convertView.getTag();
            // A recycled view from a different layout is not reused, because its cached children
            // would belong to the wrong layout.
            if(itemViewHolder.layoutId!=layoutId){
                return new ItemViewHolder(context,parent,layoutId,position);
            }else{
                itemViewHolder.position = position;
                return itemViewHolder;
            }
        }
    }

    /**
     * 通过viewId获取控件
     */
    protected <T extends View> T findCachedView(int viewId) {
        // 先从缓存找
        View view = views.get(viewId);
        if (view == null) {
            // 缓存中无，则在itemView中找，并添加到缓存
            view = itemView.findViewById(viewId);
            // An id that is not found is still cached as null, so the next call for it searches
            // the layout again.
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取控件
     * @param <T> 控件的类型
     * @return 返回当前 viewId 指定的布局中的某个id的view
     */
    public <T extends View> T getView(int id) {
        return findCachedView(id);
    }


    public View getItemView(){
        return itemView;
    }


    public void setItemData(Object item){
        this.tag=item;
    }
}
