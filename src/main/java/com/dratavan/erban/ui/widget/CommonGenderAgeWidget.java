/*
 * Shows a gender icon on a gender-coloured background, with an age label next to it. The
 * constructor inflates the layout and hides the age. setGenderAge picks the male drawables when
 * the gender code is 1 and the female ones for any other value, and shows the age only when it is
 * positive. setData feeds it from a UserInfo.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class CommonGenderAgeWidget extends LinearLayout {
    private View container;
    private ImageView genderIcon;
    private TextView ageText;

    public CommonGenderAgeWidget(Context context) {
        this(context, null);
    }

    public CommonGenderAgeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.inflate(context, R.layout.widget_common_gender_age, this);

        // The container id comes from the uikit R class, not the app's own R.
        container = findViewById(com.netease.nim.uikit.R.id.container);

        genderIcon = findViewById(R.id.iv_child_gender);
        ageText = findViewById(R.id.tv_child_age);
        ageText.setVisibility(GONE);
    }

    public void setGenderAge(int genderType, int age) {
        ageText.setVisibility(age > 0 ? VISIBLE : GONE);
        container.setBackgroundResource(genderType == 1 ? R.drawable.shape_male_corner : R.drawable.shape_female_corner);
        genderIcon.setImageResource(genderType == 1 ? R.drawable.icon_male_white : R.drawable.icon_female_white);
        ageText.setText(String.valueOf(age));
    }

    public void setData(UserInfo userInfo) {
        if (userInfo == null) {
            // A null user is replaced by a default UserInfo, so the widget still renders with
            // whatever gender and age that object reports.
            userInfo = new UserInfo();
        }

        setGenderAge(userInfo.getGender(), userInfo.getAge());
    }
}
