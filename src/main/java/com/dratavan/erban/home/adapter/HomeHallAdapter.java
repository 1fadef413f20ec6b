/*
 * Binds public hall rows of three kinds: type 3 shows only a time label, type 4 shows a red-packet
 * notice, and every other type shows a full chat message. A chat message has a nickname, content,
 * avatar, badge flags, noble, user and charm levels, and a nameplate. getItemView stores the
 * parent's context in a field. convert and bindRedPacket then use that field for emoji parsing,
 * Glide, sizes and colours, so views must be created through getItemView before any binding.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.room_red_packet.attachment.RoomRedPacketOtherAttachment;
import com.dratavan.xchat_android_core.home.bean.HomeHallMsgInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.DisplayUtil;

public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    /**
     * Set by getItemView from the RecyclerView parent; it stays null until the first row view is
     * inflated.
     */
    private Context context;

    protected HomeHallAdapter() {
        super(null);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        context = parent.getContext();
        // Inflating with a null root drops the layout params of the XML root, which is why convert
        // sets them again on every bind.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        // Gives each row full width and content height, replacing the params that the null-root
        // inflation left out.
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Time-divider rows only set their tip text; returning here skips all of the user-message
        // binding below.
        if (3 == item.getItemType()) {
            helper.setText(R.id.tv_tip_text, item.getFormatTime());
            return;
        }

        // Red-packet rows hand their attachment to bindRedPacket and skip the chat fields.
        if (4 == item.getItemType()) {
            TextView textView = helper.getView(R.id.tv_tips_red_packet);
            bindRedPacket(textView, item.getMsgAttachment());
            return;
        }


        helper.setText(R.id.tv_user_name, item.getNick());

        //聊天内容
        TextView tvContent = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else if (item.getMessageType() == 1) {
            // MoonUtil turns emoji codes in the text into images inside tvContent, using the
            // context stored by getItemView.
            MoonUtil.identifyFaceExpression(context, tvContent, item.getContent().toString(), 0);
        } else if (item.getMessageType() == 2) {
            //如果是礼物消息
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Gift line example: nick "Ann", a gift image, count 2 gives "赠送 Ann", a newline, a
            // 35dp gift image, then "x2" in color_FF3D56.
            spannableStringBuilder.append("赠送 ");
            String targetNick = item.getTargetNick();
            spannableStringBuilder.append(targetNick == null ? "" : targetNick).append("\n");
            int start = spannableStringBuilder.length();
            if (!TextUtils.isEmpty(item.getGiftImage())) {
                // The "-" is a single placeholder character that the image span below covers from
                // start to the current end.
                spannableStringBuilder.append("-");
                GlideImageSpan imageSpan = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), tvContent, item.getGiftImage(),
                        com.dratavan.xchat_android_library.utils.DensityUtil.dp2px(mContext, 35f), com.dratavan.xchat_android_library.utils.DensityUtil.dp2px(mContext, 35f));
                // The span starts at start, which is the first character after the nick and
                // newline.
                spannableStringBuilder.setSpan(imageSpan, start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append("礼物");
            }
            int end = spannableStringBuilder.length();
            spannableStringBuilder.append("x").append(String.valueOf(item.getGiftCount()));
            // Only the "xN" suffix is coloured, because the span runs from end to the final
            // length.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF3D56)), end, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
        } else {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        }

        //设置头像
        CircleImageView circleImageView = helper.getView(R.id.civ_avatar);
        if (!TextUtils.isEmpty(item.getSenderAvatar())) {
            // default_avatar is shown as the placeholder while the URL loads; dontAnimate turns
            // off Glide's transition into the circular view.
            GlideApp.with(context)
                    .load(item.getSenderAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(circleImageView);
        } else {
            circleImageView.setImageResource(R.drawable.default_avatar);
        }

        // Each flag sets its badge to VISIBLE or GONE, so a recycled row always resets these
        // badges.
        helper.getView(R.id.message_item_name_icon_official).setVisibility(item.isOfficial() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.message_item_name_icon_new).setVisibility(item.isNewUser() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.message_item_name_icon_pretty).setVisibility(item.isPrettyErbanNo() ? View.VISIBLE : View.GONE);

        //个人贵族等级
        AppCompatImageView nobelImage = helper.getView(R.id.iv_noble_level);
        // The noble badge shows only when the level string is non-empty and NobleUtil maps its
        // integer value to a non-empty badge; in every other case it is hidden.
        if (!TextUtils.isEmpty(item.getNobleLevel())) {
            String userNobelBadge = NobleUtil.getBadgeByLevel(AccountUtil.toInt(item.getNobleLevel()));
            if (!TextUtils.isEmpty(userNobelBadge)) {
                nobelImage.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(userNobelBadge, nobelImage);
            } else {
                nobelImage.setVisibility(View.GONE);
            }
        } else {
            nobelImage.setVisibility(View.GONE);
        }

        //个人用户等级
        AppCompatImageView userLevelImage = helper.getView(R.id.iv_user_level);
        // Hidden first, and shown again only when a level URL exists, so an earlier row's icon
        // does not stay on screen.
        userLevelImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserLevelUrl())) {
            userLevelImage.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(mContext, item.getUserLevelUrl(), userLevelImage);
        }

        //个人魅力等级
        AppCompatImageView charmLevelImage = helper.getView(R.id.iv_charm_level);
        charmLevelImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserCharmLevelUrl())) {
            charmLevelImage.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(mContext, item.getUserCharmLevelUrl(), charmLevelImage);
        }

        //专属铭牌
        View mask = helper.getView(R.id.in_official_mask);
        // The nameplate needs both its text and its icon; if either is empty, the whole included
        // view is hidden.
        if (!TextUtils.isEmpty(item.getFixedWord()) && !TextUtils.isEmpty(item.getIconPic())) {
            mask.setVisibility(View.VISIBLE);
            TextView tv = mask.findViewById(R.id.tv_official_mask);
            // The inner views are looked up inside the included mask view and null-checked before
            // use.
            if (tv != null) {
                tv.setText(item.getFixedWord());
            }
            ImageView iv = mask.findViewById(R.id.iv_official_mask);
            if (iv != null) {
                NobleUtil.loadResource(item.getIconPic(), iv);
            }
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the red-packet notice: "nick 在", the room title in red, "发了一个", a 22dp packet icon,
     * the quoted notify text, an underlined red clickable "点我", then " 带你去抢红包 >". The attachment
     * is cast to RoomRedPacketOtherAttachment. If it is null, the method returns and the text view
     * keeps whatever text it had before.
     */
    private void bindRedPacket(TextView textView, MsgAttachment msgAttachment) {
        RoomRedPacketOtherAttachment attachment = (RoomRedPacketOtherAttachment) msgAttachment;
        if (attachment == null) {
            return;
        }
        // The room uid is copied into a final local so that the click span below can capture it.
        final long roomUid = attachment.roomUid;
        String userName = attachment.nick + " 在";
        String roomName = attachment.title;
        String welcomeMsg = " \"" + attachment.notifyText + "\" ";

        int widthAndHeight = DisplayUtil.dip2px(context, 22.0f);
        int colorNum = ContextCompat.getColor(context, R.color.color_FF5B4A);
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_red_packet_small, null);
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(textView);
        builder.append(userName);
        builder.appendSpan(roomName, new ForegroundColorSpan(colorNum));
        builder.append("发了一个");
        builder.appendDrawable(drawable, widthAndHeight, widthAndHeight);
        builder.append(welcomeMsg);
        builder.appendSpans("点我", new UnderlineSpan(), new ForegroundColorSpan(colorNum), new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap logs the hall red-packet statistic event first, then opens the room by its
                // uid.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ENTER_RED_PAPER_ROOM,
                        "进入红包房间_区分_公聊大厅");
                AVRoomActivity.start(context, roomUid);
            }
        });
        builder.append(" 带你去抢红包 >");

        textView.setText(builder.build());
        // LinkMovementMethod is needed for the clickable "点我" span to receive taps.
        textView.setMovementMethod(new LinkMovementMethod());

    }
}
