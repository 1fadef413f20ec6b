/*
 * Fixed integer ids, one per layout variable name, that the generated bindings pass to setVariable
 * and notifyPropertyChanged; a binding recognises a variable by comparing the id it receives with
 * these constants.
 */
package com.dratavan.erban;

/**
 * Ids of the layout variables, as the data-binding compiler numbers them. The bindings call
 * setVariable and notifyPropertyChanged with these numbers.
 */
public class BR {
    /**
     * Zero is the data-binding id for every property at once, so notifying it makes a binding
     * re-read all its observed values instead of one.
     */
    public static final int _all = 0;
    public static final int popularityAnchor = 1;
    public static final int attentionInfo = 2;
    public static final int bannerInfo = 3;
    public static final int carInfo = 4;
    public static final int clickListener = 5;
    public static final int gameInfo = 6;
    public static final int data = 7;
    public static final int guildInfo = 8;
    public static final int confettiVisible = 9;
    public static final int headWearInfo = 10;
    public static final int room = 11;
    public static final int showFlag = 12;
    public static final int giftDialogModel = 13;
    /**
     * The numbers must stay the ones the generated bindings were built against, since a binding
     * given a different number does not recognise the variable.
     */
    public static final int ktvRoomInfo = 15;
    public static final int memberInfo = 16;
    public static final int info = 17;
    public static final int musicInfo = 18;
    public static final int empty = 19;
    public static final int position = 22;
    public static final int prizeInfo = 23;
    public static final int partyHotRoom = 24;
    public static final int roomInfo = 25;
    public static final int followed = 26;
    public static final int skill = 27;
    public static final int teamInfo = 28;
    public static final int userInfo = 30;
    public static final int game = 31;
    public static final int viewModel = 32;
    public static final int walletInfo = 33;
    public static final int showBadge = 34;
    public static final int ktvVisible = 35;
}
