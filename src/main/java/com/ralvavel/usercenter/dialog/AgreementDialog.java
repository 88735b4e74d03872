/*
 * Shows the agreement web page inside a dialog and closes it when the close image is tapped. The
 * constructor inflates the layout and looks up the views by resource name. It then wires the click
 * listener before loading the page, so both views must be found before InitData runs.
 */
package com.ralvavel.usercenter.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;

/**
 * 协议界面
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener{
	private ICloseListener listener;
	private TextView mTitle;
	private ImageView mReturnBtn;
	private WebView webview;
	
	public AgreementDialog(Context context,ICloseListener listener) {
		super(context);
		this.listener=listener;
		setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_agreement"));
		mReturnBtn=(ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_tip_close"));
		webview=(WebView) findViewById(MResource.getIdByName(mContext, "id", "uc_agreement_webview"));
		 addListener();
		 InitData();
	}

	private void InitData() {
		// Nothing is loaded when PlatmInfo.agreementUrl is empty, and with no network only a toast
		// is shown, so in both cases the WebView stays blank.
		if(!PlatmInfo.agreementUrl.equals("")){
			if(!PhoneInfo.isNetworkAvailable(mContext)){
				ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
				return;
			}
			webview.loadUrl(PlatmInfo.agreementUrl);// 载入网页    
			// The client is attached after loadUrl is called; its override loads each clicked link
			// in this same WebView and returns true, so links stay inside the dialog.
			webview.setWebViewClient(new WebViewClient() {   
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {   
		           //当网页里面的超链接被点击的时候触发  
		        	 view.loadUrl(url); 
		             return true;   
		        }   
		});
		}
	}

	private void addListener() {
		mReturnBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 // The id is resolved by name on every click, the same way the button was found, and the
		 // listener is told only after the dialog is dismissed.
		 if(v.getId()==MResource.getIdByName(mContext, "id", "uc_tip_close")){
			 dismiss();
			 listener.onClose();
		 }
		
	}
}
