/*
 * Shows an empty-list screen with an icon, a tip text and an optional retry button, built from a
 * layout, drawable and text passed through one of three factory methods. The values travel in the
 * argument Bundle and are read back in onCreateView, which prefers saved instance state over
 * arguments. onSaveInstanceState writes them again, so a recreated fragment shows the same screen.
 * Root clicks go to the click listener from BaseClickFragment, and the retry button goes to a
 * RetryListener held only in memory.
 */
package com.dratavan.erban.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;

public class EmptyStateFragment extends BaseClickFragment {

    // 布局Res ID
    private int layoutId;
    // 图标 Res ID
    private int drawableRes;
    // 提示文字
    private CharSequence tipText;
    private RetryListener retryListener;

    /**
     * Set on the root in onCreateView, so the base class's onViewCreated does not add its own
     * listener.
     */
    private View.OnClickListener itemClickListener = view -> {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    };

    public static EmptyStateFragment newInstanceWithLayout(int layoutId, int drawableRes, CharSequence tipText) {
        Bundle bundle = new Bundle();
        bundle.putInt("LAYOUTID", layoutId);
        bundle.putCharSequence("TIP_PARAM", tipText);
        bundle.putInt("DRAWABLE_PARAM", drawableRes);
        EmptyStateFragment fragment = new EmptyStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EmptyStateFragment newInstanceWithListener(int layoutId, int drawableRes, CharSequence tipText, RetryListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("LAYOUTID", layoutId);
        bundle.putCharSequence("TIP_PARAM", tipText);
        bundle.putInt("DRAWABLE_PARAM", drawableRes);
        EmptyStateFragment fragment = new EmptyStateFragment();
        fragment.setArguments(bundle);
        fragment.setRetryListener(listener);
        return fragment;
    }


    /**
     * Puts no LAYOUTID, so onCreateView reads 0 and falls back to fragment_no_data_large_iv.
     */
    public static EmptyStateFragment newInstance(int drawableRes, CharSequence tipText) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("TIP_PARAM", tipText);
        bundle.putInt("DRAWABLE_PARAM", drawableRes);
        EmptyStateFragment fragment = new EmptyStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments; either way the checks below replace any zero or empty
        // value.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("LAYOUTID");
            tipText = savedInstanceState.getCharSequence("TIP_PARAM");
            drawableRes = savedInstanceState.getInt("DRAWABLE_PARAM", R.drawable.icon_common_failure);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                layoutId = arguments.getInt("LAYOUTID", 0);
                tipText = arguments.getCharSequence("TIP_PARAM");
                drawableRes = arguments.getInt("DRAWABLE_PARAM", R.drawable.icon_common_failure);
            } else {
                layoutId = R.layout.fragment_no_data_large_iv;
                tipText = getString(R.string.no_list_data);
                drawableRes = R.drawable.icon_common_failure;
            }
        }

        // An empty tip, for example "", is replaced by the no_list_data string, as is a missing
        // one.
        if (tipText == null || tipText.length() <= 0)
            tipText = getString(R.string.no_list_data);

        if (drawableRes <= 0)
            drawableRes = R.drawable.icon_common_failure;

        if (layoutId <= 0)
            layoutId = R.layout.fragment_no_data_large_iv;

        // The layout must contain no_data_icon and no_data_text, whose lookups are used without a
        // null check; no_data_button is optional.
        View inflate = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        inflate.setOnClickListener(itemClickListener);
        ImageView ivIcon = inflate.findViewById(R.id.no_data_icon);
        ivIcon.setImageDrawable(getResources().getDrawable(drawableRes));
        TextView tvTip = inflate.findViewById(R.id.no_data_text);
        tvTip.setText(tipText);
        if (inflate.findViewById(R.id.no_data_button)!=null) {
            // retryListener is read when the button is clicked and is not stored in any Bundle, so
            // after the system recreates the fragment the button does nothing until
            // setRetryListener is called again.
            inflate.findViewById(R.id.no_data_button).setOnClickListener(view -> {
                if (retryListener!=null){
                    retryListener.onRetry();
                }
            });
        }
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("LAYOUTID", layoutId);
        outState.putCharSequence("TIP_PARAM", tipText);
        outState.putInt("DRAWABLE_PARAM", drawableRes);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener{
        void onRetry();
    }
}
