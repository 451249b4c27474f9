/*
 * Uses the two-choice layout, labels its options album and camera, and forwards the pick to
 * onAlbum or onCamera.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * Where the new avatar comes from: the album or the camera.
 */
public abstract class HeadDialog extends BaseDialog implements View.OnClickListener {

    @BoundView(value = R.id.choose_one, isClick = true)
    private TextView album;
    @BoundView(value = R.id.choose_two, isClick = true)
    private TextView camera;
    @BoundView(value = R.id.choose_cancel, isClick = true)
    private View cancel;

    public HeadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_choose);
        album.setText("从相册选择");
        camera.setText("拍照");
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first; the cancel view matches neither branch, so it only closes
        // the dialog.
        dismiss();
        if (v == album) {
            onAlbum();
        } else if (v == camera) {
            onCamera();
        }
    }

    protected abstract void onAlbum();

    protected abstract void onCamera();
}
