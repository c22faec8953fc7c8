/*
 * Each pass builds the activity named by the current intent with setup, drains the main looper,
 * prints the texts its window shows, then polls for an intent that activity started itself, which
 * drives the next pass; the run ends when a screen starts nothing in time.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: opens the manifest's launcher activity as a phone would, lets the
 * app run, follows each activity that it starts by itself and prints the text that each screen
 * shows. Run with -Dtest=Launcher -Dapp=kidsfurniture (or dailymasnoonduas); it does nothing in
 * the other app's test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String app = System.getProperty("app");
		// Without the app property every run goes ahead; with it, the package must end in a dot
		// and that name, as com.cydavio.multiaccess.kidsfurniture does for kidsfurniture.
		if (app != null && !context.getPackageName().endsWith("." + app)) {
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while (intent != null) {
			Class<? extends Activity> screen =
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + screen.getSimpleName() + " ==");
			if (!print(activity.getWindow().getDecorView())) {
				System.out.println("  (shows no text)");
			}
			intent = null;
			// wait up to 3 s of real time for the screen to open the next one by itself
			for (int waited = 0; intent == null && waited < 3000; waited += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				// getNextStartedActivity removes what it returns, so each started intent drives
				// one pass.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	/** Prints each visible text under view; false when there is none. */
	private static boolean print(View view) {
		boolean printed = false;
		// An invisible view hides its subtree too, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
			printed = true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The |= keeps earlier results, so one printed descendant is enough for true.
				printed |= print(((ViewGroup) view).getChildAt(i));
			}
		}
		return printed;
	}
}
