/*
 * Loads the signed-in VK user's friends into memory and the database, then opens the chat list.
 * When p is 1, it first stores the user's own profile in the VK preferences. Each friend becomes a
 * FriendModel in Constant.friendlist and a friend-table row marked "v", and phone contacts are
 * read unless the phone preferences mark them as read. onPostExecute starts the VK receive service
 * if it is not running, opens ListActivity, finishes the calling activity and sends an online
 * presence over ImageGetService.connection when it is connected.
 */
package com.drarovo.free.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.perm.kate.api.Api;
import com.perm.kate.api.User;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ToastUtil;
import com.drarovo.free.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class VkFriendGet extends AsyncTask<String, Integer, String> {
	Context classreference;
	Account account;
	Api api;
	SharedPreferences vkPreference;

	ProgressDialog progressDialog;
	int p = 0;

	public VkFriendGet(Context c, Account account, Api api,
			SharedPreferences vkp, int i) {

		classreference = c;
		this.account = account;
		this.api = api;
		p = i;
		this.vkPreference = vkp;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(classreference);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);

					}
				});

	}

	@Override
	protected String doInBackground(String... params) {

		// Edits are committed only after the profile fetch succeeds; if getProfiles or user.get(0)
		// throws, nothing put here is saved, including the token, and the friend fetch still runs.
		if (p == 1) {
			try {

				SharedPreferences.Editor valuevk = vkPreference.edit();

				valuevk.putString("vk_AppId", Constant.VKAPI_ID);
				valuevk.putString("vk_token", account.access_token);

				String fir = "id,first_name,last_name,sex,bdate,city,photo_200";

				List<Long> uids = new ArrayList<Long>();
				uids.add(account.user_id);

				ArrayList<User> user = api.getProfiles(uids, null, fir, "0",
						null, null);

				valuevk.putString("v_me_id", user.get(0).uid + "");
				valuevk.putString("v_username", user.get(0).first_name + " "
						+ user.get(0).last_name);
				valuevk.putString("v_fullname", user.get(0).first_name + " "
						+ user.get(0).last_name);
				valuevk.putString("v_meimage", user.get(0).photo_200 + "");
				valuevk.putString("v_me_email", "");
				
				valuevk.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			String fir = "id,first_name,last_name,sex,online,bdate,city,photo_200";

			// A failure here returns the exception text, which makes onPostExecute show the
			// failure toast.
			ArrayList<User> vkuser = api.getFriends(account.user_id, fir, 0,
					null, null);
			Log.d("vkuser size", vkuser.size() + "");

			DatabaseHandler db = new DatabaseHandler(classreference);
			for (int i = 0; i < vkuser.size(); i++) {

				// Errors for one friend are swallowed, so that friend is skipped and the loop goes
				// on.
				try {
					FriendModel f = new FriendModel();
					f.setId(vkuser.get(i).uid + "");
					f.setName(vkuser.get(i).first_name + " "
							+ vkuser.get(i).last_name);
					f.setUser_id(vkuser.get(i).uid + "");
					String mode;
					// Mode is 1 for online and 0 otherwise, kept both on the model and as a string
					// in the database row.
					if (vkuser.get(i).online) {
						f.setMode(1);
						mode = "1";
					} else {
						f.setMode(0);
						mode = "0";
					}

					f.setSocial_friend("v");
					f.setImageUrl(vkuser.get(i).photo_200 + "");

					Constant.friendlist.add(f);

					db.insertfriendlistTable(
							vkuser.get(i).uid + "",
							vkuser.get(i).uid + "",
							vkuser.get(i).first_name + " "
									+ vkuser.get(i).last_name, vkuser
									.get(i).photo_200 + "", mode, "v");

					Log.d("vk id", vkuser.get(i).uid + "");

					SharedPreferences phone = classreference
							.getSharedPreferences("phone", Context.MODE_PRIVATE);

					// The check sits inside the friend loop, so it runs once per friend; with no
					// friends, contacts are never read here.
					if (phone.getString("phonecontacts", "") == null
							|| !phone.getString("phonecontacts", "")
									.equalsIgnoreCase("read")) {

						Constant ok = new Constant();
						ok.getAllContacts(
								classreference.getContentResolver(),
								classreference);

					}

				} catch (Exception e) {
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			return "" + e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		NetworkChecker netChecker;

		try {

			progressDialog.dismiss();
			// A failed friend fetch is told; the list still opens for the signed-in user.
			if (result != null)
				ToastUtil.toastLong(classreference, "Friends could not be loaded");
			netChecker = new NetworkChecker(classreference);

		} catch (Exception e) {
			// If the dismiss, the toast or the NetworkChecker fails, the task stops without
			// opening the list.
			progressDialog.dismiss();
			return;
		}

		try {

			if (!netChecker.isMyVkServiceRunning(classreference)) {
				// Start receive message Service
				Intent receivemessages = new Intent(classreference,
						VkReceivedMessagesService.class);
				classreference.startService(receivemessages);
			}
			Intent listActivity = new Intent(classreference, ListActivity.class);
			// The cast requires classreference to be an Activity; otherwise the exception is
			// swallowed after ListActivity has already been started.
			classreference.startActivity(listActivity);
			   ((Activity)classreference).finish();

			// Presence is sent only when the shared connection exists and is connected; otherwise
			// nothing is announced.
			if (ImageGetService.connection != null
					&& ImageGetService.connection.isConnected()) {

				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("Online");
				ImageGetService.connection.sendPacket(presence);

			}

		} catch (Exception e) {

		}
	}

}
