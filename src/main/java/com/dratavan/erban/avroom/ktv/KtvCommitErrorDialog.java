/*
 * Shows a dialog for reporting problems with one song. Each label in a fixed list becomes a
 * toggleable row, and the submit control is enabled and recoloured whenever at least one row is
 * selected. Submitting joins the selected labels with commas and sends them, with the stored song
 * id, through KtvMusicManager. The dialog closes only when that call succeeds.
 */
package com.dratavan.erban.avroom.ktv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.SuperTextBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

@ContentLayout(R.layout.dialog_ktv_commit_error)
public class KtvCommitErrorDialog extends BaseBindingDialog<SuperTextBinding> implements View.OnClickListener {

    /**
     * Song id sent with the report; it is fixed at construction.
     */
    private int musicId;
    /**
     * Each label becomes one row, in this order. The submitted text is built from these same
     * strings, so this order is also their order in the report.
     */
    private String[] errorItems = new String[]{"歌词有误", "歌词与伴奏有错位", "原唱与伴奏不匹配", "伴奏有误", "伴奏音质差", "MV质量差", "无法播放", "其他"};


    public KtvCommitErrorDialog(Context context,int musicId) {
        super(context, R.style.TranslucentNoTitle);
        this.musicId = musicId;
    }

    public static KtvCommitErrorDialog newInstance(Context context,int musicId) {
        return new KtvCommitErrorDialog(context,musicId);
    }

    /**
     * Rows are inflated without a parent, so the layout params from their XML are dropped. These
     * params supply a full-width, 38dp-high row with 15dp start and end margins.
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 38.0));
        params.setMarginStart(UIUtil.dip2px(context, 15.0));
        params.setMarginEnd(UIUtil.dip2px(context, 15.0));
        return params;
    }

    @Override
    protected void init() {
        binding.setListener(this);
        for (String item : errorItems) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_ktv_err, null);
            tv.setText(item);
            binding.container.addView(tv, createItemParams());
            // Selection lives only in each view's selected flag. A tap toggles it and rechecks
            // whether submit should be enabled.
            tv.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                updateSubmitButton();
            });
        }
    }

    /**
     * Scans the rows and stops at the first selected one. With none selected, the control is made
     * unclickable and given the pale colour.
     */
    private void updateSubmitButton() {
        boolean isClickable = false;
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            View tv = binding.container.getChildAt(i);
            if (tv.isSelected()) {
                isClickable = true;
                break;
            }
        }
        binding.report.setClickable(isClickable);
        binding.report.setSolid(isClickable ? context.getResources().getColor(R.color.appColor) : context.getResources().getColor(R.color.color_FFC4A7));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_sure:
                // Selecting the first and third rows yields their two labels separated by a single
                // comma. A comma is appended only before the second and later entries, so there is
                // never a leading or trailing comma.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < binding.container.getChildCount(); i++) {
                    TextView tv = (TextView) binding.container.getChildAt(i);
                    if (tv.isSelected()) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(tv.getText().toString());
                    }
                }
                // Stops a submit with nothing selected, showing a toast instead of sending an
                // empty report.
                if (TextUtils.isEmpty(builder.toString())) {
                    ToastUtils.show("请至少选择一种错误!");
                    return;
                }
                // On success the dialog closes and a success toast shows. On failure only a
                // failure toast shows, and the dialog stays open with its selections intact.
                KtvMusicManager.INSTANCE.musicError(musicId,builder.toString())
                        .subscribe(result -> {
                            dismissSafely();
                            ToastUtils.show("提交成功!");
                        }, throwable -> ToastUtils.show("提交失败!"));
                break;
        }
    }
}
