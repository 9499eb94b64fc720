/*
 * Rebuilds the refresh friend list in two passes and then reloads it through the database.
 * doInBackground() first fetches friends from the remote API when a token is stored, appending
 * them to the static Constant.refreshlist. It then appends phone contacts via
 * getAllRefreshContacts, setting Constant.refreshcount to 1 and then 2 as each pass ends, even on
 * failure. The list is written to the refresh table, cleared and read back. onPostExecute swaps
 * the progress bar for the refresh button.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.perm.kate.api.Api;
import com.perm.kate.api.User;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.Constant;

import java.util.ArrayList;

public class RefeshList extends AsyncTask<String, Integer, String> {
	Context classreference;
	Api api;
	Cursor listc;
	SharedPreferences vkPreference;
	Account account;
	ImageButton refresh;
	ProgressBar prog;
	int p = 0;

	public RefeshList(Context c,ImageButton refresh,ProgressBar prog) {
		classreference = c;
		this.refresh=refresh;
		this.prog=prog;
	}

	@Override
	protected String doInBackground(String... params) {
		try{
		vkPreference = classreference.getSharedPreferences("vk", Context.MODE_PRIVATE);
		try {
			
			// The API is only called when the stored token is longer than one character.
			if(vkPreference.getString("vk_token", "")!=null&&vkPreference.getString("vk_token", "").length()>1){
				api = new Api(vkPreference.getString("vk_token", ""),vkPreference.getString("vk_AppId", ""));
				
				String fir = "id,first_name,last_name,sex,online,bdate,city,photo_200";
				
				ArrayList<User> vkuser;
					// VKReceived_Stop is held at 1 while the friends request runs and is reset to
					// 0 afterwards and in every catch.
					Constant.VKReceived_Stop=1;
					if(vkPreference.getString("v_me_id", "")!=null){
						// An empty v_me_id makes parseLong throw, which jumps to the catch below
						// and skips the rest of this pass.
						vkuser = api.getFriends(Long.parseLong(vkPreference.getString("v_me_id", "")),fir,0, null, null);
					}else{
						vkuser = api.getFriends(account.user_id, fir, 0, null, null);
					}
					Constant.VKReceived_Stop=0;
					Log.d("vkuser size", ""+vkuser.size());
					for (int i = 0; i < vkuser.size(); i++) {
						// A bad entry is skipped silently so the remaining friends still load.
						try {
							FriendModel f=new FriendModel();
							f.setId(""+vkuser.get(i).uid);
							f.setName(""+vkuser.get(i).first_name+" "+vkuser.get(i).last_name);
							f.setUser_id(""+vkuser.get(i).uid);
							// Mode 1 marks an online friend and 0 an offline one; the source tag
							// "v" records which pass added the entry.
							if(vkuser.get(i).online){
								f.setMode(1);
							}else{
								f.setMode(0);
							}
							f.setSocial_friend("v");
							f.setImageUrl(""+vkuser.get(i).photo_200);
							Constant.refreshlist.add(f);
						} catch (Exception e) {
						}
						
					}
					if(vkuser.size()>0){
						DatabaseHandler db = new DatabaseHandler(classreference);
						try {
							Constant.refresh_friendvk = "v";
						}catch (Exception e) {
						}
						
					}
			}
			Constant.refreshcount=1;
		} catch (Exception e) {
			Constant.VKReceived_Stop=0;
			Log.d("vk", "vk");
			e.printStackTrace();
			Constant.refreshcount=1;
		}
		
			// The phone pass runs whether or not the API pass succeeded.
			Constant ok = new Constant();
			try {
				ok.getAllRefreshContacts(classreference.getContentResolver(), classreference);
				Constant.refreshcount=2;
				
			} catch (Exception e) {
				Constant.VKReceived_Stop=0;
				Log.d("phone refresh", "phone refresh");
				Constant.refreshcount=2;
				e.printStackTrace();
			}
		} catch (Exception e) {
			// An outer failure returns early and skips the database step, leaving refreshlist as
			// it was.
			Constant.VKReceived_Stop=0;
			return null;
		}
		try {
			DatabaseHandler db = new DatabaseHandler(classreference);
			// The table is cleared and refilled from the list, with getId() written to both the id
			// and user id columns.
			db.deleterefreshfrindTable();
			Log.d("c_frnd_f", ""+Constant.refreshlist.size());
			for (int i = 0; i < Constant.refreshlist.size(); i++) {
				db.insertrefreshfriendlistTable(Constant.refreshlist.get(i).getId(), Constant.refreshlist.get(i).getId(), Constant.refreshlist.get(i).getName(),
						Constant.refreshlist.get(i).getImageUrl(),""+Constant.refreshlist.get(i).getMode(),Constant.refreshlist.get(i).getSocial_friend());
			}
			// The list is replaced and rebuilt from the table in column order id, user id, name,
			// image, mode, source; mode is stored as text and parsed back to an int.
			Constant.refreshlist = new ArrayList<FriendModel>();
			listc = db.getrefreshFrindListTable();
			if (listc.getCount() > 0) {
				if (listc.moveToFirst()) {
					do {
						FriendModel f=new FriendModel();
						f.setId(listc.getString(0));
						f.setUser_id(listc.getString(1));
						f.setName(listc.getString(2));
						f.setImageUrl(listc.getString(3));
						f.setMode(Integer.parseInt(listc.getString(4)));
						f.setSocial_friend(listc.getString(5));
						Constant.refreshlist.add(f);
					} while (listc.moveToNext());
				}
			}	
			listc.close();
			db.close();
			
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String v) {
	
		// If updating the views throws, the fallback tries again and also empties refreshlist.
		try {
			Constant.friend_refreshcode_end= 1;
			refresh.setVisibility(View.VISIBLE);
			prog.setVisibility(View.GONE);			
		}catch (Exception e) {
		try {
			
			refresh.setVisibility(View.VISIBLE);
			prog.setVisibility(View.GONE);
			Constant.refreshlist = new ArrayList<FriendModel>();
		} catch (Exception ss) {
			Constant.refreshlist = new ArrayList<FriendModel>();
		}
	}	
	}
}
