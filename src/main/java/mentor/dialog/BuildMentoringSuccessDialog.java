/*
 * Shows a small centered popup reporting mentoring success, using a fixed 275 by 128 dp window
 * with a transparent background. showDialog goes through the overridden show, which adds the
 * fragment under one fixed tag.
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
 * 收徒成功的弹窗
 */
public class BuildMentoringSuccessDialog extends DialogFragment {

    //弹窗
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager,"BuildMentoringRelations");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window's content view is passed only so the layout's root params resolve;
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_build_mentoring_relationship_success,
                (ViewGroup) window.findViewById(android.R.id.content),false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtil.dip2px(getContext(),275), DensityUtil.dip2px(getContext(),128));
        setCancelable(true);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call while a fragment with this tag is still added adds nothing, so copies are
        // not stacked.
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        }
    }
}
