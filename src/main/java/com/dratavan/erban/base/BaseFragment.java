/*
 * Gives presenter-less fragments a fixed lifecycle path and shared helpers. onAttach and onCreate
 * capture the context, create the disposable container and pass the arguments to onInitArguments.
 * onCreateView inflates getRootLayoutId, onViewCreated binds views and calls the view hooks, and
 * onActivityCreated restores saved state before calling initiate. isDestroyView and mIsViewCreated
 * track whether the view exists, and the status helpers swap a single placeholder fragment in and
 * out of the status_layout container. Toast text is resolved through the application context, and
 * volume keys adjust the voice call stream.
 */
package com.dratavan.erban.base;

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
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.LoadingFragment;
import com.dratavan.erban.ui.NetworkErrorFragment;
import com.dratavan.erban.ui.ReloadFragment;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import butterknife.ButterKnife;

/**
 * Base fragment for screens without a presenter, the sibling of BaseMvpFragment with the same
 * helper API: the root view comes from getRootLayoutId, then onFindViews, onSetListener and
 * initiate run in that order. Status placeholders (loading, no data, reload, network error) are
 * child fragments under STATUS_TAG inside the view with id status_layout. ButterKnife binds the
 * subclass's views before onFindViews.
 */
public abstract class BaseFragment extends RxFragment implements KeyEvent.Callback, IDataStatus, IAcitivityBase,
        ConnectiveChangedReceiver.ConnectiveChangedListener {

    protected static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Set in onAttach; onCreate falls back to getContext if it is still null.
     */
    public Context mContext;
    protected View mView;
    /**
     * Exists from onCreate until onDestroy, which disposes it and sets it to null.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Set in onDestroyView and cleared in onCreateView, so late callbacks can tell the view is gone.
     */
    protected boolean isDestroyView;
    /**
     * True from onViewCreated until onDestroyView.
     */
    protected boolean mIsViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        if (mContext == null) {
            mContext = getContext();
        }
        onInitArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getRootLayoutId();
        // With layout id 0, mView keeps whatever it already held (null on first creation). A
        // subclass that returns 0 must therefore override onCreateView and supply its own view.
        if (layoutId != 0) {
            mView = inflater.inflate(layoutId, container, false);
        }
        // Cleared here because the same fragment instance can create a new view after
        // onDestroyView, for example when it returns from the back stack.
        isDestroyView = false;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps mView in step when a subclass built its view without this class's inflation.
        if (mView != view) {
            mView = view;
        }
        mIsViewCreated = true;
        // Binding comes before onFindViews so the injected fields are already filled when the
        // subclass uses them.
        ButterKnife.bind(this, mView);
        onFindViews();
        onSetListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreState receives the saved bundle (null on a first creation) before initiate runs,
        // so initiate can rely on restored fields.
        restoreState(savedInstanceState);
        initiate();
    }

    @Override
    public void onDestroyView() {
        // The flags are lowered before super, so anything that runs during teardown already sees
        // the view as gone.
        isDestroyView = true;
        mIsViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposing stops every subscription added to the container; setting it to null marks it
        // as gone.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * The layout inflated as this fragment's root. 0 means the subclass inflates its own view in
     * onCreateView.
     */
    public int getRootLayoutId() {
        return 0;
    }

    protected void onInitArguments(Bundle arguments) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    public void onReloadData() {
    }

    public void onNewIntent(Intent intent) {
    }

    protected void showOptionsMenu() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the subclass's options menu but still falls through to return false,
        // so the key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu();
        }
        // Volume keys change the voice call stream, not the music stream, and show the system
        // volume UI with a click sound. They return true so nothing else handles them; every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                    .adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                    .adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    public DialogManager getDialogManager() {
        // The host must be a BaseActivity or a BaseMvpActivity.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getDialogManager();
        }
        return ((BaseMvpActivity) getActivity()).getDialogManager();
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isValid(getActivity());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    public boolean checkNetToast() {
        // Returns whether the network is available, and toasts the not-available message when it
        // is not.
        boolean available = isNetworkAvailable();
        if (!available) {
            toast(R.string.str_network_not_capable);
        }
        return available;
    }

    public void toast(int resId) {
        toast(resId, 0);
    }

    public void toast(int resId, int duration) {
        // The text is resolved from the application context rather than mContext, so the lookup
        // does not need this fragment to be attached.
        ToastUtils.showTextToast(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getAppContext().getString(resId), duration);
    }

    public void toast(String message) {
        toast(message, 0);
    }

    public void toast(String message, int duration) {
        ToastUtils.showTextToast(BasicConfig.INSTANCE.getAppContext(), message, duration);
    }

    /**
     * Click handler of the reload, no-data and network-error placeholders.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadData();
            }
        };
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public void connectiveWifi() {
    }

    @Override
    public void connectiveMobileData() {
    }

    @Override
    public void mobileDataChange2Wifi() {
    }

    @Override
    public void wifiChange2MobileData() {
    }

    /**
     * Called when the network is lost (for a fragment registered with ConnectiveChangedReceiver).
     */
    @Override
    public void change2NoConnection() {
        LogUtils.info(this, "change2NoConnection");
    }

    private void showStatusFragment(View view, Fragment fragment) {
        // Skipped when the activity is no longer valid, so no transaction is started on a host
        // that is going away.
        if (!checkActivityValid()) {
            return;
        }
        if (view == null) {
            LogUtils.error(this, "status view is NULL");
            return;
        }
        View statusView = view.findViewById(R.id.status_layout);
        // Replace rather than add keeps at most one placeholder in the container, and the shared
        // STATUS_TAG is what hideStatus looks for. A view without an id returns View.NO_ID (-1)
        // and fails the > 0 check.
        if (statusView != null && statusView.getId() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(statusView.getId(), fragment, STATUS_TAG);
            // Allowing state loss lets a status change made after onSaveInstanceState go through
            // instead of throwing.
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.error(this, "had not set layout id ");
        }
    }

    @Override
    public void showLoading() {
        // All loading overloads end in showLoading(view, iconId, tipId). When a value is not
        // given, the icon and tip ids are 0 and the view is getView().
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showLoading(int iconId, int tipId) {
        showLoading(getView(), iconId, tipId);
    }

    @Override
    public void showLoading(View view, int iconId, int tipId) {
        showStatusFragment(view, LoadingFragment.newInstance(iconId, tipId));
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showReload(int iconId, int tipId) {
        showReload(getView(), iconId, tipId);
    }

    @Override
    public void showReload(View view, int iconId, int tipId) {
        BaseClickFragment fragment = ReloadFragment.newInstance(iconId, tipId);
        // The reload, no-data and network-error placeholders all route a tap to onReloadData
        // through getLoadListener.
        fragment.setClickListener(getLoadListener());
        showStatusFragment(view, fragment);
    }

    @Override
    public void showNoData() {
        // Called without arguments, the no-data placeholder gets icon 0 and an empty message.
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence message) {
        showNoData(0, message);
    }

    @Override
    public void showNoData(int iconId, CharSequence message) {
        showNoData(getView(), iconId, message);
    }

    @Override
    public void showNoData(View view, int iconId, CharSequence message) {
        BaseClickFragment fragment = EmptyStateFragment.newInstance(iconId, message);
        fragment.setClickListener(getLoadListener());
        showStatusFragment(view, fragment);
    }

    @Override
    public void showNetworkErr() {
        BaseClickFragment fragment = new NetworkErrorFragment();
        fragment.setClickListener(getLoadListener());
        showStatusFragment(getView(), fragment);
    }

    @Override
    public void showNoLogin() {
    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid() || getView() == null) {
            return;
        }
        // The loading_more view must sit directly inside a StatusLayout, because its parent, not
        // the view itself, is told to show the loading state.
        View loadingMore = getView().findViewById(R.id.loading_more);
        if (loadingMore == null) {
            LogUtils.error(this, "showPageLoading more is NULL");
            return;
        }
        ((StatusLayout) loadingMore.getParent()).showLoading();
    }

    @Override
    public void showPageError(int errorId) {
        showPageError(getView(), errorId);
    }

    @Override
    public void showPageError(View view, int errorId) {
        if (!checkActivityValid() || view == null) {
            return;
        }
        View loadingMore = view.findViewById(R.id.loading_more);
        if (loadingMore == null) {
            LogUtils.error(this, "showPageError more is NULL");
            return;
        }
        ((StatusLayout) loadingMore.getParent()).showError(errorId, getLoadMoreListener());
    }

    @Override
    public void hideStatus() {
        // Removes whichever placeholder the show methods last put under STATUS_TAG; when there is
        // none, nothing happens.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
