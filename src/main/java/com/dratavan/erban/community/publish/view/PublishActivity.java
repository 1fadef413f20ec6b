/*
 * Builds the screen for composing a post from text, up to nine images, an optional chosen world
 * and optional work-order info, then hands these to the presenter to publish. selectedFiles holds
 * the chosen images, and refreshImages rebuilds the grid's publishItems from it and re-evaluates
 * whether publishing is allowed. The chosen world is kept in the presenter and set from the launch
 * intent, a recommended label, the chooser dialog, or cleared back to an empty info. Picker,
 * photo-viewer and work-order results arrive through a callback or onActivityResult. The presenter
 * answers through showEmpty on success, onRequestFailed on failure, and showMiniWorlds or
 * showToast for recommendations.
 */
package com.dratavan.erban.community.publish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.WorldChooseDialog;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.publish.ImageAdapter;
import com.dratavan.erban.community.publish.presenter.PublishPresenter;
import com.dratavan.erban.image2.ImageItemConverter;
import com.dratavan.erban.image2.ImageLoaderImpl;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.dratavan.xchat_android_core.community.bean.WorkOrderInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.CustomItem;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view the presenter calls back, and as the listener handed to the world chooser
 * dialog, which reports a pick or a clear through onChoose.
 */
@CreatePresenter(PublishPresenter.class)
public class PublishActivity extends BaseMvpActivity<MiniWorldChooseView, PublishPresenter> implements MiniWorldChooseView, WorldChooseFragment.WorldChooseListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_chosen_world)
    TextView tvChoose;
    @BindView(R.id.rl_choose_group)
    RelativeLayout rlChooseGroup;
    @BindView(R.id.ll_group_choose)
    LinearLayout llGroupChoose;
    @BindView(R.id.tv_label_rechoose)
    TextView tvLabelReChoose;
    @BindView(R.id.ll_mini_world)
    LinearLayout llMiniWorld;
    @BindView(R.id.tv_mini_world_name)
    TextView tvMiniWorldName;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.rl_recommend_group)
    RelativeLayout rlRecommendGroup;
    @BindView(R.id.fl_group)
    FlexboxLayout flGroup;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_input_limit)
    TextView tvInputLimit;
    @BindView(R.id.tv_ip_region)
    TextView tvIpRegion;
    @BindView(R.id.rl_order_group)
    RelativeLayout rlOrderGroup;

    @BindView(R.id.vOrderDivider)
    View vOrderDivider;

    @BindView(R.id.cl_work_order)
    ConstraintLayout containerWorkOrder;
    @BindView(R.id.tv_tag_order)
    TextView tvTagOrder;
    @BindView(R.id.tv_detail_order)
    TextView tvDetailOrder;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.iv_close_order_choose)
    ImageView ivCloseOrderChoose;

    /**
     * Seeded from a shared preference in onCreate, overwritten and saved again when a
     * request-code-12 result arrives, and passed to the presenter on publish.
     */
    private boolean originalImage;
    /**
     * Built once in initImageList; refreshImages calls notifyDataSetChanged on it after each
     * rebuild.
     */
    private ImageAdapter imageAdapter;
    /**
     * Backing list of the image grid; refreshImages clears and refills this same instance so the
     * adapter keeps working on it.
     */
    private List<PublishItem> publishItems = new ArrayList<>();
    /**
     * 选中的路径(相册)
     */
    private List<CustomItem> selectedFiles = new ArrayList<>();
    /**
     * True only when the launch intent carried a positive worldId; it hides the world chooser
     * controls and picks which order-statistics label is sent.
     */
    private boolean fromMiniWorld; // 来自小世界
    /**
     * Set when the intent carried an init_path image; it decides whether share success or failure
     * events are logged on publish, failure or abandoning.
     */
    private boolean hasInitPath = false;

    /**
     * The publish button's enabled state doubles as the "has content" test: with no text and no
     * images it is disabled and the screen closes with no prompt. Otherwise a confirm dialog
     * appears; its cancel callback closes the screen, and its ok callback only logs and leaves the
     * user editing.
     */
    private void showExitConfirm() {
        if (!tvPublish.isEnabled()) {
            finish();
            return;
        }
        // 已编辑内容中途返回
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_GIVE_UP,"已编辑内容中途返回");
        getDialogManager().showTipsOkCancelDialog("提示", "还没发布诶~确定要返回吗?", "手滑了", "忍痛取消",
                new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {
                finish();
                // 未发布弹窗选择-区分-确认取消
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORD_RETURN_CANCEL,"未发布弹窗选择-区分-确认取消");
                if (hasInitPath) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_SHARE, "记录点击分享的总次数-分享失败");
                }
            }

            @Override
            public void onOk() {
                // 未发布弹窗选择-区分-继续发布
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORD_RETURN_CANCEL,"未发布弹窗选择-区分-继续发布");
            }
        });
    }

    /**
     * Only afterTextChanged does work: it updates the counter, for example twelve characters gives
     * "12/500", and rechecks whether publishing is allowed after each edit.
     */
    private void initInputListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvInputLimit.setText(s.length() + "/500");
                updatePublishEnabled();
            }
        });
    }

    /**
     * Latest list given to showRecommendWorlds; the label click handler looks the world up here by
     * the id stored in the label's tag.
     */
    private List<MiniWorldChooseInfo> worldChooseInfos;

    /**
     * Rebuilds the recommended labels from scratch each call, storing each world id as the label's
     * tag. A null or empty list hides both the recommendation row and the label container.
     */
    private void showRecommendWorlds(List<MiniWorldChooseInfo> worldChooseInfos) {
        this.worldChooseInfos = worldChooseInfos;
        flGroup.removeAllViews();
        if (worldChooseInfos != null && worldChooseInfos.size() > 0) {
            for (MiniWorldChooseInfo information : worldChooseInfos) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_label_mini_world, flGroup, false);
                textView.setText(information.getWorldName());
                textView.setTag(information.getWorldId());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tvWorld = (TextView) v;
                        if (PublishActivity.this.worldChooseInfos == null || tvWorld == null) {
                            return;
                        }
                        for (MiniWorldChooseInfo mwcInfo : PublishActivity.this.worldChooseInfos) {
                            // Matches the clicked label's tag against each stored world; the first
                            // match becomes the presenter's chosen world and the loop stops.
                            if (mwcInfo.getWorldId() == (Long) (tvWorld.getTag())) {
                                // 选定某个小世界
                                getMvpPresenter().setChooseInfo(mwcInfo);
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_RECOMMEND_WORLD,"发布动态选择推荐的小世界-" + mwcInfo.getWorldId());
                                showChosenWorld(mwcInfo.getWorldName());
                                break;
                            }
                        }
                    }
                });
                flGroup.addView(textView);
            }
        } else {
            // 无推荐的小世界
            rlRecommendGroup.setVisibility(View.GONE);
            flGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLeftClickListener() {
        // 顶部导航栏" < "
        showExitConfirm();
    }

    /**
     * Three-column grid. Tapping the add tile opens the picker; tapping an image opens the
     * full-screen viewer at that position with deletion enabled.
     */
    private void initImageList() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvImages.setLayoutManager(layoutManager);
        rvImages.addItemDecoration(new GridSpacingDecoration(context, 3, 10));
        imageAdapter = new ImageAdapter(R.layout.item_publish_image, publishItems);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (publishItems.get(position).isAddItem()) {
                openImagePicker();
            } else {
                BigPhotoActivity.startForResult(PublishActivity.this,
                        (ArrayList<CustomItem>) selectedFiles, position,
                        new PagerOption().setDelete(true));
            }
        });
        // Child clicks ask for confirmation before removing; the position check skips the add
        // tile, whose position equals selectedFiles.size().
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position < selectedFiles.size()) {
                getDialogManager().showConfirmDialog((CharSequence) "确认删除吗？", () -> removeImage(position));
            }
        });
        rvImages.setAdapter(imageAdapter);
        // Run once here so the add tile shows even before any image is chosen.
        refreshImages();
    }

    /**
     * Runs only when onCreate stored a positive worldId from the intent. It fetches the world's
     * details to show its name, and the subscription is bound to destroy so the callback cannot
     * touch views after the activity is gone.
     */
    private void loadSelectedWorld() {
        long worldId = getMvpPresenter().getWorldId();
        if (worldId > 0) {
            MiniWorldModel.getInstance().getWorldDetailInfo(String.valueOf(worldId), String.valueOf(AuthModel.get().getCurrentUid())).compose(bindUntilEvent(ActivityEvent.DESTROY)).doOnSuccess(worldDetailInfo -> {
                if (worldDetailInfo != null && !TextUtils.isEmpty(worldDetailInfo.getName())) {
                    showChosenWorld(worldDetailInfo.getName());
                }
            }).subscribe();
        }
    }

    /**
     * Adds the image passed through the init_path extra as a type 0 item. onCreate calls
     * refreshImages afterwards so it shows in the grid.
     */
    private void handleInitPath() {
        String initPath = getIntent().getStringExtra("init_path");
        if (!TextUtils.isEmpty(initPath)) {
            hasInitPath = true;
            CustomItem customItem = new CustomItem();
            customItem.setFileType(0);
            customItem.setPath(initPath);
            selectedFiles.add(customItem);
        }
    }

    /**
     * Opens the compose screen unless blockedByLogin stops it.
     */
    public static void start(DialogManager customDialog) {
        if (blockedByLogin(customDialog)) return;
        Context context = customDialog.getContext();
        context.startActivity(new Intent(context, PublishActivity.class));
    }

    /**
     * The worldId extra makes onCreate treat the user as already in that world and hide the
     * chooser controls.
     */
    public static void startWithWorld(DialogManager customDialog, long worldId) {
        if (blockedByLogin(customDialog)) return;
        Context context = customDialog.getContext();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("worldId", worldId);
        context.startActivity(intent);
    }

    /**
     * The init_path extra preloads one image and switches on share event logging.
     */
    public static void startWithInitPath(DialogManager customDialog, String path) {
        if (blockedByLogin(customDialog)) return;
        Context context = customDialog.getContext();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("init_path", path);
        context.startActivity(intent);
    }

    /**
     * Returns true and gives feedback when the cached login user is null (a toast) or has no bound
     * phone (a dialog whose ok opens phone binding); only false lets the caller start the screen.
     */
    private static boolean blockedByLogin(DialogManager dialog) {
        Context context = dialog.getContext();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.show("用户信息为空，请重新登录");
            return true;
        }
        if (!userInfo.isBindPhone()) {
            dialog.showOkDialog("为了营造更安全的网络环境发布动态需先绑定手机号",
                    () -> BinderPhoneActivity.start(context));
            return true;
        }
        return false;
    }

    /**
     * The progress dialog shown here is dismissed by showEmpty or onRequestFailed. The work order
     * may be null when none was filled in.
     */
    private void publish() {
        getDialogManager().showProgressDialog(context);
        getMvpPresenter().publish(ImageItemConverter.toPathList(selectedFiles), getMvpPresenter().getWorldId(),
                etContent.getText().toString(), originalImage, workOrderInfo);
    }

    /**
     * Type 1 is used from the choose row and type 0 from the "check more" link; the dialog reports
     * back through onChoose.
     */
    private void showWorldChooser(byte type) {
        WorldChooseDialog dialog = WorldChooseDialog.newInstance(type);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "worlds_choose");
    }

    /**
     * Null means no work order is attached. It is set by a request-code-13 result and cleared by
     * the close icon, and whether it is non-null is reported after a successful publish.
     */
    private WorkOrderInfo workOrderInfo;

    /**
     * A null pick clears the world, which stores an empty MiniWorldChooseInfo in the presenter
     * instead of the null set just above. A real pick shows its name and logs its id.
     */
    @Override
    public void onChoose(MiniWorldChooseInfo info) {
        getMvpPresenter().setChooseInfo(info);
        if (info == null) {
            clearWorld();
        } else {
            // 发布动态选择发布的小世界
            showChosenWorld(info.getWorldName());
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_CHOOSE_WORLD,"发布动态选择发布的小世界-" + info.getWorldId());
        }
    }

    /**
     * Reverses showChosenWorld: the choose row is enabled again and the chosen-world row is hidden
     * and emptied.
     */
    private void clearWorld() {
        rlChooseGroup.setEnabled(true);
        llGroupChoose.setEnabled(false);
        tvChoose.setVisibility(View.GONE);
        tvLabelReChoose.setVisibility(View.GONE);
        llMiniWorld.setVisibility(View.GONE);
        tvMiniWorldName.setText("");
        getMvpPresenter().setChooseInfo(new MiniWorldChooseInfo());
    }

    /**
     * Caps the pick at the remaining room, for example four chosen images allow five more. Each
     * result is stored by its real path as a type 0 item, and cancelling changes nothing.
     */
    private void openImagePicker() {
        com.luck.picture.lib.basic.PictureSelectionModel select = com.luck.picture.lib.basic.PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage());
        select.setImageEngine(ImageLoaderImpl.getInstance());
        select.setMaxSelectNum(9 - selectedFiles.size());
        select.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result == null) return;
                LogUtil.print(result);
                for (int i = 0; i < result.size(); i++) {
                    CustomItem customItem = new CustomItem();
                    LocalMedia localMedia = result.get(i);
                    customItem.setFileType(0);
                    customItem.setPath(localMedia.getRealPath());
                    selectedFiles.add(customItem);
                }
                refreshImages();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each image of type 0 or 1 becomes PublishItem(index, 2, path, 1 if gif else 0). An add tile
     * (id -1, type 1) is appended while fewer than nine are chosen. For example, three images give
     * four grid entries and nine give nine.
     */
    private void refreshImages() {
        List<PublishItem> list = new ArrayList<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            CustomItem customItem = selectedFiles.get(i);
            if (customItem.getFileType() == 0
                    || customItem.getFileType() == 1) {
                list.add(new PublishItem(i, 2, customItem.getPath()
                        , customItem.isGif() ? 1 : 0));
            }
        }
        publishItems.clear();
        publishItems.addAll(list);
        if (selectedFiles.size() < 9) {
            publishItems.add(new PublishItem(-1L, 1, null, 0));
        }
        imageAdapter.notifyDataSetChanged();
        updatePublishEnabled();
    }

    /**
     * Publishing is allowed when at least one image is chosen or the text is non-empty by the core
     * TextUtils check.
     */
    private void updatePublishEnabled() {
        tvPublish.setEnabled(selectedFiles.size() != 0 || !com.dratavan.xchat_android_core.utils.TextUtils.isEmptyText(etContent.getText().toString()));
    }

    /**
     * Disables the choose row, enables the chosen-world row for re-choosing, and shows the world
     * name there.
     */
    private void showChosenWorld(String worldName) {
        rlChooseGroup.setEnabled(false);
        llGroupChoose.setEnabled(true);
        tvChoose.setVisibility(View.GONE);
        tvLabelReChoose.setVisibility(View.VISIBLE);
        tvMiniWorldName.setText("" + worldName);
        llMiniWorld.setVisibility(View.VISIBLE);
    }

    /**
     * Single click handler for every bound control, dispatched by view id.
     */
    @OnClick({R.id.tv_check_more, R.id.ll_group_choose, R.id.tv_publish, R.id.rl_order_group, R.id.rl_choose_group, R.id.iv_close_order_choose, R.id.iv_close})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                clearWorld();
                break;

            case R.id.iv_close_order_choose: // 删除接单信息
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_ORDER,"发布动态_删除接单信息");
                workOrderInfo = null;
                ivCloseOrderChoose.setVisibility(View.GONE);
                containerWorkOrder.setVisibility(View.GONE);
                break;

            // Request code 13 is the one onActivityResult reads the filled-in work order from.
            case R.id.rl_order_group: // 填写接单信息
                if (fromMiniWorld) {
                    // 发布动态_填写接单_小世界
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_FILL_IN_ORDER,"发布动态_填写接单_小世界");
                } else {
                    // 发布动态_填写接单_动态广场
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_FILL_IN_ORDER,"发布动态_填写接单_动态广场");
                }
                WorkOrderAct.start(PublishActivity.this, 13);
                break;

            case R.id.ll_group_choose:
            case R.id.rl_choose_group:
                showWorldChooser((byte) 1);
                break;
            case R.id.tv_check_more:
                showWorldChooser((byte) 0);
                break;
            // With a chosen world that the user has not joined, a confirm dialog appears and only
            // its ok button publishes. Launching from a world sets inWorld in onCreate, so that
            // path publishes directly. Without a world, it publishes straight away.
            case R.id.tv_publish:
                if (getMvpPresenter().getWorldId() > 0) {
                    if (getMvpPresenter().isInWorld()) {
                        publish();
                    } else {
                        getDialogManager().showOkCancelDialog("提示", "加入小世界就可以发布啦～", "加入并发布", "我再想想", new DialogManager.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_JOIN_WORLD, "发布动态点击发布时弹窗-我再想想");
                            }

                            @Override
                            public void onOk() {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_JOIN_WORLD, "发布动态点击发布时弹窗-加入并发布");
                                publish();
                            }
                        });
                    }
                } else {
                    publish();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * Removes by grid position, which matches the index in selectedFiles for image tiles, then
     * rebuilds the grid and the publish button state.
     */
    public void removeImage(int position) {
        selectedFiles.remove(position);
        refreshImages();
        imageAdapter.notifyDataSetChanged();
        toast("已删除");
    }

    /**
     * Success callback: reports whether a work order was attached, logs share success for
     * init_path launches, hides the keyboard, dismisses the progress dialog and closes the screen.
     */
    @Override
    public void showEmpty() {
        toast("发布成功");
        getMvpPresenter().reportPublishEvent(workOrderInfo != null);
        if (hasInitPath) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_SHARE, "记录点击分享的总次数-分享成功");
        }
        hideIME(etContent);
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * Hides the recommendation section before showing the presenter's message.
     */
    @Override
    public void showToast(String msg) {
        rlRecommendGroup.setVisibility(View.GONE);
        flGroup.setVisibility(View.GONE);
        toast(msg);
    }

    @Override
    public void showMiniWorlds(List<MiniWorldChooseInfo> miniWorldChooseInfos) {
        showRecommendWorlds(miniWorldChooseInfos);
    }

    /**
     * Failure callback: dismisses the progress dialog so the user can try again, and shows the
     * error's message.
     */
    @Override
    public void onRequestFailed(Throwable throwable) {
        if (hasInitPath) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_SHARE, "记录点击分享的总次数-分享失败");
        }
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }


    /**
     * Only RESULT_OK results are handled; any other result code leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The viewer returns the whole remaining list, so the selection is replaced rather
                // than appended.
                case 20:
                    ArrayList<CustomItem> imgUrl = data.getParcelableArrayListExtra("key_img_url");
                    selectedFiles.clear();
                    selectedFiles.addAll(imgUrl);
                    refreshImages();
                    break;
                // A video result is rejected before anything is added. Image results are appended,
                // and the original-image flag is saved as the next launch's default.
                case 12:
                    String type = com.zhihu.matisse.Matisse.obtainMimeType(data);
                    List<CustomItem> list = com.zhihu.matisse.Matisse.obtainCustomItemResult(data);
                    if ("video".equals(type)) {
                        toast("不能选中视频");
                        return;
                    }
                    if (list == null) return;
                    LogUtil.print(list);
                    selectedFiles.addAll(list);
                    refreshImages();


                    //是否为原图
                    originalImage = com.zhihu.matisse.Matisse.obtainOriginalState(data);
                    LogUtil.print("isOriginalImage:" + originalImage);
                    SharedPreferenceUtils.put("key_sp_original_image", originalImage);


                    break;

                // Shows the order card, for example price 50 and duration 30 read "50金币/30min",
                // and keeps the info so publish sends it.
                case 13:
                    //填写接单信息
                    WorkOrderInfo workOrderInfo = (WorkOrderInfo) data.getSerializableExtra("workOrderInfo");
                    ivCloseOrderChoose.setVisibility(View.VISIBLE);
                    containerWorkOrder.setVisibility(View.VISIBLE);
                    tvTagOrder.setText(workOrderInfo.getOrderType());
                    tvDetailOrder.setText(String.format("%s金币/%smin", workOrderInfo.getOrderPrice(), workOrderInfo.getOrderDuration()));

                    tvCountdown.setText(String.format("%smin有效", workOrderInfo.getOrderValidTime()));

                    this.workOrderInfo = workOrderInfo;


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters: the presenter gets the intent's world before loadSelectedWorld runs, and
     * initImageList builds the adapter before handleInitPath and refreshImages use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        long worldId = getIntent().getLongExtra("worldId", 0);

        if (worldId > 0) {
            fromMiniWorld = true;
            getMvpPresenter().setWorldId(worldId);
            getMvpPresenter().setInWorld(true);
        }
        originalImage = (Boolean) SharedPreferenceUtils.get("key_sp_original_image", false);
        initTitleBar(R.string.pic_text_publish);
        initImageList();
        handleInitPath();
        refreshImages();
        initInputListener();

        loadSelectedWorld();

        //是否显示填写接单信息
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // The work-order row shows only when the cached user has a non-empty attestation back
        // picture; with no cached user it stays hidden.
        if (userInfo != null) {
            boolean showVisible = !TextUtils.isEmpty(userInfo.getAttestationBackPic());
            rlOrderGroup.setVisibility(showVisible ? View.VISIBLE : View.GONE);
            vOrderDivider.setVisibility(showVisible ? View.VISIBLE : View.GONE);
        } else {
            rlOrderGroup.setVisibility(View.GONE);
            vOrderDivider.setVisibility(View.GONE);
        }


        // Recommendations are requested only when the user did not launch from a world; otherwise
        // every chooser and recommendation control is hidden.
        if (!fromMiniWorld) {
            getMvpPresenter().loadMiniWorlds();
        } else {
            llGroupChoose.setVisibility(View.GONE);
            tvChoose.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            rlRecommendGroup.setVisibility(View.GONE);
            flGroup.setVisibility(View.GONE);
        }
        // The IP region label is filled only with a non-empty result; the empty error callback
        // leaves it unchanged when the request fails.
        UserModel.get().getUserIpRegion()
                .doOnSuccess((region) -> {
                    if (!TextUtils.isEmpty(region)) {
                        tvIpRegion.setText(region);
                    }
                })
                .doOnError((throwable) -> {
                })
                .subscribe();
    }
}
