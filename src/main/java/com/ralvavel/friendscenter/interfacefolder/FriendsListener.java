/*
 * Callback for friend-list requests: success passes an int result and a Friends list.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.Friends;

import java.util.ArrayList;

public interface FriendsListener {

	public void onSuccess(int result,ArrayList<Friends> list);

	public void onFailure();
}
