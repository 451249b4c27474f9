package com.lc.randian.conn;

import com.lc.randian.R;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyRequest;

/**
 * A multipart POST request: File fields, and the Files of List fields, go as file parts.
 */
public class BaseAsyPostForm<T> extends AsyRequest<T> {

    public BaseAsyPostForm(AsyCallBack<T> back) {
        super(back, R.string.api_base_url, FORM);
    }

}
