/*
 * Copies views from a room screen's inflated layout into fields of a BaseRoomFragment, using the
 * ButterKnife Unbinder contract, and clears those fields again later. The constructor looks up
 * each view by resource id under the given root view and assigns it to the matching fragment
 * field. unbind sets the same fields back to null and drops the fragment reference. The fragment's
 * fields are the only state shared by the two methods. They must run in order: construct once
 * after the layout exists, then unbind at most once when that view hierarchy is torn down.
 */
package com.dratavan.erban.avroom.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.jude.rollviewpager.RollPagerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.GameView;
import com.dratavan.erban.avroom.widget.ActivityTimerView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;

public class BaseRoomFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are written. It is set in the constructor and set to null in unbind, so
   * a null value here means the bindings are already gone and a second unbind fails fast.
   */
  private BaseRoomFragment target;

  /**
   * source must be a root view that contains every listed id. Each lookup is a required lookup: a
   * missing id, or a view of another class than the one named, makes Utils throw, and the quoted
   * text such as "field 'roomTitle'" is there to name the failing field in that error. Because
   * none of these lookups is optional, removing a view from the layout breaks binding at once
   * instead of leaving a null field that fails later. The field-to-id pairs are fixed here, so
   * renaming either side means editing this line list.
   */
  public BaseRoomFragment_ViewBinding(BaseRoomFragment target, View source) {
    this.target = target;

    target.roomTitle = Utils.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", FixRoomTitleTextView.class);
    target.roomAvatar = Utils.findRequiredViewAsType(source, R.id.room_avatar, "field 'roomAvatar'", CircleImageView.class);
    target.roomPublicNotice = Utils.findRequiredViewAsType(source, R.id.room_public_notice, "field 'roomPublicNotice'", TextView.class);
    // Looked up without a class check, so layoutNotice stays a plain View and any view type under
    // that id is accepted.
    target.layoutNotice = Utils.findRequiredView(source, R.id.layout_notice, "field 'layoutNotice'");
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", ImageView.class);
    target.svgaCollectView = Utils.findRequiredViewAsType(source, R.id.svga_collect, "field 'svgaCollectView'", SVGAImageView.class);
    target.ivRoomLockImg = Utils.findRequiredViewAsType(source, R.id.iv_room_lock_img, "field 'ivRoomLockImg'", ImageView.class);
    target.ivHighAudio = Utils.findRequiredViewAsType(source, R.id.iv_high_audio, "field 'ivHighAudio'", ImageView.class);
    target.ivCloseGift = Utils.findRequiredViewAsType(source, R.id.iv_close_gift, "field 'ivCloseGift'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivGoodNumber = Utils.findRequiredViewAsType(source, R.id.iv_good_number, "field 'ivGoodNumber'", AppCompatImageView.class);
    // The room id text reuses the same custom text view class as the room title, so both must be
    // that class in the layout or the cast check throws.
    target.roomId = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'roomId'", FixRoomTitleTextView.class);
    target.roomNums = Utils.findRequiredViewAsType(source, R.id.room_nums, "field 'roomNums'", TextView.class);
    target.layoutId = Utils.findRequiredViewAsType(source, R.id.layout_id, "field 'layoutId'", LinearLayout.class);
    target.roomMore = Utils.findRequiredViewAsType(source, R.id.room_more, "field 'roomMore'", ImageView.class);
    target.llKtvTop = Utils.findRequiredViewAsType(source, R.id.ll_ktv_top, "field 'llKtvTop'", LinearLayout.class);
    target.gameView = Utils.findRequiredViewAsType(source, R.id.game_view, "field 'gameView'", GameView.class);
    target.microView = Utils.findRequiredViewAsType(source, R.id.micro_view, "field 'microView'", MicroView.class);
    // ViewStub fields hold the stub itself, not its content. After the stub is inflated, Android
    // removes it from its parent, so this field still points at the detached stub rather than the
    // inflated view. The same holds for the mentoring timer and music player stubs below.
    target.mVsNobleWelcome = Utils.findRequiredViewAsType(source, R.id.vs_avroom_noble_welcome, "field 'mVsNobleWelcome'", ViewStub.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", BottomView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    target.vsAvroomMentoringCountDownTimer = Utils.findRequiredViewAsType(source, R.id.vs_avroom_mentoring_count_down_timer, "field 'vsAvroomMentoringCountDownTimer'", ViewStub.class);
    target.activityImg = Utils.findRequiredViewAsType(source, R.id.activity_img, "field 'activityImg'", RollPagerView.class);
    target.activityImgLeftCp = Utils.findRequiredViewAsType(source, R.id.activity_img_left_cp, "field 'activityImgLeftCp'", RollPagerView.class);
    target.activityTimerCp = Utils.findRequiredViewAsType(source, R.id.activity_timer_cp, "field 'activityTimerCp'", ActivityTimerView.class);
    target.clActivityImgLeftCp = Utils.findRequiredViewAsType(source, R.id.cl_activity_img_left_cp, "field 'clActivityImgLeftCp'", ConstraintLayout.class);
    target.ivPartyGame = Utils.findRequiredViewAsType(source, R.id.iv_party_game, "field 'ivPartyGame'", ImageView.class);
    target.ivPartyGameClose = Utils.findRequiredViewAsType(source, R.id.iv_party_game_close, "field 'ivPartyGameClose'", ImageView.class);
    target.rlPartyGame = Utils.findRequiredViewAsType(source, R.id.rl_party_game, "field 'rlPartyGame'", RelativeLayout.class);
    target.flPartyGame = Utils.findRequiredViewAsType(source, R.id.fl_party_game, "field 'flPartyGame'", FrameLayout.class);
    target.activityImgLeft = Utils.findRequiredViewAsType(source, R.id.activity_img_left, "field 'activityImgLeft'", RollPagerView.class);
    target.activityTimer = Utils.findRequiredViewAsType(source, R.id.activity_timer, "field 'activityTimer'", ActivityTimerView.class);
    target.clActivityImgLeft = Utils.findRequiredViewAsType(source, R.id.cl_activity_img_left, "field 'clActivityImgLeft'", ConstraintLayout.class);
    target.playDragon = Utils.findRequiredViewAsType(source, R.id.play_dragon, "field 'playDragon'", ImageView.class);
    target.cancelDragon = Utils.findRequiredViewAsType(source, R.id.cancel_dragon, "field 'cancelDragon'", ImageView.class);
    target.ivDragonStartButton = Utils.findRequiredViewAsType(source, R.id.iv_dragon_start_button, "field 'ivDragonStartButton'", ImageView.class);
    target.layoutDragon = Utils.findRequiredViewAsType(source, R.id.layout_dragon, "field 'layoutDragon'", RelativeLayout.class);
    target.ivToMiniWorld = Utils.findRequiredViewAsType(source, R.id.iv_to_mini_world, "field 'ivToMiniWorld'", ImageView.class);
    target.stvKtvSong = Utils.findRequiredViewAsType(source, R.id.stv_ktv_song, "field 'stvKtvSong'", SuperTextView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.inputSend = Utils.findRequiredViewAsType(source, R.id.input_send, "field 'inputSend'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.mVsMusicPlayer = Utils.findRequiredViewAsType(source, R.id.vs_music_player, "field 'mVsMusicPlayer'", ViewStub.class);
    target.ivRedPacketTip1 = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_tip1, "field 'ivRedPacketTip1'", ImageView.class);
    target.svgaRedPacketEntrance = Utils.findRequiredViewAsType(source, R.id.svga_red_packet_entrance, "field 'svgaRedPacketEntrance'", SVGAImageView.class);
    target.tvRedPacketCountDown = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_count_down, "field 'tvRedPacketCountDown'", TextView.class);
    // The red packet entrance is bound as the app's DragLayout, so the layout must use that class
    // under this id for the lookup to pass.
    target.entranceRedPacket = Utils.findRequiredViewAsType(source, R.id.entrance_red_packet, "field 'entranceRedPacket'", DragLayout.class);
    // Field numbers follow the ids: imgRank3 takes iv_rank3_avatar, imgRank2 takes
    // iv_rank2_avatar, and imgRank1 takes iv_rank1_avatar. The lookup order has no effect on the
    // result.
    target.imgRank3 = Utils.findRequiredViewAsType(source, R.id.iv_rank3_avatar, "field 'imgRank3'", ImageView.class);
    target.imgRank2 = Utils.findRequiredViewAsType(source, R.id.iv_rank2_avatar, "field 'imgRank2'", ImageView.class);
    target.imgRank1 = Utils.findRequiredViewAsType(source, R.id.iv_rank1_avatar, "field 'imgRank1'", ImageView.class);
    target.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music, "field 'imgMusic'", ImageView.class);
    target.imgNetWork = Utils.findRequiredViewAsType(source, R.id.img_network, "field 'imgNetWork'", ImageView.class);
  }

  /**
   * Releases every view reference so the fragment no longer holds the old view tree after that
   * view is destroyed. This list has to match the constructor field for field. A field bound there
   * but not cleared here would keep a stale view alive, and code that reads it after unbind would
   * act on a detached view instead of seeing null.
   */
  @Override
  public void unbind() {
    BaseRoomFragment target = this.target;
    // A repeated unbind, or an unbind after the target was already cleared, throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled. Even if a later line were to fail,
    // this binding would already count as spent.
    this.target = null;

    target.roomTitle = null;
    target.roomAvatar = null;
    target.roomPublicNotice = null;
    target.layoutNotice = null;
    target.tvCollect = null;
    target.svgaCollectView = null;
    target.ivRoomLockImg = null;
    target.ivHighAudio = null;
    target.ivCloseGift = null;
    target.llTitle = null;
    target.ivGoodNumber = null;
    target.roomId = null;
    target.roomNums = null;
    target.layoutId = null;
    target.roomMore = null;
    target.llKtvTop = null;
    target.gameView = null;
    target.microView = null;
    target.mVsNobleWelcome = null;
    target.bottomView = null;
    target.messageView = null;
    target.vsAvroomMentoringCountDownTimer = null;
    target.activityImg = null;
    target.activityImgLeftCp = null;
    target.activityTimerCp = null;
    target.clActivityImgLeftCp = null;
    target.ivPartyGame = null;
    target.ivPartyGameClose = null;
    target.rlPartyGame = null;
    target.flPartyGame = null;
    target.activityImgLeft = null;
    target.activityTimer = null;
    target.clActivityImgLeft = null;
    target.playDragon = null;
    target.cancelDragon = null;
    target.ivDragonStartButton = null;
    target.layoutDragon = null;
    target.ivToMiniWorld = null;
    target.stvKtvSong = null;
    target.inputEdit = null;
    target.inputSend = null;
    target.inputLayout = null;
    target.mVsMusicPlayer = null;
    target.ivRedPacketTip1 = null;
    target.svgaRedPacketEntrance = null;
    target.tvRedPacketCountDown = null;
    target.entranceRedPacket = null;
    target.imgRank3 = null;
    target.imgRank2 = null;
    target.imgRank1 = null;
    target.imgMusic = null;
    target.imgNetWork = null;
  }
}
