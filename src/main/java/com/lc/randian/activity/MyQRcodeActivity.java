/*
 * Builds a share link from the API base URL, member/share and the stored user id, encodes it as a
 * 500×500 QR code and shows it as a bitmap.
 */
package com.lc.randian.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * 我的二维码：推广链接（带上自己的 user_id）画成二维码
 */
public class MyQRcodeActivity extends BaseActivity {

    @BoundView(R.id.my_qrcode_image)
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_qrcode);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的二维码");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(getString(R.string.api_base_url) + "member/share?user_id="
                    + BaseApplication.BasePreferences.readUid(), BarcodeFormat.QR_CODE, 500, 500);
            int[] pixels = new int[500 * 500];
            for (int i = 0; i < pixels.length; i++) {
                // Pixels run row by row: index i maps to x = i % 500 and y = i / 500, so i = 501
                // is x 1, y 1.
                pixels[i] = matrix.get(i % 500, i / 500) ? Color.BLACK : Color.WHITE;
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, 500, 500, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // If encoding fails, the stack trace is printed and the image stays empty.
            e.printStackTrace();
        }
    }
}
