/*
 * Drives one app on Robolectric from splash through categories and file list to details, using
 * only resource names and intents so one set of tests serves both apps. open builds a screen and
 * drains the main looper, clickRow taps a row and returns the intent it started, and openDetails
 * chains them as a user would. Touch tests build MotionEvents with touch and read the page's image
 * matrix.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.adapter.CatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of one app, run through its own activities as the app joins them. Each app's test
 * extends this with its activity classes and its Model.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryAppTest {
	/** Every category folder holds these placeholders, in the order that assets list them. */
	private static final List<String> FILES = Arrays.asList("blue.jpg", "green.jpg", "red.jpg");
	/**
	 * The screens in the order the app joins them, passed by the subclass so nothing here names
	 * one app's classes.
	 */
	private final Class<? extends Activity> splash, categories, files, details;
	/**
	 * Times for the gesture in progress: each ACTION_DOWN resets both, and every event adds 20 ms,
	 * so one gesture's events share a down time and move forward.
	 */
	private long downTime, eventTime;

	protected GalleryAppTest(Class<? extends Activity> splash, Class<? extends Activity> categories,
			Class<? extends Activity> files, Class<? extends Activity> details) {
		this.splash = splash;
		this.categories = categories;
		this.files = files;
		this.details = details;
	}

	/** Runs the app's Model.LoadModel and gives its Model.Items. */
	protected abstract List<CatItem> loadModel();

	@Test
	public void splashOpensCategoriesWhenTheAdFailsToLoad() {
		// open drains the main looper, so any callback posted there, such as the failure the
		// InterstitialAd under stubs posts for every load, has run before the started intent is
		// read.
		Activity activity = open(splash, null);
		assertStarted(categories, activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashOpensCategoriesOnceWithoutANetwork() throws Exception {
		disconnect();
		Activity activity = open(splash, null);
		assertStarted(categories, activity);
		assertTrue(activity.isFinishing());
		// the pause is about 2 s of real time; after it the splash must not open a second list
		Thread.sleep(3000);
		// assertStarted already took the first intent, so any second start would be returned here.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void isNetworkAvailableFollowsTheConnection() {
		Activity activity = open(categories, null);
		assertTrue(JsonUtils.isNetworkAvailable(activity));
		disconnect();
		assertFalse(JsonUtils.isNetworkAvailable(activity));
	}

	@Test
	public void categoriesListModelInOrderAndOpenTheTappedFolder() {
		List<CatItem> model = loadModel();
		Activity activity = open(categories, null);
		assertEquals(activity.getString(activity.getApplicationInfo().labelRes), title(activity));
		ListView list = view(activity, "childListView");
		assertEquals(model.size(), list.getCount());
		for (int i = 0; i < model.size(); i++) {
			assertEquals(model.get(i).Title, row(list, i));
		}
		Intent intent = clickRow(activity, 2);
		assertEquals(files.getName(), intent.getComponent().getClassName());
		assertEquals(model.get(2).Folder, intent.getStringExtra("Folder"));
	}

	@Test
	public void fileListShowsTheFolderOpensTheTappedFileAndGoesUp() {
		String folder = loadModel().get(1).Folder;
		Activity activity = open(files, clickRow(open(categories, null), 1));
		ListView list = view(activity, "childListView");
		assertEquals(FILES.size(), list.getCount());
		for (int i = 0; i < FILES.size(); i++) {
			assertEquals(FILES.get(i), row(list, i));
		}
		Intent intent = clickRow(activity, 2);
		assertEquals(details.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("position", -1));
		assertEquals(folder, intent.getStringExtra("Folder"));
		// clickMenuItem on android.R.id.home acts as a tap on the toolbar's up arrow, which must
		// finish the screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagesAreTitledBySwipesAndJumpsAndEvery50thChangeAsksForAnAd() throws Exception {
		Activity activity = openDetails(1);
		ViewPager pager = view(activity, "view_pager");
		// Opened from file row 1, the pager starts on page 1 and the toolbar shows that file's
		// name without .jpg.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("green", title(activity));
		pager.setCurrentItem(2);
		assertEquals("red", title(activity));
		// The ad field is read by reflection because nothing on screen shows it.
		Field ad = details.getDeclaredField("mInterstitial");
		ad.setAccessible(true);
		// Each call changes page, since ViewPager reports no change when the page stays: calls 2
		// to 49 alternate pages 0 and 1, so with the jump to 2 above 49 changes have passed and
		// the next jump to 2 is the 50th.
		for (int change = 2; change < 50; change++) {
			pager.setCurrentItem(change % 2);
		}
		assertNull(ad.get(activity));
		pager.setCurrentItem(2);
		assertNotNull(ad.get(activity));
	}

	@Test
	public void goToPickerRunsOverThePagesAndMovesThePager() {
		Activity activity = openDetails(0);
		click(activity, "goto2_image");
		// The picker lives in the dialog that goto2_image opens, so it is looked up there, not in
		// the activity.
		NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(id(activity, "numberPicker1"));
		assertEquals(0, picker.getMinValue());
		assertEquals(FILES.size() - 1, picker.getMaxValue());
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
		assertEquals(2, ((ViewPager) view(activity, "view_pager")).getCurrentItem());
		assertEquals("red", title(activity));
	}

	@Test
	public void shareWritesTheVisiblePageAndOffersIt() {
		Activity activity = openDetails(0);
		click(activity, "share_image");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(appFolder(activity), file.getParentFile());
		assertTrue(file.getName().endsWith(".jpg"));
		assertTrue(file.length() > 0);
	}

	@Test
	public void wallpaperIsTheVisiblePageAtScreenSize() {
		Activity activity = openDetails(0);
		click(activity, "setwall_image");
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		// Robolectric's wallpaper shadow keeps the bitmap set for the system flag, so its size can
		// be checked against the display's.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
		assertEquals(screen.widthPixels, wallpaper.getWidth());
		assertEquals(screen.heightPixels, wallpaper.getHeight());
	}

	@Test
	public void saveWritesTheVisiblePageAsAPngOrSaysItCannot() throws Exception {
		Activity activity = openDetails(0);
		// A plain file at the folder's path makes the first save fail; true also proves nothing
		// was there before.
		assertTrue(appFolder(activity).createNewFile());
		click(activity, "setwall_down");
		assertEquals("Error saving image", ShadowToast.getTextOfLatestToast());
		// With the file gone the second save must make the folder and write exactly one .png into
		// it.
		assertTrue(appFolder(activity).delete());
		click(activity, "setwall_down");
		assertEquals("Image Saved Succesfully", ShadowToast.getTextOfLatestToast());
		File[] saved = appFolder(activity).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void homeReturnsToCategoriesAndUpGoesBack() {
		Activity activity = openDetails(0);
		click(activity, "goto_image");
		Intent home = assertStarted(categories, activity);
		// CLEAR_TOP brings the existing category screen to the front with the screens above it
		// closed, rather than stacking a new one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
		Activity other = openDetails(0);
		shadowOf(other).clickMenuItem(android.R.id.home);
		assertTrue(other.isFinishing());
	}

	@Test
	public void pinchEnlargesAPageAndAZoomedPagePansWhereThePagerWouldSwipe() {
		Activity activity = openDetails(0);
		ViewPager pager = view(activity, "view_pager");
		ImageView page = (ImageView) pager.getChildAt(0);
		float fitted = matrix(page, Matrix.MSCALE_X);
		// All frames keep the focus at x 160, y 200. The detector begins once the span has grown
		// past its slop, at 200 px, so the move to 400 px scales by 400 / 200 = 2.
		pinch(pager);
		assertEquals(2 * fitted, matrix(page, Matrix.MSCALE_X), 0.01f);
		float left = matrix(page, Matrix.MTRANS_X);
		// The zoomed page is wider than the view, so it reports room to pan and the pager leaves
		// the drag to it: two 50 px steps move the image 100 px left.
		drag(pager, 200, 100);
		assertEquals(left - 100, matrix(page, Matrix.MTRANS_X), 0.01f);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void anUnzoomedPageLetsThePagerSwipe() {
		Activity activity = openDetails(0);
		ViewPager pager = view(activity, "view_pager");
		// Unzoomed, the page reports no room, so the pager takes the 210 px drag left and settles
		// on the next page.
		drag(pager, 250, 40);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("green", title(activity));
	}

	/** Opens the details screen as a user does: first category, then the file in row fileRow. */
	private Activity openDetails(int fileRow) {
		return open(details, clickRow(open(files, clickRow(open(categories, null), 0)), fileRow));
	}

	private Activity open(Class<? extends Activity> screen, Intent intent) {
		// setup runs create, start, postCreate and resume and makes the window visible; idling
		// then runs whatever the screen posted during those steps.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent assertStarted(Class<? extends Activity> screen, Activity activity) {
		// getNextStartedActivity removes the intent it returns; with nothing started it is null
		// and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo gives null, which
		// JsonUtils.isNetworkAvailable and the InterstitialAd under stubs both treat as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private static int id(Activity activity, String name) {
		// Ids are found by name in the app's package, so these shared tests need no R class; an
		// unknown name gives 0 and findViewById then null.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V view(Activity activity, String name) {
		return (V) activity.findViewById(id(activity, name));
	}

	private static void click(Activity activity, String name) {
		view(activity, name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent clickRow(Activity activity, int row) {
		ListView list = view(activity, "childListView");
		// performItemClick runs the list's item click listener for that row as a tap would; the
		// result is null when the row started nothing.
		shadowOf(list).performItemClick(row);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String title(Activity activity) {
		return ((Toolbar) view(activity, "toolbar")).getTitle().toString();
	}

	private static String row(ListView list, int position) {
		// Passing null builds a fresh row rather than recycling one, and text1 is where
		// ListView_Adapter writes the title.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText()
				.toString();
	}

	private static File appFolder(Activity activity) {
		return new File(Environment.getExternalStorageDirectory(),
				activity.getString(activity.getApplicationInfo().labelRes));
	}

	private static float matrix(ImageView page, int index) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		return values[index];
	}

	/** Two fingers on a horizontal line through y 200 move apart from 100 px to 400 px. */
	private void pinch(View target) {
		touch(target, MotionEvent.ACTION_DOWN, 110, 200);
		// The pointer index 1 in the action's index bits marks the second finger as the one going
		// down.
		touch(target, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 200, 210, 200);
		touch(target, MotionEvent.ACTION_MOVE, 60, 200, 260, 200);
		touch(target, MotionEvent.ACTION_MOVE, -40, 200, 360, 200);
		touch(target, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -40, 200, 360, 200);
		touch(target, MotionEvent.ACTION_UP, -40, 200);
	}

	/** One finger drags along y 200 from x to toX, in 50 px steps. */
	private void drag(View target, float x, float toX) {
		touch(target, MotionEvent.ACTION_DOWN, x, 200);
		for (float at = x; at != toX; ) {
			// Steps left by at most 50 px and stops exactly at toX: 250 to 40 visits 200, 150,
			// 100, 50 and 40; a rightward drag jumps there in one move.
			at = Math.max(toX, at - 50);
			touch(target, MotionEvent.ACTION_MOVE, at, 200);
		}
		touch(target, MotionEvent.ACTION_UP, toX, 200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Dispatches one event whose pointers stand at the given x, y pairs. */
	private void touch(View target, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = eventTime = SystemClock.uptimeMillis();
		}
		eventTime += 20;
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}
}
