package com.baidu.mobstat;

// Stand-in for Baidu Mobile Statistics: analytics are not collected, every call does nothing.

import android.support.v4.app.Fragment;

public class StatService {
    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
