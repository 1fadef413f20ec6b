/*
 * Declares the three square feeds as RxJava Singles. The follower and newest feeds page by an
 * anchor string; the recommended feed pages by number and returns a plain list.
 */
package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;

import io.reactivex.Single;

import java.util.List;

public interface ISquareModel {

    Single<WorldDynamicListResult> getFollowerDynamics(String anchor, int pageSize);

    Single<WorldDynamicListResult> getNewDynamics(String anchor, int pageSize);

    Single<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize);
}
