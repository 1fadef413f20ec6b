/*
 * An EditText that, from XML attributes or setters, can swap in a custom cursor drawable and
 * install a SpaceNewlineFilter and a length cap. Both limits live in two fields, and every change
 * rebuilds the whole filter array from them.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.netease.mobsec.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.erban.utils.SpaceNewlineFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LimitEditText extends AppCompatEditText {
    private boolean banBlank;
    private int maxLength;

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.LimitEditText);
        // Index 0 defaults to true, so the cursor is replaced unless the attribute is false. It is
        // set by reflection on TextView's private field, and any failure only prints the stack
        // trace and keeps the default cursor.
        if (ta.getBoolean(0, true)) {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(this, com.xinyue.bandianplanet.R.drawable.shape_edit_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        banBlank = ta.getBoolean(1, false);
        // A value of -1, 0 or anything negative leaves the length uncapped; only positive values
        // add a LengthFilter.
        maxLength = ta.getInteger(2, -1);

        if (banBlank || maxLength > 0) {
            applyFilters();
        }

        ta.recycle();
    }

    public void setBanBlank(boolean banBlank) {
        this.banBlank = banBlank;
        applyFilters();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        applyFilters();
    }

    /**
     * Replaces every filter on the view, including any set by other code or by XML.
     */
    private void applyFilters() {
        List<InputFilter> inputFilters = new ArrayList<>();
        if (banBlank) {
            inputFilters.add(new SpaceNewlineFilter());
        }

        if (maxLength > 0) {
            inputFilters.add(new InputFilter.LengthFilter(maxLength));
        }

        // With no filter to apply, the filter list is cleared so earlier limits are lifted.
        setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
    }

    public void setTextAutoCursor(CharSequence charSequence) {
        setText(charSequence);
        // The length is read back from the view after setText, so the cursor lands at the end of
        // the text the view actually holds.
        setSelection(getText().toString().length());
    }

}
