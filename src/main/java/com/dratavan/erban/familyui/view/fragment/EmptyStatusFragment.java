/*
 * Empty page for a user without a family. newInstance puts a pixel offset into the arguments under
 * "OFFSET". onCreateView inflates the layout, shifts its content block vertically by that offset,
 * and forwards clicks on the plaza button to the listener set by setOnEmptyClickListener.
 */
package com.dratavan.erban.familyui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xinyue.bandianplanet.R;

/**
 * 没有家族时的空页面；按钮交给 onEmptyClickListener（去家族广场）。offset 为内容上下移动的像素
 */
public class EmptyStatusFragment extends Fragment {

    /**
     * Held only in this field, not in the arguments; while it is null, button clicks do nothing.
     */
    private View.OnClickListener onEmptyClickListener;

    public static EmptyStatusFragment newInstance(int offset) {
        Bundle bundle = new Bundle();
        bundle.putInt("OFFSET", offset);
        EmptyStatusFragment fragment = new EmptyStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnEmptyClickListener(View.OnClickListener onEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_empty_status, container, false);
        if (getArguments() != null) {
            // Translation moves only where the block is drawn, not the layout; an offset of 100
            // draws it 100 px lower.
            view.findViewById(R.id.ll_empty_content).setTranslationY(getArguments().getInt("OFFSET"));
        }
        // The lambda reads the field on each click, so a listener set after the view is created
        // still takes effect.
        view.findViewById(R.id.tv_go_family_plaza).setOnClickListener(v -> {
            if (onEmptyClickListener != null) {
                onEmptyClickListener.onClick(v);
            }
        });
        return view;
    }
}
