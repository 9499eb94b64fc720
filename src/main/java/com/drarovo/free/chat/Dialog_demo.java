/*
 * Shows a dialog-styled activity whose layout depends on the "check" string extra. When it equals
 * "1", ignoring case, only a buy button is shown. Otherwise the screen reports the stored
 * translated-character count and offers buy or continue. Every buy path opens the paid app's store
 * page, trying the market: scheme first and falling back to the web URL.
 */
package com.drarovo.free.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarovo.free.R;

public class Dialog_demo extends Activity {

	TextView setcount;
	String check;
	Button buysecond;
	Button buy_first, continue_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the layout's own shape show.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		
		/*
		 * "check" == "1" shows the buy-only dialog; any other value shows the
		 * character count dialog with buy and continue options.
		 */


		try {
		// getStringExtra returns null when the extra is absent, leaving check null.
		check	= getIntent().getStringExtra("check");
		} catch (Exception e) {
		
		}

		
			// Calling equalsIgnoreCase on the literal is null-safe, so a missing extra falls
			// through to the count layout.
			if ("1".equalsIgnoreCase(check)) {

				setContentView(R.layout.dialog_demo1);
				buysecond = (Button) findViewById(R.id.buysecond);

				buysecond.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v1) {
						try {
							// The market: URI needs a store app to handle it; without one,
							// ActivityNotFoundException sends the user to the https page instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ "com.drarovo.paid")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ "com.drarovo.paid")));
						}
					}
				});
			}else {
				setContentView(R.layout.dialog_demo);

				setcount = (TextView) findViewById(R.id.setcount);

				buy_first = (Button) findViewById(R.id.buy_first);
				continue_dialog = (Button) findViewById(R.id.continue_dialog);


				int translatorcharacter = 0;
				// The counter defaults to 0 when never stored; for example, a stored 1200 shows
				// "converted 1200 charactors during your".
				translatorcharacter = getSharedPreferences("setting", MODE_PRIVATE).getInt(
						"translatorcharacter_Counter", 0);	

				String set1 = "converted " + translatorcharacter
						+ " charactors during your";
				setcount.setText("" + set1);

				continue_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				buy_first.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v1) {
						// finish only schedules closing this screen, so the store intent below is
						// still started.
						finish();
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.drarovo.paid")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.drarovo.paid")));
							}
					}
				});
		}
	}

}
