/*
 * Maps Android layout resource ids to data-binding objects for views inflated from those layouts.
 * It also translates layout tag strings and binding variable ids back to layout ids and variable
 * names. A layout id is first turned into a dense internal number from 1 to 155 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then routes that number, in blocks of fifty, to one of
 * four switch helpers, and each helper checks the root view's tag before building the binding
 * class chosen for that layout. getLayoutId reverses the tag step through a string map, and
 * convertBrIdToString reads a sparse id-to-name table. All shared state sits in static tables
 * filled by static initializers and only read afterwards.
 */
package com.dratavan.erban;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.LuckyMoneyBinding;
import com.dratavan.erban.databinding.RefreshListBinding;
import com.dratavan.erban.databinding.TreasureBoxBinding;
import com.dratavan.erban.databinding.ConfirmDialogBinding;
import com.dratavan.erban.databinding.ReasonDialogBinding;
import com.dratavan.erban.databinding.BannerItemBinding;
import com.dratavan.erban.databinding.OfficialMaskBinding;
import com.dratavan.erban.databinding.PrizeItemBinding;
import com.dratavan.erban.databinding.AboutBinding;
import com.dratavan.erban.databinding.IndicatorPageBinding;
import com.dratavan.erban.databinding.RankingBinding;
import com.dratavan.erban.databinding.AddTeamMemberItemBinding;
import com.dratavan.erban.databinding.GuildItemBinding;
import com.dratavan.erban.databinding.GameMatchItemBinding;
import com.dratavan.erban.databinding.TitleBarFragmentBinding;
import com.dratavan.erban.databinding.LuckyBoxBinding;
import com.dratavan.erban.databinding.GameResultBinding;
import com.dratavan.erban.databinding.MoreOptionsBinding;
import com.dratavan.erban.databinding.EmptyViewBinding;
import com.dratavan.erban.databinding.BackOptionBinding;
import com.dratavan.erban.databinding.PrizeRecordSecondItemBinding;
import com.dratavan.erban.databinding.CarShopBinding;
import com.dratavan.erban.databinding.RecyclerFragmentNoBgBinding;
import com.dratavan.erban.databinding.CarItemBinding;
import com.dratavan.erban.databinding.LiveSkillItemBinding;
import com.dratavan.erban.databinding.PasswordSettingBinding;
import com.dratavan.erban.databinding.SvgaViewPagerBinding;
import com.dratavan.erban.databinding.TeamNameBinding;
import com.dratavan.erban.databinding.GiftPagerBinding;
import com.dratavan.erban.databinding.CloseDialogBinding;
import com.dratavan.erban.databinding.DateSelectorBinding;
import com.dratavan.erban.databinding.RecyclerListBinding;
import com.dratavan.erban.databinding.GiftPanelBinding;
import com.dratavan.erban.databinding.LoginBinding;
import com.dratavan.erban.databinding.RecyclerFragmentBinding;
import com.dratavan.erban.databinding.CarGiftBinding;
import com.dratavan.erban.databinding.NobleUserItemBinding;
import com.dratavan.erban.databinding.MonsterHuntingBinding;
import com.dratavan.erban.databinding.RoomSettingsBinding;
import com.dratavan.erban.databinding.UserInfoActivityBinding;
import com.dratavan.erban.databinding.ServiceGiftItemBinding;
import com.dratavan.erban.databinding.RuleDialogBinding;
import com.dratavan.erban.databinding.SingleViewBinding;
import com.dratavan.erban.databinding.MagicWallBinding;
import com.dratavan.erban.databinding.IconTitleItemBinding;
import com.dratavan.erban.databinding.CharmRankingsBinding;
import com.dratavan.erban.databinding.HeadWearItemBinding;
import com.dratavan.erban.databinding.MemberListBinding;
import com.dratavan.erban.databinding.CarDetailPagerBinding;
import com.dratavan.erban.databinding.ConfirmInputDescBinding;
import com.dratavan.erban.databinding.GameMatchBinding;
import com.dratavan.erban.databinding.GiftReceiptBinding;
import com.dratavan.erban.databinding.SvgaMessageBinding;
import com.dratavan.erban.databinding.MyHeadWearItemBinding;
import com.dratavan.erban.databinding.GiftAvatarBinding;
import com.dratavan.erban.databinding.GiftItemBinding;
import com.dratavan.erban.databinding.HonourBoxPrizeBinding;
import com.dratavan.erban.databinding.CharmRankingListBinding;
import com.dratavan.erban.databinding.HomeAttentionItemBinding;
import com.dratavan.erban.databinding.PmModeBinding;
import com.dratavan.erban.databinding.ViewPagerTitleBinding;
import com.dratavan.erban.databinding.PhoneRegisterBinding;
import com.dratavan.erban.databinding.GiftBroadcastBinding;
import com.dratavan.erban.databinding.RoomEffectBinding;
import com.dratavan.erban.databinding.HomeRoomItemBinding;
import com.dratavan.erban.databinding.GameInviteBinding;
import com.dratavan.erban.databinding.MagicItemBinding;
import com.dratavan.erban.databinding.HomeTabBinding;
import com.dratavan.erban.databinding.RoomRankBinding;
import com.dratavan.erban.databinding.GameItemBinding;
import com.dratavan.erban.databinding.PwdSettingBinding;
import com.dratavan.erban.databinding.SettingActivityBinding;
import com.dratavan.erban.databinding.WalletPagerBinding;
import com.dratavan.erban.databinding.ServiceGiftBinding;
import com.dratavan.erban.databinding.CommonWebViewBinding;
import com.dratavan.erban.databinding.PartyHotRoomItemBindingImpl;
import com.dratavan.erban.databinding.GameWaitItemBindingImpl;
import com.dratavan.erban.databinding.MonsterHuntingItemBindingImpl;
import com.dratavan.erban.databinding.TitleViewPagerActivityBindingImpl;
import com.dratavan.erban.databinding.PopularityAnchorItemBinding;
import com.dratavan.erban.databinding.GameRoomItemBinding;
import com.dratavan.erban.databinding.ActivitySkipBinding;
import com.dratavan.erban.databinding.WalletBinding;
import com.dratavan.erban.databinding.RuleBinding;
import com.dratavan.erban.databinding.HomeBinding;
import com.dratavan.erban.databinding.PartyOtherRoomItemBinding;
import com.dratavan.erban.databinding.GamePlayingBinding;
import com.dratavan.erban.databinding.HonourPrizeItemBinding;
import com.dratavan.erban.databinding.TreasureBinding;
import com.dratavan.erban.databinding.SongHistoryBindingImpl;
import com.dratavan.erban.databinding.StatusRefreshBindingImpl;
import com.dratavan.erban.databinding.HomeRoomItemBindingImpl;
import com.dratavan.erban.databinding.PublicChatHallBindingImpl;
import com.dratavan.erban.databinding.TeamManagementBinding;
import com.dratavan.erban.databinding.BillListBinding;
import com.dratavan.erban.databinding.HintCardBinding;
import com.dratavan.erban.databinding.RoomGameItemBinding;
import com.dratavan.erban.databinding.GamePreparedBinding;
import com.dratavan.erban.databinding.KtvRoomItemBinding;
import com.dratavan.erban.databinding.ClickableItemBinding;
import com.dratavan.erban.databinding.KtvSelectSongBinding;
import com.dratavan.erban.databinding.RecyclerBinding;
import com.dratavan.erban.databinding.RoomItemBinding;
import com.dratavan.erban.databinding.PublicChatHallHomeBinding;
import com.dratavan.erban.databinding.TeamMemberListBinding;
import com.dratavan.erban.databinding.KeyPurchaseBinding;
import com.dratavan.erban.databinding.ErrorDialogBinding;
import com.dratavan.erban.databinding.MeBinding;
import com.dratavan.erban.databinding.TeamInfoItemBinding;
import com.dratavan.erban.databinding.DoubleUserItemBinding;
import com.dratavan.erban.databinding.KtvSearchItemBinding;
import com.dratavan.erban.databinding.ListRefreshBinding;
import com.dratavan.erban.databinding.MusicListBinding;
import com.dratavan.erban.databinding.WalletGoldBinding;
import com.dratavan.erban.databinding.GameCardBinding;
import com.dratavan.erban.databinding.PublicChatHallRelatedToMeBinding;
import com.dratavan.erban.databinding.TeamMemberSearchListBinding;
import com.dratavan.erban.databinding.BuyKeyPriceBinding;
import com.dratavan.erban.databinding.MusicInfoItemBinding;
import com.dratavan.erban.databinding.MyCarBinding;
import com.dratavan.erban.databinding.TeamMemberItemBinding;
import com.dratavan.erban.databinding.GameResultLayoutBinding;
import com.dratavan.erban.databinding.KtvSelectItemBinding;
import com.dratavan.erban.databinding.RecordTabBinding;
import com.dratavan.erban.databinding.RecyclerPageBinding;
import com.dratavan.erban.databinding.StatusListBinding;
import com.dratavan.erban.databinding.ImGameSelectItemBinding;
import com.dratavan.erban.databinding.ActivitySearchBinding;
import com.dratavan.erban.databinding.FamilyCurrencyBinding;
import com.dratavan.erban.databinding.CpExplainBinding;
import com.dratavan.erban.databinding.DualButtonBinding;
import com.dratavan.erban.databinding.TeamRecordItemBinding;
import com.dratavan.erban.databinding.SelectListBinding;
import com.dratavan.erban.databinding.KtvSongItemBinding;
import com.dratavan.erban.databinding.InviteBinding;
import com.dratavan.erban.databinding.PublicChatHallMyMessageBinding;
import com.dratavan.erban.databinding.StatusRefreshBinding;
import com.dratavan.erban.databinding.FrameBackgroundBinding;
import com.dratavan.erban.databinding.LuckyMoneySendBinding;
import com.dratavan.erban.databinding.PairTextClickBinding;
import com.dratavan.erban.databinding.ActivityTeamWeeklyBillSearchBinding;
import com.dratavan.erban.databinding.DialogFiltrateBinding;
import com.dratavan.erban.databinding.DialogMonsterBinding;
import com.dratavan.erban.databinding.ItemUserGameBinding;
import com.dratavan.erban.databinding.LayoutMicroViewBinding;
import com.dratavan.erban.databinding.ListItemPriceBinding;
import com.dratavan.erban.databinding.ActivityCreateTeamMessageBinding;
import com.dratavan.erban.databinding.RadishRecordBinding;
import com.dratavan.erban.databinding.TeamCurrencyBinding;
import com.dratavan.erban.databinding.ImUserLikeGameItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data-binding library's DataBinderMapper. The library asks it for bindings by
 * layout id, by tag and by variable id. A layout unknown to this mapper yields null from
 * getDataBinder and 0 from getLayoutId instead of an exception, so a caller holding several
 * mappers can move on to another. A known layout whose view carries a missing or mismatched tag,
 * by contrast, throws. The private int constants are keys used only inside this class and are
 * never exposed as resource ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers for the activity_ layouts, 1 through 60. The whole table runs from 1 to 155
     * with no gaps and no repeats, which the block-of-fifty routing in getDataBinder depends on.
     * Each value must equal the literal paired with the same layout in the static block below,
     * because the static block writes numbers, not these constants. For example, activity_about is
     * put with 1 there and reaches the LAYOUT_ACTIVITYABOUT case only because this constant is
     * also 1.
     */
    private static final int LAYOUT_ACTIVITYABOUT = 1;
    /**
     * The name keeps the spelling "safty" to match the layout resource activity_account_safty. The
     * tag string compared in its case and the key in InnerLayoutIdLookup carry the same spelling,
     * so all three must change together.
     */
    private static final int LAYOUT_ACTIVITYACCOUNTSAFTY = 2;
    private static final int LAYOUT_ACTIVITYADDMUSICLIST = 3;
    private static final int LAYOUT_ACTIVITYADDTEAMMEMBER = 4;
    private static final int LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST = 5;
    private static final int LAYOUT_ACTIVITYAUDIORECORD = 6;
    private static final int LAYOUT_ACTIVITYBILLS = 7;
    private static final int LAYOUT_ACTIVITYBILLSGIFT = 8;
    private static final int LAYOUT_ACTIVITYBOXHELP = 9;
    private static final int LAYOUT_ACTIVITYBOXPRIZE = 10;
    private static final int LAYOUT_ACTIVITYBOXPRIZERECORD = 11;
    private static final int LAYOUT_ACTIVITYCPROOMINVITE = 12;
    private static final int LAYOUT_ACTIVITYCREATETEAMMESSAGE = 13;
    private static final int LAYOUT_ACTIVITYDECORATIONSEND = 14;
    private static final int LAYOUT_ACTIVITYDECORATIONSTORE = 15;
    private static final int LAYOUT_ACTIVITYERBANQQBINDLOGIN = 16;
    private static final int LAYOUT_ACTIVITYHONOURBOXHELP = 17;
    private static final int LAYOUT_ACTIVITYHONOURBOXPRIZE = 18;
    private static final int LAYOUT_ACTIVITYHONOURBOXPRIZERECORD = 19;
    private static final int LAYOUT_ACTIVITYKTVROOMLIST = 20;
    private static final int LAYOUT_ACTIVITYKTVSEARCHSONG = 21;
    private static final int LAYOUT_ACTIVITYKTVSELECTSONG = 22;
    private static final int LAYOUT_ACTIVITYKTVSONGLIST = 23;
    private static final int LAYOUT_ACTIVITYLOCALMUSICLIST = 24;
    private static final int LAYOUT_ACTIVITYLUCKYMONEYCREATION = 25;
    private static final int LAYOUT_ACTIVITYLUCKYMONEYDETAIL = 26;
    private static final int LAYOUT_ACTIVITYMATCH = 27;
    private static final int LAYOUT_ACTIVITYMODIFYPWD = 28;
    private static final int LAYOUT_ACTIVITYMONSTERHUNTING = 29;
    private static final int LAYOUT_ACTIVITYMYDECORATION = 30;
    private static final int LAYOUT_ACTIVITYPATRIARCHMODE = 31;
    private static final int LAYOUT_ACTIVITYPATRIARCHPWD = 32;
    private static final int LAYOUT_ACTIVITYPLAYGAME = 33;
    private static final int LAYOUT_ACTIVITYPUBLICCHATHALL = 34;
    private static final int LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS = 35;
    private static final int LAYOUT_ACTIVITYPUBLICCHATHALLRELATEDTOME = 36;
    private static final int LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS = 37;
    private static final int LAYOUT_ACTIVITYQQLOGINSELECTMEMBERTYPE = 38;
    private static final int LAYOUT_ACTIVITYRECYCLERVIEWBIND = 39;
    private static final int LAYOUT_ACTIVITYROOMONLINEUSER = 40;
    private static final int LAYOUT_ACTIVITYROOMRANKLIST = 41;
    private static final int LAYOUT_ACTIVITYROOMSETTING = 42;
    private static final int LAYOUT_ACTIVITYROOMTITLEEDIT = 43;
    private static final int LAYOUT_ACTIVITYSELECTFRIEND = 44;
    private static final int LAYOUT_ACTIVITYSETTING = 45;
    private static final int LAYOUT_ACTIVITYSPLASH = 46;
    private static final int LAYOUT_ACTIVITYTEAMMANAGEMENT = 47;
    private static final int LAYOUT_ACTIVITYTEAMMEMBERLIST = 48;
    private static final int LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST = 49;
    /**
     * Value 50 is the last number routed to internalGetViewDataBinding0, since (50 - 1) / 50 = 0.
     * The next constant, 51, is the first one routed to internalGetViewDataBinding1. A layout
     * inserted before this point would shift the later numbers across the boundary, and each case
     * would then have to move to the helper matching its new number.
     */
    private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILL = 50;
    private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH = 51;
    private static final int LAYOUT_ACTIVITYTREASUREBOX = 52;
    private static final int LAYOUT_ACTIVITYTREASUREBOXHONOUR = 53;
    private static final int LAYOUT_ACTIVITYUPDATETEAMNAME = 54;
    private static final int LAYOUT_ACTIVITYUSERINFO = 55;
    private static final int LAYOUT_ACTIVITYUSERMATCH = 56;
    private static final int LAYOUT_ACTIVITYVERIFYPHONE = 57;
    /**
     * Number 58 is the only layout that also has a case in the View-array overload of
     * getDataBinder. Renumbering it means updating both switch statements, or the multi-view path
     * returns null for it.
     */
    private static final int LAYOUT_ACTIVITYWALLET = 58;
    private static final int LAYOUT_ACTIVITYWALLETGOLD = 59;
    private static final int LAYOUT_ACTIVITYWITHDRAWBILLS = 60;
    /**
     * Internal numbers for the dialog_ layouts, 61 through 82. All of them fall in the 51–100
     * block, so all of their cases live in internalGetViewDataBinding1.
     */
    private static final int LAYOUT_DIALOGBUYKEY = 61;
    private static final int LAYOUT_DIALOGBUYKEYHONOUR = 62;
    private static final int LAYOUT_DIALOGCREATEROOM = 63;
    private static final int LAYOUT_DIALOGFILTRATE = 64;
    private static final int LAYOUT_DIALOGGAMEEXIT = 65;
    private static final int LAYOUT_DIALOGGAMERESULT = 66;
    private static final int LAYOUT_DIALOGGAMESELECT = 67;
    private static final int LAYOUT_DIALOGGIFTALLSERVICE = 68;
    /**
     * The three level variants are numbered one = 69, three = 70, two = 71, in the order they are
     * declared and not in numeric order of their suffix. Any code that assumes level_two sits
     * between one and three by internal number would be wrong here.
     */
    private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELONE = 69;
    private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE = 70;
    private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTWO = 71;
    private static final int LAYOUT_DIALOGHELPWORKORDER = 72;
    private static final int LAYOUT_DIALOGKEYDEFICIENCY = 73;
    private static final int LAYOUT_DIALOGKTVCOMMITERROR = 74;
    private static final int LAYOUT_DIALOGKTVSELECTSONG = 75;
    private static final int LAYOUT_DIALOGLIVETAG = 76;
    private static final int LAYOUT_DIALOGMONSTER = 77;
    private static final int LAYOUT_DIALOGPUBROOMSHUTUP = 78;
    private static final int LAYOUT_DIALOGROOMIMPOSE = 79;
    private static final int LAYOUT_DIALOGROOMSHOWS = 80;
    private static final int LAYOUT_DIALOGRULE = 81;
    private static final int LAYOUT_DIALOGSEXMATCH = 82;
    /**
     * Internal numbers for the fragment_ layouts, 83 through 99, followed by
     * frg_my_decoration_common at 100. Number 100 is the last value in the second block, because
     * (100 - 1) / 50 = 1.
     */
    private static final int LAYOUT_FRAGMENTCHATROOMGAMEMAIN = 83;
    private static final int LAYOUT_FRAGMENTCOMMONWEBVIEW = 84;
    private static final int LAYOUT_FRAGMENTGAMEHOME = 85;
    private static final int LAYOUT_FRAGMENTME = 86;
    private static final int LAYOUT_FRAGMENTMYCAR = 87;
    private static final int LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE = 88;
    private static final int LAYOUT_FRAGMENTRADISHRECORD = 89;
    private static final int LAYOUT_FRAGMENTRANKING = 90;
    private static final int LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG = 91;
    /**
     * REXYLERVIEW and XREXYLERVIEW keep the spelling of the layout files fragment_rexylerview_bind
     * and fragment_xrexylerview. The tag comparisons must use those exact spellings, so the names
     * are left as they are.
     */
    private static final int LAYOUT_FRAGMENTREXYLERVIEWBIND = 92;
    private static final int LAYOUT_FRAGMENTROOMCHARMLIST = 93;
    private static final int LAYOUT_FRAGMENTROOMCHARMRANKINGLIST = 94;
    private static final int LAYOUT_FRAGMENTROOMRANKLIST = 95;
    private static final int LAYOUT_FRAGMENTTEAMLIST = 96;
    private static final int LAYOUT_FRAGMENTUSERINFOGIFT = 97;
    private static final int LAYOUT_FRAGMENTWALLETGOLD = 98;
    private static final int LAYOUT_FRAGMENTXREXYLERVIEW = 99;
    private static final int LAYOUT_FRGMYDECORATIONCOMMON = 100;
    /**
     * Number 101 opens the third block, since (101 - 1) / 50 = 2. Here header_team_currency_bill
     * comes first, followed by the item_ layouts from 102 through 127.
     */
    private static final int LAYOUT_HEADERTEAMCURRENCYBILL = 101;
    private static final int LAYOUT_ITEMADDTEAMMEMBER = 102;
    private static final int LAYOUT_ITEMCARGARAGENORMAL = 103;
    private static final int LAYOUT_ITEMCARSHOP = 104;
    private static final int LAYOUT_ITEMHEADWEAR = 105;
    private static final int LAYOUT_ITEMHOMEATTENTION = 106;
    private static final int LAYOUT_ITEMHOMEGAME = 107;
    private static final int LAYOUT_ITEMHOMEPOPULARANCHOR = 108;
    private static final int LAYOUT_ITEMHOMESELECTEDROOM = 109;
    private static final int LAYOUT_ITEMHOMETWON = 110;
    private static final int LAYOUT_ITEMIMGAME = 111;
    private static final int LAYOUT_ITEMIMGAMESELECT = 112;
    private static final int LAYOUT_ITEMIMTIPS = 113;
    private static final int LAYOUT_ITEMIMUSERLIKEGAME = 114;
    private static final int LAYOUT_ITEMLABOURUNION = 115;
    private static final int LAYOUT_ITEMLIVETAGDIALOG = 116;
    private static final int LAYOUT_ITEMLUCKYMONEYMEMBERLIST = 117;
    private static final int LAYOUT_ITEMMYHEADWEAR = 118;
    private static final int LAYOUT_ITEMPARTYHOTPARENTMODEROOM = 119;
    private static final int LAYOUT_ITEMPARTYHOTROOM = 120;
    private static final int LAYOUT_ITEMPARTYOTHERROOM = 121;
    private static final int LAYOUT_ITEMROOMGAME = 122;
    private static final int LAYOUT_ITEMTEAMLIST = 123;
    private static final int LAYOUT_ITEMTEAMMEMBERLIST = 124;
    private static final int LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD = 125;
    private static final int LAYOUT_ITEMUSERGAME = 126;
    private static final int LAYOUT_ITEMVOICEWEAL = 127;
    /**
     * Internal numbers for the layout_ prefixed resources, 128 through 143. The doubled
     * "LAYOUT_LAYOUT" in each name comes from prefixing "LAYOUT_" onto a resource whose own name
     * begins with "layout_".
     */
    private static final int LAYOUT_LAYOUTBGMUSICEMPTY = 128;
    private static final int LAYOUT_LAYOUTBILLDATE = 129;
    private static final int LAYOUT_LAYOUTCOMMONDIVIDER = 130;
    private static final int LAYOUT_LAYOUTFLICKERAVATAR = 131;
    private static final int LAYOUT_LAYOUTGAMEINVITEOTHER = 132;
    private static final int LAYOUT_LAYOUTGAMEINVITESELF = 133;
    private static final int LAYOUT_LAYOUTGAMEPLAYING = 134;
    private static final int LAYOUT_LAYOUTGAMEPREPARED = 135;
    private static final int LAYOUT_LAYOUTGAMERESULT = 136;
    private static final int LAYOUT_LAYOUTGAMERESULTAUDIENCE = 137;
    private static final int LAYOUT_LAYOUTGAMESELECT = 138;
    private static final int LAYOUT_LAYOUTMICROVIEW = 139;
    private static final int LAYOUT_LAYOUTOFFICIALMASK = 140;
    private static final int LAYOUT_LAYOUTTITLEMUSIC = 141;
    private static final int LAYOUT_LAYOUTUSERCARSTORE = 142;
    private static final int LAYOUT_LAYOUTUSERMAGICWALL = 143;
    /**
     * Internal numbers for the list_item_ layouts, 144 through 154. Number 150,
     * list_item_ktv_select, is the last value the third helper handles, and 151 starts the fourth
     * block.
     */
    private static final int LAYOUT_LISTITEMDIALOGGIFT = 144;
    private static final int LAYOUT_LISTITEMDIALOGMAGIC = 145;
    private static final int LAYOUT_LISTITEMHOMEMONSTER = 146;
    private static final int LAYOUT_LISTITEMHONOURPRICE = 147;
    private static final int LAYOUT_LISTITEMKTVROOM = 148;
    private static final int LAYOUT_LISTITEMKTVSEARCH = 149;
    private static final int LAYOUT_LISTITEMKTVSELECT = 150;
    private static final int LAYOUT_LISTITEMKTVSONG = 151;
    private static final int LAYOUT_LISTITEMPRICE = 152;
    private static final int LAYOUT_LISTITEMPRICERECORD = 153;
    private static final int LAYOUT_LISTITEMPRICERECORDSECOND = 154;
    /**
     * Number 155 is the highest internal number and the only one outside the list_item_ group in
     * the last block. It also matches the capacity passed to INTERNAL_LAYOUT_ID_LOOKUP and to the
     * HashMap in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_USERINFOGIFTLISTLAYOUT = 155;

    /**
     * Maps an R.layout resource id (the key) to the internal number above (the value). It is
     * presized to exactly the 155 entries the static block adds. SparseIntArray.get returns 0 for
     * a key it does not hold, and 0 is never used as an internal number, so 0 reliably means "not
     * a layout of this mapper". getDataBinder tests for it with <= 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(155);

    static {
        // Filled once during class initialization, before any method can run, and never written
        // again. Each literal must equal the LAYOUT_ constant of the same layout. If
        // activity_about were put with 2, for instance, its views would land in the
        // activity_account_safty case, where the tag check fails and throws
        // IllegalArgumentException instead of returning AboutBinding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_safty, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_music_list, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_team_member, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_team_member_search_list, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audiorecord, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bills, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bills_gift, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_help, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_prize, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_prize_record, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cp_room_invite, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_team_message, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decoration_send, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decoration_store, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_erban_qq_bind_login, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_honour_box_help, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_honour_box_prize, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_honour_box_prize_record, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_room_list, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_search_song, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_select_song, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_song_list, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_music_list, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lucky_money_creation, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lucky_money_detail, 26);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_match, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_pwd, 28);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_monster_hunting, 29);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_decoration, 30);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patriarch_mode, 31);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patriarch_pwd, 32);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_play_game, 33);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall, 34);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall_ait_friends, 35);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall_related_to_me, 36);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall_search_friends, 37);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qq_login_select_member_type, 38);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recyclerview_bind, 39);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_online_user, 40);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_rank_list, 41);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_setting, 42);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_title_edit, 43);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_friend, 44);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, 45);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 46);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_management, 47);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_member_list, 48);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_member_search_list, 49);
        // The last pair in the first block, activity_team_weekly_bill with 50. The following pair,
        // activity_team_weekly_bill_search with 51, crosses into the range of the second helper
        // even though the two layout names differ only by a suffix.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_weekly_bill, 50);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_weekly_bill_search, 51);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_treasure_box, 52);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_treasure_box_honour, 53);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_team_name, 54);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, 55);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_match, 56);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_phone, 57);
        // activity_wallet is paired with 58, the value that both getDataBinder overloads test
        // through LAYOUT_ACTIVITYWALLET.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet, 58);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet_gold, 59);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw_bills, 60);
        // The dialog_ entries begin here with 61 and continue without gaps to dialog_sex_match at
        // 82.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_key, 61);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_key_honour, 62);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_room, 63);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_filtrate, 64);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_game_exit, 65);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_game_result, 66);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_game_select, 67);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service, 68);
        // As in the constants, level_one, level_three and level_two receive 69, 70 and 71 in that
        // order. The three literals have to move in step with the three constants if either list
        // is reordered.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_one, 69);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_three, 70);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_two, 71);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_help_work_order, 72);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_key_deficiency, 73);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ktv_commit_error, 74);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ktv_select_song, 75);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_tag, 76);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_monster, 77);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pub_room_shutup, 78);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_room_impose, 79);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_room_shows, 80);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rule, 81);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sex_match, 82);
        // The fragment_ entries begin with 83. Together with frg_my_decoration_common at 100, they
        // complete the second block.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chatroom_game_main, 83);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_web_view, 84);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_home, 85);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, 86);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_car, 87);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_chat_hall_my_mesage, 88);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_radish_record, 89);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranking, 90);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view_bind_no_bg, 91);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rexylerview_bind, 92);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_charm_list, 93);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_charm_ranking_list, 94);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_rank_list, 95);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_team_list, 96);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_info_gift, 97);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallet_gold, 98);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xrexylerview, 99);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frg_my_decoration_common, 100);
        // header_team_currency_bill gets 101, the first value the third helper,
        // internalGetViewDataBinding2, handles.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_team_currency_bill, 101);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_team_member, 102);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_garage_normal, 103);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_shop, 104);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_head_wear, 105);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_attention, 106);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_game, 107);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_popular_anchor, 108);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_selected_room, 109);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_two_n, 110);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_game, 111);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_game_select, 112);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_tips, 113);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_user_like_game, 114);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labour_union, 115);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_tag_dialog, 116);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lucky_money_member_list, 117);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_head_wear, 118);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_party_hot_parent_mode_room, 119);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_party_hot_room, 120);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_party_other_room, 121);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_room_game, 122);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_list, 123);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_member_list, 124);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_weekly_bill_transcation_record, 125);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_game, 126);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voice_weal, 127);
        // The layout_ prefixed resources take 128 through 143, all of them inside the third
        // helper's range.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bg_music_empty, 128);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bill_date, 129);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_divider, 130);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_flicker_avatar, 131);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_invite_other, 132);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_invite_self, 133);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_playing, 134);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_prepared, 135);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_result, 136);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_result_audience, 137);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_select, 138);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_micro_view, 139);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_official_mask, 140);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_music, 141);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_car_store, 142);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_magic_wall, 143);
        // The list_item_ resources take 144 through 154. Entries up to list_item_ktv_select at 150
        // go to the third helper, and those from list_item_ktv_song at 151 onward go to the
        // fourth.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_dialog_gift, 144);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_dialog_magic, 145);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_home_monster, 146);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_honour_price, 147);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_room, 148);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_search, 149);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_select, 150);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_song, 151);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_price, 152);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_price_record, 153);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_price_record_second, 154);
        // The final entry, 155, is the highest value this table can return. The switch in
        // getDataBinder therefore never computes a quotient above 3, because (155 - 1) / 50 = 3.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_info_gift_list_layout, 155);
    }

    /**
     * Builds the binding for internal numbers 1 through 50, each of which has a case here. Every
     * case returns the binding only when the tag equals that layout's own tag string. Otherwise it
     * throws IllegalArgumentException naming the layout and showing the tag it received, so a view
     * whose tag belongs to another layout never reaches this constructor. The tag is known to be
     * non-null, because getDataBinder rejects null before calling. Example: internalId 7 with
     * "layout/activity_bills_0" returns a new BillListActivityBindingImpl, and any other tag
     * throws.
     */
    private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // The binding class built for a layout is decided only by these cases, not by any
            // naming rule. activity_about yields AboutBinding, but many layouts yield classes with
            // unrelated names, so look up the case rather than deriving the class from the layout
            // name.
            case LAYOUT_ACTIVITYABOUT: {
                // The constant string is the receiver of equals. A tag that is not a String, such
                // as an Integer, therefore compares unequal and reaches the throw below instead of
                // failing with a cast or a NullPointerException.
                if ("layout/activity_about_0".equals(tag)) {
                    return new AboutBinding(component, view);
                }
                // The message is built by string concatenation, so the tag's toString() value
                // appears verbatim in the exception text. That makes a mismatch between layout and
                // tag visible in the stack trace.
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            }
            // The tag keeps the resource's "safty" spelling. The class built here is referenced by
            // its fully qualified name because it is not among the imports, which is the same
            // pattern used for MusicScanBinding, SearchMemberBinding, VoiceRecordBinding and
            // BillListActivityBindingImpl.
            case LAYOUT_ACTIVITYACCOUNTSAFTY: {
                if ("layout/activity_account_safty_0".equals(tag)) {
                    return new com.dratavan.erban.databinding.AccountSecurityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_account_safty is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYADDMUSICLIST: {
                if ("layout/activity_add_music_list_0".equals(tag)) {
                    return new com.dratavan.erban.databinding.MusicScanBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
            }
            // activity_add_team_member yields MemberListBinding. The related
            // activity_add_team_member_search_list yields SearchMemberBinding, which is a
            // different class from TeamMemberSearchListBinding, the binding built for
            // activity_team_member_search_list at 49.
            case LAYOUT_ACTIVITYADDTEAMMEMBER: {
                if ("layout/activity_add_team_member_0".equals(tag)) {
                    return new MemberListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_team_member is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST: {
                if ("layout/activity_add_team_member_search_list_0".equals(tag)) {
                    return new com.dratavan.erban.databinding.SearchMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_team_member_search_list is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYAUDIORECORD: {
                if ("layout/activity_audiorecord_0".equals(tag)) {
                    return new com.dratavan.erban.databinding.VoiceRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
            }
            // activity_bills yields BillListActivityBindingImpl, while activity_withdraw_bills at
            // 60 yields BillListBinding. The two bill screens do not share a binding type, so code
            // casting the result must use the class that matches its layout.
            case LAYOUT_ACTIVITYBILLS: {
                if ("layout/activity_bills_0".equals(tag)) {
                    return new com.dratavan.erban.databinding.BillListActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
            }
            // activity_bills_gift yields TreasureBinding. That is a separate class from
            // TreasureBoxBinding, which belongs to activity_treasure_box at 52.
            case LAYOUT_ACTIVITYBILLSGIFT: {
                if ("layout/activity_bills_gift_0".equals(tag)) {
                    return new TreasureBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYBOXHELP: {
                if ("layout/activity_box_help_0".equals(tag)) {
                    return new ClickableItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_box_help is invalid. Received: " + tag);
            }
            // The plain box screens, activity_box_prize (10) and activity_box_prize_record (11),
            // yield ListRefreshBinding and RecordTabBinding. Their honour counterparts at 18 and
            // 19 yield HonourBoxPrizeBinding and HomeTabBinding, so the two variants never share a
            // binding class.
            case LAYOUT_ACTIVITYBOXPRIZE: {
                if ("layout/activity_box_prize_0".equals(tag)) {
                    return new ListRefreshBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_box_prize is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYBOXPRIZERECORD: {
                if ("layout/activity_box_prize_record_0".equals(tag)) {
                    return new RecordTabBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_box_prize_record is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYCPROOMINVITE: {
                if ("layout/activity_cp_room_invite_0".equals(tag)) {
                    return new InviteBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_cp_room_invite is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYCREATETEAMMESSAGE: {
                if ("layout/activity_create_team_message_0".equals(tag)) {
                    return new ActivityCreateTeamMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_create_team_message is invalid. Received: " + tag);
            }
            // Both decoration activities build car-related bindings. activity_decoration_send
            // yields IndicatorPageBinding and activity_decoration_store yields CarShopBinding,
            // while activity_my_decoration at 30 yields CarDetailPagerBinding.
            case LAYOUT_ACTIVITYDECORATIONSEND: {
                if ("layout/activity_decoration_send_0".equals(tag)) {
                    return new IndicatorPageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_decoration_send is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYDECORATIONSTORE: {
                if ("layout/activity_decoration_store_0".equals(tag)) {
                    return new CarShopBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYERBANQQBINDLOGIN: {
                if ("layout/activity_erban_qq_bind_login_0".equals(tag)) {
                    return new LoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_erban_qq_bind_login is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYHONOURBOXHELP: {
                if ("layout/activity_honour_box_help_0".equals(tag)) {
                    return new IconTitleItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_honour_box_help is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYHONOURBOXPRIZE: {
                if ("layout/activity_honour_box_prize_0".equals(tag)) {
                    return new HonourBoxPrizeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_honour_box_prize is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYHONOURBOXPRIZERECORD: {
                if ("layout/activity_honour_box_prize_record_0".equals(tag)) {
                    return new HomeTabBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_honour_box_prize_record is invalid. Received: " + tag);
            }
            // The four activity_ktv_ layouts, 20 to 23, yield TitleViewPagerActivityBindingImpl,
            // SongHistoryBindingImpl, KtvSelectSongBinding and MusicListBinding. Two of these
            // constructors are the Impl classes themselves, imported directly by name.
            case LAYOUT_ACTIVITYKTVROOMLIST: {
                if ("layout/activity_ktv_room_list_0".equals(tag)) {
                    return new TitleViewPagerActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ktv_room_list is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYKTVSEARCHSONG: {
                if ("layout/activity_ktv_search_song_0".equals(tag)) {
                    return new SongHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ktv_search_song is invalid. Received: " + tag);
            }
            // activity_ktv_select_song yields KtvSelectSongBinding, while dialog_ktv_select_song
            // at 75 yields MusicInfoItemBinding. The shared name fragment does not mean a shared
            // binding type.
            case LAYOUT_ACTIVITYKTVSELECTSONG: {
                if ("layout/activity_ktv_select_song_0".equals(tag)) {
                    return new KtvSelectSongBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ktv_select_song is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYKTVSONGLIST: {
                if ("layout/activity_ktv_song_list_0".equals(tag)) {
                    return new MusicListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ktv_song_list is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYLOCALMUSICLIST: {
                if ("layout/activity_local_music_list_0".equals(tag)) {
                    return new RecyclerPageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
            }
            // The two lucky-money activities split into LuckyMoneySendBinding for creation (25)
            // and LuckyMoneyBinding for detail (26). The member-list item at 117 yields
            // NobleUserItemBinding.
            case LAYOUT_ACTIVITYLUCKYMONEYCREATION: {
                if ("layout/activity_lucky_money_creation_0".equals(tag)) {
                    return new LuckyMoneySendBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lucky_money_creation is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYLUCKYMONEYDETAIL: {
                if ("layout/activity_lucky_money_detail_0".equals(tag)) {
                    return new LuckyMoneyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lucky_money_detail is invalid. Received: " + tag);
            }
            // activity_match yields GameMatchItemBinding, while activity_user_match at 56 yields
            // GameMatchBinding. Swapping these two would compile, but every field access through
            // the wrong class would then fail at the caller's cast.
            case LAYOUT_ACTIVITYMATCH: {
                if ("layout/activity_match_0".equals(tag)) {
                    return new GameMatchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_match is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYMODIFYPWD: {
                if ("layout/activity_modify_pwd_0".equals(tag)) {
                    return new PasswordSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYMONSTERHUNTING: {
                if ("layout/activity_monster_hunting_0".equals(tag)) {
                    return new MonsterHuntingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_monster_hunting is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYMYDECORATION: {
                if ("layout/activity_my_decoration_0".equals(tag)) {
                    return new CarDetailPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
            }
            // The two patriarch activities are neighbours here: activity_patriarch_mode yields
            // PmModeBinding and activity_patriarch_pwd yields PwdSettingBinding. PwdSettingBinding
            // is distinct from PasswordSettingBinding, which is used by activity_modify_pwd at 28.
            case LAYOUT_ACTIVITYPATRIARCHMODE: {
                if ("layout/activity_patriarch_mode_0".equals(tag)) {
                    return new PmModeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_patriarch_mode is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYPATRIARCHPWD: {
                if ("layout/activity_patriarch_pwd_0".equals(tag)) {
                    return new PwdSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_patriarch_pwd is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYPLAYGAME: {
                if ("layout/activity_play_game_0".equals(tag)) {
                    return new GameRoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_play_game is invalid. Received: " + tag);
            }
            // The public chat hall activities at 34 to 37 yield PublicChatHallHomeBinding,
            // PublicChatHallBindingImpl, PublicChatHallRelatedToMeBinding and
            // ActivitySearchBinding. The related fragment at 88 yields
            // PublicChatHallMyMessageBinding, whose tag keeps the layout's "mesage" spelling.
            case LAYOUT_ACTIVITYPUBLICCHATHALL: {
                if ("layout/activity_public_chat_hall_0".equals(tag)) {
                    return new PublicChatHallHomeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS: {
                if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
                    return new PublicChatHallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYPUBLICCHATHALLRELATEDTOME: {
                if ("layout/activity_public_chat_hall_related_to_me_0".equals(tag)) {
                    return new PublicChatHallRelatedToMeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_related_to_me is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS: {
                if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
                    return new ActivitySearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYQQLOGINSELECTMEMBERTYPE: {
                if ("layout/activity_qq_login_select_member_type_0".equals(tag)) {
                    return new PairTextClickBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_qq_login_select_member_type is invalid. Received: " + tag);
            }
            // activity_recyclerview_bind yields RefreshListBinding. The other list-style layouts
            // use different classes: RecyclerPageBinding (24), RecyclerFragmentNoBgBinding (91),
            // RecyclerFragmentBinding (92), RecyclerBinding (97) and RecyclerListBinding (142).
            case LAYOUT_ACTIVITYRECYCLERVIEWBIND: {
                if ("layout/activity_recyclerview_bind_0".equals(tag)) {
                    return new RefreshListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_recyclerview_bind is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYROOMONLINEUSER: {
                if ("layout/activity_room_online_user_0".equals(tag)) {
                    return new TitleBarFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_online_user is invalid. Received: " + tag);
            }
            // activity_room_rank_list yields SvgaViewPagerBinding, while fragment_room_rank_list
            // at 95 yields RoomRankBinding.
            case LAYOUT_ACTIVITYROOMRANKLIST: {
                if ("layout/activity_room_rank_list_0".equals(tag)) {
                    return new SvgaViewPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_rank_list is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYROOMSETTING: {
                if ("layout/activity_room_setting_0".equals(tag)) {
                    return new RoomSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYROOMTITLEEDIT: {
                if ("layout/activity_room_title_edit_0".equals(tag)) {
                    return new ConfirmInputDescBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYSELECTFRIEND: {
                if ("layout/activity_select_friend_0".equals(tag)) {
                    return new ViewPagerTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYSETTING: {
                if ("layout/activity_setting_0".equals(tag)) {
                    return new SettingActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYSPLASH: {
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ActivitySkipBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
            // The team activities, 47 to 49, yield TeamManagementBinding, TeamMemberListBinding
            // and TeamMemberSearchListBinding. Further team layouts are handled in other blocks:
            // 51 and 54 in the second helper, and 101 and 123 to 125 in the third.
            case LAYOUT_ACTIVITYTEAMMANAGEMENT: {
                if ("layout/activity_team_management_0".equals(tag)) {
                    return new TeamManagementBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYTEAMMEMBERLIST: {
                if ("layout/activity_team_member_list_0".equals(tag)) {
                    return new TeamMemberListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_member_list is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST: {
                if ("layout/activity_team_member_search_list_0".equals(tag)) {
                    return new TeamMemberSearchListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_member_search_list is invalid. Received: " + tag);
            }
            // Case 50 is the last one this helper holds. activity_team_weekly_bill yields
            // FamilyCurrencyBinding, while header_team_currency_bill at 101 yields
            // TeamCurrencyBinding.
            case LAYOUT_ACTIVITYTEAMWEEKLYBILL: {
                if ("layout/activity_team_weekly_bill_0".equals(tag)) {
                    return new FamilyCurrencyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_weekly_bill is invalid. Received: " + tag);
            }
        }
        // Reached only for a number outside 1..50. getDataBinder never sends such a number here,
        // because (internalId - 1) / 50 equals 0 only for 1 through 50, and each of those has a
        // case above that either returns or throws.
        return null;
    }

    /**
     * Builds the binding for internal numbers 51 through 100, each of which has a case here. The
     * tag rule is the same as in the first helper: an exact match returns the binding, and any
     * other non-null tag throws IllegalArgumentException. Example: internalId 66 with
     * "layout/dialog_game_result_0" returns GameResultBinding. internalId 58 is the one case that
     * passes the view to its binding wrapped in an array.
     */
    private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // Case 51, the first of this block. activity_team_weekly_bill_search yields
            // ActivityTeamWeeklyBillSearchBinding, a class named after its layout, unlike the
            // weekly bill screen at 50, which yields FamilyCurrencyBinding.
            case LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH: {
                if ("layout/activity_team_weekly_bill_search_0".equals(tag)) {
                    return new ActivityTeamWeeklyBillSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_weekly_bill_search is invalid. Received: " + tag);
            }
            // activity_treasure_box yields TreasureBoxBinding, and its honour variant at 53 yields
            // LuckyBoxBinding. The purchase dialogs follow the same split: dialog_buy_key (61)
            // yields KeyPurchaseBinding and dialog_buy_key_honour (62) yields BuyKeyPriceBinding.
            case LAYOUT_ACTIVITYTREASUREBOX: {
                if ("layout/activity_treasure_box_0".equals(tag)) {
                    return new TreasureBoxBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_treasure_box is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYTREASUREBOXHONOUR: {
                if ("layout/activity_treasure_box_honour_0".equals(tag)) {
                    return new LuckyBoxBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_treasure_box_honour is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYUPDATETEAMNAME: {
                if ("layout/activity_update_team_name_0".equals(tag)) {
                    return new TeamNameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_update_team_name is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYUSERINFO: {
                if ("layout/activity_user_info_0".equals(tag)) {
                    return new UserInfoActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYUSERMATCH: {
                if ("layout/activity_user_match_0".equals(tag)) {
                    return new GameMatchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_match is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYVERIFYPHONE: {
                if ("layout/activity_verify_phone_0".equals(tag)) {
                    return new PhoneRegisterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
            }
            // activity_wallet is the only layout that also appears in the View-array overload of
            // getDataBinder. Both branches compare the same tag string and produce
            // WalletPagerBinding, so any change to the tag or the class has to be made in both
            // places.
            case LAYOUT_ACTIVITYWALLET: {
                if ("layout/activity_wallet_0".equals(tag)) {
                    // WalletPagerBinding is constructed from a View array, so the single root is
                    // wrapped in a one-element array. The array overload of getDataBinder builds
                    // the same class from the array it receives.
                    return new WalletPagerBinding(component, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
            }
            // activity_wallet_gold yields WalletBinding, while fragment_wallet_gold at 98 yields
            // WalletGoldBinding. The wallet activity at 58 yields WalletPagerBinding, so the three
            // wallet layouts use three different classes.
            case LAYOUT_ACTIVITYWALLETGOLD: {
                if ("layout/activity_wallet_gold_0".equals(tag)) {
                    return new WalletBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_wallet_gold is invalid. Received: " + tag);
            }
            // activity_withdraw_bills, number 60, is the last activity_ layout. It yields
            // BillListBinding, which is not the class built for activity_bills at 7.
            case LAYOUT_ACTIVITYWITHDRAWBILLS: {
                if ("layout/activity_withdraw_bills_0".equals(tag)) {
                    return new BillListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
            }
            // The dialog cases begin at 61. Most of them build classes whose names do not repeat
            // "dialog", so a search by layout name alone will not find their binding classes.
            case LAYOUT_DIALOGBUYKEY: {
                if ("layout/dialog_buy_key_0".equals(tag)) {
                    return new KeyPurchaseBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGBUYKEYHONOUR: {
                if ("layout/dialog_buy_key_honour_0".equals(tag)) {
                    return new BuyKeyPriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_buy_key_honour is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGCREATEROOM: {
                if ("layout/dialog_create_room_0".equals(tag)) {
                    return new CpExplainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_create_room is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGFILTRATE: {
                if ("layout/dialog_filtrate_0".equals(tag)) {
                    return new DialogFiltrateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_filtrate is invalid. Received: " + tag);
            }
            // dialog_game_exit yields ConfirmDialogBinding. Its tag must still match the game-exit
            // layout string exactly, even though the class name suggests a generic confirmation
            // dialog.
            case LAYOUT_DIALOGGAMEEXIT: {
                if ("layout/dialog_game_exit_0".equals(tag)) {
                    return new ConfirmDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_game_exit is invalid. Received: " + tag);
            }
            // dialog_game_result (66) yields GameResultBinding, while layout_game_result (136)
            // yields GameResultLayoutBinding. The two result layouts are served by separate
            // helpers as well as by separate classes.
            case LAYOUT_DIALOGGAMERESULT: {
                if ("layout/dialog_game_result_0".equals(tag)) {
                    return new GameResultBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_game_result is invalid. Received: " + tag);
            }
            // dialog_game_select yields GiftPagerBinding, while layout_game_select at 138 yields
            // SelectListBinding.
            case LAYOUT_DIALOGGAMESELECT: {
                if ("layout/dialog_game_select_0".equals(tag)) {
                    return new GiftPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_game_select is invalid. Received: " + tag);
            }
            // The four gift_all_service dialogs, 68 to 71, yield ServiceGiftItemBinding,
            // GiftReceiptBinding (level_one), GiftBroadcastBinding (level_three) and
            // ServiceGiftBinding (level_two). The numbering follows declaration order, so
            // level_two has the highest number of the group, 71.
            case LAYOUT_DIALOGGIFTALLSERVICE: {
                if ("layout/dialog_gift_all_service_0".equals(tag)) {
                    return new ServiceGiftItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGGIFTALLSERVICELEVELONE: {
                if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
                    return new GiftReceiptBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE: {
                if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
                    return new GiftBroadcastBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGGIFTALLSERVICELEVELTWO: {
                if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
                    return new ServiceGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGHELPWORKORDER: {
                if ("layout/dialog_help_work_order_0".equals(tag)) {
                    return new RuleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_help_work_order is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGKEYDEFICIENCY: {
                if ("layout/dialog_key_deficiency_0".equals(tag)) {
                    return new HintCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_key_deficiency is invalid. Received: " + tag);
            }
            // The two KTV dialogs, 74 and 75, yield ErrorDialogBinding and MusicInfoItemBinding.
            // Both tags use the dialog_ktv_ prefix, and neither class is shared with the
            // activity_ktv_ screens at 20 to 23.
            case LAYOUT_DIALOGKTVCOMMITERROR: {
                if ("layout/dialog_ktv_commit_error_0".equals(tag)) {
                    return new ErrorDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ktv_commit_error is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGKTVSELECTSONG: {
                if ("layout/dialog_ktv_select_song_0".equals(tag)) {
                    return new MusicInfoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ktv_select_song is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGLIVETAG: {
                if ("layout/dialog_live_tag_0".equals(tag)) {
                    return new DualButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_live_tag is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGMONSTER: {
                if ("layout/dialog_monster_0".equals(tag)) {
                    return new DialogMonsterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_monster is invalid. Received: " + tag);
            }
            // dialog_pub_room_shutup, dialog_room_impose and dialog_room_shows, 78 to 80, yield
            // ReasonDialogBinding, MoreOptionsBinding and CloseDialogBinding.
            case LAYOUT_DIALOGPUBROOMSHUTUP: {
                if ("layout/dialog_pub_room_shutup_0".equals(tag)) {
                    return new ReasonDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pub_room_shutup is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGROOMIMPOSE: {
                if ("layout/dialog_room_impose_0".equals(tag)) {
                    return new MoreOptionsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_room_impose is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGROOMSHOWS: {
                if ("layout/dialog_room_shows_0".equals(tag)) {
                    return new CloseDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_room_shows is invalid. Received: " + tag);
            }
            // dialog_rule yields RuleDialogBinding, while dialog_help_work_order at 72 yields
            // RuleBinding. These are two distinct classes despite the similar names.
            case LAYOUT_DIALOGRULE: {
                if ("layout/dialog_rule_0".equals(tag)) {
                    return new RuleDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_rule is invalid. Received: " + tag);
            }
            case LAYOUT_DIALOGSEXMATCH: {
                if ("layout/dialog_sex_match_0".equals(tag)) {
                    return new SvgaMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sex_match is invalid. Received: " + tag);
            }
            // The fragment cases begin at 83. fragment_chatroom_game_main yields RoomEffectBinding
            // and fragment_game_home yields HomeBinding.
            case LAYOUT_FRAGMENTCHATROOMGAMEMAIN: {
                if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
                    return new RoomEffectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTCOMMONWEBVIEW: {
                if ("layout/fragment_common_web_view_0".equals(tag)) {
                    return new CommonWebViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_common_web_view is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTGAMEHOME: {
                if ("layout/fragment_game_home_0".equals(tag)) {
                    return new HomeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTME: {
                if ("layout/fragment_me_0".equals(tag)) {
                    return new MeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTMYCAR: {
                if ("layout/fragment_my_car_0".equals(tag)) {
                    return new MyCarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE: {
                if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
                    return new PublicChatHallMyMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTRADISHRECORD: {
                if ("layout/fragment_radish_record_0".equals(tag)) {
                    return new RadishRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_radish_record is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTRANKING: {
                if ("layout/fragment_ranking_0".equals(tag)) {
                    return new RankingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
            }
            // The two recycler fragments differ by one layout suffix.
            // fragment_recycler_view_bind_no_bg (91) yields RecyclerFragmentNoBgBinding, and
            // fragment_rexylerview_bind (92) yields RecyclerFragmentBinding. Each tag keeps its
            // layout's own spelling.
            case LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG: {
                if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
                    return new RecyclerFragmentNoBgBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTREXYLERVIEWBIND: {
                if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
                    return new RecyclerFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
            }
            // fragment_room_charm_list (93) yields CharmRankingsBinding and
            // fragment_room_charm_ranking_list (94) yields CharmRankingListBinding. The plural
            // form belongs to the shorter layout name.
            case LAYOUT_FRAGMENTROOMCHARMLIST: {
                if ("layout/fragment_room_charm_list_0".equals(tag)) {
                    return new CharmRankingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_charm_list is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTROOMCHARMRANKINGLIST: {
                if ("layout/fragment_room_charm_ranking_list_0".equals(tag)) {
                    return new CharmRankingListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_charm_ranking_list is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTROOMRANKLIST: {
                if ("layout/fragment_room_rank_list_0".equals(tag)) {
                    return new RoomRankBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_rank_list is invalid. Received: " + tag);
            }
            // fragment_team_list yields StatusRefreshBindingImpl, while frg_my_decoration_common
            // at 100 yields StatusRefreshBinding. The Impl class and the plain class are built for
            // different layouts.
            case LAYOUT_FRAGMENTTEAMLIST: {
                if ("layout/fragment_team_list_0".equals(tag)) {
                    return new StatusRefreshBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_team_list is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTUSERINFOGIFT: {
                if ("layout/fragment_user_info_gift_0".equals(tag)) {
                    return new RecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_user_info_gift is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTWALLETGOLD: {
                if ("layout/fragment_wallet_gold_0".equals(tag)) {
                    return new WalletGoldBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_wallet_gold is invalid. Received: " + tag);
            }
            // fragment_xrexylerview yields StatusListBinding. Its tag string keeps the resource
            // spelling, so a renamed layout file would change the tag and land in the throw below
            // until this string is updated.
            case LAYOUT_FRAGMENTXREXYLERVIEW: {
                if ("layout/fragment_xrexylerview_0".equals(tag)) {
                    return new StatusListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
            }
            // Case 100 is the last one in this helper. frg_my_decoration_common is the single
            // layout with the frg_ prefix, and it is numbered after every fragment_ layout.
            case LAYOUT_FRGMYDECORATIONCOMMON: {
                if ("layout/frg_my_decoration_common_0".equals(tag)) {
                    return new StatusRefreshBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for frg_my_decoration_common is invalid. Received: " + tag);
            }
        }
        // Reached only for a number outside 51..100, which getDataBinder never sends here. Every
        // number in that range has a case above that returns or throws.
        return null;
    }

    /**
     * Builds the binding for internal numbers 101 through 150, each of which has a case here. It
     * covers the header, the item_ and layout_ resources, and the first seven list_item_ entries.
     * Example: internalId 150 with "layout/list_item_ktv_select_0" returns KtvSelectItemBinding,
     * and any other non-null tag throws IllegalArgumentException.
     */
    private ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // Case 101, the first of this block. header_team_currency_bill yields
            // TeamCurrencyBinding, the binding also named for the team currency screen at 50 in
            // spirit but a distinct class from FamilyCurrencyBinding.
            case LAYOUT_HEADERTEAMCURRENCYBILL: {
                if ("layout/header_team_currency_bill_0".equals(tag)) {
                    return new TeamCurrencyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMADDTEAMMEMBER: {
                if ("layout/item_add_team_member_0".equals(tag)) {
                    return new AddTeamMemberItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_add_team_member is invalid. Received: " + tag);
            }
            // The two car items split into CarItemBinding for item_car_garage_normal and
            // CarGiftBinding for item_car_shop. The car store layout at 142 yields
            // RecyclerListBinding.
            case LAYOUT_ITEMCARGARAGENORMAL: {
                if ("layout/item_car_garage_normal_0".equals(tag)) {
                    return new CarItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_car_garage_normal is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMCARSHOP: {
                if ("layout/item_car_shop_0".equals(tag)) {
                    return new CarGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
            }
            // item_head_wear (105) yields HeadWearItemBinding, while item_my_head_wear (118)
            // yields MyHeadWearItemBinding. The two head-wear lists therefore need separate
            // adapters typed to their own binding.
            case LAYOUT_ITEMHEADWEAR: {
                if ("layout/item_head_wear_0".equals(tag)) {
                    return new HeadWearItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMHOMEATTENTION: {
                if ("layout/item_home_attention_0".equals(tag)) {
                    return new HomeAttentionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_attention is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMHOMEGAME: {
                if ("layout/item_home_game_0".equals(tag)) {
                    return new GameItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_game is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMHOMEPOPULARANCHOR: {
                if ("layout/item_home_popular_anchor_0".equals(tag)) {
                    return new PopularityAnchorItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_popular_anchor is invalid. Received: " + tag);
            }
            // item_home_selected_room yields HomeRoomItemBindingImpl, while
            // item_party_hot_parent_mode_room at 119 yields HomeRoomItemBinding. The Impl class
            // and the plain class are separate entries for separate layouts.
            case LAYOUT_ITEMHOMESELECTEDROOM: {
                if ("layout/item_home_selected_room_0".equals(tag)) {
                    return new HomeRoomItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_selected_room is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMHOMETWON: {
                if ("layout/item_home_two_n_0".equals(tag)) {
                    return new RoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_two_n is invalid. Received: " + tag);
            }
            // The four item_im_ layouts, 111 to 114, yield GameCardBinding,
            // ImGameSelectItemBinding, FrameBackgroundBinding and ImUserLikeGameItemBinding.
            // FrameBackgroundBinding belongs to item_im_tips.
            case LAYOUT_ITEMIMGAME: {
                if ("layout/item_im_game_0".equals(tag)) {
                    return new GameCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_im_game is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMIMGAMESELECT: {
                if ("layout/item_im_game_select_0".equals(tag)) {
                    return new ImGameSelectItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_im_game_select is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMIMTIPS: {
                if ("layout/item_im_tips_0".equals(tag)) {
                    return new FrameBackgroundBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_im_tips is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMIMUSERLIKEGAME: {
                if ("layout/item_im_user_like_game_0".equals(tag)) {
                    return new ImUserLikeGameItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_im_user_like_game is invalid. Received: " + tag);
            }
            // item_labour_union yields GuildItemBinding, and item_live_tag_dialog yields
            // LiveSkillItemBinding. The dialog that hosts live tags, dialog_live_tag at 76, yields
            // DualButtonBinding.
            case LAYOUT_ITEMLABOURUNION: {
                if ("layout/item_labour_union_0".equals(tag)) {
                    return new GuildItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_labour_union is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMLIVETAGDIALOG: {
                if ("layout/item_live_tag_dialog_0".equals(tag)) {
                    return new LiveSkillItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_tag_dialog is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMLUCKYMONEYMEMBERLIST: {
                if ("layout/item_lucky_money_member_list_0".equals(tag)) {
                    return new NobleUserItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMMYHEADWEAR: {
                if ("layout/item_my_head_wear_0".equals(tag)) {
                    return new MyHeadWearItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMPARTYHOTPARENTMODEROOM: {
                if ("layout/item_party_hot_parent_mode_room_0".equals(tag)) {
                    return new HomeRoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_party_hot_parent_mode_room is invalid. Received: " + tag);
            }
            // The party room items are item_party_hot_room (120), which yields
            // PartyHotRoomItemBindingImpl, and item_party_other_room (121), which yields
            // PartyOtherRoomItemBinding. The parent-mode variant at 119 yields HomeRoomItemBinding
            // instead of a party class.
            case LAYOUT_ITEMPARTYHOTROOM: {
                if ("layout/item_party_hot_room_0".equals(tag)) {
                    return new PartyHotRoomItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_party_hot_room is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMPARTYOTHERROOM: {
                if ("layout/item_party_other_room_0".equals(tag)) {
                    return new PartyOtherRoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_party_other_room is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMROOMGAME: {
                if ("layout/item_room_game_0".equals(tag)) {
                    return new RoomGameItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_room_game is invalid. Received: " + tag);
            }
            // The team list items at 123 to 125 yield TeamInfoItemBinding, TeamMemberItemBinding
            // and TeamRecordItemBinding. The record tag keeps the layout's "transcation" spelling.
            case LAYOUT_ITEMTEAMLIST: {
                if ("layout/item_team_list_0".equals(tag)) {
                    return new TeamInfoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_list is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMTEAMMEMBERLIST: {
                if ("layout/item_team_member_list_0".equals(tag)) {
                    return new TeamMemberItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_member_list is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD: {
                if ("layout/item_team_weekly_bill_transcation_record_0".equals(tag)) {
                    return new TeamRecordItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_weekly_bill_transcation_record is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMUSERGAME: {
                if ("layout/item_user_game_0".equals(tag)) {
                    return new ItemUserGameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_user_game is invalid. Received: " + tag);
            }
            // item_voice_weal, number 127, is the last item_ layout and yields BannerItemBinding.
            case LAYOUT_ITEMVOICEWEAL: {
                if ("layout/item_voice_weal_0".equals(tag)) {
                    return new BannerItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_voice_weal is invalid. Received: " + tag);
            }
            // The layout_ cases begin at 128. layout_bg_music_empty yields EmptyViewBinding,
            // layout_bill_date yields DateSelectorBinding, and layout_common_divider yields
            // SingleViewBinding.
            case LAYOUT_LAYOUTBGMUSICEMPTY: {
                if ("layout/layout_bg_music_empty_0".equals(tag)) {
                    return new EmptyViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_bg_music_empty is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTBILLDATE: {
                if ("layout/layout_bill_date_0".equals(tag)) {
                    return new DateSelectorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_bill_date is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTCOMMONDIVIDER: {
                if ("layout/layout_common_divider_0".equals(tag)) {
                    return new SingleViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_common_divider is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTFLICKERAVATAR: {
                if ("layout/layout_flicker_avatar_0".equals(tag)) {
                    return new GiftAvatarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_flicker_avatar is invalid. Received: " + tag);
            }
            // The invite layouts split by side. layout_game_invite_other yields GameInviteBinding,
            // and layout_game_invite_self yields GameWaitItemBindingImpl.
            case LAYOUT_LAYOUTGAMEINVITEOTHER: {
                if ("layout/layout_game_invite_other_0".equals(tag)) {
                    return new GameInviteBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_invite_other is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTGAMEINVITESELF: {
                if ("layout/layout_game_invite_self_0".equals(tag)) {
                    return new GameWaitItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_invite_self is invalid. Received: " + tag);
            }
            // The game state layouts at 134 to 138 each build their own class: playing, prepared,
            // result, result for the audience (DoubleUserItemBinding) and select
            // (SelectListBinding).
            case LAYOUT_LAYOUTGAMEPLAYING: {
                if ("layout/layout_game_playing_0".equals(tag)) {
                    return new GamePlayingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_playing is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTGAMEPREPARED: {
                if ("layout/layout_game_prepared_0".equals(tag)) {
                    return new GamePreparedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_prepared is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTGAMERESULT: {
                if ("layout/layout_game_result_0".equals(tag)) {
                    return new GameResultLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_result is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTGAMERESULTAUDIENCE: {
                if ("layout/layout_game_result_audience_0".equals(tag)) {
                    return new DoubleUserItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_result_audience is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTGAMESELECT: {
                if ("layout/layout_game_select_0".equals(tag)) {
                    return new SelectListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_game_select is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTMICROVIEW: {
                if ("layout/layout_micro_view_0".equals(tag)) {
                    return new LayoutMicroViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_micro_view is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTOFFICIALMASK: {
                if ("layout/layout_official_mask_0".equals(tag)) {
                    return new OfficialMaskBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_official_mask is invalid. Received: " + tag);
            }
            // layout_title_music yields BackOptionBinding, layout_user_car_store yields
            // RecyclerListBinding, and layout_user_magic_wall yields MagicWallBinding.
            case LAYOUT_LAYOUTTITLEMUSIC: {
                if ("layout/layout_title_music_0".equals(tag)) {
                    return new BackOptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_title_music is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTUSERCARSTORE: {
                if ("layout/layout_user_car_store_0".equals(tag)) {
                    return new RecyclerListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_user_car_store is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTUSERMAGICWALL: {
                if ("layout/layout_user_magic_wall_0".equals(tag)) {
                    return new MagicWallBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_user_magic_wall is invalid. Received: " + tag);
            }
            // The list_item_ cases begin at 144. list_item_dialog_gift yields GiftItemBinding and
            // list_item_dialog_magic yields MagicItemBinding. The magic wall layout at 143 yields
            // MagicWallBinding.
            case LAYOUT_LISTITEMDIALOGGIFT: {
                if ("layout/list_item_dialog_gift_0".equals(tag)) {
                    return new GiftItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_dialog_gift is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMDIALOGMAGIC: {
                if ("layout/list_item_dialog_magic_0".equals(tag)) {
                    return new MagicItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_dialog_magic is invalid. Received: " + tag);
            }
            // list_item_home_monster yields MonsterHuntingItemBindingImpl, while
            // activity_monster_hunting at 29 yields MonsterHuntingBinding and dialog_monster at 77
            // yields DialogMonsterBinding.
            case LAYOUT_LISTITEMHOMEMONSTER: {
                if ("layout/list_item_home_monster_0".equals(tag)) {
                    return new MonsterHuntingItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_monster is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMHONOURPRICE: {
                if ("layout/list_item_honour_price_0".equals(tag)) {
                    return new HonourPrizeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_honour_price is invalid. Received: " + tag);
            }
            // The KTV list items at 148 to 150 yield KtvRoomItemBinding, KtvSearchItemBinding and
            // KtvSelectItemBinding. The fourth KTV item, list_item_ktv_song at 151, falls into the
            // next block and is built by internalGetViewDataBinding3.
            case LAYOUT_LISTITEMKTVROOM: {
                if ("layout/list_item_ktv_room_0".equals(tag)) {
                    return new KtvRoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_ktv_room is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMKTVSEARCH: {
                if ("layout/list_item_ktv_search_0".equals(tag)) {
                    return new KtvSearchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_ktv_search is invalid. Received: " + tag);
            }
            // Case 150 is the last one this helper holds, because (150 - 1) / 50 = 2 while (151 -
            // 1) / 50 = 3.
            case LAYOUT_LISTITEMKTVSELECT: {
                if ("layout/list_item_ktv_select_0".equals(tag)) {
                    return new KtvSelectItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_ktv_select is invalid. Received: " + tag);
            }
        }
        // Reached only for a number outside 101..150, which getDataBinder never sends here. Every
        // number in that range has a case above that returns or throws.
        return null;
    }

    /**
     * Builds the binding for internal numbers 151 through 155, the five layouts left after three
     * full blocks of fifty. The tag rule is the same as in the other helpers. Example: internalId
     * 155 with "layout/user_info_gift_list_layout_0" returns GiftPanelBinding.
     */
    private ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // Case 151 separates list_item_ktv_song from the other KTV list items at 148 to 150,
            // only because of where the block boundary falls.
            case LAYOUT_LISTITEMKTVSONG: {
                if ("layout/list_item_ktv_song_0".equals(tag)) {
                    return new KtvSongItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_ktv_song is invalid. Received: " + tag);
            }
            // The three price entries at 152 to 154 yield ListItemPriceBinding, PrizeItemBinding
            // and PrizeRecordSecondItemBinding. The honour price item at 147 yields
            // HonourPrizeItemBinding and is handled by the previous helper.
            case LAYOUT_LISTITEMPRICE: {
                if ("layout/list_item_price_0".equals(tag)) {
                    return new ListItemPriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMPRICERECORD: {
                if ("layout/list_item_price_record_0".equals(tag)) {
                    return new PrizeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMPRICERECORDSECOND: {
                if ("layout/list_item_price_record_second_0".equals(tag)) {
                    return new PrizeRecordSecondItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_price_record_second is invalid. Received: " + tag);
            }
            // Case 155, the last internal number. user_info_gift_list_layout yields
            // GiftPanelBinding, while fragment_user_info_gift at 97 yields RecyclerBinding.
            case LAYOUT_USERINFOGIFTLISTLAYOUT: {
                if ("layout/user_info_gift_list_layout_0".equals(tag)) {
                    return new GiftPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for user_info_gift_list_layout is invalid. Received: " + tag);
            }
        }
        // Reached only for a number outside 151..155. The lookup table never produces a higher
        // value, and getDataBinder sends only 151 to 155 here.
        return null;
    }

    /**
     * Single-root entry point. It resolves the layout id to an internal number, reads the root
     * view's tag and lets the helper for that number's block build the binding. The outcomes are:
     * null for an unknown layout id, RuntimeException for a known layout whose view has no tag,
     * IllegalArgumentException for a wrong tag, and the binding otherwise. Example:
     * R.layout.fragment_me resolves to 86, which is routed to helper 1 because 85 / 50 = 1, and
     * with tag "layout/fragment_me_0" it returns MeBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a resource id not in the table, such as a layout
        // without bindings or one served by another mapper. The valid range is 1 to 155.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Checked before the view is touched, so an unknown layout returns null without needing a
        // tag. A view with a null tag for an unknown layout still returns null rather than
        // throwing.
        if (internalId <= 0) {
            return null;
        }
        // The tag on the root view is what the helpers compare against the expected string. A
        // missing tag is treated as a hard failure, in contrast to an unknown layout id, which
        // only yields null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Internal ids 1..50, 51..100, 101..150 and 151..155 are handled by separate helpers.
        switch((internalId - 1) / 50) {
            // Block 0 covers internal numbers 1 through 50. Subtracting 1 before dividing keeps
            // each multiple of fifty in the lower block: 50 gives 49 / 50 = 0 here, while 51 gives
            // 50 / 50 = 1.
            case 0: {
                return internalGetViewDataBinding0(component, view, internalId, tag);
            }
            // Block 1 covers 51 through 100. For example, activity_wallet at 58 gives 57 / 50 = 1
            // and ends in internalGetViewDataBinding1.
            case 1: {
                return internalGetViewDataBinding1(component, view, internalId, tag);
            }
            // Block 2 covers 101 through 150. Number 101 gives 100 / 50 = 2, and 150 gives 149 /
            // 50 = 2.
            case 2: {
                return internalGetViewDataBinding2(component, view, internalId, tag);
            }
            // Block 3 covers 151 through 155. It is the only partial block, so its helper holds
            // just five cases.
            case 3: {
                return internalGetViewDataBinding3(component, view, internalId, tag);
            }
        }
        // Reached only if the quotient exceeded 3, that is, for an internal number above 200.
        // INTERNAL_LAYOUT_ID_LOOKUP holds no value above 155.
        return null;
    }

    /**
     * Entry point for a layout whose binding is built from several root views. Only the tag of the
     * first view is checked, and only activity_wallet is handled. Any other known layout falls out
     * of the switch and returns null instead of throwing.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is only read
        // when at least one element exists. A null first element would still throw a
        // NullPointerException when getTag is called on it.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same table as the single-view overload, so an unknown layout id yields 0 and
        // skips straight to the null return below.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId > 0) {
            // Only the first view's tag is read. Tags on the remaining views are never compared,
            // so the array's order matters: element 0 must be the view that carries the layout
            // tag.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // activity_wallet (58) is the only case. A known layout such as activity_about (1)
            // passes the tag check above but matches no case here and ends at the null return.
            switch(internalId) {
                case LAYOUT_ACTIVITYWALLET: {
                    if ("layout/activity_wallet_0".equals(tag)) {
                        // The array is passed through as received, unlike the single-view path,
                        // which wraps one view into a new array for the same class.
                        return new WalletPagerBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
                }
            }
        }
        // Shared exit for an unknown layout id and for any known layout other than
        // activity_wallet.
        return null;
    }

    /**
     * Reverse lookup from a tag string to its R.layout id. Returns 0 for null or for any string
     * not in InnerLayoutIdLookup. Example: "layout/activity_wallet_0" returns
     * R.layout.activity_wallet, which INTERNAL_LAYOUT_ID_LOOKUP in turn maps to 58.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returns early for a null tag. No entry uses null as a key, so the map lookup would also
        // have produced 0, and this check only avoids touching the map.
        if (tag == null) {
            return 0;
        }
        // The first call here triggers initialization of InnerLayoutIdLookup, which fills its 155
        // entries at that point and never afterwards.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check on the Integer prevents an unboxing NullPointerException for a tag that
        // is not in the map, turning it into the same 0 that signals an unknown layout.
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    /**
     * Name of a layout variable id (see BR), or null for an id no layout uses.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Ids 14, 20, 21 and 29 have no entry, so they return null. So do negative ids and any id
        // above 35, because SparseArray.get returns null for an absent key. Touching InnerBrLookup
        // here is what first fills its table.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a fresh two-element list on every call; nothing is cached between calls. The first
     * entry is the data-binding library's base-adapters mapper. The second entry is another
     * instance of this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dratavan.erban.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder for the tag-to-layout map. As a nested class, its static block runs on the first
     * access to sKeys, which happens in getLayoutId. Loading the outer class alone does not fill
     * this map.
     */
    private static class InnerLayoutIdLookup {
        /**
         * With initial capacity 155 and the default load factor, HashMap rounds the table to 256
         * buckets with a resize threshold of 192. The 155 puts below therefore never trigger a
         * resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(155);

        static {
            // Each key is exactly the tag string that the matching switch case compares against,
            // and each value is that layout's resource id. Keeping the two in sync lets
            // getLayoutId(tag) followed by the internal lookup land on the same case that accepts
            // that tag.
            sKeys.put("layout/activity_about_0", R.layout.activity_about);
            sKeys.put("layout/activity_account_safty_0", R.layout.activity_account_safty);
            sKeys.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
            sKeys.put("layout/activity_add_team_member_0", R.layout.activity_add_team_member);
            sKeys.put("layout/activity_add_team_member_search_list_0", R.layout.activity_add_team_member_search_list);
            sKeys.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
            sKeys.put("layout/activity_bills_0", R.layout.activity_bills);
            sKeys.put("layout/activity_bills_gift_0", R.layout.activity_bills_gift);
            sKeys.put("layout/activity_box_help_0", R.layout.activity_box_help);
            sKeys.put("layout/activity_box_prize_0", R.layout.activity_box_prize);
            sKeys.put("layout/activity_box_prize_record_0", R.layout.activity_box_prize_record);
            sKeys.put("layout/activity_cp_room_invite_0", R.layout.activity_cp_room_invite);
            sKeys.put("layout/activity_create_team_message_0", R.layout.activity_create_team_message);
            sKeys.put("layout/activity_decoration_send_0", R.layout.activity_decoration_send);
            sKeys.put("layout/activity_decoration_store_0", R.layout.activity_decoration_store);
            sKeys.put("layout/activity_erban_qq_bind_login_0", R.layout.activity_erban_qq_bind_login);
            sKeys.put("layout/activity_honour_box_help_0", R.layout.activity_honour_box_help);
            sKeys.put("layout/activity_honour_box_prize_0", R.layout.activity_honour_box_prize);
            sKeys.put("layout/activity_honour_box_prize_record_0", R.layout.activity_honour_box_prize_record);
            sKeys.put("layout/activity_ktv_room_list_0", R.layout.activity_ktv_room_list);
            sKeys.put("layout/activity_ktv_search_song_0", R.layout.activity_ktv_search_song);
            sKeys.put("layout/activity_ktv_select_song_0", R.layout.activity_ktv_select_song);
            sKeys.put("layout/activity_ktv_song_list_0", R.layout.activity_ktv_song_list);
            sKeys.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
            sKeys.put("layout/activity_lucky_money_creation_0", R.layout.activity_lucky_money_creation);
            sKeys.put("layout/activity_lucky_money_detail_0", R.layout.activity_lucky_money_detail);
            sKeys.put("layout/activity_match_0", R.layout.activity_match);
            sKeys.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
            sKeys.put("layout/activity_monster_hunting_0", R.layout.activity_monster_hunting);
            sKeys.put("layout/activity_my_decoration_0", R.layout.activity_my_decoration);
            sKeys.put("layout/activity_patriarch_mode_0", R.layout.activity_patriarch_mode);
            sKeys.put("layout/activity_patriarch_pwd_0", R.layout.activity_patriarch_pwd);
            sKeys.put("layout/activity_play_game_0", R.layout.activity_play_game);
            sKeys.put("layout/activity_public_chat_hall_0", R.layout.activity_public_chat_hall);
            sKeys.put("layout/activity_public_chat_hall_ait_friends_0", R.layout.activity_public_chat_hall_ait_friends);
            sKeys.put("layout/activity_public_chat_hall_related_to_me_0", R.layout.activity_public_chat_hall_related_to_me);
            sKeys.put("layout/activity_public_chat_hall_search_friends_0", R.layout.activity_public_chat_hall_search_friends);
            sKeys.put("layout/activity_qq_login_select_member_type_0", R.layout.activity_qq_login_select_member_type);
            sKeys.put("layout/activity_recyclerview_bind_0", R.layout.activity_recyclerview_bind);
            sKeys.put("layout/activity_room_online_user_0", R.layout.activity_room_online_user);
            sKeys.put("layout/activity_room_rank_list_0", R.layout.activity_room_rank_list);
            sKeys.put("layout/activity_room_setting_0", R.layout.activity_room_setting);
            sKeys.put("layout/activity_room_title_edit_0", R.layout.activity_room_title_edit);
            sKeys.put("layout/activity_select_friend_0", R.layout.activity_select_friend);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_team_management_0", R.layout.activity_team_management);
            sKeys.put("layout/activity_team_member_list_0", R.layout.activity_team_member_list);
            sKeys.put("layout/activity_team_member_search_list_0", R.layout.activity_team_member_search_list);
            sKeys.put("layout/activity_team_weekly_bill_0", R.layout.activity_team_weekly_bill);
            sKeys.put("layout/activity_team_weekly_bill_search_0", R.layout.activity_team_weekly_bill_search);
            sKeys.put("layout/activity_treasure_box_0", R.layout.activity_treasure_box);
            sKeys.put("layout/activity_treasure_box_honour_0", R.layout.activity_treasure_box_honour);
            sKeys.put("layout/activity_update_team_name_0", R.layout.activity_update_team_name);
            sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
            sKeys.put("layout/activity_user_match_0", R.layout.activity_user_match);
            sKeys.put("layout/activity_verify_phone_0", R.layout.activity_verify_phone);
            // The activity_wallet entry serves both getDataBinder overloads, since both compare
            // their tag against this same string.
            sKeys.put("layout/activity_wallet_0", R.layout.activity_wallet);
            sKeys.put("layout/activity_wallet_gold_0", R.layout.activity_wallet_gold);
            sKeys.put("layout/activity_withdraw_bills_0", R.layout.activity_withdraw_bills);
            sKeys.put("layout/dialog_buy_key_0", R.layout.dialog_buy_key);
            sKeys.put("layout/dialog_buy_key_honour_0", R.layout.dialog_buy_key_honour);
            sKeys.put("layout/dialog_create_room_0", R.layout.dialog_create_room);
            sKeys.put("layout/dialog_filtrate_0", R.layout.dialog_filtrate);
            sKeys.put("layout/dialog_game_exit_0", R.layout.dialog_game_exit);
            sKeys.put("layout/dialog_game_result_0", R.layout.dialog_game_result);
            sKeys.put("layout/dialog_game_select_0", R.layout.dialog_game_select);
            sKeys.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);
            sKeys.put("layout/dialog_gift_all_service_level_one_0", R.layout.dialog_gift_all_service_level_one);
            sKeys.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);
            sKeys.put("layout/dialog_gift_all_service_level_two_0", R.layout.dialog_gift_all_service_level_two);
            sKeys.put("layout/dialog_help_work_order_0", R.layout.dialog_help_work_order);
            sKeys.put("layout/dialog_key_deficiency_0", R.layout.dialog_key_deficiency);
            sKeys.put("layout/dialog_ktv_commit_error_0", R.layout.dialog_ktv_commit_error);
            sKeys.put("layout/dialog_ktv_select_song_0", R.layout.dialog_ktv_select_song);
            sKeys.put("layout/dialog_live_tag_0", R.layout.dialog_live_tag);
            sKeys.put("layout/dialog_monster_0", R.layout.dialog_monster);
            sKeys.put("layout/dialog_pub_room_shutup_0", R.layout.dialog_pub_room_shutup);
            sKeys.put("layout/dialog_room_impose_0", R.layout.dialog_room_impose);
            sKeys.put("layout/dialog_room_shows_0", R.layout.dialog_room_shows);
            sKeys.put("layout/dialog_rule_0", R.layout.dialog_rule);
            sKeys.put("layout/dialog_sex_match_0", R.layout.dialog_sex_match);
            sKeys.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);
            sKeys.put("layout/fragment_common_web_view_0", R.layout.fragment_common_web_view);
            sKeys.put("layout/fragment_game_home_0", R.layout.fragment_game_home);
            sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
            sKeys.put("layout/fragment_my_car_0", R.layout.fragment_my_car);
            sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", R.layout.fragment_public_chat_hall_my_mesage);
            sKeys.put("layout/fragment_radish_record_0", R.layout.fragment_radish_record);
            sKeys.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
            sKeys.put("layout/fragment_recycler_view_bind_no_bg_0", R.layout.fragment_recycler_view_bind_no_bg);
            sKeys.put("layout/fragment_rexylerview_bind_0", R.layout.fragment_rexylerview_bind);
            sKeys.put("layout/fragment_room_charm_list_0", R.layout.fragment_room_charm_list);
            sKeys.put("layout/fragment_room_charm_ranking_list_0", R.layout.fragment_room_charm_ranking_list);
            sKeys.put("layout/fragment_room_rank_list_0", R.layout.fragment_room_rank_list);
            sKeys.put("layout/fragment_team_list_0", R.layout.fragment_team_list);
            sKeys.put("layout/fragment_user_info_gift_0", R.layout.fragment_user_info_gift);
            sKeys.put("layout/fragment_wallet_gold_0", R.layout.fragment_wallet_gold);
            sKeys.put("layout/fragment_xrexylerview_0", R.layout.fragment_xrexylerview);
            sKeys.put("layout/frg_my_decoration_common_0", R.layout.frg_my_decoration_common);
            sKeys.put("layout/header_team_currency_bill_0", R.layout.header_team_currency_bill);
            sKeys.put("layout/item_add_team_member_0", R.layout.item_add_team_member);
            sKeys.put("layout/item_car_garage_normal_0", R.layout.item_car_garage_normal);
            sKeys.put("layout/item_car_shop_0", R.layout.item_car_shop);
            sKeys.put("layout/item_head_wear_0", R.layout.item_head_wear);
            sKeys.put("layout/item_home_attention_0", R.layout.item_home_attention);
            sKeys.put("layout/item_home_game_0", R.layout.item_home_game);
            sKeys.put("layout/item_home_popular_anchor_0", R.layout.item_home_popular_anchor);
            sKeys.put("layout/item_home_selected_room_0", R.layout.item_home_selected_room);
            sKeys.put("layout/item_home_two_n_0", R.layout.item_home_two_n);
            sKeys.put("layout/item_im_game_0", R.layout.item_im_game);
            sKeys.put("layout/item_im_game_select_0", R.layout.item_im_game_select);
            sKeys.put("layout/item_im_tips_0", R.layout.item_im_tips);
            sKeys.put("layout/item_im_user_like_game_0", R.layout.item_im_user_like_game);
            sKeys.put("layout/item_labour_union_0", R.layout.item_labour_union);
            sKeys.put("layout/item_live_tag_dialog_0", R.layout.item_live_tag_dialog);
            sKeys.put("layout/item_lucky_money_member_list_0", R.layout.item_lucky_money_member_list);
            sKeys.put("layout/item_my_head_wear_0", R.layout.item_my_head_wear);
            sKeys.put("layout/item_party_hot_parent_mode_room_0", R.layout.item_party_hot_parent_mode_room);
            sKeys.put("layout/item_party_hot_room_0", R.layout.item_party_hot_room);
            sKeys.put("layout/item_party_other_room_0", R.layout.item_party_other_room);
            sKeys.put("layout/item_room_game_0", R.layout.item_room_game);
            sKeys.put("layout/item_team_list_0", R.layout.item_team_list);
            sKeys.put("layout/item_team_member_list_0", R.layout.item_team_member_list);
            // The key keeps the "transcation" spelling of the layout file. A lookup spelled any
            // other way returns 0.
            sKeys.put("layout/item_team_weekly_bill_transcation_record_0", R.layout.item_team_weekly_bill_transcation_record);
            sKeys.put("layout/item_user_game_0", R.layout.item_user_game);
            sKeys.put("layout/item_voice_weal_0", R.layout.item_voice_weal);
            sKeys.put("layout/layout_bg_music_empty_0", R.layout.layout_bg_music_empty);
            sKeys.put("layout/layout_bill_date_0", R.layout.layout_bill_date);
            sKeys.put("layout/layout_common_divider_0", R.layout.layout_common_divider);
            sKeys.put("layout/layout_flicker_avatar_0", R.layout.layout_flicker_avatar);
            sKeys.put("layout/layout_game_invite_other_0", R.layout.layout_game_invite_other);
            sKeys.put("layout/layout_game_invite_self_0", R.layout.layout_game_invite_self);
            sKeys.put("layout/layout_game_playing_0", R.layout.layout_game_playing);
            sKeys.put("layout/layout_game_prepared_0", R.layout.layout_game_prepared);
            sKeys.put("layout/layout_game_result_0", R.layout.layout_game_result);
            sKeys.put("layout/layout_game_result_audience_0", R.layout.layout_game_result_audience);
            sKeys.put("layout/layout_game_select_0", R.layout.layout_game_select);
            sKeys.put("layout/layout_micro_view_0", R.layout.layout_micro_view);
            sKeys.put("layout/layout_official_mask_0", R.layout.layout_official_mask);
            sKeys.put("layout/layout_title_music_0", R.layout.layout_title_music);
            sKeys.put("layout/layout_user_car_store_0", R.layout.layout_user_car_store);
            sKeys.put("layout/layout_user_magic_wall_0", R.layout.layout_user_magic_wall);
            sKeys.put("layout/list_item_dialog_gift_0", R.layout.list_item_dialog_gift);
            sKeys.put("layout/list_item_dialog_magic_0", R.layout.list_item_dialog_magic);
            sKeys.put("layout/list_item_home_monster_0", R.layout.list_item_home_monster);
            sKeys.put("layout/list_item_honour_price_0", R.layout.list_item_honour_price);
            sKeys.put("layout/list_item_ktv_room_0", R.layout.list_item_ktv_room);
            sKeys.put("layout/list_item_ktv_search_0", R.layout.list_item_ktv_search);
            sKeys.put("layout/list_item_ktv_select_0", R.layout.list_item_ktv_select);
            sKeys.put("layout/list_item_ktv_song_0", R.layout.list_item_ktv_song);
            sKeys.put("layout/list_item_price_0", R.layout.list_item_price);
            sKeys.put("layout/list_item_price_record_0", R.layout.list_item_price_record);
            sKeys.put("layout/list_item_price_record_second_0", R.layout.list_item_price_record_second);
            // The last of the 155 entries. That count matches the internal numbers 1 to 155, one
            // key per layout.
            sKeys.put("layout/user_info_gift_list_layout_0", R.layout.user_info_gift_list_layout);
        }
    }

    /**
     * Holder class for the variable-id-to-name map, filled on first use.
     */
    private static class InnerBrLookup {
        /**
         * Holds exactly 32 entries: ids 0–13, 15–19, 22–28 and 30–35, that is 14 + 5 + 7 + 6 = 32.
         * The initial capacity of 32 therefore matches the number of puts below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(32);

        static {
            // Id 0 maps to "_all", the name the data-binding library reserves for the id meaning
            // every variable. The remaining ids each name one layout variable.
            sKeys.put(0, "_all");
            sKeys.put(1, "popularityAnchor");
            sKeys.put(2, "attentionInfo");
            sKeys.put(3, "bannerInfo");
            sKeys.put(4, "carInfo");
            sKeys.put(5, "clickListener");
            sKeys.put(6, "gameInfo");
            sKeys.put(7, "data");
            sKeys.put(8, "guildInfo");
            sKeys.put(9, "confettiVisible");
            sKeys.put(10, "headWearInfo");
            sKeys.put(11, "room");
            sKeys.put(12, "showFlag");
            sKeys.put(13, "giftDialogModel");
            // The table skips 14, so convertBrIdToString(14) returns null, while 13 and 15 both
            // return names.
            sKeys.put(15, "ktvRoomInfo");
            sKeys.put(16, "memberInfo");
            sKeys.put(17, "info");
            sKeys.put(18, "musicInfo");
            sKeys.put(19, "empty");
            // The table skips 20 and 21 between "empty" at 19 and "position" at 22. Both missing
            // ids return null.
            sKeys.put(22, "position");
            sKeys.put(23, "prizeInfo");
            sKeys.put(24, "partyHotRoom");
            sKeys.put(25, "roomInfo");
            sKeys.put(26, "followed");
            sKeys.put(27, "skill");
            sKeys.put(28, "teamInfo");
            // The table skips 29 between "teamInfo" at 28 and "userInfo" at 30.
            sKeys.put(30, "userInfo");
            sKeys.put(31, "game");
            sKeys.put(32, "viewModel");
            sKeys.put(33, "walletInfo");
            sKeys.put(34, "showBadge");
            // Id 35 is the largest key. Any id above it, like any id that was skipped, yields null
            // from convertBrIdToString.
            sKeys.put(35, "ktvVisible");
        }
    }
}
