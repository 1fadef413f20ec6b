/*
 * Loads the category list, then, for each category in turn, its first page of up to four worlds,
 * and folds the per-category rows into one list. The view receives that list with a type 4 row in
 * front and a type 7 row at the end. If any request fails, the view receives the error instead.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.MiniWorldMainView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The mini world home: the "find" entry, then per category a title row and its first worlds.
 */
public class MiniWorldMainPresenter extends BaseMvpPresenter<MiniWorldMainView> {

    /**
     * The page size of each per-category request, so a category contributes at most 4 world rows.
     */
    private static final int WORLDS_PER_CATEGORY = 4;

    public void loadMainContent() {
        // concatMapSingle waits for each category's request before starting the next, which keeps
        // the rows in category order. A single failed request fails the whole load.
        MiniWorldModel.getInstance().getCategoryList()
                .flatMap(categories -> Observable.fromIterable(categories)
                        .concatMapSingle(category -> MiniWorldModel.getInstance()
                                .getWorldList(String.valueOf(category.getId()), 1, WORLDS_PER_CATEGORY)
                                .map(worlds -> rows(category, worlds)))
                        .reduce(new ArrayList<MiniWorldMainItemInfo>(), (ArrayList<MiniWorldMainItemInfo> all, List<MiniWorldMainItemInfo> rows) -> {
                            // Appends each category's rows to one accumulating list. The seed is
                            // made when the chain is built, so each call starts from an empty
                            // list.
                            all.addAll(rows);
                            return all;
                        }))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((rows, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showError(throwable);
                        return;
                    }
                    List<MiniWorldMainItemInfo> data = new ArrayList<>();
                    // A type 4 row with null data comes first; the activity opens the full world
                    // list when it is clicked.
                    data.add(new MiniWorldMainItemInfo(4, null));
                    data.addAll(rows);
                    // A type 7 row with null data is appended after all the category rows.
                    data.add(new MiniWorldMainItemInfo(7, null));
                    // No banners are loaded here, so an empty list is passed in their place.
                    getMvpView().showMainContent(new ArrayList<>(), data);
                });
    }

    /**
     * Example: a category with 3 worlds gives 5 rows: a type 5 row, a type 2 row holding the
     * category, then three type 3 rows each holding a world.
     */
    private static List<MiniWorldMainItemInfo> rows(MiniWorldCategoryInfo category, List<MiniWorldInfo> worlds) {
        List<MiniWorldMainItemInfo> rows = new ArrayList<>();
        // A category without worlds adds no rows at all, not even its title.
        if (worlds.isEmpty()) {
            return rows;
        }
        rows.add(new MiniWorldMainItemInfo(5, null));
        rows.add(new MiniWorldMainItemInfo(2, category));
        for (MiniWorldInfo world : worlds) {
            rows.add(new MiniWorldMainItemInfo(3, world));
        }
        return rows;
    }
}
