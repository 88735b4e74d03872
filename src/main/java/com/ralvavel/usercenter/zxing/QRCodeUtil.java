package com.ralvavel.usercenter.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
	/**
	 * Encodes content as a w x h QR code, draws the logo (when there is one) in its centre at a
	 * fifth of the width, writes the image as a PNG to filePath and returns it; null when it
	 * cannot be made or written, or content is empty.
	 */
	public static Bitmap createQRImage(String content, int w, int h, Bitmap logo, String filePath) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// The highest error correction lets the code still read with the logo over its centre.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// The quiet zone is 2 modules wide, not the library's default.
		hints.put(EncodeHintType.MARGIN, 2);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
			// Pixels are laid out row by row, so (x, y) sits at y * w + x. A 300 x 300 code gives
			// 90,000 entries, and (2, 1) is index 302.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
				// The logo square takes a fifth of the width on both sides. For a 300 x 300 code
				// it is 60 pixels wide and placed at (120, 120).
				int size = w / 5;
				int left = (w - size) / 2;
				int top = (h - size) / 2;
				new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
			}
			// The PNG is written before the bitmap is returned, so a failed write yields null even
			// though the image was drawn.
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return bitmap;
		} catch (WriterException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
}
