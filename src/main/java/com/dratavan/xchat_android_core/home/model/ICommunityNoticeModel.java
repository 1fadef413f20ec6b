package com.dratavan.xchat_android_core.home.model;

import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;

import java.util.List;

import io.reactivex.Single;

public interface ICommunityNoticeModel {

    /** A page of uid's notices after the notice id (null for the first page). */
    Single<List<CommunityNoticeInfo>> getMsg(long uid, Long id, int pageSize);

    /** Clears uid's notices. */
    Single<String> delete(long uid);
}
