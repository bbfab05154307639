/*
 * Resolves the app's launch intent through the package manager and starts MainActivity with that
 * intent in Robolectric. It then checks the text of the first view in the content frame, the
 * activity's theme and title, and the application's label resource. The screen text is printed
 * before the equality assertion, so the test output shows it even when the assertion fails.
 */
package com.zaldanor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsMainActivityShowingTheComponent() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage("com.zaldanor");
        // Confirms MainActivity is the component the launcher would start before building it with
        // the same intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its content view exists when read.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the content frame's first child is a TextView; a ClassCastException here means
        // the layout's root view is something else.
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        System.out.println("MainActivity screen: " + shown);
        assertEquals("ImageCropper", shown);

        // Flag 0 asks for no extra data; the theme and label resource come from the installed
        // activity and application entries.
        ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
        assertEquals(R.style.AppTheme, info.getThemeResource());
        assertEquals("ImageCropper", activity.getTitle().toString());
        assertEquals(R.string.app_name, info.applicationInfo.labelRes);
    }
}
