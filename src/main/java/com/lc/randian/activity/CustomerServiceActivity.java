/*
 * Builds the customer service screen from three loads that do not depend on each other: the
 * service phone number, the help centre list and the feedback types, which are laid out four to a
 * row. Tapping the number opens the dialer with it. Submitting posts the selected feedback type,
 * the trimmed content and the trimmed contact text.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.FeedbackListAdapter;
import com.lc.randian.adapter.HelpCenterListAdapter;
import com.lc.randian.conn.FeedbackCreateAsyPost;
import com.lc.randian.conn.FeedbackListAsyGet;
import com.lc.randian.conn.HelpCenterListGet;
import com.lc.randian.conn.ServicePhoneAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 客服: the service phone, the help centre and feedback.
 */
public class CustomerServiceActivity extends BaseActivity {

    /**
     * This view shows the phone number from the reply. The dial action reads the number back from
     * this view rather than from the response.
     */
    @BoundView(value = R.id.customer_service_phone, isClick = true)
    private TextView phone;
    @BoundView(R.id.customer_service_help)
    private RecyclerView help;
    @BoundView(R.id.customer_service_types)
    private RecyclerView types;
    @BoundView(R.id.customer_service_content)
    private EditText content;
    @BoundView(R.id.customer_service_contact)
    private EditText contact;
    @BoundView(value = R.id.customer_service_submit, isClick = true)
    private View submit;

    private HelpCenterListAdapter helpCenterListAdapter;
    private FeedbackListAdapter feedbackListAdapter;

    private ServicePhoneAsyGet servicePhoneAsyGet = new ServicePhoneAsyGet(new AsyCallBack<ServicePhoneAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ServicePhoneAsyGet.Info info) throws Exception {
            phone.setText(info.data);
        }
    });

    private HelpCenterListGet helpCenterListGet = new HelpCenterListGet(new AsyCallBack<HelpCenterListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, HelpCenterListGet.Info info) throws Exception {
            helpCenterListAdapter.setList(info.list);
        }
    });

    private FeedbackListAsyGet feedbackListAsyGet = new FeedbackListAsyGet(new AsyCallBack<FeedbackListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, FeedbackListAsyGet.Info info) throws Exception {
            feedbackListAdapter.setList(info.list);
        }
    });

    private FeedbackCreateAsyPost feedbackCreateAsyPost = new FeedbackCreateAsyPost(new AsyCallBack<FeedbackCreateAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, FeedbackCreateAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            // The toast shows for every reply. Only code 200 clears the content field, and the
            // contact field is kept either way.
            if (info.code == 200) {
                content.setText("");
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_customer_service);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("客服");
        setEditText(content);
        help.setAdapter(helpCenterListAdapter = new HelpCenterListAdapter(this));
        help.setLayoutManager(helpCenterListAdapter.verticalLayoutManager(this));
        types.setAdapter(feedbackListAdapter = new FeedbackListAdapter(this));
        types.setLayoutManager(feedbackListAdapter.gridLayoutManager(this, 4));
        // The three loads may finish in any order, because each callback writes only to its own
        // view or adapter.
        servicePhoneAsyGet.execute(this, false);
        helpCenterListGet.execute(this, false);
        feedbackListAsyGet.execute(this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service_phone:
                // ACTION_DIAL only fills the dialer with the number and leaves placing the call to
                // the user, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText())));
                break;
            case R.id.customer_service_submit:
                // Every field of the post is overwritten from the current inputs on each submit,
                // so a retry sends what is on screen at that moment.
                feedbackCreateAsyPost.type = feedbackListAdapter.getSelect();
                feedbackCreateAsyPost.content = content.getText().toString().trim();
                feedbackCreateAsyPost.contact = contact.getText().toString().trim();
                feedbackCreateAsyPost.execute(this);
                break;
        }
    }
}
