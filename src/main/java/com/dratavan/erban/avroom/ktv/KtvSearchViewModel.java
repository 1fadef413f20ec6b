/*
 * Song search list model. Each page request searches KtvModel with the keyword last set through
 * setKeyword. It also keeps a search history in shared preferences as a JSON list of strings under
 * one key, newest first.
 */
package com.dratavan.erban.avroom.ktv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.MsgListBinding;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class KtvSearchViewModel extends BaseMsListViewModel<MsgListBinding, MusicInfo> {
    private String keyword;

    public KtvSearchViewModel(MsgListBinding binding) {
        super(binding);
    }

    /**
     * Returns true only when the keyword was new and has been stored. Blank keywords and repeats
     * are ignored, and a repeat is not moved to the front. The list holds at most 12 entries: with
     * 12 stored, index 11 is dropped before the new keyword goes in at index 0, leaving 12.
     */
    public boolean addHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        List<String> history = getHistory();
        if (!history.contains(keyword)) {
            if (history.size() > 11) {
                history.remove(11);
            }
            history.add(0, keyword);
            String json = new Gson().toJson(history);
            SharedPreferenceUtils.put("ktv_history", json);
            return true;
        }
        return false;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().searchMusic(keyword,page,pageSize);
    }

    /**
     * Returns a new mutable list on each call, empty when nothing is stored, so addHistory can
     * edit it before writing it back.
     */
    public List<String> getHistory(){
        String json = (String) SharedPreferenceUtils.get("ktv_history", "");
        List<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            history.addAll(new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType()));
        }
        return history;
    }
}
