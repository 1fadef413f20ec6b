/*
 * Shows the result of the current room's monster hunt in a dialog. When its views are bound, it
 * reads the current monster from MonsterDataManager and asks MonsterHuntingModel for that
 * monster's hunting result on the io scheduler. On success it fills in the lucky hunter's avatar,
 * nick, id and hurt, plus a horizontal list of awards. The request is held in resultDisposable and
 * disposed in onDestroyView, so a late reply does not reach views that are gone. Back and outside
 * touches are disabled; the exit view both dismisses the dialog and finishes the host activity.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHunter;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingReward;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class MonsterRewardDialog extends DialogFragment implements View.OnClickListener {

    private ImageView exitButton;
    private ImageView luckAvatarView;
    private TextView luckNameView;
    private TextView luckIdView;
    private TextView impactValueView;
    private TextView rewardTitleView;
    private RecyclerView rewardList;
    private ImageView moreButton;
    private MonsterRewardAdapter rewardAdapter;
    private TextView checkDamageView;
    /**
     * Set only when a current monster exists; otherwise it stays null and onDestroyView skips it.
     */
    private Disposable resultDisposable;

    public void showRewardDialog(FragmentManager manager) {
        show(manager, "MonsterHuntingRewardDia");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog only when no fragment already holds the tag, so a second call while one
        // is showing does nothing; commitAllowingStateLoss lets it be shown after the host saved
        // state.
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The exit view dismisses and finishes the activity. Check-damage opens the monster page
        // by the current monster's id, and does nothing when no monster info is set.
        if (id != R.id.iv_monster_hunting_exit) {
            if (id == R.id.rl_check_damage && MonsterDataManager.get().getCurrentRoomMonsterInfo() != null) {
                Navigator.openMonsterPage(getContext(), String.valueOf(MonsterDataManager.get().getCurrentRoomMonsterInfo().getMonsterId()));
            }
        } else {
            dismissAllowingStateLoss();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window content view only supplies layout params; attachToRoot is false.
        View view = inflater.inflate(R.layout.dialog_monster_hunting_reward, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back and touches outside do not close it, which leaves the exit view as the way out.
        setCancelable(false);

        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the result callback from calling displayResult on destroyed views.
        if (resultDisposable != null) {
            resultDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void bindViews(View view) {
        exitButton = (ImageView) view.findViewById(R.id.iv_monster_hunting_exit);
        luckAvatarView = (ImageView) view.findViewById(R.id.iv_luck_man_avatar);
        luckNameView = (TextView) view.findViewById(R.id.tv_luck_man_name);
        luckIdView = (TextView) view.findViewById(R.id.tv_luck_man_id);
        impactValueView = (TextView) view.findViewById(R.id.tv_impact_value);
        rewardTitleView = (TextView) view.findViewById(R.id.tv_reward_title);
        rewardList = (RecyclerView) view.findViewById(R.id.rv_reward_things);
        moreButton = (ImageView) view.findViewById(R.id.iv_reward_things_more);
        checkDamageView = (TextView) view.findViewById(R.id.rl_check_damage);

        exitButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        checkDamageView.setOnClickListener(this);

        // With no current monster info, no request is made and the dialog keeps the layout's
        // default texts.
        MonsterProtocol.DataBean currentRoomMonsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();

        if (currentRoomMonsterInfo != null) {
            // Two-argument subscribe. An error is only printed, a successful result with data is
            // displayed, and a failed result shows its message as a toast. A null result with no
            // error does nothing. Results arrive on the main thread, which displayResult needs
            // because it writes to views.
            resultDisposable = MonsterHuntingModel.get().getRoomMonsterHuntingResult(String.valueOf(currentRoomMonsterInfo.getMonsterId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result, throwable) -> {
                if (throwable != null) {
                    throwable.printStackTrace();
                } else if (result != null && result.isSuccess()) {
                    if (result.getData() != null) {
                        displayResult(result.getData());
                    }
                } else if (result != null && !result.isSuccess()) {
                    ToastUtils.showToast(result.getMessage());
                }
            });
        }
    }

    /**
     * Public, so it can be called with other results too, but bindViews must have run first
     * because it writes to the bound views.
     */
    public void displayResult(MonsterHuntingResult monsterHuntingReward) {
        Log.e("MonsterHuntingRewardDia", "displayResult() called with: monsterHuntingReward = [" + monsterHuntingReward + "]");

        MonsterHunter luckyDog = monsterHuntingReward.getLuckyDog();

        // Hunter fields are filled only when a lucky hunter is present; otherwise those views keep
        // their layout defaults.
        if (luckyDog != null) {
            ImageLoader.loadAvatarSized(getContext(), luckyDog.getAvatar(), luckAvatarView, true);
            luckNameView.setText(luckyDog.getNick());
            // text_user_id is a format pattern, filled with the hunter's number in the default
            // locale.
            luckIdView.setText(String.format(Locale.getDefault(), getContext().getString(R.string.text_user_id), luckyDog.getErbanNo()));
            impactValueView.setText(luckyDog.getHurt());
        }

        List<MonsterHuntingReward> result = monsterHuntingReward.getAwards();
        if (result != null) {
            // The title view's current text is the format pattern, filled with the award count; a
            // pattern containing %d with three awards shows 3 in that place.
            rewardTitleView.setText(String.format(Locale.getDefault(), rewardTitleView.getText().toString(), result.size()));
            // A new adapter is built on each call and replaces the list's previous one.
            rewardAdapter = new MonsterRewardAdapter(result, getContext());
            rewardList.setAdapter(rewardAdapter);
            rewardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The more button is hidden once awards are shown; when awards are null it keeps its
            // layout visibility.
            moreButton.setVisibility(View.GONE);
        }
    }
}
