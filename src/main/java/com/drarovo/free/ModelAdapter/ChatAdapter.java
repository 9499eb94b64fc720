/*
 * Binds a list of ChatModel messages to chat rows, where each row holds a sent half and a received
 * half and shows only one of them. getView picks the half from the message's in/out status and
 * fills it from the matching person, `me` or `reciver`. A received row shows the original text or
 * the stored translation. Its translate button toggles between the two, and the current state is
 * kept in the button's tag as "rawTotrans" or "transToraw". A click reads the "setting"
 * preferences, plays an animation on the received layout, swaps the text after a delay and then
 * opens Dialog_demo.
 */
package com.drarovo.free.ModelAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.handler.ImageLoader;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.ObjectAnimator;
import com.drarovo.free.R;
import com.drarovo.free.chat.Dialog_demo;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.ControllerUtil;
import com.drarovo.free.util.ImageHelper;
import com.drarovo.free.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	/**
	 * Static, so every adapter instance shares it and each constructor replaces it. Click handlers
	 * look messages up here by position when the click happens, not when the row was bound.
	 */
	public static ArrayList<ChatModel> msg;
	Context classreference;
	/**
	 * Every sent row uses the same `me` and every received row the same `reciver`; only the
	 * message text, time and status vary per row.
	 */
	ChatPersonsModel me, reciver;
	SharedPreferences sp;
	int width, height;
	public ImageLoader imageLoader;

	public ChatAdapter(Context context, ArrayList<ChatModel> result, int w,
			int h, ChatPersonsModel rec, ChatPersonsModel m) {
		msg = result;
		l_Inflater = LayoutInflater.from(context);
		classreference = context;
		height = h;
		width = w;
		reciver = rec;
		me = m;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Counts the shared static list, so the count always follows the list most recently passed
		// to a constructor.
		return msg.size();
	}

	@Override
	public Object getItem(int position) {
		return msg.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when messages are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listener and the delayed runnables below can reach the row's views
		// after getView returns.
		final ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag is reused. Because of this, every branch below sets both visibility states
		// explicitly.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.chatlistdesing, null);
			holder = new ViewHolder();
			holder.monthchatset = (TextView) convertView
					.findViewById(R.id.monthchatset);

			holder.me_send_layout = (LinearLayout) convertView
					.findViewById(R.id.me_send_layout);

			holder.chat_list_me_name = (TextView) convertView
					.findViewById(R.id.chat_list_me_name);

			holder.me_chat_time = (TextView) convertView
					.findViewById(R.id.me_chat_time);

			holder.me_msg = (TextView) convertView.findViewById(R.id.me_msg);

			holder.me_chat_image = (ImageView) convertView
					.findViewById(R.id.me_chat_image);

			holder.delivered_status = (LinearLayout) convertView
					.findViewById(R.id.delivered_status);

			holder.rec_layout = (LinearLayout) convertView
					.findViewById(R.id.rec_layout);

			holder.chat_list_receiver_name = (TextView) convertView
					.findViewById(R.id.chat_list_receiver_name);

			holder.rec_chat_time = (TextView) convertView
					.findViewById(R.id.rec_chat_time);

			holder.rec_msg = (TextView) convertView.findViewById(R.id.rec_msg);

			holder.receiver_chat_image = (ImageView) convertView
					.findViewById(R.id.receiver_chat_image);

			holder.check_in_out = (TextView) convertView
					.findViewById(R.id.check_in_out);
			holder.receiverTranslation = (LinearLayout) convertView
					.findViewById(R.id.receiverTranslation);
			holder.recebackground = (LinearLayout) convertView
					.findViewById(R.id.recebackground);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The month must not be null. A blank or whitespace-only month such as "  " hides the
		// header; any other text shows it.
		if (msg.get(position).getMonth().trim().length() > 0) {
			holder.monthchatset.setText("" + msg.get(position).getMonth());
			holder.monthchatset.setVisibility(View.VISIBLE);
		} else {
			holder.monthchatset.setText("" + msg.get(position).getMonth());
			holder.monthchatset.setVisibility(View.GONE);
		}
		// "out" in any letter case selects the sent half. Every other value, including "in", falls
		// through to the received half.
		if (msg.get(position).getMsg_int_out_status().equalsIgnoreCase("out")) {
			holder.check_in_out.setText("me");
			holder.rec_layout.setVisibility(View.GONE);
			holder.me_send_layout.setVisibility(View.VISIBLE);

			holder.chat_list_me_name.setText("" + me.getName());
			// With a null or empty image the view is left untouched, so a recycled row keeps
			// whatever it showed before.
			if (me.getImage() != null && me.getImage().length() > 0) {
				imageLoader.DisplayImage(me.getImage(), holder.me_chat_image, 0);

			}
			holder.me_chat_time
					.setText("" + msg.get(position).getMsg_timestap());
			holder.me_msg.setText("" + msg.get(position).getMessage());
			// Only the exact flag "1" (case-insensitive) shows the delivered marker; anything else
			// hides it.
			if (msg.get(position).getMsg_delivered().equalsIgnoreCase("1")) {
				holder.delivered_status.setVisibility(View.VISIBLE);
			} else {
				holder.delivered_status.setVisibility(View.GONE);
			}
		} else {
			holder.check_in_out.setText("you");
			holder.me_send_layout.setVisibility(View.GONE);
			holder.rec_layout.setVisibility(View.VISIBLE);

			holder.chat_list_receiver_name.setText("" + reciver.getName());
			// For user type "c" the image string is parsed as a Uri, read through the content
			// resolver, decoded and rounded. For any other type the string and view are passed to
			// the ImageLoader.
			if (reciver.user_type.equalsIgnoreCase("c")) {
				try {
					// A string of one character or less shows the userimg placeholder without
					// touching the resolver.
					if (reciver.getImage().length() > 1) {
						Uri uri = Uri.parse(reciver.getImage());
						InputStream in = classreference.getContentResolver()
								.openInputStream(uri);

						if (in != null) {
							Bitmap photo = BitmapFactory.decodeStream(in);
							Bitmap photofinal = new ImageHelper()
									.getRoundedShape1(photo, 0);
							holder.receiver_chat_image
									.setImageBitmap(photofinal);
						}
						in.close();
					} else {
						holder.receiver_chat_image
								.setImageResource(R.drawable.userimg);
					}
				} catch (Exception e) {
					// Any failure while parsing, opening or decoding falls back to the userimg
					// placeholder.
					holder.receiver_chat_image
							.setImageResource(R.drawable.userimg);
				}
			} else {

				imageLoader.DisplayImage(reciver.getImage(),
						holder.receiver_chat_image, 0);
			}
			holder.rec_chat_time
					.setText("" + msg.get(position).getMsg_timestap());

			// An empty stored translation shows the original text on the plain bubble and sets the
			// tag so the next click translates. Otherwise the translation is shown on the orange
			// bubble and the next click reverts to the original.
			if(msg.get(position).getTanslated_message().length()==0){
				holder.rec_msg.setText("" + msg
						.get(position).getMessage());

				holder.recebackground.setBackgroundResource(R.drawable.bubblerec);
				holder.receiverTranslation.setBackgroundResource(R.drawable.trnslte_icon);
				holder.receiverTranslation.setTag("rawTotrans");


			}
			else {
				holder.rec_msg.setText("" + msg
						.get(position).getTanslated_message());
				holder.recebackground.setBackgroundResource(R.drawable.bubblerec_org);
				holder.receiverTranslation.setBackgroundResource(R.drawable.trnslte_icon_orange);
				holder.receiverTranslation.setTag("transToraw");

			}
		}
		// The listener is replaced on every bind, so the captured position and holder always match
		// the row currently shown in this view.
		holder.receiverTranslation
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is read at click time. It was last set either by getView or by
						// one of the runnables below.
						String iconCheck = holder.receiverTranslation.getTag().toString();
						SharedPreferences settingPrefrence = classreference.getSharedPreferences("setting", Context.MODE_PRIVATE);
						String lang = "" + settingPrefrence.getString("Language", "");
						// "Default" only shows a toast. An unset language reads as "" and passes
						// this check.
						if (lang.equalsIgnoreCase("Default")) {
							ToastUtil.toastShort(classreference, "Please set the language in setting.");
						} else {
							// The counter is read from preferences with a default of 0. Below 5000
							// the translate path runs; at 5000 or more only Dialog_demo opens,
							// with check "1".
							int counter = settingPrefrence.getInt("translatorcharacter_Counter", 0);
							if (counter < 5000) {
								ObjectAnimator animator = (ObjectAnimator) AnimatorInflater
										.loadAnimator(
												classreference,
												R.drawable.clockanimantion);

								// The animation runs for 2000 ms. The translate runnable waits
								// animator.getDuration(), also 2000 ms, so the text changes after
								// the animation ends. The toggle runnables use 500 ms.
								animator.setTarget(holder.rec_layout);
								animator.setDuration(2000);
								animator.start();
								if (iconCheck.equalsIgnoreCase("rawTotrans")) {
									// A network translation is requested only when none is stored.
									// A stored translation is simply shown again after 500 ms.
									if (msg.get(position).getTanslated_message().length() == 0) {
										DatabaseHandler db = new DatabaseHandler(classreference);
										// The "translate" preference must equal "on" in any letter
										// case; any other value shows the permission toast.
										if (settingPrefrence.getString("translate", "") != null && settingPrefrence.getString("translate", "").length() > 1 && settingPrefrence.getString("translate", "").equalsIgnoreCase("on")) {
											// Re-read into a final local so the delayed runnable
											// can capture it.
											final String language = "" + settingPrefrence.getString("Language", "");
											if (language.equalsIgnoreCase("Default")) {
												ToastUtil.toastShort(classreference, "Please set the language in setting.");
											} else {
												// translate once the animation has finished
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														ControllerUtil obj = new ControllerUtil();
														// The result string decides the outcome: "unable" or
														// "false" shows a toast and leaves the row in the
														// original-text state. Any other result switches to
														// the orange bubble and sets the tag to
														// "transToraw".
														String check = obj.updateRawToTranslate(language, msg.get(position).getMessage(), classreference, db, msg.get(position).getMsg_id(), holder.rec_msg, position, settingPrefrence);
														if (check.equalsIgnoreCase("unable") || check.equalsIgnoreCase("false")) {
															ToastUtil.toastLong(classreference, "Unable to translate message");
														} else {

															holder.recebackground.setBackgroundResource(R.drawable.bubblerec_org);
															holder.receiverTranslation.setBackgroundResource(R.drawable.trnslte_icon_orange);
															holder.receiverTranslation.setTag("transToraw");

														}

													}
												}, animator.getDuration());



											}

										} else {

											ToastUtil.toastShort(classreference, "Please set the language permission in setting.");

										}


									} else {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {

												holder.rec_msg.setText("" + msg
														.get(position).getTanslated_message());
												holder.recebackground.setBackgroundResource(R.drawable.bubblerec_org);
												holder.receiverTranslation.setBackgroundResource(R.drawable.trnslte_icon_orange);
												holder.receiverTranslation.setTag("transToraw");

											}
										}, 500);


									}
								} else {

									// Tag "transToraw": after 500 ms the original text, plain
									// bubble and icon come back, and the tag returns to
									// "rawTotrans".
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {

											holder.rec_msg.setText("" + msg
													.get(position).getMessage());
											holder.recebackground.setBackgroundResource(R.drawable.bubblerec);
											holder.receiverTranslation.setBackgroundResource(R.drawable.trnslte_icon);
											holder.receiverTranslation.setTag("rawTotrans");
										}
									}, 500);

								}
								// Started at once on every path under the counter limit, including
								// the toast paths, and before any delayed runnable has run.
								Intent list = new Intent(classreference, Dialog_demo.class);
								list.putExtra("check", "2");
								classreference.startActivity(list);


							} else {
								Intent list = new Intent(classreference, Dialog_demo.class);
								list.putExtra("check", "1");
								classreference.startActivity(list);
							}

						}
					}
				});
		return convertView;
	}

	/**
	 * Caches view lookups per inflated row; getView stores it in the row's tag.
	 */
	public static class ViewHolder {

		public TextView monthchatset, chat_list_me_name, me_chat_time, me_msg,
				chat_list_receiver_name, rec_chat_time, rec_msg, check_in_out;
		public ImageView me_chat_image, receiver_chat_image;
		public LinearLayout me_send_layout, delivered_status, rec_layout,
				add_layout;
		public LinearLayout receiverTranslation, recebackground;

	}
}
