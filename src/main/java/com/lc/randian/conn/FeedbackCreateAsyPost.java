/*
 * Sends feedback from the caller-set type, content and contact fields, each empty by default. It
 * returns an Info holding the response code and puts the server message into TOAST.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("feedback/feedback_create")
public class FeedbackCreateAsyPost extends BaseAsyPost<FeedbackCreateAsyPost.Info> {

    public String type="";
    public String content="";
    public String contact="";

    public FeedbackCreateAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // An Info is returned for every response code, so callers must check info.code themselves.
        Info info=new Info();
        info.code=object.optInt("code");
        TOAST=object.optString("message");
        return info;
    }


    public static class Info{
        public int code;
        public String message;
    }

}
