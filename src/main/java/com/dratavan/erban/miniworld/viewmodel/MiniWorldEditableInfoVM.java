/*
 * Holds a snapshot of a world's editable fields, copied from a MiniWorldDetailInfo so it can
 * travel in an Intent or Bundle as a Parcelable. The public constructor copies the values once.
 * The parcel constructor must read the fields in the same order that writeToParcel writes them,
 * because a Parcel carries no field names.
 */
package com.dratavan.erban.miniworld.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;

/**
 * What the owner can edit of a world, carried to the edit screen.
 */
public class MiniWorldEditableInfoVM implements Parcelable {

    private final long worldId;
    private final long ownerUid;
    private final String name;
    private final String description;
    private final String notice;
    /**
     * Filled from the world's icon.
     */
    private final String cover;
    private final String classifyId;
    private final String classifyName;
    private final boolean limited;

    public MiniWorldEditableInfoVM(MiniWorldDetailInfo info) {
        worldId = info.getId();
        ownerUid = info.getOwnerUid();
        name = info.getName();
        description = info.getDescription();
        notice = info.getNotice();
        cover = info.getIcon();
        classifyId = info.getClassifyId();
        classifyName = info.getClassifyName();
        limited = info.isLimited();
    }

    /**
     * Reads exactly in writeToParcel's order: two longs, six strings, then one byte. Adding a
     * field means changing both methods at the same position.
     */
    private MiniWorldEditableInfoVM(Parcel in) {
        worldId = in.readLong();
        ownerUid = in.readLong();
        name = in.readString();
        description = in.readString();
        notice = in.readString();
        cover = in.readString();
        classifyId = in.readString();
        classifyName = in.readString();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        limited = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances of this class from a Parcel through this static CREATOR.
     */
    public static final Creator<MiniWorldEditableInfoVM> CREATOR = new Creator<MiniWorldEditableInfoVM>() {
        @Override
        public MiniWorldEditableInfoVM createFromParcel(Parcel in) {
            return new MiniWorldEditableInfoVM(in);
        }

        @Override
        public MiniWorldEditableInfoVM[] newArray(int size) {
            return new MiniWorldEditableInfoVM[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(worldId);
        dest.writeLong(ownerUid);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(notice);
        dest.writeString(cover);
        dest.writeString(classifyId);
        dest.writeString(classifyName);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (limited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are set.
        return 0;
    }

    public long getWorldId() {
        return worldId;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNotice() {
        return notice;
    }

    public String getCover() {
        return cover;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public boolean isLimited() {
        return limited;
    }
}
