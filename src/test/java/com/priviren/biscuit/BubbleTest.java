package com.priviren.biscuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import com.priviren.NativeInterface;
import com.tencent.android.tpush.service.XGPushService;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.ShadowNativeInterface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeInterface.class)
public class BubbleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		ShadowNativeInterface.calls.clear();
	}

	@Test
	public void launcherStartsTheGameAndBackLeavesIt() {
		Bubble bubble = BubbleStart.launch();
		// Launch makes this Bubble NativeInterface.activity and starts XGPushService as the first
		// service.
		assertSame(bubble, NativeInterface.activity);
		assertEquals(XGPushService.class.getName(),
				shadowOf(bubble.getApplication()).getNextStartedService().getComponent().getClassName());
		bubble.onBackPressed();
		assertTrue(bubble.isFinishing());
	}

	@Test
	public void rotationKeepsTheGameGoing() {
		ActivityController<Bubble> game = Robolectric.buildActivity(Bubble.class).setup();
		Bubble bubble = game.get();
		// After the rotation, NativeInterface.activity must still be the same Bubble instance.
		RuntimeEnvironment.setQualifiers("+land");
		game.configurationChange();
		assertSame(bubble, NativeInterface.activity);
	}

	@Test
	public void photoResultTellsNativeThePath() throws Exception {
		// photoSavePath is static and is set before launch to a file the temporary folder removes
		// afterwards.
		NativeInterface.photoSavePath = folder.newFile("photo.png").getPath();
		Bubble bubble = BubbleStart.launch();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		bubble.startActivityForResult(camera, 1);
		// The result answers request code 1. Native is called exactly once, with photoOk and the
		// saved path.
		shadowOf(bubble).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals("[photoOk|" + NativeInterface.photoSavePath + "]", ShadowNativeInterface.calls.toString());
	}

	@Test
	public void saveFileWritesAPng() throws Exception {
		// The shots directory does not exist yet, so saveFile has to create it.
		String path = folder.getRoot() + "/shots/score.png";
		BubbleStart.launch().saveFile(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), path);
		byte[] png = Files.readAllBytes(Paths.get(path));
		// A PNG file starts with byte 0x89 followed by "PNG", so bytes 1 to 3 read as "PNG".
		assertEquals("PNG", new String(png, 1, 3, "UTF-8"));
	}
}
