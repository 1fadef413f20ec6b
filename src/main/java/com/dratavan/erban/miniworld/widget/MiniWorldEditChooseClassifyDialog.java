/*
 * Shows a bottom sheet that lists the edit classifications from MiniWorldModel in a three-column
 * grid and reports the one tapped. newInstance stores the listener, onAttach keeps the context and
 * onCreate sets the sheet style. onCreateView inflates the layout and binds the RecyclerView, then
 * onViewCreated builds the adapter and starts the load. On success the load fills the adapter, and
 * on error it shows a toast. A tapped MiniWorldEditClassifyInfo is passed to the listener, and the
 * sheet then closes.
 */
package com.dratavan.erban.miniworld.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.miniworld.adapter.MiniWorldEditClassifyAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 分类选择Dialog
 */
public class MiniWorldEditChooseClassifyDialog extends BottomSheetDialogFragment {

    @BindView(R.id.recycler_view_classify)
    RecyclerView recyclerViewClassify;

    /**
     * Kept from onCreateView so that onDestroyView can clear the bound RecyclerView.
     */
    Unbinder unbinder;
    /**
     * Held only in this field, not in the arguments Bundle, so it arrives through newInstance or
     * setListener.
     */
    private ClassifyChooseListener listener;
    private Context context;
    private MiniWorldEditClassifyAdapter adapter;

    public static MiniWorldEditChooseClassifyDialog newInstance(ClassifyChooseListener listener) {
        MiniWorldEditChooseClassifyDialog dialog = new MiniWorldEditChooseClassifyDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for building the adapter in initViews, which runs after attach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called here because the style must be in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mini_world_edit_choose_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both tapping outside the sheet and the back key close it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private void initViews() {
        // Starts with no data; loadEditClassifyList fills it later through replaceData.
        adapter = new MiniWorldEditClassifyAdapter(context, null);
        recyclerViewClassify.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewClassify.setAdapter(adapter);
        // Spacing values of 13dp and 10dp are converted to pixels by ScreenUtil.
        recyclerViewClassify.addItemDecoration(new SpacingItemDecoration(ScreenUtil.dip2px(13f), ScreenUtil.dip2px(10f), false));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The type check skips the listener for any item that is not a
            // MiniWorldEditClassifyInfo, but the sheet is dismissed in every case.
            Object object = adapter.getItem(position);
            if (object instanceof MiniWorldEditClassifyInfo) {
                MiniWorldEditClassifyInfo item = (MiniWorldEditClassifyInfo) adapter.getItem(position);
                if (item != null) {
                    if (listener != null) {
                        listener.onClassifyChosen(item);
                    }
                }
            }
            dismiss();
        });

        // Runs last, so the adapter and its click handler already exist when results arrive.
        loadEditClassifyList();
    }

    private void loadEditClassifyList() {
        MiniWorldModel.getInstance()
                .getEditClassifyList()
                .subscribe(new DontWarnObserver<List<MiniWorldEditClassifyInfo>>() {
                    @Override
                    public void accept(@Nullable List<MiniWorldEditClassifyInfo> t, @Nullable String errorMsg) {
                        // A null errorMsg is taken as success, and t is handed to replaceData as
                        // it is. Otherwise the message is shown as a toast and the grid keeps its
                        // current data.
                        super.accept(t, errorMsg);
                        if (errorMsg == null) {
                            adapter.replaceData(t);
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                    }
                });
    }

    public void setListener(ClassifyChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 分类选中时的回调
     */
    public interface ClassifyChooseListener {

        void onClassifyChosen(MiniWorldEditClassifyInfo selectedInfo);
    }
}
