package com.dratavan.erban.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.BR;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * BaseActivity for data-binding screens. The layout named by the class's @ContentLayout is set as
 * the content view through DataBindingUtil, its binding is kept in mBinding, and then init() runs.
 * The activity is handed to the layout as its clickListener variable; onClick does nothing here.
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {

    protected T mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentLayout layout = getClass().getAnnotation(ContentLayout.class);
        if (layout != null) {
            mBinding = DataBindingUtil.setContentView(this, layout.value());
            mBinding.setVariable(BR.clickListener, this);
        }
        init();
    }

    /**
     * Runs once in onCreate, after mBinding is set.
     */
    protected abstract void init();

    @Override
    public void onClick(View view) {
    }
}
