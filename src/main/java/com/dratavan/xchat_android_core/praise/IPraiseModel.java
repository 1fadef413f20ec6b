package com.dratavan.xchat_android_core.praise;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Observable;

/**
 * praise and deleteLike act as the logged-in user; isPraised takes both uids explicitly.
 */
public interface IPraiseModel extends IModel {

    /**
     * 点赞 / 取消赞
     *
     * @param praised 被点赞的uid
     * @param isLike  是否点赞
     */
    Observable<String> praise(long praised, boolean isLike);

    /**
     * 获取所有的粉丝
     *
     * @param praised
     * @param pageSize
     * @param pageNo
     */
    Observable<String> getAllFans(long praised, int pageSize, int pageNo);

    /**
     * 是否被关注
     */
    Observable<Boolean> isPraised(long praised, long isLikeUid);

    /**
     * 删除赞
     *
     * @param praised
     */
    Observable<String> deleteLike(long praised);
}
