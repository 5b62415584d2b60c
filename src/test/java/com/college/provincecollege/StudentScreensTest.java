/*
 * Checks the parent's and student's screens against a seeded database: messages, notices,
 * circulars, fees and attendance. setUp admits two students and saves a signed-in code for each
 * role, S101 in loginref1 for the student and S102 in loginref for the parent, so the "check"
 * extra alone decides whose data a screen loads. Shared helpers start activities and drain the
 * main looper, wait for background loads, record which threads open JDBC connections, and read
 * text back out of list rows and table cells. The tests depend on that order: seed the rows, start
 * the screen, let the looper run, then read the views.
 */
package com.college.provincecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.Writer;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** The parent's and student's screens, started as HomePage and HomePage2 start them. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    /**
     * Takes the activity through create, start and resume, then runs the tasks it posted to the
     * main looper, so views filled by posted work are ready on return.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the intent the home pages send: "parent" or "student" under the "check" extra.
     */
    static Intent check(String who) {
        return new Intent().putExtra("check", who);
    }

    /** Runs the main looper until a screen's background load has shown its result. */
    static void await(BooleanSupplier shown) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, for about 5 s in all, idling the main looper each
        // time so results posted from another thread get applied. The final assert fails the test
        // if the screen never shows its result.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    /** The threads that open database connections while the action runs. */
    static Set<Thread> connecting(Callable<?> action) throws Exception {
        // A concurrent set, because the log writer may be called from background threads while the
        // action runs.
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        // DriverManager writes to its log writer when it is asked for connections, so recording
        // the thread on every write collects each thread that connected.
        DriverManager.setLogWriter(new PrintWriter(new Writer() {
            @Override
            public void write(char[] chars, int offset, int length) {
                threads.add(Thread.currentThread());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        }));
        try {
            action.call();
        } finally {
            // The log writer is global, so it is cleared even when the action throws; otherwise
            // later tests would keep logging into this set.
            DriverManager.setLogWriter(null);
        }
        return threads;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row views of a list, laid out as the list lays them out. */
    static View row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a fresh row, the way the list lays out
        // a new one.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Joins the texts of one TableRow's cells with "|", for example "Date|Present|Lecture". Every
     * cell must be a TextView or the cast fails.
     */
    static String cells(TableLayout table, int row) {
        StringBuilder s = new StringBuilder();
        ViewGroup r = (TableRow) table.getChildAt(row);
        for (int i = 0; i < r.getChildCount(); i++) {
            s.append(i == 0 ? "" : "|").append(((TextView) r.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Before
    public void setUp() throws Exception {
        Db.reset();
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 5000, "2026-06-10");
        Db.admit("S102", 2, "2", "Ravi", 30000, 0, 5000, "2026-06-10");
        // The student's saved code is S101 and the parent's is S102, so "student" screens load
        // Asha's data and "parent" screens load Ravi's.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginref1", Context.MODE_PRIVATE).edit()
                .putBoolean("Registered1", true).putString("code", "S101").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("loginref", Context.MODE_PRIVATE).edit()
                .putBoolean("Registered", true).putString("code", "S102").commit();
        // AsyncTask work runs directly on the thread that executes it, so those loads finish
        // inside start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Inserts one alert row whose placeholders take, in order, the day, the active flag, the year,
     * the text, the batch and the student code; the other columns are fixed.
     */
    static void alert(String day, String text, String batch, String student, int active, String year) throws Exception {
        Db.exec("insert into tbl_alert values(?,sysdatetime(),'1',?,?,'','',?,?,?,'Monday')",
                Db.at(day), active, year, text, batch, student);
    }

    @Test
    public void myMessagesListsTheStudentsActiveAlertsOfTheLatestYearNewestFirst() throws Exception {
        // Of these five alerts only two belong to S101, are active and carry the latest year: the
        // inactive one, Ravi's and the older year's one are all left out.
        alert("2026-12-01", "Bring your hall ticket", "FYJC", "S101", 1, "2026-27");
        alert("2026-12-04", "Fees due", "FYJC", "S101", 1, "2026-27");
        alert("2026-12-05", "Withdrawn", "FYJC", "S101", 0, "2026-27");
        alert("2026-12-06", "For Ravi", "SYJC", "S102", 1, "2026-27");
        alert("2026-01-06", "Last year", "FYJC", "S101", 1, "2025-26");
        MyMessagePage page = start(MyMessagePage.class, check("student"));
        ListView list = page.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the later "Fees due" is row 0, the earlier hall-ticket alert row 1, with
        // dates shown as dd/MM/yyyy.
        assertEquals("04/12/2026", text(row(list, 0), R.id.date));
        assertEquals("Fees due", text(row(list, 0), R.id.msg));
        assertEquals("01/12/2026", text(row(list, 1), R.id.date));
        // With rows listed, the no-record image stays empty.
        assertNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void myMessagesWithoutAlertsShowsTheNoRecordImage() {
        // S102 has no alerts, so the list is empty and the no-record image gets a drawable.
        MyMessagePage page = start(MyMessagePage.class, check("parent"));
        assertEquals(0, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
        assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void noticesShowTheAllBatchAndOwnBatchNoticesOnly() throws Exception {
        // Rows with batch "YYY" appear for both roles, while a batch-specific notice reaches only
        // students of that batch.
        alert("2026-12-01", "College closed on Monday", "YYY", "YYY", 1, "2026-27");
        alert("2026-12-03", "FYJC practicals", "FYJC", "YYY", 1, "2026-27");
        alert("2026-12-04", "SYJC practicals", "SYJC", "YYY", 1, "2026-27");
        NoticePage[] page = new NoticePage[1];
        // Starts the screen and waits for the list's adapter while recording every thread that
        // opens a connection.
        Set<Thread> loading = connecting(() -> {
            page[0] = start(NoticePage.class, check("student"));
            await(() -> ((ListView) page[0].findViewById(R.id.list)).getAdapter() != null);
            return null;
        });
        // onCreate's reachability check connects on the main thread, the notices on another one
        loading.remove(Looper.getMainLooper().getThread());
        // Exactly one thread besides the main one connected, so the notices are loaded off the
        // main thread.
        assertEquals(1, loading.size());
        ListView list = page[0].findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The student, S101, sees the FYJC notice and the "YYY" one, newest first; the SYJC notice
        // is left out.
        assertEquals("FYJC practicals", text(row(list, 0), R.id.msg));
        assertEquals("College closed on Monday", text(row(list, 1), R.id.msg));
        ListView parents = start(NoticePage.class, check("parent")).findViewById(R.id.list);
        await(() -> parents.getAdapter() != null);
        // The parent's code, S102, gets the SYJC notice first.
        assertEquals("SYJC practicals", text(row(parents, 0), R.id.msg));
    }

    @Test
    public void circularsShowActiveOnesWithDateAndTime() throws Exception {
        // One active and one inactive circular; only the active one (last column 1) is listed.
        Db.exec("insert into tbl_MasterNews values(?,'09:30:00','Sports day','On the main ground','2026-27',1)",
                Db.at("2026-12-10"));
        Db.exec("insert into tbl_MasterNews values(?,'14:05:00','Old','Withdrawn','2026-27',0)", Db.at("2026-12-11"));
        ListView list = start(CircularPage.class, check("student")).findViewById(R.id.circular);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("10/12/2026", text(row, R.id.date));
        // The stored time 09:30:00 is shown in 12-hour form with no leading zero, as "9:30AM".
        assertEquals("9:30AM", text(row, R.id.time));
        assertEquals("Sports day", text(row, R.id.subject));
        assertEquals("On the main ground", text(row, R.id.desc));
    }

    @Test
    public void feesShowTotalPaidAndPendingAndThePaidFigureListsThePayments() throws Exception {
        // Receipt 502 differs from 501 in its arguments and is left out both of the paid figure
        // and of the list below.
        Db.receipt(501, "S101", 1, 10000, null, 2, 123456, "2026-08-01 11:00");
        Db.receipt(502, "S101", 1, 2000, 1, 1, null, "2026-09-01 11:00");
        FeesDetails fees = start(FeesDetails.class, check("student"));
        // Lets 4 s of the main looper's clock pass so the screen's posted fee load has run before
        // the figures are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("30000.00", text(fees.getWindow().getDecorView(), R.id.total));
        List<PieEntry> slices = ((PieChart) fees.findViewById(R.id.chart)).getData().getDataSet().getEntries();
        // Paid is the admission payment of 5000 plus receipt 501's 10000, giving 15000; the second
        // slice, 30000 − 15000 = 15000, is the pending part.
        assertEquals("Paid  15000.00", slices.get(0).getLabel());
        assertEquals(15000f, slices.get(1).getValue(), 0.001);

        assertEquals("Paid Fee", text(fees.getWindow().getDecorView(), R.id.paidfee));
        fees.findViewById(R.id.paidfee).performClick();
        Intent next = shadowOf(fees).getNextStartedActivity();
        assertEquals(PaidFeeDetails.class.getName(), next.getComponent().getClassName());
        ListView list = start(PaidFeeDetails.class, next).findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Each payment row reads date, receipt number, amount and mode, oldest first: the
        // admission receipt 101 paid in cash, then cheque receipt 501.
        assertEquals("10/06/2026|101|5000.00|CASH", paid(list, 0));
        assertEquals("01/08/2026|501|10000.00|CHEQUE", paid(list, 1));
    }

    @Test
    public void studentScreensCloseEveryConnectionTheyOpen() throws Exception {
        // Counts the database's open sessions before any screen runs; after all four student
        // screens have loaded, the count must be the same.
        int open = Db.sessions();
        start(MyMessagePage.class, check("student"));
        start(CircularPage.class, check("student"));
        ListView notices = start(NoticePage.class, check("student")).findViewById(R.id.list);
        // The notices load on another thread, so the check waits for their adapter before counting
        // sessions again.
        await(() -> notices.getAdapter() != null);
        start(FeesDetails.class, check("student"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(open, Db.sessions());
    }

    @Test
    public void feesWithoutAFeeRecordOrWithAFailingQuerySayWhyInsteadOfCrashing() throws Exception {
        // S900 was never admitted, so the parent's fee screen finds no row and says so in a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginref", Context.MODE_PRIVATE).edit().putString("code", "S900").commit();
        start(FeesDetails.class, check("parent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        // Admitting S101 a second time gives that code two fee records, so the query that expects
        // one fails.
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 5000, "2026-06-20");
        FeesDetails fees = start(FeesDetails.class, check("student"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The error's message is shown as a toast and the chart is never filled, so the screen
        // stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("more than one row"));
        assertNull(((PieChart) fees.findViewById(R.id.chart)).getData());
    }

    /**
     * Reads one payment row as "date|receipt|amount|mode".
     */
    static String paid(ListView list, int position) {
        View row = row(list, position);
        return text(row, R.id.date) + "|" + text(row, R.id.receiptno) + "|" + text(row, R.id.amount) + "|"
                + text(row, R.id.mode);
    }

    /**
     * Records one attendance entry for S101 on the given day, with status P, A or H and the given
     * subject.
     */
    static void attendance(String day, String present, String subject) throws Exception {
        Db.exec("insert into tblstudentAttendance values('S101','2026-27',?,?,1,?,1)", Db.at(day), present, subject);
    }

    @Test
    public void jrCollegeAttendanceCountsAMonthAndItsDaysFilterByStatus() throws Exception {
        // Five July days: three present, one absent and one holiday.
        attendance("2026-07-01", "P", "GEN");
        attendance("2026-07-02", "P", "GEN");
        attendance("2026-07-03", "A", "GEN");
        attendance("2026-07-04", "H", "GEN");
        attendance("2026-07-06", "P", "GEN");
        StudentAttendanceJrCollege screen = start(StudentAttendanceJrCollege.class, new Intent());
        ListView months = screen.findViewById(R.id.list);
        assertEquals(11, months.getAdapter().getCount());
        View july = row(months, 1);
        // The holiday is left out of the total, so July counts 4 days with 3 present and 1 absent,
        // and 3 / 4 gives 75%.
        assertEquals("JUL|4|3|1|75%", text(july, R.id.month) + "|" + text(july, R.id.total) + "|"
                + text(july, R.id.present) + "|" + text(july, R.id.absent) + "|" + text(july, R.id.percent));
        // Row 0's month has no records and shows 0% rather than failing on a zero total.
        assertEquals("0%", text(row(months, 0), R.id.percent));

        july.findViewById(R.id.month).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Clicking the month opens the details screen with the month number as a string, "7" for
        // July.
        assertEquals("7", next.getStringExtra("month"));
        ShowJrCollegeAttendanceDetails details = start(ShowJrCollegeAttendanceDetails.class, next);
        ListView dates = details.findViewById(R.id.list1), status = details.findViewById(R.id.list2);
        // The details list every July record, holidays included; the fourth date is the holiday,
        // shown as "Holiday" in the parallel status list.
        assertEquals(5, dates.getAdapter().getCount());
        assertEquals("04/07/2026", dates.getAdapter().getItem(3));
        assertEquals("Holiday", status.getAdapter().getItem(3));
        // Each pair is a filter button and the number of days it should leave; both lists must
        // shrink together, so each date keeps its status beside it.
        int[][] filters = {{R.id.present, 3}, {R.id.absent, 1}, {R.id.holiday, 1}, {R.id.all, 5}};
        for (int[] filter : filters) {
            details.findViewById(filter[0]).performClick();
            ListAdapter shown = ((ListView) details.findViewById(R.id.list2)).getAdapter();
            assertEquals(filter[1], shown.getCount());
            assertEquals(filter[1], ((ListView) details.findViewById(R.id.list1)).getAdapter().getCount());
        }
        // After the "all" filter the list is back to all five days, and the third one is the
        // absent day.
        assertEquals("Absent", status.getAdapter().getItem(2));
    }

    @Test
    public void degreeCollegeAttendanceListsTheMonthsLecturesByDate() throws Exception {
        // Course names for the subject codes; the details table shows these names in place of the
        // codes.
        Db.exec("insert into tblcoursemaster values(1,'CHE','2026-27',1,'Chemistry'),(1,'PHY','2026-27',1,'Physics'),"
                + "(1,'MAT','2026-27',1,'Maths')");
        attendance("2026-08-04", "P", "MAT");
        attendance("2026-08-03", "A", "PHY");
        attendance("2026-08-03", "P", "CHE");
        StudentAttendanceDegreeCollege screen = start(StudentAttendanceDegreeCollege.class, new Intent());
        ListView months = screen.findViewById(R.id.list);
        View august = row(months, 2);
        // August holds 3 lectures, 2 present and 1 absent; 2 / 3 is shown rounded as 67%.
        assertEquals("AUG|3|2|1|67%", text(august, R.id.month) + "|" + text(august, R.id.total) + "|"
                + text(august, R.id.present) + "|" + text(august, R.id.absent) + "|" + text(august, R.id.percent));

        august.findViewById(R.id.month).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("8", next.getStringExtra("month"));
        ShowAttendenceDegreeCollege details = start(ShowAttendenceDegreeCollege.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TableLayout table = details.findViewById(R.id.maintable);
        // One header row plus one row per lecture.
        assertEquals(4, table.getChildCount());
        assertEquals("Date|Present|Lecture", cells(table, 0));
        assertEquals("03/08/2026|P|Chemistry", cells(table, 1));
        // A second lecture on the same date shows "--" instead of repeating the date.
        assertEquals("--|A|Physics", cells(table, 2));
        assertEquals("04/08/2026|P|Maths", cells(table, 3));

        // Holiday entries add no rows: August's table stays at 4, and September, holding only a
        // holiday, shows just the header.
        attendance("2026-08-05", "H", "GEN");
        attendance("2026-09-07", "H", "GEN");
        details = start(ShowAttendenceDegreeCollege.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, ((TableLayout) details.findViewById(R.id.maintable)).getChildCount());
        details = start(ShowAttendenceDegreeCollege.class, new Intent().putExtra("month", "9"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, ((TableLayout) details.findViewById(R.id.maintable)).getChildCount());
    }
}
