/*
 * Runs VkReceivedMessagesService against a temp VK store and checks how it handles new incoming
 * messages. Starting from "vklastmsg_id" 3, a new message from Ivan is stored, counted as pending
 * and notified while no chat is open. With Ivan's chat open, further messages go into
 * Constant.chatMessageslist without adding a pending entry. Because the service's loop never
 * returns, it keeps polling for the rest of the JVM, which is why this test has a class of its
 * own.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.notificationText;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.vkMessageFrom;
import static com.drarovo.free.TestSupport.vkSignedIn;
import static com.drarovo.free.TestSupport.vkStore;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VK service notices new incoming messages. Its loop never ends: a class of its own. */
@RunWith(RobolectricTestRunner.class)
public class VkReceiveServiceTest {

	@Test
	public void newVkMessagesAreStoredNotifiedOnceOrShownInTheOpenChat() throws Exception {
		Application app = phone();
		File store = vkStore();
		vkSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("2", "2", "Ivan Petrov", "", "1", "v");
		db.insertfriendlistTable("3", "3", "Olga Sidorova", "", "0", "v");
		// With the last seen id at 3, the three messages already in the store count as old, so
		// only ids from 4 upward are treated as new.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("vklastmsg_id", 3).commit();
		Robolectric.buildService(VkReceivedMessagesService.class).create().startCommand(0, 1);

		vkMessageFrom(store, 2, 4, "Ty gde?");
		waitFor(() -> "Ivan Petrov sent to you Ty gde?".equals(notificationText(app)));
		assertEquals(1, db.getpanding_IdCounts("2").getCount());
		// Olga's earlier message (id 3) must not be picked up again.
		assertEquals(0, db.getchat_List("3").getCount());
		// The notification may appear before the chat row is written, so the test waits briefly
		// before counting the stored rows.
		Thread.sleep(300);
		assertEquals(1, db.getchat_List("2").getCount());

		TestSupport.openChat(app, "2", "Ivan Petrov", "v");
		int shown = Constant.chatMessageslist.size();
		vkMessageFrom(store, 2, 5, "Otvet?");
		waitFor(() -> Constant.chatMessageslist.size() == shown + 1);
		assertEquals("Otvet?", Constant.chatMessageslist.get(shown).getMessage());
		// A message shown in the open chat adds no pending entry; the count stays at the 1 from
		// the first message.
		assertEquals(1, db.getpanding_IdCounts("2").getCount());

		vkMessageFrom(store, 2, 6, "Raz");
		// The pauses let the polling service see 6 and 7 in separate rounds; both must still
		// arrive in id order.
		Thread.sleep(500);
		vkMessageFrom(store, 2, 7, "Dva");
		Thread.sleep(500);
		waitFor(() -> Constant.chatMessageslist.size() == shown + 3);
		assertEquals("Raz", Constant.chatMessageslist.get(shown + 1).getMessage());
		assertEquals("Dva", Constant.chatMessageslist.get(shown + 2).getMessage());
		Cursor stored = db.getchat_List("2");
		// Every message stored for Ivan must carry "1" in column 3.
		while (stored.moveToNext())
			assertEquals("1", stored.getString(3));
	}
}
