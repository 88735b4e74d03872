package com.ralvavel.friendscenter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the friends center's rows and detail dialog: the personal center's
 * RoundImageView under this package's name.
 */
public class RoundImageView extends com.ralvavel.personalcenter.view.RoundImageView {

	/**
	 * Adds nothing; the two-argument constructor lets layouts inflate it from XML.
	 */
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
