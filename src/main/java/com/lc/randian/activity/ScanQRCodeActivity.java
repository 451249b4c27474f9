/*
 * Shows a live camera preview for QR scanning and, once the camera permission is granted, animates
 * a scan line down the viewfinder. Each resume restarts the view and the preview and asks
 * PermissionGen for the camera permission under request code 100. The result is recorded in denied
 * and passed back to PermissionGen, which calls onCamera on success. Pause stops the animation,
 * the view and the camera driver.
 */
package com.lc.randian.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lc.randian.R;
import com.lc.randian.view.ScanQRCodeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ScanQRCodeActivity extends BaseActivity{

    @BoundView(R.id.scan_qr_line)
    private View line;

    @BoundView(R.id.scan_qr_code_view)
    private ScanQRCodeView scanQRCodeView;

    /**
     * Created in onCamera and null until the permission succeeds, which is why onPause checks it.
     */
    private TranslateAnimation animation;

    /**
     * Set once the camera permission is refused, so that resuming from the prompt does not ask again.
     */
    private boolean denied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        setTitleName("扫描二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();

        scanQRCodeView.onResume();
        // Preview starts before the permission request, which is repeated on every resume until
        // it is refused.
        scanQRCodeView.getCameraManager().startPreview();
        //请求权限
        if (!denied) {
            PermissionGen.needPermission(this, 100,
                    Manifest.permission.CAMERA
            );
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (animation != null) {
            animation.cancel();
        }
        scanQRCodeView.onPause();
        // The driver is closed on every pause; onResume restarts the preview when the user
        // returns.
        scanQRCodeView.getCameraManager().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the superclass's onDestroy runs.
        scanQRCodeView.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused, so the next resume will not ask again.
        denied = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
        // Forwarded so PermissionGen can dispatch to the @PermissionSuccess method for code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onCamera(){

        // The arguments are fromX, toX, fromY, toY. The line stays at x 90 scaled units while it
        // travels from 282 to 760, a vertical sweep.
        animation = new TranslateAnimation(
                ScaleScreenHelperFactory.getInstance().getWidthHeight(90),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(90),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(282),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(760)
        );
        // Each sweep takes 2000 ms and repeats until onPause cancels it.
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        line.setVisibility(View.VISIBLE);
        line.startAnimation(animation);
        animation.start();
    }

}
