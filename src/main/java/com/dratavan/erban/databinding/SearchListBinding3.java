/*
 * Holds the views of a search screen: back, clear and search icons, a keyword input, a cancel text
 * and a result recycler view. Nothing is bound here, so subclasses provide any binding logic.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchListBinding3 extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final ImageView backImage;
    public final ImageView clearImage;
    public final ImageView searchImage;

    public final TextView cancelText;
    public final EditText keywordInput;

    /**
     * The views are passed as back, clear, recycler, keyword input, search icon, then cancel. A
     * subclass must keep this positional order because the three images share a type and the
     * compiler cannot catch a swap.
     */
    protected SearchListBinding3(Object bindingComponent, View root, int localFieldCount, ImageView backImage, ImageView clearImage, RecyclerView recyclerView, EditText keywordInput, ImageView searchImage, TextView cancelText) {
        super(bindingComponent, root, localFieldCount);

        this.backImage = backImage;
        this.clearImage = clearImage;
        this.recyclerView = recyclerView;
        this.keywordInput = keywordInput;
        this.searchImage = searchImage;
        this.cancelText = cancelText;

    }
}
