package com.college.provincecollege;

import static com.college.provincecollege.StudentScreensTest.start;
import static com.college.provincecollege.StudentScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/** The real SQL Server driver pointed at a closed port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {
    private final Properties saved = (Properties) ConnectionHelper.settings.clone();

    @After
    public void restore() {
        ConnectionHelper.settings.putAll(saved);
    }

    @Test
    public void aScreenOffersRetryWhenTheServerIsOutOfReach() {
        ConnectionHelper.settings.setProperty("driver", "net.sourceforge.jtds.jdbc.Driver");
        ConnectionHelper.settings.setProperty("url", "jdbc:jtds:sqlserver://localhost:1/college;loginTimeout=5");
        assertNull(new ConnectionHelper().connectionclasss());
        MyMessagePage page = start(MyMessagePage.class, new Intent().putExtra("check", "student"));
        View screen = page.getWindow().getDecorView();
        assertEquals("No Internet Connection", text(screen, android.support.design.R.id.snackbar_text));
        assertEquals("RETRY", text(screen, android.support.design.R.id.snackbar_action));
        screen.findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getIntent(), shadowOf(page).getNextStartedActivity());
    }
}
