/*
 * Shows the user's recorded voices in a list whose row layout follows each item's status, and
 * tracks which row is playing. The view type from getItemViewType picks one of three holders in
 * onCreateDefViewHolder, and convert dispatches on the holder's class to the matching bind method.
 * A tap on a row's voice bar updates playingPosition and reports to VoiceItemListener. setPlaying
 * stores the play state and rebinds every row, so only the row at playingPosition can show the
 * pause icon and a running VoiceLine.
 */
package com.dratavan.erban.audio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_library.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 我的声音列表 Adapter
 * 支持三种状态：已审核通过、审核中、未提交
 *
 * 根据 UserVoiceInfo.getStatus() 返回对应的条目布局：
 *    - 0: item_my_voice_in_review（审核中）
 *    - 1: item_my_voice_verified（已审核通过）
 *    - 其他: item_my_voice_no_submitted（未提交）
 */
public class MyVoiceListAdapter extends BaseQuickAdapter<UserVoiceInfo, BaseViewHolder> {

    /**
     * Adapter position of the row last tapped to play; -1 means none yet, so the first tap on any
     * row counts as a start.
     */
    private int playingPosition = -1;
    /**
     * Whether audio is playing, set only through setPlaying; it affects only the row at
     * playingPosition.
     */
    private boolean playing;
    private VoiceItemListener listener;

    public MyVoiceListAdapter(List<UserVoiceInfo> list) {
        super(list);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to the no-submitted layout; otherwise the raw status is the view type,
        // so any status other than 0 or 1 also falls to the default branch in
        // onCreateDefViewHolder.
        UserVoiceInfo item = getItem(position);
        if (item == null) {
            return 2; // 未提交
        }
        return item.getStatus();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Status 0 and 1 get their own layouts; every other value, including the 2 used for null
        // items, gets the no-submitted layout.
        if (viewType == 0) {
            // 审核中状态
            return createInReviewHolder(parent);
        } else if (viewType == 1) {
            // 已审核通过状态
            return createVerifiedHolder(parent);
        } else {
            // 未提交状态
            return createNoSubmittedHolder(parent);
        }
    }

    private BaseViewHolder createInReviewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_in_review, parent, false);
        return new InReviewHolder(view);
    }

    private BaseViewHolder createVerifiedHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_verified, parent, false);
        return new VerifiedHolder(view);
    }

    private BaseViewHolder createNoSubmittedHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_no_submitted, parent, false);
        return new NoSubmittedHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserVoiceInfo item) {
        // Null items are skipped, leaving whatever the recycled row showed before.
        if (item == null) return;

        // Dispatch goes by the holder class created for the view type, not by the item's status,
        // so the bind method always matches the inflated layout.
        if (helper instanceof InReviewHolder) {
            bindInReviewHolder((InReviewHolder) helper, item);
        } else if (helper instanceof VerifiedHolder) {
            bindVerifiedHolder((VerifiedHolder) helper, item);
        } else if (helper instanceof NoSubmittedHolder) {
            bindNoSubmittedHolder((NoSubmittedHolder) helper, item);
        }
    }

    /**
     * 绑定审核中状态
     */
    private void bindInReviewHolder(InReviewHolder helper, UserVoiceInfo item) {
        // Duration is shown as whole seconds with an s suffix; a voice length of 12 gives 12s.
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));

        // 重置音波动画
        if (helper.voiceLine != null) {
            // Stops any animation left over from the row's previous binding, since holders are
            // recycled.
            helper.voiceLine.stop();
        }
        // Deferred to the view's message queue, so the icon and animation are chosen from
        // playingPosition and playing as they stand when the runnable runs, not when binding
        // started.
        helper.playIcon.post(() -> {
            if (helper.getAdapterPosition() != playingPosition) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stop();
            } else {
                if (playing) {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                    helper.voiceLine.start();
                } else {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                    helper.voiceLine.stop();
                }
            }
        });

        // 播放/暂停点击
        helper.barLayout.setOnClickListener(v -> {
            // Rows without a voice URL ignore taps and leave playingPosition unchanged.
            if (StringUtils.isEmpty(item.getVoiceUrl())) return;
            // With playingPosition -1, tapping row 2 gives startPlay true and sets playingPosition
            // to 2; tapping row 2 again gives startPlay false and the position stays 2.
            boolean startPlay = helper.getAdapterPosition() != playingPosition;
            playingPosition = helper.getAdapterPosition();
            if (listener != null) {
                listener.onVoicePlay(startPlay, item.getVoiceUrl());
            }
        });

        // 重新录制
        helper.addOnClickListener(helper.reRecordText.getId());
    }

    /**
     * 绑定已审核通过状态
     */
    private void bindVerifiedHolder(VerifiedHolder helper, UserVoiceInfo item) {
        // Same play bar handling as the in-review row, plus the listened and liked counts set at
        // the end.
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));

        // 重置音波动画
        if (helper.voiceLine != null) {
            helper.voiceLine.stop();
        }
        helper.playIcon.post(() -> {
            if (helper.getAdapterPosition() != playingPosition) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stop();
            } else {
                if (playing) {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                    helper.voiceLine.start();
                } else {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                    helper.voiceLine.stop();
                }
            }
        });

        // 播放/暂停点击
        helper.barLayout.setOnClickListener(v -> {
            if (StringUtils.isEmpty(item.getVoiceUrl())) return;
            boolean startPlay = helper.getAdapterPosition() != playingPosition;
            playingPosition = helper.getAdapterPosition();
            if (listener != null) {
                listener.onVoicePlay(startPlay, item.getVoiceUrl());
            }
        });

        // 重新录制
        helper.addOnClickListener(helper.reRecordText.getId());

        // 听过人数
        helper.heardCountText.setText(String.format(Locale.getDefault(), "%d人听过", item.getPlayCount()));

        // 喜欢人数
        helper.likeCountText.setText(String.format(Locale.getDefault(), "%d人喜欢", item.getLikeCount()));
    }

    /**
     * 绑定未提交状态
     */
    private void bindNoSubmittedHolder(NoSubmittedHolder helper, UserVoiceInfo item) {
        // Same duration, play bar and re-record wiring as the other two row types; only the
        // inflated layout differs.
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));

        // 重置音波动画
        if (helper.voiceLine != null) {
            helper.voiceLine.stop();
        }
        helper.playIcon.post(() -> {
            if (helper.getAdapterPosition() != playingPosition) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stop();
            } else {
                if (playing) {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                    helper.voiceLine.start();
                } else {
                    helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                    helper.voiceLine.stop();
                }
            }
        });

        // 播放/暂停点击
        helper.barLayout.setOnClickListener(v -> {
            if (StringUtils.isEmpty(item.getVoiceUrl())) return;
            boolean startPlay = helper.getAdapterPosition() != playingPosition;
            playingPosition = helper.getAdapterPosition();
            if (listener != null) {
                listener.onVoicePlay(startPlay, item.getVoiceUrl());
            }
        });

        // 重新录制
        helper.addOnClickListener(helper.reRecordText.getId());
    }

    /**
     * 审核中状态持有者
     */
    private class InReviewHolder extends BaseViewHolder {
        LinearLayout barLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;

        /**
         * All three holders look up the same view ids for the play bar, duration and re-record
         * views, which lets the bind methods share their logic.
         */
        InReviewHolder(View itemView) {
            super(itemView);
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    /**
     * 已审核通过状态持有者
     */
    private class VerifiedHolder extends BaseViewHolder {
        LinearLayout barLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;      // 重新录制
        TextView heardCountText;    // 听过人数
        TextView likeCountText;     // 喜欢人数

        /**
         * Also looks up the two count views that only the verified layout binds.
         */
        VerifiedHolder(View itemView) {
            super(itemView);
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
            heardCountText = itemView.findViewById(R.id.tv_voice_heard_count);
            likeCountText = itemView.findViewById(R.id.tv_voice_like_count);
        }
    }

    /**
     * 未提交状态持有者
     */
    private class NoSubmittedHolder extends BaseViewHolder {
        LinearLayout barLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;

        NoSubmittedHolder(View itemView) {
            super(itemView);
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    /**
     * Rebinds every row, not just the playing one, so the row that played before also resets its
     * icon after playingPosition has moved.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setListener(VoiceItemListener listener) {
        this.listener = listener;
    }

    /**
     * 声音播放监听器
     */
    public interface VoiceItemListener {
        /**
         * startPlay is true when the tapped row differs from the one tapped before; voiceUrl is
         * never empty here, because empty URLs are filtered out before the call.
         */
        void onVoicePlay(boolean startPlay, String voiceUrl);
    }
}
