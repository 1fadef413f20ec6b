/*
 * Lists the first page of the current user's box draw records, sorted by the key passed in the
 * arguments. The list is a RecyclerView built in code. onViewCreated starts the request and fills
 * the adapter on success, and onDestroyView disposes of it. getItemLayout and bindItem are
 * protected, so a subclass can change the row without touching the loading.
 */
package com.dratavan.erban.prizerecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.PrizeItemBinding;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;

import io.reactivex.disposables.Disposable;

import treasurebox.model.TreasureBoxModel;

/**
 * The current user's box prize records sorted as the "sort" argument says ("time" here), one row
 * per prize.
 */
public class PrizeRecordTimeFragment extends Fragment {

    /**
     * Only page 1 is requested, so at most 50 records are shown.
     */
    private static final int PAGE_SIZE = 50;

    private BaseQuickAdapter<PrizeInfo, BaseViewHolder> adapter;
    private Disposable disposable;

    /**
     * sort is the key sent to the server, such as "time".
     */
    public static PrizeRecordTimeFragment newInstance(String sort) {
        PrizeRecordTimeFragment fragment = new PrizeRecordTimeFragment();
        fragment.setArguments(sortArgs(sort));
        return fragment;
    }

    /**
     * The key is read back in onViewCreated.
     */
    static Bundle sortArgs(String sort) {
        Bundle args = new Bundle();
        args.putString("sort", sort);
        return args;
    }

    /**
     * The layout of one record row.
     */
    protected int getItemLayout() {
        return R.layout.list_item_price_record;
    }

    /**
     * Called from the adapter's convert for every row that is bound.
     */
    protected void bindItem(View itemView, PrizeInfo item) {
        // The null check skips filling a row when no binding comes back.
        PrizeItemBinding binding = DataBindingUtil.bind(itemView);
        if (binding != null) {
            binding.setPrizeInfo(item);
            // Applies the new record at once rather than on the next frame, so a recycled row does
            // not briefly show the previous record.
            binding.executePendingBindings();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole fragment view is this RecyclerView, filling its parent.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The row layout comes from getItemLayout, so a subclass's layout and its bindItem must
        // match.
        adapter = new BaseQuickAdapter<PrizeInfo, BaseViewHolder>(getItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, PrizeInfo item) {
                bindItem(helper.itemView, item);
            }
        };
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments give a null sort, which is sent as is.
        String sort = getArguments() != null ? getArguments().getString("sort") : null;
        // The disposable is kept so that onDestroyView can cancel a reply that is still pending.
        disposable = TreasureBoxModel.get()
                .getDrawRecords(1, PAGE_SIZE, sort, AuthModel.get().getCurrentUid())
                .subscribe((result, e) -> {
                    // A failure, an unsuccessful result or null data all leave the list as it was,
                    // with no message.
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        adapter.setNewData(result.getData());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing drops a pending callback, so setNewData never runs after the view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
