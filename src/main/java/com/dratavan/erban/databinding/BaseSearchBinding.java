/*
 * Declares the views of a search screen (a button, a divider, three icons, a member list, an edit
 * field and an empty text) as public final fields, plus a bindable click listener. A concrete
 * subclass such as SearchMemberBinding hands the views to the constructor by position and
 * implements setClickListener, which stores the listener and applies it on the next rebind.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSearchBinding extends ViewDataBinding {

    @NonNull
    public final Button searchButton;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final RecyclerView memberList;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView emptyText;
    /**
     * Read by the subclass when it rebinds, and the subclass decides which of the views receive
     * it.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Arguments are stored in the order they are declared. A subclass that passes two views of the
     * same type in swapped slots still compiles.
     */
    protected BaseSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
                , Button searchButton
                , View divider
                , ImageView searchIcon
                , ImageView avatarIcon
                , RecyclerView memberList
                , EditText searchEdit
                , ImageView rightIcon
                , TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchButton = searchButton;
        this.divider = divider;
        this.searchIcon = searchIcon;
        this.avatarIcon = avatarIcon;
        this.memberList = memberList;
        this.searchEdit = searchEdit;
        this.rightIcon = rightIcon;
        this.emptyText = emptyText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
