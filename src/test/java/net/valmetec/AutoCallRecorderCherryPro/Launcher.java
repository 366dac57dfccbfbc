/*
 * Runs from main as well as under a test runner. main hands the class to JUnitCore, which honours
 * @RunWith, so Robolectric sets up the app before start runs. The screens are then printed: each
 * screen's class name, followed by its visible, non-empty texts found depth first from the decor
 * view.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric standing in for the phone: builds the
 * launcher activity, then the screen it moves on to, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// Failure traces are printed to standard output. The exit status is 1 if any failure
		// occurred, otherwise 0.
		Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Print(activity);
		// Only the first activity the login screen started is followed. If it started none, only
		// the login screen is printed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("Moved on to: " + next.getComponent().getClassName());
			Print(Robolectric.buildActivity(LoadActivity(next), next).setup().get());
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> LoadActivity(Intent intent) {
		try {
			// The cast holds only when the named class is an Activity. A missing class is rethrown
			// as IllegalStateException, so start fails with the cause attached.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void Print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		PrintTexts(activity.getWindow().getDecorView());
	}

	static void PrintTexts(View view) {
		// A view that is not VISIBLE is skipped together with all its children, so only what the
		// screen shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				PrintTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
