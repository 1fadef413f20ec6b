package com.dratavan.erban.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 placeholder: a spinner (or the given loading image) and an optional tip, centred over the
 * content while it loads.
 */
public class LoadingFragment extends BaseClickFragment {

    private static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String EXTRA_PARAM = "EXTRA_PARAM";

    /**
     * @param drawableRes loading image, 0 for the default spinner
     * @param tipRes      tip text, 0 for none
     */
    public static LoadingFragment newInstance(int drawableRes, int tipRes) {
        return newInstanceWithExtra(drawableRes, tipRes, 0);
    }

    /**
     * @param extra top padding of the placeholder in pixels
     */
    public static LoadingFragment newInstanceWithExtra(int drawableRes, int tipRes, int extra) {
        Bundle bundle = new Bundle();
        bundle.putInt(DRAWABLE_PARAM, drawableRes);
        bundle.putInt(TIP_PARAM, tipRes);
        bundle.putInt(EXTRA_PARAM, extra);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int drawableRes = arguments == null ? 0 : arguments.getInt(DRAWABLE_PARAM);
        int tipRes = arguments == null ? 0 : arguments.getInt(TIP_PARAM);
        int extra = arguments == null ? 0 : arguments.getInt(EXTRA_PARAM);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, extra, 0, 0);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Swallow touches so the content under the placeholder cannot be used while loading.
        layout.setClickable(true);
        if (drawableRes > 0) {
            ImageView image = new ImageView(getActivity());
            image.setImageResource(drawableRes);
            layout.addView(image);
        } else {
            layout.addView(new ProgressBar(getActivity()));
        }
        if (tipRes > 0) {
            TextView tip = new TextView(getActivity());
            tip.setText(tipRes);
            layout.addView(tip);
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading placeholder takes no clicks.
    }
}
