package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * UserDynamicModel implements this and reports a non-success server result as an error.
 */
public interface IUserDynamicModel extends IModel{

    /**
     * 获取我的动态
     *
     * @param uid 用户uid
     * @param types 动态标签
     * @param page 页码
     * @param pageSize 页大小
     * @param fromUid 来源uid
     */
    Observable<List<WorldDynamicBean>> getMyDynamic(long uid, String types, int page, int pageSize, long fromUid);
}
