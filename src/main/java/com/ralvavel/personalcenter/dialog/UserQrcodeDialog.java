/*
 * Shows the current user's QR-code business card, reusing a saved image when one decodes and
 * otherwise generating a new one from the user id. Cached paths are kept in SharedPreferences
 * under keys prefixed with the user id, so each user has separate entries. The back button returns
 * to UserInfoSettingDialog.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.zxing.QRCodeUtil;

import java.io.File;

/**
 * @Description 个人名片二维码
 *
 */
public class UserQrcodeDialog extends BaseDialog implements View.OnClickListener{
	private Button mBackBtn;
	private TextView mSaveBtn;;
	private TextView mTitle;
	private ImageView mQRcodeImage;
	
	
	public UserQrcodeDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_qrcode"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mBackBtn=(Button)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		mSaveBtn=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		mTitle=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		mQRcodeImage=(ImageView)findViewById(MResource.getIdByName(mContext,"id","user_qrcode_image"));
	}
	
	private void addListener() {
		mBackBtn.setOnClickListener(this);
	}
	
	private void initData() {
		// The shared title bar's save button is made invisible rather than gone, so it keeps its
		// space in the layout.
		mSaveBtn.setVisibility(View.INVISIBLE);
		mTitle.setText("二维码名片");
		Bitmap mQRCodeBm=null;
		//获取保存二维码图片的路径
		String mQRCodePath=SharedPreferencesUtil.getValue(mContext,UserCenter.userInfo.getUserId()+"imgQRCodePath", null);
		if(mQRCodePath!=null){
			//获取二维码图片
			mQRCodeBm=BitmapFactory.decodeFile(mQRCodePath);
		}
		// This branch also runs when a path is stored but the file there no longer decodes.
		if(mQRCodeBm!=null){
			//有二维码直接显示
			mQRcodeImage.setImageBitmap(mQRCodeBm);
		}else{
			//用户第一次进入此界面
			//获取默认二维码保存的位置
			mQRCodePath=mContext.getCacheDir()+File.separator+UserCenter.userInfo.getUserId()+"QRCodeImage";
			String imgPath=SharedPreferencesUtil.getValue(mContext,UserCenter.userInfo.getUserId()+"imgPath", null);
			Bitmap mLogoBm;
			//获取头像图片以供生成二维码
			if(imgPath!=null){//存在用户头像
				mLogoBm=BitmapFactory.decodeFile(imgPath);
				// The generated path is stored only when an avatar exists, so a user without one
				// gets a fresh code on every open.
				SharedPreferencesUtil.putValue(mContext,UserCenter.userInfo.getUserId()+"imgQRCodePath",mQRCodePath);
			}else{//无头像，删除之前生成的二维码
				mLogoBm=BitmapFactory.decodeResource(mContext.getResources(),
						MResource.getIdByName(mContext,"drawable","default_img"));
				// The stale file at the default path is removed before createQRImage writes to
				// that same path.
				new File(mQRCodePath).delete();
			}
			// Encodes the user id at 300 by 300 pixels, with the avatar or the default image as
			// the logo bitmap, and writes it to mQRCodePath.
			mQRCodeBm=QRCodeUtil.createQRImage(UserCenter.userInfo.getUserId(), 300, 300, mLogoBm,mQRCodePath);
			mQRcodeImage.setImageBitmap(mQRCodeBm);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"))	{
			dismiss();
			new UserInfoSettingDialog(mContext).show();
		}
		
	}
	
	
}
