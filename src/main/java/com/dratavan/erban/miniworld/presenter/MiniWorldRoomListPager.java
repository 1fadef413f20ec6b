/*
 * Keeps the paged list of rooms in a world for a MiniWorldActionView and calls onAction when the
 * list changes. loadRoomList cancels any request still in flight, fetches a page, wraps each room
 * as an item of type 1, and either replaces the list (first page) or appends to it. An empty first
 * page is stored as a single placeholder item of type 2, which getItemCount counts as zero.
 * release drops the pending request and the listener.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.mvp.MiniWorldActionView;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MiniWorldRoomListPager {

    /**
     * Replaced, not only cleared, on each first-page load: a list obtained earlier from getItems
     * is emptied and then no longer updated.
     */
    private ArrayList<AudioPartyItem> items = new ArrayList<>();
    private int page = 1;
    /**
     * True when the last page had at least 20 rooms.
     */
    private boolean hasMore = false;

    private Disposable disposable;
    private MiniWorldActionView listener;

    public boolean isCurrentUserHasRoom() {
        return currentUserHasRoom;
    }

    private boolean currentUserHasRoom = false;

    public MiniWorldRoomListPager(MiniWorldActionView listener) {
        this.listener = listener;
    }

    public boolean isHasMore() {
        return hasMore;
    }


    public ArrayList<AudioPartyItem> getItems() {
        return items;
    }

    private ArrayList<AudioPartyItem> toItems(ArrayList<AudioPartyInfo> datas) {
        ArrayList<AudioPartyItem> temp = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (AudioPartyInfo i : datas) {
                AudioPartyItem item = new AudioPartyItem<AudioPartyInfo>(1);
                item.setData(i);
                temp.add(item);
            }
        }
        return temp;
    }

    public void loadRoomList(long worldId, boolean flush, int roomType) {
        // flush=true keeps the stored page, which a success has already moved forward, so it loads
        // the next page; false restarts at 1. E.g. after one successful load page is 2, and
        // flush=true requests page 2.
        page = flush ? page : 1;
        // Disposing the previous request stops an older response from writing into items after a
        // newer load has started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = MiniWorldModel.getInstance().worldRoomList(worldId, page, roomType)
                    .subscribe(new io.reactivex.functions.BiConsumer<AudioPartyListInfo, Throwable>() {
                        @Override
                        public void accept(AudioPartyListInfo audioPartyListInfo, Throwable throwable) throws Exception {

                            if (throwable == null) {
                                currentUserHasRoom = audioPartyListInfo.isHasCurrentUserRoom();
                                ArrayList<AudioPartyInfo> worldRoomVoList = audioPartyListInfo.getWorldRoomVoList();
                                if (worldRoomVoList != null) {
                                    // E.g. 20 rooms give hasMore true and 7 give false. A null
                                    // room list leaves hasMore, items and page unchanged but still
                                    // notifies the listener.
                                    hasMore = worldRoomVoList.size() >= 20;
                                    ArrayList<AudioPartyItem> it = toItems(worldRoomVoList);
                                    if (page == 1) {
                                        items.clear();
                                        items = addEmptyPlaceholder(it);
                                    } else {
                                        items.addAll(it);
                                    }
                                    page++;
                                }

                                if (listener != null) {
                                    listener.onAction();
                                }

                            } else {
                                // On failure only a first-page load changes the list, to the
                                // placeholder alone; a failed later page keeps the items and the
                                // page and does not notify.
                                ArrayList<AudioPartyItem> it = toItems(null);
                                if (page == 1) {
                                    items.clear();
                                    items = addEmptyPlaceholder(it);
                                    if (listener != null) {
                                        listener.onAction();
                                    }
                                }
                                // After a first-page failure the list holds only the placeholder,
                                // so this is false.
                                hasMore = items.size() >= 20;
                            }
                        }
                    });
    }


    private ArrayList<AudioPartyItem> addEmptyPlaceholder(ArrayList<AudioPartyItem> items) {
        if (items.size() == 0) {
            items.add(new AudioPartyItem(2));
        }
        return items;
    }

    /**
     * A lone type-2 item is the empty placeholder and counts as 0; e.g. one real room counts as 1,
     * and three items count as 3.
     */
    public int getItemCount() {
        if (items == null) return 0;
        if (items.size() == 1) {
            if (items.get(0).getItemType() == 2) {
                return 0;
            }
            return 1;
        }
        return items.size();
    }

    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        listener = null;
    }
}
