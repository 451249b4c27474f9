package cn.sharesdk.framework;

// Stand-in for ShareSDK's store of a platform's authorization; nothing is ever authorized here.

public class PlatformDb {
    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }
}
