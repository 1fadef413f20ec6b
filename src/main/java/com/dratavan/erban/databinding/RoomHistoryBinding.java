/*
 * Finds and holds the views of a room history screen whose root is itself a pull-to-refresh
 * layout. That screen has two recycler lists, three texts and two plain views. Construction goes
 * only through bind, which looks up each view by id and throws as soon as one is absent.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;

public final class RoomHistoryBinding {
    /**
     * The root view, cast to a refresh layout; it is kept apart from refreshLayout, which is a
     * child found by id.
     */
    private final SmartRefreshLayout rootLayout;

    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView latelyEnterRecycler;
    public final RecyclerView roomsRecycler;
    public final TextView clearText;
    public final TextView collectionText;
    public final TextView latelyEnterText;

    public final View historyRoomView;
    public final View likeRoomView;

    /**
     * Private, so bind is the only way to obtain an instance with every reference already checked
     * for null.
     */
    private RoomHistoryBinding(SmartRefreshLayout rootLayout, SmartRefreshLayout refreshLayout, RecyclerView latelyEnterRecycler, RecyclerView roomsRecycler, TextView clearText, TextView collectionText, TextView latelyEnterText, View historyRoomView, View likeRoomView) {
        this.rootLayout = rootLayout;
        this.refreshLayout = refreshLayout;
        this.latelyEnterRecycler = latelyEnterRecycler;
        this.roomsRecycler = roomsRecycler;
        this.clearText = clearText;
        this.collectionText = collectionText;
        this.latelyEnterText = latelyEnterText;
        this.historyRoomView = historyRoomView;
        this.likeRoomView = likeRoomView;
    }

    /**
     * This method will statically create the binding for the given View.
     *
     * @param rootView The root view of the layout
     * @return A statically bound view
     * @throws NullPointerException if a required view is missing
     */
    public static RoomHistoryBinding bind(View rootView) {
        // missingId is updated before each lookup, so at the point of a break it names the view
        // that was not found.
        String missingId;
        // The labelled block lets any failed lookup jump straight past the return to the throw,
        // with no nested ifs.
        missingView: {

            // The lookups run in field order and stop at the first failure, so later views are not
            // searched.
            missingId = "refreshLayout";
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (refreshLayout == null) break missingView;

            missingId = "rvLatelyEnterRoom";
            RecyclerView latelyEnterRecycler = rootView.findViewById(R.id.rv_lately_enter_room);
            if (latelyEnterRecycler == null) break missingView;

            missingId = "rvRooms";
            RecyclerView roomsRecycler = rootView.findViewById(R.id.rv_rooms);
            if (roomsRecycler == null) break missingView;

            missingId = "tvClear";
            TextView clearText = rootView.findViewById(R.id.tv_clear);
            if (clearText == null) break missingView;

            missingId = "tvCollection";
            TextView collectionText = rootView.findViewById(R.id.tv_collection);
            if (collectionText == null) break missingView;

            missingId = "tvLatelyEnter";
            TextView latelyEnterText = rootView.findViewById(R.id.tv_lately_enter);
            if (latelyEnterText == null) break missingView;

            missingId = "viewHistoryRoom";
            View historyRoomView = rootView.findViewById(R.id.view_history_room);
            if (historyRoomView == null) break missingView;

            missingId = "viewLikeRoom";
            View likeRoomView = rootView.findViewById(R.id.view_like_room);
            if (likeRoomView == null) break missingView;

            // The root itself is cast to a refresh layout. A root of any other type fails here
            // with a ClassCastException, not with the missing-view error.
            return new RoomHistoryBinding((SmartRefreshLayout) rootView, refreshLayout, latelyEnterRecycler, roomsRecycler, clearText, collectionText, latelyEnterText, historyRoomView, likeRoomView);
        }
        // For example, if tv_clear is absent, the first four lookups succeed and the message ends
        // with "tvClear", the label set before that lookup, not the resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
