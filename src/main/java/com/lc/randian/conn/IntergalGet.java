/*
 * Fetches one page of the points-redeemable goods list together with the user's address and points
 * balance. The base GET class calls parser with the response object. For a response code of 200,
 * parser builds an Info that pairs an AddressBean (address fields plus the integral value) with a
 * DateBean (paging numbers plus one IntergalBean per goods entry). For any other code it returns
 * null. In every case the response message is stored in TOAST.
 */
package com.lc.randian.conn;

import android.text.TextUtils;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("integral_goods/integral_list")
public class IntergalGet extends BaseAsyGet<IntergalGet.Info> {
    public IntergalGet(AsyCallBack<Info> back) {
        super(back);
    }
    /**
     * Read from the saved preferences when the object is constructed, so a request built before
     * login keeps whatever uid was stored then.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page;
    /**
     * Result container: addressBean and dateBean are set only by parser on a 200 response; code
     * and message are never filled here.
     */
    public static class Info{
        public AddressBean addressBean;
        public int code;
        public String message;
        public String integral;
        /**
         * Serializable, so it can be passed whole, and it carries the points balance alongside the
         * address.
         */
        public static class AddressBean implements Serializable{
            public String name ,phone ,address,area_info,myIntergal;
        }
        public DateBean dateBean;
        public static class DateBean {
           public int current_page,per_page,total;//当前页码,每页条数，总条数
           public List<com.fenrilio.helper.adapter.AppRecyclerAdapter.Item> list  = new ArrayList<>();
            /**
             * Adapter item type placed in DateBean.list; price stays a string exactly as the
             * server sent it.
             */
            public static class IntergalBean extends AppRecyclerAdapter.Item implements Serializable{
                public String title, id,picUrl,price;
                public int number;
            }


        }

    }
    /**
     * Returns null unless code is 200. On 200 it requires a "data" object, because o is
     * dereferenced without a null check and a missing one throws out of parser.
     */
    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        Info info = null;

        if(t.optInt("code") == 200) {
            info = new Info();
            Info.AddressBean addressBean = new Info.AddressBean();
            // One chained assignment puts the same "integral" string in both info.integral and
            // addressBean.myIntergal.
            info.integral = addressBean.myIntergal = t.optString("integral");
            JSONObject obj= null;
            // If "address" is missing or not an object, obj is null and the first optString
            // throws, which lands in the catch below.
            try {

                 obj = t.optJSONObject("address");

                addressBean.name =  obj.optString("name");
                addressBean.phone =  obj.optString("phone");
                addressBean.address  = obj.optString("address");
                addressBean.area_info =  obj.optString("area_info");

            }catch (Exception ex){
                // Fields are blanked only when "address" reads as empty. A non-object, non-empty
                // value leaves them null.
                if (TextUtils.isEmpty(t.optString("address"))){
                    addressBean.name = addressBean.phone = addressBean.address = addressBean.area_info ="";
                }
            }
            info.addressBean = addressBean;



            Info.DateBean dateBean =new Info.DateBean();
            JSONObject o = t.optJSONObject("data");
            dateBean.current_page = o.optInt("current_page");
            dateBean.per_page = o.optInt("per_page");
            dateBean.total = o.optInt("total");
            JSONArray dates = o.optJSONArray("data");
            if(dates != null){
                for (int i = 0; i < dates.length(); i++){
                    JSONObject  dataObj = dates.optJSONObject(i);
                    Info.DateBean.IntergalBean intergalBean = new Info.DateBean.IntergalBean();
                    intergalBean.title = dataObj.optString("title");
                    intergalBean.id = dataObj.optString("id");
                    intergalBean.number = dataObj.optInt("number");
                    // Relative picture paths are joined to a fixed host prefix. An absent picUrl
                    // still yields the bare prefix, since optString returns "".
                    intergalBean.picUrl = "http://www.shop.example/" + dataObj.optString("picUrl");
                    intergalBean.price = dataObj.optString("price");
                    dateBean.list.add(intergalBean);
                }
            }
            info.dateBean = dateBean;
        }
        return info;
    }
}
