/*
 * Builds a failure placeholder in code: an icon, a tip and, when a button text is given, a reload
 * button, stacked and centred to fill the parent. The two factories store the resource ids in the
 * arguments, and onCreateView reads them back, using 0 when there are no arguments. The button
 * forwards its click to clickListener from BaseClickFragment, which is looked up at click time.
 */
package com.dratavan.erban.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;

/**
 * 加载失败 placeholder: an icon, a tip and a reload button. Tapping the placeholder or the button
 * goes to the click listener the host set (its reload).
 */
public class ReloadFragment extends BaseClickFragment {

    /**
     * Argument keys; the factories write them and onCreateView reads them back.
     */
    private static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String BUTTON_PARAM = "BUTTON_PARAM";
    /**
     * Shown when tipRes is 0 or negative.
     */
    private static final String DEFAULT_TIP = "加载失败，点击重试";

    /**
     * @param drawableRes icon, 0 for the default
     * @param tipRes      tip text, 0 for the default
     */
    public static ReloadFragment newInstance(int drawableRes, int tipRes) {
        // Gives no button, since buttonRes is 0.
        return newInstance(drawableRes, tipRes, 0);
    }

    /**
     * @param buttonRes text of the reload button, 0 for no button
     */
    public static ReloadFragment newInstance(int drawableRes, int tipRes, int buttonRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(DRAWABLE_PARAM, drawableRes);
        bundle.putInt(TIP_PARAM, tipRes);
        bundle.putInt(BUTTON_PARAM, buttonRes);
        ReloadFragment fragment = new ReloadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments count as 0 for all three values, which gives the default icon, the
        // default tip and no button.
        int drawableRes = arguments == null ? 0 : arguments.getInt(DRAWABLE_PARAM);
        int tipRes = arguments == null ? 0 : arguments.getInt(TIP_PARAM);
        int buttonRes = arguments == null ? 0 : arguments.getInt(BUTTON_PARAM);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView icon = new ImageView(getActivity());
        // Any id that is not above 0 falls back to the common failure icon.
        icon.setImageResource(drawableRes > 0 ? drawableRes : R.drawable.icon_common_failure);
        layout.addView(icon);

        TextView tip = new TextView(getActivity());
        if (tipRes > 0) {
            tip.setText(tipRes);
        } else {
            tip.setText(DEFAULT_TIP);
        }
        layout.addView(tip);

        if (buttonRes > 0) {
            TextView button = new TextView(getActivity());
            button.setText(buttonRes);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> {
                // Checked at click time, so a listener set after the view is built is still used;
                // with no listener, the tap does nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
            layout.addView(button);
        }
        return layout;
    }
}
