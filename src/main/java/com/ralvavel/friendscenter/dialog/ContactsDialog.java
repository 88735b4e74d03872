package com.ralvavel.friendscenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.friendscenter.adapter.ContactsAdapter;
import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.interfacefolder.IDialogCloseListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 通讯录: the device's contacts, uploaded, listed with an invite action for those not yet
 * friends. flag 1: the invitation is the SMS text given; flag 2: it is the image at the path given.
 */
public class ContactsDialog extends BaseDialog implements IDialogCloseListener {

	public ContactsDialog(final Context context, final String textOrPath, final int flag) {
		super(context);
		setContentView(MResource.getIdByName(context, "layout", "friendscenter_contacts_dialog"));
		((TextView) findViewById(MResource.getIdByName(context, "id", "title"))).setText("通讯录");
		findViewById(MResource.getIdByName(context, "id", "friendscenter_back_button"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		final ListView list = (ListView) findViewById(MResource.getIdByName(context, "id", "contacts_list"));
		buildProgressDialog("正在读取通讯录...");
		Contacts.upload(context, new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				dismissProgressDialog();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccessResponse(String response) {
				dismissProgressDialog();
				HashMap<String, Object> data = FriendsCenterJsonResolver.getContactsData(response);
				list.setAdapter(new ContactsAdapter(context, (ArrayList<ContactsItem>) data.get("list"), textOrPath, flag,
						ContactsDialog.this));
			}
		});
	}

	@Override
	public void onClose() {
		dismiss();
	}
}
