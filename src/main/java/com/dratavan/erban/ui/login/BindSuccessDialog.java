/*
 * Shows a fixed-width dialog that back presses and outside touches cannot close, leaving its close
 * view as the exit. Dismissing it, through that view or from code, calls an optional CloseListener
 * once.
 */
package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

public class BindSuccessDialog extends DialogFragment implements View.OnClickListener {

    private CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (closeListener != null) closeListener.close();
        // Clearing the listener after calling it means a second dismiss() does not notify again.
        closeListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_close) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Consume every key event so the dialog cannot be closed with the back key
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return true;
        });
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_bind_success, container, false);
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is 308dp converted to pixels for the current screen density, and the height
        // wraps the content. This is reapplied on every resume.
        getDialog().getWindow().setLayout(DensityUtil.dpToPx(getContext(), 308.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(com.alibaba.security.rp.R.color.transparent);
    }

    /**
     * Called from dismiss() after the fragment has been dismissed, whether the close view or code
     * started it.
     */
    public interface CloseListener {
        void close();
    }
}
