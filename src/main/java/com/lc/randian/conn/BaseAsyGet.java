package com.lc.randian.conn;

import com.lc.randian.R;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyRequest;

/**
 * A GET request: the public fields go in the query.
 */
public class BaseAsyGet<T> extends AsyRequest<T> {

    public BaseAsyGet(AsyCallBack<T> back) {
        super(back, R.string.api_base_url, GET);
    }

}
