/*
 * Shows a chat bubble for a shared world dynamic: a cover image, a title line, a content line, and
 * a tap that opens the dynamic's detail page. inflateContentView sizes the card from the screen
 * width and picks text colours by message direction. bindContentView reads the DynamicImMsg from a
 * WorldDynamicAttachment and fills the views, falling back to fixed Chinese text when fields are
 * empty.
 */
package com.dratavan.erban.community.im;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_library.utils.ScreenUtil;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;

public class WorldDynamicShareViewHolder extends MsgViewHolderBase {

    private ImageView rivCover;
    private TextView tvTitle;
    private TextView tvContent;
    private ViewGroup container;

    public WorldDynamicShareViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_world_dynamic_share;
    }

    @Override
    protected void inflateContentView() {

        rivCover = findViewById(R.id.riv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        container = findViewById(R.id.cl_container_dynamic);

        // The card is the screen width minus 150 dp. On a 1080 px screen at density 3 that gives
        // 1080 − 450 = 630 px.
        int widthMin = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 150);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = widthMin;
        container.setLayoutParams(layoutParams);

        // Received bubbles use dark grey text, and sent bubbles use white with 80% white for the
        // content.
        if (isReceivedMessage()) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvContent.setTextColor(context.getResources().getColor(R.color.color_9E9E9E));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
            tvContent.setTextColor(context.getResources().getColor(R.color.white_transparent_80));
        }
    }

    @Override
    protected void bindContentView() {

        try {

            // Other attachment types, or none at all, leave the bubble unbound.
            if (!(message.getAttachment() instanceof WorldDynamicAttachment)) {
                return;
            }

            WorldDynamicAttachment attachment = ((WorldDynamicAttachment) (message.getAttachment()));

            if (attachment == null) {
                return;
            }

            DynamicImMsg dynamicImMsg = attachment.getDynamicImMsg();

            // The cover prefers the dynamic's image and falls back to the poster's avatar. With
            // neither, no load is started.
            if (!TextUtils.isEmpty(dynamicImMsg.getImageUrl()))
                ImageHelper.loadDefault(rivCover, dynamicImMsg.getImageUrl());
            else {
                if (!TextUtils.isEmpty(dynamicImMsg.getAvatar()))
                    ImageHelper.loadDefault(rivCover, dynamicImMsg.getAvatar());
            }

            if (!TextUtils.isEmpty(dynamicImMsg.getNick())) {
                String nick = dynamicImMsg.getNick();
                nick = TextUtils.isEmpty(nick) ? "" : nick;
                // Nicknames of four or more characters are cut to their first two plus "...". For
                // example, "星河漫步" becomes "星河...", while a three-character nick is shown whole.
                if (nick.length() >= 4) {
                    try {
                        nick = nick.substring(0, 2) + "...";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvTitle.setText(nick + " 发布了一条新动态, 快来围观");
            } else {
                // With no nick, the dynamic's own title is used, and with no title either, only
                // the fixed phrase is shown.
                if (!TextUtils.isEmpty(dynamicImMsg.getTitle()))
                    tvTitle.setText(dynamicImMsg.getTitle());
                else tvTitle.setText(" 发布了一条新动态, 快来围观");
            }

            String content = dynamicImMsg.getContent();
            // Empty content shows a fixed prompt to open the dynamic's details.
            content = TextUtils.isEmpty(dynamicImMsg.getContent()) ? "点击查看动态详情" : content;

            tvContent.setText(content);
            // The tap passes dynamicId, worldId and the constant 3 to DynamicDetailActivity.start.
            container.setOnClickListener(v -> DynamicDetailActivity.start(context, dynamicImMsg.getDynamicId(), dynamicImMsg.getWorldId(), 3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
