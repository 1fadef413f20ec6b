/*
 * Gives fragments a shared click listener, set from outside, that their root view forwards clicks
 * to, plus a toast for a missing network connection.
 */
package com.dratavan.erban.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public abstract class BaseClickFragment extends Fragment {

    protected View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void checkNetToast() {
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clicks after this do nothing until setClickListener is called again for the new view.
        clickListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A root listener the subclass set in onCreateView is kept.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(v -> {
                // The field is read at click time, so a listener set after the view exists still
                // takes effect.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }
    }
}
