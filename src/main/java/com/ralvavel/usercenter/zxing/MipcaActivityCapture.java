package com.ralvavel.usercenter.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Scans a QR code: takes a picture with the device's camera app and decodes it, then broadcasts,
 * to this app only, com.ralvavel.friendscenter.QRCODE with the text in the extra "result" (null
 * for a picture without a readable code, or no picture). Then it finishes.
 */
public class MipcaActivityCapture extends Activity {
	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated activity does not open the camera a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAKE_PICTURE) {
			return;
		}
		// With no output file asked for, the camera app returns only a small thumbnail in "data".
		Object picture = resultCode == RESULT_OK && data != null && data.getExtras() != null
				? data.getExtras().get("data") : null;
		String text = picture instanceof Bitmap ? decode((Bitmap) picture) : null;
		Intent result = new Intent("com.ralvavel.friendscenter.QRCODE");
		// setPackage keeps the broadcast inside this app.
		result.setPackage(getPackageName());
		result.putExtra("result", text);
		sendBroadcast(result);
		finish();
	}

	private static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// One int per pixel, e.g. 160 by 120 gives 19,200.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		// TRY_HARDER trades speed for a better chance on a small thumbnail.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
