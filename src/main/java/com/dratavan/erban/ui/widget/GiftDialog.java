/*
 * Builds the bottom-sheet dialog for sending gifts or magic to a user or to members on the room's
 * mic seats. The user picks a tab, and the matching list is paged into grids of eight; picking a
 * grid item updates the selected gift or magic, the tip banner and the balance line. The send
 * buttons pass the choice, the count and the recipients to a GiftSendListener, or send magic
 * directly through MagicModel. Each send path disables its button first and re-enables it from a
 * GiftSendCallback. onCreate must create the disposable container before binding views, and
 * onDetachedFromWindow undoes the EventBus, Rx and LiveData registrations.
 */
package com.dratavan.erban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.radish.task.activity.TaskCenterActivity;
import com.dratavan.erban.ui.gift.dialog.GiftDialogItem;
import com.dratavan.erban.ui.gift.dialog.MagicDialogItem;
import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.giftdialog.NumberInputDialog;
import com.dratavan.erban.ui.widget.guide.GuideHelper;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemSpacingDecoration;
import com.dratavan.erban.ui.widget.magicindicator.GiftIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.GiftMp4Cache;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.radish.wallet.WalletInfoManager;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfoTips;
import com.dratavan.xchat_android_core.gift.bean.GiftTab;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.FirstRechargeEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.FreezeException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.grid.GridItem;
import com.dratavan.xchat_android_library.grid.GridItemAdapter;
import com.dratavan.xchat_android_library.grid.GridItemBase;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends BottomSheetDialog
        implements View.OnClickListener, MicMemberAdapter.OnMemberClickListener {

	/**
	 * Static, so it is shared by every dialog instance. It is appended to the recharge statistics
	 * event and reset to empty in onStop, so a caller must set it before each showing.
	 */
	public static String rechargeStatTag = "";
	private View ruleContainer;

	private Context context;     //上下文
	/**
	 * Inside a room, zero or below sends through the selected mic members instead of to one user.
	 */
	private long targetUid;      //被送礼物的uid，麦上的uid
	private View emptyLayout;
	private View loadingLayout;
	private View loadFailedLayout;
	private View reloadView;
	private View loadingIcon;
	private CompositeDisposable disposables;
	private List<GiftInfo> giftList;    //当前显示的礼物列表
	private GiftInfo selectedGift;     //当前选中的礼物
	/**
	 * Starts at 1; the number popup, the manual input dialog and the blind-box rule in
	 * showGiftTips all change it through setGiftCount.
	 */
	private int giftCount = 1;
	private TextView goldText;
	private TextView numberText;
	private ImageView openNobleIcon;
	private ImageView optionsArrow;
	private ViewPager giftPager;
	private PageIndicatorView pageIndicator;
	private GiftIndicator giftIndicator;
	private boolean inRoom;
	private CircleImageView avatarView;
	private RecyclerView micAvatarList;
	private TextView nickView;
	private TextView allMicButton;
	private View topTipsContainer;
	private RelativeLayout sendToLayout;
	private List<MicMemberInfo> micMembers;  //在麦列表
	/**
	 * Kept in step with the adapter by the all-mic toggle and by onMemberClick, and decides the
	 * toggle's label.
	 */
	private boolean allMicSelected = false;
	private GiftSendListener listener;
	private com.zyyoona7.popup.EasyPopup numberDialog;
	private Disposable chatRoomSubscription;
	/**
	 * Whenever it is non-null, it is the same object whose selected flag was last set, so the next
	 * click can clear that flag.
	 */
	private GridItem currentItem;     //当前选中的礼物或魔法item
	private EditText messageInput;
	private View numberLayout;
	private TextView topTipsTitle;
	private RectRoundImageView topTipsImage;
	private TextView topTipsContent;
	private String ruleUrl;
	private boolean startOnNobleTab;
	private boolean nobleTabEnabled;
	private MicMemberAdapter micAdapter;
	/**
	 * Read once in bindViews and again on each UpdateWalletInfoEvent; showGoldBalance leaves the
	 * text unchanged while it is null.
	 */
	private WalletInfo walletInfo;
	private View firstRechargeView;
	/**
	 * Computed once in the constructor, so a target who joins or leaves the mic while the dialog
	 * is open is not reflected.
	 */
	private boolean targetOnMic;

	private TextView rechargeText;
	/**
	 * Also decides where the recharge text leads: 0 opens the charge screen, 1 opens the task
	 * center.
	 */
	private int currencyType = 0;// 0金币，1萝卜
	private RadishWalletInfo radishWallet;
	private Observer<RadishWalletInfo> radishWalletObserver;
	private View sendContainer;  //送礼的容器
	private Button sendButton;
	/**
	 * Kept so that backpack count updates from UpdateKnapEvent can find and patch the shown items
	 * without rebuilding the pager.
	 */
	private List<List<GridItem>> itemPages;

	//魔法相关
	private List<MagicInfo> magicList;   //魔法列表
	private MagicInfo selectedMagic;    //选中的魔法
	private Button magicSendButton;

	/**
	 * Delegates with the noble tab neither preselected nor flagged.
	 */
	public GiftDialog(Context context, long targetUid, boolean inRoom) {
		this(context, targetUid, inRoom, false);
	}

	public GiftDialog(Context context, long targetUid, boolean inRoom, boolean startOnNobleTab) {
		this(context, targetUid, inRoom, startOnNobleTab, false);
	}

	/**
	 * Only stores state and snapshots the mic queue; views are bound later, in onCreate.
	 */
	public GiftDialog(Context context, long targetUid, boolean inRoom, boolean startOnNobleTab, boolean nobleTabEnabled) {
		super(context, R.style.ErbanBottomSheetDialogDimFalse);
		this.context = context;
		this.targetUid = targetUid;
		micMembers = new ArrayList<>();
		// A snapshot of the mic queue at construction; the member list is not refreshed while the
		// dialog is open.
		micMembers.addAll(buildMicMembers(targetUid));
		this.inRoom = inRoom;
		this.startOnNobleTab = startOnNobleTab;
		this.nobleTabEnabled = nobleTabEnabled;
		targetOnMic = AvRoomDataManager.get().checkIsOnMicByAccount(String.valueOf(this.targetUid));
	}

	/**
	 * Also closes the number popup, so each preset choice both applies the count and dismisses the
	 * picker.
	 */
	private void setGiftCount(int count) {
		giftCount = count;
		numberText.setText(String.valueOf(count));
		numberDialog.dismiss();
	}

	public void setListener(GiftSendListener listener) {
		this.listener = listener;
	}

	/**
	 * Walks the mic queue map in key order and turns each usable seat into a MicMemberInfo; the
	 * entry whose account equals sendTarget starts selected. The result feeds the mic avatar list
	 * and the batch send paths.
	 */
	private List<MicMemberInfo> buildMicMembers(long sendTarget) {
		List<MicMemberInfo> dataSet = new ArrayList<>();
		SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
		if (mMicQueueMemberMap == null) {
			mMicQueueMemberMap = new SparseArray<>();
		}
		for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
			MicMemberInfo item = new MicMemberInfo();  //新建一个成员
			RoomQueueInfo queueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));  //获取第i个麦位
			ChatRoomMember mChatRoomMember = queueInfo.mChatRoomMember;  //获取成员
			// 异常处理
			if (mChatRoomMember == null || TextUtils.isEmpty(mChatRoomMember.getAccount())
					|| TextUtils.isEmpty(mChatRoomMember.getNick())
					|| TextUtils.isEmpty(mChatRoomMember.getAvatar())) {
				// Seats with no member, or whose account, nick or avatar is empty, are skipped; so
				// are accounts for which isOwner returns true.
				continue;
			}
			//踢掉自己
			if (!AvRoomDataManager.get().isOwner(mChatRoomMember.getAccount())) {
				//如果是要送礼物的人
				if (String.valueOf(sendTarget).equals(mChatRoomMember.getAccount())) {
					// Compares as strings, because the account is a String and the target is a
					// long.
					item.setSelected(true);   //选中
				}
				if (AvRoomDataManager.get().isRoomOwner(mChatRoomMember.getAccount())) {
					item.setRoomOwnner(true);
				}
				item.setInPkMode(AvRoomDataManager.get().isOpenPKMode());
				item.setNick(mChatRoomMember.getNick());
				item.setAvatar(mChatRoomMember.getAvatar());
				item.setMicPosition(mMicQueueMemberMap.keyAt(i));
				// The account must be numeric here; Long.parseLong throws on any other text.
				item.setUid(Long.parseLong(mChatRoomMember.getAccount()));
				item.setGender(queueInfo.gender);
				dataSet.add(item);   //将成员添加到数据集
			}

		}

		// In leave mode, when isRoomOwner() is false, a room-owner entry built from the manager's
		// own nick, avatar and uid is added even though it has no seat.
		if (AvRoomDataManager.get().isLeaveMode() && !AvRoomDataManager.get().isRoomOwner()) {
			MicMemberInfo item = new MicMemberInfo();
			item.setRoomOwnner(true);
			item.setInPkMode(AvRoomDataManager.get().isOpenPKMode());
			item.setNick(AvRoomDataManager.get().nick);
			item.setAvatar(AvRoomDataManager.get().avatar);
			item.setMicPosition(-1);
			item.setUid(AvRoomDataManager.get().getRoomUid());
			item.setGender(AvRoomDataManager.get().gender);
			// Inserted at index 0 with mic position -1 so it shows first and cannot be mistaken
			// for a real seat.
			dataSet.add(0, item);
		}
		return dataSet;
	}

	/*获取留言信息*/
	private String getSendMessage() {
		// Returns null when the selected gift takes no message. An empty box yields the default
		// tip text, a box holding only spaces yields "", which onClick treats as a missing
		// message, and anything else is returned trimmed. selectedGift must be non-null here.
		if (selectedGift.isSendMsg()) {
			if (messageInput.getText().toString().length() == 0) {
				return getContext().getString(R.string.tips_input_gift_message);
			}
			if (Objects.equals(messageInput.getText().toString().trim(), "")) {
				return "";
			}
			return messageInput.getText().toString().trim();
		}
		return null;
	}

	private void onRoomEvent(RoomEvent roomEvent) {
		// Only event code 36 is shown to the user, using the event's own message; all other room
		// events are ignored.
		if (roomEvent.getEvent() == 36) {
			showToast(roomEvent.getMessage());
		}
	}


	//界面初始化，流程
	@SuppressLint("CheckResult")
	private void bindViews(View view) {
		// Called from onCreate after setContentView, so every findViewById here resolves against
		// the dialog layout; the views must be looked up before loadTabContent and
		// checkFirstRecharge use them.
		topTipsContainer = findViewById(R.id.container_top_tips);
		topTipsTitle = findViewById(R.id.tv_title_top_tips);
		topTipsImage = findViewById(R.id.bg_top_tips);
		topTipsContent = findViewById(R.id.tv_tips_top_tips);
		//toptips
		ruleContainer = findViewById(R.id.container_rule_top_tips);
		ruleContainer.setOnClickListener(this);

		allMicButton = findViewById(R.id.tv_all_mic);  //全麦按钮
		allMicButton.setOnClickListener(this);
		sendToLayout = findViewById(R.id.layout_send_to);  //送礼对象布局
		view.findViewById(R.id.tv_recharge).setOnClickListener(this);
		//按钮
		sendButton = view.findViewById(R.id.btn_send);
		emptyLayout = view.findViewById(R.id.layout_empty);
		loadingLayout = view.findViewById(R.id.layout_loading);
		loadFailedLayout = view.findViewById(R.id.layout_load_failed);
		reloadView = view.findViewById(R.id.tv_reload);
		reloadView.setOnClickListener(this);

		loadingIcon = view.findViewById(R.id.iv_loading);  //加载动画

		// The loading layout stays visible until loadTabContent or showMagicList switches to the
		// list, empty or failed state.
		showLoading();    //初始化列表界面
		startLoadingAnimation();  //开始加载动画

		sendButton.setOnClickListener(this);

		// The same view is looked up again below as numberLayout, which serves as the popup's
		// anchor.
		view.findViewById(R.id.gift_number_layout).setOnClickListener(this);

		//礼物数量选择器
		setupNumberPicker();
		//从xml加载的numberLayout
		numberLayout = view.findViewById(R.id.gift_number_layout);
		//礼物/贵族/背包
		List<GiftTab> dataSet = new ArrayList<>();

		// The first constructor argument is the tab type that loadTabContent receives, so these
		// tabs carry types 0, 2 and 3, and type 3 is the backpack.
		dataSet.add(new GiftTab(0, "礼物", "礼物"));
		//加入贵族Tab
		dataSet.add(new GiftTab(2, "贵族", "贵族"));
		dataSet.add(new GiftTab(3, "背包", "背包"));
		giftIndicator = view.findViewById(R.id.gift_indicator);
		giftIndicator.setupTabs(dataSet, context.getResources().getColor(R.color.white_transparent_30), context.getResources().getColor(com.netease.nim.uikit.R.color.white));
		// Each tab change rebuilds the pager from cached data through loadTabContent; no network
		// request is made here.
		giftIndicator.tabChangeObservable().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(position -> {
					loadTabContent(position);
				});
		// Positions index the tab list above, so position 1 is the second tab.
		if (startOnNobleTab) {
			giftIndicator.setPosition(1);
		} else {
			giftIndicator.setPosition(0);
		}
		if (nobleTabEnabled) {
			giftIndicator.hideTab(1);
		} else {
			giftIndicator.showTab(1);
		}

		//礼物viewpager
		giftPager = view.findViewById(R.id.gridView);
		pageIndicator = view.findViewById(R.id.indicator);
		// Hidden until setupPager knows whether there is more than one page.
		pageIndicator.setVisibility(View.INVISIBLE);
		//金币
		goldText = view.findViewById(R.id.tv_text_gold);
		rechargeText = view.findViewById(R.id.tv_recharge);
		//数量
		numberText = view.findViewById(R.id.gift_number_text);
		optionsArrow = view.findViewById(R.id.iv_gift_number_options);
		avatarView = findViewById(R.id.avatar);
		nickView = findViewById(R.id.nick);
		micAvatarList = findViewById(R.id.avatar_list);  //麦位成员列表
		FrameLayout allMicLayout = findViewById(R.id.layout_all_mic);  //全麦按钮
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		micAvatarList.setLayoutManager(layoutManager);
		micAvatarList.addItemDecoration(new ItemSpacingDecoration(
				UIUtil.dip2px(context, 1), false, true));
		openNobleIcon = view.findViewById(R.id.iv_open_noble);

		messageInput = view.findViewById(R.id.et_gift_message);

		openNobleIcon.setOnClickListener(this);
		//发送按钮的容器
		sendContainer = view.findViewById(R.id.send_container);

		//初始化魔法按钮
		magicSendButton = (Button) view.findViewById(R.id.btn_sendMagic);
		magicSendButton.setOnClickListener(this);

		// Cleared before loadTabContent so that only that method decides whether the empty state
		// shows.
		emptyLayout.setVisibility(View.GONE);
		//钱包信息
		walletInfo = PayModel.get().getCurrentWalletInfo();
		// Loads the starting tab straight away, using whatever gift data is already cached.
		loadTabContent(giftIndicator.getCurrrentType());
		firstRechargeView = view.findViewById(R.id.iv_first_recharge);
		firstRechargeView.setOnClickListener(this);
		// Both icons are hidden at once and shown again only when the server reports a
		// first-charge state.
		checkFirstRecharge();
		View descLayout = findViewById(R.id.desc_layout);

		//麦位
		if (inRoom && (targetOnMic || targetUid == 0)) {   //房间中且送礼对象在麦上或targetUid为0
			// The mic-member chooser is used in a room whenever the target is on a mic or no
			// single target was given; otherwise the send-to row is replaced by the target's
			// profile.
			micAvatarList.setVisibility(View.VISIBLE);
			allMicLayout.setVisibility(View.VISIBLE);
			descLayout.setVisibility(View.GONE);   //隐藏desc布局
			sendToLayout.setVisibility(View.VISIBLE);
			// With no mic members the adapter stays null, and the send paths then fall through to
			// their "no one on mic" handling.
			if (micMembers != null && micMembers.size() > 0) {
				micAdapter = new MicMemberAdapter(getContext());
				micAdapter.setMembers(micMembers);
				micAdapter.setOnMemberClickListener(this);
				micAvatarList.setAdapter(micAdapter);
				//显示引导
				if (GuideHelper.needShowGuide("key_guide_gift_dialog")) {
					// Posted so it runs after the list has been laid out; it checks again that the
					// context is usable and the dialog is still showing, since either can change
					// before the post runs.
					micAvatarList.post(() -> {
						if (!ActivityUtil.isValidContext(context)) {
							return;
						}
						if (!isShowing()) {
							return;
						}
						//把当前标识置为已显示
						GuideHelper.markGuideShown("key_guide_gift_dialog");
						//弹窗
						GuideHelper helper = new GuideHelper(context, this);
						helper.prepare(() -> helper.show(micAvatarList));
					});
				}
			}

		} else {
			// INVISIBLE rather than GONE keeps the list's space in the layout while the single
			// target's avatar and nick are shown.
			micAvatarList.setVisibility(View.INVISIBLE);
			allMicLayout.setVisibility(View.GONE);
			descLayout.setVisibility(View.VISIBLE);
			sendToLayout.setVisibility(View.GONE);

			// Bound to the activity lifecycle when possible, so the callback cannot touch the
			// views after the activity is destroyed.
			io.reactivex.Single<UserInfo> userInfoSource = UserModel.get().getUserInfo(targetUid);
			if (context instanceof RxAppCompatActivity) {
				userInfoSource = userInfoSource.compose(((RxAppCompatActivity) context).bindToLifecycle());
			}
			userInfoSource.subscribe(userInfo -> {
				nickView.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
				ImageLoader.loadAvatarDefault(context, userInfo.getAvatar(), avatarView);
			});
		}

		//礼物留言长度限制
		messageInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change that leaves more than 15 characters after trimming shows a warning
				// and disables the send button; nothing in this watcher enables the button again.
				if (s.toString().trim().length() > 15) {
					ToastUtils.showShort(getContext().getString(R.string.tips_input_gift_message_limit));
					sendButton.setEnabled(false);
				}
			}
		});

		//获取背包列表
		disposables.add(GiftModel.get().requestKnapGiftInfos()
				.doOnSuccess(knapGiftInfos -> {
					// Each backpack gift's MP4 URL is handed to GiftMp4Cache as soon as the
					// backpack list arrives; the subscription is disposed together with the
					// dialog.
					for (GiftInfo knapGiftInfo : knapGiftInfos.getData()) {
						GiftMp4Cache.getInstance().addUrl(knapGiftInfo.getMp4Url());
					}
				}).subscribe());

		//魔法
		disposables.add(loadMagicList());

		// The radish balance text is refreshed only while the selected gift uses consume type 2;
		// otherwise the wallet is just stored for the next selection.
		radishWalletObserver = radishWalletInfo -> {
			if (radishWalletInfo == null) {
				return;
			}
			radishWallet = radishWalletInfo;
			if (selectedGift != null && selectedGift.getConsumeType() == 2) {
				showRadishBalance();
			}
		};
		//查询余额
		WalletInfoManager.getInstance().getWalletInfoLiveData().observeForever(radishWalletObserver);
		// Asks for a fresh radish wallet; the observer above handles whatever the LiveData then
		// emits.
		RadishModel.get().updateRadishWallet().subscribe();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// EventBus is registered first, so the wallet, backpack and first-charge events reach this
		// dialog while it is open.
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_bottom_gift);
		// Must come before bindViews, which adds the backpack, magic and first-charge
		// subscriptions to this container.
		disposables = new CompositeDisposable();
		bindViews(findViewById(R.id.ll_dialog_bottom_gift));
		//找到bottomSheet
		FrameLayout bottomSheet = findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet);
		if (bottomSheet != null) {
			// The sheet cannot be hidden, starts expanded and has a 500dp peek height.
			BottomSheetBehavior.from(bottomSheet).setHideable(false);
			BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
			BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
			BottomSheetBehavior.from(bottomSheet).setPeekHeight(DensityUtil.dip2px(context, 500));
			// Switching back to EXPANDED whenever a drag starts keeps the user from pulling the
			// sheet down.
			BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(View bottomSheet, int newState) {
					//拖动时保持展开
					if (newState == BottomSheetBehavior.STATE_DRAGGING) {
						BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				}

				@Override
				public void onSlide(View bottomSheet, float slideOffset) {

				}
			});
		}
		//调整宽度
		DisplayMetrics dm = new DisplayMetrics();
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getRealMetrics(dm);

		// The dialog window fills the screen in both directions.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);

		// Room events are received for as long as the dialog is attached and are disposed in
		// onDetachedFromWindow.
		chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
				.subscribe(roomEvent -> onRoomEvent(roomEvent));
	}

	@Override
	public void onDetachedFromWindow() {
		// Undoes what onCreate and bindViews registered. The disposable container is disposed and
		// set to null, so a new subscription made after this point would fail.
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);

		//取消房间事件订阅
		if (chatRoomSubscription != null) {
			chatRoomSubscription.dispose();
			chatRoomSubscription = null;
		}
		if (disposables != null) {
			disposables.dispose();
			disposables = null;
		}

		if (radishWalletObserver != null) {
			// observeForever keeps the observer registered until it is removed, and the observer
			// references this dialog.
			WalletInfoManager.getInstance().getWalletInfoLiveData().removeObserver(radishWalletObserver);
		}
	}

	private void checkFirstRecharge() {
		// Both entry icons are hidden before the request is made; only a true first-charge result
		// shows the first-recharge entry again.
		firstRechargeView.setVisibility(View.GONE);
		openNobleIcon.setVisibility(View.GONE);
		//处理单元的显示
		Disposable disposable = PayModel.get().isFirstCharge()
				.compose(RxHelper.bindContext(context))
				.subscribe((isFirstCharge, throwable) -> {
					// A null result, which is also what a failed request passes in, is treated the
					// same as "not a first charge".
					if (isFirstCharge == null || !isFirstCharge) {
						UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
						if (userInfo != null) {
							if (userInfo.getNobleInfo() != null
									&& userInfo.getNobleInfo().getLevel() > 0) { //贵族已开通，
								openNobleIcon.setVisibility(View.GONE);
							} else {
								openNobleIcon.setVisibility(View.GONE);
							}
						}

					} else {
						firstRechargeView.setVisibility(View.VISIBLE);
					}
				});
		disposables.add(disposable);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the dialog's buttons, the number popup's items and the rule banner,
		// dispatched by view id.
		switch (v.getId()) {
			case R.id.number_manual:
				// The local variable hides the field of the same name, which is why the picker
				// popup below is reached through this.numberDialog.
				NumberInputDialog numberDialog = new NumberInputDialog(context);
				numberDialog.setOnNumberInputListener(new NumberInputDialog.NumberInputListener() {
					@Override
					public void onNumberInput(int number) {
						setGiftCount(number);
						numberDialog.dismiss();
					}
				});
				numberDialog.show();
				// The picker closes as soon as manual entry opens, and the chosen number arrives
				// later through setGiftCount.
				this.numberDialog.dismiss();
				break;

			case R.id.tv_recharge:
				// currencyType was set by the last balance shown, so the link matches the currency
				// of the selected item.
				if (currencyType == 0) {
					StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GIFT_PANEL_TO_RECHARGE,
							"礼物面板_去充值:" + rechargeStatTag);
					ChargeActivity.launch(getContext());
				} else if (currencyType == 1) {
					TaskCenterActivity.start(context, "-礼物面板");
				}
				dismiss();
				break;
			case R.id.tv_all_mic:
				if (micAdapter != null) {
					// Toggles between selecting every mic member and clearing the selection, then
					// updates the button's state and label to match.
					if (allMicSelected) {
						micAdapter.resetSelection();
					} else {
						micAdapter.selectAll();
					}
					allMicSelected = !allMicSelected;
					allMicButton.setSelected(allMicSelected);
					allMicButton.setText(allMicSelected ? "取消" : "全麦");
				}
				break;

			case R.id.tv_reload:
				// Refetches the data for the current tab; the result is shown only if that tab is
				// still current when it arrives.
				loadGifts();
				break;

			case R.id.btn_send:
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_SEND_CLICK,
						"房间礼物赠送按钮");
				// The button is disabled and relabelled before any check, so every exit path below
				// must restore the label and re-enable it.
				sendButton.setEnabled(false);
				sendButton.setText("赠送中...");
				Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
				// Sending needs an IM login; without it the button is restored and nothing is
				// sent.
				if (!AuthModel.get().isImLogin()) {
					ToastUtils.showShort("网络异常，请重试！");
					sendButton.setText("赠送");
					sendButton.setEnabled(true);
					return;
				}
				if (selectedGift != null && listener != null) {
					// Null means the gift takes no message, and "" means a message was required
					// but only blank text was typed.
					String message = getSendMessage();
					if (Objects.equals(message, "")){
						ToastUtils.showWarning("请输入喊话内容");
						sendButton.setText("赠送");
						sendButton.setEnabled(true);
						break;
					}
					// Outside a room the gift always goes to the single target uid. fromKnap is
					// true only on the backpack tab (type 3), and isAll is false.
					if (!inRoom) {
						List<MicMemberInfo> uidList = new ArrayList<>();
						MicMemberInfo micMemberInfo = new MicMemberInfo();
						micMemberInfo.setUid(targetUid);
						uidList.add(micMemberInfo);
						//传递当前tab
						Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
						listener.onSendGiftBtnClick(selectedGift, uidList, giftCount,
								message, giftIndicator.getCurrrentType()==3,false, new GiftSendCallback() {
									@Override
									public void onSuccess() {
										if (sendButton == null) {
											return;
										}
										sendButton.setText("赠送");
										sendButton.setEnabled(true);
									}

									@Override
									public void onFailure() {
										if (sendButton == null) {
											return;
										}
										sendButton.setText("赠送");
										sendButton.setEnabled(true);
									}
								});
						// The message box is cleared as soon as the send is handed off, before its
						// result is known.
						this.messageInput.setText("");
					} else if (targetOnMic || targetUid <= 0) {
						if (micAdapter != null && micAdapter.getSelectedMembers().size() > 0) {//在麦位上
							// The adapter is null when there were no mic members at bind time, and
							// then this branch is skipped.
							List<MicMemberInfo> uidList = micAdapter.getSelectedMembers();
							// On the backpack tab every selected member gets giftCount gifts. For
							// example, 10 each to 3 members needs 30, so with 25 in stock the send
							// is refused.
							if (giftIndicator.getCurrrentType() == 3 && giftCount * uidList.size() > selectedGift.getCount()) {
								ToastUtils.showWarning("礼物数量不足");
								sendButton.setText("赠送");
								sendButton.setEnabled(true);
								return;
							}

							//获取选中的成员列表，批量送
							listener.onSendGiftBtnClick(selectedGift, uidList, giftCount,
									message, giftIndicator.getCurrrentType() ==3,
									micAdapter.getSelectMode() == 0, new GiftSendCallback() {
										@Override
										public void onSuccess() {
											if (sendButton == null) {
												return;
											}
											sendButton.setText("赠送");
											sendButton.setEnabled(true);
										}

										@Override
										public void onFailure() {
											if (sendButton == null) {
												return;
											}
											sendButton.setText("赠送");
											sendButton.setEnabled(true);
										}
									});
							this.messageInput.setText("");
						} else if (micMembers.size() == 0) {
							// No one was on the mic, so the dialog closes after the warning.
							ToastUtils.showWarning("暂无成员在麦上");
							sendButton.setText("赠送");
							sendButton.setEnabled(true);
							dismiss();
						} else {
							// Members exist but none is selected.
							ToastUtils.showWarning("请选择送礼物的人");
							sendButton.setText("赠送");
							sendButton.setEnabled(true);
						}
					} else {   //不在麦位上且给targetUid赠送
						// In a room, but the target is not on a mic, so the gift goes only to that
						// uid.
						List<MicMemberInfo> uidList = new ArrayList<>();
						MicMemberInfo micMemberInfo = new MicMemberInfo();
						micMemberInfo.setUid(targetUid);
						uidList.add(micMemberInfo);
						//传递当前tab
						Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
						listener.onSendGiftBtnClick(selectedGift, uidList, giftCount,
								message, giftIndicator.getCurrrentType() ==3 ,false, new GiftSendCallback() {
									@Override
									public void onSuccess() {
										if (sendButton == null) {
											return;
										}
										sendButton.setText("赠送");
										sendButton.setEnabled(true);
									}

									@Override
									public void onFailure() {
										if (sendButton == null) {
											return;
										}
										sendButton.setText("赠送");
										sendButton.setEnabled(true);
									}
								});
						this.messageInput.setText("");
					}
				} else {
					// Without a selected gift or a listener nothing is sent and the button is just
					// restored.
					sendButton.setText("赠送");
					sendButton.setEnabled(true);
				}
				break;
			case R.id.btn_sendMagic:
				// Mirrors the gift flow: disable first, then restore on every exit path or from
				// the callback.
				magicSendButton.setEnabled(false);
				magicSendButton.setText("施法中...");
				if (!AuthModel.get().isImLogin()) {
					ToastUtils.showShort("网络异常，请重试！");
					magicSendButton.setText("施法");
					magicSendButton.setEnabled(true);
					return;
				}
				MagicInfo magicInfo = selectedMagic;
				if (magicInfo == null) {
					magicSendButton.setText("施法");
					magicSendButton.setEnabled(true);
					return;
				}
				// Outside a room the listener handles the send; with no listener the button stays
				// disabled.
				if (!inRoom) {
					if (listener != null) {
						listener.onSendMagicBtnClick(magicInfo, targetUid, new GiftSendCallback() {
							@Override
							public void onSuccess() {
								if (magicSendButton == null) {
									return;
								}
								magicSendButton.setText("施法");
								magicSendButton.setEnabled(true);
							}

							@Override
							public void onFailure() {
								if (magicSendButton == null) {
									return;
								}
								magicSendButton.setText("施法");
								magicSendButton.setEnabled(true);
							}
						});
					}
					return;
				}
				// A target that is not on a mic gets the magic directly, without the batch
				// request.
				if (!targetOnMic && targetUid > 0) {   //不在麦位上且给targetUid施法
					sendMagicTo(magicInfo, targetUid, new GiftSendCallback() {
						@Override
						public void onSuccess() {
							if (magicSendButton == null) {
								return;
							}
							magicSendButton.setText("施法");
							magicSendButton.setEnabled(true);
						}

						@Override
						public void onFailure() {
							if (magicSendButton == null) {
								return;
							}
							magicSendButton.setText("施法");
							magicSendButton.setEnabled(true);
						}
					});
					return;
				}
				// The batch path always sends a count of 1 to the selected members; isAll follows
				// the adapter's select mode 0.
				if (micAdapter != null && micMembers.size() != 0) {
					List<MicMemberInfo> memberList = micAdapter.getSelectedMembers();
					if (memberList != null && !CollectionUtils.isEmpty(memberList)) {
						sendBatchMagic(selectedMagic, 1, memberList, micAdapter.getSelectMode() == 0, new GiftSendCallback() {
							@Override
							public void onSuccess() {
								if (magicSendButton == null) {
									return;
								}
								magicSendButton.setText("施法");
								magicSendButton.setEnabled(true);
							}

							@Override
							public void onFailure() {
								if (magicSendButton == null) {
									return;
								}
								magicSendButton.setText("施法");
								magicSendButton.setEnabled(true);
							}
						});
						break;
					}
					ToastUtils.showWarning("请选择要送魔法的人");
					magicSendButton.setText("施法");
					magicSendButton.setEnabled(true);
					return;
				}
				// Reached when there is no adapter or no mic members; the dialog closes after the
				// warning.
				ToastUtils.showWarning("暂无成员在麦上");
				magicSendButton.setText("施法");
				magicSendButton.setEnabled(true);
				dismiss();
				return;
			case R.id.gift_number_layout:
				// Gifts with consume type 4 or 5 ignore taps on the count, so their count cannot
				// be changed here.
				if (selectedGift != null) {
					if (selectedGift.getConsumeType() == 4
							|| selectedGift.getConsumeType() == 5) {
						//这些消费类型的礼物不弹出数量选择
						break;
					}
				}
				showNumberPopup();
				break;
			case R.id.number_1:
				setGiftCount(1);
				break;
			case R.id.number_10:
				setGiftCount(10);
				break;
			case R.id.number_66:
				setGiftCount(66);
				break;
			case R.id.number_99:
				setGiftCount(99);
				break;
			case R.id.number_188:
				setGiftCount(188);
				break;
			case R.id.number_520:
				setGiftCount(520);
				break;
			case R.id.number_1314:
				setGiftCount(1314);
				break;
			case R.id.iv_open_noble:
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_OPEN_NOBLE,
						"礼物面板_成为贵族");
				// The selected gift's level, when positive, is passed to the noble intro page as
				// nobleId.
				String param = "";
				if (selectedGift != null
						&& selectedGift.getLevel() > 0) {
					param = "?nobleId=" + String.valueOf(selectedGift.getLevel());
				}
				CommonWebViewActivity.start(context, UriProvider.getNobleIntro() + param);
				break;
			case R.id.container_rule_top_tips:
				// The statistics event is logged only for blind-box gifts (consume type 4); the
				// rule page opens only when the current tip supplied a URL.
				if (selectedGift != null
						&& selectedGift.getConsumeType() == 4) {   //盲盒统计点击意愿
					StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLIND_BOX_PROMPT_BOX,
							"点击盲盒礼物提示框");
				}
				if (!TextUtils.isEmpty(ruleUrl)) {
					CommonWebViewActivity.start(context, ruleUrl);
				}
				break;
			case R.id.iv_first_recharge:
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_ONEYUAN_ENTRANCE,
						"礼物面板_首充有礼");
				ChargeActivity.launch(context);
				break;
		}
	}

	/**
	 * Type 1 is handled as magic; the other types rebuild the pager from cached gift data. The
	 * noble tab is shown only when noble gifts exist, and the first gift of the list becomes the
	 * selection.
	 */
	private void loadTabContent(int tabType) {
		if (tabType == 1) {  //tabType == 1展示魔法
			showMagicList();
			return;
		}
		//刷新页面
		showListLayout();
		// Leaving the magic view swaps the buttons back and drops the magic selection.
		magicSendButton.setVisibility(View.GONE);   //隐藏魔法按钮
		sendContainer.setVisibility(View.VISIBLE);
		selectedMagic = null;  //选中魔法置空
		List<GiftInfo> normalGifts = getNormalGifts();
		List<GiftInfo> nobleGifts = getNobleGifts();
		// Read from GiftModel's cache; this method itself makes no request.
		List<GiftInfo> knapList = GiftModel.get().getKnapList();   //获取背包礼物信息
		// For a type other than 0, 2 or 3, giftList keeps whatever list it held before.
		if (tabType == 3){
			giftList = knapList;
		}else if (tabType == 2) {   //贵族
			giftList = nobleGifts;
		} else if (tabType == 0) {
			//将giftlist变为normalGifts
			giftList = normalGifts;
		}
		// Checked on every tab change, so the noble tab follows the current cache.
		if (CollectionUtils.isEmpty(nobleGifts)) { //无贵族礼物隐藏贵族礼物tab
			giftIndicator.hideTab(2);
		} else {
			giftIndicator.showTab(2);
		}


		// An empty backpack is a normal empty state, but empty gift tabs are shown as a load
		// failure, which offers the reload button.
		if (CollectionUtils.isEmpty(giftList)) {
			//如果是背包没有物品页面显示为空白，不是背包就显示加载失败
			if (tabType==3) {
				showEmptyState();
			} else {
				showLoadFailed();
			}
			//没数据不应该继续往下走
			return;
		} else {
			// The first gift is selected, which matches the item buildGridPages marks as selected
			// at index 0.
			selectedGift = giftList.get(0);
			if(selectedGift.isSendMsg()){
				messageInput.setVisibility(View.VISIBLE);
			}else{
				messageInput.setVisibility(View.GONE);
			}
		}
		//构建页面
		itemPages = buildGridPages(context, giftList, tabType == 3, 8);
		// Builds pages of 8 items; setupPager then selects the first item, which refreshes the
		// balance display.
		setupPager(itemPages);
		showGiftTips(selectedGift);
	}

	//展示魔法列表
	private void showMagicList() {
		// Clears the tip banner and the gift selection, so the gift send path has nothing to send
		// while magic is shown.
		showGiftTips(null);
		magicSendButton.setVisibility(View.VISIBLE);
		sendContainer.setVisibility(View.GONE);
		selectedGift = null;
		if (CollectionUtils.isEmpty(getNobleGifts())) { //无贵族礼物隐藏贵族礼物tab
			giftIndicator.hideTab(2);
		} else {
			giftIndicator.showTab(2);
		}
		// The list may still be loading; loadMagicList calls back here once it arrives, if the
		// magic tab is still current.
		if (CollectionUtils.isEmpty(magicList)) {
			showEmptyState();
			return;
		}
		// The first magic becomes the selection, matching the item marked selected at index 0.
		selectedMagic = magicList.get(0);
		messageInput.setVisibility(View.GONE);
		setupPager(buildGridPages(context, magicList, false, 8));
	}

	//这个页面显示的调用分成无数据，加载失败以及显示礼物列表三种情况
	private void showListLayout() {
		// The message box is hidden here, and loadTabContent shows it again only when the first
		// gift takes a message.
		loadingLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		giftPager.setVisibility(View.VISIBLE);
		messageInput.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.VISIBLE);
	}


	private void showEmptyState() {  //显示空布局
		// The pager is INVISIBLE rather than GONE, so its space is kept.
		emptyLayout.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		giftPager.setVisibility(View.INVISIBLE);
		messageInput.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.INVISIBLE);
	}

	//显示萝卜余额
	private void showRadishBalance() {
		// Also sets currencyType to 1, so the recharge text leads to the task center; the amount
		// is left unchanged until a wallet has arrived.
		currencyType = 1;
		rechargeText.setVisibility(View.VISIBLE);
		rechargeText.setText(context.getText(R.string.text_gift_radish_obtain_tips));
		if (radishWallet == null) {
			return;
		}
		goldText.setText(String.valueOf(radishWallet.getAmount()));
	}

	//显示金币余额
	private void showGoldBalance() {
		// Also sets currencyType to 0, so the recharge text opens the charge screen.
		currencyType = 0;
		rechargeText.setVisibility(View.VISIBLE);
		rechargeText.setText("充值");
		if (walletInfo == null) {
			return;
		}
		goldText.setText(String.valueOf(walletInfo.getGoldNum()));
	}

	private void showNeedUpdate() {
		// Used for consume types this code does not handle; the recharge link is hidden and the
		// balance text is replaced by an update notice.
		rechargeText.setVisibility(View.GONE);
		goldText.setText(context.getText(R.string.text_need_update));
	}

	private Disposable loadMagicList() {
		// Replaces magicList on every emission; the pager is rebuilt only if the magic tab is
		// showing, so a result for another tab only updates the cache.
		return MagicModel.get().getRemoteMagicList()
				.subscribe(new Consumer<List<MagicInfo>>() {
					@Override
					public void accept(List<MagicInfo> magicInfos) throws Exception {
						magicList = magicInfos;
						if (giftIndicator.getCurrrentType() == 1) {
							loadTabContent(1);
						}
					}
				});
	}

	private List<GiftInfo> getNobleGifts() {
		// A gift counts as noble when it is flagged noble or has a level above zero.
		List<GiftInfo> giftInfos = getTabGifts();
		List<GiftInfo> result = new ArrayList<>();
		for (int i = 0; i < giftInfos.size(); i++) {
			GiftInfo giftInfo = giftInfos.get(i);
			if (giftInfo.isNobleGift() || giftInfo.getLevel() > 0) {
				result.add(giftInfo);
			}
		}
		return result;
	}

	private List<GiftInfo> getNormalGifts() {
		// The complement of getNobleGifts, except that consume type 5 gifts are also left out, so
		// those appear in neither tab.
		List<GiftInfo> giftInfos = getTabGifts();
		List<GiftInfo> result = new ArrayList<>();
		for (int i = 0; i < giftInfos.size(); i++) {
			GiftInfo giftInfo = giftInfos.get(i);
			if (!giftInfo.isNobleGift() && giftInfo.getLevel() <= 0) {
				if (giftInfo.getConsumeType() != 5) {
					result.add(giftInfo);
				}
			}
		}
		return result;
	}

	private void setupNumberPicker() {
		// The popup is created once per dialog, and every option routes back to onClick through
		// this dialog.
		com.zyyoona7.popup.EasyPopup popup = new com.zyyoona7.popup.EasyPopup(getContext());
		popup.setContentView(R.layout.dialog_gift_number);
		popup.setFocusAndOutsideEnable(true);
		popup.createPopup();
		numberDialog = popup;
		popup.findViewById(R.id.number_1).setOnClickListener(this);
		popup.findViewById(R.id.number_10).setOnClickListener(this);
		popup.findViewById(R.id.number_66).setOnClickListener(this);
		popup.findViewById(R.id.number_99).setOnClickListener(this);
		popup.findViewById(R.id.number_188).setOnClickListener(this);
		popup.findViewById(R.id.number_520).setOnClickListener(this);
		popup.findViewById(R.id.number_1314).setOnClickListener(this);
		popup.findViewById(R.id.number_manual).setOnClickListener(this);
		// Rotates the arrow back on any dismissal, undoing the 180-degree turn made in
		// showNumberPopup.
		popup.setOnDismissListener(() ->
				optionsArrow.animate().rotationBy(180).start());
	}

	private void showNumberPopup() {
		// The popup is anchored to the count layout and shifted 11dp upward.
		optionsArrow.animate().rotationBy(180).start();
		numberDialog.showAtAnchorView(numberLayout, 1, 3,
				0, -UIUtil.dip2px(context, 11));
	}

	private void loadGifts() {
		// type is captured before the request, so a response is applied only if the user is still
		// on the same tab when it arrives.
		showLoading();
		int type = giftIndicator.getCurrrentType();
		if (type == 1) {    //从服务器获取魔法列表
			disposables.add(loadMagicList());
		} else if (type == 0 || type == 2) {
			String roomUid = null;
			if (inRoom) {
				// In a room, a positive room uid is used, otherwise the public chat hall uid;
				// outside a room null is passed.
				roomUid = AvRoomDataManager.get().getRoomUid() > 0
						? String.valueOf(AvRoomDataManager.get().getRoomUid())
						: InitialModel.get().getPublicChatHallUid();
			}
			disposables.add(GiftModel.get().refreshGiftList(roomUid)
					.subscribe((data, throwable) -> {
						// On success the tab is redrawn from the refreshed cache; on failure the
						// failed state is shown only for gift tabs and the backpack.
						if (throwable == null) {
							//如果下载完成还是停留在一开始点击的界面，就刷新当前显示的界面
							if (type == giftIndicator.getCurrrentType()) {
								loadTabContent(giftIndicator.getCurrrentType());
							}
						} else {
							showLoadFailed();
						}
					}));
		} else if (type == 3) {
			disposables.add(GiftModel.get().requestKnapGiftInfos()
					.subscribe((response, throwable) -> {
						if (throwable == null) {
							if (type == giftIndicator.getCurrrentType()) {
								loadTabContent(giftIndicator.getCurrrentType());
							}
						}else {
							showLoadFailed();
						}
					}));
		}
	}

	private void showLoadFailed() {
		// Unlike the empty state, the pager and indicator are set to GONE here.
		loadingLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		giftPager.setVisibility(View.GONE);
		messageInput.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
	}

	//loading动画
	private void startLoadingAnimation() {
		// Turns the icon a full circle each second about its centre, with a linear speed, and
		// repeats until it is cleared.
		Animation rotating = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotating.setFillAfter(true);
		rotating.setDuration(1000);
		rotating.setRepeatCount(Animation.INFINITE);
		rotating.setInterpolator(new LinearInterpolator());
		loadingIcon.startAnimation(rotating);
	}

	private void showLoading() {  //显示加载图标
		// Only the overlay layouts are switched; the pager keeps its current visibility
		// underneath.
		loadingLayout.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the shared tag, so a later opening does not report the previous caller's source.
		rechargeStatTag = "";
	}

	private List<GiftInfo> getTabGifts() {
		List<GiftInfo> packageGifts;
		// In a room the list is keyed by the room uid, or the public chat hall uid when there is
		// no room uid; outside a room the general list is used.
		if (inRoom) {
			String roomUid = AvRoomDataManager.get().getRoomUid() > 0
					? String.valueOf(AvRoomDataManager.get().getRoomUid())
					: InitialModel.get().getPublicChatHallUid();
			packageGifts = GiftModel.get().getGiftInfosByType(roomUid, 2);
		} else {
			packageGifts = GiftModel.get().getGiftInfoList(2);
		}
		//为防止为空，强制构建ArrayList返回
		if (CollectionUtils.isEmpty(packageGifts)) {
			// An empty or null result becomes a new empty list, so callers can iterate without a
			// null check.
			packageGifts = new ArrayList<>();
		}
		return packageGifts;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
		// Refreshes the cached wallet, then re-runs the selection logic so the shown balance and
		// button state follow the current item.
		walletInfo = PayModel.get().getCurrentWalletInfo();
		onItemSelected(currentItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecieveGiftKnapMsg(UpdateKnapEvent event) {
		//刷新一次背包列表
		disposables.add(GiftModel.get().requestKnapGiftInfos()
				.compose(RxHelper.handleSchedulers())
				.subscribe());
		// The backpack is refetched on every event, but the counts shown are patched only when the
		// backpack tab is showing.
		int currrentType = giftIndicator.getCurrrentType();
		if (currrentType!=3){
			return;
		}
		// Items are matched by gift id, and the sent amount is subtracted from the displayed
		// stock.
		int neededRemove = event.getSendNumber();
		int giftId = event.getGiftId();
		if (CollectionUtils.isEmpty(itemPages)){
			return;
		}
		for (List<GridItem> items : itemPages) {
			for (GridItem item : items) {
				if (item instanceof GiftDialogItem){
					GiftDialogItem giftDialogItem = (GiftDialogItem) item;
					if (giftDialogItem.giftInfo.getGiftId() ==giftId){
						//如果是这个礼物
						int count = giftDialogItem.giftInfo.getCount() - neededRemove;
						// Clamped at zero: with 5 in stock and 7 reported sent, 5 - 7 = -2 shows
						// 0.
						giftDialogItem.giftInfo.setCount(count<0?0:count);
						giftDialogItem.updateCountText();
						// Stops at the first match on this page only; later pages are still
						// scanned.
						break;
					}
				}else {
					//不是背包后面都不可能有了
					return;
				}
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFirstRechargeEvent(FirstRechargeEvent event) {
		// Rechecks the first-charge state whenever a first-recharge event is posted.
		checkFirstRecharge();
	}

	/**
	 * Each send path uses this callback only to restore its button, once the send finishes in
	 * either direction.
	 */
	public interface GiftSendCallback {

		void onSuccess();

		void onFailure();
	}

	/**
	 * The dialog only gathers the input; the implementer performs the send and must call the
	 * callback so the button is enabled again.
	 */
	public interface GiftSendListener {

		/**
		 * micMemberInfos holds at least one recipient; fromKnap is true on the backpack tab, and
		 * isAll reflects the mic adapter's select mode 0.
		 */
		void onSendGiftBtnClick(GiftInfo giftInfo,
								List<MicMemberInfo> micMemberInfos,
								int giftNum,
								String extra, boolean fromKnap,
								boolean isAll,
								GiftSendCallback giftSendCallback);


		void onSendMagicBtnClick(MagicInfo magicInfo,
								 long targetUid, GiftSendCallback callback);
	}

	@Override
	public void onMemberClick(int position) {
		// The adapter has already toggled the member, so the all-mic button is only synced with
		// the adapter's current state.
		micAvatarList.smoothScrollToPosition(position);
		if (micAdapter != null) {
			allMicSelected = micAdapter.isAllSelected();
			allMicButton.setSelected(allMicSelected);
			allMicButton.setText(allMicSelected ? "取消" : "全麦");
		}
	}

	//显示礼物顶部提示
	private void showGiftTips(GiftInfo giftInfo) {
		// Null hides the banner. Otherwise the banner shows only when the gift has tips, using the
		// remote picture when present and the bundled image otherwise.
		if (giftInfo == null) {
			topTipsContainer.setVisibility(View.GONE);
			return;
		}
		GiftInfoTips tips = giftInfo.getTips();
		//有tips的存在否？
		topTipsContainer.setVisibility(tips != null ? View.VISIBLE : View.GONE);
		if (tips != null) {
			// Memory caching is skipped for both images, so each load fetches the image again.
			if (!TextUtils.isEmpty(tips.getPicUrl())) {
				// 加载网络配置的图片提示
				GlideApp.with(context)
						.load(tips.getPicUrl())
						.apply(new RequestOptions().skipMemoryCache(true))
						.into(topTipsImage);
			} else {
				// 加载本地的图片提示
				GlideApp.with(context)
						.load(R.mipmap.bg_gift_tips)
						.apply(new RequestOptions().skipMemoryCache(true))
						.into(topTipsImage);
			}
			// 设置提示图片上的文字提示
			topTipsTitle.setText(tips.getTitle());
			topTipsContent.setText(tips.getContent());
			// ruleUrl is only replaced when a tip exists, so gifts without tips keep the previous
			// value.
			ruleUrl = tips.getSkipUrl();
			ruleContainer.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.GONE : View.VISIBLE);
		}

		// Reads selectedGift, which each caller passing a gift sets to that gift first. Blind-box
		// gifts (type 4) are locked to a count of 1 with the arrow hidden.
		if (selectedGift.getConsumeType() == 4) { //盲盒礼物隐藏数量选择并固定数量为1
			optionsArrow.setVisibility(View.INVISIBLE);
			numberText.setGravity(Gravity.CENTER);
			setGiftCount(1);
		} else {
			optionsArrow.setVisibility(View.VISIBLE);
			numberText.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Requires the dialog's context to be a BaseActivity; any other context throws
	 * ClassCastException.
	 */
	private void showToast(String tips) {
		((BaseActivity) getContext()).toast(tips);
	}

	//刷新礼物面板的
	private void setupPager(List<List<GridItem>> itemPages) {
		// Empty input leaves the pager untouched. Otherwise the first item of the first page is
		// selected straight away, before the adapter is attached, so the balance display is
		// correct from the start.
		if (CollectionUtils.isEmpty(itemPages)) {
			return;
		}

		pageIndicator.setPageCount(itemPages.size());
		pageIndicator.setSelectedPage(0);
		emptyLayout.setVisibility(View.GONE);
		giftPager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(itemPages.size() > 1
				? View.VISIBLE : View.INVISIBLE);
		// The page RecyclerViews are cached by position for the lifetime of this adapter, so
		// paging back reuses the same view and refills it.
		SparseArray<View> viewCache = new SparseArray<>();
		GridItem giftDialogItem = itemPages.get(0).get(0);
		currentItem = giftDialogItem;
		onItemSelected(currentItem);
		giftPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return itemPages.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The page's data is cleared before the view is removed, and instantiateItem
				// refills it from itemPages when the page returns.
				RecyclerView recyclerView = (RecyclerView) viewCache.get(position);
				GridItemAdapter adapter = (GridItemAdapter) recyclerView.getAdapter();
				adapter.getData().clear();
				container.removeView(recyclerView);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				RecyclerView recyclerView = null;
				GridItemAdapter adapter = null;
				// Each page is a 4-column grid, created on first use and reused afterwards.
				if (viewCache.get(position) == null) {
					recyclerView = new RecyclerView(context);
					recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
					adapter = new GridItemAdapter(13,true);
					recyclerView.setAdapter(adapter);
					viewCache.put(position, recyclerView);
				} else {
					recyclerView = (RecyclerView) viewCache.get(position);
					adapter = (GridItemAdapter) recyclerView.getAdapter();
				}
				// Clearing before adding keeps a reused page from showing its items twice.
				adapter.clear();
				adapter.addData((List) itemPages.get(position));
				// A click clears the previous item's selected flag only when it is of the same
				// kind, sets the new one, updates selectedGift or selectedMagic with the tip
				// banner, then refreshes balance and button state.
				adapter.setOnGridItemClickListener(item -> {
					if (item instanceof GiftDialogItem) {
						GiftDialogItem giftDialogItem1 = (GiftDialogItem) item;
						//是否需要显示给我留言
						if (giftDialogItem1.giftInfo.isSendMsg()) {
							messageInput.setVisibility(View.VISIBLE);
						} else {
							messageInput.setVisibility(View.GONE);
						}
						//选中礼物，先将前一个选中的礼物置为未选中
						if (currentItem != null && currentItem instanceof GiftDialogItem) {
							((GiftDialogItem) currentItem).selected.set(false);
						}
						giftDialogItem1.selected.set(true);
						//更改当前选中的礼物
						currentItem = item;
						selectedGift = giftDialogItem1.giftInfo;
						//显示礼物提示
						showGiftTips(selectedGift);
					} else if (item instanceof MagicDialogItem) {  //如果是魔法
						MagicDialogItem magicDialogItem = (MagicDialogItem) item;
						if (currentItem != null && currentItem instanceof MagicDialogItem) {
							((MagicDialogItem) currentItem).selected.set(false);
						}
						magicDialogItem.selected.set(true);
						currentItem = item;
						selectedMagic = magicDialogItem.magicInfo;
						showGiftTips(null);
					}
					// Runs for both kinds of item, so the balance and the send button always
					// follow the latest click.
					onItemSelected(currentItem);
				});

				container.addView(recyclerView);
				return recyclerView;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}
		});

		// Listeners from earlier tabs are removed first, so each page change is handled only once.
		giftPager.clearOnPageChangeListeners();
		giftPager.addOnPageChangeListener(new PageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With a single page the indicator is invisible, so there is nothing to update.
				if (itemPages.size() > 1) {
					pageIndicator.setSelectedPage(position);
				}
			}
		});
	}

	private void onItemSelected(GridItem item) {
		// Null falls back to the gold balance. Gifts of consume type 1 or 4 and magic of type 1
		// show gold, type 2 shows radish, and any other type disables the matching send button and
		// shows the update notice.
		currencyType = 0;
		if (item == null) {
			showGoldBalance();
			return;
		}
		if (item instanceof GiftDialogItem) {
			sendButton.setEnabled(true);
			GiftInfo giftInfo = ((GiftDialogItem) item).giftInfo;
			// Consume type 4 is charged in gold, so blind-box gifts share the gold balance.
			if (giftInfo.getConsumeType() == 1
					|| giftInfo.getConsumeType() == 4) {   //金币礼物和盲盒礼物
				showGoldBalance();
			} else if (giftInfo.getConsumeType() == 2) {
				showRadishBalance();
			} else {
				sendButton.setEnabled(false);  //送礼按钮不可点击
				showNeedUpdate();
			}
		} else if (item instanceof MagicDialogItem) {
			MagicInfo magicInfo = ((MagicDialogItem) item).magicInfo;
			magicSendButton.setEnabled(true);
			if (magicInfo.getConsumeType() == 1) {
				showGoldBalance();
			} else if (magicInfo.getConsumeType() == 2) {
				showRadishBalance();
			} else {
				magicSendButton.setEnabled(false);
				showNeedUpdate();
			}
		}
	}

	private static GiftDialogItem createGiftItem(Context context, GiftInfo giftInfo, boolean selected,boolean isKnapTab) {
		return new GiftDialogItem(context, giftInfo, selected,isKnapTab);
	}

	private static MagicDialogItem createMagicItem(Context context, MagicInfo magicInfo, boolean selected) {
		return new MagicDialogItem(context, magicInfo, selected);
	}


	/**
	 * 将礼物列表或者魔法列表按每页数量分页
	 */
	private static <T> List<List<GridItem>> buildGridPages(Context context, List<T> itemList, boolean isKnapTab, int pageSize) {
		// Splits the list into pages of pageSize and wraps each entry as a gift or magic item,
		// marking only index 0 selected. For example, 19 gifts with pageSize 8 give pages of 8, 8
		// and 3, and empty input gives an empty list.
		List<List<GridItem>> result = new ArrayList<>();
		if (CollectionUtils.isEmpty(itemList)) {
			return result;
		}
		for (int i = 0; i < itemList.size(); i++) {
			List<GridItem> dataSet = null;
			// A new page starts at indexes 0, 8, 16 and so on; the indexes in between are added to
			// the last page.
			if (i % pageSize == 0) {  //如果是本页初始数据则创建一个新数据集
				dataSet = new ArrayList<>();
				//添加到数据集
				result.add(dataSet);
			} else if (result.size() > 0) {  //获取前一页数据集
				dataSet = result.get(result.size() - 1);
			}
			GridItemBase dialogItem = null;
			if (itemList.get(i) instanceof GiftInfo) {
				GiftInfo giftInfo = (GiftInfo) itemList.get(i);
				// Elements that are neither GiftInfo nor MagicInfo are skipped, but they still
				// count toward the page boundaries.
				dialogItem = createGiftItem(context, giftInfo, i == 0,isKnapTab);  //创建一个GiftDialogItem
			} else if (itemList.get(i) instanceof MagicInfo) {
				MagicInfo magicInfo = (MagicInfo) itemList.get(i);
				dialogItem = createMagicItem(context, magicInfo, i == 0);
			}
			//将礼物添加到列表
			if (dialogItem != null) {
				if (dataSet != null) {
					dataSet.add(dialogItem);   //将礼物添加到页的数据集
				}
			}
		}
		return result;
	}

	//批量赠送魔法
	@SuppressLint("CheckResult")
	private void sendBatchMagic(MagicInfo magicInfo, int count, List<MicMemberInfo> uidList, boolean isAll, GiftSendCallback callback) {
		// Sends one request for all selected uids. A non-null result counts as success; on failure
		// a low balance opens the recharge prompt, out-of-date magic and frozen accounts show the
		// error's message, and the callback then reports failure.
		List<Long> longList = new ArrayList<>();
		for (MicMemberInfo item : uidList) {
			longList.add(item.getUid());
		}
		MagicModel.get()
				.sendBatchMagic(magicInfo.getMagicId(), count, longList,isAll)
				.subscribe((data, e) -> {
					if (data != null) {
						if (callback != null) {
							callback.onSuccess();
						}
						System.out.println("发送成功");
					} else {
						if (e instanceof BalanceNotEnoughExeption) {
							showRechargePrompt();
						} else if (e instanceof MagicOutOfDateException) {
							ToastUtils.showShort(e.getMessage());
						} else if (e instanceof FreezeException) {
							ToastUtils.showShort(e.getMessage());
						} else {
							e.printStackTrace();
						}
						if (callback != null) {
							callback.onFailure();
						}
					}

				});
	}

	@SuppressLint("CheckResult")
	private void sendMagicTo(MagicInfo magicInfo, long targetUid, GiftSendCallback callback) {
		// Single-target version of the magic send; a non-null response counts as success. Failures
		// are handled as in sendBatchMagic, except that there is no separate branch for frozen
		// accounts.
		MagicModel.get()
				.sendMagic(magicInfo.getMagicId(), targetUid)
				.subscribe((response, throwable) -> {
					if (response != null) {
						if (callback != null) {
							callback.onSuccess();
						}
						System.out.println("发送成功");
					} else {
						if (throwable instanceof BalanceNotEnoughExeption) {
							showRechargePrompt();
						} else if (throwable instanceof MagicOutOfDateException) {
							ToastUtils.showShort(throwable.getMessage());
						} else {
							throwable.printStackTrace();
						}
						if (callback != null) {
							callback.onFailure();
						}
					}
				});
	}

	private void showRechargePrompt() {
		// Only the OK choice logs the low-balance statistic and opens the charge screen;
		// cancelling just closes the prompt.
		new DialogManager(context).showOkCancelDialog("余额不足，是否充值", true, new DialogManager.OkCancelListener() {
			@Override
			public void onOk() {
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE,
						"余额不足_去充值:送礼物");
				ChargeActivity.launch(context);
			}
		});
	}

}
