package cn.sharesdk.framework;

// Stand-in for ShareSDK's listener of a platform's sign-in or share result.

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
