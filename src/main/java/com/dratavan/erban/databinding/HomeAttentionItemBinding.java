/*
 * Concrete binding for one attention list item with two circular avatars, a name text and an
 * attention text, all driven by one AttentionInfo. setAttentionInfo stores the value and raises
 * dirty bit 1. executeBindings then reads nick, avatar and uid, works out whether uid is positive
 * or zero, and applies the results through ViewAdapter and TextViewBindingAdapter. Every one of
 * the five slots is a tagged view, so viewsWithIds is null.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;

public class HomeAttentionItemBinding extends AttentionItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout mboundView0;
    /**
     * Bit 1 marks a new attentionInfo and bit 2 a full invalidation, and the mask 3 in
     * executeBindings covers both. The initial -1 reads as pending until invalidateAll sets 2.
     */
    private long dirtyFlags = -1L;

    public HomeAttentionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the attentionInfo variable, the id setAttentionInfo notifies. A value of another
        // type throws ClassCastException, and other ids return false.
        if (2 == variableId) {

            setAttentionInfo((com.dratavan.xchat_android_core.user.bean.AttentionInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    private HomeAttentionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed before slot 3, and both are TextViews, so swapping them would compile
        // and bind the name and attention views the other way.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (CircleImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.firstAvatar.setTag(null);
        this.secondAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.tvAttention.setTag(null);
        // Marks the root with this binding before invalidateAll schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    public void setAttentionInfo(com.dratavan.xchat_android_core.user.bean.AttentionInfo attentionInfo) {
        // The field is written before bit 1 is raised, so a bind that sees the bit also finds the
        // new value.
        this.mAttentionInfo = attentionInfo;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter call during this pass triggers
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String attentionInfoNick = null;
        boolean attentionInfoUidIsUser = false;
        java.lang.String attentionInfoAvatar = null;
        com.dratavan.xchat_android_core.user.bean.AttentionInfo attentionInfo = this.mAttentionInfo;
        long attentionInfoUid = 0;
        boolean attentionInfoUidIsUser2 = false;

        // uid 1001 gives true for uid > 0 and false for uid == 0. A uid of 0, or a null
        // attentionInfo, gives the reverse. A negative uid makes both false.
        if ((dirtyFlags & 3) != 0) {



                // With a null attentionInfo, nick and avatar stay null and uid stays 0.
                if (attentionInfo != null) {
                    // read attentionInfo.nick
                    attentionInfoNick = attentionInfo.getNick();
                    // read attentionInfo.avatar
                    attentionInfoAvatar = attentionInfo.getAvatar();
                    // read attentionInfo.uid
                    attentionInfoUid = attentionInfo.getUid();
                }


                // read attentionInfo.uid > 0
                attentionInfoUidIsUser = (attentionInfoUid) > (0L);


                // read attentionInfo.uid == 0
                attentionInfoUidIsUser2 = (attentionInfoUid) == (0L);
        }
        // batch finished
        if ((dirtyFlags & 3) != 0) {

            // The first avatar gets its URL before its flag.
            ViewAdapter.setAvatarUrl(this.firstAvatar, attentionInfoAvatar);
            // The uid flags go to a ViewAdapter.setAvatarUrl overload that takes a view and a
            // boolean. The uid > 0 flag goes to the first avatar, the name text and the attention
            // text, and the uid == 0 flag goes to the second avatar.
            ViewAdapter.setAvatarUrl(this.firstAvatar, attentionInfoUidIsUser);
            ViewAdapter.setAvatarUrl(this.secondAvatar, attentionInfoUidIsUser2);
            ViewAdapter.setAvatarUrl(this.nameText, attentionInfoUidIsUser);
            ViewAdapter.setAvatarUrl(this.tvAttention, attentionInfoUidIsUser);
            // Sets the nickname after the flag call on the same view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, attentionInfoNick);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeState) {
        return false;
    }

}
