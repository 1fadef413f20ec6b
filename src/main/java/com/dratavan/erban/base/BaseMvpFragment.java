/*
 * Serves as the abstract base for MVP fragments. It inflates the layout from getRootLayoutId, runs
 * restoreState and then initiate after the activity is created, and runs onFindViews and
 * onSetListener once the view exists. Loading, empty, reload and network-error states replace the
 * status_layout container with a child fragment tagged STATUS_TAG, which hideStatus removes again,
 * and taps on them go to onReloadData. Nested fragments that start an activity for result push
 * their index onto the parent's activityForResult stack through getFragmentInParent, and the
 * parent's onActivityResult pops those indexes to forward the result. Rx subscriptions in
 * mCompositeDisposable live from onCreate to onDestroy.
 */
package com.dratavan.erban.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.LoadingFragment;
import com.dratavan.erban.ui.NetworkErrorFragment;
import com.dratavan.erban.ui.ReloadFragment;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.xchat_android_library.base.AbstractMvpFragment;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;

public abstract class BaseMvpFragment<V extends BaseView, P extends MvpPresenter<V>> extends AbstractMvpFragment<V, P> implements KeyEvent.Callback, IDataStatus, ConnectiveChangedReceiver.ConnectiveChangedListener, FragmentManager.OnBackStackChangedListener, IAcitivityBase {
    /**
     * Tag under which each fragment-based status view is added, so hideStatus can find and remove
     * whichever one is current; the show methods pass the same literal value.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Set false in onCreateView and true in onDestroyView, so subclasses can check whether mView
     * is still attached before touching it.
     */
    protected boolean isDestroyView;
    public Context mContext;
    /**
     * Created in onCreate, then disposed and nulled in onDestroy; it is null before onCreate and
     * after onDestroy, so adding to it outside that window needs a null check.
     */
    protected CompositeDisposable mCompositeDisposable;
    protected View mView;
    protected boolean requested = false;
    /**
     * Holds child-fragment indexes pushed by nested children in getFragmentInParent;
     * onActivityResult pops them last in, first out, and forwards the result to each one.
     */
    public Stack<Integer> activityForResult = new Stack();
    private SoftReference<View> mViewReference;
    /**
     * Built in onAttach, so checkPermission can only be called once the fragment is attached.
     */
    protected RxPermissions rxPermissions;

    /**
     * Returns the network state and also shows the not-capable toast when it is down, so a request
     * can be guarded with one call.
     */
    public boolean checkNetToast() {
        boolean networkAvailable = this.isNetworkAvailable();
        if (!networkAvailable) {
            this.toast(R.string.str_network_not_capable);
        }

        return networkAvailable;
    }

    @SuppressLint({"CheckResult"})
    public Observable<Boolean> checkPermission(String... permissions) {
        return this.rxPermissions.request(permissions);
    }

    public BaseMvpActivity getBaseActivity() {
        // Plain cast, so a host activity that is not a BaseMvpActivity throws ClassCastException
        // here.
        return (BaseMvpActivity)this.getActivity();
    }

    public DialogManager getDialogManager() {
        // Uses the BaseActivity's manager when the host is one, and otherwise falls back to
        // getBaseActivity, which casts the host to BaseMvpActivity.
        return this.getActivity() instanceof BaseActivity ? ((BaseActivity)this.getActivity()).getDialogManager() : this.getBaseActivity().getDialogManager();
    }

    /**
     * Decides where startActivityForResult is routed. With a parent fragment it looks up this
     * fragment's index in the parent's child manager, pushes that index onto the parent's
     * activityForResult stack when the parent is a BaseMvpFragment, and returns the parent.
     * Without a parent it returns null. Example: as the third child of a BaseMvpFragment parent,
     * index 2 is pushed, and the parent later forwards the result to fragments.get(2).
     */
    protected Fragment getFragmentInParent() {
        Fragment parentFragment = this.getParentFragment();
        FragmentManager fragmentManager;
        if (parentFragment != null) {
            fragmentManager = parentFragment.getChildFragmentManager();
        } else {
            fragmentManager = this.getFragmentManager();
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            int index = fragments.indexOf(this);
            if (parentFragment != null && parentFragment instanceof BaseMvpFragment) {
                ((BaseMvpFragment)parentFragment).activityForResult.push(index);
            }
        }

        return parentFragment;
    }

    /**
     * Each call creates a new listener. Status fragments get it so that a tap on them calls
     * onReloadData, which subclasses override.
     */
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                BaseMvpFragment.this.onReloadData();
            }
        };
    }

    @Override
    public void hideStatus() {
        // Looks in the child manager because every fragment-based show method adds its status
        // fragment there; commitAllowingStateLoss lets the removal run even after state has been
        // saved.
        Fragment statusFragment = this.getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        if (statusFragment != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.remove(statusFragment);
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.warn(this, "jdoe, status fragment is NULL");
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this.getActivity());
    }

    /**
     * Returns true only when this fragment is resumed, visible and user-visible, and no visible
     * child covers it. Children are checked in list order: a null entry or a BaseClickFragment
     * ends the scan as active, and the first other visible child makes the result false. Example:
     * children [hidden A, visible B] give false at B, while [ReloadFragment, visible B] give true
     * at the first entry.
     */
    public boolean isTopActive() {
        boolean active;
        if (this.isResumed() && this.isVisible() && this.getUserVisibleHint()) {
            active = true;
        } else {
            active = false;
        }

        if (!active) {
            return false;
        } else {
            FragmentManager childManager = this.getChildFragmentManager();
            if (childManager == null) {
                return true;
            } else {
                int count;
                if (childManager.getFragments() == null) {
                    count = 0;
                } else {
                    count = childManager.getFragments().size();
                }

                if (count > 0) {
                    for(int index = 0; index < count; ++index) {
                        Fragment child = childManager.getFragments().get(index);
                        if (child == null) {
                            return true;
                        }

                        if (child instanceof BaseClickFragment) {
                            return true;
                        }

                        if (child.isVisible()) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreState runs before initiate so subclass setup sees the restored values; both run
        // after onViewCreated, which the fragment lifecycle calls before onActivityCreated.
        this.restoreState(savedInstanceState);
        this.initiate();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forward the result to the nested child fragments that started an activity
        while(!this.activityForResult.isEmpty()) {
            // Each index is looked up in this fragment's child manager, falling back to its own
            // manager, and an index beyond the list is skipped. Example: after pushes of 1 and
            // then 0, child 0 gets the result first and child 1 second. The stack is drained
            // before super runs, so each pushed index receives the result once.
            Integer index = this.activityForResult.pop();
            FragmentManager childManager = this.getChildFragmentManager();
            FragmentManager manager = childManager;
            if (childManager == null) {
                manager = this.getFragmentManager();
            }

            if (manager != null) {
                List fragments = manager.getFragments();
                if (fragments != null && fragments.size() > index) {
                    ((Fragment)fragments.get(index)).onActivityResult(requestCode, resultCode, data);
                }
            } else {
                LogUtils.error(this, "嵌套fragment出现问题");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // A new RxPermissions is bound to this fragment on each attach, so checkPermission works
        // through the current host.
        this.rxPermissions = new RxPermissions(this);
    }

    public void onBackStackChanged() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh container on each onCreate, paired with the dispose call in onDestroy.
        this.mCompositeDisposable = new CompositeDisposable();
        this.mContext = this.getContext();
        // Arguments go to onInitArguments before any view is built, so subclasses can copy them
        // into fields ahead of onCreateView.
        this.onInitArguments(this.getArguments());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.mView = inflater.inflate(this.getRootLayoutId(), container, false);
        this.isDestroyView = false;
        return this.mView;
    }

    public void onDestroy() {
        // dispose cancels every subscription still running so its callbacks do not reach this
        // fragment after destruction; nulling the field also keeps a second onDestroy from
        // disposing it again.
        CompositeDisposable compositeDisposable = this.mCompositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            this.mCompositeDisposable = null;
        }

        super.onDestroy();
    }

    public void onDestroyView() {
        this.isDestroyView = true;
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void onInitArguments(Bundle arguments) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key calls showOptionsMenu but does not consume the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.showOptionsMenu();
        }

        // Volume down lowers and volume up raises the voice call stream by one step and consumes
        // the event. All other keys return false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((AudioManager)this.getContext().getSystemService("audio")).adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ((AudioManager)this.getContext().getSystemService("audio")).adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else {
            return false;
        }
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onReloadData() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, and the remove in onStop pairs with this
        // add, so onBackStackChanged does not fire while the fragment is stopped.
        this.getFragmentManager().addOnBackStackChangedListener(this);
    }

    public void onStop() {
        super.onStop();
        this.getFragmentManager().removeOnBackStackChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before listeners are set, so onSetListener can use the views onFindViews
        // looked up.
        this.onFindViews();
        this.onSetListener();
    }

    public void showLoading() {
        this.showLoading(0, 0);
    }

    public void showLoginDialog() {
        this.getBaseActivity().showLoginDialog();
    }

    public void showNetworkErr() {
        // Needs a live activity, a view and a status_layout with a positive id, and otherwise only
        // logs. replace swaps out any earlier fragment in that container, so only one state shows
        // at a time.
        if (this.checkActivityValid()) {
            if (this.getView() == null) {
                LogUtils.error(this, "jdoe, showNetworkErr view is NULL");
            } else {
                View statusView = this.getView().findViewById(R.id.status_layout);
                if (statusView != null && statusView.getId() > 0) {
                    BaseClickFragment statusFragment = new NetworkErrorFragment();
                    statusFragment.setClickListener(this.getLoadListener());
                    FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                    transaction.replace(statusView.getId(), statusFragment, "STATUS_TAG");
                    transaction.commitAllowingStateLoss();
                } else {
                    LogUtils.error(this, "jdoe, had not set layout id ");
                }

            }
        }
    }

    public void showNoData() {
        this.showNoData(0, "");
    }

    public void showNoLogin() {
    }

    protected void showOptionsMenu() {
    }

    public void showPageError(int errorId) {
        this.showPageError(this.getView(), errorId);
    }

    public void showPageLoading() {
        // Unlike the fragment-based states, this one is drawn by the StatusLayout that directly
        // contains loading_more, so hideStatus, which only removes the STATUS_TAG fragment, does
        // not clear it.
        if (this.checkActivityValid()) {
            if (this.getView() == null) {
                LogUtils.error(this, "jdoe, showReload view is NULL");
            } else {
                View loadingMore = this.getView().findViewById(R.id.loading_more);
                if (loadingMore == null) {
                    LogUtils.error(this, "jdoe, showReload more is NULL");
                } else {
                    // The cast needs loading_more to sit directly inside a StatusLayout; any other
                    // parent throws ClassCastException.
                    StatusLayout statusLayout = (StatusLayout)loadingMore.getParent();
                    statusLayout.showLoading();
                }
            }
        }
    }

    public void showReload() {
        this.showReload(0, 0);
    }

    /**
     * When there is a parent fragment, the request goes through it, so the result returns to the
     * parent and is forwarded by the index getFragmentInParent pushed; top-level fragments use the
     * default path.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment parentFragment = this.getFragmentInParent();
        if (parentFragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            parentFragment.startActivityForResult(intent, requestCode);
        }

    }

    public void toast(int resId) {
        this.toast(resId, 0);
    }

    public void wifiChange2MobileData() {
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isValid(this.getActivity());
    }

    @Override
    public void change2NoConnection() {
        // These network callbacks only log, and only when isTopActive holds, so a fragment covered
        // by another one stays silent.
        if (isTopActive()) {
            LogUtils.info(this, "change2NoConnection");
        }
    }

    @Override
    public void connectiveMobileData() {
        if (isTopActive()) {
            LogUtils.info(this, "connectiveMobileData");
        }
    }

    @Override
    public void connectiveWifi() {
        if (isTopActive()) {
            LogUtils.info(this, "connectiveWifi");
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isTopActive()) {
            LogUtils.info(this, "mobileDataChange2Wifi");
        }
    }

    @Override
    public void showLoading(int iconId, int tipId) {
        this.showLoading(this.getView(), iconId, tipId);
    }

    @Override
    public void showLoading(View view) {
        this.showLoading(view, 0, 0);
    }

    @Override
    public void showLoading(View view, int iconId, int tipId) {
        this.showLoading(view, iconId, tipId, 0);
    }

    /**
     * An extra of 0 selects the plain LoadingFragment factory, and any other value selects
     * newInstanceWithExtra. Example: showLoading() passes icon 0 and tip 0, and then extra 0, so
     * it ends here with the plain factory. A missing view or status_layout returns without
     * logging, unlike the other show methods.
     */
    protected void showLoading(View view, int iconId, int tipId, int extra) {
        if (this.checkActivityValid()) {
            if (view != null) {
                View statusView = view.findViewById(R.id.status_layout);
                if (statusView != null && statusView.getId() > 0) {
                    LoadingFragment loadingFragment;
                    if (extra == 0) {
                        loadingFragment = LoadingFragment.newInstance(iconId, tipId);
                    } else {
                        loadingFragment = LoadingFragment.newInstanceWithExtra(iconId, tipId, extra);
                    }

                    FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                    transaction.replace(statusView.getId(), loadingFragment, "STATUS_TAG");
                    transaction.commitAllowingStateLoss();
                }

            }
        }
    }

    public void showNoData(int iconId, CharSequence message) {
        this.showNoData(this.getView(), iconId, message);
    }

    public void showNoData(View view, int iconId, CharSequence message) {
        if (this.checkActivityValid()) {
            if (view == null) {
                LogUtils.error(this, "jdoe, showNoData view is NULL");
            } else {
                View statusView = view.findViewById(R.id.status_layout);
                if (statusView != null && statusView.getId() > 0) {
                    // The empty-state fragment also gets the reload listener, so tapping it calls
                    // onReloadData.
                    BaseClickFragment statusFragment = EmptyStateFragment.newInstance(iconId, message);
                    statusFragment.setClickListener(this.getLoadListener());
                    FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                    transaction.replace(statusView.getId(), statusFragment, "STATUS_TAG");
                    transaction.commitAllowingStateLoss();
                } else {
                    LogUtils.error(this, "jdoe, had not set layout id ");
                }

            }
        }
    }

    @Override
    public void showNoData(CharSequence message) {
        this.showNoData(0, message);
    }

    @Override
    public void showPageError(View view, int errorId) {
        if (this.checkActivityValid()) {
            if (view == null) {
                LogUtils.error(this, "jdoe, showReload view is NULL");
            } else {
                View loadingMore = view.findViewById(R.id.loading_more);
                if (loadingMore == null) {
                    LogUtils.error(this, "jdoe, showReload more is NULL");
                } else {
                    StatusLayout statusLayout = (StatusLayout)loadingMore.getParent();
                    // The error state is given getLoadMoreListener, which returns null in this
                    // class unless a subclass overrides it.
                    statusLayout.showError(errorId, this.getLoadMoreListener());
                }
            }
        }
    }

    @Override
    public void showReload(int iconId, int tipId) {
        this.showReload(this.getView(), iconId, tipId);
    }

    public void showReload(View view, int iconId, int tipId) {
        if (this.checkActivityValid()) {
            if (view == null) {
                LogUtils.error(this, "jdoe, showReload view is NULL");
            } else {
                View statusView = view.findViewById(R.id.status_layout);
                if (statusView != null && statusView.getId() > 0) {
                    // Reload uses the same container and tag as the other states, so it replaces
                    // whichever state is showing and hideStatus can remove it.
                    BaseClickFragment statusFragment = ReloadFragment.newInstance(iconId, tipId);
                    statusFragment.setClickListener(this.getLoadListener());
                    FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                    transaction.replace(statusView.getId(), statusFragment, "STATUS_TAG");
                    transaction.commitAllowingStateLoss();
                } else {
                    LogUtils.error(this, "jdoe, had not set layout id ");
                }

            }
        }
    }

    public void toast(int resId, int duration) {
        // Uses the application context from BasicConfig for both the string lookup and the toast,
        // so the call does not depend on this fragment being attached.
        ToastUtils.showTextToast(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getAppContext().getString(resId), duration);
    }

    public void toast(String message) {
        this.toast(message, 0);
    }

    public void toast(String message, int duration) {
        ToastUtils.showTextToast(BasicConfig.INSTANCE.getAppContext(), message, duration);
    }

    /**
     * Layout inflated in onCreateView. The fragment-based states need a status_layout in it, and
     * showPageLoading and showPageError need loading_more inside a StatusLayout; otherwise those
     * calls only log or do nothing.
     */
    public abstract int getRootLayoutId();

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }
}
