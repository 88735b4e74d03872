package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.usercenter.UserCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Tapping the avatar: 手机相册, the gallery's picture cropped, uploaded and shown. */
public class AvatarTest extends PersonalCenterBase {

	@Test
	public void pictureFromTheGalleryIsUploadedAndShown() throws Exception {
		Dialog center = openCenter();
		click(center, "lgsp_user_center_photo_image");
		Dialog sheet = next(center);
		LinearLayout items = (LinearLayout) view(sheet, "lLayout_content");
		items.getChildAt(1).performClick();

		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, start.getIntExtra("type", 0));
		Activity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		ShadowActivity shadow = shadowOf(camera);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		awaitToast("更改头像成功");
		assertTrue(server.requests.toString().contains("/upload/uploadImg/" + account.userId + "/"));
		assertEquals(server.url() + "/avatar/" + account.userId + ".jpg", UserCenter.userInfo.getAvatar_m());
		assertEquals(UserCenter.userInfo.getAvatar_m(), account.profile.get("mphoto"));
		assertNotNull(((BitmapDrawable) ((ImageView) view(center, "lgsp_user_center_photo_image")).getDrawable()).getBitmap());
		assertTrue(camera.isFinishing());
		assertTrue(heard.get(0).startsWith("success"));
	}
}
