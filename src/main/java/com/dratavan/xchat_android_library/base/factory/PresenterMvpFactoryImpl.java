package com.dratavan.xchat_android_library.base.factory;

import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;

/**
 * Creates the presenter that a view class names in its {@link CreatePresenter} annotation.
 */
public class PresenterMvpFactoryImpl<V extends BaseView, P extends MvpPresenter<V>> {

    private final Class<P> mPresenterClass;

    private PresenterMvpFactoryImpl(Class<P> presenterClass) {
        this.mPresenterClass = presenterClass;
    }

    /**
     * Returns null when the view class carries no {@link CreatePresenter} annotation.
     */
    @SuppressWarnings("unchecked")
    public static <V extends BaseView, P extends MvpPresenter<V>> PresenterMvpFactoryImpl<V, P> createFactory(Class<?> viewClazz) {
        CreatePresenter annotation = viewClazz.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        return new PresenterMvpFactoryImpl<>((Class<P>) annotation.value());
    }

    public P createMvpPresenter() {
        try {
            return mPresenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Presenter creation failed: " + mPresenterClass.getName(), e);
        }
    }
}
