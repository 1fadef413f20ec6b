/*
 * Shows the configured faces by name in a five-column grid, refilled on every show through the
 * optional FaceFilter. A tap sends a custom chat-room message carrying one FaceReceiveInfo for the
 * logged-in user, with result indexes drawn at random within the face's range. The sent message is
 * added to the local message list only when the send succeeds. The faces list and the adapter are
 * kept in the same order, so a grid position indexes both.
 */
package com.dratavan.erban.ui.widget.face;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The room's face panel: the faces of the face config (DynamicFaceModel), after the screen's
 * filter. A tap sends the face to the room (a random face with its random results) and puts it
 * on this side's public screen, then the panel closes.
 */
public class FaceDialog extends Dialog {

    private final Random random = new Random();
    private final ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's names: entry i is the face shown at grid position i.
     */
    private final List<FaceInfo> faces = new ArrayList<>();
    private FaceFilter faceFilter;

    public interface FaceFilter {
        List<FaceInfo> filter(List<FaceInfo> list);
    }

    public FaceDialog(Context context) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            sendFace(faces.get(position));
            dismiss();
        });
        setContentView(grid);
    }

    public void setFaceFilter(FaceFilter faceFilter) {
        this.faceFilter = faceFilter;
    }

    @Override
    public void show() {
        // Both are cleared and rebuilt on every show, so filter changes and config updates apply
        // the next time the panel opens.
        faces.clear();
        adapter.clear();
        List<FaceInfo> list = DynamicFaceModel.get().getFaceInfos();
        // With no config yet the grid is empty, and the filter is not called.
        if (list != null) {
            faces.addAll(faceFilter == null ? list : faceFilter.filter(list));
        }
        for (FaceInfo face : faces) {
            adapter.add(face.getName());
        }
        super.show();
    }

    private void sendFace(FaceInfo face) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        // With no current room or no cached login user nothing is sent, yet the panel still closes
        // after the tap.
        if (roomInfo == null || me == null) {
            return;
        }
        List<Integer> results = new ArrayList<>();
        // The range is inclusive: start 1 and end 6 give a span of 6, and each draw of start plus
        // nextInt(6) lies in 1..6. An end below the start gives a span of 0 or less, and then no
        // results.
        int span = face.getResultIndexEnd() - face.getResultIndexStart() + 1;
        for (int i = 0; i < face.getResultCount() && span > 0; i++) {
            results.add(face.getResultIndexStart() + random.nextInt(span));
        }
        FaceReceiveInfo info = new FaceReceiveInfo();
        info.setUid(me.getUid());
        info.setNick(me.getNick());
        info.setFaceId(face.getId());
        info.setResultIndexes(results);
        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(me.getUid());
        attachment.setFaceReceiveInfos(Collections.singletonList(info));
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((sent, error) -> {
            // Only a message the send accepted is added locally, so a failed send leaves nothing
            // on this side's screen.
            if (error == null) {
                IMNetEaseManager.get().addMessages(sent);
            }
        });
    }
}
