/*
 * Renders a system notice about a dynamic's review inside a chat message list. bindContentView
 * takes the attachment's info, parses its layout field as JSON into an ErbanSysMsgLayout, and
 * fills three views. The title and time each come from a single component through setupView and
 * setupComponent, which also add a router click when the component asks for one. The content is a
 * list of components joined into one styled string, with colour, size and bold set per component.
 */
package com.dratavan.erban.community.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.List;
import java.util.Objects;

/**
 * 动态审查系统消息通知UI
 *
 */
public class DynamicSysHolder extends MsgViewHolderBase {

    /**
     * Looked up once in inflateContentView from R.layout.item_dynamic_sys; bindContentView
     * rewrites their text on each bind.
     */
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Reassigned on every bind from the attachment, and it becomes null when the attachment
     * carries no info.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;


    public DynamicSysHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = (TextView)findViewById(R.id.tv_notice_label);
        tvTime = (TextView)findViewById(R.id.tv_time_dynamic_is_pass);
        tvContent = (TextView)findViewById(R.id.tv_content_dynamic_is_pass);
    }

    @Override
    protected void bindContentView() {
        // Any attachment that is not a DynamicSysAttachment fails this cast with a
        // ClassCastException.
        DynamicSysAttachment dynamicSysAttachment = (DynamicSysAttachment) message.getAttachment();
        if (dynamicSysAttachment == null) {
            return;
        }
        erbanSysMsgInfo = dynamicSysAttachment.getErbanSysMsgInfo();
        if (erbanSysMsgInfo == null) {
            return;
        }
        // The layout is held as a JSON string. A parse exception or a null result ends the bind
        // early and leaves all three views as they were.
        String layout = erbanSysMsgInfo.getLayout();
        ErbanSysMsgLayout erbanSysMsgLayout = null;
        try{
            erbanSysMsgLayout = JSON.parseObject(layout,ErbanSysMsgLayout.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (erbanSysMsgLayout == null) {
            return;
        }
        // A null title or time component is skipped by setupView, so that view keeps its current
        // text.
        setupView(tvTitle, erbanSysMsgLayout.getTitle());
        setupView(tvTime, erbanSysMsgLayout.getTime());
        List<ErbanSysMsgComponent> components = erbanSysMsgLayout.getContents();
        if (components!=null) {
            // Each component adds a run of text, and its spans cover only [start, end of builder),
            // so styles never spill onto the neighbouring runs.
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            for(ErbanSysMsgComponent component: components) {
                int start = spannableString.length();
                String content = component.getContent();
                // The literal marker text "/r/n", written with forward slashes, is turned into a
                // real CR LF line break and gets no styling.
                if (Objects.equals(content, "/r/n")) {
                    spannableString.append("\r\n");
                    continue;
                }
                spannableString.append(content);
                if (component.getFontColor()!=null) {
                    // fontColor must be a string that Color.parseColor accepts, such as "#FF5A5A".
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(component.getFontColor()));
                    spannableString.setSpan(span, start, spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Sizes are in dp with 0.5 added before conversion. For example, fontSize 14 asks
                // DensityUtil.dip2px for 14.5 dp, and that pixel value becomes an absolute pixel
                // size.
                if (component.getFontSize()>0) {
                    AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DensityUtil.dip2px(tvContent.getContext(), component.getFontSize()+0.5f));
                    spannableString.setSpan(spanSize, start, spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Bold is done with fake bold at draw time only; updateMeasureState does nothing,
                // so the measured width does not change. The span is added to every run, and it
                // sets fake bold to false when isFontBold is false.
                spannableString.setSpan(new MetricAffectingSpan() {
                    @Override
                    public void updateMeasureState(TextPaint textPaint) {

                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setFakeBoldText(component.isFontBold());
                    }
                }, start, spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(spannableString);
        }
    }

    /**
     * Applies one component's text, colour and size to a whole TextView. A routerType above 0
     * makes a tap call RouterHelper.routeTo with routerValue passed as a decimal string, for
     * example 5 becomes "5".
     */
    public void setupComponent(TextView textView, String text, String fontColor, float fontSize, int routerType, int routerValue) {
        textView.setText(text);
        if (fontColor != null) {
            textView.setTextColor(Color.parseColor(fontColor));
        }
        // TextView.setTextSize(float) reads the value in sp.
        textView.setTextSize(fontSize);
        if (routerType > 0) {
            textView.setOnClickListener(v -> {
                RouterHelper.routeTo(context, routerType, String.valueOf(routerValue));
            });
        } else {
            // Clearing the listener makes the view clickable; it is made unclickable again so taps
            // reach the message item.
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    /**
     * Null components are ignored and the view is left untouched.
     */
    public void setupView(TextView textView, ErbanSysMsgComponent component) {
        if (component!=null) {
            setupComponent(textView, component.getContent(), component.getFontColor(), component.getFontSize(),
                    component.getRouterType(), component.getRouterValue());
        }
    }


    /**
     * This layout must hold tv_notice_label, tv_time_dynamic_is_pass and
     * tv_content_dynamic_is_pass, which inflateContentView looks up.
     */
    @Override
    protected int getContentResId() {
        return R.layout.item_dynamic_sys;
    }


}
