/*
 * Shows one server-wide nameplate notice as a borderless strip near the top of the screen, with
 * text built from the coloured parts of a NameplateNoticeBean. The window is set up first, then
 * the text, and closeDelay is called last on every path.
 */
package com.dratavan.erban.avroom.allservice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.giftdialog.BaseDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.NameplateNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class AllServiceNameplateDialog extends BaseDialog {

    /**
     * Notice to render; a null value is replaced in onCreate by a default-constructed bean, so the
     * rest of setup always has an object to read.
     */
    private NameplateNoticeBean nameplateBean;

    public AllServiceNameplateDialog(Context context, NameplateNoticeBean content) {
        super(context);
        nameplateBean = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all_service_nameplate);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height comes from a dimension resource instead of wrapping the content, so the
            // strip keeps one size whatever the text length.
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_all_service_nameplate_height);
            params.dimAmount = 0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            // Placed 80dp below the top edge, converted to pixels for the device density; with
            // dimAmount 0 the room underneath stays fully visible.
            params.y = UIUtil.dip2px(context, 80);

            // The dialog takes no input focus, and touches outside its bounds pass to the window
            // behind, so the room stays usable while the notice is up.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_left);
        }

        if (nameplateBean == null) nameplateBean = new NameplateNoticeBean();

        TextView tvContent = findViewById(R.id.tv_content);

        // Color.parseColor throws on a malformed colour; such a segment falls back to the view's
        // own text colour, so the rest of the text is still set.
        try {
            SpannableBuilder spannableBuilder = new SpannableBuilder();

            List<NameplateNoticeBean.PartText> list = nameplateBean.getList();
            // A missing list is treated as empty, which gives an empty text instead of an
            // exception.
            if (list == null) list = new ArrayList<>();

            for (NameplateNoticeBean.PartText item : list) {
                int color;
                try {
                    color = Color.parseColor(item.getColor());
                } catch (Exception colorError) {
                    AbsNimLog.e("铭牌全服内容解析失败");
                    color = tvContent.getCurrentTextColor();
                }
                // Parts are appended in list order, each with its own colour span. For example,
                // "A" in red followed by "B" in blue reads "AB", with each letter in its own
                // colour.
                spannableBuilder.appendWithSpan(item.getText(), new ForegroundColorSpan(color));
            }

            tvContent.setText(spannableBuilder.getBuilder());
        } catch (Exception e) {
            AbsNimLog.e("铭牌全服内容解析失败");
            e.printStackTrace();
        }

        // This is reached even when building the text failed, because the outer catch only logs.
        closeDelay(5);
    }
}
