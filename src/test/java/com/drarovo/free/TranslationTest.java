/*
 * Checks the translation of incoming messages against a local TranslatorServer on port 80, which
 * answers with "[ru] " before the text. Translation happens only when a language is set,
 * "translate" is on, the service answers and "translatorcharacter_Counter" is still below 5000.
 * Each translation adds the message's length to that counter. Messages come in as SMS, through
 * ControllerUtil.transLate, or as a tap on a bubble's translate icon in ChatHere. In the database
 * row for the message, column 7 holds the text, column 8 the translation and column 9 the language
 * used.
 */
package com.drarovo.free;

import static com.drarovo.free.PhoneAndSmsTest.ANNA;
import static com.drarovo.free.PhoneAndSmsTest.ANNA_CONTACT;
import static com.drarovo.free.PhoneAndSmsTest.receiveSms;
import static com.drarovo.free.TestSupport.phone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.Dialog_demo;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.TranslatorServer;

/** Translation of incoming messages within the 5000-character trial. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	private final TranslatorServer translator = new TranslatorServer();
	private Application app;
	private SharedPreferences setting;
	private DatabaseHandler db;

	@Before
	public void start() throws Exception {
		// The translator must be listening before the app is set up; stop() in @After frees the
		// port for the next test.
		translator.start(80);
		app = phone(ANNA_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The counter starts at 0 so the counts each test expects follow from the lengths of its
		// own messages.
		setting.edit().putString("Language", "RUSSIAN").putInt("translatorcharacter_Counter", 0).commit();
		db = new DatabaseHandler(app);
	}

	@After
	public void stop() {
		translator.stop();
	}

	/**
	 * Returns Anna's chat cursor already positioned on the newest row, which is the last inserted.
	 */
	private Cursor last() {
		Cursor all = db.getchat_List(ANNA);
		all.moveToLast();
		return all;
	}

	private ChatHere chat() {
		return TestSupport.openChat(app, ANNA, "Anna Petrova", "c");
	}

	@Test
	public void incomingSmsIsStoredAndShownTranslatedAndCounted() throws Exception {
		receiveSms(app, ANNA, "Hello there", "Anna Petrova sent to you [ru] Hello there");
		Cursor row = last();
		assertEquals("Hello there", row.getString(7));
		assertEquals("[ru] Hello there", row.getString(8));
		assertEquals("RUSSIAN", row.getString(9));
		// "Hello there" has 11 characters, so the counter goes from 0 to 11.
		assertEquals(11, setting.getInt("translatorcharacter_Counter", 0));

		ListView messages = chat().findViewById(R.id.chat_messages_list);
		View bubble = messages.getAdapter().getView(0, null, messages);
		assertEquals("[ru] Hello there", ((TextView) bubble.findViewById(R.id.rec_msg)).getText().toString());
		// A translated incoming bubble is drawn on bubblerec_org.
		assertEquals(R.drawable.bubblerec_org, shadowOf(bubble.findViewById(R.id.recebackground).getBackground()).getCreatedFromResId());
	}

	private void arrives(String text) {
		// Each call dates its message one day after the previous row, e.g. with 2 rows stored the
		// next is "2014-05-03 10:00:00". The message therefore sorts last, as long as the day
		// stays a single digit.
		new ControllerUtil().transLate(app, "2014-05-0" + (last().getCount() + 1) + " 10:00:00", ANNA, "me", ANNA, "0", "in", text, "c");
	}

	@Test
	public void noTranslationWithoutALanguageAServiceOrQuota() {
		setting.edit().putString("Language", "Default").commit();
		arrives("one");
		// With Language "Default" nothing is translated and column 8 stays empty.
		assertEquals("", last().getString(8));
		setting.edit().putString("Language", "RUSSIAN").putString("translate", "off").commit();
		arrives("two");
		assertEquals("", last().getString(8));

		setting.edit().putString("translate", "on").putInt("translatorcharacter_Counter", 4990).commit();
		// At 4990 the counter is under 5000, so this 30-character message is still translated and
		// the counter passes the limit at 4990 + 30 = 5020. The next message is refused and stored
		// with language "Default".
		arrives("thirty characters long message");
		assertEquals("[ru] thirty characters long message", last().getString(8));
		assertEquals(5020, setting.getInt("translatorcharacter_Counter", 0));
		arrives("over the quota");
		assertEquals("", last().getString(8));
		assertEquals("Default", last().getString(9));

		setting.edit().putInt("translatorcharacter_Counter", 0).commit();
		// With the server down the message stays untranslated and the counter is unchanged, so
		// characters are counted only for answered requests.
		translator.stop();
		arrives("service down");
		assertEquals("", last().getString(8));
		assertEquals(0, setting.getInt("translatorcharacter_Counter", 0));
	}

	/** Taps the translate icon of the bubble at the position as the list shows it on screen. */
	private View tap(ListView messages, int position) {
		// The list must be laid out before getChildAt works. Child indexes count from the first
		// visible row, hence the subtraction.
		ShadowLooper.idleMainLooper();
		View bubble = messages.getChildAt(position - messages.getFirstVisiblePosition());
		bubble.findViewById(R.id.receiverTranslation).performClick();
		// Three seconds of looper time lets the bubble's turn animation end; the assert then
		// checks that no animation is still running.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("the bubble stopped turning", 0, ValueAnimator.getCurrentAnimationsCount());
		return bubble;
	}

	@Test
	public void tappingALiveBubbleTranslatesAndStoresItOpensTheTrialDialogAndTurnsBack() throws Exception {
		setting.edit().putString("Language", "Default").commit();
		// An older message stored under "Default" gives the list two rows, so the live SMS sits at
		// position 1.
		db.insertMessageTable("2014-05-01 10:00:00", ANNA, "me", ANNA, "0", "in", "Privet", "", "Default", "c");
		ChatHere chat = chat();
		ListView messages = chat.findViewById(R.id.chat_messages_list);
		receiveSms(app, ANNA, "Live", null);
		TestSupport.waitFor(() -> Constant.chatMessageslist.size() == 2);
		// The language is switched only after the live message is stored untranslated, so the tap
		// is what does the translating.
		setting.edit().putString("Language", "RUSSIAN").commit();
		View bubble = tap(messages, 1);
		TextView text = bubble.findViewById(R.id.rec_msg);
		assertEquals("[ru] Live", text.getText().toString());
		assertEquals("[ru] Live", last().getString(8));
		// "Live" has 4 characters; the first translation also opens Dialog_demo, which shows that
		// count.
		assertEquals(4, setting.getInt("translatorcharacter_Counter", 0));

		Intent trial = shadowOf(chat).getNextStartedActivity();
		assertEquals(Dialog_demo.class.getName(), trial.getComponent().getClassName());
		Dialog_demo dialog = Robolectric.buildActivity(Dialog_demo.class, trial).setup().get();
		assertEquals("converted 4 charactors during your", ((TextView) dialog.findViewById(R.id.setcount)).getText().toString());
		dialog.findViewById(R.id.buy_first).performClick();
		assertEquals("market://details?id=com.drarovo.paid", shadowOf(dialog).getNextStartedActivity().getDataString());

		messages = chat().findViewById(R.id.chat_messages_list);
		// In a freshly opened chat, tapping an already translated bubble turns it back to the
		// stored text. Tapping again shows the stored translation without charging more
		// characters, so the counter stays at 4.
		text = tap(messages, 1).findViewById(R.id.rec_msg);
		assertEquals("Live", text.getText().toString());
		tap(messages, 1);
		assertEquals("[ru] Live", text.getText().toString());
		assertEquals(4, setting.getInt("translatorcharacter_Counter", 0));
	}

	@Test
	public void pastTheQuotaATapOnlyOffersToBuyAndWithoutALanguageItAsksForOne() {
		db.insertMessageTable("2014-05-01 10:00:00", ANNA, "me", ANNA, "0", "in", "Privet", "", "Default", "c");
		// At exactly 5000 the quota is used up, so a tap translates nothing and opens Dialog_demo
		// with the "check" extra "1".
		setting.edit().putInt("translatorcharacter_Counter", 5000).commit();
		ChatHere chat = chat();
		ListView messages = chat.findViewById(R.id.chat_messages_list);
		tap(messages, 0);
		Intent buy = shadowOf(chat).getNextStartedActivity();
		assertEquals("1", buy.getStringExtra("check"));
		assertEquals("", last().getString(8));
		Dialog_demo dialog = Robolectric.buildActivity(Dialog_demo.class, buy).setup().get();
		dialog.findViewById(R.id.buysecond).performClick();
		assertEquals("market://details?id=com.drarovo.paid", shadowOf(dialog).getNextStartedActivity().getDataString());

		// Below the quota but with no language set, the tap only shows a toast and stores nothing.
		setting.edit().putString("Language", "Default").putInt("translatorcharacter_Counter", 0).commit();
		tap(messages, 0);
		assertEquals("Please set the language in setting.", ShadowToast.getTextOfLatestToast());
		assertEquals("", last().getString(8));
	}
}
