/*
 * Rule page for the honour box. init sizes the root from the start extras and loads the rule image
 * into optionIcon from TreasureBoxModel's config. It finishes on the close button or chat-room
 * event 2, and both streams are bound to the activity lifecycle.
 */
package com.dratavan.erban.treasure_box.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.ClickableIconBaseBinding;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import treasurebox.model.TreasureBoxModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(R.layout.activity_honour_box_help)
public class HonourBoxHelpActivity extends BaseBindingActivity<ClickableIconBaseBinding> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, HonourBoxHelpActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // Without extras the width fills the parent and the height wraps content. start always
        // sets both extras, so the defaults only apply to other launches.
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        // The params are set again so the root is laid out at the new size.
        mBinding.getRoot().setLayoutParams(layoutParams);
        mBinding.setClickListener(this);

        // This is the same config call and rule URL the plain box help page uses. A load error is
        // toasted with the throwable's message. The empty error callback keeps the failure from
        // reaching RxJava's global error handler.
        TreasureBoxModel.get().getConfigImgUrl()
                .compose(bindToLifecycle())
                .doOnError((Consumer<Throwable>) throwable -> toast(throwable.getMessage()))
                .subscribe(configImgUrl -> {
                    ImageLoader.loadNoAnimate(HonourBoxHelpActivity.this, configImgUrl.getRuleUrl(), mBinding.optionIcon);
                }, throwable -> {
                });

        // Only events whose code is 2 pass the filter and finish the page. The subscription ends
        // with the activity lifecycle.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    /**
     * Only the close button is handled. Other clicks routed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
