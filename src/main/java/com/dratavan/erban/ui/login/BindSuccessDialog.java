package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

/**
 * Modal dialog: key events and outside touches cannot close it. Only the close view can.
 */
public class BindSuccessDialog extends DialogFragment implements View.OnClickListener {

    private CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The listener is notified once and then dropped, so a repeated call does not fire it again.
     */
    @Override
    public void i0() {
        super.i0();
        if (closeListener != null) closeListener.close();
        closeListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_close) {
            i0();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        k0().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Consume every key event so the dialog cannot be closed with the back key
        k0().setOnKeyListener((dialog, keyCode, event) -> {
            return true;
        });
        k0().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_bind_success, container, false);
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is fixed at 308dp and height wraps the content. This is reapplied on every resume.
        k0().getWindow().setLayout(DensityUtil.dpToPx(getContext(), 308.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the layout's own background show.
        k0().getWindow().setBackgroundDrawableResource(com.alibaba.security.rp.R.color.transparent);
    }

    public interface CloseListener {
        void close();
    }
}
