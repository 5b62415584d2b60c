/*
 * Checks the app's entry routes under Robolectric: the launcher check that picks a screen from the
 * saved sign-in flags, the splash timer, the code and office sign-ins, and the home pages'
 * buttons. Each test starts activities through StudentScreensTest.start and reads the screen they
 * launched through opened or tap, which consume Robolectric's record of started intents. setUp
 * rebuilds the database before every test with one office user, one admitted code and one
 * cancelled code. The tests write SharedPreferences with commit so the next activity already reads
 * the new value.
 */
package com.college.provincecollege;

import static com.college.provincecollege.StudentScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, the sign-in and the home pages that lead to every screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Resets the database and seeds the office account admin/secret plus two admitted codes. S109
     * is then marked cancelled, so the sign-in tests have one valid code and one refused one.
     */
    @Before
    public void setUp() throws Exception {
        Db.reset();
        Db.exec("insert into tblUserMaster values(1,'admin','secret')");
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 5000, "2026-06-10");
        Db.admit("S109", 1, "9", "Left", 30000, 0, 5000, "2026-06-10");
        // Cancelling after admission keeps S109's row in the table, so its refusal comes from the
        // iscancelled flag and not from a missing row.
        Db.exec("update tbladmissionfeemaster set iscancelled=1 where Applicant_type='S109'");
    }

    /**
     * Returns the short class name of the activity most recently started from the given one, for
     * example ".MainPage", or null if it started none. Robolectric removes the intent when it is
     * read, so a second call reports only a later start.
     */
    static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Opens the application's private preferences file by name, the same store the screens read
     * their sign-in flags and codes from.
     */
    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @Test
    public void checkRoutesBySavedSignInAndTheSplashOpensTheSignIn() {
        Splash_screen splash = start(Splash_screen.class, new Intent());
        assertNull(opened(splash));
        // Nothing opens at once: the splash starts the sign-in page only after its delay, so 6 s
        // of the main looper's clock must pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(".MainPage", opened(splash));

        // With neither flag saved, Check sends the user to the splash.
        assertEquals(".Splash_screen", opened(start(Check.class, new Intent())));
        prefs("loginref").edit().putBoolean("Registered", true).commit();
        // Only the parent flag in loginref set leads to the parent home, HomePage.
        assertEquals(".HomePage", opened(start(Check.class, new Intent())));
        prefs("loginref1").edit().putBoolean("Registered1", true).commit();
        // With both the parent and the student flag set, Check goes back to the splash rather than
        // picking a home page.
        assertEquals(".Splash_screen", opened(start(Check.class, new Intent())));
        prefs("loginref").edit().clear().commit();
        // With only the student flag left in loginref1, Check opens the student home, HomePage2.
        assertEquals(".HomePage2", opened(start(Check.class, new Intent())));
    }

    /**
     * Starts the sign-in page, types the code and presses the given button, R.id.parent or
     * R.id.student, then returns the page so the caller can read what it opened.
     */
    static MainPage signIn(int button, String code) {
        MainPage main = start(MainPage.class, new Intent());
        ((EditText) main.findViewById(R.id.code)).setText(code);
        main.findViewById(button).performClick();
        return main;
    }

    @Test
    public void parentAndStudentSignInWithAnAdmittedCodeAndStaySignedIn() {
        // A parent sign-in saves Registered and the code in loginref, and the next launch of Check
        // goes straight to HomePage.
        assertEquals(".HomePage", opened(signIn(R.id.parent, "S101")));
        assertTrue(prefs("loginref").getBoolean("Registered", false));
        assertEquals("S101", prefs("loginref").getString("code", null));
        assertEquals(".HomePage", opened(start(Check.class, new Intent())));
        // Clearing the parent file leaves the following student sign-in as the only saved one.
        prefs("loginref").edit().clear().commit();

        // The code is accepted with spaces around it, so the page trims the input before checking
        // it; the student sign-in saves into loginref1.
        assertEquals(".HomePage2", opened(signIn(R.id.student, " S101 ")));
        assertEquals("S101", prefs("loginref1").getString("code", null));
        assertEquals(".HomePage2", opened(start(Check.class, new Intent())));
    }

    @Test
    public void unknownOrCancelledCodesAreRefused() {
        // An unknown code opens nothing and shows the "Invalid Code" toast.
        assertNull(opened(signIn(R.id.parent, "S999")));
        assertEquals("Invalid Code", ShadowToast.getTextOfLatestToast());
        // A cancelled code is refused too, and nothing is written to the student preferences.
        assertNull(opened(signIn(R.id.student, "S109")));
        assertTrue(prefs("loginref1").getAll().isEmpty());
    }

    /**
     * Starts the sign-in page, fills in the office user name and password, and presses
     * R.id.office.
     */
    static MainPage office(String user, String password) {
        MainPage main = start(MainPage.class, new Intent());
        ((EditText) main.findViewById(R.id.username)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.office).performClick();
        return main;
    }

    @Test
    public void officeSignsInWithItsPasswordOnly() {
        // A wrong password opens nothing and shows a toast, while the password stored for admin in
        // setUp opens the office home, HomePage3.
        assertNull(opened(office("admin", "wrong")));
        assertEquals("Invalid User Name or Password", ShadowToast.getTextOfLatestToast());
        assertEquals(".HomePage3", opened(office("admin", "secret")));
        MainPage main = start(MainPage.class, new Intent());
        // The About and Enquiry buttons work without any sign-in.
        main.findViewById(R.id.about).performClick();
        assertEquals(".AboutUs", opened(main));
        main.findViewById(R.id.enquiry).performClick();
        assertEquals(".AdmissionEnquiry", opened(main));
    }

    /**
     * Clicks a button on a started activity and returns the intent it launched, or null if it
     * launched none.
     */
    static Intent tap(Activity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homePagesOpenTheirScreensWithTheirExtras() {
        // The parent and student home pages share these four button ids; the two arrays pair each
        // button with the screen it must open.
        int[] parentButtons = {R.id.message, R.id.notice, R.id.circular, R.id.fees};
        String[] parentScreens = {".MyMessagePage", ".NoticePage", ".CircularPage", ".FeesDetails"};
        HomePage parent = start(HomePage.class, new Intent());
        HomePage2 student = start(HomePage2.class, new Intent());
        for (int i = 0; i < parentButtons.length; i++) {
            Intent intent = tap(parent, parentButtons[i]);
            assertEquals(parentScreens[i], intent.getComponent().getShortClassName());
            assertEquals("parent", intent.getStringExtra("check"));
            // The same button on the student home adds check="student", which is how the shared
            // screens know whose code to load.
            assertEquals("student", tap(student, parentButtons[i]).getStringExtra("check"));
        }
        assertEquals(".StudentAttendanceJrCollege", tap(student, R.id.jrattendance).getComponent().getShortClassName());
        assertEquals(".StudentAttendanceDegreeCollege",
                tap(student, R.id.degreeattendance).getComponent().getShortClassName());
    }

    @Test
    public void officeHomeOpensEveryReportWithTheChosenBatchOrCode() {
        HomePage3 home = start(HomePage3.class, new Intent());
        Spinner batch = home.findViewById(R.id.batch);
        // The batch spinner holds two entries; choosing the second one makes the batch reports
        // receive "2" as their batch extra.
        assertEquals(2, batch.getCount());
        batch.setSelection(1);
        ((EditText) home.findViewById(R.id.code)).setText("S101");
        // These four reports open without reading the batch or the code.
        int[] plain = {R.id.notice, R.id.admission, R.id.collection, R.id.students};
        String[] plainScreens = {".AdminStudentNoticeEntry", ".AdmissionRegister", ".DailyCollectionChoice", ".StudentList"};
        for (int i = 0; i < plain.length; i++) {
            assertEquals(plainScreens[i], tap(home, plain[i]).getComponent().getShortClassName());
        }
        Intent feechart = tap(home, R.id.feechart);
        assertEquals(".FeeChartRegisterReport", feechart.getComponent().getShortClassName());
        assertEquals("2", feechart.getStringExtra("batch"));
        // The pending-fees report gets the same batch extra as the fee chart.
        assertEquals("2", tap(home, R.id.pending).getStringExtra("batch"));
        Intent single = tap(home, R.id.studentfeechart);
        assertEquals(".SingleStudentFeeChartReport", single.getComponent().getShortClassName());
        // The single-student reports take the typed code S101 as their code extra.
        assertEquals("S101", single.getStringExtra("code"));
        Intent pending = tap(home, R.id.studentpending);
        assertEquals(".SingleStudentPendingFeeReport", pending.getComponent().getShortClassName());
        assertEquals("S101", pending.getStringExtra("code"));
    }
}
