/*
 * Builds a full-screen, title-less loading dialog from the velnevia_pay_loading layout and starts
 * its frame animation when the window focus changes. createDialog stores the newest instance in a
 * static field, and onWindowFocusChanged animates that stored instance, so the dialog should be
 * made through createDialog before it is shown.
 */
package com.sytavik.velnevia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.alipay.android.app.lib.ResourceMap;

public class CustomProgressDialog extends Dialog{

	/**
	 * Holds the latest dialog built by createDialog; each call replaces it.
	 */
	private static CustomProgressDialog customProgressDialog = null;   
	private Context context = null; 
	
	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}
	
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static CustomProgressDialog createDialog(Context context){
		customProgressDialog = new CustomProgressDialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		customProgressDialog.setContentView(ResourceMap.getLayout_velnevia_pay_loading());    
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;    
		return customProgressDialog;    
	}
	 
	/**
	 * Runs on any focus change, gained or lost, because hasFocus is not checked.
	 */
	@Override   
	public void onWindowFocusChanged(boolean hasFocus){    
		if (customProgressDialog != null){
			ImageView imageView = (ImageView) customProgressDialog.findViewById(ResourceMap.getId_velnevia_pay_loading_img());    
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();    
			animationDrawable.start();    
		} 
	}
}
