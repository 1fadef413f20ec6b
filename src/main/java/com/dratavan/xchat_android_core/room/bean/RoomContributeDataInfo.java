/*
 * Parcelable container for room contribution rankings: a RoomContributeRoomInfo plus either three
 * period lists (day, week, total) or one general rankings list, depending on which constructor
 * builds it. writeToParcel and the Parcel constructor must move the five fields in the same order,
 * and CREATOR is how Android rebuilds instances from a Parcel. equals and hashCode compare room
 * and the three period lists but not rankings, so two objects differing only in rankings count as
 * equal.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomContributeDataInfo implements Parcelable {
    /**
     * String tags naming the day, week and total ranking periods, matching the three period lists
     * below.
     */
    public static final String TYPE_ROOM_WEEK_RANKING = "week";
    public static final String TYPE_ROOM_DAY_RANKING = "day";
    public static final String TYPE_ROOM_TOTAL_RANKING = "total";

    private RoomContributeRoomInfo room;
    private ArrayList<RoomContributeUserInfo> dayRankings;
    private ArrayList<RoomContributeUserInfo> weekRankings;
    private ArrayList<RoomContributeUserInfo> totalRankings;

    /**
     * Single list filled by the two-argument constructor; the four-argument constructor leaves it
     * null, and equals and hashCode ignore it.
     */
    private ArrayList<RoomContributeUserInfo> rankings;

    public RoomContributeDataInfo() {
    }

    /**
     * Fills room and the three period lists; rankings stays null.
     */
    public RoomContributeDataInfo(RoomContributeRoomInfo room, ArrayList<RoomContributeUserInfo> dayRankings, ArrayList<RoomContributeUserInfo> weekRankings, ArrayList<RoomContributeUserInfo> totalRankings) {
        this.room = room;
        this.dayRankings = dayRankings;
        this.weekRankings = weekRankings;
        this.totalRankings = totalRankings;
    }

    /**
     * Fills room and rankings only; the three period lists stay null.
     */
    public RoomContributeDataInfo(RoomContributeRoomInfo room, ArrayList<RoomContributeUserInfo> rankings) {
        this.room = room;
        this.rankings = rankings;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: room, day, week, total,
     * rankings. Reordering either side shifts every later field. createTypedArrayList returns null
     * for a list written as null, so null fields survive the round trip.
     */
    protected RoomContributeDataInfo(Parcel in) {
        // The class loader of RoomContributeRoomInfo is passed so the nested Parcelable class can
        // be found while unparcelling.
        room = in.readParcelable(RoomContributeRoomInfo.class.getClassLoader());
        dayRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        weekRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        totalRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        rankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<RoomContributeDataInfo> CREATOR = new Creator<RoomContributeDataInfo>() {
        @Override
        public RoomContributeDataInfo createFromParcel(Parcel in) {
            return new RoomContributeDataInfo(in);
        }

        @Override
        public RoomContributeDataInfo[] newArray(int size) {
            return new RoomContributeDataInfo[size];
        }
    };

    public ArrayList<RoomContributeUserInfo> getDayRankings() {
        return dayRankings;
    }

    public ArrayList<RoomContributeUserInfo> getRankings() {
        return rankings;
    }

    public RoomContributeRoomInfo getRoom() {
        return room;
    }

    public ArrayList<RoomContributeUserInfo> getTotalRankings() {
        return totalRankings;
    }

    public ArrayList<RoomContributeUserInfo> getWeekRankings() {
        return weekRankings;
    }

    public void setDayRankings(ArrayList<RoomContributeUserInfo> dayRankings) {
        this.dayRankings = dayRankings;
    }

    public void setRankings(ArrayList<RoomContributeUserInfo> rankings) {
        this.rankings = rankings;
    }

    public void setRoom(RoomContributeRoomInfo room) {
        this.room = room;
    }

    public void setTotalRankings(ArrayList<RoomContributeUserInfo> totalRankings) {
        this.totalRankings = totalRankings;
    }

    public void setWeekRankings(ArrayList<RoomContributeUserInfo> weekRankings) {
        this.weekRankings = weekRankings;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomContributeDataInfo)) return false;

        RoomContributeDataInfo that = (RoomContributeDataInfo) o;

        // Each field is compared null-safely: two null fields match, one null field does not.
        if (getRoom() != null ? !getRoom().equals(that.getRoom()) : that.getRoom() != null)
            return false;
        if (getDayRankings() != null ? !getDayRankings().equals(that.getDayRankings()) : that.getDayRankings() != null)
            return false;
        if (getWeekRankings() != null ? !getWeekRankings().equals(that.getWeekRankings()) : that.getWeekRankings() != null)
            return false;
        // ArrayList equality is element by element and in order, so the same users in a different
        // order make two objects unequal.
        return getTotalRankings() != null ? getTotalRankings().equals(that.getTotalRankings()) : that.getTotalRankings() == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals checks with the 31 multiplier, so equal
        // objects get equal hash codes; a null field adds 0. Example: room hash 5 and all lists
        // null gives 5*31*31*31 = 148955.
        int result = getRoom() != null ? getRoom().hashCode() : 0;
        result = 31 * result + (getDayRankings() != null ? getDayRankings().hashCode() : 0);
        result = 31 * result + (getWeekRankings() != null ? getWeekRankings().hashCode() : 0);
        result = 31 * result + (getTotalRankings() != null ? getTotalRankings().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, this output includes rankings.
        return "RoomContributeDataInfo{" +
                "room=" + room +
                ", dayRankings=" + dayRankings +
                ", weekRankings=" + weekRankings +
                ", totalRankings=" + totalRankings +
                ", rankings=" + rankings +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; writeTypedList writes a null list as a
        // marker so it reads back as null.
        dest.writeParcelable(room, flags);
        dest.writeTypedList(dayRankings);
        dest.writeTypedList(weekRankings);
        dest.writeTypedList(totalRankings);
        dest.writeTypedList(rankings);
    }

}
