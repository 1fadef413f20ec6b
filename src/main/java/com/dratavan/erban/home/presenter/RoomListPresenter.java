/*
 * Supplies pages of one tab's room list to a PageLoader. fetchPage requests 20 rooms for tabInfo's
 * id on the given page and flattens the response into HomeRoomItem rows: each room becomes a type
 * 1 row, and on the first page the banner list becomes one type 2 row.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.erban.popup.PageLoader;
import com.dratavan.xchat_android_core.home.bean.ClassifiedRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RoomListPresenter
 */
public class RoomListPresenter extends BaseMvpPresenter<BaseView> implements PageLoader.PageSource<List<HomeRoomItem>> {

    private PageLoader<List<HomeRoomItem>> mPageLoader = new PageLoader<>(this);

    private TabInfo tabInfo;

    @Override
    public Single<List<HomeRoomItem>> fetchPage(final int page) {
        // Without tabInfo there is no tab id to request, so the Single fails with an error at
        // once.
        if(tabInfo == null){
            return Single.error(new Throwable("没找到房间类型"));
        }
        // The request is cut off when the presenter reaches its DESTROY event.
        return HomeModel.get().getMainDataByTab(tabInfo.getId(), page, 20)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<ClassifiedRoomInfo, SingleSource<? extends List<HomeRoomItem>>>() {
                    @Override
                    public SingleSource<? extends List<HomeRoomItem>> apply(ClassifiedRoomInfo classifiedRoomInfo) throws Exception {
                        List<HomeRoomItem> homeRoomItems = new ArrayList<>();
                        //房间信息
                        List<HomeRoom> rooms = classifiedRoomInfo.getRooms();
                        if(!CollectionUtils.isEmpty(rooms)){
                            for(HomeRoom room : rooms){
                                HomeRoomItem item = new HomeRoomItem<>(
                                        1,
                                        room);
                                homeRoomItems.add(item);
                            }
                        }
                        //Banner
                        if(!CollectionUtils.isEmpty(classifiedRoomInfo.getBanners()) && page == 1){
                            if(homeRoomItems.size() <= 4){
                                HomeRoomItem item = new HomeRoomItem<>(
                                        2,
                                        classifiedRoomInfo.getBanners());
                                homeRoomItems.add(item);
                            }else {
                                HomeRoomItem item = new HomeRoomItem<>(
                                        2,
                                        classifiedRoomInfo.getBanners());
                                homeRoomItems.add(4, item);
                            }
                        }
                        // Either branch emits a non-null list, which is empty when the page had
                        // neither rooms nor banners.
                        return CollectionUtils.isEmpty(homeRoomItems) ? Single.just(new ArrayList<HomeRoomItem>()) : Single.just(homeRoomItems);
                    }
                });
    }

}
