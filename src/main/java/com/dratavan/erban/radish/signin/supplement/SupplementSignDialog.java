/*
 * Shows the make-up sign success dialog: a fixed title, plus a "获得" line with the award name in
 * the app colour when a name is given.
 */
package com.dratavan.erban.radish.signin.supplement;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.utils.SpannableBuilder;

/**
 * <p> 补签 </p>
 */
public class SupplementSignDialog {

    public static void showSupplementSignSuccess(Context context, DialogManager dialog, String awardName) {
        // When no DialogManager is passed in, a new one is created just for this call, and the
        // caller's reference stays null.
        if (dialog == null) {
            dialog = new DialogManager(context);
        }

        View view = View.inflate(context, R.layout.dialog_supplement_sign_success, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("补签成功");

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // An empty or null award name hides the content line with GONE, so it takes no space and
        // the dialog shows only the title.
        if (!TextUtils.isEmpty(awardName)) {
            tvContent.setVisibility(View.VISIBLE);

            SpannableBuilder builder = new SpannableBuilder();
            builder.append("获得 ");
            builder.appendWithSpan(awardName, new ForegroundColorSpan(context.getResources().getColor(R.color.appColor)));
            tvContent.setText(builder.getBuilder());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        dialog.showCustomViewDialog(view, "确定", null, true, null);
    }
}
