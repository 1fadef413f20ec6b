/*
 * Row showing a user's nickname, a gender icon and optional user-level and charm-level badges. The
 * constructor inflates the layout into this view and lets ButterKnife fill the annotated fields.
 * setData then fills those fields from a SimpleUserInfo, loading each badge only when its URL is
 * present.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

public class UserInfoView extends LinearLayout {
    /**
     * Package-private so UserInfoView_ViewBinding can assign it directly.
     */
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_gender)
    AppCompatImageView ivGender;
    @BindView(R.id.iv_user_level)
    AppCompatImageView ivUserLevel;
    @BindView(R.id.iv_charm_level)
    AppCompatImageView ivCharmLevel;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.view_user_info, this);
        // Must come after the inflate, since binding looks up the inflated children by id.
        ButterKnife.bind(this);
    }

    public void setData(SimpleUserInfo simpleUserInfo) {
        // A null user leaves the previous values on screen.
        if (simpleUserInfo == null) {
            return;
        }

        tvNick.setText(InvisibleCharUtil.removeInvisibleChars(simpleUserInfo.getNick()));

        // A gender of 1 shows the male icon; any other value shows the female icon.
        ivGender.setImageResource(simpleUserInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);

        // Each badge is hidden before its check, so a reused view does not keep a badge from an
        // earlier user.
        ivUserLevel.setVisibility(GONE);
        if (simpleUserInfo.getUserLevelVo() != null
                && !TextUtils.isEmpty(simpleUserInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(VISIBLE);
            ImageLoader.loadNoAnimate(getContext(), simpleUserInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }

        ivCharmLevel.setVisibility(GONE);
        if (simpleUserInfo.getUserLevelVo() != null
                && !TextUtils.isEmpty(simpleUserInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(VISIBLE);
            ImageLoader.loadNoAnimate(getContext(), simpleUserInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        }
    }
}
