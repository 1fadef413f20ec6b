/*
 * Binds GameInfo items to list rows through the shared binding adapter, adding only a one-way
 * flag.
 */
package com.dratavan.erban.avroom.game;

import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameAdapter extends BaseAdapter<GameInfo> {
    private boolean mIsSmallScreen;

    public GameAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }


    @Override
    protected void convert(BindingViewHolder helper, final GameInfo item) {
        super.convert(helper, item);

    }

    /**
     * The argument is not read; the call sets mIsSmallScreen to true, and nothing here sets it
     * back.
     */
    public void markInitialized(int i) {
        if (!mIsSmallScreen) {
            mIsSmallScreen = true;
        }


    }
}
