package standin;

import com.priviren.NativeInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library (libgame.so): receives each
 * {@code NativeInterface.callC(method, param)}, keeps it in {@link #calls} as "method|param" and
 * prints it. Tests and BubbleStart use it through {@code @Config(shadows = ShadowNativeInterface.class)}.
 */
@Implements(NativeInterface.class)
public class ShadowNativeInterface {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void callC(String method, String param) {
		calls.add(method + "|" + param);
		System.out.println("callC " + method + "|" + param);
	}
}
