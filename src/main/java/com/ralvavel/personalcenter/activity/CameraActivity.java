/*
 * Headless activity that gets a square avatar: it opens the camera or the gallery as the "type"
 * extra asks, sends the image to the crop activity, saves the 300 by 300 result through FileUtil
 * and uploads it on a background thread. Results come back through onActivityResult keyed by the
 * three request codes. Every ending path puts "state" (1 success, 0 failure) into the single
 * mIntent and calls onSendBroadCast, which broadcasts on action com.lgsp.lib.photo and finishes.
 * photoPath is shared: saveAndUploadPhoto sets it before uploadImg reads it.
 */
package com.ralvavel.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterHttpUtils;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * @category 使用照相机做界面时候启动，只打开相机，拍照，裁剪，然后关闭界面不显示UI
 */
public class CameraActivity extends Activity {

	/**
	 * 用户头像加载失败
	 */
	public static final int LOAD_USER_AVATAR_FAILURE = 3003;

	/**
	 * 用户选择图片requestCode
	 */
	private static final int REQUESTCODE_PICK = 3;
	/**
	 * 用户拍照requestCode
	 */
	private static final int REQUESTCODE_TAKE = 4;
	/**
	 * 
	 * 剪切图片requestCode
	 */
	private static final int REQUESTCODE_CUTTING = 5;
	/**
	 * 头像名称
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";

	/**
	 * Created once in onCreate and reused for every broadcast, so the state extra written last is
	 * the one sent.
	 */
	private Intent mIntent;
	private Context mContext;
	private String photoPath;// 图片本地路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		mIntent = new Intent("com.lgsp.lib.photo");

		// 1 opens the camera and 2 opens the gallery. Any other value starts nothing and never
		// finishes or broadcasts; so does a recreated activity, whose camera or gallery is already
		// open and returns its result here.
		int type = savedInstanceState == null ? getIntent().getIntExtra("type", 0) : 0;
		// Both choices end in startPhotoZoom, via REQUESTCODE_TAKE for the camera and
		// REQUESTCODE_PICK for the gallery.
		if (type == 1) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 存储照片文件
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

			// The camera writes to this fixed file, and the REQUESTCODE_TAKE branch reads the same
			// path instead of the returned Intent.
			startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
		} else if (type == 2) {

			// 访问手机图库
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentFromGallery, REQUESTCODE_PICK);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// 用户选择本地图片
		case REQUESTCODE_PICK:
			// A pick that returns no Intent throws on data.getData() and is reported as failure
			// through the catch.
			try {
				// 判断用户是否选择好了图片
				if (resultCode == Activity.RESULT_CANCELED) {

					mIntent.putExtra("state", 0);
					onSendBroadCast();
					return;
				}

				// 声明Uri
				Uri uri;
				// 设置Uri为用户选择的图片地址
				uri = data.getData();
				// 启动缩放功能
				startPhotoZoom(uri);

			} catch (NullPointerException e) {
				e.printStackTrace();
				mIntent.putExtra("state", 0);
				onSendBroadCast();
			}
			break;

		// 用户点击拍摄图片
		case REQUESTCODE_TAKE:
			// 判断用户是否点击了相机取消按钮
			if (resultCode == Activity.RESULT_CANCELED) {
				mIntent.putExtra("state", 0);
				onSendBroadCast();
				return;
			}
			// 声明File对象
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			// 启动缩放功能
			startPhotoZoom(Uri.fromFile(temp));
			break;

		// 用户头像裁剪结果判断
		case REQUESTCODE_CUTTING:
			// Null data is reported as failure; otherwise saveAndUploadPhoto checks the extras
			// before reading the bitmap.
			if (data != null) {
				// 启动缩放后图片的处理方式
				saveAndUploadPhoto(data);
			} else {
				mIntent.putExtra("state", 0);
				onSendBroadCast();
			}
			break;
		}
	}

	/**
	 *
	 * 功能：启动缩放功能
	 *
	 */
	private void startPhotoZoom(Uri uri) {
		// 声明Intent对象
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置数据类型，以及uri，以及MIME
		intent.setDataAndType(uri, "image/*");
		// 进行缩放
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		// The 1:1 aspect together with the 300 by 300 output gives a square avatar.
		intent.putExtra("outputY", 300);
		// The cropped bitmap comes back in the "data" extra that saveAndUploadPhoto reads.
		intent.putExtra("return-data", true);

		// 启动缩放
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 *
	 * 功能：保存裁剪后的图片并上传
	 *
	 */
	private void saveAndUploadPhoto(Intent picdata) {
		// 得到扩展caheBitmap
		Bundle extras = picdata.getExtras();
		// 判断处理结果是否为空
		if (extras != null) {
			// 取出caheBitmap对象
			Bitmap photo = extras.getParcelable("data");

			// 保存图片到手机
			photoPath = FileUtil.saveFile(CameraActivity.this,
					UserCenter.userInfo.getUserId() + "temphead.jpg", photo);

			// 上传图片
			uploadImg(photo);
		} else {
			mIntent.putExtra("state", 0);
			onSendBroadCast();
		}
	}

	/**
	 *
	 * 功能：上传图片，并更新个人信息
	 *
	 */
	private void uploadImg(Bitmap bitmap) {

		// 网络状态判断
		if (PhoneInfo.isNetworkAvailable(this)) {

			// 声明 file
			File file = new File(photoPath);

			// 进度框
			ProgressDialogBuilder.buildProgressDialog(UserCenter.mContext,
					"正在上传头像...");

			// 请求地址
			final String uploadImagUrl = new StringBuilder(
					Url.uploadImagUrl + "/").append(UserCenter.userInfo.getUserId()+ "/") //
					.append(PlatmInfo.chanAppVerSeq + "/")//
					.append(UserCenter.userInfo.getToken() + "/")//
					.append("1").toString();

			// 只记录基础地址，不把令牌写入日志
			Log.e("上传图片访问地址", Url.uploadImagUrl);

			// 请求集合
			final HashMap<String, File> fileMap = new HashMap<String, File>();
			// photoPath comes from saveFile in saveAndUploadPhoto and must be set before this File is
			// built.
			fileMap.put("inputStream", file);

			// 访问请求头像修改
			new Thread(new Runnable() {

				// Runs the blocking post off the main thread. The dialog is dismissed and the
				// activity finished before the reply is parsed, yet every branch below still ends
				// in onSendBroadCast.
				@Override
				public void run() {

					// The request path is the base URL followed by userId, chanAppVerSeq, token
					// and the fixed segment 1, joined by slashes; the saved file is sent under the
					// key inputStream.
					try {
						// 启动网络请求
						String jsonData = PersonalCenterHttpUtils.post(
								uploadImagUrl, fileMap);

						Log.e("服务器返回上传数据数据：", jsonData);

						// 隐藏提示
						ProgressDialogBuilder.dismissProgressDialog();

						// 关闭界面
						CameraActivity.this.finish();

						// An empty reply is reported as failure.
						if (!TextUtils.isEmpty(jsonData)) {

							// 解析数据
							int results = PersonalCenterJsonUtils
									.getUploadData(jsonData);

							// 判断上传结果
							if (results == 1) {

								// 删除缓存的图片路径
								SharedPreferencesUtil
										.removeValue(
												UserCenter.mContext,
												new StringBuilder(
														UserCenter.userInfo
																.getUserId() + "")
														.append("imgQRCodePath")
														.toString());

								// 保存用户头像文件地址
								SharedPreferencesUtil.putValue(
										UserCenter.mContext, new StringBuilder(
												UserCenter.userInfo.getUserId()
														+ "")
												.append("imgPath")
												.toString(), photoPath);

								// 保存用户信息
								SharedPreferencesUtil.saveObject(mContext, "UserInfo",
										UserCenter.userInfo);
								// 通知用户中心 信息更新
								PersonCenter.mLoginListener
										.onSuccess(UserCenter.userInfo);

								// 发送上传图片消息
								mIntent.putExtra("state", 1);
								// The success broadcast goes out only after the cached QR-code
								// path is dropped, the new image path and the user object are
								// saved, and the login listener has been told.
								onSendBroadCast();

							} else {

								// 请求图片出错，更新UI
								mIntent.putExtra("state", 0);
								onSendBroadCast();

							}
						} else {
							mIntent.putExtra("state", 0);
							onSendBroadCast();
						}

					} catch (Exception e) {

						// 隐藏提示
						ProgressDialogBuilder.dismissProgressDialog();

						// 请求图片出错，更新UI
						mIntent.putExtra("state", 0);
						// Any exception from the post or the parsing is reported as failure once
						// the dialog is hidden.
						onSendBroadCast();
					}

				}
			}).start();
		} else {
			// Without a network a toast is shown and the failure is reported.
			ToastUtils.showShort(this, "上传头像失败！");
			mIntent.putExtra("state", 0);
			onSendBroadCast();
		}

	}

	/**
	 * 功能：发送广播
	 */
	private void onSendBroadCast() {
		// Every outcome ends here, so the activity closes right after its result is broadcast; on
		// the upload path it was already finished inside the thread.
		sendBroadcast(mIntent);
		finish();
	}

}
