/*
 * Builds a confirmation prompt in code on each click and shows it as a non-cancelable AlertDialog
 * stored in host.dialog. The width passed at construction picks one of three size tiers: under
 * 480, 480 to 800, and over 800. The tier sets stroke, padding, text size, margins and the final
 * dialog width. The give-up button's GiveUpPromptListener and the return button's
 * ReturnPromptListener reach back through this object's host. Both close the prompt, and give up
 * also reports 1 to the callback and closes host.installDialog.
 */
package velnevia.plugin.pay;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

final class ExitPromptClickListener implements View.OnClickListener {
	final DialogUtil	host;
	/**
	 * Width in pixels that selects the size tier and is the base for the dialog's window width set
	 * at the end of onClick.
	 */
	private final int	width;

	ExitPromptClickListener(DialogUtil d, int w) {
		this.host = d;
		this.width = w;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		final LinearLayout idLayout =
				new LinearLayout(this.host.activity);
		idLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// 边框厚度和内边距
		int strokeWidth;
		// Example: width 720 is not below 480 but is at most 800, so the border stroke is 10
		// pixels.
		if (this.width < 480) {
			strokeWidth = 5;
		}
		else if (this.width <= 800) {
			strokeWidth = 10;
		}
		else {
			strokeWidth = 15;
		}
		int strokeColor = DialogUtil.colorAccent;
		int fillColor = DialogUtil.colorBackground;
		GradientDrawable gd = new GradientDrawable(); // 创建drawable
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		// Layout padding uses only two tiers: below 480 gets 10 on each side, every wider screen
		// gets 25.
		if (this.width < 480) {
			idLayout.setPadding(10, 10, 10, 10);
		}
		else {
			idLayout.setPadding(25, 25, 25, 25);
		}
		idLayout.setBackgroundDrawable(gd);
		idLayout.setOrientation(LinearLayout.VERTICAL);
		idLayout.setGravity(Gravity.CENTER_VERTICAL);
		// title
		final TextView idTitleText = new TextView(
				this.host.activity);
		idTitleText.setText("若放弃安装,您将无法进行支付,是否返回？");
		if (this.width < 480) {
			idTitleText.setPadding(7, 5, 7, 5);
			idTitleText.setTextSize(14f);
		}
		else if (this.width <= 800) {
			idTitleText.setPadding(12, 8, 12, 12);
			idTitleText.setTextSize(17f);
		}
		else {
			idTitleText.setPadding(15, 10, 15, 15);
			idTitleText.setTextSize(20f);
		}
		idTitleText.setTextColor(DialogUtil.colorText);
		idTitleText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		idLayout.addView(idTitleText);
		// 按钮(bottom)
		final LinearLayout bottomLayout =
				new LinearLayout(this.host.activity);
		if (this.width < 480) {
			bottomLayout.setPadding(0, 5, 0, 7);
		}
		else if (this.width <= 800) {
			bottomLayout.setPadding(0, 8, 0, 12);
		}
		else {
			bottomLayout.setPadding(0, 10, 0, 15);
		}
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The weight of 1 is shared by both buttons through this one params object, so they split
		// the row's spare width equally and get identical margins.
		final LinearLayout.LayoutParams param =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						1);
		if (this.width < 480) {
			param.setMargins(7, 0, 7, 0);
		}
		else if (this.width <= 800) {
			param.setMargins(12, 0, 12, 0);
		}
		else {
			param.setMargins(15, 0, 15, 0);
		}
		// 放弃
		final TextView giveUpBut =
				new TextView(this.host.activity);
		if (this.width < 480) {
			giveUpBut.setPadding(0, 7, 0, 7);
			giveUpBut.setTextSize(13f);
		}
		else if (this.width <= 800) {
			giveUpBut.setPadding(0, 12, 0, 12);
			giveUpBut.setTextSize(16f);
		}
		else {
			giveUpBut.setPadding(0, 15, 0, 15);
			giveUpBut.setTextSize(18f);
		}
		giveUpBut.setText("放  弃");
		giveUpBut.setTextColor(DialogUtil.colorWhite);
		giveUpBut.setGravity(Gravity.CENTER);
		// Give up gets a fixed grey fill while return uses the accent color, with white text on
		// both.
		giveUpBut.setBackgroundColor(0xFFD6D6D6);
		giveUpBut.setOnClickListener(
				new GiveUpPromptListener(this));
		giveUpBut.setLayoutParams(param);
		bottomLayout.addView(giveUpBut);
		// 返回
		final TextView returnBut =
				new TextView(this.host.activity);
		if (this.width < 480) {
			returnBut.setPadding(0, 7, 0, 7);
			returnBut.setTextSize(13f);
		}
		else if (this.width <= 800) {
			returnBut.setPadding(0, 12, 0, 12);
			returnBut.setTextSize(16f);
		}
		else {
			returnBut.setPadding(0, 15, 0, 15);
			returnBut.setTextSize(18f);
		}
		returnBut.setText("返  回");
		returnBut.setTextColor(DialogUtil.colorWhite);
		returnBut.setGravity(Gravity.CENTER);
		returnBut.setBackgroundColor(
				DialogUtil.colorAccent);
		returnBut.setOnClickListener(
				new ReturnPromptListener(this));
		returnBut.setLayoutParams(param);
		bottomLayout.addView(returnBut);
		idLayout.addView(bottomLayout);
		// Each click creates a fresh dialog and overwrites host.dialog, so the listeners that
		// dismiss host.dialog act on this newest prompt.
		this.host.dialog =
				new AlertDialog.Builder(this.host.activity)
						.create();
		this.host.dialog.setInverseBackgroundForced(false);
		// With back-key and outside-touch cancelling turned off, the two buttons are the way this
		// prompt closes.
		this.host.dialog.setCancelable(false);
		this.host.dialog.setCanceledOnTouchOutside(false);
		this.host.dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The custom layout is set on the window after show(), because AlertDialog installs its
		// own content when it is first shown and would replace anything set earlier.
		this.host.dialog.show();
		this.host.dialog.getWindow().setContentView(idLayout);
		// 设置Dialog大小
		final Resources currentResources =
				this.host.activity.getResources();
		// In landscape the width fraction shrinks as the tier grows; in portrait it is always 3/4,
		// for example 720 * 3 / 4 = 540.
		if (currentResources
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Multiplication happens before integer division, for example 400 * 3 / 5 = 240.
			if (this.width < 480) {
				this.host.dialog.getWindow().setLayout(
						this.width * 3 / 5,
						LayoutParams.WRAP_CONTENT);
			}
			else if (this.width <= 800) {
				this.host.dialog.getWindow().setLayout(
						this.width * 1 / 2,
						LayoutParams.WRAP_CONTENT);
			}
			else {
				// Example: 1280 * 3 / 7 = 3840 / 7, which truncates to 548.
				this.host.dialog.getWindow().setLayout(
						this.width * 3 / 7,
						LayoutParams.WRAP_CONTENT);
			}
		}
		else {
			this.host.dialog.getWindow().setLayout(
					this.width * 3 / 4,
					LayoutParams.WRAP_CONTENT);
		}
	}
}
