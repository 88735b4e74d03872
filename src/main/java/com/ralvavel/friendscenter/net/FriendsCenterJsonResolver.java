/*
 * Turns the JSON text of friend-centre server replies into entity objects that the caller
 * supplies. Every method except resloveResponseToList reads the string field "status", converts it
 * with Integer.parseInt and only reads the payload when the value is 1. The status is returned,
 * inside a map for two of the methods, and it is -1 when the reply itself can't be parsed. List
 * methods append to a list the caller owns instead of replacing it, so repeated calls accumulate
 * pages. Nested arrays are fetched with getString and parsed a second time, and each element is
 * cast to JSONObject, so a non-object element throws ClassCastException out of the method.
 */
package com.ralvavel.friendscenter.net;

import android.util.Log;

import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.entity.FriendsAllInfo;
import com.ralvavel.friendscenter.entity.GameTopMenAllInfo;
import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.NearMenAllInfo;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.entity.WbUserinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FriendsCenterJsonResolver 
 * @Description: 好友，聊天部分网络请求的Json返回解析类
 */
@SuppressWarnings({ "unchecked", "unused" })
public class FriendsCenterJsonResolver {
	

	/**
	 * @Title: getGameTopMenData 
	 * @Description: 人气玩家排行加载更多
	 * @return int    返回类型 
	 */
	public static int getGameTopMenData(GameTopMenAllInfo allInfo,String responseData){
		
		// -1 is returned when the reply is not valid JSON or has no status. The catch below does
		// not reset state, so once status has been parsed, a later failure still returns the
		// server's value.
		int state=-1;
		
		try {
			JSONObject job = new JSONObject(responseData);
			state=Integer.parseInt(job.getString("status"));
			if(state==1){
			   String offset=job.getString("offset");
			   allInfo.setOffset(offset);
			   // getString returns the array's JSON text, which is parsed again into a JSONArray.
			   // Numeric fields such as age are likewise read back as text.
			   String jsonList=job.getString("result");
			   ArrayList<TopMen>topMenlist=new ArrayList<TopMen>();
			   JSONArray jlist=new JSONArray(jsonList);
			   // Records this page's own item count, which is 0 for an empty page, apart from the
			   // size of the accumulated list.
			   allInfo.setTopMenListSize(jlist.length());
			   
			   for (int i = 0; i < jlist.length(); i++) {
				   TopMen items=new TopMen();
				   JSONObject ob=(JSONObject) jlist.opt(i);
					String nickname = ob.getString("nickname");
					String userId = ob.getString("userId");
					String sex = ob.getString("sex");
					String photo = ob.getString("photo");
					String sPhoto= ob.getString("sphoto");
					String mPhoto = ob.getString("mphoto");
					String age = ob.getString("age");
					String onlineTime=ob.getString("onlineTime");
					items.setNickName(nickname);
					items.setPhoto(photo);
					items.setmPhoto(mPhoto);
					items.setsPhoto(sPhoto);
					items.setAge(age);
					items.setOnlineTime(onlineTime);
					items.setUserId(userId);
					items.setSex(sex);
					
					topMenlist.add(items);
				}
			   // Items are appended only after the whole loop succeeds. A missing field in any
			   // item throws JSONException, which leaves allInfo's list unchanged, but the offset
			   // and the count are already set and status 1 is still returned.
			   if (jlist.length()!=0) {
				   allInfo.getList().addAll(topMenlist);
			   }
		   }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	
	/**
	 * @Title: getFriendsData 
	 * @Description: 好友中心初次登陆的网络请求
	 */
	public static int getFriendsData(FriendsAllInfo allInfo,String responseData){
		int state=-1;
		try {
			JSONObject job = new JSONObject(responseData);
			state=Integer.parseInt(job.getString("status"));
			if(state==1){
			    String ifHasContact=job.getString("ifHasContact");
			    String ifHasWbFollow=job.getString("ifHasWbFollow");
			    allInfo.setIfHasContact(ifHasContact);
			    allInfo.setIfHasWbFollow(ifHasWbFollow);
		        String jsonList=job.getString("friendsList");
		        ArrayList<Friends>friendList=new ArrayList<Friends>();
		        JSONArray jlist=new JSONArray(jsonList);
		        // The real size is this reply's entry count, and it is set before any entry is
		        // parsed.
		        allInfo.setFriendsRealSize(jlist.length());
                for (int i = 0; i < jlist.length(); i++) {
                	Friends fiends=new Friends();
                	JSONObject ob=(JSONObject)jlist.opt(i);
					String nickName = ob.getString("nickname");
					String userId = ob.getString("userId");
					String friendPhoto = ob.getString("photo");
					String friendSex = ob.getString("sex");
					String friendBirthday= ob.getString("birthday");
					String friendSPhoto=ob.getString("sphoto");
					String friendMPhoto=ob.getString("mphoto");
					String friendAge=ob.getString("age");
					String onlineTime=ob.getString("onlineTime");
					
					fiends.setNickName(nickName);
					fiends.setFriendSex(friendSex);
					fiends.setFriendAge(friendAge);
					fiends.setFriendBirthday(friendBirthday);
					fiends.setFriendMPhoto(friendMPhoto);
					fiends.setFriendPhoto(friendPhoto);
					fiends.setFriendSPhoto(friendSPhoto);
					fiends.setOnlineTime(onlineTime);
					fiends.setUserId(userId);
					friendList.add(fiends);
				}
                // As in getGameTopMenData, the catch keeps the parsed status. A broken entry
                // therefore still returns 1, with the two flags and the real size already set but
                // no friends appended.
                if (jlist.length()!=0) {
                	allInfo.getFriendsList().addAll(friendList);
				}
            }
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	/**
	 * @Title: getFriendsDetailData 
	 * @Description: 玩家中心好友详情的请求
	 */
	public static int getFriendsDetailData(Friends friend,String responseData){
		int state=-1;
		try {
			 JSONObject job = new JSONObject(responseData);
			 state=Integer.parseInt(job.getString("status"));
			 if(state==1){
				 // The reply is a flat object, and its fields are written one by one into the
				 // caller's Friends. A failure part way leaves the earlier fields updated while
				 // the catch reports -1. The online time is taken from loginTime.
				 friend.setFriendPhoto(job.getString("photo"));
				 friend.setFriendSPhoto(job.getString("sphoto"));
				 friend.setFriendMPhoto(job.getString("mphoto"));
				 friend.setFriendSex(job.getString("sex"));
				 friend.setNickName(job.getString("nickname"));
				 friend.setOnlineTime(job.getString("loginTime"));
				 friend.setFriendAge(job.getString("age"));
				 friend.setUserId(job.getString("friendUserId"));
				 // flag is read with getInt, unlike the other fields, so a missing or non-numeric
				 // flag throws JSONException and the method returns -1.
				 friend.setFriendFlag(job.getInt("flag"));				 
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;//解析错误
		}
		return state;
	}
	
	/**
	 * @Title: getNearMenData 
	 * @Description: 附近的人列表解析，响应为空时返回2
	 */
	public static int getNearMenData(NearMenAllInfo allInfo,String responseData){
		int state=-1;
		
		// A null reply returns 2 before any parsing, so callers can't tell it apart from a server
		// status of 2.
		if(responseData==null){
			return 2;
		}
		try {
			JSONObject job = new JSONObject(responseData);
			state=Integer.parseInt(job.getString("status"));
			if(state==1){
			   String offset=job.getString("offset");
			   // The offset goes into a static field on NearMen, shared by every NearMen, rather
			   // than being held on allInfo.
			   NearMen.offset=offset;
			   String jsonList=job.getString("result");
			   ArrayList<NearMen>nearMenList=new ArrayList<NearMen>();
			   JSONArray jlist=new JSONArray(jsonList);
			   // The page count is recorded before the loop, as in getGameTopMenData, but here the
			   // catch resets the status to -1.
			   allInfo.setNearMenListSize(jlist.length());
			   for (int i = 0; i < jlist.length(); i++) {
				   NearMen items=new NearMen();
				   JSONObject ob=(JSONObject) jlist.opt(i);
					String userId = ob.getString("userId");
					String nickName = ob.getString("nickname");
					String photo = ob.getString("photo");
					String distance = ob.getString("distance");
					String sPhoto= ob.getString("sphoto");
					String onlineTime=ob.getString("onlineTime");
					String mPhoto = ob.getString("mphoto");
					String age = ob.getString("age");
					String sex = ob.getString("sex");
					items.setNickName(nickName);
					items.setAge(age);
					items.setDistance(distance);
					items.setMphoto(mPhoto);
					items.setOnlineTime(onlineTime);
					items.setUserid(userId);
					items.setPhoto(photo);
					items.setSphoto(sPhoto);
					items.setSex(sex);
					
					nearMenList.add(items);
				}
			   if (jlist.length()!=0) {
				   // The accumulated list is fetched, extended and stored back, and this happens
				   // only after every item has parsed.
				   ArrayList<NearMen> list = allInfo.getmNearMenlist();
				   list.addAll(nearMenList);
				   allInfo.setmNearMenlist(list);
			   }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		
		return state;
	}
	
	/**
	 * @Title: getContactsData 
	 * @Description: 加载手机中联系人请求
	 */
	public static HashMap<String,Object> getContactsData(String responseData){
		
		// The map holds the state under "state" and the ContactsItem list under "list" on every
		// path, including failure, so callers must cast the values from Object.
		HashMap<String, Object>map=new HashMap<String, Object>();
		int state=-1;
		ArrayList<ContactsItem>list=new ArrayList<ContactsItem>();
		try {
			JSONObject job = new JSONObject(responseData);
			state=Integer.parseInt(job.getString("status"));
			if(state==1){
			    String jsonList=job.getString("contactList");
			    JSONArray jlist=new JSONArray(jsonList);
			    for (int i = 0; i < jlist.length(); i++) {
					ContactsItem mContact=new ContactsItem();
					JSONObject ob=(JSONObject) jlist.opt(i);
					String nickName = ob.getString("nickName");
					String contactPhone = ob.getString("contactPhone");
					String isExist = ob.getString("isExist");
					mContact.setContactNickName(nickName);
					mContact.setContactPhone(contactPhone);
					mContact.setIsExist(isExist);
					// Contacts are added as they parse. After a failure mid-list, the returned
					// list keeps the earlier contacts while the state is -1.
					list.add(mContact);
				}
		   }
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		map.put("state", state);
		map.put("list", list);
		
		return map;
	}
	
	/**
	 * @Title: getHandleFriendData 
	 * @Description: 处理好友（拉黑，删除，举报）的请求
	 */
	public static int getHandleFriendData(String responseData){
		int state=-1;
		try {
			JSONObject job = new JSONObject(responseData);
			// Only the status is read, and any payload is ignored.
			state=Integer.parseInt(job.getString("status"));			
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		return state;
	}
	
	/**
	 * @Title: getInviteFriendData 
	 * @Description: 陌生人搜索返回用户信息的请求
	 */
	public static int getInviteFriendData(Friends friends,String responseData){
		int state=-1;
		try {
			 JSONObject job = new JSONObject(responseData);
			 state=Integer.parseInt(job.getString("status"));			 
			 if(state==1){				 
				 String friendPhoto=job.getString("photo");
				 String sPhoto=job.getString("sphoto");
				 String mPhoto=job.getString("mphoto");
				 String friendSex=job.getString("sex");
				 String nickName=job.getString("nickName");
				 String onlineTime=job.getString("loginTime");
				 String age=job.getString("age");
				 String userId=job.getString("friendUserId");
				 // flag is read as text here, and an empty value leaves the Friends flag
				 // unchanged. A non-numeric value makes Integer.parseInt throw
				 // NumberFormatException, which the JSONException catch does not handle.
				 String mflag=job.getString("flag");
				 friends.setFriendAge(age);
				 if(mflag!=null&&(!mflag.equals(""))){
					 int flag=Integer.parseInt(mflag);
					 friends.setFriendFlag(flag);
				 }
				 friends.setFriendMPhoto(mPhoto);
				 friends.setFriendPhoto(friendPhoto);
				 friends.setFriendSPhoto(sPhoto);
				 friends.setNickName(nickName);
				 friends.setUserId(userId);
				 friends.setOnlineTime(onlineTime);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		return state;
	}
	
	/**
	 * @Title: getWbUploadData 
	 * @Description: 微信，新浪微博，QQ等等之类登陆验证返回的状态判断
	 */
	public static int getWbUploadData(String reseponse){
		int state=-1;
		try {
			JSONObject job = new JSONObject(reseponse);
			state=Integer.parseInt(job.getString("status"));
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
			state=-1;
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		return state;
	}
		
	/**
	 * @Title: resloveResponseToList 
	 * @Description: 解析新浪微博好友列表请求
	 */
	public static String resloveResponseToList(ArrayList<WbUserinfo> mList,String response) {
		// Parses a list reply that has no status field: the users are under "users" and the paging
		// cursor is under "next_cursor".
		WbUserinfo resWeiBoBean=null;
		String cursor=null;
		try {
			JSONObject json=new JSONObject(response);
			String users=json.getString("users");
			// The cursor is returned as text, so a numeric 0 becomes "0". On any JSON failure the
			// method returns null instead.
			cursor =  json.getString("next_cursor");
			Log.e("cursor", cursor);
			// Logs the whole reply at error level.
			Log.e("微博好友：",json.toString());
			JSONArray userArray=new JSONArray(users);
			Log.e("微博好友size：",userArray.length()+":"+userArray.toString()+":"+cursor);
			for(int j=0;j<userArray.length();j++){
				JSONObject jsonObject=(JSONObject)userArray.opt(j);			
				String id = jsonObject.getString("idstr");
				String nickName = jsonObject.getString("screen_name");
				String imgUrl = jsonObject.getString("profile_image_url");
				resWeiBoBean=new WbUserinfo();
				resWeiBoBean.setUserId(id);
				resWeiBoBean.setNickName(nickName);
				resWeiBoBean.setImgUrl(imgUrl);
				// Each user is appended to the caller's list as soon as it parses, so earlier
				// users remain in the list after a later failure.
				mList.add(resWeiBoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}
	
	
	
	/**
	 * @Title: getRandomStranger 
	 * @Description: 陌生人搜索返回搜索数据
	 * @return int    返回类型 
	 */
	
	public static int getRandomStranger(ArrayList<Stranger>list,String response){
		int state=-1;
		
		try {
			JSONObject job = new JSONObject(response);
			state=Integer.parseInt(job.getString("status"));
			// Strangers are added straight into the caller's list. After a JSONException mid-list,
			// the earlier strangers stay in the list while -1 is returned.
			if(state==1){
			   String jsonList=job.getString("result");
			   JSONArray jlist=new JSONArray(jsonList);
			   for (int i = 0; i < jlist.length(); i++) {
				   Stranger stranger=new Stranger();
				   JSONObject ob=(JSONObject) jlist.opt(i);
					String nickname = ob.getString("nickname");
					String userId = ob.getString("userId");
					String photo = ob.getString("photo");
					String sex = ob.getString("sex");
					String sphoto= ob.getString("sphoto");
					String mphoto = ob.getString("mphoto");
					String age = ob.getString("age");
					String onlineTime=ob.getString("onlineTime");
					stranger.setNickName(nickname);
					stranger.setSex(sex);
					stranger.setAge(age);					
					stranger.setMphoto(mphoto);
					stranger.setPhoto(photo);
					stranger.setSphoto(sphoto);
					stranger.setOnlineTime(onlineTime);
					stranger.setUserid(userId);
					list.add(stranger);
				}
		   }
		} catch (JSONException e) {
			e.printStackTrace();
			state=-1;
		}
		return state;
	}
	
	/**
	 * 解析新消息计数，键"0"存放status，其余键为各消息类型的数量
	 */
	public static Map getNewMessageData(String response){
		// Keys are the strings "0" to "n", and values are Integer counts, with the status under
		// "0".
		Map<String,Integer> map=new HashMap<String, Integer>();
		try {
			JSONObject job = new JSONObject(response);
			int state = Integer.parseInt(job.getString("status"));
			if (state == 1) {
				String countMap = job.getString("countMap");
				JSONObject mapjson = new JSONObject(countMap);
				// Reads the keys "1".."n" of a map of n counts.
				for (int i = 1; i <= mapjson.length(); i++) {
					// getInt throws JSONException if a key in the run is missing. For example,
					// {"1":3,"3":5} has length 2, so key "2" is looked up and fails. The catch
					// then puts -1 under "0", while count "1" stays in the map.
					int numType = mapjson.getInt(i+"");
					map.put(i + "", numType);
				}
			}
			// The status is put in after the counts. A reply whose status is not 1 yields just
			// {"0": status}, while a successful {"1":3,"2":0} gives {"1":3,"2":0,"0":1}.
			map.put("0", state);
		} catch (JSONException e) {
			map.put("0", -1);
			e.printStackTrace();
		}
		return map;
	}
	
	
}
