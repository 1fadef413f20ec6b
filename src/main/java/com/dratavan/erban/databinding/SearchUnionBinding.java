/*
 * Typed view holder for the fragment_search_union layout, built without data binding. inflate
 * loads the layout and passes its root to bind, which looks up seven child views by id. If one is
 * not found, bind stops at that view and throws with its name; otherwise it returns an instance
 * holding the root and those views.
 */
package com.dratavan.erban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xinyue.bandianplanet.R;

public final class SearchUnionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View barrier;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout layoutInput;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final TextView tvNoSearchData;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvSearch;

    private SearchUnionBinding(@NonNull ConstraintLayout rootView, @NonNull View barrier,
                             @NonNull ImageView ivTop, @NonNull LinearLayout layoutInput,
                             @NonNull EditText searchEdit, @NonNull TextView tvNoSearchData,
                             @NonNull TextView tvNotice, @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.ivTop = ivTop;
        this.layoutInput = layoutInput;
        this.searchEdit = searchEdit;
        this.tvNoSearchData = tvNoSearchData;
        this.tvNotice = tvNotice;
        this.tvSearch = tvSearch;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchUnionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout params in the root XML are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchUnionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which bind needs. Attaching is done afterwards, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_search_union, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchUnionBinding bind(@NonNull View rootView) {
        // name of the first required child view that was not found
        String missingView;
        // Each failed lookup records a name and breaks out of this labeled block; reaching the end
        // of the block without returning means a view is missing.
        missingId: {
            View barrier = rootView.findViewById(R.id.barrier);
            // barrier is kept as a plain View, so a view of any type with that id passes.
            if (barrier == null) {
                missingView = "barrier";
                break missingId;
            }

            ImageView ivTop = (ImageView) rootView.findViewById(R.id.iv_top);
            if (ivTop == null) {
                missingView = "ivTop";
                break missingId;
            }

            LinearLayout layoutInput = (LinearLayout) rootView.findViewById(R.id.layout_input);
            if (layoutInput == null) {
                missingView = "layoutInput";
                break missingId;
            }

            EditText searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
            if (searchEdit == null) {
                missingView = "searchEdit";
                break missingId;
            }

            TextView tvNoSearchData = (TextView) rootView.findViewById(R.id.tv_no_search_data);
            if (tvNoSearchData == null) {
                missingView = "tvNoSearchData";
                break missingId;
            }

            TextView tvNotice = (TextView) rootView.findViewById(R.id.tv_notice);
            if (tvNotice == null) {
                missingView = "tvNotice";
                break missingId;
            }

            TextView tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
            if (tvSearch == null) {
                missingView = "tvSearch";
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new SearchUnionBinding((ConstraintLayout) rootView, barrier, ivTop, layoutInput,
                    searchEdit, tvNoSearchData, tvNotice, tvSearch);
        }
        // Example: if search_edit is absent but the three earlier views exist, the message ends in
        // searchEdit, and the later views are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
