package com.ralvavel.netframework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvavel.netframework.callback.AbsCallback;
import com.ralvavel.netframework.utils.CryptDataUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous POST of a JSON body: post(url).postJson(json).execute(callback). The body goes out
 * through CryptDataUtils; every callback runs on the main thread.
 */
public class OkHttpUtils {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * One shared client, so every request shares its connection pool and threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private static Context mContext;

	public static void init(Context context) {
		// The application context is kept, so this static field holds no activity.
		mContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}

	public static PostRequest post(String url) {
		return new PostRequest(url);
	}

	public static class PostRequest {
		private final String url;
		/**
		 * Empty by default, so execute() without postJson() sends an empty body.
		 */
		private String json = "";

		PostRequest(String url) {
			this.url = url;
		}

		public PostRequest postJson(String json) {
			this.json = json;
			return this;
		}

		public <T> void execute(final AbsCallback<T> callback) {
			// Every callback is posted here, so callback code may touch views.
			final Handler main = new Handler(Looper.getMainLooper());
			Request request;
			// A bad url is reported through onErrorResponse instead of being thrown to the caller.
			try {
				request = new Request.Builder().url(url)
						.post(RequestBody.create(JSON, CryptDataUtils.EnCodeData(json))).build();
			} catch (final Exception e) {
				// a null or malformed url
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onErrorResponse(null, e);
					}
				});
				// No request is sent once the error has been reported.
				return;
			}
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onErrorResponse(null, e);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) {
					// If reading fails, the original response goes on together with the
					// IOException.
					Response read = response;
					IOException failure = null;
					try {
						// read the body here; it is parsed on the main thread
						ResponseBody body = response.body();
						// Buffering the bytes here keeps network reads off the main thread;
						// parsing then reads memory only.
						read = response.newBuilder()
								.body(ResponseBody.create(body.contentType(), body.bytes())).build();
					} catch (IOException e) {
						failure = e;
					}
					final Response reply = read;
					final IOException error = failure;
					main.post(new Runnable() {
						@Override
						public void run() {
							// A reply that is not 2xx goes to onErrorResponse with a null
							// exception.
							if (error != null || !reply.isSuccessful()) {
								callback.onErrorResponse(reply, error);
								return;
							}
							T t;
							// A parse exception becomes an error and never reaches
							// onSuccessResponse.
							try {
								t = callback.parseNetworkResponse(reply);
							} catch (Exception e) {
								callback.onErrorResponse(reply, e);
								return;
							}
							// Outside the try, so an exception thrown by onSuccessResponse is not
							// turned into onErrorResponse.
							callback.onSuccessResponse(t);
						}
					});
				}
			});
		}
	}
}
