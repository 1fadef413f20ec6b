package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;

import io.reactivex.u;

import java.util.List;

public interface ISquareModel {

    /**
     * The follower and newest feeds page by an anchor dynamic id. The recommended feed pages by
     * page number.
     */
    u<WorldDynamicListResult> getFollowerDynamics(String anchor, int pageSize);

    u<WorldDynamicListResult> getNewDynamics(String anchor, int pageSize);

    u<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize);
}
