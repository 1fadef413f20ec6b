package com.dratavan.xchat_android_core.decoration.nameplate;

import com.dratavan.xchat_android_core.decoration.nameplate.bean.Nameplate;

import java.util.List;

import io.reactivex.Single;

public interface INameplateModel {

    /** 当前用户的铭牌，第 page 页 */
    Single<List<Nameplate>> getList(int page);

    /** use 为 1 佩戴，0 摘下 */
    Single<String> use(long id, int use);

    /** 给铭牌写上文字 */
    Single<String> make(long id, String word);
}
