package com.netease.nim.uikit.business.session.module.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderDefault;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NIM UIKit's message list adapter: one row per message, drawn by the view holder registered for its attachment. */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter {
    private static final class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase base;

        Holder(MsgViewHolderBase base, ViewGroup parent) {
            super(base.createView(parent));
            this.base = base;
        }
    }

    private final List<IMMessage> messages;
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public MsgAdapter(List<IMMessage> messages) {
        this.messages = messages;
    }

    private Class<? extends MsgViewHolderBase> holderOf(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = NimUIKitImpl.getViewHolder(message.getAttachment());
        return holder == null ? MsgViewHolderDefault.class : holder;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holder = holderOf(messages.get(position));
        int type = types.indexOf(holder);
        if (type < 0) {
            types.add(holder);
            type = types.size() - 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            java.lang.reflect.Constructor<? extends MsgViewHolderBase> c =
                    types.get(viewType).getDeclaredConstructor(BaseMultiItemFetchLoadAdapter.class);
            c.setAccessible(true);
            return new Holder(c.newInstance(this), parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + types.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).base.bind(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
