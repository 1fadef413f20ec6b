/*
 * Shows the user's guild membership from the MyGuildInfo passed in at creation. bindGuildInfo()
 * sets section visibility by status, where 1 is under review and 2 is joined. It then fills
 * avatar, name, member count, time and ID text. The info is bound once in initiate() and again
 * whenever the presenter calls showMyGuild(). Clicks use the last bound guildInfo to cancel an
 * application, apply, or open the president's profile.
 */
package com.dratavan.erban.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.FragmentLabourUnionBinding;
import com.dratavan.erban.home.presenter.MyLabourUnionPresenter;
import com.dratavan.erban.home.view.GuildView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

@CreatePresenter(MyLabourUnionPresenter.class)
public class MyLabourUnionFragment extends BaseMvpFragment<GuildView, MyLabourUnionPresenter>
        implements View.OnClickListener, GuildView {
    /**
     * Inflated in onCreateView, so onFindViews has nothing to look up.
     */
    private FragmentLabourUnionBinding binding;
    /**
     * The most recently bound info; each click handler does nothing while it is null.
     */
    private MyGuildInfo guildInfo;

    public static MyLabourUnionFragment newInstance(MyGuildInfo guildInfo) {
        MyLabourUnionFragment fragment = new MyLabourUnionFragment();
        Bundle args = new Bundle();
        args.putSerializable("guildInfo", guildInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindGuildInfo(MyGuildInfo info) {
        guildInfo = info;
        // Null hides all three sections. A status other than 1 or 2 leaves visibility as the
        // layout defines it, though the fields below are still filled.
        if (info == null) {
            binding.groupUnionInfo.setVisibility(View.GONE);
            binding.groupUnderReview.setVisibility(View.GONE);
            binding.tvApply.setVisibility(View.GONE);
        } else if (info.getStatus() == 1) {
            // 审核中
            binding.groupUnionInfo.setVisibility(View.VISIBLE);
            binding.groupUnderReview.setVisibility(View.VISIBLE);
            binding.tvApply.setVisibility(View.GONE);
        } else if (info.getStatus() == 2) {
            // 已完成
            binding.groupUnionInfo.setVisibility(View.VISIBLE);
            binding.groupUnderReview.setVisibility(View.GONE);
            binding.tvApply.setVisibility(View.GONE);
        }
        if (info != null) {
            ImageLoader.loadAvatar(getActivity(), info.getGuildAvatar(), binding.ivLabourUnionAvatar);
            ImageLoader.loadImage(getActivity(), info.getGuildAvatar(), binding.ivTop, 6, 6);
            binding.tvName.setText(info.getGuildName());
            binding.tvLabourUnionCount.setText(String.valueOf(info.getMemberNum()));
            // For status 1 the conditionals resolve to the "申请时间：" label with the apply time; for
            // status 2, to the "加入时间：" label with the join time.
            if (info.getStatus() == 1) {
                // 申请中
                binding.tvTime.setText((info.getStatus() != 1 ? "加入时间：" : "申请时间：")
                        .concat(TimeFormatUtil.formatDateTime(info.getStatus() == 1 ? info.getApplyTime() : info.getJoinTime())));
            } else if (info.getStatus() == 2) {
                // 已加入
                binding.tvTime.setText((info.getStatus() != 1 ? "加入时间：" : "申请时间：")
                        .concat(TimeFormatUtil.formatDateTime(info.getStatus() == 1 ? info.getApplyTime() : info.getJoinTime())));
                // The president row and arrow are made visible only for a joined guild with a
                // president.
                if (info.getPresident() != null) {
                    ImageLoader.loadAvatar(getActivity(), info.getPresident().getAvatar(), binding.ivPresidentAvatar);
                    binding.ivPresidentAvatar.setVisibility(View.VISIBLE);
                    binding.tvPresidentName.setText("俱乐部会长：" + info.getPresident().getNick());
                    binding.ivArrow.setVisibility(View.VISIBLE);
                }
            }

            // For any status, the ID line shows the president's number when a president exists,
            // and otherwise the guild id.
            if (info.getPresident() != null) {
                binding.tvLabourUnionId.setText("俱乐部会长ID：" + info.getPresident().getErbanNo());
            } else {
                binding.tvLabourUnionId.setText("俱乐部ID：" + info.getGuildId());
            }
        }
    }

    @Override
    public void showEmptyState() {
        // The OK button opens the certification flow; dismissing the dialog does nothing further.
        getDialogManager().showConfirmDialog(CertificationChecker.getCertificationTip(getActivity()),
                getString(R.string.go_to_certification), new DialogManager.OnOkListener() {
                    @Override
                    public void onOk() {
                        Navigator.startCertification(getActivity());
                    }
                });
    }

    @Override
    public void showMyGuild(MyGuildInfo info) {
        // Presenter results go through the same binding as the initial arguments, replacing
        // guildInfo.
        bindGuildInfo(info);
    }

    @Override
    public void showGuildList(List<GuildListInfo> infoList) {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_labour_union;
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void initiate() {
        // Requires creation through newInstance(), since getArguments() is dereferenced without a
        // check.
        MyGuildInfo info = (MyGuildInfo) getArguments().getSerializable("guildInfo");
        bindGuildInfo(info);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_audit:
                // 取消申请
                if (guildInfo != null) {
                    // Both presenter calls use the guild id of the info last bound, not the
                    // original argument.
                    getMvpPresenter().cancelApply(guildInfo.getGuildId());
                }
                break;
            case R.id.tv_apply:
                if (guildInfo != null) {
                    getMvpPresenter().applyJoin(guildInfo.getGuildId());
                }
                break;
            case R.id.layout_president:
                if (guildInfo != null && guildInfo.getPresident() != null) {
                    Navigator.openUserInfo((Context) getActivity(), guildInfo.getPresident().getUid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated from the fragment's own inflater without attaching to the
        // container; the binding must exist before onSetListener uses it.
        binding = FragmentLabourUnionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onSetListener() {
        // The three click targets are wired here; any other view routed to onClick falls to the
        // default branch.
        binding.tvCancelAudit.setOnClickListener(this);
        binding.tvApply.setOnClickListener(this);
        binding.layoutPresident.setOnClickListener(this);
    }

}
