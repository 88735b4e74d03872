package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.personalcenter.adapter.RelatedAccountItemAdapter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

/**
 * 账号关联: the phone, QQ, WeChat and Weibo rows, each with its bind, change or unbind button.
 */
public class BindSettingDialog extends BaseDialog implements View.OnClickListener {
	/** The list shown last; ThirdBindActivity refreshes it after a bind. */
	public static RelatedAccountItemAdapter mItemAdapter;

	public BindSettingDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_related_account"));
		ListView list = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_related_account_list"));
		// Overwrites the static adapter, so only the newest dialog's list is refreshed.
		mItemAdapter = new RelatedAccountItemAdapter(mContext, this);
		list.setAdapter(mItemAdapter);
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"))).setText("账号关联");
		findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button returns to the personal center dialog instead of only closing.
		dismiss();
		new PersonalCenterDialog(mContext).show();
	}
}
