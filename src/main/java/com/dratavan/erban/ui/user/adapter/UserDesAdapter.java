/*
 * Binds the sections of a user profile page: photos, self-description, voice clip, family, hall,
 * games, joined worlds and guild, each picked by item type after the base adapter's own handling.
 * The photo, voice and description sections read the UserInfo passed through setUserInfo, and the
 * other sections read their item's data. The uid from setUid is compared with the signed-in uid to
 * choose the owner's or a visitor's labels and visibility. Photo taps come back through
 * onPhotoClick, which opens either the photo editor or a viewer holding copies of the photos.
 */
package com.dratavan.erban.ui.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.user.UserPhotoAdapter;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemSpacingDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p> 用户个人信息adapter </p>
 */
public class UserDesAdapter extends UserTabBaseAdapter implements UserPhotoAdapter.OnPhotoClickListener {
    /**
     * Must be set before the photo, voice and description rows bind; while it is null those rows
     * are skipped, and showPhoto needs it too.
     */
    private UserInfo userInfo;
    /**
     * Each layout manager is created on first use and then reused for every later bind of the
     * games or photo list.
     */
    private LinearLayoutManager gameLayoutManager;
    private LinearLayoutManager photoLayoutManager;
    /**
     * 0 means unset, and while it is 0 isSelf returns false for any signed-in user.
     */
    private long uid = 0;
    /**
     * Read only when the voice row binds, so that row must be rebound after this changes.
     */
    private boolean voicePlaying = false;
    private byte decorationAdded = 0;

    /**
     * Each section type maps to its layout; the switch in convert uses the same numbers.
     */
    public UserDesAdapter(Context context, List<UserInfoItem> dataList) {
        super(context, dataList);
        addItemType(10, R.layout.layout_des_photo);
        addItemType(11, R.layout.layout_des_personal);
        addItemType(12, R.layout.layout_desc_voice);
        addItemType(13, R.layout.layout_user_family);
        addItemType(14, R.layout.include_user_module_hall);
        addItemType(15, R.layout.layout_desc_game);
        addItemType(18, R.layout.layout_des_guild);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVoicePlaying(boolean playing) {
        this.voicePlaying = playing;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        //基类实现
        super.convert(helper, item);
        switch (item.getItemType()) {
            case 10:
                //照片
                bindPhotos(helper);
                break;
            case 11:
                //个人介绍
                bindDesc(helper);
                break;
            case 12:
                //声音
                bindVoice(helper);
                break;
            case 13:
                //家族
                bindFamily(helper, item);
                break;
            case 14:
                //大厅
                bindHall(helper, item);
                break;
            case 15:
                //游戏
                bindGames(helper, item);
                break;
            case 17:
                //用户加入的世界
                bindWorlds(helper, item);
                break;
            case 18:
                //公会信息
                bindGuild(helper, item);
                break;
            default:
                break;
        }

    }

    private void bindFamily(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // The data must be a FamilyInfo; a null one hides the whole family block so a recycled row
        // shows no old family.
        FamilyInfo myFamilyInfo = (FamilyInfo) item.getData();
        if (myFamilyInfo == null) {
            helper.setGone(R.id.ll_my_family_container,false);
            return;
        }
        helper.setGone(R.id.ll_my_family_container,true);
        SquareImageView ivFamilyCover = (SquareImageView) helper.itemView.findViewById(R.id.iv_family_cover);
        GlideApp.with(mContext)
                .load(myFamilyInfo.getFamilyIcon())
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .error(R.drawable.default_cover)
                .into(ivFamilyCover);
        helper.setText(R.id.tv_family_name, myFamilyInfo.getFamilyName());
        // The family id and member count go into format strings from resources; the count is
        // passed as text through String.valueOf.
        helper.setText(R.id.tv_family_id, String.format(mContext.getString(R.string.family_id), myFamilyInfo.getFamilyId()));
        helper.setText(R.id.tv_family_member_count, String.format(mContext.getString(R.string.family_member_count), String.valueOf(myFamilyInfo.getMemberCount())));
        helper.addOnClickListener(R.id.ll_my_family);
    }

    private void bindGuild(BaseViewHolder helper, UserInfoItem item) {
        // The title and name are set only when guild info is present; the title uses the owner's
        // or a visitor's wording, chosen by isSelf.
        MyGuildInfo myGuildInfo = (MyGuildInfo) item.getData();
        if (myGuildInfo != null) {
            helper.setText(R.id.tv_desc_guild_title, isSelf() ? "我的公会" : "Ta的公会");
            helper.setText(R.id.tv_guild_name, myGuildInfo.getGuildName());
        }
    }

    private void bindHall(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        OwnerHallInfo hallInfo = (OwnerHallInfo) item.getData();
        if (hallInfo == null) {
            helper.setGone(R.id.ll_hall_layout, false);
        } else {
            // A hall id of zero or less counts as no hall, so the block is hidden just as it is
            // for null info.
            if (hallInfo.getHallId() <= 0) {
                helper.setGone(R.id.ll_hall_layout, false);
            } else {
                helper.setGone(R.id.ll_hall_layout, true);
                // The apply button is hidden first and shown again only for a user who is not in
                // the hall, because a recycled row may still show it from an earlier bind.
                helper.setGone(R.id.stv_apply_hall, false);
                helper.setText(R.id.tv_hall_name, hallInfo.getHallName());
                if (!hallInfo.isInHall()) {
                    helper.setGone(R.id.stv_apply_hall, true);
                    helper.addOnClickListener(R.id.stv_apply_hall);
                }
                // The public chat row appears only when the hall has one, and its join button
                // follows the same hide-then-show rule as the hall's apply button.
                if (hallInfo.isHasPublicChat()) {
                    helper.setGone(R.id.rl_hall_team_layout, true);
                    helper.addOnClickListener(R.id.rl_hall_team_layout);
                    helper.setGone(R.id.stv_apply_team, false);
                    HTeamInfo pubTeamInfo = hallInfo.getPublicChat();
                    // When the chat info itself is null, the row is shown with its join button
                    // hidden and no name set.
                    if (pubTeamInfo != null) {
                        helper.setText(R.id.tv_public_team_name, pubTeamInfo.getName());
                        if (!pubTeamInfo.isInChat()) {
                            helper.setGone(R.id.stv_apply_team, true);
                            helper.addOnClickListener(R.id.stv_apply_team);
                        }
                    }
                } else {
                    helper.setGone(R.id.rl_hall_team_layout, false);
                }

            }
        }
    }

    private void bindWorlds(BaseViewHolder helper, UserInfoItem item) {
        // The label is set even for an empty or null list; the nested list is set up only for a
        // non-empty one.
        String hint = isSelf() ? "我的世界" : "TA的世界";
        helper.setText(R.id.tv_label_user_join_worlds, hint);
        // The data must be a list of JoinWorldInfo, or the cast throws.
        List<JoinWorldInfo> infoList = (ArrayList<JoinWorldInfo>) item.getData();
        if (infoList != null && infoList.size() > 0) {
            RecyclerView recyclerView = helper.getView(R.id.rv_user_join_worlds);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // A new adapter with its own click listener is created on every bind.
            UserJoinWorldAdapter joinWorldAdapter = new UserJoinWorldAdapter();
            joinWorldAdapter.setNewData(infoList);
            joinWorldAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<JoinWorldInfo> list = adapter.getData();
                    // Ignores positions past the end of the list; for example, position 3 in a
                    // list of 3 does nothing.
                    if (list.size() > position) {
                        JoinWorldInfo info = list.get(position);
                        if (info != null) {
                            String hint = isSelf() ? "我的世界" : "TA的世界";
                            // Logs the view event tagged with the owner's or visitor's wording,
                            // then opens the world's guest page with its id as a string.
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:" + hint);
                            MiniWorldGuestPageActivity.start(mContext, String.valueOf(info.getWorldId()));
                        }
                    }
                }
            });
            recyclerView.setAdapter(joinWorldAdapter);
            // 布局管理器和间距只设置一次，避免重复添加分割
            if (lm == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                int space = DensityUtil.dip2px(mContext, 15f);
                recyclerView.addItemDecoration(new ItemSpacingDecoration(space, true, true));
                // Checked against this view's own layout manager, so each worlds RecyclerView
                // gets these once. A new adapter is still set on every bind.
                decorationAdded = 1;
            }
        }
    }

    private void bindGames(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        ArrayList<String> games = (ArrayList<String>) item.getData();
        // An empty or null list hides both the games title and the games list.
        if (CollectionUtils.isEmpty(games)) {
            helper.setGone(R.id.tv_game, false);
            helper.setGone(R.id.rv_game, false);
            return;
        } else {
            helper.setGone(R.id.tv_game, true);
            helper.setGone(R.id.rv_game, true);
            RecyclerView rv = (RecyclerView) helper.itemView.findViewById(R.id.rv_game);
            if (gameLayoutManager == null) {
                gameLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            }
            rv.setLayoutManager(gameLayoutManager);
            // A new adapter holding the game strings is set on each bind.
            BaseAdapter gameAdapter = new BaseAdapter(R.layout.item_user_game, 6);
            rv.setAdapter(gameAdapter);
            gameAdapter.setNewData(games);
        }
    }

    private void bindPhotos(BaseViewHolder helper) {
        // Without user info, the row is not bound at all.
        if (userInfo == null) return;
        if (photoLayoutManager == null) {
            photoLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        }
        RecyclerView rv = (RecyclerView) helper.itemView.findViewById(R.id.photo_recyclerView);
        rv.setLayoutManager(photoLayoutManager);

        List<UserPhoto> photoList = userInfo.getPrivatePhoto();
        // The owner always sees the photo list, even with no photos, and never the empty-photo
        // text; a visitor sees the empty text when there are no photos.
        if (isSelf()) {
            helper.setGone(R.id.photo_recyclerView, true);
            helper.setGone(R.id.tv_empty_photo, false);
            UserPhotoAdapter photoAdapter = new UserPhotoAdapter(photoList, 0, userInfo.getUid());
            rv.setAdapter(photoAdapter);
            // Photo taps come back to onPhotoClick on this adapter.
            photoAdapter.setOnPhotoClickListener(this);
            return;
        }
        if (CollectionUtils.isEmpty(photoList)) {
            helper.setGone(R.id.photo_recyclerView, false);
            helper.setGone(R.id.tv_empty_photo, true);
        } else {
            helper.setGone(R.id.photo_recyclerView, true);
            helper.setGone(R.id.tv_empty_photo, false);
            UserPhotoAdapter photoAdapter = new UserPhotoAdapter(photoList, 0, userInfo.getUid());
            rv.setAdapter(photoAdapter);
            photoAdapter.setOnPhotoClickListener(this);
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void bindVoice(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }

        if (isSelf()) {
            helper.setGone(R.id.layout_voice, true);
            // For the owner, the bar shows when a voice clip exists and the no-data placeholder
            // shows when it doesn't, so exactly one of the two is visible.
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setText(R.id.tv_voice_title, "我的声音");
        } else {
            // A visitor sees the section and the bar only when a clip exists, and never sees the
            // placeholder.
            helper.setGone(R.id.layout_voice, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, false);
            helper.setText(R.id.tv_voice_title, "TA的声音");
        }

        // Both bars report taps as item child clicks, whichever of them is visible.
        helper.addOnClickListener(R.id.layout_voice_bar);
        helper.addOnClickListener(R.id.layout_voice_bar_no_data);

        VoiceLine voiceLine = (VoiceLine) helper.itemView.findViewById(R.id.layout_voice_line);
        if (voiceLine != null) {
            // The line is stopped first so every bind starts from a stopped state; it is
            // restarted, with the pause icon, only while voicePlaying is true.
            voiceLine.stop();

            if (voicePlaying) {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_pause);
                voiceLine.start();
            } else {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_play);
                voiceLine.stop();
            }
        }

        // The duration is shown in seconds; for example, 12 becomes "12s".
        helper.setText(R.id.tv_voice_duration, String.format(Locale.getDefault(), "%ds", userInfo.getVoiceDura()));
    }

    private void bindDesc(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        String desc = userInfo.getUserDesc();
        // An empty or null description is replaced by a fixed placeholder sentence.
        helper.setText(R.id.tv_desc, TextUtils.isEmpty(desc) ? "这个人比较神秘，什么也没留下" : desc);
    }

    @Override
    public void onPhotoClick(int position, UserPhoto userPhoto, boolean addPhoto) {
        // When the list has an add slot, position 0 is that slot and opens the photo editor for
        // uid, and other positions shift down by one; for example, tap 3 opens photo 2. The editor
        // call needs the context to be an Activity.
        if (addPhoto) {
            if (position > 0) {
                showPhoto(position - 1);
            } else {
                Navigator.openModifyPhotos((Activity) mContext, uid);
            }
        } else {
            showPhoto(position);
        }
    }

    private void showPhoto(int position) {
        // Builds new UserPhoto objects that hold only the pid and URL, and passes them to the
        // viewer with the start position.
        ArrayList<UserPhoto> list = new ArrayList<>();
        // Needs userInfo and its private photo list to be non-null.
        List<UserPhoto> userPhotoList = userInfo.getPrivatePhoto();
        for (UserPhoto photo : userPhotoList) {
            UserPhoto userPhoto = new UserPhoto();
            userPhoto.setPid(photo.getPid());
            userPhoto.setPhotoUrl(photo.getPhotoUrl());
            list.add(userPhoto);
        }

        Intent intent = new Intent(mContext, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", list);
        mContext.startActivity(intent);
    }

    private boolean isSelf() {
        // True only when a uid was set and it equals the signed-in uid; for example, uid 5 with
        // current uid 5 gives true, and uid 0 always gives false.
        return AuthModel.get().getCurrentUid() == uid && uid != 0;
    }

}
