/*
 * Shows one post with its author, text, images, work-order card and like and comment counts in a
 * list header, above a paged comment list where the user can comment, reply, like, copy, delete
 * and report. onCreate binds the views, builds the list and its header in initCommentList, wires
 * the input listeners, then calls loadComments(true, true), which both fetches the detail (bound
 * by bindDynamic) and the first page of comments. Until the detail arrives worldDynamic is null,
 * and most click handlers return early on that. The fields replyType, replyGroupPosition and
 * replyTarget are set when a reply target is chosen and read later by the send button. When the
 * activity finishes with a valid list position, it posts a DynamicDetailFinishEvent carrying the
 * post and whether it was deleted.
 */
package com.dratavan.erban.community.dynamic.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.erban.community.dynamic.adapter.CommentAdapter;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.publish.view.WorkOrderHelpDialog;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.dynamic.gift.GiftSendHelper;
import com.dratavan.erban.image2.ImageItemConverter;
import com.dratavan.erban.dynamic.util.MediaSizeCalculator;
import com.dratavan.erban.dynamic.util.Size;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.image.CountDownTimerUtils;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorkOrderShowInfo;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.PopupParams;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.DynamicDetailFinishEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AppLog;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.keyboard.SoftKeyboardHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DynamicDetailActivity extends BaseActivity implements IEmoticonSelectedListener {
    /**
     * Log tag used only by the countdown tick logging in bindWorkOrder.
     */
    private static final String TAG = "CountDownTimerUtils";

    /**
     * Name-plate badge overlay in the header; showOfficialMask shows it only when both its text
     * and icon are non-empty.
     */
    private View officialMaskView;
    ImageView ivAvatar;
    LinearLayout tagContainer;
    private ImageView ivSex;
    private TextView tvNick;
    TextView tvTime;
    TextView tvIpRegion;
    TextView tvP2p;
    RecyclerView rvImage;
    ExpandableTextView etvContent;
    TextView tvCommentCount;
    ConstraintLayout containerWorkOrder;
    TextView tvCountdown;
    TextView tvLike;
    ImageView ivFollow;

    /**
     * Read from the "extra_dynamic_id" intent extra in onCreate (0 when missing) and used as the
     * key for every detail, comment, reply, like and delete request.
     */
    private long dynamicId;

    /**
     * Read from "extra_world_id" (0 when missing); it is sent with the detail, like and delete
     * requests and appended to the comment statistics label.
     */
    private long worldId;

    private CommentAdapter commentAdapter;

    /**
     * Created at the end of onCreate.
     */
    private GiftSendHelper mediaHelper;


    @BindView(R.id.titlebar)
    TitleBar titleBar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_comment_list)
    RecyclerView rvListComment;

    @BindView(R.id.layout_reply_emotrl)
    LinearLayout llReply;

    @BindView(R.id.et_reply)
    EditText etReply;

    @BindView(R.id.layout_root_mini_world)
    ConstraintLayout layoutRootMiniWorld;

    @BindView(R.id.tv_mini_world_name)
    TextView tvMiniWorldName;

    @BindView(R.id.tv_flag_mini_world)
    TextView tvFlagMiniWorld;

    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;

    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;

    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * 正在回复 0-动态 1-评论 2-回复
     */
    private int replyType;

    /**
     * The reply chosen by tapping a nested reply; when replyType is 2, the send button takes its
     * reply id from here, or uses 0 if it is null.
     */
    private Reply replyTarget;

    /**
     * Inflated by initHeaderView and installed as the comment adapter's header, so it sits at
     * adapter position 0 and comment rows start at position 1.
     */
    private View headerView;

    private boolean keyboardForReply;
    /**
     * 评论列表组索引
     * 回复评论
     */
    private int replyGroupPosition = -1;

    /**
     * True while a comment page request is in flight; loadComments, the refresh listener and the
     * load-more listener all skip work while it is set, so only one page request runs at a time.
     */
    private boolean loadingComments;

    /**
     * Set when a page returns no comments; cleared only by a clearing reload, and while true the
     * load-more listener does nothing.
     */
    private boolean noMoreComments;

    /**
     * Records whether the last comment page request failed; a clearing reload resets it and a
     * successful page clears it.
     */
    private boolean loadMoreFailed = false;
    /**
     * Order id of the countdown currently running, kept so cancelCountDown can stop that timer.
     */
    private int workOrderId;
    /**
     * Callback registered with CountDownTimerUtils for the work-order countdown; non-null once a
     * countdown has been started.
     */
    private CountDownTimerUtils.CountDownCallback countDownTimer;

    /**
     * 分页用的时间戳，首页传空
     */
    private String commentCursor = null;

    /**
     * The loaded post; null until loadDynamicDetail succeeds, and also null if the result was
     * null.
     */
    WorldDynamicBean worldDynamic;
    /**
     * Set only after a successful delete, so that finish reports the deletion to the list that
     * opened this screen.
     */
    private boolean dynamicDeleted = false;

    /**
     * Stops the timer registered under the stored order id; a no-op when no countdown was ever
     * started.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            CountDownTimerUtils.stopTimer(workOrderId, countDownTimer);
        }
    }

    private void hideEmoticonPicker() {
        emoticonPickerView.setVisibility(View.GONE);
    }

    /**
     * Inflates the header with no parent (the adapter attaches it later) and caches its child
     * views, so it must run before bindDynamic or bindWorkOrder touch them.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.head_dynamic_detail, null);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tagContainer = headerView.findViewById(R.id.container_tag);
        tvTime = headerView.findViewById(R.id.tv_time);
        tvIpRegion = headerView.findViewById(R.id.tv_ip_region);
        tvNick = headerView.findViewById(R.id.tv_nick);
        ivSex = headerView.findViewById(R.id.iv_sex);
        tvP2p = headerView.findViewById(R.id.tv_p2p);
        etvContent = headerView.findViewById(R.id.etv_content);
        rvImage = headerView.findViewById(R.id.rv_image);
        tvCommentCount = headerView.findViewById(R.id.tv_comment_count);
        tvLike = headerView.findViewById(R.id.tv_like);
        ivFollow = headerView.findViewById(R.id.iv_follow);
        containerWorkOrder = headerView.findViewById(R.id.container_work_order);
        tvCountdown = headerView.findViewById(R.id.tv_countdown);
        officialMaskView = headerView.findViewById(R.id.in_official_mask);
        // The gift button is wired once here and reads worldDynamic only when tapped, so it stays
        // inert until the detail has loaded.
        headerView.findViewById(R.id.tv_send_gift).setOnClickListener(v -> {
            if (worldDynamic == null) {
                return;
            }
            DialogManager.showGiftDialog(worldDynamic.getUid());
        });
    }

    /**
     * Lays out the post's media grid: at most three columns, with a single image sized by
     * MediaSizeCalculator within 68% of the screen width.
     */
    private void bindImageList() {
        final List<DynamicMedia> images = worldDynamic.getDynamicResList();
        // With no media the grid is hidden and no adapter is set.
        if (CollectionUtils.isEmpty(images)) {
            rvImage.setVisibility(View.GONE);
            return;
        }
        rvImage.setVisibility(View.VISIBLE);
        rvImage.setNestedScrollingEnabled(false);
        // Column count equals the number of images up to three: 1 image gives 1 column, 2 give 2,
        // and 5 give 3.
        rvImage.setLayoutManager(new GridLayoutManager(this, images.size() > 2 ? 3 : images.size()));
        // Example: on a 1080 px wide screen maxWidth is 1080 * 68 / 100 = 734 px.
        int maxWidth = DensityUtil.getScreenWidth(context) * 68 / 100;
        int itemMargin = DensityUtil.dp2px(context, 10);
        Size singleSize = new Size(maxWidth);
        ViewGroup.MarginLayoutParams rvParams = (ViewGroup.MarginLayoutParams) rvImage.getLayoutParams();
        // Several images fill the row width and wrap their height; a single image gets an explicit
        // size instead.
        if (images.size() > 1) {
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia media = null;
            if (images.size() > 0) {
                media = images.get(0);
            }
            if (media == null) {
                return;
            }
            singleSize = MediaSizeCalculator.calcMediaSize(media, maxWidth);
            // The recycler is made one item margin wider than the computed image, and its height
            // matches the image exactly.
            rvParams.width = singleSize.width + itemMargin;
            rvParams.height = singleSize.height;
        }
        rvImage.setLayoutParams(rvParams);
        DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_dynamic_image, images);
        // For a multi-image grid singleSize is still the width-only Size built above, so its
        // height is what the adapter receives.
        adapter.setSingleHeight(singleSize.height);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PagerOption option = new PagerOption().setSave(true);
            // Opens the full-screen viewer at the tapped index, with saving turned on, using the
            // same list that fed the grid.
            BigPhotoActivity.start(DynamicDetailActivity.this, ImageItemConverter.toCustomItems(images), position, option);
        });
        rvImage.setAdapter(adapter);
    }


    /**
     * Builds the header and the comment adapter, then wires paging, reply targeting, long-press
     * popups, nested-reply paging and pull-to-refresh.
     */
    private void initCommentList() {
        initHeaderView();
        rvListComment.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter();
        // Keeps the header visible even when the empty view is shown.
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.setHeaderView(headerView);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignores the request while a page is loading or after an empty page has marked
                // the end.
                if (loadingComments || noMoreComments) {
                    return;
                }
                AppLog.d("onLoadMoreRequested...");
                // The second delay before acting; the state is checked again inside the runnable.
                rvListComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no comments at all, there is nothing to page after, so loading is
                        // marked as ended.
                        if (CollectionUtils.isEmpty(commentAdapter.getData())) {
                            commentAdapter.loadMoreEnd();
                        } else if (!loadMoreFailed) {
                            // 请求加载更多接口
                            AppLog.d("请求加载更多接口");
                            loadComments(false, false);
                        } else {
                            // Reached only when the previous request failed; the adapter shows its
                            // load-failed footer instead of requesting again.
                            loadMoreFailed = true;
                            commentAdapter.loadMoreFail();
                        }
                    }
                }, 1000);
            }
        }, rvListComment);

        // Tapping a top-level comment row or its text makes that comment the reply target.
        commentAdapter.setOnItemClickListener(((adapter, view, position) -> {
            AppLog.d("点击一级评论 position=" + position);
            replyToComment(position);
        }));

        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                AppLog.d("内容区域");
                replyToComment(position);
            }
        });
        // A long press on a top-level comment opens the popup as type 1, carrying its content,
        // comment id and author so the popup can decide between delete and report.
        commentAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            Comment comment = commentAdapter.getCommentAt(position);
            if (comment == null) {
                return false;
            }
            PopupParams params = new PopupParams();
            params.setType(1);
            params.setGroupPostion(position);
            params.setCopyContent(comment.getContent());
            params.setDeteleId(comment.getCommentId());
            params.setCommentOwnerUid(comment.getUid());
            showCommentPopup(view, params);
            return true;
        });
        rvListComment.setAdapter(commentAdapter);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemChildLongClick(View view, int groupPosition, int childPosition) {
                if (view.getId() == R.id.tv_content) {
                    Comment comment = commentAdapter.getCommentAt(groupPosition);
                    if (comment == null) {
                        return;
                    }
                    List<Reply> nestReplyList = comment.getReplyList();
                    Reply reply = null;
                    if (childPosition >= 0 && childPosition < nestReplyList.size()) {
                        reply = nestReplyList.get(childPosition);
                    }
                    if (reply == null) {
                        return;
                    }
                    PopupParams params = new PopupParams();
                    params.setType(2);
                    params.setGroupPostion(groupPosition);
                    params.setChildPosition(childPosition);
                    params.setCopyContent(reply.getContent());
                    params.setCommentOwnerUid(reply.getUid());
                    params.setDeteleId(reply.getReplyId());
                    showCommentPopup(view, params);
                }
            }

            @Override
            public void onItemChildClick(View view, int groupPosition, int childPosition) {
                AppLog.d("groupPosition:" + groupPosition);
                AppLog.d("childPosition:" + childPosition);
                // 点击回复
                Comment comment = commentAdapter.getCommentAt(groupPosition);
                if (comment == null) {
                    return;
                }
                // replyTarget is assigned before the checks below, so it changes even when the tap
                // is then ignored.
                replyTarget = comment.getItemReply(childPosition);
                if (replyTarget == null) {
                    return;
                }

                if (view.getId() == R.id.item_reply_constraintlayout || view.getId() == R.id.tv_content) {
                    if (UserModel.get().isMyseft(replyTarget.getUid())) {
                        // 不能回复自己
                    } else {
                        if (checkBindPhone()) {
                            replyType = 2;
                            replyGroupPosition = groupPosition;
                            String nick = replyTarget.getNick();
                            // The hint shows the target's nickname with invisible characters
                            // stripped.
                            etReply.setHint(String.format(getString(R.string.dy_reply_someone), InvisibleCharUtil.removeInvisibleChars(nick)));
                            etReply.requestFocus();
                            keyboardForReply = true;
                            showIME(etReply);
                        }
                    }
                }
            }

            @Override
            public void onLoadMoreReplies(long commentId, long timestamp, int groupPosition) {
                DynamicDetailModel.get().getReplyList(dynamicId, commentId, 5, String.valueOf(timestamp))
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<ReplyResult>() {
                            @Override
                            public void accept(ReplyResult replyResult, String error) {
                                super.accept(replyResult, error);
                                if (error != null) {
                                    toast(error);
                                } else {
                                    onMoreRepliesLoaded(replyResult, groupPosition);
                                }
                            }
                        });
            }
        });


        // A pull refresh reloads both the post detail and the first comment page, unless a page
        // request is already running.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadingComments) {
                    return;
                }
                loadComments(true, true);
            }
        });
    }


    /**
     * Wires the reply box: emoticon rendering, a 500-character cap, send-button state, and hiding
     * the emoticon picker whenever the keyboard or the input's focus comes back.
     */
    private void initInputListeners() {
        etReply.addTextChangedListener(new TextWatcher() {
            private int changeStart;
            private int changeCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the latest edit happened and how long it was, so afterTextChanged
                // converts only that inserted span to emoticons.
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, changeStart, changeCount);
                // show emoji on screen
                int beforeCursorPosition = etReply.getSelectionEnd();
                // The listener is detached while trimming, because each delete below would
                // otherwise fire this watcher again from inside itself.
                etReply.removeTextChangedListener(this);
                // 限制输入长度不超过500
                while (s.toString().length() > 500 && beforeCursorPosition > 0) {
                    s.delete(beforeCursorPosition - 1, beforeCursorPosition);
                    beforeCursorPosition--;
                }
                etReply.setSelection(beforeCursorPosition);

                etReply.addTextChangedListener(this);
                // Send is enabled only when the text is not empty by TextUtils.isEmptyText, so
                // clearing the input in resetInput also disables it.
                tvSend.setEnabled(!TextUtils.isEmptyText(s.toString()));

            }
        });
        // Showing the keyboard hides the emoticon picker, so the two panels never show together.
        SoftKeyboardHelper.setVisibilityListener(this, visible -> {
            if (visible) {
                emoticonPickerView.setVisibility(View.GONE);
            }
        });
        etReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmoticonPicker();
                }
            }
        });
    }

    /**
     * Gate for every comment or reply action: it fails with a toast when no logged-in user is
     * cached, and with a confirmation dialog when the user has no bound phone.
     */
    private boolean checkBindPhone() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo == null) {
            ToastUtils.showToast("用户信息为空，请重新登录");
            return false;
        }
        if (!cacheLoginUserInfo.isBindPhone()) {
            getDialogManager().showOkCancelDialog("为了营造更安全的网络环境发布评论需先绑定手机号",
                    new DetailConfirmListener(this));
            return false;
        }
        return true;
    }

    /**
     * Loads the post and binds it into the header; any error toasts and closes the screen, since
     * the page cannot work without the post.
     */
    private void loadDynamicDetail() {
        DynamicDetailModel.get().getDetail(dynamicId, worldId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<WorldDynamicBean>() {
                    @Override
                    public void accept(WorldDynamicBean worldDynamic, String error) {
                        super.accept(worldDynamic, error);
                        if (error != null) {
                            toast(error);
                            finish();
                            return;
                        }

                        bindDynamic(worldDynamic);
                    }
                });
    }

    /**
     * Builds the action sheet: "report" appears only for other users' posts, and "delete" appears
     * for the post's author or for the user whose uid equals the post's world uid. The sheet can
     * therefore hold report alone, delete alone or both, but never neither.
     */
    private void showMoreMenu() {
        if (worldDynamic == null) {
            return;
        }
        List<PopupButton> buttons = new ArrayList<>();
        if (!UserModel.get().isMyseft(worldDynamic.getUid())) {
            buttons.add(new PopupButton("举报", () -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_MOMENTS, "举报动态-区分-动态详情");
                Navigator.openUserReport(context, worldDynamic.getUid(), "WORLDDYNAMIC");
            }));
        }
        if (UserModel.get().isMyseft(worldDynamic.getUid()) || isDynamicOwner(worldDynamic)) {
            buttons.add(new PopupButton("删除", () -> confirmDelete(worldDynamic)));
        }

        getDialogManager().showCommonPopupDialog(buttons, "取消");
    }


    /**
     * After a new top-level comment the input is cleared, the first comment page is reloaded
     * without refetching the detail, and the shown count is raised by one locally.
     */
    private void onCommentPublished() {
        toast("评论成功");
        resetInput();
        loadComments(true, false);
        if (worldDynamic != null) {
            worldDynamic.setCommentCount(worldDynamic.getCommentCount() + 1);
            refreshCommentCount();
        }
    }

    private void resetInput() {
        hideIME(etReply);
        etReply.setText("");
        emoticonPickerView.setVisibility(View.GONE);
    }

    /**
     * Focus is cleared and the keyboard hidden first, and the picker appears 200 ms later; because
     * the focus and keyboard listeners hide the picker, it must be shown after those events rather
     * than before.
     */
    private void showEmoticonPicker() {
        etReply.clearFocus();
        hideIME(etReply);
        emoticonPickerView.postDelayed(() -> {
            emoticonPickerView.setVisibility(View.VISIBLE);
            emoticonPickerView.show(DynamicDetailActivity.this);
        }, 200);
    }


    /**
     * Switches the input back to commenting on the post itself (replyType 0, no group position),
     * after the bound-phone check passes.
     */
    private void focusReplyInput() {
        if (!checkBindPhone()) {
            return;
        }
        replyType = 0;
        replyGroupPosition = -1;
        etReply.requestFocus();
        etReply.setHint(R.string.dy_say_something);
        showIME(etReply);
    }

    /**
     * A negative stored count is written back as 0; counts of 100000 or more display as "99999+",
     * so 123456 shows "99999+" while 99999 shows "99999".
     */
    private void refreshCommentCount() {
        if (worldDynamic == null) {
            return;
        }
        SpannableBuilder builder = new SpannableBuilder();
        if (worldDynamic.getCommentCount() < 0) {
            worldDynamic.setCommentCount(0);
        }
        String comments = String.valueOf(worldDynamic.getCommentCount());
        if (worldDynamic.getCommentCount() >= 100000) {
            comments = "99999+";
        }
        tvCommentCount.setText(comments);
    }

    public void openBindPhone() {
        BinderPhoneActivity.start(context);
    }

    /**
     * Reports the final post state and the deleted flag to the opener only when a non-negative
     * list position was passed in and the detail had loaded; the overloads without a position pass
     * -1, which skips the event.
     */
    @Override
    public void finish() {
        int listPosition = getIntent().getIntExtra("extra_list_position", -1);
        if (listPosition >= 0 && worldDynamic != null) {
            EventBus.getDefault().post(new DynamicDetailFinishEvent(listPosition, worldDynamic, dynamicDeleted));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);

        // Both ids default to 0 when the extras are missing.
        dynamicId = getIntent().getLongExtra("extra_dynamic_id", 0l);
        worldId = getIntent().getLongExtra("extra_world_id", 0);


        initTitleBar("详情", new TitleBar.ImageAction(R.drawable.moments_action) {
            @Override
            public void performAction(View view) {
                showMoreMenu();
            }
        });

        initCommentList();
        initInputListeners();

        // The first load fetches both the detail and the first comment page.
        loadComments(true, true);

        // When asked to open with the keyboard, reply focus is requested 200 ms later on the main
        // thread and is dropped if the activity is destroyed first.
        if (getIntent().getBooleanExtra("extra_need_keyboard", false)) {
            io.reactivex.Single.timer(200, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSuccess(aLong -> {
                        focusReplyInput();
                    })
                    .subscribe();
        }
        mediaHelper = new GiftSendHelper(context);
    }

    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Inserts the picked emoticon key at the cursor, replacing any selection, or sends a backspace
     * key event for the "/DEL" key. Negative selection bounds, meaning no cursor, are clamped to 0
     * so the text is inserted at the start.
     */
    @Override
    public void onEmojiSelected(String key) {
        try {
            Editable mEditable = etReply.getText();
            if (key.equals("/DEL")) {
                etReply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                int start = etReply.getSelectionStart();
                int end = etReply.getSelectionEnd();
                start = (start < 0 ? 0 : start);
                end = (end < 0 ? 0 : end);
                mEditable.replace(start, end, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }


    /**
     * Every button here does nothing until the post detail has loaded.
     */
    @OnClick({R.id.iv_comment_pic, R.id.iv_like_pic, R.id.tv_send, R.id.iv_emoji})
    public void onViewClicked(View view) {
        if (worldDynamic == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_comment_pic:
                focusReplyInput();
                break;
            case R.id.iv_like_pic:
                // Like toggles: 1 likes and 0 unlikes, chosen from the current state. The count
                // and the selected state change only after the server succeeds, and the button is
                // disabled until a response arrives.
                tvLike.setEnabled(false);
                final int likeFlag = worldDynamic.isLike() ? 0 : 1;
                DynamicModel.get().like(worldId, dynamicId, worldDynamic.getUid(), likeFlag, 3)
                        .compose(RxHelper.bindContext(context))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String s, String error) {
                                super.accept(s, error);
                                tvLike.setEnabled(true);
                                if (error != null) {
                                    ToastUtils.showToast(error);
                                    return;
                                }
                                if (worldDynamic == null) {
                                    return;
                                }
                                // 更新状态
                                if (likeFlag == 1) {
                                    // A local adjustment by one: a count of 12 becomes 13 on like
                                    // and 11 on unlike.
                                    worldDynamic.setLikeCount(worldDynamic.getLikeCount() + 1);
                                } else {
                                    worldDynamic.setLikeCount(worldDynamic.getLikeCount() - 1);
                                }
                                worldDynamic.setLike(likeFlag == 1);
                                refreshLikeView(false);
                            }
                        });
                break;
            case R.id.iv_emoji:
                showEmoticonPicker();
                break;
            case R.id.tv_send:
                // Send is disabled right away; on error it stays disabled until the text watcher
                // enables it again after the user edits.
                tvSend.setEnabled(false);
                String content = etReply.getText().toString();
                // 回复评论 回复回复
                if (replyType == 1 || replyType == 2) {
                    long replyId = 0;
                    if (replyType == 2) {
                        replyId = replyTarget != null ? replyTarget.getReplyId() : 0;
                    } else {
                        replyId = commentAdapter.getCommentIdAt(replyGroupPosition);
                    }
                    DynamicDetailModel.get().reply(dynamicId, replyId, content)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<Reply>() {
                                @Override
                                public void accept(Reply reply, String error) {
                                    super.accept(reply, error);
                                    if (error != null) {
                                        toast(error);
                                        return;
                                    }
                                    onReplyAdded(reply, replyGroupPosition);
                                }
                            });
                } else {
                    // Otherwise the text is posted as a top-level comment on the post.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_DYNAMIC, "评论动态-区分小世界-" + worldId);
                    DynamicDetailModel.get().publishComment(dynamicId, content)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String error) {
                                    super.accept(s, error);
                                    if (error != null) {
                                        toast(error);
                                        return;
                                    }
                                    onCommentPublished();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }


    /**
     * Shows the like count, with negatives displayed as "0" (the stored value is not changed) and
     * 100000 or more as "99999+", and selects the view when the user has liked the post.
     */
    final void refreshLikeView(boolean notify) {
        int likes = worldDynamic.getLikeCount();
        String likesCountText;
        if (likes < 0) {
            likesCountText = "0";
        } else if (likes >= 100000) {
            likesCountText = "99999+";
        } else {
            likesCountText = String.valueOf(likes);
        }
        tvLike.setText(likesCountText);
        tvLike.setSelected(worldDynamic.isLike());
    }

    /**
     * Makes the comment at groupPosition the reply target (replyType 1), after the bound-phone
     * check; the index must be valid for the adapter's data.
     */
    private void replyToComment(int groupPosition) {
        // 回复一级评论
        if (!checkBindPhone()) {
            return;
        }
        replyType = 1;
        replyGroupPosition = groupPosition;
        Comment comment = commentAdapter.getData().get(groupPosition);
        etReply.setHint(String.format(getString(R.string.dy_reply_someone), comment.getNick()));
        etReply.requestFocus();
        showIME(etReply);
    }

    private void showOfficialMask(String fixedWord, String iconPic) {
        if (!android.text.TextUtils.isEmpty(fixedWord) && !android.text.TextUtils.isEmpty(iconPic)) {
            officialMaskView.setVisibility(View.VISIBLE);
            TextView textView = officialMaskView.findViewById(R.id.tv_official_mask);
            if (textView != null) {
                textView.setText(fixedWord);
            }
            ImageView imageView = officialMaskView.findViewById(R.id.iv_official_mask);
            if (imageView != null) {
                NobleUtil.loadResource(iconPic, imageView);
            }

        } else {
            officialMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * The from code only picks the source label for the statistics event: 1 to 6 map to fixed
     * labels and any other value to the generic label. The remaining arguments become intent
     * extras read in onCreate and finish.
     */
    public static void start(Context context, long dynamicId, long worldId, int listPosition, boolean keyboard, int from) {
        String where = "";
        switch (from) {
            case 1:
                where = "小世界客态";
                break;
            case 2:
                where = "个人主页";
                break;
            case 3:
                where = "APP内分享";
                break;
            case 4:
                where = "消息互动通知";
                break;
            case 5:
                where = "linkedme";
                break;
            case 6:
                where = "动态广场";
                break;
            default:
                where = "其他";
                break;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENTS_DETAILS, "动态详情-区分-" + where);

        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("extra_dynamic_id", dynamicId);
        intent.putExtra("extra_world_id", worldId);
        intent.putExtra("extra_need_keyboard", keyboard);
        intent.putExtra("extra_list_position", listPosition);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void bindDynamic(WorldDynamicBean worldDynamic) {
        this.worldDynamic = worldDynamic;
        if (worldDynamic == null) {
            return;
        }
        ImageLoader.loadRoundedSmall(this , worldDynamic.getAvatar() , ivAvatar);
        tvNick.setText(this.worldDynamic.getNick());
        // Gender 1 shows the male icon; every other value shows the female icon.
        ivSex.setImageResource(this.worldDynamic.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        UserInfoActivity.setTagViews(tagContainer, this.worldDynamic.getTagList(), true);
        // Must run after worldDynamic is assigned, because bindWorkOrder hides the card when
        // worldDynamic is null.
        bindWorkOrder(this.worldDynamic.getWorkOrder());
        UserInfo.NamePlate namePlate = worldDynamic.getNameplate();
        if (namePlate != null) {
            showOfficialMask(namePlate.getFixedWord() , namePlate.getIconPic());
        } else {
            showOfficialMask(null, null);
        }
        tvTime.setText(TimeFormatUtil.formatRelativeTime(this.worldDynamic.getPublishTime()));
        tvIpRegion.setText(this.worldDynamic.getIpRegion());
        // The content view is hidden first and shown only for non-empty text, so a post without
        // text leaves no blank block.
        etvContent.setVisibility(View.GONE);
        etvContent.setEventType(3);
        if (!android.text.TextUtils.isEmpty(this.worldDynamic.getContent())) {
            etvContent.setVisibility(View.VISIBLE);
            etvContent.setText(this.worldDynamic.getContent());
        }

        bindImageList();
        refreshLikeView(false);
        refreshCommentCount();

        View.OnClickListener onClickListener = v -> {
            if (this.worldDynamic == null) {
                return;
            }
            Navigator.openUserInfo(DynamicDetailActivity.this.context , this.worldDynamic.getUid());
        };
        tvNick.setOnClickListener(onClickListener);
        ivAvatar.setOnClickListener(onClickListener);

        // The mini-world row shows only for a positive world id, and the flag next to it shows
        // only when the post is not in that world.
        layoutRootMiniWorld.setVisibility(this.worldDynamic.getWorldId() > 0 ? View.VISIBLE : View.GONE);
        if (!android.text.TextUtils.isEmpty(this.worldDynamic.getWorldName())) {
            tvMiniWorldName.setText(this.worldDynamic.getWorldName());
        }
        tvFlagMiniWorld.setVisibility(this.worldDynamic.isInWorld() ? View.GONE : View.VISIBLE);

        layoutRootMiniWorld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:动态详情");
                MiniWorldGuestPageActivity.start(DynamicDetailActivity.this.context , String.valueOf(DynamicDetailActivity.this.worldDynamic.getWorldId()));
            }
        });

        // Follows the world uid; success selects and disables the button so it cannot be tapped
        // again, and failure shows a toast.
        ivFollow.setOnClickListener(view ->
                PraiseModel.get().praise(DynamicDetailActivity.this.worldDynamic.getWorldUid(), true)
                        .singleOrError()
                        .subscribe((aBoolean, throwable) -> {
                            if (throwable == null) {
                                ivFollow.setSelected(true);
                                ivFollow.setEnabled(false);
                            } else {
                                Toast.makeText(DynamicDetailActivity.this.context, "关注失败!", Toast.LENGTH_SHORT).show();
                            }
                        }));

        // The header like button follows the same toggle rule as the bottom bar, but hands the
        // result to LikeResultObserver with the chosen flag.
        tvLike.setOnClickListener(view -> {
            if (this.worldDynamic == null) {
                return;
            }
            tvLike.setEnabled(false);
            //1点赞，0取消点赞
            final int likeFlag = this.worldDynamic.isLike() ? 0 : 1;
            DynamicModel.get().like(worldId, dynamicId, this.worldDynamic.getUid(), likeFlag, 3)
                            .compose(RxHelper.bindContext(context))
                            .subscribe(new LikeResultObserver(DynamicDetailActivity.this, likeFlag));
        });

    }

    /**
     * Opens without the keyboard and without a list position.
     */
    public static void start(Context context, long dynamicId, long worldId, int from) {
        start(context, dynamicId, worldId, false, from);
    }

    /**
     * Uses list position -1, so finish posts no result event.
     */
    public static void start(Context context, long dynamicId, long worldId, boolean keyboard, int from) {
        start(context, dynamicId, worldId, -1, keyboard, from);
    }

    /**
     * True only when the post is loaded and its world uid equals the current user's uid.
     */
    private boolean isDynamicOwner(WorldDynamicBean worldDynamic) {
        if (worldDynamic == null || AuthModel.get().getCurrentUid() != worldDynamic.getWorldUid()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads one page of 10 comments. clearData restarts from the first page and replaces the list;
     * otherwise the page is appended at commentCursor. detailRequest also refetches the post, and
     * that happens even when a page request is already running.
     */
    private void loadComments(boolean clearData, boolean detailRequest) {
        if (detailRequest) {
            loadDynamicDetail();
        }

        if (loadingComments) {
            return;
        }
        loadingComments = true;

        if (clearData) {
            loadMoreFailed = false;
            noMoreComments = false;
            // A null cursor requests the first page.
            commentCursor = null;
        }
        DynamicDetailModel.get().getCommentList(dynamicId, commentCursor, 10)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<CommentResult>() {
                    @Override
                    public void accept(CommentResult result, String error) {
                        super.accept(result, error);
                        refreshLayout.setRefreshing(false);
                        loadingComments = false;
                        if (error != null) {
                            // A failure sets loadMoreFailed; only paging failures show the
                            // adapter's load-failed footer, because a refresh has no footer to
                            // update.
                            loadMoreFailed = true;
                            if (!clearData) {
                                commentAdapter.loadMoreFail();
                            }
                            return;
                        } else {
                            loadMoreFailed = false;
                        }
                        List<Comment> list;
                        if (result != null) {
                            list = result.getCommentList();
                            // The next request starts from this page's next timestamp.
                            commentCursor = String.valueOf(result.getNextTimestamp());
                        } else {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (clearData) {
                            commentAdapter.setNewData(list);
                            commentAdapter.disableLoadMoreIfNotFullPage(rvListComment);
                        } else {
                            commentAdapter.addData(list);
                        }
                        // An empty page marks the end. The footer shows "no more" only when
                        // earlier comments exist; otherwise it is just completed, and the empty
                        // view below takes over.
                        if (CollectionUtils.isEmpty(list)) {
                            noMoreComments = true;
                        }
                        if (!CollectionUtils.isEmpty(commentAdapter.getData()) && CollectionUtils.isEmpty(list)) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                        // When no comments remain, a 260 dp tall empty-state view with its icon
                        // and tip is installed.
                        if (commentAdapter.getData().isEmpty()) {
                            View dataView = getLayoutInflater().inflate(R.layout.dy_empty_dynamic_comment, null);
                            dataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 260)));
                            ImageView imageView = dataView.findViewById(R.id.no_data_icon);
                            imageView.setImageResource(R.drawable.icon_dy_dynamic_empty);
                            TextView textView = dataView.findViewById(R.id.no_data_text);
                            textView.setText(R.string.dy_empty_comment_tips);
                            commentAdapter.setEmptyView(dataView);
                        }

                    }
                });
    }

    /**
     * Shows a copy/delete/report popup above the long-pressed comment or reply. The visible
     * buttons depend on whether the user owns the post and whether they wrote the item.
     */
    private void showCommentPopup(View anchor, PopupParams params) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_dy_comment, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvCopy = contentView.findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COPY_COMMENT,
                    "复制评论");
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                    .setText(params.getCopyContent());
            toast(R.string.copy_success);
            popupWindow.dismiss();
        });
        View container = contentView.findViewById(R.id.ll_container);
        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        TextView tvReport = contentView.findViewById(R.id.tv_report);
        // When the post has not loaded, the owner uid is 0, so the popup follows the non-owner
        // rules.
        long dynamicOwnerUid = worldDynamic != null ? worldDynamic.getUid() : 0;

        container.setBackgroundResource(R.drawable.bg_dy_popup_comment);
        tvDelete.setVisibility(View.GONE);
        tvReport.setVisibility(View.GONE);
        // The post owner can always delete; if the item is someone else's, report is also shown
        // and the background switches to the three-button variant. Others get delete for their own
        // items and report for everyone else's.
        if (UserModel.get().isMyseft(dynamicOwnerUid)) {
            tvDelete.setVisibility(View.VISIBLE);
            if (!UserModel.get().isMyseft(params.getCommentOwnerUid())) {
                tvReport.setVisibility(View.VISIBLE);
                container.setBackgroundResource(R.drawable.bg_dy_popup_comment_three);
            }
        } else {
            if (UserModel.get().isMyseft(params.getCommentOwnerUid())) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvReport.setVisibility(View.VISIBLE);
            }
        }

        tvDelete.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_COMMENT,
                    "删除评论");
            popupWindow.dismiss();
            // Deletes by the id stored in params, which is a comment id for type 1 or a reply id
            // for type 2, and hands the result to PopupActionObserver along with the same params.
            DynamicDetailModel.get().deleteComment(params.getDeteleId())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new PopupActionObserver(DynamicDetailActivity.this, params));
        });

        tvReport.setOnClickListener(v -> {
            popupWindow.dismiss();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_COMMENT,
                    "举报评论");
            long commentOwnderUid = params.getCommentOwnerUid();
            Navigator.openUserReport(context , commentOwnderUid , "DYNAMICCOMMENT");
        });

        // A transparent background with outside touch lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // The content is measured first so its height is known before it is placed.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowLocation[] = new int[2];
        anchor.getLocationInWindow(windowLocation);
        // 顶部空间不足120dp时，向下补偿偏移
        int topGap = DensityUtil.dp2px(context, 120);
        int verticalOff = 0;
        // The popup opens upward, one content height above the anchor's top, and is pushed down
        // when the anchor is within 120 dp of the window top. Example: at density 3 the gap is 360
        // px, so an anchor at y = 80 gets verticalOff = 280.
        if (windowLocation[1] < topGap) {
            verticalOff = topGap - windowLocation[1];
        }
        popupWindow.showAsDropDown(anchor,
                DensityUtil.dp2px(context, 40),
                -anchor.getHeight() - popupWindow.getContentView().getMeasuredHeight() + verticalOff);
    }

    /**
     * Shows the work-order card with its chat, help and countdown behaviour, or hides the card,
     * chat button and follow button when there is no order or no post. Any previous countdown is
     * stopped first, so a rebind after a refresh does not leave two timers.
     */
    private void bindWorkOrder(WorkOrderShowInfo workOrder) {
        cancelCountDown();
        if (workOrder != null && worldDynamic != null) {
            // The card is disabled when the order belongs to the current user.
            if (workOrder.getOrderUid() == AuthModel.get().getCurrentUid()) {
                containerWorkOrder.setEnabled(false);
            } else {
                containerWorkOrder.setEnabled(true);
            }
            containerWorkOrder.setVisibility(View.VISIBLE);
            tvP2p.setOnClickListener(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,
                        "接单动态_私聊_动态详情");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,
                        "接单动态_私聊_私聊按钮");
                NimP2PMessageActivity.start(this, String.valueOf(worldDynamic.getUid()));
            });
            containerWorkOrder.setOnClickListener(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,
                        "接单动态_私聊_动态详情");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,
                        "接单动态_私聊_接单信息");
                NimP2PMessageActivity.start(this, String.valueOf(worldDynamic.getUid()));
            });
            TextView tvTagOrder = headerView.findViewById(R.id.tv_tag_order);
            TextView tvDetailOrder = headerView.findViewById(R.id.tv_detail_order);
            ImageView ivHelpWorkOrder = headerView.findViewById(R.id.iv_help_work_order);

            tvTagOrder.setText(workOrder.getOrderType());
            tvDetailOrder.setText(workOrder.getOrderPrice() + "金币/" + workOrder.getOrderDuration() + "min");
            ivHelpWorkOrder.setOnClickListener(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_EXPLAIN,
                        "接单动态_说明_动态详情");
                WorkOrderHelpDialog helpDialog = new WorkOrderHelpDialog(this);
                helpDialog.show();
            });

            // A valid time of 0 or less means no countdown, and the "available" text is shown at
            // once.
            if (workOrder.getOrderValidTime() <= 0) {
                tvCountdown.setText(getString(R.string.work_order_appointment_available));
            } else {
                // Remaining time is the valid duration minus the milliseconds since the stop time.
                // Example: a duration of 600000 with the stop time 100000 ms ago starts a timer of
                // 500000 ms ticking every 1000 ms; if the elapsed time is already past the
                // duration, the "available" text is shown instead.
                long elapsedSecond = System.currentTimeMillis() - workOrder.getStopTime();
                if (elapsedSecond < workOrder.getValidMillionSeconds()) {
                    countDownTimer = new CountDownTimerUtils.CountDownCallback() {
                        @Override
                        public void onTick(int orderId, long millisUntilFinished, String info) {
                            Log.i(TAG, "动态详情页倒计时:" + millisUntilFinished);
                            // Ticks for other order ids are ignored. Matching ticks write the
                            // remaining time back into workOrder, so that object stays in step
                            // with what is shown.
                            if (null != workOrder && workOrder.getOrderId() == orderId) {
                                workOrder.setValidMillionSeconds(millisUntilFinished);
                                workOrder.addStopTimeBySecond();
                                if (null != tvCountdown) {
                                    tvCountdown.setText(info);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (null != tvCountdown) {
                                tvCountdown.setText(getString(R.string.work_order_appointment_available));
                            }
                        }
                    };
                    CountDownTimerUtils.startTimer(workOrder.getOrderId(), workOrder.getValidMillionSeconds() - elapsedSecond, 1000, countDownTimer);
                    // The id is stored only after the timer starts, so cancelCountDown stops this
                    // exact timer.
                    this.workOrderId = workOrder.getOrderId();
                } else {
                    tvCountdown.setText(getString(R.string.work_order_appointment_available));
                }
            }
        } else {
            tvP2p.setVisibility(View.GONE);
            ivFollow.setVisibility(View.GONE);
            containerWorkOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then deletes the post. On success, dynamicDeleted is set before
     * finish so the opener's event reports the removal.
     */
    private void confirmDelete(WorldDynamicBean worldDynamic) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS,
                "删除动态-区分-动态详情");
        getDialogManager().showOkCancelDialog("删除后不可恢复，确定删除该动态吗?", new DialogManager.ConfirmListener() {
            @Override
            public void onOk() {
                if (worldDynamic == null) {
                    return;
                }
                DynamicModel.get().delete(worldId, worldDynamic.getDynamicId())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String s, String error) {
                                super.accept(s, error);
                                if (error != null) {
                                    toast(error);
                                    return;
                                }
                                toast(R.string.delete_success);
                                dynamicDeleted = true;
                                finish();
                            }
                        });
            }

            @Override
            public void onCancel() {
                DialogActionG.apply(this);
            }
        });
    }

    /**
     * Merges a newly sent reply into its parent comment, which is looked up through
     * replyGroupPosition. The reply is dropped when its parent id does not match that comment.
     */
    private void onReplyAdded(Reply reply, int groupPosition) {
        resetInput();

        Comment comment = commentAdapter.getCommentAt(replyGroupPosition);
        if (comment == null) {
            return;
        }
        // 验证回复是否属于该评论
        if (reply.getParentId() != comment.getCommentId()) {
            return;
        }
        // 还有更多回复则不更新显示
        if (comment.getReplyInfo().getLeftCount() <= 0) {
            comment.addReply(reply);
        }
        // Hidden replies = the reply count reported by the server minus the replies held locally,
        // floored at 0. Example: 7 total with 5 loaded leaves 2.
        int leftCount = reply.getReplyCount() - comment.getReplyList().size();
        if (leftCount < 0) {
            leftCount = 0;
        }
        // 更新剩余的查看更多数量
        comment.getReplyInfo().setLeftCount(leftCount);
        // The +1 skips the header row at adapter position 0.
        commentAdapter.notifyItemChanged(groupPosition + 1);
        rvListComment.setHasFixedSize(true);
        if (worldDynamic != null) {
            worldDynamic.setCommentCount(worldDynamic.getCommentCount() + 1);
            refreshCommentCount();
        }
    }

    /**
     * Appends a fetched page of replies to the comment's stored reply info and updates its
     * remaining count and next cursor, which onLoadMoreReplies sends with the next request.
     */
    public void onMoreRepliesLoaded(ReplyResult replyResult, int groupPosition) {
        Comment comment = commentAdapter.getCommentAt(groupPosition);
        if (comment == null) {
            return;
        }
        ReplyResult oldResult = comment.getReplyInfo();
        oldResult.setLeftCount(replyResult.getLeftCount());
        oldResult.setNextTimestamp(replyResult.getNextTimestamp());
        List<Reply> oldList = oldResult.getReplyList();
        if (!CollectionUtils.isEmpty(replyResult.getReplyList())) {
            oldList.addAll(replyResult.getReplyList());
        }
        commentAdapter.notifyItemChanged(groupPosition + 1);
        rvListComment.setHasFixedSize(true);
    }

    /**
     * Applies a successful delete to the screen: type 1 removes a top-level comment and type 2
     * removes one nested reply.
     */
    void onCommentDeleted(PopupParams params) {
        toast(R.string.delete_success);
        if (params.getType() == 1) {
            if (worldDynamic != null) {
                // 删除一级
                Comment comment = commentAdapter.getCommentAt(params.getGroupPostion());
                if (comment == null) {
                    return;
                }
                ReplyResult oldResult = comment.getReplyInfo();
                // Removing a comment also removes its replies, so the post count drops by the
                // hidden replies plus the loaded replies plus the comment itself. Example: 3
                // hidden and 2 loaded lower the count by 6.
                int commentCount = oldResult.getLeftCount();
                if (!CollectionUtils.isEmpty(oldResult.getReplyList())) {
                    commentCount += oldResult.getReplyList().size();
                }
                worldDynamic.setCommentCount(worldDynamic.getCommentCount() - commentCount - 1);
                refreshCommentCount();
            }
            commentAdapter.removeCommentAt(params.getGroupPostion());
        } else if (params.getType() == 2) {
            // 删除回复
            if (worldDynamic != null) {
                // A reply delete lowers the post count by one even if the comment is no longer
                // found below.
                worldDynamic.setCommentCount(worldDynamic.getCommentCount() - 1);
                refreshCommentCount();
            }
            Comment comment = commentAdapter.getCommentAt(params.getGroupPostion());
            if (comment == null) {
                return;
            }
            List<Reply> nestedReplyList = comment.getReplyList();
            // The reply is removed only for an index inside the loaded list, and then the whole
            // list is refreshed.
            if (params.getChildPosition() >= 0 && params.getChildPosition() < nestedReplyList.size()) {
                nestedReplyList.remove(params.getChildPosition());
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

}
