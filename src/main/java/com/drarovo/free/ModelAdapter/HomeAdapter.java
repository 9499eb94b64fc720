/*
 * Shows a list of friends from Facebook, VK and the phone contacts, each row with a source icon
 * and a picture, and lets the list be filtered by name and jumped through by first letter. The
 * adapter keeps two static lists: friend is what the rows show, and fi is the full set that the
 * filter searches. ResultFilter builds a matching subset off the UI thread and then swaps it into
 * friend, which getView and the SectionIndexer methods read. After a filter is published it also
 * refreshes the two ListViews held by ListActivity.
 */
package com.drarovo.free.ModelAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.image.handler.ImageLoader;
import com.drarovo.free.R;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.ImageHelper;
import com.drarovo.free.util.StringMatcher;
import com.drarovo.free.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter implements SectionIndexer
{
	private LayoutInflater l_Inflater;
	/**
	 * Both lists are static, so every HomeAdapter shares them and each new adapter replaces them;
	 * friend is what getCount, getView and the section lookup read, and fi stays the full list for
	 * filtering.
	 */
	public static ArrayList<FriendModel> friend;
	public static ArrayList<FriendModel> fi;
	SharedPreferences sp;
	Context classreference;
	int width,height;
	/**
	 * Index 0 is "#" for names that start with a digit, and indexes 1 to 26 are A to Z;
	 * getSections and getPositionForSection both use these indexes.
	 */
	private String  mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public ImageLoader imageLoader; 
	private Filter filter;
	public HomeAdapter(Context context1,
			ArrayList<FriendModel> friend_list,int wi,int he
			)
	{

		// Until a filter publishes a subset, friend and fi both point to the same list object that
		// was passed in.
		friend = friend_list;
		fi = new ArrayList<FriendModel>();
		fi = friend_list;
		l_Inflater = LayoutInflater.from(context1);
		classreference=context1;
		height=he;
		width=wi;
		imageLoader=new ImageLoader(context1.getApplicationContext());
	}

	public int getCount() {
		return friend.size();
	}

	public Object getItem(int position) {
		return friend.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		if (convertView == null) {

			convertView = l_Inflater.inflate(R.layout.listdesign, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.list_imageurl = (TextView) convertView.findViewById(R.id.list_imageurl);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.mode = (TextView) convertView.findViewById(R.id.mode);
			holder.user_type = (TextView) convertView.findViewById(R.id.user_type);
			holder.icon_image=(ImageView) convertView.findViewById(R.id.image_frind);
			holder.social_image=(ImageView) convertView.findViewById(R.id.social_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the placeholder image so the previous row's picture does
			// not stay on screen while the new one loads.
			holder.icon_image.setImageResource(R.drawable.userimg);
		}


		// Bind the data efficiently with the holder.
		try
		{
			holder.id.setText(""+friend.get(position).getId());
			holder.name.setText(""+friend.get(position).getName());
			holder.user_id.setText(""+friend.get(position).getUser_id());
			holder.list_imageurl.setText(""+friend.get(position).getImageUrl());
			// The id is hidden by default; only a phone-contact row whose name appears more than
			// once shows it.
			holder.id.setVisibility(View.GONE);
			if(friend.get(position).getMode()==1)
				holder.mode.setText("1");
			else
				holder.mode.setText("0");
			// Source code "f" gets the Facebook icon and "v" gets the VK icon, both loaded from
			// the image URL; any other code is treated as a phone contact and tagged "c".
			if (friend.get(position).getSocial_friend().equalsIgnoreCase("f"))
			{
				holder.user_type.setText("f");
				holder.social_image.setImageResource(R.drawable.fbicon);
				imageLoader.DisplayImage(friend.get(position).getImageUrl(),holder.icon_image,0);
			}
			else if (friend.get(position).getSocial_friend().equalsIgnoreCase("v"))
			{
				holder.user_type.setText("v");
				holder.social_image.setImageResource(R.drawable.vkicon);
				imageLoader.DisplayImage(friend.get(position).getImageUrl(),holder.icon_image,0);
			}
			else {
				holder.user_type.setText("c");

				// The database is searched by the displayed name, and the id is shown when more
				// than one row has that name, so that duplicate names can be told apart.
				DatabaseHandler db=new DatabaseHandler(classreference);
				Cursor c=db.getFrindListTableForSMS(holder.name.getText().toString().trim());
				if(c.getCount() > 1)
					holder.id.setVisibility(View.VISIBLE);
				else
					holder.id.setVisibility(View.GONE);
				db.close();
				c.close();
				holder.social_image.setImageResource(R.drawable.contacticon);
				Log.d("Phone",friend.get(position).getId());
				// A non-empty image URL is opened as a content URI, decoded, and rounded by
				// ImageHelper; an empty one gets the placeholder image.
				if(friend.get(position).getImageUrl().length() > 0) {

					Uri imageUri =Uri.parse(friend.get(position).getImageUrl().trim());
					InputStream iStream = classreference.getContentResolver().openInputStream(imageUri);
					if(iStream !=null) {
						Bitmap photo = BitmapFactory.decodeStream(iStream);
						ImageHelper helper=new ImageHelper();
						Bitmap photofinal=helper.getRoundedShape1(photo, 0);
						holder.icon_image.setImageBitmap(photofinal);
					}
					try{iStream.close();}catch(Exception e){}

				}else
					holder.icon_image.setImageResource(R.drawable.userimg);

			}

		}
		catch(Exception e){}
		return convertView;
	}

	public static class ViewHolder {
		public TextView id;
		public TextView name;
		public TextView list_imageurl;
		public TextView user_id;
		public TextView mode;
		public TextView user_type;
		public ImageView icon_image;
		public ImageView social_image;
	}

	public Filter getFilter() 
	{
		// One ResultFilter is created on first use and reused for every later call.
		if(filter == null) {
			filter = new ResultFilter();
		}
		return filter;
	}
	private class ResultFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			String prefixString = prefix.toString().toLowerCase();
			// An empty query returns the full list fi, which undoes any earlier filtering.
			if (prefixString == null || prefixString.length() == 0)
			{

				synchronized (this)
				{
					results.values = fi;
					results.count = fi.size();
				}
			}
			else
			{
				final ArrayList<FriendModel> productgetfilter = new ArrayList<FriendModel>();
				final ArrayList<FriendModel> unfilterred = new ArrayList<FriendModel>();
				int l = 0, i = 0;
				FriendModel m;
				synchronized (this) {
					// fi is copied under the lock before the scan, so the loop reads a snapshot.
					unfilterred.addAll(fi);
				}
				l = unfilterred.size();
				for (i = 0; i < l; i++) {
					m = unfilterred.get(i);
					if (m.getName().toLowerCase().contains(prefixString)) {
						productgetfilter.add(m);
					}
				}

				results.values = productgetfilter;
				results.count = productgetfilter.size();

			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A non-empty result replaces friend. An empty result leaves friend unchanged,
			// invalidates the data set and shows a toast unless ListActivity.clickcheck is 1.
			// Either way both ListActivity lists are redrawn, and a failure on either list is
			// ignored.
			if (results.count > 0)
			{
				friend = (ArrayList<FriendModel>) results.values;
				notifyDataSetChanged();
				try
				{
					ListActivity.list.invalidateViews();
					ListActivity.list.requestFocus();
				}
				catch(Exception e){}
				try
				{
					ListActivity.conversation_list.invalidateViews();
					ListActivity.conversation_list.requestFocus();
				}
				catch(Exception e){}
			}
			else
			{
				if(ListActivity.clickcheck!=1)
					ToastUtil.toastLong(classreference, "No contact found");
				notifyDataSetInvalidated();
				try
				{
					ListActivity.list.invalidateViews();
					ListActivity.list.requestFocus();
				}
				catch(Exception e){}
				try
				{
					ListActivity.conversation_list.invalidateViews();
					ListActivity.conversation_list.requestFocus();
				}
				catch(Exception e){}
			}
		}
	}
	@Override
	public int getPositionForSection(int section) {
		// The search starts at the requested section and falls back one section at a time. For
		// example, section 3 ("C") returns the first name that StringMatcher matches to C; if none
		// matches, it tries B, then A, then any leading digit 0 to 9, and returns 0 if nothing
		// matches.
		for (int i=section;i >=0;i --){
			for (int j=0;j < getCount();j ++){
				if (i == 0){
					// section "#" matches names starting with a digit
					for (int k=0;k<=9;k++) {
						if (StringMatcher.match(String.valueOf(friend.get(j).getName().charAt(0)), String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(friend.get(j).getName().charAt(0)), String.valueOf(mSections.charAt(i)))){
						return j;
					}
				}
			}
		}
		return 0;
	}
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}



	@Override
	public Object[] getSections() {
		// The result has 27 one-character entries, "#" followed by A to Z.
		String[] sections = new String[mSections.length()];
		for (int i=0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}
}
