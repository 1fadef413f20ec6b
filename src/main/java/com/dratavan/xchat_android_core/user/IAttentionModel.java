/*
 * Contract for paged reads of a user's following list, returned as a list of AttentionInfo, and
 * follower list, returned as one FansListInfo, both as Singles.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 用户关注和粉丝的Model
 */
public interface IAttentionModel extends IModel{

    Single<List<AttentionInfo>> getAttentionList(long uid, int page, int rows);

    Single<FansListInfo> getFansList(long uid, int page, int rows);

}
