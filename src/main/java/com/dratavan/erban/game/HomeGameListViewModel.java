/*
 * Loads one page of the home game list for the current user using the inherited page and pageSize.
 * It keeps only games whose platform is "all" or "android", and on a request that is not a
 * load-more it prepends an empty GameInfo.
 */
package com.dratavan.erban.game;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;

public class HomeGameListViewModel extends BaseListViewModel<GameInfo> {
    @Override
    public Single<ServiceResult<List<GameInfo>>> getSingle() {
        return GameModel.get().getApi()
                .getHomeGameList(AuthModel.get().getCurrentUid(), page, pageSize)
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    // Removal goes through the iterator so the list can shrink while being walked.
                    // For platforms [all, ios, android], the ios entry is dropped.
                    for (Iterator<GameInfo> iterator = result.getData().iterator(); iterator.hasNext(); ) {
                        GameInfo gameInfo = iterator.next();
                        if (!"all".equals(gameInfo.getPlatform()) && !"android".equals(gameInfo.getPlatform())) {
                            iterator.remove();
                        }
                    }
                    //非上拉加载
                    if(!isLode.get()){
                        // For example, the filtered page [all, android] becomes [empty GameInfo,
                        // all, android]. Load-more pages get no extra item.
                        result.getData().add(0,new GameInfo());
                    }
                });
    }
}
