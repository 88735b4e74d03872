package com.ralvavel.friendscenter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.usercenter.utils.MResource;

/**
 * 填写邀请码: a code field and a commit button; the commit listener reads the code with
 * Builde.getInviteCode().
 */
public class InviteCodeDialog extends Dialog {

	public InviteCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builde {
		/** The field of the last dialog created, read by the static getInviteCode(). */
		private static EditText mCode;
		private Context context;
		private String title;
		private int width;
		private View.OnClickListener commitListener;

		public Builde(Context context) {
			this.context = context;
		}

		public Builde setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builde setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builde setCommitButton(View.OnClickListener listener) {
			this.commitListener = listener;
			return this;
		}

		/**
		 * Valid only after create() has run at least once.
		 */
		public static String getInviteCode() {
			return mCode.getText().toString();
		}

		public InviteCodeDialog create() {
			InviteCodeDialog dialog = new InviteCodeDialog(context, MResource.getIdByName(context, "style", "Dialog"));
			frame(dialog, "friendscenter_invitecode_dialog", title, width);
			// Looked up after frame() has set the content view; before that, findViewById finds
			// nothing.
			mCode = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "invite_code_edit"));
			dialog.findViewById(MResource.getIdByName(context, "id", "invite_code_commit")).setOnClickListener(commitListener);
			return dialog;
		}
	}

	/**
	 * Gives the dialog its layout, 80dp narrower than the display width, its title and a back
	 * button that closes it.
	 */
	static void frame(final Dialog dialog, String layout, String title, int width) {
		Context context = dialog.getContext();
		dialog.setContentView(MResource.getIdByName(context, "layout", layout));
		// setAttributes is what applies the new width to the window.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Width minus 80dp in pixels: at density 2, a width of 1080 gives 1080 - 160 = 920 px.
		p.width = width - (int) (80 * context.getResources().getDisplayMetrics().density);
		dialog.getWindow().setAttributes(p);
		((TextView) dialog.findViewById(MResource.getIdByName(context, "id", "title"))).setText(title);
		// The back button only dismisses; no listener of the caller is told.
		dialog.findViewById(MResource.getIdByName(context, "id", "friendscenter_back_button"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
