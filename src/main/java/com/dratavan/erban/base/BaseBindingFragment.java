package com.dratavan.erban.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * BaseFragment for data-binding screens. The layout named by the class's @ContentLayout is
 * inflated through DataBindingUtil; its binding is kept in mBinding and its root in mView.
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends BaseFragment {

    protected T mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentLayout layout = getClass().getAnnotation(ContentLayout.class);
        if (layout == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mBinding = DataBindingUtil.inflate(inflater, layout.value(), container, false);
        mView = mBinding.getRoot();
        isDestroyView = false;
        return mView;
    }
}
