package com.lc.randian.conn;

import com.lc.randian.R;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyRequest;

/**
 * A POST request: the public fields go in the form body.
 */
public class BaseAsyPost<T> extends AsyRequest<T> {

    public BaseAsyPost(AsyCallBack<T> back) {
        super(back, R.string.api_base_url, POST);
    }

}
