/*
 * Horizontal row for a gift-value rank entry that shows a user's gender/age badge and a VIP icon.
 * The constructor inflates the include layout into itself and lets ButterKnife fill the two fields
 * through GiftValueRankIconInfoWidget_ViewBinding; setData then pushes one UserInfo into both
 * views.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.ui.widget.CommonGenderAgeWidget;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class GiftValueRankIconInfoWidget extends LinearLayout {
    @BindView(R.id.widget)
    CommonGenderAgeWidget widget;
    @BindView(R.id.iv_user_vip)
    ImageView ivUserVip;

    public GiftValueRankIconInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.include_gift_value_rank_icon_info, this);
        // Binding has to follow inflate, because the ids it looks up exist only after the layout
        // is added.
        ButterKnife.bind(this);
    }

    public GiftValueRankIconInfoWidget(Context context) {
        this(context, null);
    }

    public void setData(UserInfo data) {
        // A null user is ignored and the previous content stays.
        if (data == null) {
            return;
        }
        widget.setData(data);
        // The icon is hidden when the VIP icon is null or empty, yet the load below still runs
        // with that value.
        ivUserVip.setVisibility(TextUtils.isEmpty(data.getVipIcon()) ? View.GONE : View.VISIBLE);
        ImageHelper.loadNoCrop(ivUserVip, data.getVipIcon());
    }
}
