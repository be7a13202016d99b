/*
 * Loads an image through Glide on the AppOperator pool, decodes a QR code from its pixels with
 * ZXing, then returns to the UI thread to act on the text. readCode does the background work,
 * decode turns a Bitmap into text or null, and show picks the outcome. The outcome is a toast when
 * nothing was found, the in-app browser when StringUtils.isUrl accepts the text, or otherwise a
 * dialog that copies the text.
 */
package com.quararen.yum.huanjiang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from an image URL (ZXing): a web address opens in the in-app browser, any other
 * text is shown with a copy button.
 */
public class QrCodeUtils {

    public static void readCode(final Activity activity, final String imageUrl) {
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // get() blocks until Glide finishes, which is why this runs on a pool thread;
                    // the bitmap is requested at a 1080 by 1080 target size.
                    Bitmap bitmap = Glide.with(activity).load(imageUrl).asBitmap()
                            .into(1080, 1080).get();
                    text = decode(bitmap);
                } catch (Exception e) {
                    TLog.error("readCode " + imageUrl + ": " + e);
                }
                // Copied to a final local so the UI-thread Runnable can capture it; a load or
                // decode failure leaves it null, which show reports as not found.
                final String result = text;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Activity may have finished while the image loaded, and then nothing
                        // is shown.
                        if (!activity.isFinishing()) {
                            show(activity, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The QR code's text, or null when the image holds none.
     */
    private static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy, and CHARACTER_SET decodes byte-mode text as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            // When HybridBinarizer fails, GlobalHistogramBinarizer is tried on the same source;
            // null is returned only when both fail.
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    private static void show(Activity activity, final String text) {
        if (StringUtils.isEmpty(text)) {
            BaseApplication.showToastShort(R.string.utils_qr_not_found);
        } else if (StringUtils.isUrl(text)) {
            UIHelper.openInternalBrowser(activity, text);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.utils_qr_result)
                    .setMessage(text)
                    .setPositiveButton(R.string.utils_copy, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TDevice.copyTextToBoard(text);
                            BaseApplication.showToastShort(R.string.utils_copied);
                        }
                    })
                    .setNegativeButton(R.string.utils_cancel, null)
                    .show();
        }
    }
}
