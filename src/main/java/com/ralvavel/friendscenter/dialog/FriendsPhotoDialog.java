package com.ralvavel.friendscenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A player's photo shown large; a tap closes it.
 */
public class FriendsPhotoDialog extends BaseDialog {

	public FriendsPhotoDialog(Context context, String photoUrl) {
		super(context);
		ImageView photo = new ImageView(context);
		photo.setAdjustViewBounds(true);
		setContentView(photo);
		int defaultImg = MResource.getIdByName(context, "drawable", "uc_dialog_default_img_middle");
		ImageLoader.getInstance().displayImage(photoUrl, photo,
				new DisplayImageOptions.Builder().showImageOnFail(defaultImg).showImageForEmptyUri(defaultImg).build());
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
