/*
 * Builds the category tabs for the sale section as a synthetic leading entry followed by one
 * ClassilyItem for each top-level category. Each of those items holds its second-level categories
 * from the classify array. The result is a single ClassilyTabItem rather than a paged Info.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/** 分类列表 */
@HttpInlet("sale/sale_type")
@HttpFinish(true)
public class SaleSaleTypeGet extends BaseAsyGet<ClassilyTabItem> {

    public SaleSaleTypeGet(AsyCallBack<ClassilyTabItem> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {
        ClassilyTabItem classilyTabItem = new ClassilyTabItem();
        // When the array is null, the returned item has an empty list with no synthetic entry.
        if (null != array) {
            // Whenever the array is present, the synthetic 全部 entry comes first, with an empty id
            // and parenTid and already selected, so the list is one longer than the array.
            // Example: 3 categories from the server give 4 entries, with 全部 at index 0.
            ClassilyItem classilyAll = new ClassilyItem();
            classilyAll.id = "";
            classilyAll.parenTid = "";
            classilyAll.title = "全部";
            classilyAll.isSelect = true;
            classilyTabItem.list.add(classilyAll);
            for (int i = 0; i < array.length(); i++) {
                JSONObject job = array.optJSONObject(i);
                ClassilyItem classilyItem = new ClassilyItem();
                classilyItem.id = job.optString("id");
                classilyItem.parenTid = job.optString("parenTid");
                classilyItem.title = job.optString("title");
                // Nesting goes one level deep only; classify arrays inside second-level entries
                // are not read.
                JSONArray twoArray = job.optJSONArray("classify");
                if (null != twoArray) {
                    for (int j = 0; j < twoArray.length(); j++) {
                      JSONObject twoJob = twoArray.optJSONObject(j);
                        ClassilyItem classilyItem1 = new ClassilyItem();
                        classilyItem1.id = twoJob.optString("id");
                        classilyItem1.parenTid = twoJob.optString("parenTid");
                        classilyItem1.title = twoJob.optString("title");
                        classilyItem.list.add(classilyItem1);
                    }
                }
                classilyTabItem.list.add(classilyItem);
            }
        }
        return classilyTabItem;
    }
}
