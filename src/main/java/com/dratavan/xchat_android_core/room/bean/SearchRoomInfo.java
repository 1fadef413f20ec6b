/*
 * Extends RoomInfo with search-result fields and plays two roles: a Parcelable that appends its
 * own fields after RoomInfo's parcel data, and a multi-type list item that reports BANNER or
 * NORMAL. Its nick accessors never return null, and one of them returns the nick coloured for
 * display.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;

import lombok.Data;

@Data
public class SearchRoomInfo extends RoomInfo implements Parcelable, MultiItemEntity {

    private int defUser;
    private long erbanNo;
    public String badge;
    public boolean hasPrettyErbanNo;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    private ArrayList<BannerInfo> bannerInfos;

    public boolean newUser;
    private long userInRoomUid;

    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    /**
     * Returns NORMAL (2) when CollectionUtils.isEmpty reports bannerInfos as empty, and BANNER (1)
     * when it holds at least one entry.
     */
    public int getItemType() {
        return CollectionUtils.isEmpty(bannerInfos) ? NORMAL : BANNER;
    }

    /**
     * True only when defUser equals 2; any other value, including the default 0, counts as not
     * official.
     */
    public boolean isOfficial() {
        return getDefUser() == 2;
    }



    public String getNick() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
        return TextUtils.isEmpty(nick) ? "" : nick;
    }

    /**
     * Colours the whole nick: when hasPrettyErbanNo is set, the fixed colour #EB5335 is used and
     * the color argument is ignored; otherwise the given color is applied. A null or empty nick
     * gives an empty SpannableString with no span.
     */
    public SpannableString getNick(int color) {
        if (TextUtils.isEmpty(nick)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(nick);
        if (hasPrettyErbanNo) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5335")), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(color), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, and the Parcel constructor calls super(in) first, so
        // RoomInfo's fields always come before the five written below, which are read back in the
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.defUser);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        dest.writeByte(this.hasPrettyErbanNo ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bannerInfos);
    }

    public SearchRoomInfo() {
    }

    protected SearchRoomInfo(Parcel in) {
        super(in);
        this.defUser = in.readInt();
        this.erbanNo = in.readLong();
        this.badge = in.readString();
        this.hasPrettyErbanNo = in.readByte() != 0;
        this.bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
    }

    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel source) {
            return new SearchRoomInfo(source);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };
}
