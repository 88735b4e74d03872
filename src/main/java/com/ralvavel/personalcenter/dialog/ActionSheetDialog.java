package com.ralvavel.personalcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.personalcenter.utils.DensityUtil;
import com.ralvavel.usercenter.utils.MResource;

/**
 * Sheet of choices that rises from the bottom of the screen, with a cancel row under them.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Green("#1aad19");

		private String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must be called first; the setters, addSheetItem and show use the dialog and content layout
	 * made here.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "pc_dialog_actionsheet"), null);
		lLayout_content = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "lLayout_content"));
		TextView txt_cancel = (TextView) view.findViewById(MResource.getIdByName(context, "id", "txt_cancel"));
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is read at click time, after builder() has assigned it.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "ActionSheetDialogStyle"));
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchored bottom-left with full width, so the sheet spans the bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The item's index is its place at add time, counting from 0 in the order items were
		// added.
		final int index = lLayout_content.getChildCount();
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor(color.color));
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45)));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the sheet is dismissed.
				listener.onClick(index);
				dialog.dismiss();
			}
		});
		lLayout_content.addView(textView);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
