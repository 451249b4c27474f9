/*
 * Service that holds one flash-sale deadline for the whole app. Callers reach the running instance
 * through StartService: if none is running yet, their callback is queued and delivered from
 * onStartCommand. countDown sets the deadline from server times against the elapsed-realtime clock
 * and schedules the end runnable, which tells every registered state callback false. getSecond
 * reads the remaining time through the static instance, so it returns 0 until the service has
 * started.
 */
package com.lc.randian.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购倒计时：countDown 以服务器时间重新开始，OnStateCallBack 按 key 保存，登记时告知当前状态，结束时告知 false
 */
public class CountDownService extends Service {

    private static CountDownService service;
    private static List<OnServiceCallBack> onServiceCallBacks = new ArrayList<>();

    public static void StartService(Context context, OnServiceCallBack onServiceCallBack) {
        // Once the service is running the callback is served at once and the queue is not used.
        if (service != null) {
            onServiceCallBack.onService(service);
        } else {
            onServiceCallBacks.add(onServiceCallBack);
            context.startService(new Intent(context, CountDownService.class));
        }
    }

    /**
     * 剩余秒数，未开始或已结束为 0
     */
    public static long getSecond() {
        // Adding 999 rounds up: 1500 ms left reads as 2 seconds and 1 ms as 1; a deadline already
        // passed gives a negative value that max clamps to 0.
        return service == null ? 0 : Math.max(0, (service.endTime - SystemClock.elapsedRealtime() + 999) / 1000);
    }

    private Handler handler = new Handler();
    private long endTime;
    /**
     * Keyed by class, so registering again under the same key replaces the earlier callback
     * instead of adding a second one.
     */
    private Map<Class<?>, OnStateCallBack> onStateCallBacks = new HashMap<>();

    private Runnable end = new Runnable() {
        @Override
        public void run() {
            // A copy is iterated so a callback may add or replace callbacks while being notified.
            for (OnStateCallBack onStateCallBack : new ArrayList<>(onStateCallBacks.values())) {
                onStateCallBack.onState(false);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        service = this;
        // The queued callbacks are taken out and the queue reset before delivery, so a later start
        // command does not deliver them twice.
        List<OnServiceCallBack> list = onServiceCallBacks;
        onServiceCallBacks = new ArrayList<>();
        for (OnServiceCallBack onServiceCallBack : list) {
            onServiceCallBack.onService(this);
        }
        return START_NOT_STICKY;
    }

    public void countDown(int current_time, int end_time) {
        // Any pending end is cancelled first, so a restarted countdown fires only once, at the new
        // deadline.
        handler.removeCallbacks(end);
        // Server times are in seconds: current_time 100 and end_time 160 give 60000 ms; an end at
        // or before current_time gives 0, and the end callbacks run on the next pass of the main
        // loop.
        long left = Math.max(0, end_time - current_time) * 1000L;
        endTime = SystemClock.elapsedRealtime() + left;
        handler.postDelayed(end, left);
    }

    public void addOnStateCallBack(Class<?> key, OnStateCallBack onStateCallBack) {
        onStateCallBacks.put(key, onStateCallBack);
        // The new callback learns the current state at once: true only while at least one second
        // remains.
        onStateCallBack.onState(getSecond() > 0);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(end);
        service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface OnServiceCallBack {
        void onService(CountDownService countDownService);
    }

    public interface OnStateCallBack {
        void onState(boolean isState);
    }
}
