package cn.sharesdk.framework;

// Stand-in for ShareSDK: WeChat sign-in and sharing are services not rebuilt here; the platforms it
// hands out answer every request with onError.

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
