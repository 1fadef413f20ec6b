/*
 * Abstract data binding base that exposes six views of a form layout: an EditText input plus
 * title, subtitle, label, value and unit text views.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextFormBinding extends ViewDataBinding {
    public final EditText inputText;
    public final TextView labelText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView unitText;
    public final TextView valueText;

    /**
     * Views bind by position: title, subtitle, input, label, value, unit. Swapping two TextView
     * arguments still compiles but binds the wrong view.
     */
    protected EditTextFormBinding(Object obj, View view, int i, TextView textView, TextView textView2, EditText editText, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.inputText = editText;
        this.labelText = textView3;
        this.valueText = textView4;
        this.unitText = textView5;
    }
}
