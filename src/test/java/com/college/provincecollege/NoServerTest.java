/*
 * Points ConnectionHelper's shared settings at a port with no listener and checks that screens
 * degrade rather than crash. The checks cover a snackbar with a retry action, toasts carrying the
 * failure text, and collection totals hidden after a failed reload. Each test instance clones the
 * settings first, and restore puts the saved entries back after the test, so later tests reach the
 * real database again.
 */
package com.college.provincecollege;

import static com.college.provincecollege.OfficeScreensTest.idle;
import static com.college.provincecollege.OfficeScreensTest.pick;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

/** The real SQL Server driver pointed at a closed port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {
    /**
     * Cloned when the test instance is created, before serverAway changes anything.
     */
    private final Properties saved = (Properties) ConnectionHelper.settings.clone();

    @After
    public void restore() {
        // Overwrites driver and url with their saved values. The last test also calls it mid-test
        // to reconnect.
        ConnectionHelper.settings.putAll(saved);
    }

    static void serverAway() {
        ConnectionHelper.settings.setProperty("driver", "net.sourceforge.jtds.jdbc.Driver");
        // Port 1 on localhost normally has no listener, and loginTimeout=5 limits each attempt to
        // five seconds.
        ConnectionHelper.settings.setProperty("url", "jdbc:jtds:sqlserver://localhost:1/college;loginTimeout=5");
    }

    @Test
    public void aScreenOffersRetryWhenTheServerIsOutOfReach() {
        serverAway();
        // Confirms that the helper's failure path returns null before any screen relies on it.
        assertNull(new ConnectionHelper().connectionclasss());
        MyMessagePage page = start(MyMessagePage.class, new Intent().putExtra("check", "student"));
        View screen = page.getWindow().getDecorView();
        assertEquals("No Internet Connection", text(screen, android.support.design.R.id.snackbar_text));
        assertEquals("RETRY", text(screen, android.support.design.R.id.snackbar_action));
        screen.findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry restarts the screen with its own intent, so the next started activity equals it.
        assertEquals(page.getIntent(), shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void officeScreensSayTheServerIsOutOfReachInsteadOfCrashing() {
        serverAway();
        StudentList list = start(StudentList.class, new Intent());
        list.findViewById(R.id.submit).performClick();
        assertEquals("NO INTERNET", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        DailyCollectionChoice choice = start(DailyCollectionChoice.class, new Intent());
        choice.findViewById(R.id.btn2).performClick();
        assertEquals("NO INTERNET", ShadowToast.getTextOfLatestToast());

        // Dates are given in month-day-year form, and 'YYY' selects every batch and every code.
        start(AdmissionRegisterReport.class, new Intent().putExtra("start", "6-1-2026").putExtra("end", "6-30-2026")
                .putExtra("batch", "YYY").putExtra("code", "YYY"));
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectionTotalThatCannotBeReadShowsWhyAndNoEarlierTotals() throws Exception {
        Db.reset();
        Db.exec("insert into tblUserMaster values(1,'admin','secret')");
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 5000, "2026-06-10");
        DailyCollectionChoice choice = start(DailyCollectionChoice.class, new Intent());
        pick(choice.findViewById(R.id.startdate), 2026, 6, 1);
        pick(choice.findViewById(R.id.enddate), 2026, 6, 30);
        serverAway();
        choice.findViewById(R.id.btn2).performClick();
        // Advances the main looper five seconds so that work posted after the click can finish.
        idle(5000);
        assertEquals("NO INTERNET", ShadowToast.getTextOfLatestToast());

        // Called directly to undo serverAway within the test.
        restore();
        choice.findViewById(R.id.btn2).performClick();
        idle(5000);
        // Only one admission payment of 5000 falls in the range, so the total reads 5000.00.
        assertEquals("5000.00", text(choice.getWindow().getDecorView(), R.id.cost));
        serverAway();
        choice.findViewById(R.id.btn2).performClick();
        idle(5000);
        // After the failed reload, the earlier 5000.00 total and the details button are hidden
        // rather than left showing.
        assertEquals(View.GONE, choice.findViewById(R.id.linear).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.btn).getVisibility());
    }
}
