/*
 * Supplies pages of a title's rooms to a PageLoader by requesting 20 rooms for titleId and turning
 * the response into HomeRoomItem rows. Page 1 gets a head section: a type 4 row with no data, then
 * a type 3 row holding exactly three star rooms. The remaining rooms follow as type 1 rows, with
 * the banner placed among them.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.erban.popup.PageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_core.home.bean.TitleIndexInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RoomTabPresenter
 */
public class RoomTabPresenter extends BaseMvpPresenter<BaseView> implements PageLoader.PageSource<List<HomeRoomItem>> {

    private PageLoader<List<HomeRoomItem>> mPageLoader = new PageLoader<>(this);

    private long titleId = -1;

    @Override
    public Single<List<HomeRoomItem>> fetchPage(final int page) {
        // A negative titleId, including the initial -1, fails the Single at once.
        if(titleId < 0){
            return Single.error(new Throwable("没找到房间类型"));
        }
        return HomeModel.get().titleIndex(titleId, page, 20)
                .compose(bindToLifecycle())
                .flatMap(new Function<TitleIndexInfo, SingleSource<? extends List<HomeRoomItem>>>() {
                    @Override
                    public SingleSource<? extends List<HomeRoomItem>> apply(TitleIndexInfo titleIndexInfo) throws Exception {
                        List<HomeRoomItem> homeRoomItems = new ArrayList<>();

                        //房间信息
                        List<HomeRoom> rooms = titleIndexInfo.getRooms();
                        if(!CollectionUtils.isEmpty(rooms)){

                            // The head rows are built only on page 1, and only when the response
                            // contains rooms.
                            if(page == 1){
                                //设置星级房间放头部
                                homeRoomItems.add(new HomeRoomItem(4, null));

                                List<HomeRoom> starRooms = new ArrayList<>();
                                // Up to three rooms are taken off the front of the response list,
                                // so they do not also appear as normal rows, and each is marked
                                // star type 1.
                                for(int i = 0; rooms.size() > 0 && i < 3; ++i){
                                    HomeRoom room = rooms.remove(0);
                                    room.setItemStarType(1);
                                    starRooms.add(room);
                                }
                                // Any shortfall is padded with empty HomeRoom objects marked star
                                // type 2. For example, two returned rooms give a group of two real
                                // rooms and one padding room.
                                while (starRooms.size() < 3){
                                    HomeRoom room = new HomeRoom();
                                    room.setItemStarType(2);
                                    starRooms.add(room);
                                }
                                homeRoomItems.add(new HomeRoomItem(3, starRooms));
                            }

                            //普通房间
                            for(HomeRoom room : rooms){
                                HomeRoomItem item = new HomeRoomItem<>(
                                        1,
                                        room);
                                homeRoomItems.add(item);
                            }
                        }
                        //Banner
                        if(!CollectionUtils.isEmpty(titleIndexInfo.getBanner()) && page == 1){
                            HomeRoomItem item = new HomeRoomItem<>(
                                    2,
                                    titleIndexInfo.getBanner());

                            // On page 1 the banner goes at index 5 when there are more than five
                            // rows, and otherwise at the end. For example, 8 rooms give a header,
                            // a star group and 6 rows, so the banner follows 3 normal rows. With
                            // no rows at all, the banner is flagged to sit on top.
                            if(homeRoomItems.size() <= 5){
                                if(homeRoomItems.size() == 0){
                                    //如果没数据设置banner为大banner
                                    item.setBannerInTop(true);
                                }
                                homeRoomItems.add(item);
                            }else {
                                homeRoomItems.add(5, item);
                            }
                        }
                        return CollectionUtils.isEmpty(homeRoomItems) ? Single.just(new ArrayList<HomeRoomItem>()) : Single.just(homeRoomItems);
                    }
                });
    }

}
