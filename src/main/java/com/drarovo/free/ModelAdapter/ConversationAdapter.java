/*
 * Binds FriendConversationModel entries to conversation rows and filters them by name. `fi` keeps
 * the full list, while `Conversationfriend` is the list the rows read, and a filter result
 * replaces it. Each row chooses its icon and picture source from the social type, and phone
 * contacts also query DatabaseHandler by name. Published filter results refresh ListActivity's
 * static list views.
 */
package com.drarovo.free.ModelAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.handler.ImageLoader;
import com.drarovo.free.R;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.ImageHelper;
import com.drarovo.free.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class ConversationAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	int width, height;
	Context classreference;
	SharedPreferences sp;
	/**
	 * The unfiltered source that ResultFilter searches; static, so it is shared by all instances.
	 */
	public static ArrayList<FriendConversationModel> fi;

	/**
	 * The list that getCount, getItem and getView read, replaced by each non-empty filter result.
	 */
	public static ArrayList<FriendConversationModel> Conversationfriend;
	private Filter filter;
	public ImageLoader imageLoader;


	public ConversationAdapter(Context context, ArrayList<FriendConversationModel> result,
							   int w, int h) {
		Conversationfriend = result;
		l_Inflater = LayoutInflater.from(context);
		classreference = context;

		height = h;
		width = w;
		fi = new ArrayList<FriendConversationModel>();
		// From here both static fields refer to the same result list until a filter publishes a
		// different one.
		fi = result;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public int getCount() {
		return Conversationfriend.size();
	}

	public Object getItem(int position) {
		return Conversationfriend.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.listdesign, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.list_imageurl = (TextView) convertView.findViewById(R.id.list_imageurl);
			holder.noti_count = (TextView) convertView.findViewById(R.id.noti_count);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.mode = (TextView) convertView.findViewById(R.id.mode);
			holder.user_type = (TextView) convertView.findViewById(R.id.user_type);
			holder.lastmsgtextview = (TextView) convertView.findViewById(R.id.lastmsgtextview);
			holder.icon_image = (ImageView) convertView.findViewById(R.id.image_frind);
			holder.social_image = (ImageView) convertView.findViewById(R.id.social_image);
			holder.conversation_notificationcount = (LinearLayout) convertView.findViewById(R.id.conversation_notificationcount);
			convertView.setTag(holder);
		}
		else {

			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the placeholder so its old picture does not linger.
			holder.icon_image.setImageResource(R.drawable.userimg);
		}

		// All binding sits in one try. An exception, for example from a null field, stops binding
		// at that point and the row is returned partly filled.
		try {
			holder.id.setText("" + Conversationfriend.get(position).getId());
			holder.name.setText("" + Conversationfriend.get(position).getName());
			holder.user_id.setText("" + Conversationfriend.get(position).getUser_id());
			holder.list_imageurl.setText("" + Conversationfriend.get(position).getImageUrl());
			// Hidden by default; only a contact with more than one database match shows it.
			holder.id.setVisibility(View.GONE);




		// social image change
		if (Conversationfriend.get(position)
				.getSocial_friend()
				.equalsIgnoreCase("f")) {
			// The social type is compared ignoring case: "f" and "v" get their icon and load the
			// URL through the ImageLoader, and any other value is handled as a phone contact.
			holder.user_type.setText("f");
			holder.social_image
					.setImageResource(R.drawable.fbicon);

			imageLoader.DisplayImage(Conversationfriend.get(position).getImageUrl(), holder.icon_image, 0);

		} else if (Conversationfriend.get(position)
				.getSocial_friend()
				.equalsIgnoreCase("v")) {
			holder.user_type.setText("v");
			holder.social_image
					.setImageResource(R.drawable.vkicon);

			imageLoader.DisplayImage(Conversationfriend.get(position).getImageUrl(), holder.icon_image, 0);
		} else {
			// phone contact
			holder.user_type.setText("c");
			DatabaseHandler db=new DatabaseHandler(classreference);
			// Looks up rows by the trimmed displayed name. More than one row shows the id and zero
			// or one hides it; the database and cursor are closed right after the count.
			Cursor c=db.getFrindListTableForSMS(holder.name.getText().toString().trim());

			if(c.getCount()>1)
			{
				holder.id.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.id.setVisibility(View.GONE);
			}
			db.close();
			c.close();
			holder.social_image
					.setImageResource(R.drawable.contacticon);

			// A non-empty URL is read through the content resolver, while an empty URL shows the
			// userimg placeholder.
			if (Conversationfriend.get(position)
					.getImageUrl().length() > 0) {

				// A picture that cannot be opened shows the placeholder; the rest of the row is
				// still bound.
				try {
				Uri uri = Uri.parse(Conversationfriend.get(position).getImageUrl().trim());
				InputStream in = classreference.getContentResolver().openInputStream(uri);

				if (in != null) {
					Bitmap photo = BitmapFactory.decodeStream(in);
					Bitmap photofinal=new ImageHelper().getRoundedShape1(photo,0);
					holder.icon_image.setImageBitmap(photofinal);}
				in.close();
				} catch (Exception e) {
					holder.icon_image.setImageResource(R.drawable.userimg);
				}
			}

			else
			{
				holder.icon_image.setImageResource(R.drawable.userimg);
			}
		}

		if (Conversationfriend.get(position).getLastmessage().length() > 0) {
			holder.lastmsgtextview.setText(""+Conversationfriend.get(position).getLastmessage());
		} else {
			// Cleared explicitly so a recycled row does not keep the previous last message.
			holder.lastmsgtextview.setText("");
		}

		// A count of 0 hides the badge. 1 to 9 get a leading zero, so 5 becomes "05", and anything
		// above 9 shows "9+".
		if (Conversationfriend.get(position).getCounter() == 0) {
			holder.noti_count.setText("0");
			holder.conversation_notificationcount.setVisibility(View.GONE);
		}
		else
		{
			holder.conversation_notificationcount.setVisibility(View.VISIBLE);
			 if (Conversationfriend.get(position).getCounter() > 9) {
				holder.noti_count.setText("9+");
			}
			else
			{
				holder.noti_count.setText("0"+Conversationfriend.get(position).getCounter());
			}
		}
		} catch (Exception e) {

		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView id, name, list_imageurl, noti_count, user_id, mode;
		public TextView user_type,lastmsgtextview;

		public ImageView icon_image,social_image;
		public LinearLayout conversation_notificationcount;

	}

	/**
	 * Created on first use and then reused for the adapter's lifetime.
	 */
	public Filter getFilter() {

		if (filter == null)
			filter = new ResultFilter();
		return filter;

	}

	private class ResultFilter extends Filter {

		protected FilterResults performFiltering(CharSequence constraint) {

			// The constraint must not be null, because it is lower-cased before the null check.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() != 0) {
				ArrayList<FriendConversationModel> productgetfilter = new ArrayList<FriendConversationModel>();
				ArrayList<FriendConversationModel> unfilterred = new ArrayList<FriendConversationModel>();

				synchronized (this) {
					// Works on a snapshot of `fi` so the loop does not iterate the shared list
					// directly.
					unfilterred.addAll(fi);
				}
				int l = unfilterred.size();

				for (int i = 0; i < l; i++) {

					FriendConversationModel m = unfilterred.get(i);

					// Case-insensitive substring match on the name only; "an" matches both "Anna"
					// and "Dan".
					if ( m.getName().toLowerCase().contains(constraint)) {
						productgetfilter.add(m);

					}

				}
				result.values = productgetfilter;
				result.count = productgetfilter.size();

				return result;

			} else {
				synchronized (this) {

					// An empty constraint returns the full `fi` list itself, not a copy.
					result.values = fi;
					result.count = fi.size();

				}
				return result;
			}
		}

		protected void publishResults(CharSequence constraint, FilterResults results) {

			// A non-empty result becomes the displayed list, and both ListActivity lists are
			// refreshed. Each refresh has its own try so a failure in one does not skip the other.
			if (results.count > 0) {

				Conversationfriend = (ArrayList<FriendConversationModel>) results.values;
				notifyDataSetChanged();
				


				try {
					ListActivity.conversation_list.invalidateViews();
					ListActivity.conversation_list.requestFocus();
				} catch (Exception e) {
				}
				try {
					ListActivity.list.invalidateViews();
					ListActivity.list.requestFocus();
				} catch (Exception e) {
				}


			} 
			else {

				// An empty result shows a toast unless clickcheck is 1. The displayed list is not
				// replaced; the adapter is only marked invalidated.
				if (ListActivity.clickcheck != 1) {
					ToastUtil.toastLong(classreference,
							"No conversation found");}

				notifyDataSetInvalidated();
				



				try {
					ListActivity.conversation_list.invalidateViews();
					ListActivity.conversation_list.requestFocus();
				} catch (Exception e) {
				}
				try {
					ListActivity.list.invalidateViews();
					ListActivity.list.requestFocus();
				} catch (Exception e) {
				}
			}
		}

	}
}
