/*
 * Builds an Info whose list holds one FeedbackBeanItem per element of the given JSON array. Each
 * item carries only its title and starts unselected.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.FeedbackListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("feedback/feedback_list")
public class FeedbackListAsyGet extends BaseAsyGet<FeedbackListAsyGet.Info> {


    public FeedbackListAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONArray array) {
        Info info=new Info();
        // A null array still yields an Info, holding an empty list, so callers never receive null
        // from this parser.
        if(array!=null){
            JSONObject temp;
            FeedbackListAdapter.FeedbackBeanItem item;
            for(int i=0;i<array.length();i++){
                temp=array.optJSONObject(i);
                item=new FeedbackListAdapter.FeedbackBeanItem();
                item.title=temp.optString("title");
                // Every item starts unselected; any selection is set later by whoever holds the
                // list.
                item.isSelect=false;
                info.list.add(item);
            }
        }
        return info;
    }

    public static class Info{
        public List<AppRecyclerAdapter.Item> list=new ArrayList<>();
    }

}
