/*
 * The car list fragment uses this to ask its host whether it should reload and to hand off a
 * purchase.
 */
package com.dratavan.erban.decoration.view;

import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface CarDecorationView extends BaseView {

    boolean needRefresh();

    void buyCar(CarInfo carInfo);

}
