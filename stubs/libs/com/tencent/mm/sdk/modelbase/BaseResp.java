package com.tencent.mm.sdk.modelbase;

// Stand-in for the WeChat SDK's response base: errCode 0 paid, -1 failed, -2 cancelled by the user.

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
