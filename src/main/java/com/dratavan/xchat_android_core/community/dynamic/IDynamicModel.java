/*
 * Contract for listing, deleting, liking and share-reporting dynamics within a world, each
 * returned as a Single.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;

import io.reactivex.Single;

public interface IDynamicModel {

    /**
     * 获取动态列表
     * @param dynamicId 这页最后一个的id
     */
    Single<WorldDynamicListResult> getDynamicList(long worldId, String dynamicId);

    Single<String> delete(long worldId, long dynamicId);

    /**
     * In the implementation, status 1 means like; source only picks statistics labels.
     */
    Single<String> like(long worldId, long dynamicId, long likeUid, int status, int source);

    Single<String> reportShare(long uid, long worldId, long dynamicId);
}
