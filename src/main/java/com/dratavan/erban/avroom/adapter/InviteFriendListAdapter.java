/*
 * Binds friend rows for a selectable invite list and tracks which friends are chosen. Each row
 * shows the nick, the description or a fallback string, an avatar with a noble frame, a gender
 * icon, a noble badge, and level and charm icons. Tapping a row flips FriendItem's selected flag
 * and the checkbox together, capped at 20 selections across the adapter's data. Each change posts
 * an AitFriendEvent on the default EventBus so that other components can follow the selection.
 */
package com.dratavan.erban.avroom.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.event.AitFriendEvent;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.public_chat_hall.bean.FriendItem;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class InviteFriendListAdapter extends BaseQuickAdapter<FriendItem, BaseViewHolder> {


	private Activity activity;

	public InviteFriendListAdapter(Activity context) {
		super(R.layout.item_public_chat_hall_friend_list);
		this.activity = context;
	}


	@Override
	protected void convert(BaseViewHolder helper, FriendItem friendItem) {
		// A null item returns early, so the row keeps whatever it showed from its previous
		// binding.
		if (friendItem == null) {
			return;
		}
		UserInfo userInfo = friendItem.getUserInfo();

		CheckBox checkBox = helper.getView(R.id.cb_friend);
		// The divider is hidden only on the last row. A null description falls back to
		// msg_no_user_desc.
		helper.setText(R.id.tv_userName, userInfo.getNick())
				.setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
				.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

		NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
		avatarView.setAvatarSize(47.0F, 70.0F, 13.0F);
		avatarView.setAvatarWithNoble(userInfo.getAvatar(), userInfo.getNobleUsers());
		AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
		// Gender 1 shows the male icon, and any other value shows the female icon.
		if (userInfo.getGender() == 1) {
			ivGender.setImageResource(R.drawable.ic_male);
		} else {
			ivGender.setImageResource(R.drawable.ic_female);
		}
		ImageView ivNoble = helper.getView(R.id.iv_noble_level);
		// The badge shows only when noble info exists and its level maps to a non-empty resource;
		// otherwise it is hidden.
		if (userInfo.getNobleUsers() != null) {
			ivNoble.setVisibility(View.VISIBLE);
			String resource;
			resource = NobleUtil.getBadgeByLevel(userInfo.getNobleUsers().getLevel());
			if (!TextUtils.isEmpty(resource)) {
				NobleUtil.loadResource(resource, ivNoble);
			} else {
				ivNoble.setVisibility(View.GONE);
			}
		} else {
			ivNoble.setVisibility(View.GONE);
		}
		ImageView ivLevel = helper.getView(R.id.iv_user_level);
		// Hidden first so a recycled row does not keep the previous user's icon; it is shown again
		// only when a URL exists.
		ivLevel.setVisibility(View.GONE);
		if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
			ivLevel.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(mContext, userInfo.getUserLevelVo().getExperUrl(), ivLevel);
		}

		ImageView ivCharm = helper.getView(R.id.iv_charm_level);
		ivCharm.setVisibility(View.GONE);
		if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
			ivCharm.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharm);
		}

		checkBox.setChecked(friendItem.isSelected());

		// The listener is set again on every bind and captures this row's friendItem, checkBox and
		// userInfo.
		helper.getView(com.netease.nim.uikit.R.id.container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counts the selected friends over the whole data list on each tap.
				int selectedCount = 0;
				List<FriendItem> friendItems = getData();
				for (FriendItem f : friendItems) {
					if (f.isSelected()) {
						selectedCount += 1;
					}
				}
				// The cap blocks only new selections. With 20 already chosen, tapping an
				// unselected friend shows a toast and changes nothing, but tapping a selected one
				// still deselects it.
				if (selectedCount == 20 && !friendItem.isSelected()) {
					ToastUtils.showToast("最多只能选择20个好友哦");
					return;
				}
				checkBox.setChecked(!checkBox.isChecked());
				friendItem.setSelected(!friendItem.isSelected());

				EventBus eventBus = EventBus.getDefault();
				AitFriendEvent event = new AitFriendEvent();
				// The type is "0" when the tap selected the friend and "1" when it deselected
				// them.
				event.setType(friendItem.isSelected() ? "0" : "1");
				event.setUid(String.valueOf(userInfo.getUid()));
				event.setNick(userInfo.getNick());
				eventBus.post(event);
			}
		});

	}
}
