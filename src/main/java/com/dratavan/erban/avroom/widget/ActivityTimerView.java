/*
 * Shows a countdown of whole seconds inside the inflated layout's text view, fed by TimerBean
 * values passed to startTimer. Each accepted bean cancels the running countdown and starts a new
 * one that ticks once a second on the main thread. Detaching from the window disposes the
 * countdown.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 处理活动时长的ui显示
 *
 */
public class ActivityTimerView extends LinearLayout {

	private TextView timeText;
	private TimerBean timerBean;
	private Disposable timerDisposable;

	public ActivityTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout.inflate(context, R.layout.view_activity_timer, this);
		timeText = findViewById(R.id.tv_time);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelTimer();
	}

	private void cancelTimer() {
		if (timerDisposable != null) {
			timerDisposable.dispose();
		}
	}

	/**
	 * A bean with an earlier runaway time than the stored one is ignored. An equal or later time
	 * replaces the stored bean and restarts the countdown.
	 */
	public void startTimer(TimerBean timerBean) {
		// 忽略比当前更早的计时数据
		if (this.timerBean != null && timerBean.getRunawayTime() < this.timerBean.getRunawayTime()) {
			return;
		}
		this.timerBean = timerBean;
		cancelTimer();
		long initLimitTime = timerBean.getLimitTime();
		long limitTime = initLimitTime;
		// The view is hidden first, so a limit of 1 or less leaves it gone with no countdown
		// running.
		setVisibility(GONE);
		if (limitTime > 1) {
			setVisibility(VISIBLE);
			// intervalRange emits limitTime + 1 values, 0 through limitTime, and the first one
			// comes at once. For a limit of 3 the text reads 3秒, 2秒, 1秒, 0秒, and the view hides on
			// 0.
			timerDisposable = Observable.intervalRange(0L, limitTime + 1L, 0L, 1L, TimeUnit.SECONDS)
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext((Consumer<Long>) l -> {
						timeText.setText(initLimitTime - l + "秒");
						if (initLimitTime - l <= 0) {
							setVisibility(GONE);
						}
					}).subscribe();
		}
	}
}
