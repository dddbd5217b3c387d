/*
 * Drives the home list and the detailpage grid through Robolectric activity controllers, checking
 * each user-facing job by the intents the screens start or return. The helpers work as a chain:
 * start builds and settles an activity, tap clicks an adapter row, openRow follows a home-row tap
 * into the grid it asks for, and waitFor pumps the main looper while a background save finishes.
 * The 1200dp-high qualifier matters: every row and cell must be laid out as a child view, or
 * getChildAt returns null for rows off screen.
 */
package com.dortavo.birthdaygreetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The app's jobs, run through its own activities as a user would, on a screen tall enough for all rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class BirthdayGreetingsTest {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start, resume and visible; idling the main
		// looper then runs whatever it posted meanwhile, so adapters have filled their views
		// before any assert.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void tap(AdapterView<?> view, int position) {
		// Child index equals adapter position only while the list is unscrolled, which holds for
		// these freshly started screens; the id 0 is not a real row id.
		view.performItemClick(view.getChildAt(position), position, 0);
	}

	/** Waits for a picture tap's worker thread, running what it posts to the UI thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 1000 times at 10 ms, about ten seconds, idling the looper each pass so
		// callbacks the worker posts actually run; the assert after the loop fails the test on
		// timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Taps the row at position on the home screen and opens the detailpage it asks for. */
	private static detailpage openRow(MainActivity home, int position, String item) {
		tap(home.findViewById(R.id.list), position);
		// Robolectric records started intents without launching them, so this consumes the
		// recorded intent and starts detailpage from it by hand.
		Intent asked = shadowOf(home).getNextStartedActivity();
		assertEquals(detailpage.class.getName(), asked.getComponent().getClassName());
		assertEquals(item, asked.getStringExtra("item"));
		return start(detailpage.class, asked);
	}

	private static int cells(detailpage page) {
		return ((GridView) page.findViewById(R.id.gridview1img)).getCount();
	}

	@Test
	public void launcherListsTheTwelveCategories() throws Exception {
		// Start.launch resolves the screen through the manifest's launcher entry, so this also
		// checks which activity the launcher opens.
		ListView list = Start.launch().findViewById(R.id.list);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// Every row must show a drawable in its first and third child views.
			assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
			assertTrue(((ImageView) row.getChildAt(2)).getDrawable() != null);
			labels.add(((TextView) row.findViewById(R.id.tvCategory)).getText().toString());
		}
		assertEquals(Arrays.asList("Balloon", "Banner", "Bag", "Cap", "Cake", "Candle", "Candy",
				"Card", "Chocolate", "Clown", "Gift", "Thank You"), labels);
	}

	@Test
	public void rowTapOpensThatCategorysGrid() {
		MainActivity home = start(MainActivity.class, new Intent());
		// Position 7 is Card in the launcher order; position 11, the last row, sends the item
		// extra thankyou, not its label Thank You.
		detailpage card = openRow(home, 7, "Card");
		assertEquals(20, cells(card));
		// A child count equal to the adapter count shows all 20 cells fit on the tall screen.
		assertEquals(20, ((GridView) card.findViewById(R.id.gridview1img)).getChildCount());
		assertEquals(12, cells(openRow(home, 11, "thankyou")));
	}

	/** Notes a thread other than the UI thread that draws a picture; views may be drawn on the UI thread only. */
	@Implements(ImageView.class)
	public static class DrawThreadImageView extends ShadowView {
		/**
		 * Static so one flag covers every ImageView shadow; volatile because a worker thread
		 * writes it and the test thread reads it.
		 */
		static volatile Thread offUiThread;

		@Implementation
		protected void onDraw(Canvas canvas) {
			// A plain worker thread has no looper, so myLooper() returns null, which differs from
			// the main looper and gets recorded.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				offUiThread = Thread.currentThread();
			}
			// The @Direct reflector calls ImageView's own onDraw past this shadow, so the picture
			// still draws; calling it plainly would re-enter the shadow.
			reflector(Drawing.class, realView).onDraw(canvas);
		}

		@ForType(ImageView.class)
		interface Drawing {
			@Direct
			void onDraw(Canvas canvas);
		}
	}

	@Test
	@Config(shadows = DrawThreadImageView.class)
	public void pictureTapSavesPngAndSharesIt() throws Exception {
		detailpage page = openRow(start(MainActivity.class, new Intent()), 7, "Card");
		tap(page.findViewById(R.id.gridview1img), 0);
		// Peeking leaves the chooser intent queued for getNextStartedActivity below.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertNull(DrawThreadImageView.offUiThread);

		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.png");
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] saved = Files.readAllBytes(file.toPath());
		Bitmap png = BitmapFactory.decodeByteArray(saved, 0, saved.length);
		// Decoding the saved file and sampling its centre pixel shows the tapped picture's
		// content, not a blank bitmap, reached the PNG.
		assertEquals(0xFF43A047, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
	}

	@Test
	public void pickReturnsThePictureToTheCaller() throws Exception {
		// ACTION_PICK puts home in pick mode, so its row tap uses startActivityForResult with
		// request code 101 and the isPickIntent flag.
		MainActivity home = start(MainActivity.class,
				new Intent(Intent.ACTION_PICK).setType("image/*"));
		tap(home.findViewById(R.id.list), 0);
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(101, asked.requestCode);
		assertTrue(asked.intent.getBooleanExtra("isPickIntent", false));

		detailpage page = start(detailpage.class, asked.intent);
		tap(page.findViewById(R.id.gridview1img), 0);
		waitFor(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		Intent picked = shadowOf(page).getResultIntent();
		File file = new File(picked.getStringExtra("file_path"));
		assertTrue(file.length() > 0);

		// Hands detailpage's result to home, which must turn the file_path extra into a file Uri
		// as its own result data and finish.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, picked);
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		assertEquals(Uri.fromFile(file), shadowOf(home).getResultIntent().getData());
		assertTrue(home.isFinishing());
	}

	@Test
	public void getMoreOpensTheStoreSearch() {
		MainActivity home = start(MainActivity.class, new Intent());
		home.findViewById(R.id.ivGet_More).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://search?q=pub:Example Publisher"), store.getData());
	}

	@Test
	public void bothScreensKeepABannerStrip() {
		MainActivity home = start(MainActivity.class, new Intent());
		for (Activity screen : new Activity[] { home, openRow(home, 0, "Balloon") }) {
			View banner = screen.findViewById(R.id.adView);
			assertTrue(banner instanceof AdView && banner.isShown());
			int height = screen.getWindow().getDecorView().getHeight();
			// The banner must be laid out, visible and under a tenth of the window height, so a
			// 50dp strip on this 1200dp screen passes.
			assertTrue(banner.getHeight() > 0 && banner.getHeight() < height / 10);
		}
	}

	@Test
	public void unknownItemAndCancelledPickGiveNothing() {
		// An item detailpage doesn't know gives an empty grid.
		Intent unknown = new Intent().putExtra("item", "Pony");
		assertEquals(0, cells(start(detailpage.class, unknown)));

		// A pick cancelled in detailpage is not forwarded, and the home screen stays open.
		MainActivity home = start(MainActivity.class, new Intent(Intent.ACTION_GET_CONTENT));
		tap(home.findViewById(R.id.list), 3);
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		// A cancel with null data must leave home without a result and still open.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getResultIntent());
		assertFalse(home.isFinishing());
	}
}
