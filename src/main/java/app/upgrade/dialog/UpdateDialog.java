/*
 * Shows a new-version dialog with the version's description, an update button, a close button and
 * a progress bar that starts hidden. The caller sets the version with setVersionInfo before
 * showing the dialog. initViews then fills in the text and decides whether the close button shows.
 * Tapping update asks for storage permissions, then hides the button, shows progress and starts
 * UpgradeModel's download, whose listener drives the bar and the percentage text. The version
 * survives recreation through the saved-instance bundle, while the download stops when the dialog
 * closes or is destroyed.
 */
package app.upgrade.dialog;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    private ImageView closeImage;
    private SuperTextView updateButton;

    private TextView contentView;
    private ProgressBar progressBar;
    private TextView upgradingTips;

    /**
     * Set before showing or restored in onCreate; if it is null, the description and close button
     * stay as the layout defines them and startDownload does nothing.
     */
    private NewestVersionInfo versionInfo;

    private void showProgress(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        upgradingTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Any other status value leaves the close button as the layout has it.
     */
    private void updateCloseVisibility() {
        // 3 为强制更新，不可关闭；4 为可选更新
        switch (versionInfo.getUpdateStatus()) {
            case 3:
                closeImage.setVisibility(View.GONE);
                break;
            case 4:
                closeImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showVersionDesc() {
        contentView.setText(versionInfo.getUpdateVersionDesc());
    }

    private void startDownload() {
        // Guards against a dialog shown without setVersionInfo.
        if (versionInfo == null) {
            return;
        }

        // 开始下载
        UpgradeModel.get().downloadNewVersion(new UpgradeModel.DownLoadListener() {
            @Override
            public void onStart() {
                // Sets a 0–100 range, and onProgress then reports whole percentages into it.
                progressBar.setMax(100);
                progressBar.setProgress(0);

                String tips = String.format(getString(R.string.tips_downloading_percent), "0%");
                SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
                // Colors from the sixth character up to, but not including, the last one; setSpan
                // throws if the formatted text is shorter than six characters.
                spannableString.setSpan(colorSpan, 5, tips.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                FixedTagLog.debug("thread  " + Thread.currentThread().getName());
                // The division is done in float before scaling, so 512 of 2048 bytes gives 0.25 ×
                // 100 = 25; integer division would turn every partial value into 0.
                int percent = (int) ((float) bytesWritten / totalSize * 100);
                progressBar.setProgress(percent);
                String perStr = percent + "%";
                String tips = String.format(getString(R.string.tips_downloading_percent), perStr);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
                spannableString.setSpan(colorSpan, 5, tips.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                upgradingTips.setText(spannableString);

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(errorMsg);
                // The button comes back so the download can be tried again; a forced update keeps
                // its close button hidden.
                updateButton.setVisibility(View.VISIBLE);
                showProgress(false);
            }

            @Override
            public void onComplete(File file) {
                progressBar.setProgress(100);
                String tips = String.format(getString(R.string.tips_downloading_percent), "100%");
                SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
                spannableString.setSpan(colorSpan, 5, tips.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                // A running download is stopped before closing, because its callbacks write to
                // this dialog's views.
                if (UpgradeModel.get().isDownloading()) {
                    // 要停止下载
                    UpgradeModel.get().stopDownload();
                }

                // Allowing state loss avoids a failure when the activity has already saved its
                // state.
                this.dismissAllowingStateLoss();
                break;
            case R.id.tv_update_button:
                // RxPermissions needs the hosting activity, so a detached dialog ignores the tap.
                if (getActivity() == null) return;

                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // Both storage permissions are requested together, and granted is true only when
                // every one of them is given.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Hiding the button keeps the download from being started twice;
                                // onError shows it again.
                                updateButton.setVisibility(View.GONE);
                                showProgress(true);

                                //开始下载
                                startDownload();
                            } else {
                                ToastUtils.showToast(getActivity().getString(R.string.ask_again));
                            }
                        }, Throwable::printStackTrace);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog made again after its activity was recreated keeps the version it showed.
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState stored under the same key.
            versionInfo = (NewestVersionInfo) savedInstanceState.getSerializable("versionInfo");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("versionInfo", versionInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download reports to this dialog's views, so it stops with the dialog; the dialog made
        // again after a recreation shows its button to start it anew.
        UpgradeModel.get().stopDownload();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window is styled here: a transparent background so only the inflated layout shows,
        // and a fixed width of 300dp converted to pixels.
        Window window = this.getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_erban_update, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(DensityUtil.dip2px(getContext(), 300.0), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Back presses and outside taps cannot dismiss the dialog, so only the close image does,
        // when it is shown.
        this.setCancelable(false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        closeImage = view.findViewById(R.id.close_image);
        updateButton = view.findViewById(R.id.tv_update_button);

        closeImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        contentView = view.findViewById(R.id.tv_update_dialog_content);
        progressBar = view.findViewById(R.id.progressBar);
        upgradingTips = view.findViewById(R.id.tv_upgrading_tips);

        if (versionInfo != null) {
            showVersionDesc();

            updateCloseVisibility();
        }

        // Progress starts hidden, and a granted update tap brings it up.
        showProgress(false);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The fixed tag lets show find a copy of this dialog that is already added.
        this.show(fragmentManager, "ErbanUpdateDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // The dialog is added only when nothing with this tag is present, so repeated calls show
        // it once. commitAllowingStateLoss lets the add proceed even after the activity's state
        // was saved.
        if (fragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Must be called before the view is created for the description and close button to be filled
     * in.
     */
    public void setVersionInfo(NewestVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

}
