/*
 * Bottom sheet listing a world's audio parties. newInstance stores the owner and world ids in the
 * arguments. onViewCreated starts a MiniWorldRoomListPager for the world. In the pager's callback
 * it builds the adapter and shows the open-party button only when the current user has no room.
 * Joining a party or tapping that button dismisses the sheet first. The listener gets
 * updateTipsVisibility(0) when the view is created and 1 when it is destroyed, and the pager is
 * released at that same point.
 */
package com.dratavan.erban.miniworld.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.miniworld.adapter.AudioPartyAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldRoomListPager;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;

/**
 * The audio parties open in a world, from its group chat: join one, or open one of your own
 * (the listener's openAudioParty) when you have none yet.
 */
public class AudioPartyDialog extends BottomSheetDialogFragment {

    /**
     * Only openAudioParty must be implemented; the other two default to doing nothing.
     */
    public interface AudioPartyDialogListener {
        void openAudioParty();

        /** The party room type picked in the dialog. */
        default void onSelectRoomType(int roomType) {
        }

        /** 0 while the dialog covers the chat, 1 once it is gone: the chat's party tips bar follows. */
        default void updateTipsVisibility(int state) {
        }
    }

    private static final String KEY_OWNER_UID = "owner_uid";
    private static final String KEY_WORLD_ID = "world_id";

    /**
     * Held only in the field, not in the arguments, so it must be set on this instance; while it
     * is null, the open button only dismisses and no tips state is reported.
     */
    private AudioPartyDialogListener listener;
    private MiniWorldRoomListPager pager;

    public static AudioPartyDialog newInstance(long ownerUid, long worldId) {
        AudioPartyDialog dialog = new AudioPartyDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_OWNER_UID, ownerUid);
        args.putLong(KEY_WORLD_ID, worldId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AudioPartyDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_audio_party, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the world id falls back to 0.
        long worldId = getArguments() == null ? 0 : getArguments().getLong(KEY_WORLD_ID);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View openParty = view.findViewById(R.id.tv_open_party);
        // The lambda reads the pager field when it runs; each run makes a new adapter over the
        // pager's current items, replacing the previous one.
        pager = new MiniWorldRoomListPager(() -> {
            AudioPartyAdapter adapter = new AudioPartyAdapter(getContext(), pager.getItems(), worldId);
            adapter.setOnItemChildClickListener((baseQuickAdapter, child, position) -> {
                AudioPartyItem item = adapter.getItem(position);
                // Only items carrying an AudioPartyInfo open a room; other items, and items
                // without data, ignore the click.
                if (item != null && item.getData() instanceof AudioPartyInfo) {
                    dismiss();
                    AVRoomActivity.startRoom(child.getContext(), ((AudioPartyInfo) item.getData()).getRoomUid());
                }
            });
            recyclerView.setAdapter(adapter);
            openParty.setVisibility(pager.isCurrentUserHasRoom() ? View.GONE : View.VISIBLE);
        });
        openParty.setOnClickListener(v -> {
            // The sheet is dismissed even when no listener is set.
            dismiss();
            if (listener != null) {
                listener.openAudioParty();
            }
        });
        pager.loadRoomList(worldId, false, 0);
        if (listener != null) {
            listener.updateTipsVisibility(0);
        }
    }

    @Override
    public void onDestroyView() {
        // pager is null if onViewCreated never ran.
        if (pager != null) {
            pager.release();
        }
        if (listener != null) {
            listener.updateTipsVisibility(1);
        }
        super.onDestroyView();
    }
}
