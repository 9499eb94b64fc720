/*
 * Reloads the friend list in the background in three stages, and reports progress through static
 * fields in Constant. First it fetches VK friends with the saved token, turns them into
 * FriendModel entries in Constant.refreshlist, and clears the old VK rows. Next it calls
 * Constant.getAllRefreshContacts for the phone contacts. Last it deletes the "c" rows and inserts
 * every refreshlist entry whose id is not already stored, using the content provider. The loader
 * returns null on every path, so the results are read from the database.
 */
package com.drarovo.free.async;

import android.content.AsyncTaskLoader;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.perm.kate.api.Api;
import com.perm.kate.api.User;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.database.ContantProviderDb;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.Constant;

import java.util.ArrayList;

public class CursorLoaderAsync extends AsyncTaskLoader<Cursor>{

	Context classreference;
	Cursor listc;
	SharedPreferences vkPreference;
	Account account;
	Api api;
	ImageButton refresh;
	ProgressBar prog;
	public CursorLoaderAsync(Context c,ImageButton refresh,ProgressBar prog) {
		super(c);
		classreference=c;	
		this.refresh=refresh;
		this.prog=prog;
	}
	int p=0;
	@Override
	public Cursor loadInBackground(){
        
		vkPreference=classreference.getSharedPreferences("vk", Context.MODE_PRIVATE);
		try
		{
			// The VK stage runs only when a token longer than one character is saved.
			if(vkPreference.getString("vk_token","")!=null && vkPreference.getString("vk_token","").length()>1)
			{
				api=new Api(vkPreference.getString("vk_token",""),vkPreference.getString("vk_AppId",""));
				String fir="id,first_name,last_name,sex,online,bdate,city,photo_200";
				ArrayList<User> vkuser=null;
				// VKReceived_Stop is 1 while the VK call runs, and it is set back to 0 afterwards
				// or in either catch block.
				Constant.VKReceived_Stop=1;
				if(vkPreference.getString("v_me_id","")!=null)
					vkuser=api.getFriends(Long.parseLong(vkPreference.getString("v_me_id","")),fir,0,null,null);
				else
					vkuser=api.getFriends(account.user_id, fir, 0, null, null);
				Constant.VKReceived_Stop=0;
				Log.d("vkuser size",""+vkuser.size());
				for(int i=0;i<vkuser.size();i++)
				{
					try
					{
						// Each VK user is mapped on its own: uid fills both id and user_id, and
						// online becomes mode 1. A failure skips only that friend.
						FriendModel f=new FriendModel();
						f.setId(""+vkuser.get(i).uid);
						f.setName(vkuser.get(i).first_name+" "+vkuser.get(i).last_name);
						f.setUser_id(""+vkuser.get(i).uid);
						if(vkuser.get(i).online==true)
							f.setMode(1);
						else
							f.setMode(0);
						f.setSocial_friend("v");
						f.setImageUrl(vkuser.get(i).photo_200+"");
						Constant.refreshlist.add(f);
					}catch(Exception e){}

				}
				// Old "v" rows are deleted only when the fetch returned at least one friend, so an
				// empty result keeps the previous VK rows.
				if(vkuser.size()>0){
					DatabaseHandler handler=new DatabaseHandler(classreference);
					try{	handler.deletePhoneContacts("v");}catch(Exception e){}
				}
			}

			// refreshcount becomes 1 after the VK stage and 2 after the phone stage, whether or
			// not each stage succeeded.
			Constant.refreshcount=1;
		}
		catch(Exception e)
		{
			Constant.VKReceived_Stop=0;
			Log.d("vk","vk");
			e.printStackTrace();
			Constant.refreshcount=1;
		}
		Constant ok=new Constant();
		try
		{
			ok.getAllRefreshContacts(classreference.getContentResolver(), classreference);
			Constant.refreshcount=2;
		}catch(Exception e)
		{
			Constant.VKReceived_Stop=0;
			Log.d("phone refresh","phone refresh");
			Constant.refreshcount=2;
			e.printStackTrace();
		}
		
		try
		{

			DatabaseHandler db=new DatabaseHandler(classreference);
			// Old "c" rows are cleared before the insert loop, which then writes the phone and VK
			// entries from refreshlist.
			try{	db.deletePhoneContacts("c");} catch(Exception e){}
			for(int i=0;i<Constant.refreshlist.size();i++)
			{
				ContentValues values = new ContentValues();
				values.put("id", Constant.refreshlist.get(i).getId());
				// The user_id column gets getId(); for VK entries this equals the uid that was
				// also set as user_id.
				values.put("user_id", Constant.refreshlist.get(i).getId());
				values.put("name", Constant.refreshlist.get(i).getName());
				values.put("image", Constant.refreshlist.get(i).getImageUrl());
				values.put("mode", Constant.refreshlist.get(i).getMode());
				values.put("social_friend", Constant.refreshlist.get(i).getSocial_friend());
				values.put("chat_friend", "0");
				// A row is inserted only when getFrined_info returns an empty cursor for its id,
				// so an id already stored is not written again.
				Cursor count=db.getFrined_info(Constant.refreshlist.get(i).getId());
				if(count.getCount()<=0)
				{
					classreference.getContentResolver().insert(ContantProviderDb.CONTENT_URI, values);
				}
				count.close();
			}
			return null;

		}catch(Exception e){}
		
		
		return null;
	}	

}
