/*
 * Abstract binding base that exposes a single skill icon image view and a protected slot for a
 * LiveTagInfo.LiveSkillVoListBean; a concrete subclass supplies the view and any binding logic.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public abstract class LiveSkillBinding extends ViewDataBinding {

    @NonNull
    public final ImageView skillIcon;
    protected LiveTagInfo.LiveSkillVoListBean skillInfo;

    protected LiveSkillBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView skillIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skillIcon = skillIcon;
    }
}
