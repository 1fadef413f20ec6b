/*
 * Renders one user's nickname row: the nick with invisible characters stripped, an age-and-gender
 * pill, and official, new-user and noble badges. The constructor inflates the layout and binds the
 * views through ButterKnife, so setData works only once construction has finished. Each setData
 * call sets every part again, so the same widget can be rebound to another user.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.BaseUserInfo;
import com.dratavan.xchat_android_library.widget.ShapeConstrainLayout;

public class DynamicNickDetailWidget extends ShapeConstrainLayout {

    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_user_official)
    ImageView ivUserOfficial;
    @BindView(R.id.iv_user_new)
    ImageView ivUserNew;
    @BindView(R.id.iv_user_noble_level)
    ImageView ivUserNobleLevel;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_gender_age)
    LinearLayout llGenderAge;
    /**
     * Kept from the constructor because setData needs it to convert the 5 dp padding to pixels.
     */
    private Context context;

    public DynamicNickDetailWidget(Context context) {
        this(context, null);
    }

    public DynamicNickDetailWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicNickDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the bound views are children of the widget and
        // ButterKnife.bind(this) can find them next.
        ViewGroup.inflate(context, R.layout.layout_dy_nick_detail, this);
        ButterKnife.bind(this);
    }

    public void setData(BaseUserInfo userInfo) {
        tvNick.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
        // Padding stays 0 when no age is shown, so the pill holds just the gender icon; with an
        // age it gets 5 dp on each side.
        int padding = 0;
        if (userInfo.getAge() > 0) {
            tvAge.setVisibility(VISIBLE);
            tvAge.setText(String.valueOf(userInfo.getAge()));
            padding = UIUtil.dip2px(context, 5.0);
        } else {
            tvAge.setVisibility(GONE);
            tvAge.setText("");
        }
        llGenderAge.setPadding(padding, 0, padding, 0);
        // Gender 1 picks the male-named background and icon; every other value, including 0, gets
        // the female ones.
        llGenderAge.setBackgroundResource(userInfo.getGender() == 1 ? R.drawable.shape_male_corner : R.drawable.shape_female_corner);
        ivGender.setImageResource(userInfo.getGender() == 1 ? R.drawable.icon_dy_list_male : R.drawable.icon_dy_list_female);
        ivUserOfficial.setVisibility(userInfo.isOfficial() ? VISIBLE : GONE);
        ivUserNew.setVisibility(userInfo.isNewUser() ? VISIBLE : GONE);
        // Cancels any pending badge load on this view first, so an earlier request cannot land
        // after the view is rebound to a user without a noble badge.
        GlideApp.with(ivUserNobleLevel.getContext()).clear(ivUserNobleLevel);
        if (userInfo.getNobleId() > 0) {
            ivUserNobleLevel.setVisibility(VISIBLE);
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(userInfo.getNobleId()), ivUserNobleLevel);
        } else {
            ivUserNobleLevel.setVisibility(GONE);
        }
    }

}
