/*
 * Runs the game activity under Robolectric and checks what it shows and reports. At start it
 * checks the engine view and the keep-screen-on flag. It then checks the purchase and quit flows
 * through the billing stub, and the static values the native side reads. setUp builds a fresh,
 * fully started activity before each test. Tests that post work to the main thread idle its looper
 * before they assert.
 */
package com.syvoto.ttkpzxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class jjdllTest {

	private jjdll activity;

	@Before
	public void setUp() {
		// setup() drives create, start and resume, so the content view and window flags exist
		// before any assertion runs.
		activity = Robolectric.buildActivity(jjdll.class).setup().get();
	}

	/**
	 * Compares whole messages with equals, so a log line that only contains the text does not
	 * count; a tag with no entries gives false.
	 */
	private boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsGameViewAndReadsVersion() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, jjdll.getContext());
		// The stub helper keeps its receiver in a private static field with no getter, so
		// reflection is how the test sees that start registered this activity.
		Field receiver = AndroidNDKHelper.class.getDeclaredField("receiver");
		receiver.setAccessible(true);
		assertSame(activity, receiver.get(null));
		assertEquals("com.syvoto.ttkpzxb", activity.getPackageName());
		assertEquals("1.0", jjdll.getGameVersionCode());
	}

	@Test
	public void unpaidPurchaseIsReportedFailed() throws Exception {
		activity.purchase(new JSONObject("{\"itemCode\":\"7\",\"price\":\"600\",\"payAlias\":\"003\"}"));
		// Idling the main looper lets any message the purchase posted be handled before the toast
		// and statics are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The billing stub answers every call with code 2, which shows up here as a failure toast
		// naming payAlias 003, while itemCode and price stay in the static fields.
		assertEquals("购买道具：[003]failed!", ShadowToast.getTextOfLatestToast());
		assertEquals("7", jjdll.itemCode);
		assertEquals("600", jjdll.price);
		assertTrue(logged("lemi", "handleMessage +purchaseFailed"));
	}

	@Test
	public void purchaseWithMissingKeySendsNothing() {
		// Without payAlias the call throws JSONException, and the checks below show that no
		// purchase handling was logged and no toast was shown.
		assertThrows(JSONException.class,
				() -> activity.purchase(new JSONObject("{\"itemCode\":\"7\",\"price\":\"600\"}")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("lemi", "handle +  purchase"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void purchaseSuccessIsReported() {
		activity.purchaseSuccess();
		assertTrue(logged("lemi", "handleMessage +purchaseSuccess"));
	}

	private AlertDialog quitDialog() {
		activity.quitGame(new JSONObject());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Fails the calling test unless the stub's exit dialog is showing after the looper ran.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void quitConfirmedClosesApp() {
		AlertDialog dialog = quitDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button calls onConfirmExit in the stub; only the dialog closing is asserted
		// here.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void quitCancelledGoesOn() {
		AlertDialog dialog = quitDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreGamesAsksBilling() {
		jjdll.moreGame();
		// The stub's viewMoreGames only writes this log line, so the entry is the one sign that
		// the call reached it.
		assertTrue(logged("GameInterface", "viewMoreGames"));
	}

	@Test
	public void factsForNativeCode() {
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), jjdll.getSystemDate());
		assertEquals("35", jjdll.getSystemVersion());
		assertEquals(android.os.Build.MODEL, jjdll.getDeviceInf());
	}

	@Test
	public void carrierFromSimOperator() {
		TelephonyManager telephonyManager =
				(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each row pairs a SIM operator code with the expected carrier, and an unlisted code must
		// give null.
		String[][] cases = { { "46000", "YD" }, { "46001", "LT" }, { "46003", "DX" }, { "46099", null } };
		for (String[] c : cases) {
			shadowOf(telephonyManager).setSimOperator(c[0]);
			// Re-run after each setSimOperator so that getCorp reflects the new code rather than
			// the one from the previous row.
			activity.initPhoneUseMobileType();
			// The operator code is used as the failure message, so a failing row names itself.
			assertEquals(c[0], c[1], jjdll.getCorp());
		}
	}

	@Test
	public void musicOn() {
		// Expects the string "1" while the billing stub's isMusicEnabled is fixed at true.
		assertEquals("1", jjdll.getMusicEnable());
	}
}
