package com.ralvavel.usercenter.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	/** Runs the scanner with the camera handing back the picture; the broadcasts it sent. */
	private List<Intent> scan(Bitmap picture) {
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// The scanner asks the camera for a picture as soon as it starts.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// One picture ends the scan, whether a code is read from it or not.
		assertTrue(activity.isFinishing());
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void aQrCodeMadeWithALogoIsReadBackFromItsFileAndBroadcastToTheApp() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "42QRCodeImage");
		// A 60 by 60 logo is drawn over the middle of the 300 by 300 code, and the code must still
		// read.
		Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.RED);
		QRCodeUtil.createQRImage("10042", 300, 300, logo, file.getPath());

		List<Intent> sent = scan(BitmapFactory.decodeFile(file.getPath()));
		assertEquals(1, sent.size());
		assertEquals("com.ralvavel.friendscenter.QRCODE", sent.get(0).getAction());
		assertEquals("10042", sent.get(0).getStringExtra("result"));
		// The broadcast is limited to this app's own package.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(0).getPackage());
	}

	@Test
	public void aBlankPictureBroadcastsANullResultAndEmptyTextMakesNoCode() {
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		List<Intent> sent = scan(blank);
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).hasExtra("result"));
		// A picture with no code still broadcasts, with the result extra present but null.
		assertNull(sent.get(0).getStringExtra("result"));
		// Empty text makes no code, whatever the path.
		assertNull(QRCodeUtil.createQRImage("", 300, 300, null, "unused"));
	}
}
