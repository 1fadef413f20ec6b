/*
 * Binds a user's list of dynamics into a RecyclerView with three row layouts, of which only the
 * dynamic row (type 1) gets data bound. A dynamic row shows time, tag, expandable text, comment
 * and like counts, an optional image grid sized from the screen width, and an optional work order
 * card. Work order countdowns run only while a row is attached: detaching stops the timer and
 * stamps a stop time on the order, and attaching measures the time away and restarts with what is
 * left. Like taps go through a listener that calls DynamicModel and an observer that updates the
 * bean and redraws the row.
 */
package com.dratavan.erban.community.user_dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.CountDownTimerUtils;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.square.adapter.SquareDynamicAdapter.SquareDynamicHolder;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.image2.ImageItemConverter;
import com.dratavan.erban.dynamic.util.MediaSizeCalculator;
import com.dratavan.erban.dynamic.util.Size;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorkOrderShowInfo;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.ScreenUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rows use SquareDynamicHolder, whose bind position and item data slots carry a running
 * countdown's order id and callback so the timer can be stopped when the view leaves the window.
 */
public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicItem, SquareDynamicHolder> {
    /**
     * Expanded or collapsed state of each content text, keyed by adapter position and handed to
     * ExpandableTextView so it is kept across rebinds of recycled holders.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Line count cache shared with ExpandableTextView, also keyed by adapter position.
     */
    private SparseIntArray lineCounts = new SparseIntArray(2);
    private int twoColumnItemWidth;
    private int threeColumnItemWidth;
    private int maxImageWidth;
    private int spacing;
    /**
     * Sent with every like request made by LikeClickListener.
     */
    long userId;
    // Running work order countdowns, keyed by order id
    private ConcurrentHashMap<Integer, CountDownTimerUtils.CountDownCallback> countdownCallbacks = new ConcurrentHashMap<>();

    /**
     * Type 1 is a dynamic row; types 2 and 3 are static empty-list and divider layouts that
     * convert leaves unbound.
     */
    public UserDynamicAdapter(Context ctx, long userId) {
        super(new ArrayList<>());
        this.userId = userId;
        addItemType(1, R.layout.item_user_dynamic_list);
        addItemType(2, R.layout.item_empty_list);
        addItemType(3, R.layout.layout_divider_12);

        // Multiplying before dividing keeps the integer result close: if 46dp were 138px on a
        // 1080px screen, (1080 - 138) * 68 / 100 = 64056 / 100 = 640px for a single image.
        maxImageWidth = (DensityUtil.getScreenWidth(ctx) - DensityUtil.dip2px(ctx, 46.0))
                * 68 / 100;
        spacing = DensityUtil.dip2px(ctx, 10.0);
        // Cell widths for two- and three-column grids; integer division drops any remainder pixel.
        twoColumnItemWidth = (ScreenUtils.getScreenWidth(ctx) - DensityUtil.dip2px(ctx, 98.5)) / 2;
        threeColumnItemWidth = (ScreenUtils.getScreenWidth(ctx) - DensityUtil.dip2px(ctx, 108.5)) / 3;
    }

    /**
     * The holder's bind position holds the order id set in onViewAttachedToWindow, which is the
     * same key used in countdownCallbacks.
     */
    private void cancelCountdown(SquareDynamicHolder holder) {
        countdownCallbacks.remove(holder.getBindPosition());
        CountDownTimerUtils.stopTimer(holder.getBindPosition(), holder.getItemData());
    }

    private void showAppointmentAvailable(SquareDynamicHolder holder) {
        TextView countdownText = holder.getView(R.id.tv_countdown);
        if (countdownText != null) {
            countdownText.setText(mContext.getString(R.string.work_order_appointment_available));
        }
    }

    @Override
    public void setNewData(List<UserDynamicItem> data) {
        // Stops timers of the old items first, so none keeps ticking into holders that get rebound
        // to the new data.
        cancelAllCountdowns();
        super.setNewData(data);
    }

    private void bindDynamic(SquareDynamicHolder holder, UserDynamicItem item) {
        WorldDynamicBean bean = (WorldDynamicBean) item.getData();
        if (bean == null) return;
        // Holders are recycled, so every optional view is reset here; the divider is shown only
        // for the item at list index 1.
        holder.setGone(R.id.v_divider_user_dynamic, getData().indexOf(item) != 1);
        holder.setGone(R.id.rv_img, false);
        holder.setGone(R.id.fl_multi_media_dynamic_list, false);
        // Only type 2 dynamics show the media container and the image grid.
        if (bean.getType() == 2) {
            holder.setGone(R.id.fl_multi_media_dynamic_list, true);
            bindImages(holder, bean);
        }
        // System dynamics hide the bottom action bar.
        if (bean.isSystemDynamic()) {
            holder.setGone(R.id.cl_bottom_user_dynamic_list, false);
        } else {
            holder.setGone(R.id.cl_bottom_user_dynamic_list, true);
        }

        String timeStr = DateFormatUtil.formatTime(bean.getPublishTime());
        // An empty formatted time leaves the time view's text unchanged.
        if (!TextUtils.isEmpty(timeStr)) {
            holder.setText(R.id.tv_time_dynamic_list, timeStr);
        }

        if (!TextUtils.isEmpty(bean.getTag())) {
            // setVisible hides the tag with INVISIBLE, so its space stays in the layout.
            holder.setText(R.id.tv_name_mini_world, bean.getTag()).setVisible(R.id.tv_name_mini_world, true);
        } else {
            holder.setVisible(R.id.tv_name_mini_world, false);
        }

        ExpandableTextView contentText = holder.getView(R.id.tv_content_dynamic_list);
        contentText.setEventType(2);
        String content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            // Passes the adapter position so the view reads and stores its expand state and line
            // count under that key.
            contentText.setTextWithStateAndCache(content, expandedStates, holder.getAdapterPosition(), lineCounts);
        }

        holder.setText(R.id.tv_comment_user_dynamic_list, formatCount(bean.getCommentCount()));
        // These ids go to the adapter's child click listener set by the owner of this adapter.
        holder.addOnClickListener(R.id.tv_comment_user_dynamic_list)
                .addOnClickListener(R.id.iv_more_user_dynamic_list)
                .addOnClickListener(R.id.cl_item_dynamic_list)
                .addOnClickListener(R.id.tv_name_mini_world);
        updateLikeState(holder, bean.getLikeCount(), bean.isLike(), false);

        LinearLayout likeLayout = holder.getView(R.id.ll_like_user_dynamic_list);
        long worldId = bean.getWorldId();
        long dynamicId = bean.getDynamicId();
        // A new listener per bind holds this row's bean and holder, so a like result updates the
        // matching row.
        LikeClickListener likeClickListener = new LikeClickListener(this, likeLayout, bean, worldId, dynamicId, holder);

        likeLayout.setOnClickListener(likeClickListener);
        WorkOrderShowInfo workOrderShowInfo = bean.getWorkOrder();
        bindWorkOrder(workOrderShowInfo, holder);
    }

    @Override
    protected void convert(SquareDynamicHolder helper, UserDynamicItem item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case 1: {
                bindDynamic(helper, item);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null work order hides the card; otherwise it shows the type and a text such as price 30
     * and duration 60 giving "30金币/60min".
     */
    private void bindWorkOrder(WorkOrderShowInfo workOrderShowInfo, SquareDynamicHolder holder) {
        if (workOrderShowInfo != null) {
            holder.setGone(R.id.container_work_order, true);
            holder.setText(R.id.tv_tag_order, workOrderShowInfo.getOrderType());
            holder.setText(R.id.tv_detail_order, workOrderShowInfo.getOrderPrice() + "金币" + "/" + workOrderShowInfo.getOrderDuration() + "min");
            holder.addOnClickListener(R.id.container_work_order)
                    .addOnClickListener(R.id.iv_help_work_order);
        } else {
            holder.setGone(R.id.container_work_order, false);
        }
    }

    /**
     * One decoration is added on each bind, so the previous one is removed first to stop them
     * piling up on a recycled RecyclerView; on the first bind there is none and the thrown
     * exception is caught.
     */
    private void bindImages(SquareDynamicHolder holder, WorldDynamicBean bean) {
        RecyclerView recyclerView = holder.getView(R.id.rv_img);
        recyclerView.setNestedScrollingEnabled(false);
        try {
            recyclerView.removeItemDecorationAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<DynamicMedia> data = bean.getDynamicResList();
        // A null or empty media list hides the grid and stops here.
        if (data == null || data.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            // For several images this default size is used only for the height handed to
            // setSingleHeight.
            Size mediaSize = new Size(maxImageWidth);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (data.size() > 1) {
                //多张图片
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                //一张图片
                DynamicMedia mediaBean = null;
                if (data.size() > 0) {
                    mediaBean = data.get(0);
                }
                if (mediaBean == null) return;
                // A single image gets its own width and height, capped by maxImageWidth, plus one
                // spacing step of height.
                mediaSize = MediaSizeCalculator.calcMediaSize(mediaBean, maxImageWidth);
                layoutParams.width = mediaSize.width;
                layoutParams.height = mediaSize.height + spacing;
            }
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setVisibility(View.VISIBLE);
            // Span count follows the image count: 1 image gives 1 column, 2 give 2, 3 or more give
            // 3; the decoration uses the same count.
            GridLayoutManager manager = new GridLayoutManager(mContext, data.size() > 2 ? 3 : data.size());
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(mContext,
                    data.size() <= 2 ? data.size() : 3, 10));

            DynamicImageAdapter imageAdapter = new DynamicImageAdapter(R.layout.item_user_dynamic_image, data);
            imageAdapter.setSingleHeight(mediaSize.height);
            imageAdapter.setTwoImageSize(twoColumnItemWidth);
            imageAdapter.setThreeImageSize(threeColumnItemWidth);
            imageAdapter.setOnItemClickListener((adapter, view, position) -> {
                PagerOption option = new PagerOption().setSave(true);
                // Requires the adapter's context to be an Activity, as it is cast before opening
                // the viewer at the tapped index.
                BigPhotoActivity.start((Activity) mContext, ImageItemConverter.toCustomItems(data), position, option);
            });
            recyclerView.setAdapter(imageAdapter);
        }
    }

    /**
     * Clamps the shown count: -3 gives "0", 999 gives "999", 1500 gives "999+".
     */
    private String formatCount(int count) {
        if (count < 0) return "0";
        if (count >= 1000) {
            return "999+";
        } else {
            return String.valueOf(count);
        }
    }

    @Override
    public void onViewDetachedFromWindow(SquareDynamicHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getAdapterPosition can be NO_POSITION (-1), which the bounds check below skips.
        int position = holder.getAdapterPosition();
        Log.i("UserDynamic", "onViewDetachedFromWindow");
        // The timer is stopped even for rows that are not dynamics or have no work order.
        cancelCountdown(holder);
        if (null != mData && position >= 0 && position < mData.size()) {
            UserDynamicItem item = mData.get(position);
            if (item.getItemType() != 1) return;
            WorldDynamicBean bean = (WorldDynamicBean) item.getData();
            if (bean != null) {
                WorkOrderShowInfo order = bean.getWorkOrder();
                if (order != null) {
                    // Stamps the detach time so onViewAttachedToWindow can subtract the time spent
                    // off screen from the remaining validity.
                    long pauseTime = System.currentTimeMillis();
                    order.setStopTime(pauseTime);
                    Log.i("SquareDynamicAdapter", "setcountdown" + position + ":s :" + pauseTime);
                }
            }
        }
    }

    /**
     * isAnim is not read; the icon's selected state carries the like flag.
     */
    final void updateLikeState(SquareDynamicHolder holder, int likeCount, boolean isLike, boolean isAnim) {
        TextView likeCountView = holder.getView(R.id.tv_like_user_dynamic_list);
        likeCountView.setText(formatCount(likeCount));
        ImageView likeIcon = holder.getView(R.id.iv_like_pic);
        likeIcon.setSelected(isLike);
    }

    @Override
    public void onViewAttachedToWindow(SquareDynamicHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // Stopping any timer already held by this holder keeps one holder from driving two
        // countdowns.
        cancelCountdown(holder);
        if (null != mData && position >= 0 && position < mData.size()) {
            UserDynamicItem item = mData.get(position);
            if (item.getItemType() != 1) return;
            WorldDynamicBean worldDynamicBean = (WorldDynamicBean) item.getData();
            if (worldDynamicBean != null) {
                WorkOrderShowInfo workOrder = worldDynamicBean.getWorkOrder();
                if (workOrder != null) {
                    long currentTime = System.currentTimeMillis();
                    // Time since the stored stop time; for example 15000 ms away with 60000 ms
                    // valid leaves 45000 ms.
                    long pausedMillis = currentTime - workOrder.getStopTime();
                    if (pausedMillis < workOrder.getValidMillionSeconds()) {
                        CountDownTimerUtils.CountDownCallback callback = new CountDownTimerUtils.CountDownCallback() {
                            @Override
                            public void onTick(int id, long leftTimeInMillis, String leftTime) {
                                Log.i("CountDownTimerUtils", "个人页倒计时:" + leftTimeInMillis);
                                // Ignores ticks for other order ids; each tick stores the
                                // remaining time and calls addStopTimeBySecond on the order, so a
                                // later detach and attach resume from the latest state.
                                if (workOrder != null && workOrder.getOrderId() == id) {
                                    workOrder.setValidMillionSeconds(leftTimeInMillis);
                                    workOrder.addStopTimeBySecond();
                                    TextView stopTime = holder.getView(R.id.tv_countdown);
                                    if (stopTime != null) {
                                        stopTime.setText(leftTime);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                showAppointmentAvailable(holder);
                            }
                        };
                        // Stores the callback and order id on the holder so cancelCountdown can
                        // find and stop this timer later.
                        holder.setItemData(callback);
                        holder.setBindPosition(workOrder.getOrderId());
                        // Starts from the validity minus the time away, ticking once per second.
                        long countDownMillis = workOrder.getValidMillionSeconds() - pausedMillis;
                        CountDownTimerUtils.startTimer(workOrder.getOrderId(), countDownMillis, 1000L, callback);
                        countdownCallbacks.put(workOrder.getOrderId(), callback);
                    } else {
                        // Time away already used up the validity, so the available text is shown
                        // with no timer.
                        showAppointmentAvailable(holder);
                    }
                }
            }
        }
    }

    /**
     * Stops every timer started by this adapter and empties the map; it is also called from
     * setNewData.
     */
    public void cancelAllCountdowns() {
        for (Integer id : countdownCallbacks.keySet()) {
            CountDownTimerUtils.stopTimer(id, countdownCallbacks.get(id));
        }
        countdownCallbacks.clear();
    }

    // Toggles the like state of a dynamic on the server
    static class LikeClickListener implements View.OnClickListener {
        /**
         * Holds the adapter for its context, userId and updateLikeState, and the layout so it can
         * be re-enabled after the request.
         */
        final UserDynamicAdapter adapter;
        final LinearLayout layout;
        final WorldDynamicBean bean;
        final long worldId;
        final long dynamicId;
        final SquareDynamicHolder holder;

        LikeClickListener(UserDynamicAdapter adapter, LinearLayout layout, WorldDynamicBean bean, long worldId, long dynamicId, SquareDynamicHolder holder) {
            this.adapter = adapter;
            this.layout = layout;
            this.bean = bean;
            this.worldId = worldId;
            this.dynamicId = dynamicId;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Disables the like area until LikeResultObserver runs, which blocks repeat taps while
            // a request is in flight.
            layout.setEnabled(false);
            // Action 1 likes a dynamic not yet liked, action 0 removes an existing like.
            int action = bean.isLike() ? 0 : 1;
            DynamicModel.get().like(worldId, dynamicId, adapter.userId, action, 2)
                    .compose(RxHelper.bindContext(adapter.mContext))
                    .subscribe(new LikeResultObserver(this, action));
        }
    }

    // Applies the like result to the bean and refreshes the like views
    static class LikeResultObserver extends DontWarnObserver<String> {
        /**
         * The listener gives access to the bean, layout, holder and adapter of the tapped row.
         */
        final LikeClickListener clickListener;
        final int action;

        LikeResultObserver(LikeClickListener clickListener, int action) {
            this.clickListener = clickListener;
            this.action = action;
        }

        @Override
        public void accept(String response, String error) {
            // Re-enabled on both success and error, since the layout was disabled in onClick.
            clickListener.layout.setEnabled(true);
            if (error != null) {
                // A non-null error leaves the bean unchanged and shows the message.
                ToastUtils.show(error);
            } else {
                LogUtil.print("调用点赞接口完成...");
                // The count is changed locally by one instead of reloaded: 5 likes become 6 on
                // like and 4 on unlike.
                if (action == 1) {
                    clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() + 1);
                } else {
                    clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() - 1);
                }
                clickListener.bean.setLike(action == 1);
                // Redraws only the like views of the stored holder from the updated bean.
                clickListener.adapter.updateLikeState(clickListener.holder, clickListener.bean.getLikeCount(), clickListener.bean.isLike(), false);
            }
        }
    }
}
