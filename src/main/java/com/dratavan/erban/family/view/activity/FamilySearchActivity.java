/*
 * Searches families by a typed key and shows the results in a two-column grid, where tapping a
 * cell opens FamilyHomeActivity for that family. A search starts only from the search button. It
 * sends GET /family/search with the current uid and the trimmed key, and stops delivering once the
 * activity is destroyed.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.family.view.adapter.FamilyAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索家族（名字或 ID），点击结果进入家族主页
 */
public class FamilySearchActivity extends BaseActivity {

    private EditText searchEdit;
    private FamilyAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilySearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_search);
        initTitleBar(getString(R.string.family_search));

        searchEdit = findViewById(R.id.et_search);
        // Only this button starts a search; the keyboard's action key is not wired here.
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FamilyAdapter(this, null);
        // The family id is taken from the adapter's current data at the moment of the tap.
        adapter.setOnItemClickListener((a, view, position) ->
                FamilyHomeActivity.start(this, adapter.getData().get(position).getFamilyId()));
        recyclerView.setAdapter(adapter);
    }

    private void search() {
        String key = searchEdit.getText().toString().trim();
        // An empty or whitespace-only key shows a prompt and sends nothing.
        if (TextUtils.isEmpty(key)) {
            toast("请输入家族名字或ID");
            return;
        }
        hideIME();
        ServiceFactory.create(Api.class).search(AuthModel.get().getCurrentUid(), key)
                .compose(RxHelper.handleCommon())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((list, e) -> {
                    // Errors only toast, leaving the previous results and status on screen. An
                    // empty result clears the grid before showing the no-data status, so old hits
                    // do not remain under it.
                    if (e != null) {
                        toast(e.getMessage());
                    } else if (CollectionUtils.isEmpty(list)) {
                        adapter.setNewData(null);
                        showNoData();
                    } else {
                        hideStatus();
                        adapter.setNewData(list);
                    }
                });
    }

    private interface Api {
        @GET("/family/search")
        Single<ServiceResult<List<FamilyInfo>>> search(@Query("uid") long uid, @Query("key") String key);
    }
}
