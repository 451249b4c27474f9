/*
 * Posts a goods evaluation as a form. The fields hold the user, goods, order, shop, grade, text
 * and picture files. parser reduces the reply to "" for code 200 and to null otherwise.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpTimeout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet(value = "shop_goods_evaluate/goods_evaluate")
@HttpFinish(true)
@HttpTimeout(write = 100)
public class ShopGoodsEvaluateGoodsEvaluatePost extends BaseAsyPostForm {

    /**
     * Read from the stored preferences once, when the object is built, so make a new instance
     * after the signed-in user changes.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public String goods_id;

    public String order_number;

    public String shop_id;

    public String grade;

    public String content;

    public String attr;

    public String title;

    public String thumb_img;

    public List<File> picArr = new ArrayList<>();

    public ShopGoodsEvaluateGoodsEvaluatePost(AsyCallBack back) {
        super(back);
    }

    // list entries are sent under their index as form key
    @Override
    protected String fieldKey(String field, int type) {
        // The field name is ignored, so type 2 gives the key "2".
        return type + "";
    }

    @Override
    protected Object parser(JSONObject jObject) throws Exception {
        TOAST = jObject.optString("message");
        // An empty string, not null, marks success, so callers can tell it apart from the null
        // returned on failure. TOAST carries the server message in both cases.
        if (jObject.optInt("code") == 200) return "";
        return null;
    }


}
