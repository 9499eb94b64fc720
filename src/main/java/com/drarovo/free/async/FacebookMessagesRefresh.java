/*
 * Fetches Facebook messages off the UI thread in one of two modes, chosen by the field i. Mode 0
 * comes from the first constructor: it requests "me/inbox" through the Facebook SDK and passes the
 * JSON to Constant.fbMesagesJosnBreak. Mode 1 comes from the second constructor: it downloads a
 * paging URL with HttpClient, parses it into one chat, and refreshes that chat's adapter. Only
 * mode 1 changes the UI afterwards, by updating the "load more" controls and the ChatHere list.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.android.Facebook;
import com.drarovo.free.ModelAdapter.ChatAdapter;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class FacebookMessagesRefresh  extends AsyncTask<String, Integer, String>{
	Facebook facebook;
	Context clr;
	/**
	 * 0 means inbox refresh and 1 means loading the next page of one chat; each constructor sets
	 * it.
	 */
	int i=0;
	String nextfacebookMesages_url;
	RelativeLayout loadmore_layout;
	Button load;
	ProgressBar chatloadprogress;
	String chat_id="",me_id;
	/**
	 * Holds the result of the paging parse, which onPostExecute uses to decide whether the load
	 * button stays available.
	 */
	boolean test=false;
	ChatPersonsModel receiver,me;
	public FacebookMessagesRefresh(Facebook fb, Context c)
	{
		facebook=fb;
		clr=c;
		i=0;
	}
	public FacebookMessagesRefresh(Context clr,String nextfacebookMesages_url,RelativeLayout loadmore_layout,
			Button load,
			ProgressBar chatloadprogress,String chat_id,String me_id,ChatPersonsModel receiver,ChatPersonsModel me)
{
	i=1;
	this.nextfacebookMesages_url=nextfacebookMesages_url;
	this.loadmore_layout=loadmore_layout;
	this.load=load;
	this.chatloadprogress=chatloadprogress;
	this.chat_id=chat_id;
	this.me_id=me_id;
	this.receiver=receiver;
	this.me=me;
	this.clr=clr;
}

	@Override
	protected String doInBackground(String... params)
	{
		
		
		Constant obj=new Constant();
		if(i==0){
			try{
				
				String Fmessages=facebook.request("me/inbox");
				Log.d("Fmessages", Fmessages);
				obj.fbMesagesJosnBreak(Fmessages, clr);
			}catch(Exception e){e.printStackTrace();}
		}
		else if(i==1){
			String result="";
			try {
				  Log.d("33", "-1");
				  Log.d("33", nextfacebookMesages_url);
				  // A plain GET with default parameters is sent to the next-page URL supplied by
				  // the caller.
				  HttpGet request = new HttpGet(nextfacebookMesages_url);
				  HttpParams httpParams = new BasicHttpParams();
				  HttpClient httpclient =new DefaultHttpClient(httpParams);
				  HttpResponse response = httpclient.execute(request);
				  Log.d("33", "0");
				  StatusLine status = response.getStatusLine();
				    // The body is read only for status 200; for any other status, or on an
				    // exception, result stays "" and parsing is skipped.
				    if (status.getStatusCode() == 200) {
				      Log.d("33", "1");
				      ResponseHandler<String> responseHandler = new  BasicResponseHandler();
				       result = responseHandler.handleResponse(response);
				      
				}
				}catch (ClientProtocolException e) { } 
				catch (IOException e) { e.printStackTrace(); }

			Log.d("33", "2");
				// A body of two characters or fewer, such as "{}", is not parsed, and test stays
				// false.
				if(result.length() > 2)
				{
					Log.d("33", "3");
					// The messages are stored under the key chat_id-me_id; for example, chat "42"
					// and user "7" give "42-7".
					test=obj.fbPagingMesagesJosnBreak(result, clr,chat_id+"-"+me_id);
				}
				// The adapter refresh runs only when chat_id has more than one character; it still
				// runs when the page was empty or the request failed.
				if(chat_id.length()>1){
					Log.d("33", "8");
				
				DatabaseHandler db=new DatabaseHandler(clr);
				ControllerUtil con =new ControllerUtil();
				con.callAdapterChanged(chat_id, db);
					Log.d("33", "9");
				}
			}
		
		return null;
			
			
	}

	@Override
	protected void onPostExecute(String v) 
	{
		try
		{
			// Mode 0 has no UI step; in mode 1 any exception from the views is swallowed.
			if(i==1)
			{
				// When the parse returned true, the load button is shown again and the spinner is
				// hidden; otherwise the whole "load more" row is hidden.
				if(test)
				{
					load.setVisibility(View.VISIBLE);
					chatloadprogress.setVisibility(View.GONE);
				}
				else
				{
					loadmore_layout.setVisibility(View.GONE);
				}
				// A new ChatAdapter is built over Constant.chatMessageslist and notified.
				ChatAdapter chat=new ChatAdapter(clr, Constant.chatMessageslist, App.w,App.h,receiver,me);
				chat.notifyDataSetChanged();
				// The ChatHere list is changed only while App.chathere is set; it then scrolls to
				// new items and selects position 1.
				if (App.chathere != null)
				{
					ChatHere.list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					ChatHere.list.setStackFromBottom(false);
					ChatHere. list.setSelection(1);
				}
			}
		}
		catch(Exception e){}
	}

}
