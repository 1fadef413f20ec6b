/*
 * View contract for a guild page that receives a MyGuildInfo, a list of GuildListInfo entries, or
 * an empty-state signal.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface GuildView extends BaseView{
    void showMyGuild(MyGuildInfo myGuild);
    void showGuildList(List<GuildListInfo> list);
    void showEmptyState();
}
