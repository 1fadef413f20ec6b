/*
 * Shows a full-width, undimmed dialog for one BlindDateEffect read from the arguments under
 * "data". When the join succeeded and an effect URL is present, onStart decodes an SVGA animation,
 * plays it once, and fades in both avatars, the nickname and a save button. Otherwise it shows the
 * result picture. Either path ends with a 4-second countdown that dismisses the dialog, unless a
 * save-button tap cancels it to download the picture into the album and open the publish page.
 * Each dismiss() call ends in dismissAllowingStateLoss, and onDestroyView cancels the timer and
 * both Rx subscriptions.
 */
package com.dratavan.erban.avroom.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.SvgaHelper;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateEffect;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_library.utils.ScreenUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class BlindDateEffectDialog extends DialogFragment implements View.OnClickListener {
    //通过事务直接添加到 FragmentManager
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Constructor c1 = c.getConstructor();
            Object ob = c1.newInstance();
            Field field = c.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(ob, false);
            Field field1 = c.getDeclaredField("mShownByMe");
            field1.setAccessible(true);
            field1.set(ob, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added in a plain transaction committed with commitAllowingStateLoss, so
        // showing it after the host has saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    //region 变量
    private ConstraintLayout rootLayout;
    private SVGAImageView svgaView;
    private FrameLayout avatarFrame1;
    private FrameLayout avatarFrame2;
    private CircleImageView avatarImage1;
    private CircleImageView avatarImage2;
    private TextView nickText;
    private Button confirmButton;
    private ImageView failImage;
    /**
     * Host context kept from onAttach; startFadeIn loads its animation resource from it.
     */
    private Context context;
    private BlindDateEffect effect;
    /**
     * One timer shared by both outcome paths; startCountdown, onClick and onDestroyView all cancel
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only when the SVGA animation finishes, so a later onStart does not replay it; on the
     * picture path it stays false.
     */
    private boolean animationFinished = false;
    /**
     * Start offset in ms for the fade-ins, set by playEffectOrFallback before loadVggEffect runs:
     * 0 for result type "112", otherwise 2500.
     */
    private int startDelay;
    //endregion

    //region 生命周期
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key matches the one newInstance writes.
            effect = (BlindDateEffect) arguments.getSerializable("data");
            // Arguments that hold no "data" call dismiss() right away.
            if (effect == null) {
                dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_blind_date_room_dynamic_effect, container, false);
        rootLayout = view.findViewById(R.id.root_layout);
        svgaView = view.findViewById(R.id.svga_view);
        avatarFrame1 = view.findViewById(R.id.fl_avatar_1);
        avatarFrame2 = view.findViewById(R.id.fl_avatar_2);
        avatarImage1 = view.findViewById(R.id.civ_avatar_1);
        avatarImage2 = view.findViewById(R.id.civ_avatar_2);
        nickText = view.findViewById(R.id.tv_nick);
        confirmButton = view.findViewById(R.id.bt_save);
        confirmButton.setOnClickListener(this);
        failImage = view.findViewById(R.id.iv_fail);
        // Sizes are set here, before the view is returned, so the first layout already uses them.
        layoutEffectViews();
        return view;
    }
    
    /**
     * Cancels the countdown, the pending decode and the pending save, so none calls back into
     * views being released.
     */
    @Override
    public void onDestroyView() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        disposable = null;
        if(saveDisposable != null && !saveDisposable.isDisposed()){
            saveDisposable.dispose();
        }
        saveDisposable = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(d);
            if (getActivity() == null) {
                return;
            }
            // Overwrites the real metrics read just above, so lp.width ends up as the width of the
            // activity's display in pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
            lp.width = d.widthPixels;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Zero dim keeps the room behind fully visible, and the transparent background lets
            // the effect layout draw without a frame.
            lp.dimAmount = 0f;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // Runs on every onStart until the animation has finished; on the picture path each new
            // start shows the picture again and restarts the countdown.
            if(!animationFinished){
                playEffectOrFallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    //endregion

    //region 私有方法
    private void layoutEffectViews(){
        // The root is as wide as the screen with a 580:1032 aspect; for width 1080 the height is
        // 1032*1080/580 = 1921 after integer division.
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        layoutParams.height = 1032*layoutParams.width/580;
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams)avatarFrame1.getLayoutParams();
        // Margins scale with the root size: for width 1080 and height 1921, the left margin is
        // 90*1080/375 = 259 and the top margin is 307*1921/657 = 897 after truncation.
        layoutParams1.leftMargin = (int)(90*layoutParams.width/375f);
        layoutParams1.topMargin = (int)(307*layoutParams.height/ 657f);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)avatarFrame2.getLayoutParams();
        // The second avatar mirrors the first: its right margin equals the first's left margin,
        // and it shares the same top.
        layoutParams2.rightMargin = layoutParams1.leftMargin;
        layoutParams2.topMargin = layoutParams1.topMargin;
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams)nickText.getLayoutParams();
        // The nickname sits lower at 405*height/657; for height 1921 that is 1184.
        layoutParams3.topMargin = (int)(405*layoutParams.height/ 657f);
    }
    
    /**
     * A failed join or a null or empty effect URL shows the picture and starts the countdown at
     * once; otherwise the effect is decoded and the countdown waits for the animation to end.
     */
    private void playEffectOrFallback(){
        if(!effect.isJoinHandsSucc() || TextUtils.isEmpty(effect.getVggUrl())){
            showFailImage();
            startCountdown();
        }else {
            //成功
            startDelay = TextUtils.equals(effect.getResultType(),"112")?0:2500;
            loadVggEffect(effect.getVggUrl());
        }
    }
    
    /**
     * Hiding the save button means the picture path can never start a save, even though picUrl is
     * the same image onClick would download.
     */
    private void showFailImage(){
        svgaView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        ImageHelper.loadWithCrop(failImage,effect.getPicUrl(),false);
        failImage.setVisibility(View.VISIBLE);
    }

    /**
     * Any earlier countdown is cancelled first so only one can fire. After 4000 ms it calls dismiss();
     * ticks are ignored.
     */
    private void startCountdown() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }
    
    private Disposable disposable = null;
    private Disposable saveDisposable = null;
    private void loadVggEffect(String url){
        // A decode error calls dismiss() at once, without showing anything.
        disposable = SvgaHelper.decodeUrl(url).subscribe(new BiConsumer<SVGAVideoEntity, Throwable>() {
            @Override
            public void accept(SVGAVideoEntity videoItem, Throwable throwable) throws Exception {
                if(throwable!=null){
                    dismiss();
                }else {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    // One loop with FillMode.Forward holds the last frame on screen until the
                    // countdown dismisses.
                    svgaView.setLoops(1);
                    svgaView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaView.setClearsAfterDetached(true);
                    svgaView.startAnimation();
                    // The callback is set after startAnimation. When the single loop ends, the
                    // flag blocks a replay from onStart and the 4-second countdown begins.
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            animationFinished = true;
                            startCountdown();
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                    //加载头像、昵称和按钮
                    ImageHelper.loadWithCrop(avatarImage1,effect.getAvatar(),false);
                    ImageHelper.loadWithCrop(avatarImage2,effect.getChoseAvatar(),false);
                    nickText.setText(effect.getNickStr());
                    // All four views fade in together, each offset by startDelay, so they appear
                    // 2.5 s into the animation unless the result type is "112".
                    startFadeIn(avatarFrame1);
                    startFadeIn(avatarFrame2);
                    startFadeIn(nickText);
                    startFadeIn(confirmButton);
                }
            }
        });
    }
    
    private void startFadeIn(View view){
        if(view != null){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_blind_date_room_end);
            animation.setStartOffset(startDelay);
            // clearAnimation drops any animation still running on the view before the new one
            // starts.
            view.clearAnimation();
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region public
    @Override
    public void onClick(View v) {
        // Only the save button is wired to this listener.
        if (v.getId() == R.id.bt_save) {
            if(effect!=null && !TextUtils.isEmpty(effect.getPicUrl())){
                // Disabling the button stops a second tap from starting a second save, and
                // cancelling the countdown keeps it from dismissing while the permission request
                // and the download run.
                confirmButton.setEnabled(false);
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Routes each dismiss() call, including those from the timer, the decode callback and the
        // permission result, to dismissAllowingStateLoss, which does not throw once the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @SuppressLint("CheckResult")
    public void checkPermission(String... permissions) {
        // RxPermissions emits one boolean that is true only when every requested permission is
        // granted; the subscription is not kept, which the CheckResult suppression covers.
        new RxPermissions(getActivity())
                .request(permissions)
                .subscribe(granted -> {
                    // Denial calls dismiss() without saving.
                    if (granted) {
                        saveEffectPicture(effect.getPicUrl());
                    }else {
                        dismiss();
                    }
                }, Throwable::printStackTrace);
    }

    private void saveEffectPicture(String showImage) {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showProgressDialog(getActivity(), "正在保存", false);
        }
        // The millisecond timestamp gives each save call its own file name.
        String fileName = "blind_data_room_" + System.currentTimeMillis() + ".jpg";
        File albumDir = DirectoryHelper.get().getAppAlubmDir();
        // A null album directory closes the progress dialog, shows a toast, calls dismiss() and returns.
        if(albumDir == null){
            if (getActivity() instanceof BaseMvpActivity) {
                ((BaseMvpActivity) getActivity()).getDialogManager().dismissDialog();
            }
            ToastUtils.show("保存目录为空，请保证APP权限正常，并重启APP");
            dismiss();
            return;
        }
        // The side effects live in doOnSuccess and doOnError; the final subscribe only absorbs the
        // result and logs any error.
        saveDisposable = DownloadModel.get().download(showImage, albumDir.getPath(), fileName)
                .doOnSuccess(downResult -> {
                    // Broadcasts a media scan for the new file before the publish page opens with
                    // its path, then calls dismiss().
                    final Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    // The Uri is built from the same directory and name passed to the download, so
                    // it points at the written file, and its path seeds the publish page.
                    final Uri localUri = Uri.fromFile(new File(albumDir, fileName));
                    localIntent.setData(localUri);
                    getContext().sendBroadcast(localIntent);
                    ToastUtils.show("保存成功");
                    if (getActivity() instanceof BaseMvpActivity) {
                        ((BaseMvpActivity) getActivity()).getDialogManager().dismissDialog();
                        PublishActivity.startWithInitPath(((BaseMvpActivity) getActivity()).getDialogManager(), localUri.getPath());
                    }
                    dismiss();
                })
                .doOnError(throwable -> {
                    // A failed download closes the progress dialog and shows a toast; dismiss() is not
                    // called, so this dialog stays open.
                    if (getActivity() instanceof BaseMvpActivity) {
                        ((BaseMvpActivity) getActivity()).getDialogManager().dismissDialog();
                    }
                    ToastUtils.show("保存失败");
                })
                .subscribe(downResult -> {}, Throwable::printStackTrace);
    }
    //endregion

    //region static
    public static BlindDateEffectDialog newInstance(BlindDateEffect data) {
        // Stores the effect under "data", the key onCreate reads back, so it survives fragment
        // re-creation as a Serializable.
        Bundle args = new Bundle();
        args.putSerializable("data",data);
        BlindDateEffectDialog fragment = new BlindDateEffectDialog();
        fragment.setArguments(args);
        return fragment;
    }
    //endregion
}
