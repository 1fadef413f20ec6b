/*
 * A bottom sheet that lists strings, highlights the current value and returns the tapped string to
 * a listener before closing. The window is stretched to full size and the sheet cannot be hidden
 * by dragging. Each row shows its string with an optional suffix.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;

import java.util.ArrayList;

/**
 * <p>  String列表选择
 */
public class StringListDialog extends BottomSheetDialog {
    private Context context;
    private RecyclerView recyclerView;
    private ArrayList<String> items;
    private String selectedValue;
    private OnStringSelectListener listener;
    /**
     * Read only when rows are bound, so it must be set before the dialog shows its list to take
     * effect.
     */
    private String suffix;

    public StringListDialog(Context context, ArrayList<String> items, String selectedValue) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.items = items;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_string_list);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        // The sheet container may be absent, in which case the hide setting is skipped instead of
        // failing.
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Turns off hiding by drag, so the sheet closes only through a tap outside, the back
            // key or a selection.
            bottomSheetBehavior.setHideable(false);
        }

        //设置window属性
        WindowManager.LayoutParams a = getWindow().getAttributes();
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        a.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(a);
        getWindow().setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        recyclerView = findViewById(R.id.rv_string_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string_list, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_string_list, TextUtils.isEmpty(suffix) ? item : item + suffix);
                helper.addOnClickListener(R.id.tv_string_list);
                // Compares the raw item, without the suffix, against selectedValue to choose the
                // highlighted color.
                helper.setTextColor(R.id.tv_string_list, item.equals(selectedValue) ? ContextCompat.getColor(mContext, R.color.color_common_text_content) : ContextCompat.getColor(mContext, R.color.color_999999));
            }
        };

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> data = (ArrayList<String>) adapter.getData();
                // Ignores positions outside the data, which can occur while the list is changing.
                if (position >= 0 && position < data.size()) {
                    if (listener != null) {
                        // Dismisses only when a listener is set, so with no listener a tap leaves
                        // the sheet open.
                        listener.onStringSelected(data.get(position));
                        dismiss();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public interface OnStringSelectListener {
        void onStringSelected(String item);
    }

    public void setOnStringSelectListener(OnStringSelectListener listener) {
        this.listener = listener;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
