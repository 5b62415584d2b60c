/*
 * Runs the app from its launcher entry inside Robolectric and prints every screen it reaches.
 * launch builds and shows an activity from an intent, then dumps its view tree through print. The
 * test keeps following each activity's next started intent until one starts nothing more, letting
 * 6 s of looper time pass after each so that timed screens move on.
 */
package com.college.provincecollege;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start on this machine (README): launches the launcher activity, Check, under
 * Robolectric as a device launches it, and prints each screen it leads to: the splash, and after
 * its 6 s the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Prints one line per view, indented two spaces per level of nesting: the view's class name,
     * and for a TextView its text in quotes plus its hint in parentheses when one is set. It then
     * recurses into each child of a ViewGroup in order.
     */
    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\""
                    + (text.getHint() != null ? " (" + text.getHint() + ")" : "");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent names its target only by class name, so the class is loaded by reflection;
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work the new screen posted to the main looper before its title and views are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
        return activity;
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.college.provincecollege", Check.class.getName());
        Activity activity = launch(main);
        // Each pass reads and consumes the last screen's started intent; the loop ends as soon as
        // a screen starts no other activity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = launch(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }
}
