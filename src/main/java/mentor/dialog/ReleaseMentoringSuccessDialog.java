/*
 * Shows a centered 295 by 193 dp popup confirming that mentoring has been released, closed by its
 * tv_iknow button or by cancelling. onCreateView styles the window and binds the button to this
 * fragment's onClick. showDialog adds the fragment under one fixed tag through the guarded show.
 */
package mentor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

/**
 * 出师成功弹框
 */
public class ReleaseMentoringSuccessDialog extends DialogFragment implements View.OnClickListener {

    //弹窗
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager,"ReleaseMentoringRelation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The content view only supplies layout params for the root; with attachToRoot false the
        // dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_release_mentoring_relationship_success,
                (ViewGroup) window.findViewById(android.R.id.content),false);
        // A transparent window background leaves only the inflated layout visible around its own
        // shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtil.dip2px(getContext(),295), DensityUtil.dip2px(getContext(),193));
        setCancelable(true);
        bindListeners(view);
        return view;
    }

    private void bindListeners(View view) {
        view.findViewById(R.id.tv_iknow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.tv_iknow) {
            // Allowing state loss lets the button close the popup even after the activity has
            // saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Pending adds and removals run first; then the fragment is added only when no fragment
        // with this tag exists, so repeated calls never stack copies.
        manager.executePendingTransactions();
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        }
    }
}
