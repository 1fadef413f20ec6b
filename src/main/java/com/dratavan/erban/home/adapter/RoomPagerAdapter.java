/*
 * Shows selected rooms in a view pager that loops endlessly: getCount reports Integer.MAX_VALUE,
 * and each pager position is folded onto a room index with modulo. Pages are built by
 * RoomItemHolder, which finds the child views, fills them from a HomePageSelectRoom and sets a
 * click handler that reports the room, root view and index to the ItemClickListener. Removed pages
 * are pushed onto cachedViews. Once the cache grows past the room count, instantiateItem rebinds
 * the oldest cached view instead of inflating a new one. Each view carries its holder as its tag.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.xchat_android_core.home.bean.HomePageSelectRoom;

import java.util.LinkedList;
import java.util.List;

/**
 * <p> 房间轮播adapter </p>
 */
public class RoomPagerAdapter extends PagerAdapter {

    private List<HomePageSelectRoom> rooms;
    private Context context;
    private ItemClickListener<HomePageSelectRoom> roomClickListener;
    /**
     * Holds views taken off the pager, oldest first; each carries its RoomItemHolder as its tag.
     */
    private LinkedList<View> cachedViews = new LinkedList<>();

    public RoomPagerAdapter(List<HomePageSelectRoom> rooms, Context context) {
        this.rooms = rooms;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        cachedViews.add(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no rooms there is no page to build, so null is returned.
        if (getRealCount() == 0) return null;
        RoomItemHolder itemHolder ;
        int realPosition = getRealPosition(position);
        // A cached view is reused only when the cache holds more views than there are rooms. For
        // example, with 3 rooms and 3 cached views a new page is inflated, and with 4 cached views
        // the oldest is taken.
        if (cachedViews.size() <= getRealCount()) {
            itemHolder = createHolder(container, realPosition);
        } else {
            itemHolder = (RoomItemHolder)cachedViews.removeFirst().getTag();
            // On this path the click listener receives the room index, as for newly created pages.
            itemHolder.bindData(rooms.get(realPosition),realPosition);
        }
        final View view = itemHolder.getRootView();
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // An effectively endless count lets the user keep swiping; getRealCount gives the actual
        // number of rooms.
        return Integer.MAX_VALUE;
    }

    public void setRooms(List<HomePageSelectRoom> roomList) {
        this.rooms = roomList;
        notifyDataSetChanged();
    }

    public void setRoomClickListener(ItemClickListener<HomePageSelectRoom> roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    public int getRealCount() {
        return rooms == null ? 0 : rooms.size();
    }

    private int getRealPosition(int position) {
        final int count = getRealCount();
        // Folds a pager position onto a room index: position 7 with 3 rooms gives 1, and with no
        // rooms the position is returned unchanged.
        return count == 0 ? position : position % count;
    }

    private RoomItemHolder createHolder(ViewGroup parent, int position) {
        RoomItemHolder holder = new RoomItemHolder();
        final View view = createItemView(holder, position, parent);
        view.setTag(holder);
        return holder;
    }

    private View createItemView(RoomItemHolder holder, int position, ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(holder.getLayoutRes(), parent, false);
        // Binding is skipped for an empty list, which leaves the holder without child references.
        if (rooms!= null&& rooms.size()>0){
            holder.bindView(view, rooms.get(position), position);
        }
        return view;
    }

    private class RoomItemHolder  {

        private View rootView;
        private ImageView headImage;
        private ImageView sortImage;
        private ImageView tagImage;
        private ImageView positionImage;
        private TextView titleText;
        private TextView uidText;

        public void bindView(View rootView, HomePageSelectRoom data, int position) {
            this.rootView = rootView;
            headImage = (ImageView) rootView.findViewById(R.id.home_iv_recommend_head);
            sortImage = (ImageView) rootView.findViewById(R.id.home_iv_recommend_sort);
            tagImage = (ImageView) rootView.findViewById(R.id.home_iv_recommend_tag);
            positionImage = (ImageView) rootView.findViewById(R.id.home_iv_recommend_position);
            titleText = (TextView) rootView.findViewById(R.id.home_mtv_recommend_tittle);
            uidText = (TextView) rootView.findViewById(R.id.home_tv_uid);
            bindData(data, position);
        }

        public View getRootView() {
            return rootView;
        }


        public void bindData(HomePageSelectRoom data, int position) {
            // A null room leaves the previous contents and click handler in place.
            if (data == null) return;
            uidText.setText("ID:  " + data.getErbanNo());
            positionImage.setVisibility(View.GONE);
            titleText.setText(data.getTitle());
            CoverLoader.loadCoverWithFallback(data.getCoverImageUrl(), data.getAvatar(), headImage);
            ImageLoader.loadNoAnimate(tagImage.getContext(), data.getTagPict(), tagImage);
            // The lambda captures this room and index, so rebinding a reused view replaces the
            // handler with one for the new room.
            rootView.setOnClickListener(v -> {
                if (roomClickListener != null) roomClickListener.onItemClick(data, rootView, position);
            });
        }



        public int getLayoutRes() {
            return R.layout.home_room_recommend_item;
        }
    }

}
