/*
 * Abstract view holder for a dialog layout with one text input, four plain text views and four
 * SuperTextView views, plus a bindable click listener. A concrete subclass hands the mapped views
 * to the constructor, which stores each one in a public final field. The subclass also supplies
 * setListener to accept the listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;

public abstract class BuyKeyDialogBinding extends ViewDataBinding {
    /**
     * Written only through the subclass's setListener; this class attaches it to no view.
     */
    @Bindable
    protected android.view.View.OnClickListener listener;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvTwo;
    @NonNull
    public final TextView tvThree;
    @NonNull
    public final TextView tvFour;
    @NonNull
    public final SuperTextView stvFirst;
    @NonNull
    public final SuperTextView stvConfirm;
    @NonNull
    public final SuperTextView stvSecond;
    @NonNull
    public final SuperTextView stvCancel;

    /**
     * Parameter order is stvFirst, stvSecond, inputText, stvConfirm, stvCancel, then tvOne to tvFour;
     * same-typed views swapped by a subclass would still compile.
     */
    protected BuyKeyDialogBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull SuperTextView stvFirst
        , @NonNull SuperTextView stvSecond
        , @NonNull EditText inputText
        , @NonNull SuperTextView stvConfirm
        , @NonNull SuperTextView stvCancel
        , @NonNull TextView tvOne
        , @NonNull TextView tvTwo
        , @NonNull TextView tvThree
        , @NonNull TextView tvFour
    ) {
        // localFieldCount is the number of observable slots the subclass will register through the
        // ViewDataBinding base.
        super(bindingComponent, root, localFieldCount);
        this.stvFirst = stvFirst;
        this.stvSecond = stvSecond;
        this.inputText = inputText;
        this.stvConfirm = stvConfirm;
        this.stvCancel = stvCancel;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
    }
    /**
     * Variable setter the subclass must provide; null is accepted.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

}
