/*
 * Builds its layout in code in onCreate: an avatar, a nick, a follow button hidden on the user's
 * own card, and a four-column grid of menu items. loadUser then fetches the profile and the follow
 * state in parallel, and each writes its views on arrival; both subscriptions live in a
 * CompositeDisposable that onStop clears. toggleFollow flips isAttention only after the server
 * confirms. downMicAndDismiss leaves the mic only when inRoom, and deleteKtvMusicAndDownMic always
 * ends by calling it.
 */
package com.dratavan.erban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.avroom.widget.UserCardMenuItem;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The user card: the user's avatar and nick, a follow button, and a grid of actions (menu items,
 * each running its listener and closing the card). Opened from chats and rooms.
 */
public class UserCardDialog extends AppCompatDialog {

    /**
     * Menu items per grid row, so eight items fill two rows.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final long uid;
    /**
     * Never null, because a null list passed to the constructor becomes an empty one; the adapter
     * can take its size without checks.
     */
    private final List<UserCardMenuItem> items;
    private final boolean inRoom;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private CircleImageView avatarView;
    private TextView nickView;
    private TextView followButton;
    /**
     * False until isPraised answers, so the button first reads as not following.
     */
    private boolean isAttention;

    /**
     * A card with the default menu of the user (see ProfileMenus.buildUserMenu).
     */
    public UserCardDialog(Context context, long uid) {
        // The final false makes this card's inRoom false, so on this card downMicAndDismiss only
        // closes it.
        this(context, uid, ProfileMenus.buildUserMenu(context, uid, false, null), false);
    }

    /**
     * @param inRoom whether the card is opened in a room, where it may take the user off the mic
     */
    public UserCardDialog(Context context, long uid, List<UserCardMenuItem> items, boolean inRoom) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.items = items == null ? new ArrayList<UserCardMenuItem>() : items;
        this.inRoom = inRoom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are given in dp and multiplied by the density; on a 3.0 density screen the 16dp
        // padding is 48 px and the 64dp avatar is 192 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        avatarView = new CircleImageView(context);
        int size = (int) (64 * density);
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));

        nickView = new TextView(context);
        nickView.setGravity(Gravity.CENTER);
        root.addView(nickView);

        followButton = new TextView(context);
        followButton.setGravity(Gravity.CENTER);
        followButton.setPadding(padding, padding / 2, padding, padding / 2);
        followButton.setOnClickListener(new ForwardingClickListener(this));
        // Compared with the logged-in uid, so a user's own card shows no follow button.
        followButton.setVisibility(uid == AuthModel.get().getCurrentUid() ? View.GONE : View.VISIBLE);
        root.addView(followButton);

        RecyclerView menuList = new RecyclerView(context);
        menuList.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        menuList.setAdapter(new MenuAdapter());
        root.addView(menuList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // the screen's width, so the menu's columns have room (a dialog's window wraps the avatar)
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Drawn once with the default state before loadUser runs, so the button has text while the
        // follow state loads.
        updateFollowButton();
        loadUser();
    }

    @SuppressLint("CheckResult")
    private void loadUser() {
        // Errors only print a stack trace, and the avatar and nick then stay empty.
        disposables.add(UserModel.get().getUserInfo(uid).subscribe(userInfo -> {
            ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarView);
            nickView.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
        }, Throwable::printStackTrace));
        disposables.add(PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), uid).subscribe(state -> {
            isAttention = state;
            updateFollowButton();
        }, Throwable::printStackTrace));
    }

    private void updateFollowButton() {
        followButton.setText(isAttention ? "已关注" : "关注");
    }

    /**
     * Follows the user, or stops following when already following.
     */
    public void toggleFollow() {
        // The request asks for the opposite of the current state. isAttention flips only in
        // onSuccess, so on an error the button keeps its text and a toast shows the message.
        PraiseModel.get().praise(uid, !isAttention).subscribe(new BeanObserver<String>() {
            @Override
            public void onErrorMsg(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                isAttention = !isAttention;
                updateFollowButton();
            }
        });
    }

    /**
     * Takes the current user off the mic of the room and closes the card.
     */
    public void downMicAndDismiss() {
        if (inRoom) {
            // The result is ignored, and the card closes at once without waiting for the mic
            // request.
            AvRoomModel.get().downRoomMic().subscribe(result -> {
            }, Throwable::printStackTrace);
        }
        dismiss();
    }

    /**
     * In KTV mode: removes every song the current user chose, then leaves the mic.
     */
    public void deleteKtvMusicAndDownMic() {
        // On failure it still calls downMicAndDismiss, so the user leaves the mic whether or not
        // the song removal succeeds.
        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(range -> {
            downMicAndDismiss();
        }, throwable -> {
            throwable.printStackTrace();
            downMicAndDismiss();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any profile or follow-state load still pending, so neither can write into the
        // views after the card stops. The follow toggle's request is not held in this container.
        disposables.clear();
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Each cell is 44dp tall and spans its full column width.
            int height = (int) (44 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserCardMenuItem item = items.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(item.title);
            view.setEnabled(!item.disabled);
            view.setSelected(item.checked);
            // Closes the card first, then runs the item's listener when it has one.
            view.setOnClickListener(v -> {
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
