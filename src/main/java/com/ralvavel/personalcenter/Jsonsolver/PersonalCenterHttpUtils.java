package com.ralvavel.personalcenter.Jsonsolver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart upload of files (the avatar), run on the caller's thread.
 */
public class PersonalCenterHttpUtils {

	/**
	 * Posts each file as a form part named by its key and returns the reply text, which is the
	 * plain envelope {"code":..,"info":..}. A reply other than 2xx throws IOException.
	 */
	public static String post(String url, HashMap<String, File> files) throws IOException {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			body.addFormDataPart(entry.getKey(), file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		// A blocking call, so it must not run on the main thread.
		Response response = new OkHttpClient().newCall(request).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return response.body().string();
		} finally {
			// Closed on both paths, after the body has been read.
			response.close();
		}
	}
}
