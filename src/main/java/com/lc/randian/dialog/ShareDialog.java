/*
 * Shows a grid of share targets at the bottom of the screen. When an item is tapped, it shares the
 * given link as a web page with the image and title.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrilio.helper.bound.BoundView;
import com.lc.randian.R;
import com.lc.randian.adapter.ShareAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 选择分享平台，分享链接、图片和标题；结果交给 setPlatformActionListener 设的监听
 */
public class ShareDialog extends BaseDialog {
    @BoundView(R.id.share_grid)
    private GridView grid;
    /**
     * Read at tap time, so it may be set any time before a tap; if it is never set, the platform
     * gets null.
     */
    private PlatformActionListener platformActionListener;

    public ShareDialog(Context context, final String url, final String imageUrl, final String title) {
        super(context);
        setContentView(R.layout.dialog_share);
        grid.setAdapter(new ShareAdapter(context));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is used both as the title and as the text.
                Platform.ShareParams params = new Platform.ShareParams();
                params.setShareType(Platform.SHARE_WEBPAGE);
                params.setTitle(title);
                params.setText(title);
                params.setUrl(url);
                params.setImageUrl(imageUrl);
                // The Wechat platform is used whichever item is tapped; position is not read.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(platformActionListener);
                platform.share(params);
                // The dialog closes right after the share is started.
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }
}
