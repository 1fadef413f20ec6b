package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface TagListView extends BaseView{
    /**
     * 显示类别列表
     */
    void showTagList(List<TagListInfo> list);

    /**
     * No-op implementation for places that need a TagListView but should show nothing.
     */
    class Empty implements TagListView{

        @Override
        public void showTagList(List<TagListInfo> list) {

        }
    }
}
