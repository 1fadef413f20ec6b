/*
 * Collects a new user's avatar, nickname, gender, birthday and invite code while they register,
 * then sends them to the server as a completed profile. At setup, fixed defaults are set first.
 * Any third-party login profile then overwrites them, and a server-generated random nickname is
 * requested last. The random-avatar and random-nickname buttons appear only when the server's
 * random config enables them. The submit button checks the fields. If a photo was picked, it is
 * uploaded first and its URL is submitted. Otherwise the third-party or a fixed default avatar URL
 * is used.
 */
package com.dratavan.erban.ui.login.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRandomConfig;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.StringUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listens for clicks on its own views, for date picks from the birthday dialog, and for photo
 * results from ErbanTakePhotoActivity.
 */
public class AddUserInfoFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener ,
        ErbanTakePhotoActivity.TakeResultListener
{
    private CircleImageView avatarView;
    private TextInputEditText nickInput;
    private TextInputEditText genderInput;
    private TextInputEditText birthdayInput;
    private Button okButton;
    private ImageView randomAvatarView;
    private TextView randomNickView;
    private TextInputEditText inviteCodeInput;

    /**
     * Assigned in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    AddUserInfoActivity hostActivity;

    /**
     * Avatar URL sent on submit. It can come from a random avatar, a finished upload, or, at
     * submit time, the third-party or default avatar.
     */
    private String avatarUrl;
    /**
     * Third-party avatar URL. It is only displayed during prefill and is copied into avatarUrl
     * when the user submits without a picked photo.
     */
    private String thirdAvatarUrl;
    /**
     * -1 means no choice yet, 1 is set by the "男" button and 2 by the "女" button; submission
     * rejects any other value.
     */
    private int gender = -1;
    private DatePickerDialog datePicker;
    /**
     * Compressed local photo from the camera or gallery. When it is non-null, submit uploads it
     * before sending the profile.
     */
    private File avatarFile;

    /**
     * Runs after initDefaultValues, so a third-party birthday or nickname replaces the defaults
     * written there.
     */
    private void fillThirdUserInfo()
    {
        ThirdUserInfo userInfo = AuthModel.get().getThirdUserInfo();
        if(userInfo != null)
        {
            thirdAvatarUrl = userInfo.getUserIcon();
            // A birth value of zero or less keeps the default birthday.
            if(userInfo.getBirth() > 0)
            {
                birthdayInput.setText(DateFormatUtil.format(userInfo.getBirth(), "yyyy-MM-dd"));
            }

            String nick = userInfo.getUserName();
            if(!StringUtil.isEmpty(nick))
            {
                // Keeps the first 15 characters, the same limit as the nickname's LengthFilter; a
                // 20-character name becomes its first 15.
                if(nick.length() > 15)
                {
                    nickInput.setText(nick.substring(0, 15));
                }
                else
                {
                    nickInput.setText(nick);
                }
            }

            if(!TextUtils.isEmpty(thirdAvatarUrl))
            {
                // Only displays the image; avatarUrl is not set until submit.
                ImageLoader.loadAvatarDefault(getContext(), thirdAvatarUrl, avatarView);
            }
        }
    }

    /**
     * 随机生成昵称
     */
    private void loadRandomNick()
    {
        // Called last in initiate, so a non-empty random nickname returned by the server replaces
        // the default or third-party nickname. It is also called from the random-nickname button.
        UserModel.get().getRandomNick()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<String>()
                {
                    @Override
                    public void accept(String nick, String throwable)
                    {
                        super.accept(nick, throwable);
                        // Re-enables the button disabled in onClick whether or not the request
                        // succeeded.
                        randomNickView.setEnabled(true);
                        // The observer delivers errors as a message string rather than an
                        // exception.
                        if (throwable != null)
                        {
                            toast(throwable);
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(nick))
                            {
                                nickInput.setText(nick);
                            }
                        }
                    }
                });
    }

    /**
     * 提交个人资料
     */
    private void submitUserInfo()
    {
        String nick = nickInput.getText().toString();
        String birthday = birthdayInput.getText().toString();
        String inviteCode = inviteCodeInput.getText().toString();

        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(birthday);
        userInfo.setNick(nick);
        userInfo.setAvatar(avatarUrl);
        // Repeats the OK-button gender check because this method is also reached from
        // onUploadSuccess.
        if (gender == 1 || gender == 2)
        {
            userInfo.setGender(gender);
        }else
        {
            toast("必须要选性别哦");
            return;
        }

        // Each of the two callbacks below dismisses this dialog.
        getDialogManager().showProgressDialog(getContext(), "请稍后...");
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();

        // Empty strings are sent for the share fields when no linked info exists.
        String channel = "";
        String shareUid = "";
        String roomUid = "";

        if(linkedInfo != null)
        {
            channel = linkedInfo.getChannel();
            shareUid = linkedInfo.getUid();
            roomUid = linkedInfo.getRoomUid();
        }

        UserModel.get()
                .requestCompleteUserInfo(userInfo, channel, shareUid, roomUid ,inviteCode)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                // 无论成功失败都消除加载
                .subscribe(new SingleObserver<UserInfo>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo)
                    {
                        getDialogManager().dismissDialog();

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_COMPLETE, "注册完成(提交个人资料)");

                        // Clears the third-party profile so it is not used for prefill again after
                        // registration completes.
                        AuthModel.get().setThirdUserInfo(null);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable ex)
                    {
                        getDialogManager().dismissDialog();

                        toast(ex.getMessage());
                    }
                });

        // The tap statistic is recorded as soon as the request is subscribed, before its result is
        // known.
        Map<String, String> map = new HashMap<>(4);
        map.put("userUid", userInfo.getUid() + "");
        map.put("shareChannel", channel);
        map.put("shareUid", shareUid);
        map.put("roomUid" , roomUid);
        StatisticManager.Instance().onEvent(getContext(), StatisticsProtocol.Event.EVENT_LOGIN_REPARI_SUCCESS_CLICK, "补全", map);
    }

    private void initDefaultValues()
    {
        // The filter also applies to setText, which caps random, default and third-party nicknames
        // at 15 characters.
        nickInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        Calendar calendar = Calendar.getInstance();
        // Default birth year is the current year minus 18. For a current year Y, both the picker
        // and the text start at Y-18.
        int currYear = calendar.get(Calendar.YEAR) - 18;
        // Month 0 is January in the Calendar convention this picker follows, so the picker opens
        // on January 1.
        datePicker = DatePickerDialog.newInstance(this, currYear, 0, 1, true);

        // 设置默认时间
        birthdayInput.setText(String.format(Locale.getDefault(), "%d-01-01", currYear));

        //默认昵称
        nickInput.setText(R.string.text_default_nick);

        //是否显示随机昵称或头像
        UserModel.get().getRandomConfig().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSuccess((UserRandomConfig userRandomConfig) ->
                {
                    // These buttons are hidden in onViewCreated and only shown when the config
                    // enables them.
                    if (userRandomConfig.isAvatar())
                    {
                        randomAvatarView.setVisibility(View.VISIBLE);
                    }

                    if (userRandomConfig.isNick())
                    {
                        randomNickView.setVisibility(View.VISIBLE);
                    }

                }).subscribe();
    }

    /**
     * 用户头像上传成功
     */
    public void onUploadSuccess(String url)
    {
        Log.d("AddUserInfoFragment", "onUpload: " + "这是添加用户更改上传");
        // Stores the uploaded URL so that submitUserInfo sends it.
        avatarUrl = url;
        //关闭加载对话框
        getDialogManager().dismissDialog();
        ImageLoader.loadAvatarDefault(getContext(), url, avatarView);

        // Submission continues automatically once the upload succeeds, so one tap on OK uploads
        // the photo and then submits.
        submitUserInfo();
    }

    /**
     * 用户头像上传失败
     */
    public void onUploadFailed()
    {
        toast("上传失败");
        // avatarFile is kept, so the next OK tap tries the upload again.
        getDialogManager().dismissDialog();
    }

    @Override
    public void initiate()
    {
        // Reset on every initiate, so a re-created view needs a new gender choice.
        gender = -1;
        avatarView.setOnClickListener(this);
        genderInput.setOnClickListener(this);
        birthdayInput.setOnClickListener(this);
        okButton.setOnClickListener(this);
        randomAvatarView.setOnClickListener(this);
        randomNickView.setOnClickListener(this);

        // Order matters: defaults first, then third-party values overwrite them, then the async
        // random nickname can overwrite the nickname.
        initDefaultValues();
        fillThirdUserInfo();
        loadRandomNick();
    }

    @Override
    public int getRootLayoutId()
    {
        return R.layout.fragment_add_user_info;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Keeps a typed reference to the host activity.
        hostActivity = (AddUserInfoActivity) activity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.civ_avatar: // 点击用户头像
                // The chosen image comes back through takeSuccess and is only uploaded when OK is
                // tapped.
                PopupButton cameraButton = new PopupButton("拍照上传", new PopupButton.ButtonClickListener()
                {
                    @Override
                    public void onClick()
                    {
                       ErbanTakePhotoActivity.startCamera(getContext(), AddUserInfoFragment.this);
                    }
                });
                PopupButton galleryButton = new PopupButton("本地相册", new PopupButton.ButtonClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        ErbanTakePhotoActivity.startGallery(getContext(), AddUserInfoFragment.this);
                    }
                });
                List<PopupButton> buttonList = new ArrayList<>();
                buttonList.add(cameraButton);
                buttonList.add(galleryButton);
                getDialogManager().showCommonPopupDialog(buttonList, "取消", false);
                break;
            case R.id.tv_gender: // 选择性别
                PopupButton manButton = new PopupButton("男", new PopupButton.ButtonClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        // Sets both the stored code and the visible label; submission reads only
                        // the code.
                        gender = 1;
                        genderInput.setText("男");
                    }
                });
                PopupButton womanButton = new PopupButton("女", new PopupButton.ButtonClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        gender = 2;
                        genderInput.setText("女");
                    }
                });

                List<PopupButton> genderButtonList = new ArrayList<>();
                genderButtonList.add(manButton);
                genderButtonList.add(womanButton);
                getDialogManager().showCommonPopupDialog(genderButtonList, "取消", false);
                break;

            case R.id.tv_birthday: //生日选择
                // Tapping while the picker is showing closes it instead of opening it again.
                if (datePicker.isAdded())
                {
                    datePicker.dismiss();
                }else
                {
                    Calendar currYear = Calendar.getInstance();
                    datePicker.setVibrate(true);
                    // Allows birth years from 1945 up to the current year minus 18.
                    datePicker.setYearRange(1945, currYear.get(Calendar.YEAR) - 18);
                    datePicker.show(getChildFragmentManager(), "DATEPICKER_TAG");
                }

                break;

            case R.id.iv_random_avatar: //随机头像
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_INFORMATION_RANDOM_AVATAR, "随机头像");
                // Disabled until the response arrives to block repeated requests; the callback
                // re-enables it.
                randomAvatarView.setEnabled(false);

                UserModel.get().getRandomAvatar()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DontWarnObserver<String>()
                        {
                            @Override
                            public void accept(String url, String throwable)
                            {
                                super.accept(url, throwable);
                                randomAvatarView.setEnabled(true);
                                if (throwable != null)
                                {
                                    toast(throwable);
                                }
                                else
                                {
                                    if (!TextUtils.isEmpty(url))
                                    {
                                        // Only updates avatarUrl. A photo already picked into
                                        // avatarFile is still uploaded on submit and replaces it.
                                        avatarUrl = url;
                                        ImageHelper.loadDefault(avatarView, url);
                                    }
                                }
                            }
                        });
                break;
            case R.id.tv_random_nick: //随机昵称
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_INFORMATION_RANDOM_NAME, "随机昵称");
                // Re-enabled in loadRandomNick's callback.
                randomNickView.setEnabled(false);
                loadRandomNick();
                break;
            case R.id.ok_btn: //提交
                // Checks run in order: nickname, then birthday, then gender. Only the first
                // failing check is shown.
                if(TextUtils.isEmpty(nickInput.getText().toString())){
                    toast("昵称不能为空！");
                    return;
                }else if(TextUtils.isEmpty(birthdayInput.getText().toString())){
                    toast("生日不能为空！");
                    return;
                }else if(gender == -1)
                {
                    toast("必须要选性别哦");
                    return;
                }
                //已经选择头像
                if(avatarFile != null){
                    getDialogManager().showProgressDialog(getContext(), "正在上传请稍后...");
                    FileModel.get().upLoadFileToServer(avatarFile.getAbsolutePath(),
                            IFileModel.FileType.TYPE_IMAGE,
                            IFileModel.BusType.TYPE_USER_AVATAR)
                            .compose(bindToLifecycle())
                            .subscribe((result, throwable) -> {
                                String url = null;
                                // Only the first upload result is used. An error, an empty list or
                                // a null first entry leaves url null and counts as failure.
                                if (throwable == null && !CollectionUtils.isEmpty(result) && result.get(0) != null)
                                {
                                    url = FileModel.get().getReturnImageUrl(result.get(0));
                                }

                                if (!TextUtils.isEmpty(url))
                                {
                                    onUploadSuccess(url);
                                }
                                else
                                {
                                    onUploadFailed();
                                }
                            });
                }else
                {
                    // A non-null third-party URL replaces any avatarUrl already set, including one
                    // from the random-avatar button.
                    if(this.thirdAvatarUrl != null)
                    {
                        avatarUrl = thirdAvatarUrl;
                    }


                    // Falls back to a fixed default avatar URL, so the profile never goes out with
                    // an empty avatar.
                    if(StringUtils.isEmpty(avatarUrl)) {
                        avatarUrl = "https://avatar-cdn.example/default_head_houtai.png";
                    }
                    submitUserInfo();
                }



                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
        nickInput = (TextInputEditText) view.findViewById(R.id.tv_nick);
        genderInput = (TextInputEditText) view.findViewById(R.id.tv_gender);
        birthdayInput = (TextInputEditText) view.findViewById(R.id.tv_birthday);
        okButton = (Button) view.findViewById(R.id.ok_btn);
        randomAvatarView = (ImageView) view.findViewById(R.id.iv_random_avatar);
        randomNickView = (TextView) view.findViewById(R.id.tv_random_nick);

        // Hidden until initDefaultValues' random config says otherwise.
        randomAvatarView.setVisibility(View.GONE);
        randomNickView.setVisibility(View.GONE);

        inviteCodeInput = (TextInputEditText)view.findViewById(R.id.tv_invite_code);

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker gives a zero-based month. For example, month 2 and day 5 are shown as
        // "-03-05".
        monthOfYear++;
        String sMonth = monthOfYear < 10 ? ("0" + monthOfYear) : ("" + monthOfYear);
        String sDay = dayOfMonth < 10 ? ("0" + dayOfMonth) : ("" + dayOfMonth);

        birthdayInput.setText(String.valueOf(year) + "-" + sMonth + "-" + sDay);
    }

    @Override
    public void takeSuccess(TResult result)
    {
        // Stores the compressed image path; nothing is uploaded until OK is tapped.
        avatarFile = new File(result.getImage().getCompressPath());

        //加载用户选择到本地的头像
        if (getContext() != null)
            ImageLoader.loadFileWithPlaceholder(getContext(), avatarFile, avatarView, R.drawable.tutu_default_avatar_purple);
    }

    @Override
    public void takeFail(TResult result, String msg)
    {
        // Shows the failure message from the photo activity; avatarFile keeps any earlier
        // selection.
        toast(msg);
    }

    @Override
    public void takeCancel()
    {
    }
}
