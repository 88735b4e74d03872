/*
 * Feeds a list of phone contacts to an Android list view, one row per contact with its name and
 * number. A contact whose isExist value is 2, or blank, gets an invite button; any other value
 * shows the friends label instead. Pressing invite either opens the messaging app with a prefilled
 * text or shares an image through the system chooser, depending on the flag fixed at construction.
 * Only the image path then calls the listener's onClose.
 */
package com.ralvavel.friendscenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.dialog.ContactsDialog;
import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.interfacefolder.IDialogCloseListener;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.utils.MResource;

import java.io.File;
import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, look up resource ids and start the SMS or share activities.
     */
    private Context mContext;
    private ArrayList<ContactsItem> mList;

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show after
     * notifyDataSetChanged. textOrPath is the SMS text (flag 1) or the path of the image to share.
     */
    public ContactsAdapter(Context context,ArrayList<ContactsItem> list, String textOrPath,int flag,IDialogCloseListener listener) {
        mContext = context;
        mList = list;
        this.textOrPath=textOrPath;
        this.flag=flag;
        this.listener=listener;
    }

    /**
     * Notified through onClose only after the image-share chooser is started; the SMS path never
     * calls it.
     */
    private IDialogCloseListener listener;
    private String textOrPath;//短信内容或图片路径
    private int flag;//为1时只发送短信，否则分享图片

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public ContactsItem getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, MResource.getIdByName(mContext,"layout", "friendscenter_item_social_mobile_layout"), null);
            holder = new ViewHolder();
            holder.mPhotoImg = (ImageView) convertView.findViewById(MResource
                    .getIdByName(mContext,"id", "lgsp_social_contact_mobile_photo"));
            holder.mMobileNameText = (TextView) convertView.findViewById(MResource
                    .getIdByName(mContext,"id", "lgsp_social_contact_mobile_name"));
            holder.mIsFriendsText = (TextView) convertView.findViewById(MResource
                    .getIdByName(mContext,"id", "lgsp_social_contact_mobile_friends"));
            holder.mInviteText = (TextView) convertView.findViewById(MResource
                    .getIdByName(mContext,"id", "lgsp_social_contact_mobile_invite"));
            holder.mPhone = (TextView) convertView.findViewById(MResource
                    .getIdByName(mContext,"id", "lgsp_social_contact_mobile_telephone"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the invite button before the isExist check, because a recycled row may have had
        // it hidden for a friend.
        holder.mInviteText.setVisibility(View.VISIBLE);
        final ContactsItem itemData=getItem(position);
        holder.mMobileNameText.setText(itemData.getContactNickName());
        holder.mPhone.setText(itemData.getContactPhone());

        // A null or empty isExist falls back to 2, the invite case. Example: "1" parses to 1 and
        // shows the friends label, while "" becomes "2" and shows invite. A non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        String isExist="2";
        if(itemData.getIsExist()!=null && !itemData.getIsExist().equals("")){
            isExist=itemData.getIsExist();
        }
        if(Integer.valueOf(isExist)==2){
            holder.mIsFriendsText.setVisibility(View.GONE);
            holder.mInviteText.setVisibility(View.VISIBLE);
            // A fresh listener is attached on every bind so it captures the contact now in this
            // row, not the one a recycled view showed before.
            holder.mInviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag 1 opens an SMS to the contact with textOrPath as the message body.
                    // Any other flag shares the image at textOrPath through the system chooser.
                    if(flag==1){
                        senSmsText(itemData.getContactPhone(),textOrPath);
                    }else{
                        shareImage(itemData.getContactPhone(), getSmsBody(), textOrPath);
                    }
                }
            });
        }else{
            holder.mInviteText.setVisibility(View.GONE);
            holder.mIsFriendsText.setVisibility(View.VISIBLE);

        }


        return convertView;
    }

    public class ViewHolder {

        public TextView mMobileNameText;
        public TextView mIsFriendsText;
        public TextView mInviteText;
        public ImageView mPhotoImg;
        public TextView mPhone;

    }

    /**
     * Swaps the backing list only; the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setData(ArrayList<ContactsItem> list) {
        mList = list;
    }

    /**
     * Returns the shared invite text held in PlatmInfo.inviteContent.
     */
    public String getSmsBody() {
        return PlatmInfo.inviteContent;
    }

    /**
     * 只发送短信
     */
    private void senSmsText(String telephone,String content){
        // The smsto scheme addresses the message to this number, and the sms_body extra prefills
        // the text for the app that handles ACTION_SENDTO.
        Uri smsToUri = Uri.parse("smsto:" + telephone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        mContext.startActivity(intent);
    }


    /**
     * 发送邀请
     *
     */

    public void shareImage(String telephone,String content,String url) {
        // Wraps the local file path in a file URI and sends it as EXTRA_STREAM with a JPEG type,
        // so the chooser lists apps that accept images.
        File f = new File(url);
        Uri u = Uri.fromFile(f);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        // setFlags replaces rather than adds, so FLAG_ACTIVITY_CLEAR_TASK is the only flag on the
        // inner send intent.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendIntent.putExtra(Intent.EXTRA_STREAM, u);
        mContext.startActivity(Intent.createChooser(sendIntent, "分享"));
        // Closes the owner straight after the chooser is started, without waiting for the user to
        // pick a target.
        listener.onClose();

    }

}
