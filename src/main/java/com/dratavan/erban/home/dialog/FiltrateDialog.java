/*
 * Bottom sheet for choosing a match filter type. onCreate sets and binds the layout, stretches the
 * window and clears the background of the sheet's parent, then calls init. init checks the radio
 * that matches the view model's current find type. Each radio click writes the new type to both
 * the view model and DemoCache, so the choice applies at once and is also saved. Cancel only
 * dismisses.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.RadioGroupBinding;
import com.dratavan.erban.game.GameMatchViewModel;
import com.dratavan.xchat_android_core.DemoCache;

public class FiltrateDialog extends BottomSheetDialog implements View.OnClickListener {

    private RadioGroupBinding binding;
    /**
     * Shared view model: the dialog reads its find type on create and writes it on each radio
     * click.
     */
    private GameMatchViewModel genderFilter;

    public FiltrateDialog(Context context, GameMatchViewModel genderFilter) {
        super(context);
        this.genderFilter = genderFilter;
    }

    /**
     * Needs binding, so it runs only at the end of onCreate. A find type other than 1, 2 or 3
     * checks no radio.
     */
    private void init() {
        binding.setClickListener(this);
        if (genderFilter.getFindType() == 3) {
            binding.thirdRadio.setChecked(true);
        } else if (genderFilter.getFindType() == 2) {
            binding.secondRadio.setChecked(true);
        } else if (genderFilter.getFindType() == 1) {
            binding.firstRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // There is no confirm step: a radio click applies immediately, and the sheet stays open
        // until cancel or another dismissal.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rb_boy:
                genderFilter.setFindType(1);
                DemoCache.saveFilTrateType(1);
                break;
            case R.id.rb_girl:
                genderFilter.setFindType(2);
                DemoCache.saveFilTrateType(2);
                break;
            case R.id.rb_no:
                genderFilter.setFindType(3);
                DemoCache.saveFilTrateType(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtrate);
        // Binds to the view with id root inside the content just set, so setContentView must come
        // before this call.
        binding = DataBindingUtil.bind(findViewById(R.id.root));
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The sheet window fills the screen both ways.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        // Makes the radio container's parent transparent. A failed cast or a null parent is caught
        // and printed, and the default background stays.
        try {
            ViewGroup parent = (ViewGroup) binding.radioContainer.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }
}
