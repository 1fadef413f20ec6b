/*
 * A fragment that shows one world notice: the author's avatar and nickname, the time and the
 * content, or a no-data view when there is nothing to show. A notice is handed in through
 * setNotice. Drawing happens in initiate, which does nothing until onFindViews has bound the views
 * through ButterKnife. onDestroyView clears that flag and unbinds. So a notice set while no view
 * exists is only stored, and it is drawn the next time initiate runs with views bound.
 */
package com.dratavan.erban.miniworld.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.miniworld.presenter.MiniWorldNoticePresenter;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldNoticeViewModel;
import com.dratavan.erban.mvp.MiniWorldBaseView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

@CreatePresenter(MiniWorldNoticePresenter.class)
public class MiniWorldNoticeFrg extends BaseMvpFragment<MiniWorldBaseView, MiniWorldNoticePresenter>
    implements MiniWorldBaseView {

    public static MiniWorldNoticeFrg newInstance() {
        return new MiniWorldNoticeFrg();
    }

    @BindView(R.id.layout_world_notice)
    ScrollView layoutWorldNotice;

    @BindView(R.id.iv_world_notice_originator_avatar)
    CircleImageView ivWorldNoticeOriginatorAvatar;

    @BindView(R.id.tv_world_notice_originator_nick)
    TextView tvWorldNoticeOriginatorNick;

    @BindView(R.id.tv_world_notice_time)
    TextView tvWorldNoticeTime;

    @BindView(R.id.tv_world_notice_content)
    TextView tvWorldNoticeContent;

    @BindView(R.id.layout_world_notice_no_data)
    TextView layoutWorldNoticeNoData;

    private Unbinder unbinder;

    private MiniWorldNoticeViewModel notice;
    /**
     * True only between onFindViews and onDestroyView; it guards every access to the bound fields.
     */
    private boolean viewsFound = false;

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
        viewsFound = true;
    }

    /**
     * Stores the notice even when the views are not ready, so a later initiate can still draw it.
     */
    public void setNotice(MiniWorldNoticeViewModel notice) {
        this.notice = notice;
        initiate();
    }

    @Override
    public void initiate() {
        if (!viewsFound) {
            return;
        }

        // A null notice and a notice with empty content both hide the notice layout and show the
        // no-data view instead.
        if (null == notice || TextUtils.isEmpty(notice.getNoticeContent())) {
            layoutWorldNotice.setVisibility(View.GONE);
            layoutWorldNoticeNoData.setVisibility(View.VISIBLE);
            return;
        }

        layoutWorldNotice.setVisibility(View.VISIBLE);
        layoutWorldNoticeNoData.setVisibility(View.GONE);

        ImageLoader.loadWithErrorRes(mContext, notice.getOriginatorAvatar(), ivWorldNoticeOriginatorAvatar,
            R.drawable.default_avatar);
        tvWorldNoticeOriginatorNick.setText(notice.getOriginatorNick());

        // The nickname gets a trailing drawable, taken from the resource id that the view model
        // supplies.
        Drawable drawable = ContextCompat.getDrawable(mContext, notice.getNickDrawableRes());
        tvWorldNoticeOriginatorNick.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        tvWorldNoticeTime.setText(notice.getNoticeTime());
        // The content text is built by the presenter from the raw notice content, not set
        // directly.
        tvWorldNoticeContent.setText(getMvpPresenter().buildNoticeText(mContext, notice.getNoticeContent()));

        // A uid of 0 leaves the avatar without a new click listener, so it does not open any
        // profile.
        if (notice.getOriginatorUid() == 0) {
            return;
        }

        ivWorldNoticeOriginatorAvatar.setOnClickListener(
            view -> Navigator.openUserInfo(mContext, notice.getOriginatorUid()));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_mini_world_notice;
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so a setNotice that arrives after this point leaves the views
        // alone.
        viewsFound = false;
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
