package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;

/**
 * Base for a form with four titles, four SuperTextViews and an edit box; the listener is applied
 * by the subclass.
 */
public abstract class EditFormBinding3 extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener mListener;
    @NonNull
    public final EditText contentEdit;
    @NonNull
    public final TextView title1;
    @NonNull
    public final TextView title2;
    @NonNull
    public final TextView title3;
    @NonNull
    public final TextView title4;
    @NonNull
    public final SuperTextView stvOne;
    @NonNull
    public final SuperTextView stvThree;
    @NonNull
    public final SuperTextView stvTwo;
    @NonNull
    public final SuperTextView stvfour;

    /**
     * Parameter order is stvOne, stvTwo, contentEdit, stvThree, stvfour, then title1 to title4;
     * same-typed views swapped by a subclass would still compile.
     */
    protected EditFormBinding3(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull SuperTextView stvOne
        , @NonNull SuperTextView stvTwo
        , @NonNull EditText contentEdit
        , @NonNull SuperTextView stvThree
        , @NonNull SuperTextView stvfour
        , @NonNull TextView title1
        , @NonNull TextView title2
        , @NonNull TextView title3
        , @NonNull TextView title4
    ) {
        super(bindingComponent, root, localFieldCount);
        this.stvOne = stvOne;
        this.stvTwo = stvTwo;
        this.contentEdit = contentEdit;
        this.stvThree = stvThree;
        this.stvfour = stvfour;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
    }
    /**
     * The subclass decides which views receive the listener.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

}
