/*
 * Binds each apprentice that can be claimed directly into a row with an avatar, a nickname and a
 * claim button. The parent BaseQuickAdapter inflates the row, ViewHolder looks up its views once,
 * and convert fills them for each item. A tap on the button is not handled here; it goes to the
 * adapter's child click listener.
 */
package com.dratavan.tutu.mentoring_relationship.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.GrabApprenticesInfo;

import java.util.Locale;

/**
 * Describe: 直接可以领取的徒弟
 */
public class GrabApprenticesAdapter extends BaseQuickAdapter<GrabApprenticesInfo, GrabApprenticesAdapter.ViewHolder> {
    public GrabApprenticesAdapter() {
        // The null list means the adapter starts with no rows.
        super(R.layout.item_grab_apprentice, null);
    }

    public class  ViewHolder extends BaseViewHolder
    {
        private ImageView avatarView;
        private TextView nickView;
        private Button grabButton;

        public ViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            nickView = (TextView) view.findViewById(R.id.tv_name);
            grabButton = (Button) view.findViewById(R.id.btn_grab_apprentice);
        }
    }

    @Override
    protected void convert(ViewHolder viewHolder, GrabApprenticesInfo item) {
        ImageLoader.loadAvatarSized(mContext,item.getAvatar(),viewHolder.avatarView,true);
        viewHolder.nickView.setText(item.getNick());
        // The localized button text is a format string, and the countdown is turned into a String
        // first, so the resource must use a string placeholder; a countdown of 30 fills it with
        // "30".
        viewHolder.grabButton.setText(String.format(Locale.getDefault(),mContext.getText(R.string.btn_grab_apprentice).toString(),String.valueOf(item.getCountDown())));
        viewHolder.addOnClickListener(viewHolder.grabButton.getId());
    }
}
