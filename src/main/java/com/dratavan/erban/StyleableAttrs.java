package com.dratavan.erban;

import com.xinyue.bandianplanet.R;

/**
 * The attribute sets the app's own widgets read with obtainStyledAttributes (the index a widget
 * reads is the position here; the attributes are declared in this order in res/values, so the
 * ids ascend as obtainStyledAttributes needs).
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /** MainTabSVGA and MainRedPointTab: 0 name, 1 bubble, 2 icon, 3 selected icon. */
    public static final int[] MainTabSVGA = {
            R.attr.mainTabName, R.attr.mainTabBubble, R.attr.mainTabIcon, R.attr.mainTabIconSelect
    };

    /** community.widget.ExpandableTextView, see res/values/attrs_expandable_text.xml. */
    public static final int[] ExpandableTextView = {
            R.attr.etvAnimAlpha, R.attr.etvAnimDuration, R.attr.etvReserved2, R.attr.etvCollapse,
            R.attr.etvToggleId, R.attr.etvReserved5, R.attr.etvExpand, R.attr.etvToggleOnTextClick,
            R.attr.etvToggleType, R.attr.etvTextId, R.attr.etvIndicatorId, R.attr.etvMaxCollapsedLines
    };

    /** ui.widget.RedPointView: 0 padding. */
    public static final int[] RedPointView = {R.attr.redPointPadding};

    /** common.widget.RectRoundImageView: 0 corner radius, 1 source picture (raw), 2 type. */
    public static final int[] RectRoundImageView = {R.attr.rriRadius, R.attr.rriSrc, R.attr.rriType};

    /** ui.widget.LivingIconView: 0 animation drawable. */
    public static final int[] LivingIconView = {R.attr.livingIcon};

    /** ui.widget.MarqueeTextView: 0 delay in ms. */
    public static final int[] MarqueeTextView = {R.attr.marqueeDelay};

    /** ui.widget.RectLayout: 0 height to width ratio. */
    public static final int[] RectLayout = {R.attr.rectRatio};

    /** ui.widget.SpecialCountView: 0 count text. */
    public static final int[] SpecialCountView = {R.attr.specialCount};

    /** ui.widget.SuperEditText: 0 edit hint, 1 hint colour, 2 text colour, 3 title hint. */
    public static final int[] SuperEditText = {
            R.attr.superEt0EditHint, R.attr.superEt1HintColor, R.attr.superEt2TextColor, R.attr.superEt3TitleHint
    };

    /** common.widget.LimitEditText: 0 own cursor, 1 no blanks, 2 max length. */
    public static final int[] LimitEditText = {R.attr.limitEt0Cursor, R.attr.limitEt1BanBlank, R.attr.limitEt2MaxLength};

    /** ui.gift.widget.StrokeTextView: 0 fill colour, 1 stroke colour. */
    public static final int[] StrokeTextView = {R.attr.strokeTv0FillColor, R.attr.strokeTv1StrokeColor};

    /** audio.widget.VoiceWave: 0 step, 1 colour, 2 interval, 3 max volume, 4 sensitivity. */
    public static final int[] VoiceWave = {
            R.attr.voiceWave0Step, R.attr.voiceWave1Color, R.attr.voiceWave2Interval, R.attr.voiceWave3MaxVolume,
            R.attr.voiceWave4Sensitivity
    };

    /** audio.widget.VoiceLine: 0 colour, 1 bar count, 2 max bar size, 3 min bar size, 4 style, 5 bar width. */
    public static final int[] VoiceLine = {
            R.attr.voiceLine0Color, R.attr.voiceLine1BarCount, R.attr.voiceLine2MaxBarSize, R.attr.voiceLine3MinBarSize,
            R.attr.voiceLine4Style, R.attr.voiceLine5BarWidth
    };

    /** audio.widget.RingProgressView: 0 current, 1 max, 2 background colour, 3 progress colour, 4 stroke width. */
    public static final int[] RingProgressView = {
            R.attr.ringPv0CurrentProgress, R.attr.ringPv1MaxProgress, R.attr.ringPv2BackgroundColor,
            R.attr.ringPv3ProgressColor, R.attr.ringPv4StrokeWidth
    };

    /** monsterhunting.ImpactValueLayout (AbstractAnimator.Config): 0 rise length, 1 duration in ms. */
    public static final int[] HeartLayout = {R.attr.heartLayout0AnimLength, R.attr.heartLayout1AnimDuration};
}
