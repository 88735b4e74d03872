package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.usercenter.UserCenter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Tapping the avatar: 手机相册, the gallery's picture cropped, uploaded and shown. */
public class AvatarTest extends PersonalCenterBase {

	@Test
	public void pictureFromTheGalleryIsUploadedAndShown() throws Exception {
		Dialog center = openCenter();
		click(center, "lgsp_user_center_photo_image");
		Dialog sheet = next(center);
		LinearLayout items = (LinearLayout) view(sheet, "lLayout_content");
		// The second item of the sheet is the gallery choice; the next line checks that it starts
		// the camera screen with type 2.
		items.getChildAt(1).performClick();

		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, start.getIntExtra("type", 0));
		// The camera screen is built from the intent the center started, so it gets the same
		// extras. Running setup is what makes it start the gallery pick.
		Activity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		ShadowActivity shadow = shadowOf(camera);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The gallery's answer comes back through onActivityResult, and the camera then asks for a
		// crop of that same picture.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The cropped picture comes back as a Bitmap under "data". A 300 by 300 one is enough to
		// be uploaded and shown.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		awaitToast("更改头像成功");
		// The upload path carries the account's userId.
		assertTrue(server.requests.toString().contains("/upload/uploadImg/" + account.userId + "/"));
		// The new avatar address is the server's address followed by /avatar/<userId>.jpg. The
		// next line checks that the profile field mphoto holds the same value.
		assertEquals(server.url() + "/avatar/" + account.userId + ".jpg", UserCenter.userInfo.getAvatar_m());
		assertEquals(UserCenter.userInfo.getAvatar_m(), account.profile.get("mphoto"));
		assertNotNull(((BitmapDrawable) ((ImageView) view(center, "lgsp_user_center_photo_image")).getDrawable()).getBitmap());
		// The camera screen finishes itself once the upload is done.
		assertTrue(camera.isFinishing());
		assertTrue(heard.get(0).startsWith("success"));
	}

	/** The gallery's picture picked and cropped on this CameraActivity. */
	private void crop(Activity camera, Intent pick) {
		ShadowActivity shadow = shadowOf(camera);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void recreatedCameraOpensNoSecondGalleryAndFailedUploadsAreReported() throws Exception {
		// The camera screen is started directly with type 2, without going through the center.
		Intent start = new Intent(activity, CameraActivity.class).putExtra("type", 2);
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, start).setup();
		// This is the gallery pick the first camera screen started. It is kept so the crop below
		// can answer it.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		camera.recreate();
		// A recreated camera screen must not open the gallery a second time.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the upload is not sent, but the camera screen must still finish.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		crop(camera.get(), pick);
		assertTrue(camera.get().isFinishing());
		// The network is put back so the second upload reaches the server.
		shadowOf(connectivity).setActiveNetworkInfo(online);

		// An empty reply body makes this upload fail.
		server.on("/upload/uploadImg/*", body -> "");
		Activity second = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		crop(second, shadowOf(activity).getNextStartedActivity());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Two broadcasts are expected: one from the offline attempt and one from the empty reply.
		// Both carry state 0.
		await(() -> sent.size() == 2);
		assertEquals("0 0", sent.get(0).getIntExtra("state", -1) + " " + sent.get(1).getIntExtra("state", -1));
	}
}
