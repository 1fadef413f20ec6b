/*
 * Guild search for a user without a guild. onFindViews binds the search box and a list backed by a
 * LabourUnionAdapter, and onSetListener wires the search button and the row click. search() asks
 * GuildModel for page 1 of the guilds matching the typed ID and replaces the list with the answer.
 * onSetListener uses the adapter that onFindViews creates, so it must run after it.
 */
package com.dratavan.erban.home.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.activity.MyLabourUnionActivity;
import com.dratavan.erban.home.adapter.LabourUnionAdapter;
import com.dratavan.xchat_android_core.guild.GuildModel;

/**
 * Shown in my labour union when the user is in no guild: finds guilds by their president's ID
 * (/guild/list); a row's join button opens that guild, where the user applies.
 */
public class EmptyGuildFragment extends BaseFragment {

    private final GuildModel guildModel = new GuildModel();
    private EditText searchEdit;
    private LabourUnionAdapter adapter;

    public static EmptyGuildFragment newInstance() {
        return new EmptyGuildFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_empty_guild;
    }

    @Override
    public void onFindViews() {
        searchEdit = mView.findViewById(R.id.et_search);
        RecyclerView list = mView.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LabourUnionAdapter() {
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
        mView.findViewById(R.id.tv_search).setOnClickListener(v -> search());
        adapter.setOnUnionClickListener(guildInfo -> MyLabourUnionActivity.startWithGuild(mContext, guildInfo));
    }

    @Override
    public void initiate() {
    }

    private void search() {
        String erbanNo = searchEdit.getText().toString().trim();
        // A blank or all-space entry sends no request and leaves the current results as they are.
        if (TextUtils.isEmpty(erbanNo)) {
            return;
        }
        // Kept in mCompositeDisposable with the fragment's other subscriptions; only page 1 is
        // ever requested.
        mCompositeDisposable.add(guildModel.searchGuildList(1, erbanNo)
                .subscribe(list -> {
                    // An empty answer still replaces the list, so old results are cleared before
                    // the not-found toast.
                    adapter.setNewData(list);
                    if (list.isEmpty()) {
                        toast("没有找到俱乐部");
                    }
                }, throwable -> toast(throwable.getMessage())));
    }
}
