/*
 * Launches SettingActivity under Robolectric and prints its title and every text view in its
 * content tree, marking checkboxes with [x] or [ ]. This gives a quick look at the first screen
 * without a device.
 */
package com.lanlenix.throne.screenlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does and prints what the first screen shows
 * (mvn -B -q test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// CheckBox is a TextView, so it is handled here with its state appended. Groups are walked
		// depth first, and other views print nothing.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
					+ (view instanceof android.widget.CheckBox
							? (((android.widget.CheckBox) view).isChecked() ? " [x]" : " [ ]") : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
