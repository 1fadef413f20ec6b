/*
 * Loads one user's posts page by page and deletes posts, reporting each outcome to the attached
 * UserDynamicView. refresh restarts at page 1 and loadMore asks for the next page, both through
 * the same model query with the profile userId, the viewer's currentUserId and a fixed type
 * filter. A result that is empty or fails goes to the failure callbacks. Both ids must be set
 * before the first query, since the query and isSelf read them.
 */
package com.dratavan.erban.community.user_dynamic;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserDynamicModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicPresenter extends BaseMvpPresenter<UserDynamicView> {

    /**
     * The 1-based number of the last page requested, which is reset to 1 by refresh.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String types = "0,2";

    private UserDynamicModel model;
    private long userId;
    private long currentUserId;

    public UserDynamicPresenter() {
        model = new UserDynamicModel();
    }

    /**
     * With isRefresh, a type 3 item comes first, e.g. 3 posts on refresh give 4 items and on
     * load-more give 3.
     */
    public List<UserDynamicItem> buildItems(List<WorldDynamicBean> dynamicList, boolean isRefresh) {
        List<UserDynamicItem> items = new ArrayList<>();
        if(isRefresh) {
            items.add(new UserDynamicItem((byte) 3));
        }
        for(WorldDynamicBean dynamicBean : dynamicList) {
            items.add(new UserDynamicItem((byte) 1, dynamicBean));
        }
        return items;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    @SuppressLint("CheckResult")
    public void loadMore() {
        // The page is raised before the request and lowered again on error, so a retry asks for
        // the same page, e.g. 2 becomes 3, the request fails, and it returns to 2. An empty page
        // keeps the raised number.
        pageNo++;
        // singleOrError hands the BiConsumer exactly one list or one throwable, and a stream that
        // emits no item or more than one becomes an error.
        model.getMyDynamic(userId, types, pageNo, pageSize, currentUserId)
                .compose(bindToLifecycle())
                .singleOrError()
                .subscribe(new BiConsumer<List<WorldDynamicBean>, Throwable>() {

                    @Override
                    public void accept(List<WorldDynamicBean> list, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            if (list != null && list.size() > 0) {
                                if(mMvpView != null) {
                                    mMvpView.onLoadMoreSuccess(list);
                                }
                            } else {
                                if(mMvpView != null) {
                                    mMvpView.onLoadMoreFailed("无数据");
                                }
                            }
                        } else {
                            pageNo--;
                            if(mMvpView != null) {
                                mMvpView.onLoadMoreFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void refresh() {
        // Starts over at the first page, and onRefreshSuccess replaces the whole list with the
        // result.
        pageNo = 1;
        model.getMyDynamic(userId, types, pageNo, pageSize, currentUserId)
                .compose(bindToLifecycle())
                .singleOrError()
                .subscribe(new BiConsumer<List<WorldDynamicBean>, Throwable>() {

                    @Override
                    public void accept(List<WorldDynamicBean> list, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            if (list != null && list.size() > 0) {
                                if(mMvpView != null) {
                                    mMvpView.onRefreshSuccess(list);
                                }
                            } else {
                                if(mMvpView != null) {
                                    mMvpView.onRefreshFailed("无数据");
                                }
                            }
                        } else {
                            if(mMvpView != null) {
                                mMvpView.onRefreshFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * True when the viewer is looking at their own profile, which decides between the delete menu
     * and the report menu.
     */
    public boolean isSelf() {
        return currentUserId == userId;
    }

    @SuppressLint("CheckResult")
    public void deleteDynamic(long worldId, long dynamicId) {
         StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS,
                "删除动态-区分-个人主页"
        );
        // On success, the view drops the row by post id rather than reloading the list.
        DynamicModel.get().delete(worldId, dynamicId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<String,Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if(throwable == null) {
                            if(mMvpView != null) {
                                mMvpView.removeDynamic(dynamicId);
                            }
                        } else {
                            if(mMvpView != null) {
                                mMvpView.onDeleteFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

}
