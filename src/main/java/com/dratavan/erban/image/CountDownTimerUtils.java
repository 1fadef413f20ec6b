/*
 * Runs shared countdowns keyed by an integer id, so several listeners can follow one Android
 * CountDownTimer. startTimer either adds a callback to the timer already stored under that id or
 * creates, stores and starts a new one. stopTimer removes a callback and cancels the timer and
 * drops it from the static map once no callbacks remain. When time runs out, the timer clears
 * itself the same way and then calls each callback's onFinish. formatTime turns the remaining
 * milliseconds into the "MM:SS" text passed to every onTick.
 */
package com.dratavan.erban.image;

import android.os.CountDownTimer;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CountDownTimerUtils {

    /**
     * Static registry shared by all callers: at most one running timer per id, and an entry stays
     * here until its last callback is removed or the timer finishes.
     */
    public static ConcurrentHashMap<Integer, CountDownTimerThread> timers = new ConcurrentHashMap<>();

    /**
     * 启动一个倒计时线程
     *
     * @param timerId  倒计时线程的ID
     * @param millisInFuture    The number of millis in total time(倒计时总时长，单位毫秒)
     * @param countDownInterval The interval along the way to receive
     *                          (间隔触发时间，单位毫秒)    
     * @param callback 每次倒计时触发回调
     */
    public static void startTimer(int timerId, long millisInFuture,
                                  long countDownInterval, CountDownCallback callback) {

        // If the id is already running, millisInFuture and countDownInterval are ignored, so the
        // new callback only sees the time left on the existing countdown.
        CountDownTimerThread countDownTimerThread = timers.get(timerId);
        if (countDownTimerThread != null) {
            Log.i("CountDownTimerUtils","已有倒计时线程:" + timerId);
            countDownTimerThread.addCallback(callback);
        }else{
            Log.i("CountDownTimerUtils","新建倒计时线程:" + timerId);
            countDownTimerThread = new CountDownTimerThread(timerId,millisInFuture,countDownInterval);
            countDownTimerThread.addCallback(callback);
            timers.put(timerId, countDownTimerThread);
            countDownTimerThread.start();
        }
    }

    /**
     * 删除某一个倒计时线程的回调
     *
     * @param timerId  倒计时线程的ID
     * @param callback 指定一个待删除的回调
     */
    public static void stopTimer(int timerId,CountDownCallback callback){
        CountDownTimerThread countDownTimerThread = timers.get(timerId);
        if (countDownTimerThread != null) {
            countDownTimerThread.removeCallback(callback);
            // The timer is cancelled only when the callback set becomes empty, so removing one of
            // several listeners leaves the countdown running for the others.
            if (countDownTimerThread.isCallbacksEmpty()) {
                Log.i("CountDownTimerUtils","关闭倒计时线程:" + timerId);
                timers.remove(timerId);
                countDownTimerThread.cancel();
            }
        }
    }

    public interface CountDownCallback {

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        void onTick(int id, long millisUntilFinished,String mmss);

        /**
         * Callback fired when the time is up.
         */
        void onFinish();

    }

    public static class CountDownTimerThread extends CountDownTimer{

        private ConcurrentHashMap<Integer, CountDownCallback> callbacks = new ConcurrentHashMap<>();
        // 倒计时线程的ID
        private int timerId;

        public CountDownTimerThread(int timerId, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerId = timerId;
        }

        public void addCallback(CountDownCallback callback){
            // Callbacks are keyed by hashCode, so adding the same callback twice keeps one entry
            // and two callbacks with equal hash codes replace each other; a null callback throws
            // here.
            callbacks.put(callback.hashCode(), callback);
        }

        public void removeCallback(CountDownCallback callback){
            if (callback != null) {
                Log.i("CountDownTimerUtils","移除callback:" + callback.hashCode());
                callbacks.remove(callback.hashCode());
            }else{
                Log.i("CountDownTimerUtils","移除callback为null");
            }
        }

        @Override
        public void onFinish() {
            // The callbacks are copied and cleared before stopTimer, so stopTimer finds the set
            // empty, removes this timer from the map and cancels it.
            ArrayList<CountDownCallback> finished = new ArrayList<>(callbacks.values());
            callbacks.clear();
            // Passing null only logs inside removeCallback; what matters is the empty-set check
            // that follows it.
            CountDownTimerUtils.stopTimer(timerId, null);
            // Callbacks are notified after the timer has left the map, so a callback's onFinish
            // can call startTimer with the same id and get a fresh countdown.
            for(CountDownCallback finishedCallback : finished) {
                finishedCallback.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String timeMmss = formatTime(millisUntilFinished);
            // Each tick formats the time once and passes the same string to every registered
            // callback, together with this timer's id.
            for(Integer callbackId : callbacks.keySet()) {
                callbacks.get(callbackId).onTick(timerId,millisUntilFinished,timeMmss);
            }
        }

        public boolean isCallbacksEmpty(){
            return callbacks.isEmpty();
        }

    }

    /**
     * 毫秒 转 字符串 MM:SS
     * @param ms 毫秒
     * @return 00:00
     */
    public static String formatTime(long ms) {
        StringBuilder time= new StringBuilder();
        // Example: 125000 ms gives 125 s, so minute 2 and second 5, which is written as "02:05"; a
        // value under one second gives "00:00".
        long second =ms /1000;
        long minute=second/60;
        second = second % 60;
        // Minutes are not limited to 59: 3725000 ms gives 62 minutes and prints as "62:05".
        if (minute >= 10) {
            time.append(minute);
        } else if (minute >0) {
            time.append("0").append(minute);
        }else {
            time.append("00");
        }
        time.append(":");
        if (second >= 10) {
            time.append(second) ;
        } else if(second > 0){
            time.append("0").append(second) ;
        } else {
            time.append("00");
        }
        return time.toString();
    }

}
