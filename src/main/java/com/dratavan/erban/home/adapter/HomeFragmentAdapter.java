/*
 * Fills the rows of a home feed RecyclerView. Each HomeItem carries an item type and a payload,
 * and bindItem switches on the type to a bind method that casts the payload to its bean and fills
 * that row's views. onBindViewHolder stores the current context and badge height in fields before
 * each dispatch, and it skips header rows. Several rows hold their own RecyclerView, ViewPager or
 * banner carousel, with a child adapter built on each bind. SVGA parsers, data bindings and
 * animators are kept in view tags so recycled views can reuse them. Most clicks open
 * AVRoomActivity with the room uid, while the refresh and "more" buttons call HomeActionListener.
 */
package com.dratavan.erban.home.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.RoomItemBaseBinding;
import com.dratavan.erban.databinding.PartyOtherRoomBinding;
import com.dratavan.erban.home.view.HomeConfigModule;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.KTVRoomInfo;
import com.dratavan.xchat_android_core.home.bean.MakeFriendsInfo;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_core.home.bean.VMTopMessageInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.RecommendationUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragmentAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {
    /**
     * Taken from the view holder on every bind and read by every bind method, lambda and load
     * callback below; it is null until the first onBindViewHolder call.
     */
    private Context context;

    /**
     * Receives the make-friends refresh click and the KTV "more" click; each of those clicks does
     * nothing while this is null.
     */
    private HomeActionListener listener;
    /**
     * Pixel height that tag images are scaled to in bindRoomCard, read from R.dimen.tag_height on
     * every bind.
     */
    private int badgeHeight;

    /**
     * Hands the base adapter no starting list; being protected, it can only be called from
     * subclasses or from code in the same package.
     */
    protected HomeFragmentAdapter() {
        super(null);
    }

    /**
     * Lets the hosting screen react to the two header-style buttons that rows cannot handle alone:
     * onRefresh comes from the make-friends "换一换" button, onMoreClick from the KTV section's more
     * button.
     */
    public interface HomeActionListener {
        void onRefresh();
        void onMoreClick();
    }

    /**
     * Left empty on purpose: the base onBindViewHolder still calls it, but every row is filled
     * afterwards by bindItem from the overriding onBindViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {

    }

    /**
     * Runs the base binding first, then refreshes the shared context and badgeHeight so that the
     * callbacks created by this bind use the current view's resources, and then hands the data
     * item to bindItem.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        context = holder.itemView.getContext();
        // Converted to int by truncation, so a dimension of 16.5px gives 16.
        badgeHeight = (int) context.getResources().getDimension(R.dimen.tag_height);

        int itemViewType = holder.getItemViewType();
        // Positions below the header count belong to header views and have no data item. With one
        // header, position 0 gives -1 and returns here, and position 3 reads item index 2.
        if (position - getHeaderLayoutCount() < 0) {
            // 如果位置小于头部数量，直接返回
            return;
        }

        // Both view-type branches reach bindItem with the header-adjusted index; the actual row
        // choice happens inside bindItem by HomeItem's own item type.
        if (itemViewType != 0) {
            bindItem(holder, getItem(position - getHeaderLayoutCount()), payloads);
        } else {
            bindItem(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    /**
     * Rebinds the SVGA cover of live-room rows (type 29) when they come back on screen, because
     * loadSvgaCover sets setClearsAfterDetached(true) and the animation is cleared whenever the
     * view detaches.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == 29) {
            // The tag is only set by bindLiveRoom, so a type-29 row that has never been bound has
            // no binding here and is skipped.
            PartyOtherRoomBinding b = (PartyOtherRoomBinding) holder.itemView.getTag();
            if (b != null) {
                loadSvgaCover(b.getRoom().getCoverImageUrl(), b.svgaImage);
            }
        }
    }

    /**
     * Binds a live-room row through a PartyOtherRoomBinding that is created once per item view and
     * kept in its tag. A null room leaves the row untouched.
     */
    private void bindLiveRoom(BaseViewHolder holder, HomeItem item) {
        HomeRoom roomVo = (HomeRoom) item.getData();
        if (roomVo != null) {
            PartyOtherRoomBinding b = null;
            if (holder.itemView.getTag() instanceof PartyOtherRoomBinding) {
                b = (PartyOtherRoomBinding) holder.itemView.getTag();
            }
            // The click listener is attached only when the binding is first created. It reads the
            // room from the tag at click time rather than capturing roomVo, so a recycled view
            // opens whichever room it shows now.
            if (b == null) {
                b = PartyOtherRoomBinding.bindWithDefaults(holder.itemView);
                holder.itemView.setTag(b);
                b.getRoot().setOnClickListener(v -> {
                    if (v.getTag() instanceof PartyOtherRoomBinding) {
                        PartyOtherRoomBinding b1 = (PartyOtherRoomBinding) v.getTag();
                        // Red-packet rooms log an extra statistics event before the general party
                        // room-entry event; both fire before the room activity starts.
                        if (b1.getRoom().isRedPack()) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ENTER_RED_PAPER_ROOM,
                                    "进入红包房间_区分_房间列表"
                            );
                        }
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_PARTY_ENTERROOM,
                                "派对页进房数"
                        );
                        AVRoomActivity.start(context, b1.getRoom().getUid());
                    }
                });
            }
            // The cover loads before setRoom, so the binding already holds the new room by the
            // time the next attach-to-window reload reads getRoom().
            loadSvgaCover(roomVo.getCoverImageUrl(), b.svgaImage);
            b.setRoom(roomVo);
        }
    }

    /**
     * Plays an SVGA animation from a URL in the given view, or falls back to loading the same URL
     * as an ordinary image when decoding fails. An empty or null URL stops the current animation
     * and clears the frame (stopAnimation(true)), but it leaves the view's visibility as it was.
     */
    private void loadSvgaCover(String url, SVGAImageView svgaImage) {
        if (!TextUtils.isEmpty(url)) {
            svgaImage.setVisibility(View.VISIBLE);
            svgaImage.setClearsAfterDetached(true);
            Object tag = svgaImage.getTag();
            SVGAParser parser;
            // Reuses a parser already held in the view's tag; otherwise a new parser is created
            // for this load.
            if (tag instanceof SVGAParser) {
                parser = (SVGAParser) tag;
            } else {
                parser = new SVGAParser(context);
            }
            try {
                // Decoding is asynchronous, so the two callbacks below may run after the view has
                // been rebound to another item.
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // Covers URLs that point at plain images instead of SVGA files: the same
                        // URL goes through the normal image loader.
                        ImageLoader.loadImage(context, url, svgaImage);
                    }
                }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            svgaImage.stopAnimation(true);
        }
    }

    /**
     * Gives the whole room rendering to RoomItemView; the payload must be a HomeRoom.
     */
    private void bindRoomItem(BaseViewHolder helper, HomeItem item) {
        HomeRoom roomVo = (HomeRoom) item.getData();
        RoomItemView cardView = helper.getView(R.id.riv_room_view);
        cardView.bindRoom(roomVo);
    }

    /**
     * Fills a room card: a live indicator, online count, title, lock overlay, a tag image at the
     * corner and the cover. A null HomeRoom payload would fail at the first getter call.
     */
    private void bindRoomCard(BaseViewHolder helper, HomeItem item) {
        HomeRoom roomVo = (HomeRoom) item.getData();
        // A new listener is set on every bind, so the captured roomVo is always the room currently
        // shown.
        helper.itemView.setOnClickListener(view -> {
            AVRoomActivity.start(context, roomVo.getUid());
        });

        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        livingIconView.setColor(Color.WHITE);
        livingIconView.startAnimation();
        helper.setText(R.id.tv_online_number, context.getString(R.string.online_number_text, roomVo.getOnlineNum()))
                .setText(R.id.tv_title, roomVo.getTitle());
        // The lock overlay appears only for rooms with a non-empty password.
        helper.getView(R.id.lock_bg).setVisibility(TextUtils.isEmpty(roomVo.getRoomPwd())
                ? View.GONE : View.VISIBLE);
        boolean showIcon = true;
        ImageView ivTabLabel = helper.getView(R.id.iv_tab_label);
        Drawable iconImage = null;
        // Picks the tag image in priority order: the rank half-icon flag on the item, then a
        // positive recommend flag, then the room's badge URL. When none applies, the tag is made
        // INVISIBLE, which keeps its layout space.
        if (item.isShowRankHalfIcon()) {
            iconImage = context.getResources().getDrawable(R.drawable.icon_rank_half);
        } else if (roomVo.getIsRecom() > 0) {
            iconImage = context.getResources().getDrawable(R.drawable.ic_king_recommend);
        } else if (TextUtils.isEmpty(roomVo.badge)) {
            showIcon = false;
            ivTabLabel.setVisibility(View.INVISIBLE);
        }

        // showIcon is still true when only the badge is present; iconImage is then null, and Glide
        // loads roomVo.badge instead.
        if (showIcon) {
            ivTabLabel.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> builder;
            if (iconImage != null) {
                builder = GlideApp.with(context).load(iconImage);
            } else {
                builder = GlideApp.with(context).load(roomVo.badge);
            }

            // Returning false on failure lets Glide apply its normal failure handling to the
            // target.
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                // Returning true tells Glide the listener has handled the result, so the target
                // does not set the drawable itself; that is why setImageDrawable is called here
                // after resizing.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Keeps the image's aspect ratio at a fixed height. For an intrinsic 120x40
                    // image the ratio is 0.333, so with badgeHeight 48 the width becomes round(48
                    // / 0.333) = 144.
                    float ratioHW = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                    int newWidth = Math.round(badgeHeight / ratioHW);
                    int newHeight = badgeHeight;
                    ViewGroup.LayoutParams layoutParams = ivTabLabel.getLayoutParams();
                    layoutParams.width = newWidth;
                    layoutParams.height = newHeight;
                    ivTabLabel.setLayoutParams(layoutParams);
                    ivTabLabel.setImageDrawable(resource);
                    return true;
                }
            }).into(ivTabLabel);
        }
        ImageView cover = helper.getView(R.id.iv_cover);

        // Rooms without an avatar show the bundled default cover instead of an empty image.
        if (!TextUtils.isEmpty(roomVo.getAvatar())) {
            ImageLoader.loadCover(context, roomVo.getAvatar(), cover);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .into(cover);
        }

    }

    /**
     * Shows a titled two-column grid of recommended rooms. The payload must be a RecommendInfo.
     */
    private void bindRecommendGrid(BaseViewHolder helper, HomeItem item) {
        RecommendInfo recommendInfo = (RecommendInfo) item.getData();
        TextView titleTv = helper.getView(R.id.tv_title);

        // The title shows only when the room list is non-empty, so an empty section collapses to
        // its grid alone.
        if (!CollectionUtils.isEmpty(recommendInfo.getRoomList())) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(recommendInfo.getTitle());
        } else {
            titleTv.setVisibility(View.GONE);
        }

        RecyclerView rvRecommendList = helper.getView(R.id.recycler_view);
        // Vertical scrolling is turned off so the grid takes its full height and the outer feed
        // does all the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecommendList.setLayoutManager(layoutManager);
        // 11: data binding variable id of the item layout
        BaseAdapter adapter = new BaseAdapter<HomeRoom>(R.layout.item_home_two_n, 11) {

            // After the base class has set the binding variable, this adds the live icon animation
            // and writes the name as the tag picture followed by the title.
            @Override
            protected void convert(BindingViewHolder helper1, HomeRoom item) {
                super.convert(helper1, item);
                RoomItemBaseBinding b = (RoomItemBaseBinding) helper1.getBinding();
                // A row whose layout produced no binding keeps only what the base convert set.
                if (b == null) {
                    return;
                }
                b.livingIconView.setColor(Color.WHITE);
                b.livingIconView.startAnimation();
                MessageView.SpannableBuilder title = new MessageView.SpannableBuilder(b.nameView);
                title.appendLink(item.tagPict);
                title.append(item.title);
                b.nameView.setText(title.build());
            }
        };
        // The room comes from this child adapter's own data, looked up by the clicked position.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeRoom item1 = (HomeRoom) adapter.getItem(position);
            AVRoomActivity.start(context, item1.getUid());
        });
        rvRecommendList.setAdapter(adapter);
        // Data is set last, after the layout manager and adapter are attached, so the first layout
        // already has both.
        adapter.setNewData(recommendInfo.getRoomList());
    }

    /**
     * Fills a detailed room row. It plays an animated badge, starts the living icon, shows the
     * online count, lock overlay, cover and tagged title, and, for red-packet rooms, adds a
     * floating SVGA tip. A null room returns before any view changes.
     */
    private void bindRoomDetail(BaseViewHolder helper, HomeItem item) {
        HomeRoom roomVo = (HomeRoom) item.getData();
        if (roomVo == null) return;
        SVGAImageView sivLabel = helper.getView(R.id.iv_tab_label);
        ImageView livSkin = helper.getView(R.id.liv_living_icon);
        TextView tvOnlineNumber = helper.getView(R.id.tv_online_number);
        View lockBg = helper.getView(R.id.lock_bg);
        ImageView cover = helper.getView(R.id.iv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        String badge = roomVo.getBadge();
        // An empty badge hides the label; otherwise the badge URL is decoded as SVGA.
        if (StringUtils.isEmpty(badge)) {
            sivLabel.setVisibility(View.GONE);
        } else {
            sivLabel.setVisibility(View.VISIBLE);
            sivLabel.setClearsAfterDetached(true);
            final SVGAImageView imageView = sivLabel;
            // This parser is stored in the label's tag, so later binds of the same view reuse it.
            SVGAParser parser = (SVGAParser) sivLabel.getTag();
            if (parser == null) {
                parser = new SVGAParser(context);
                sivLabel.setTag(parser);
            }
            try {
                parser.decodeFromURL(new URL(badge), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // 加载失败了再去加载图片
                        ImageLoader.loadImage(context, badge, imageView);
                    }
                }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        // The living icon animates only if its drawable is a frame animation; any other drawable
        // stays static.
        Drawable drawable = livSkin.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        // The raw online count is shown without formatting, for example "42".
        tvOnlineNumber.setText(String.valueOf(roomVo.getOnlineNum()));
        lockBg.setVisibility(StringUtils.isEmpty(roomVo.getRoomPwd()) ? View.GONE : View.VISIBLE);

        String avatar = roomVo.getAvatar();
        // The cover hides entirely when there is no avatar, unlike bindRoomCard, which shows a
        // default image.
        if (StringUtils.isEmpty(avatar)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, avatar, cover);
        }
        final MessageView.SpannableBuilder title = new MessageView.SpannableBuilder(tvTitle);
        title.appendLink(roomVo.tagPict);
        // A blank title is replaced by a single space, so the builder still has text to append
        // after the tag picture.
        title.append(TextUtils.isEmpty(roomVo.title) ? " " : roomVo.title);
        tvTitle.setText(title.build());
        // The click listener captures this bind's roomVo; red-packet rooms log their statistics
        // event before the room opens.
        helper.itemView.setOnClickListener(v -> {
            if (roomVo.isRedPack()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ENTER_RED_PAPER_ROOM,
                        "进入红包房间_区分_房间列表"
                );
            }
            AVRoomActivity.start(context, roomVo.getUid());
        });
        boolean isRedPack = roomVo.isRedPack();
        FrameLayout flRedPacketTip = helper.getView(R.id.fl_red_packet_tip);
        SVGAImageView ivRedPackageTip = helper.getView(R.id.iv_red_package_tip);
        if (isRedPack) {
            flRedPacketTip.setVisibility(View.VISIBLE);
            // The floating animator is kept in a keyed tag so that only one animator runs per
            // view, however often the row is rebound.
            if (!(flRedPacketTip.getTag(R.id.fl_red_packet_tip) instanceof ObjectAnimator)) {
                // With CycleInterpolator(1) the fraction follows one sine period, running 0 → 1 →
                // -1 → 0, so translationY moves between -3 and +3 pixels. Each cycle takes 2500 ms
                // and repeats forever.
                ObjectAnimator animator = ObjectAnimator.ofFloat(flRedPacketTip, "translationY", 0, 3);
                animator.setInterpolator(new CycleInterpolator(1.0f));
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(2500L);
                animator.start();
                flRedPacketTip.setTag(R.id.fl_red_packet_tip, animator);
            }

            // The red-packet tip's parser is created once per view and kept in its tag;
            // setClearsAfterDetached is also set only on that first creation.
            SVGAParser parser = (SVGAParser) ivRedPackageTip.getTag();
            if (parser == null) {
                parser = new SVGAParser(context);
                ivRedPackageTip.setTag(parser);
                ivRedPackageTip.setClearsAfterDetached(true);
            }
            // The bundled asset is decoded on every bind of a red-packet row; if decoding fails, a
            // static drawable is shown instead.
            parser.decodeFromAssets("svga/svga_room_list_red_packet_tip.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    ivRedPackageTip.setImageDrawable(drawable);
                    ivRedPackageTip.startAnimation();
                }

                @Override
                public void onError() {
                    ivRedPackageTip.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_room_list_red_package_tip));
                }
            }, null);
        } else {
            // Non-red-packet rows stop every effect the red-packet branch may have left on a
            // recycled view before the tip is hidden.
            if (flRedPacketTip.getAnimation() != null) {
                flRedPacketTip.clearAnimation();
            }
            // The tag is cleared after cancel so that a later red-packet bind creates and starts a
            // new animator instead of finding a cancelled one.
            Object tipAnimator = flRedPacketTip.getTag(R.id.fl_red_packet_tip);
            if (tipAnimator instanceof ObjectAnimator) {
                ((ObjectAnimator) tipAnimator).cancel();
                flRedPacketTip.setTag(R.id.fl_red_packet_tip, null);
            }
            if (ivRedPackageTip.isAnimating()) {
                ivRedPackageTip.stopAnimation();
            }
            flRedPacketTip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a user-recommendation card. Level and gender views are reset first, then shown again
     * only for data that is present, and finally title, avatar, tag, badge, description and action
     * text are picked by the user's status. Any payload that is not a RecommendationUserInfo
     * leaves the card untouched.
     */
    private void bindUserCard(BaseViewHolder helper, HomeItem item) {
        Serializable data = item.getData();
        if (!(data instanceof RecommendationUserInfo)) return;
        RecommendationUserInfo itemData = (RecommendationUserInfo) data;

        View officialView = helper.getView(R.id.in_official_mask);
        UserInfo.NamePlate decoration = itemData.getNameplate();
        // A nameplate shows the official mask with its fixed word and icon; without one, the mask
        // is hidden.
        if (decoration != null) {
            officialView.setVisibility(View.VISIBLE);
            TextView tvOfficialMask = officialView.findViewById(R.id.tv_official_mask);
            if (tvOfficialMask != null) {
                tvOfficialMask.setText(decoration.getFixedWord());
            }
            ImageView ivOfficialMask = officialView.findViewById(R.id.iv_official_mask);
            NobleUtil.loadResource(decoration.getIconPic(), ivOfficialMask);
        } else {
            officialView.setVisibility(View.GONE);
        }
        // setGone(id, false) hides a view. These three badges start hidden on every bind so that a
        // recycled card never keeps another user's levels; loadLevelBadges and the noble branch
        // below only ever make them visible.
        helper.setGone(R.id.iv_noble_level, false);
        helper.setGone(R.id.iv_user_level, false);
        helper.setGone(R.id.iv_charm_level, false);

        ImageView skillIcon = helper.getView(R.id.iv_tag);

        // distance
        helper.setGone(R.id.tv_distance, !TextUtils.isEmpty(itemData.getDistanceStr()))
                .setText(R.id.tv_distance, itemData.getDistanceStr());

        //gender and age
        helper.setGone(R.id.iv_gender, false).setGone(R.id.tv_age, false);

        HomeRoom roomVo = itemData.getRoomVo();

        // These ids are registered as child clicks, so taps on them reach the adapter's
        // child-click listener rather than an item click.
        helper.addOnClickListener(R.id.fl_avatar);
        helper.addOnClickListener(R.id.ll_sub_content);
        helper.addOnClickListener(R.id.rl_opt);

        TextView tvActionLine = helper.getView(R.id.tv_num);
        // The room's online count is preferred, and the user's own count is used only when the
        // room count is 0 or there is no room, so the result can be null.
        Integer num = pickOnlineNum(roomVo, itemData.getOnlineNum());
        // Status -1 skips level badges, gender, age and the noble badge, so those stay hidden from
        // the reset above.
        if (itemData.getStatus() != -1) {
            loadLevelBadges(
                    itemData.getUserLevelVo(),
                    helper.getView(R.id.iv_user_level),
                    helper.getView(R.id.iv_charm_level)
            );

            // Gender 1 uses the male assets; any other value uses the female ones.
            if (itemData.getGender() == 1) {
                // A positive age shows an age chip with a gender-coloured background and hides the
                // separate gender icon; age 0 or below shows only the gender icon.
                if (itemData.getAge() > 0) {
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.ic_home_male_age)
                            .setText(R.id.tv_age, "" + itemData.getAge())
                            .setGone(R.id.tv_age, true)
                            .setGone(R.id.iv_gender, false);
                } else {
                    helper.setImageResource(R.id.iv_gender, R.drawable.ic_male)
                            .setGone(R.id.tv_age, false)
                            .setGone(R.id.iv_gender, true);
                }
            } else {
                if (itemData.getAge() > 0) {
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.ic_home_female_age)
                            .setText(R.id.tv_age, "" + itemData.getAge())
                            .setGone(R.id.tv_age, true)
                            .setGone(R.id.iv_gender, false);
                } else {
                    helper.setImageResource(R.id.iv_gender, R.drawable.ic_female)
                            .setGone(R.id.iv_gender, true)
                            .setGone(R.id.tv_age, false);
                }
            }
            AppCompatImageView nobleLevelView = helper.getView(R.id.iv_noble_level);
            // The noble view becomes visible whenever noble data exists, but an image loads only
            // when the level maps to a non-empty badge resource.
            if (itemData.getNobleUsers() != null) {
                nobleLevelView.setVisibility(View.VISIBLE);
                String rid = NobleUtil.getBadgeByLevel(itemData.getNobleUsers().getLevel());
                if (!TextUtils.isEmpty(rid)) {
                    NobleUtil.loadResource(rid, nobleLevelView);
                }
            }
        }

        String title = "";
        String avatar = "";
        String avatarBadge = null;
        String cover = "";
        String descText = "";
        // Every listed status builds the card from pickers that prefer the room's values and fall
        // back to the user's. Status 0 is the exception: it reads only the user's own fields and
        // shows no avatar badge.
        switch (itemData.getStatus()) {
            // Status 3 shows "一起玩" when the room is a play-together room (type 5), and "去找TA"
            // otherwise.
            case 3:
                title = pickTitle(roomVo, itemData.getNick());
                avatar = pickAvatar(roomVo, itemData.getAvatar());
                descText = pickDescription(roomVo, itemData.getDescription());
                cover = pickSkillTag(roomVo, null);
                avatarBadge = pickIcon(roomVo, null);
                if (isPlayTogether(roomVo)) {
                    tvActionLine.setVisibility(View.VISIBLE);
                    tvActionLine.setText("一起玩");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_play_together, 0, 0, 0
                    );
                } else {
                    tvActionLine.setText("去找TA");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_find_ta, 0, 0, 0
                    );
                }
                break;
            // Status 2 always shows "一起玩", whatever the room type.
            case 2:
                title = pickTitle(roomVo, itemData.getNick());
                cover = pickSkillTag(roomVo, null);
                avatarBadge = pickIcon(roomVo, null);
                avatar = pickAvatar(roomVo, itemData.getAvatar());
                descText = pickDescription(roomVo, itemData.getDescription());
                tvActionLine.setText("一起玩");
                tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_home_play_together, 0, 0, 0
                );
                break;
            // Status 1 uses the same choices as status 3.
            case 1:
                title = pickTitle(roomVo, itemData.getNick());
                cover = pickSkillTag(roomVo, null);
                avatarBadge = pickIcon(roomVo, null);
                avatar = pickAvatar(roomVo, itemData.getAvatar());
                descText = pickDescription(roomVo, itemData.getDescription());
                if (isPlayTogether(roomVo)) {
                    tvActionLine.setVisibility(View.VISIBLE);
                    tvActionLine.setText("一起玩");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_play_together, 0, 0, 0
                    );
                } else {
                    tvActionLine.setText("去找TA");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_find_ta, 0, 0, 0
                    );
                }
                break;
            // Status 0 offers "撩一下" unless the room is play-together; the tag here is the user's
            // skill tag, not a room value.
            case 0:
                title = itemData.getNick();
                avatar = itemData.getAvatar();
                descText = itemData.getDescription();
                cover = itemData.getSkillTag();
                if (isPlayTogether(roomVo)) {
                    tvActionLine.setVisibility(View.VISIBLE);
                    tvActionLine.setText("一起玩");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_play_together, 0, 0, 0
                    );
                } else {
                    tvActionLine.setText("撩一下");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_accost, 0, 0, 0
                    );
                }
                break;
            // Status -1 adds a viewer count between the two usual actions: a count of 12 shows
            // "12人在看", while a null or zero count falls through to "去找TA".
            case -1:
                title = pickTitle(roomVo, itemData.getNick());
                avatar = pickAvatar(roomVo, itemData.getAvatar());
                descText = pickDescription(roomVo, itemData.getDescription());
                cover = pickSkillTag(roomVo, null);
                avatarBadge = pickIcon(roomVo, null);
                if (isPlayTogether(roomVo)) {
                    tvActionLine.setVisibility(View.VISIBLE);
                    tvActionLine.setText("一起玩");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_play_together, 0, 0, 0
                    );
                } else if (num != null && num > 0) {
                    tvActionLine.setVisibility(View.VISIBLE);
                    tvActionLine.setText(num + "人在看");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_find_ta, 0, 0, 0
                    );
                } else {
                    tvActionLine.setText("去找TA");
                    tvActionLine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_home_find_ta, 0, 0, 0
                    );
                }
                break;
            // An unknown status returns before the title, tag, avatar and description are written,
            // so those views keep what a previous bind left.
            default:
                return;
        }

        // title
        helper.setText(R.id.tv_title, title);
        // With no tag image the tag view is hidden; otherwise it is shown and loaded.
        if (StringUtils.isEmpty(cover)) {
            helper.setGone(R.id.iv_tag, false);
        } else {
            helper.setGone(R.id.iv_tag, true);
            ImageLoader.loadImage(context, cover, skillIcon);
        }
        // avatar badge
        ImageView ivAvatarBadge = helper.getView(R.id.iv_avatar_badge);
        if (StringUtils.isEmpty(avatarBadge)) {
            ivAvatarBadge.setVisibility(View.GONE);
        } else {
            ivAvatarBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivAvatarBadge.getContext(), avatarBadge, ivAvatarBadge);
        }

        ImageView ivHead = helper.getView(R.id.noble_avatar_view);
        // A missing avatar hides the head image rather than showing a placeholder.
        if (StringUtils.isEmpty(avatar)) {
            ivHead.setVisibility(View.GONE);
        } else {
            ivHead.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(avatar, ivHead);
        }

        // The description is hidden when StringUtils.isBlank reports it blank, but its text is
        // still set.
        helper.setGone(R.id.tv_desc, !StringUtils.isBlank(descText));
        helper.setText(R.id.tv_desc, descText);
    }

    /**
     * Returns the room's avatar when there is a room and its avatar is non-empty; otherwise
     * returns the fallback, which may be null.
     */
    private String pickAvatar(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getAvatar())) {
            return roomVo.getAvatar();
        }
        return fallback;
    }

    /**
     * Same rule as pickAvatar, applied to the room icon. Callers pass null, so a card shows no
     * badge when the room has none.
     */
    private String pickIcon(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getIcon())) {
            return roomVo.getIcon();
        }
        return fallback;
    }

    /**
     * Same rule as pickAvatar, applied to the tag picture. It is used only as pickSkillTag's
     * second choice.
     */
    private String pickTagPict(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getTagPict())) {
            return roomVo.getTagPict();
        }
        return fallback;
    }

    /**
     * Same rule as pickAvatar, applied to the room title; the user's nick is the usual fallback.
     */
    private String pickTitle(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getTitle())) {
            return roomVo.getTitle();
        }
        return fallback;
    }

    /**
     * Uses two steps of preference. The room's skill tag comes first, then the room's tag picture,
     * then the fallback.
     */
    private String pickSkillTag(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getSkillTag())) {
            return roomVo.getSkillTag();
        }
        return pickTagPict(roomVo, fallback);
    }

    /**
     * Same rule as pickAvatar, applied to the room description.
     */
    private String pickDescription(HomeRoom roomVo, String fallback) {
        if (null != roomVo && !StringUtils.isEmpty(roomVo.getDescription())) {
            return roomVo.getDescription();
        }
        return fallback;
    }

    /**
     * Treats a room count of 0 as missing. A room showing 0 with a user count of 7 gives 7, and no
     * room with a null fallback gives null.
     */
    private Integer pickOnlineNum(HomeRoom roomVo, Integer fallback) {
        if (null != roomVo && roomVo.getOnlineNum() != 0) {
            return roomVo.getOnlineNum();
        }
        return fallback;
    }

    /**
     * A room counts as play-together only when its type is 5; no room means false.
     */
    private boolean isPlayTogether(HomeRoom roomVo) {
        if (null == roomVo) return false;
        return roomVo.getType() == 5;
    }


    /**
     * Only ever makes the level views visible and loads them, and it never hides them. Callers
     * must hide both views first, as bindUserCard does, or a missing URL would leave an older
     * badge showing.
     */
    private void loadLevelBadges(UserLevelVo userLevel, AppCompatImageView ivUserLevel, AppCompatImageView ivCharmLevel) {
        if (userLevel != null) {
            String imgUrl = userLevel.getExperUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ivUserLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadLevelImage(ivUserLevel.getContext(), imgUrl, ivUserLevel);
            }

            imgUrl = userLevel.getCharmUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ivCharmLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadLevelImage(ivCharmLevel.getContext(), imgUrl, ivCharmLevel);
            }
        }
    }

    /**
     * Shows the full-size banner carousel. During a market check, banners with skip type 2 are
     * removed first.
     */
    private void bindBanners(BaseViewHolder helper, HomeItem item) {
        ArrayList<BannerInfo> banners = (ArrayList<BannerInfo>) item.getData();
        if (!CollectionUtils.isEmpty(banners)) {
            if (MarketVerifyModel.get().isMarketChecking()) {
                // Removal goes through the iterator on the item's own list, so it changes the data
                // the HomeItem holds and the filtered banners stay gone on later binds.
                Iterator<BannerInfo> iterator = banners.iterator();
                while (iterator.hasNext()) {
                    BannerInfo info = iterator.next();
                    if (info.getSkipType() == 2) {
                        iterator.remove();
                    }
                }
            }
            RollPagerView mView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // The carousel spans the screen minus 40dp and keeps an 80:345 height ratio. On a
            // 1080px screen at density 3, width is 1080 - 120 = 960 and height is 960 * 80 / 345 =
            // 222 after integer division.
            int screenWidth = DensityUtil.getScreenWidth(context);
            int width = screenWidth - DensityUtil.dip2px(context, 40);
            layoutParams.width = width;
            layoutParams.height = width * 80 / 345;
            mView.setLayoutParams(layoutParams);
            // The page dots are drawn here instead of using the library defaults: the current page
            // is a white 9x4dp bar, the others are 4x4dp translucent squares, all with 2dp
            // corners.
            mView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(context, Color.WHITE, context.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable makeFocusDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    drawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2.0F));
                    drawable.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 9.0F),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F));
                    return drawable;
                }

                @Override
                public Drawable makeNormalDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                    drawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2.0F));
                    drawable.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F));
                    return drawable;
                }
            });
            // Banner corners are rounded by 12dp. Pages advance every 3000 ms with a 500 ms
            // transition.
            BannerPagerAdapter adapter = new BannerPagerAdapter(banners, context);
            adapter.setRoundRadius(ScreenUtil.dip2px(12));
            mView.setAdapter(adapter);
            mView.setPlayDelay(3000);
            mView.setAnimationDurtion(500);
            mView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        LinearLayout panelContainer = helper.getView(R.id.ll_panel_container);
        if (MarketVerifyModel.get().isMarketChecking()) {
            panelContainer.setVisibility(View.GONE);
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the make-friends section. It shows the title and subtitle and a refresh button that
     * turns into a spinner while loading, and it lays out a three-column room grid. A null payload
     * leaves the row as it was.
     */
    private void bindMakeFriends(BaseViewHolder helper, HomeItem item) {
        MakeFriendsInfo info = (MakeFriendsInfo) item.getData();
        if (null == info) {
            return;
        }
        helper.setText(R.id.tv_title, info.getTitle());
        helper.setText(R.id.tv_sub_title, info.getSubTitle());
        // The click marks the item as loading and rebinds the row at its current adapter position,
        // so the spinner branch below runs. Nothing happens when no listener is set.
        helper.getView(R.id.tv_refresh).setOnClickListener(v -> {
            if (null != listener) {
                MakeFriendsInfo itemData = (MakeFriendsInfo) item.getData();
                listener.onRefresh();
                itemData.setVmIsLoading(true);
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
        TextView refreshTv = helper.getView(R.id.tv_refresh);
        ImageView refresh = helper.getView(R.id.iv_refresh_arrow);
        MakeFriendsInfo itemData = (MakeFriendsInfo) item.getData();
        // The loading flag is read from the item on every bind, so the spinner survives rebinds
        // until the flag is cleared elsewhere.
        if (itemData.isVmIsLoading()) {
            refreshTv.setText("我刷刷刷...");
            // rotation
            RotateAnimation rotateAnimation = new RotateAnimation(0.f, 359.f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(300);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            refresh.startAnimation(rotateAnimation);
        } else {
            refreshTv.setText("换一换");
            refresh.clearAnimation();
        }

        List<HomeRoom> roomList = info.getRoomList();
        RecyclerView rvDiscoverList = helper.getView(R.id.rv_list);
        rvDiscoverList.setItemAnimator(null);//去除itemChange的动画效果
        rvDiscoverList.setFocusable(false);
        rvDiscoverList.setLayoutManager(new GridLayoutManager(context, 3));
        // A recycled RecyclerView keeps its decorations, so the spacing is added only once; adding
        // it on every bind would stack the gaps.
        if (rvDiscoverList.getItemDecorationCount() == 0) {
            rvDiscoverList.addItemDecoration(
                    new GridSpacingDecoration(
                            helper.itemView.getContext(), 3, 10
                    )
            );
        }
        // A new adapter is set on every bind with the item's current room list.
        rvDiscoverList.setAdapter(new MakeFriendAdapter(context, roomList));
    }

    /**
     * Gives the RecommendInfo payload to the HomeConfigModule view, which does its own rendering.
     */
    private void bindConfigModule(BaseViewHolder helper, HomeItem item) {
        RecommendInfo recommendationInfo = (RecommendInfo) item.getData();
        HomeConfigModule moduleLayout = helper.getView(R.id.home_config_module);
        moduleLayout.setData(recommendationInfo);
    }

    /**
     * Starts a scrolling strip of top messages with a new adapter on each bind; tapping anywhere
     * on the row opens the public chat hall.
     */
    private void bindMarqueeMessages(BaseViewHolder helper, HomeItem item) {
        VMTopMessageInfo info = (VMTopMessageInfo) item.getData();
        BetterMarqueeView message = helper.getView(R.id.bmv_marquee_view);
        message.setAdapter(new TopMessageAdapter(context, info.getVmTopMessageList()));
        message.start();
        helper.itemView.setOnClickListener(v -> {
            PublicChatHallHomeActivity.start(context);
        });
    }

    /**
     * Shows recommended rooms in a three-column grid. The first three rooms take one cell each and
     * later rooms take a full row.
     */
    private void bindRecommendRooms(BaseViewHolder helper, HomeItem item) {
        RecommendInfo recommendInfo = (RecommendInfo) item.getData();
        helper.setText(R.id.tv_title, recommendInfo.getTitle());
        List<HomeRoom> roomList = recommendInfo.getRoomList();
        RecyclerView rvRecommendList = helper.getView(R.id.rv_list);
        rvRecommendList.setItemAnimator(null);//去除itemChange的动画效果
        rvRecommendList.setFocusable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvRecommendList.setLayoutManager(layoutManager);
        // Added once per RecyclerView for the same reason as in bindMakeFriends: decorations
        // persist across rebinds.
        if (rvRecommendList.getItemDecorationCount() == 0) {
            int spacing = DensityUtil.dip2px(context, 15);
            rvRecommendList.addItemDecoration(new GridSpaceItemDecoration(spacing));
        }
        BaseQuickAdapter adapter = new ErbanRecommendAdapter(context, roomList);
        rvRecommendList.setAdapter(adapter);

        // Positions 0 to 2 take one span each, filling the first row; every later position takes
        // all three spans. With five rooms, rows are [0,1,2], [3] and [4].
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                if (i < 3) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
    }

    /**
     * Fills the KTV section: the title, subtitle, more button, a pager of rooms and a line
     * indicator bound to that pager.
     */
    private void bindKtvRooms(BaseViewHolder helper, HomeItem item) {
        KTVRoomInfo ktvRoomInfo = (KTVRoomInfo) item.getData();
        helper.setText(R.id.tv_title, ktvRoomInfo.getTitle());
        helper.setText(R.id.tv_sub_title, ktvRoomInfo.getSubTitle());
        helper.getView(R.id.tv_more).setOnClickListener(v -> {
            if (null != listener) {
                listener.onMoreClick();
            }
        });
        ViewPager viewPager = helper.getView(R.id.vp_rooms);
        KtvRoomPagerAdapter pagerAdapter = new KtvRoomPagerAdapter(context, ktvRoomInfo.getRoomList());
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = helper.getView(R.id.mi_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // The indicator count is the size of the room list, so the list must be non-null, and the
        // count matches the pager built from the same list.
        commonNavigator.setAdapter(new LineNavigatorAdapter(context, ktvRoomInfo.getRoomList().size()));
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so that page swipes move the indicator.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The payload of a title row is the title String itself.
     */
    private void bindTitleText(BaseViewHolder helper, HomeItem item) {
        helper.setText(R.id.tv_title, (String) item.getData());
    }

    /**
     * Works like bindBanners, with a narrower margin and a taller shape: width is the screen minus
     * 30dp and height is width * 120 / 345. A 990px width gives 344 after integer division, and no
     * corner radius is set on the pages.
     */
    private void bindCompactBanners(BaseViewHolder helper, HomeItem item) {
        ArrayList<BannerInfo> banners = (ArrayList<BannerInfo>) item.getData();
        if (!CollectionUtils.isEmpty(banners)) {
            // Filters skip-type-2 banners in place during a market check, as bindBanners does.
            if (MarketVerifyModel.get().isMarketChecking()) {
                Iterator<BannerInfo> iterator = banners.iterator();
                while (iterator.hasNext()) {
                    BannerInfo info = iterator.next();
                    if (info.getSkipType() == 2) {
                        iterator.remove();
                    }
                }
            }
            RollPagerView mView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            int screenWidth = DensityUtil.getScreenWidth(context);
            int width = screenWidth - DensityUtil.dip2px(context, 30);
            layoutParams.width = width;
            layoutParams.height = width * 120 / 345;
            mView.setLayoutParams(layoutParams);
            mView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(context, Color.WHITE, context.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable makeFocusDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    drawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2.0F));
                    drawable.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 9.0F),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F));
                    return drawable;
                }

                @Override
                public Drawable makeNormalDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                    drawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2.0F));
                    drawable.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4.0F));
                    return drawable;
                }
            });
            BannerPagerAdapter adapter = new BannerPagerAdapter(banners, context);

            mView.setAdapter(adapter);
            mView.setPlayDelay(3000);
            mView.setAnimationDurtion(500);
            mView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        LinearLayout panelContainer = helper.getView(R.id.ll_panel_container);
        if (MarketVerifyModel.get().isMarketChecking()) {
            panelContainer.setVisibility(View.GONE);
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends each data item to the bind method for its item type; a null item or a type not listed
     * binds nothing.
     */
    protected void bindItem(BaseViewHolder helper, HomeItem item, List<Object> payloads) {
        if (item == null) return;
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case 3:
                bindConfigModule(helper, item);
                break;
            case 23:
                // Type 23 rows have nothing to bind; their layout stays as inflated.
                bindPlaceholder(helper, item);
                break;
            case 24:
                bindTitleText(helper, item);
                break;
            case 8:
                bindMarqueeMessages(helper, item);
                break;
            case 1:
                bindRecommendRooms(helper, item);
                break;
            case 22:
                bindRoomItem(helper, item);
                break;
            case 25:
                bindRoomDetail(helper, item);
                break;
            case 21:
                bindRoomCard(helper, item);
                break;
            case 9:
                bindKtvRooms(helper, item);
                break;
            case 4:
                bindCompactBanners(helper, item);
                break;
            case 27:
                bindUserCard(helper, item);
                break;
            case 5:
                bindRecommendGrid(helper, item);
                break;
            case 26:
                bindBanners(helper, item);
                break;
            case 7:
                bindMakeFriends(helper, item);
                break;
            // Type 29 rows are also reloaded in onViewAttachedToWindow, which depends on the
            // binding this call stores in the item view's tag.
            case 29:
                bindLiveRoom(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Binds nothing: placeholder rows only take up space in the feed.
     */
    private void bindPlaceholder(BaseViewHolder helper, HomeItem item) {
    }
}
