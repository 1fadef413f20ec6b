package com.dratavan.erban.quick_pass;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.UriProvider;

/**
 * Builds the style for the one-click auth page. Each call creates a new config and a new toast.
 */
public final class QuickPassUiConfigFactory {

    public static e.c.a.g.b buildUiConfig(Context context) {
        // Uses the application context so the toast does not hold on to the activity.
        Toast privacyTipsToast = Toast.makeText(context.getApplicationContext(), context.getString(R.string.text_please_agree_privacy),
                Toast.LENGTH_SHORT);
        privacyTipsToast.setGravity(Gravity.CENTER, 0, 0);
        e.c.a.g.b.b_2 builder = new e.c.a.g.b.b_2();
        // Corner radius passed to builder.l below.
        int roundCorner = 5;

        builder.b("");
        builder.d(ContextCompat.c(context,R.drawable.quick_pass_back));
        builder.h(24);
        builder.f(24);
        builder.g(10);
        builder.d(false);
        builder.c(true);
        builder.j(0xFF333333);
        builder.i(Color.TRANSPARENT);
        builder.k(24);
        builder.e(true);
        builder.a(50);
        builder.e(255);
        builder.a("本机号码一键登录");
        builder.c(0xFFFFFFFF);
        builder.d(14);
        builder.b(false);
        builder.b(50);
        builder.c(ContextCompat.c(context,R.drawable.common_btn_bg));
        // The agreement text pieces are joined around the two named links that follow.
        builder.a("我已阅读并同意", "、斑点星球", "和", "", "并授权斑点星球" +
                "获取手机号");
        builder.a("隐私政策", UriProvider.getPrivacyAgreement());
        builder.b("用户协议", UriProvider.getUserProtocolUrl());
        builder.a(ContextCompat.a(context,R.color.color_333333),
                ContextCompat.a(context,com.netease.nim.uikit.R.color.color_main));
        builder.m(11);
        builder.a(false);
        builder.f(false);

        builder.l(roundCorner);
        builder.a(privacyTipsToast);
        builder.b(ContextCompat.c(context,R.drawable.quick_pass_checked));
        builder.e(ContextCompat.c(context,R.drawable.quick_pass_uncheck));
        builder.g(false);
        builder.p(13);
        builder.n(115);
        builder.o(ContextCompat.a(context,R.color.color_999999));
        builder.a(true, 335, 280, 0, 0, false);
        builder.a(ContextCompat.c(context,R.drawable.shape_white_corner_30dp));
        return builder.a();
    }


}
