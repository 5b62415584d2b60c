/*
 * Drives the office screens under Robolectric against a real database seeded in setUp. Each screen
 * is started with the intent the previous screen built, its fields are clicked, and the main
 * looper is advanced so posted work finishes. Shown text is then compared with figures derived
 * from the seed rows. Helpers pick dates through the real picker dialog, choose spinner items by
 * their text and read the next started activity, so each test follows the user's path; start,
 * text, row, cells, await and connecting come from StudentScreensTest.
 */
package com.college.provincecollege;

import static com.college.provincecollege.StudentScreensTest.await;
import static com.college.provincecollege.StudentScreensTest.cells;
import static com.college.provincecollege.StudentScreensTest.connecting;
import static com.college.provincecollege.StudentScreensTest.row;
import static com.college.provincecollege.StudentScreensTest.start;
import static com.college.provincecollege.StudentScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

/** The office's screens, started as HomePage3 and the screens before them start them. */
@RunWith(RobolectricTestRunner.class)
public class OfficeScreensTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same rows: two office users, three admissions and two
        // receipts.
        Db.reset();
        Db.exec("insert into tblUserMaster values(1,'admin','secret'),(2,'clerk','pass')");
        // Each admission pays 5000 up front. The third has a 2000 discount, so its net is 28000
        // and its balance 23000.
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 5000, "2026-06-10");
        Db.admit("S102", 2, "2", "Ravi", 30000, 0, 5000, "2026-06-12");
        Db.admit("S103", 1, "3", "Meena", 30000, 2000, 5000, "2026-07-05");
        // Receipt 501 carries a cheque number. Receipt 502 has PayMode 3 and no cheque number,
        // which the lists show as ONLINE.
        Db.receipt(501, "S101", 1, 10000, null, 2, 123456, "2026-06-20 11:00");
        Db.receipt(502, "S102", 2, 3000, null, 3, null, "2026-06-21 12:00");
        // Moves receipt 502 to user 2, clerk; every other row keeps Created_By 1, admin, which the
        // per-user totals rely on.
        Db.exec("update tblfeemaster set Created_By=2 where Receipt_No=502");
    }

    static void idle(long millis) {
        // idleFor runs tasks posted to the main looper up to the given delay, advancing the
        // looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks a date in the picker that a tap on the field opens, as a user would. */
    static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so callers pass calendar months 1 to 12 and one is
        // subtracted here.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's result handling so the field shows the picked date before the caller
        // reads it.
        idle(0);
    }

    static void choose(Spinner spinner, String item) {
        // Selects the last matching item; the assert below fails if none matched.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        idle(0);
        assertEquals(item, spinner.getSelectedItem());
    }

    static Intent next(Activity activity) {
        // Each call takes the next queued started intent, so repeated calls walk through the
        // starts in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void noticeEntryStoresNoticesForAllBatchesAndForOneStudent() throws Exception {
        AdminStudentNoticeEntry entry = start(AdminStudentNoticeEntry.class, new Intent());
        Spinner batch = entry.findViewById(R.id.batch), day = entry.findViewById(R.id.day);
        EditText notice = entry.findViewById(R.id.notice);
        // YYY comes first as the all-batches entry, followed by the current year's batches.
        assertEquals(Arrays.asList("YYY", "FYJC", "SYJC"), Arrays.asList(batch.getItemAtPosition(0),
                batch.getItemAtPosition(1), batch.getItemAtPosition(2)));
        notice.setText("Holiday on Friday");
        entry.findViewById(R.id.btn).performClick();
        // The day is checked before the notice text: with text but no day, the day message shows.
        assertEquals("Please Select Day", ShadowToast.getTextOfLatestToast());

        choose(day, "Friday");
        notice.setText("");
        entry.findViewById(R.id.btn).performClick();
        assertEquals("Please Enter Some Notice", ShadowToast.getTextOfLatestToast());
        idle(800);
        // Neither refused entry wrote a row.
        assertTrue(Db.rows("select * from tbl_Alert").isEmpty());

        pick(entry.findViewById(R.id.date), 2026, 3, 15);
        // The field holds month-day-year without zero padding.
        assertEquals("3-15-2026", ((EditText) entry.findViewById(R.id.date)).getText().toString());
        notice.setText("Holiday on Friday");
        entry.findViewById(R.id.btn).performClick();
        idle(800);
        assertEquals("Notice Added", ShadowToast.getTextOfLatestToast());

        choose(batch, "FYJC");
        ((EditText) entry.findViewById(R.id.code)).setText("S101");
        notice.setText("Meet the principal");
        entry.findViewById(R.id.btn).performClick();
        idle(800);
        // The all-batches notice stores YYY as both BatchCode and Studentcode; the second notice
        // keeps its batch and code. Both take the picked date and the current year, with Active
        // set to 1.
        assertEquals(Arrays.asList("2026-03-15 00:00:00|2026-27|Holiday on Friday|YYY|YYY|Friday|1",
                "2026-03-15 00:00:00|2026-27|Meet the principal|FYJC|S101|Friday|1"),
                Db.rows("select TodayDate,Acadmic_Year,Alert,BatchCode,Studentcode,today,Active from tbl_Alert order by Alert"));

        // A 1001-character notice is refused with Notice Not Added, both for one student and for
        // all batches, and the table still holds two rows.
        char[] tooLong = new char[1001];
        Arrays.fill(tooLong, 'x');
        notice.setText(new String(tooLong));
        entry.findViewById(R.id.btn).performClick();
        idle(800);
        assertEquals("Notice Not Added", ShadowToast.getTextOfLatestToast());
        choose(batch, "YYY");
        entry.findViewById(R.id.btn).performClick();
        idle(800);
        assertEquals("Notice Not Added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Db.rows("select * from tbl_Alert").size());

        // commit writes synchronously, so the student screens started next read this code.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginref1", Context.MODE_PRIVATE).edit().putString("code", "S101").commit();
        ListView notices = start(NoticePage.class, new Intent().putExtra("check", "student")).findViewById(R.id.list);
        await(() -> notices.getAdapter() != null);
        // The notice date shows as dd/mm/yyyy.
        assertEquals("15/03/2026", text(row(notices, 0), R.id.date));
        ListView messages = start(MyMessagePage.class, new Intent().putExtra("check", "student")).findViewById(R.id.list);
        // The notice addressed to S101 appears among that student's messages.
        assertEquals("Meet the principal", text(row(messages, 0), R.id.msg));
    }

    /**
     * Builds the report intent through AdmissionRegister, so the report receives exactly the
     * extras that screen adds.
     */
    static ListView admissions(String batch, String code) {
        AdmissionRegister register = start(AdmissionRegister.class, new Intent());
        pick(register.findViewById(R.id.startdate), 2026, 6, 1);
        pick(register.findViewById(R.id.enddate), 2026, 6, 30);
        ((TextView) register.findViewById(R.id.batch)).setText(batch);
        ((TextView) register.findViewById(R.id.student)).setText(code);
        register.findViewById(R.id.submit).performClick();
        return start(AdmissionRegisterReport.class, next(register)).findViewById(R.id.list);
    }

    @Test
    public void admissionRegisterReportsByDateByBatchAndByCode() {
        ListView byDate = admissions("YYY", "YYY");
        // The third admission falls outside the picked range, which leaves two rows.
        assertEquals(2, byDate.getAdapter().getCount());
        View first = row(byDate, 0);
        // Receipt 101 and balance 25000 follow from Db.admit: roll 1 plus 100, and 30000 total
        // minus 5000 paid with no discount.
        assertEquals("1|10/06/2026|FYJC|1|Asha Ramesh Patil|101|30000.00|5000.00|25000.00",
                text(first, R.id.no) + "|" + text(first, R.id.date) + "|" + text(first, R.id.batch) + "|"
                        + text(first, R.id.rollno) + "|" + text(first, R.id.name) + "|" + text(first, R.id.receiptno)
                        + "|" + text(first, R.id.total) + "|" + text(first, R.id.paid) + "|" + text(first, R.id.bal));
        ListView byBatch = admissions("SYJC", "YYY");
        assertEquals(1, byBatch.getAdapter().getCount());
        assertEquals("Ravi Ramesh Patil", text(row(byBatch, 0), R.id.name));
        ListView byCode = admissions("YYY", "S101");
        assertEquals(1, byCode.getAdapter().getCount());
        assertEquals("101", text(row(byCode, 0), R.id.receiptno));
    }

    /**
     * The user and mode spinners use 'YYY' to mean all.
     */
    static DailyCollectionChoice collection(String user, String mode) {
        DailyCollectionChoice choice = start(DailyCollectionChoice.class, new Intent());
        pick(choice.findViewById(R.id.startdate), 2026, 6, 1);
        pick(choice.findViewById(R.id.enddate), 2026, 6, 30);
        choose(choice.findViewById(R.id.users), user);
        choose(choice.findViewById(R.id.mode), mode);
        choice.findViewById(R.id.btn2).performClick();
        idle(5000);
        return choice;
    }

    static String totals(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.cash) + "|" + text(screen.getWindow().getDecorView(), R.id.cheque)
                + "|" + text(screen.getWindow().getDecorView(), R.id.online);
    }

    /**
     * Opens the detail list from the choice screen, checks that it loads off the main thread, and
     * checks that it repeats the choice screen's three totals.
     */
    static ListView details(DailyCollectionChoice choice) throws Exception {
        choice.findViewById(R.id.btn).performClick();
        Intent intent = next(choice);
        DailyCollection[] list = new DailyCollection[1];
        Set<Thread> loading = connecting(() -> {
            list[0] = start(DailyCollection.class, intent);
            await(() -> ((ListView) list[0].findViewById(R.id.list)).getAdapter() != null);
            return null;
        });
        // No connection may be opened on the main looper's thread while the detail screen loads.
        assertFalse(loading.contains(Looper.getMainLooper().getThread()));
        assertEquals(totals(choice), totals(list[0]));
        return list[0].findViewById(R.id.list);
    }

    @Test
    public void dailyCollectionTotalsAndListsForTheRangeForAModeAndForAUser() throws Exception {
        DailyCollectionChoice all = collection("YYY", "YYY");
        // Within the range: two admission payments of 5000, plus receipts of 10000 and 3000, give
        // 23000.
        assertEquals("23000.00", text(all.getWindow().getDecorView(), R.id.cost));
        assertEquals("13000.00|10000.00|3000.00", totals(all));
        ListView list = details(all);
        // Four rows: two admission payments and two receipts; the last by date is receipt 502.
        assertEquals(4, list.getAdapter().getCount());
        View last = row(list, 3);
        assertEquals("21/06/2026|502|S102|3000.00|ONLINE", text(last, R.id.date) + "|" + text(last, R.id.rno) + "|"
                + text(last, R.id.code) + "|" + text(last, R.id.amount) + "|" + text(last, R.id.mode));

        DailyCollectionChoice cheque = collection("YYY", "Cheque");
        // With the cheque filter, only the 10000 cheque receipt counts, and it lands in the cheque
        // column.
        assertEquals("0.00|10000.00|0.00", totals(cheque));
        assertEquals("CHEQUE", text(row(details(cheque), 0), R.id.mode));

        DailyCollectionChoice admin = collection("admin", "YYY");
        // admin's total leaves out clerk's 3000 receipt: 23000 minus 3000 is 20000.
        assertEquals("20000.00", text(admin.getWindow().getDecorView(), R.id.cost));
        assertEquals("10000.00", text(admin.getWindow().getDecorView(), R.id.cash));
        // Three rows: admin's two admission payments and receipt 501.
        assertEquals(3, details(admin).getAdapter().getCount());

        DailyCollectionChoice adminCash = collection("admin", "Cash");
        assertEquals("10000.00|0.00|0.00", totals(adminCash));
        // The cash filter keeps only admin's two admission payments.
        assertEquals(2, details(adminCash).getAdapter().getCount());
    }

    @Test
    public void dailyCollectionSharesAreTheChosenUsersWithNumberedCheques() throws Exception {
        // Adds an admission paying 7000 and a 2000 receipt with cheque number 555, then moves both
        // to user 2.
        Db.admit("S104", 2, "4", "Kiran", 30000, 0, 7000, "2026-06-15");
        Db.receipt(503, "S104", 2, 2000, null, 2, 555, "2026-06-22 10:00");
        Db.exec("update tbladmissionfeemaster set Created_By=2 where Applicant_type='S104'");
        Db.exec("update tblfeemaster set Created_By=2 where Receipt_No=503");
        DailyCollectionChoice clerk = collection("clerk", "YYY");
        // clerk's 7000 admission payment, the 2000 cheque receipt and the 3000 receipt 502 make
        // 12000.
        assertEquals("12000.00", text(clerk.getWindow().getDecorView(), R.id.cost));
        assertEquals("7000.00|2000.00|3000.00", totals(clerk));
        View admin = collection("admin", "YYY").getWindow().getDecorView();
        // admin's figures are unchanged, so the added rows only reach clerk's totals.
        assertEquals("10000.00|10000.00", text(admin, R.id.cash) + "|" + text(admin, R.id.cheque));

        DailyCollectionChoice clerkCheque = collection("clerk", "Cheque");
        assertEquals("2000.00", text(clerkCheque.getWindow().getDecorView(), R.id.cost));
        ListView list = details(clerkCheque);
        assertEquals(1, list.getAdapter().getCount());
        // The serial number starts at 1 in the filtered list; receipt 503 is clerk's only cheque.
        assertEquals("1|503", text(row(list, 0), R.id.srno) + "|" + text(row(list, 0), R.id.rno));
    }

    @Test
    public void dailyCollectionRefusesAnEmptyStartDate() {
        DailyCollectionChoice choice = start(DailyCollectionChoice.class, new Intent());
        ((EditText) choice.findViewById(R.id.startdate)).setText("");
        choice.findViewById(R.id.btn2).performClick();
        // The refusal shows at once, and five seconds later the totals panel is still hidden.
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());
        idle(5000);
        assertEquals(View.GONE, choice.findViewById(R.id.linear).getVisibility());
    }

    static ListView students(String batch) {
        StudentList list = start(StudentList.class, new Intent());
        choose(list.findViewById(R.id.batch), batch);
        list.findViewById(R.id.submit).performClick();
        // Started with whatever extras StudentList put into its intent.
        return start(StudentListReport.class, next(list)).findViewById(R.id.list);
    }

    @Test
    public void studentListShowsOneBatchOrEveryBatch() {
        ListView fyjc = students("FYJC");
        assertEquals(2, fyjc.getAdapter().getCount());
        View first = row(fyjc, 0);
        // The name reads surname, name, father's name; the contact is 98200 followed by the roll.
        assertEquals("FYJC|1|Patil Asha Ramesh|S101|982001", text(first, R.id.batch) + "|" + text(first, R.id.rollno)
                + "|" + text(first, R.id.name) + "|" + text(first, R.id.code) + "|" + text(first, R.id.contact));
        assertEquals("S103", text(row(fyjc, 1), R.id.code));
        // YYY lists the students of every batch: three.
        assertEquals(3, students("YYY").getAdapter().getCount());
    }

    @Test
    public void feeChartRegisterListsABatchWithTotals() {
        // The extra is a Batch_ID, as HomePage3 passes it.
        FeeChartRegisterReport report = start(FeeChartRegisterReport.class, new Intent().putExtra("batch", "1"));
        idle(500);
        TableLayout table = report.findViewById(R.id.maintable);
        // Header, two students and a total row.
        assertEquals(4, table.getChildCount());
        // Paid 15000 is the 5000 admission payment plus the 10000 receipt, leaving 15000 of 30000.
        assertEquals("1|Patil Asha|FYJC|1|S101|30000.00|0.00|30000.00|15000.00|15000.00", cells(table, 1));
        assertEquals("2|Patil Meena|FYJC|3|S103|30000.00|2000.00|28000.00|5000.00|23000.00", cells(table, 2));
        // Totals print with one decimal, while rows print two: 60000 total, 2000 discount, 58000
        // net, 20000 paid, 38000 balance.
        assertEquals("||Total|||60000.0|2000.0|58000.0|20000.0|38000.0", cells(table, 3));
    }

    @Test
    public void feeChartRegisterOfAnEmptyBatchLeadsBackToTheOfficeHome() {
        // Batch 3 belongs to the older year and has no admissions.
        FeeChartRegisterReport report = start(FeeChartRegisterReport.class, new Intent().putExtra("batch", "3"));
        idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Record Found", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the dialog starts HomePage3.
        assertEquals(HomePage3.class.getName(), next(report).getComponent().getClassName());
    }

    @Test
    public void pendingFeeRegisterListsEachOwingStudentWithTheirOwnDetailsByRoll() throws Exception {
        // Adds a fully paid student, a cancelled one and an owing one with a lower roll. Only
        // active students who still owe should appear, sorted by roll.
        Db.admit("S104", 1, "4", "Kiran", 30000, 0, 30000, "2026-06-11");
        Db.admit("S100", 1, "0", "Omkar", 30000, 0, 0, "2026-06-11");
        Db.exec("update tbladmissionfeemaster set iscancelled=1 where Applicant_type='S100'");
        Db.admit("S105", 1, "2", "Nikhil", 30000, 0, 6000, "2026-07-09");
        HomePage3 home = start(HomePage3.class, new Intent());
        // Goes through HomePage3 so the report receives the Batch_ID that the spinner maps FYJC
        // to.
        choose((Spinner) home.findViewById(R.id.batch), "FYJC");
        home.findViewById(R.id.pending).performClick();
        PendingFeeRegisterReport report = start(PendingFeeRegisterReport.class, next(home));
        idle(500);
        TableLayout table = report.findViewById(R.id.maintable);
        assertEquals(5, table.getChildCount());
        assertEquals("1|First Year Science|1|Patil Ramesh Asha|S101|15000.00|982001", cells(table, 1));
        // A balance of 24000 is 30000 minus the 6000 admission payment.
        assertEquals("2|First Year Science|2|Patil Ramesh Nikhil|S105|24000.00|982002", cells(table, 2));
        assertEquals("3|First Year Science|3|Patil Ramesh Meena|S103|23000.00|982003", cells(table, 3));
        // 15000 plus 24000 plus 23000 gives 62000.
        assertEquals("||Total|||62000.0", cells(table, 4));
    }

    @Test
    public void balanceReportsSkipAStudentWhoseFiguresCannotBeRead() throws Exception {
        // A second, cancelled admission row with the same code makes that student's single-row
        // lookup find more than one row.
        Db.admit("S101", 1, "1", "Asha", 30000, 0, 0, "2026-06-11");
        Db.exec("update tbladmissionfeemaster set iscancelled=1 where Applicant_type='S101' and Fee_Paid=0");
        PendingFeeRegisterReport pending = start(PendingFeeRegisterReport.class, new Intent().putExtra("batch", "1"));
        idle(500);
        TableLayout table = pending.findViewById(R.id.maintable);
        // That student is skipped, leaving a header, one student and the total.
        assertEquals(3, table.getChildCount());
        assertEquals("1|First Year Science|3|Patil Ramesh Meena|S103|23000.00|982003", cells(table, 1));
        assertEquals("||Total|||23000.0", cells(table, 2));
        // The skipped student's error reaches the user as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("more than one row"));

        FeeChartRegisterReport chart = start(FeeChartRegisterReport.class, new Intent().putExtra("batch", "1"));
        idle(500);
        table = chart.findViewById(R.id.maintable);
        assertEquals(3, table.getChildCount());
        assertEquals("1|Patil Meena|FYJC|3|S103|30000.00|2000.00|28000.00|5000.00|23000.00", cells(table, 1));
        // The totals cover only the student who remains.
        assertEquals("||Total|||30000.0|2000.0|28000.0|5000.0|23000.0", cells(table, 2));
    }

    @Test
    public void singleStudentFeeChartShowsTheStudentsFigures() {
        View screen = start(SingleStudentFeeChartReport.class, new Intent().putExtra("code", "S103"))
                .getWindow().getDecorView();
        int[] ids = {R.id.name, R.id.batch, R.id.rollno, R.id.code, R.id.total, R.id.con, R.id.topay, R.id.paid, R.id.bal};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(screen, id)).append('|');
        }
        // The 2000 discount shows in con and the 28000 net in topay.
        assertEquals("Patil Meena|FYJC|3|S103|30000.00|2000.00|28000.00|5000.00|23000.00|", shown.toString());
    }

    @Test
    public void singleStudentPendingFeeShowsTheBalanceAndCallsTheContactOnceAllowed() {
        SingleStudentPendingFeeReport report = start(SingleStudentPendingFeeReport.class,
                new Intent().putExtra("code", "S101"));
        View screen = report.getWindow().getDecorView();
        assertEquals("Patil Ramesh Asha|First Year Science|1|982001|15000.00", text(screen, R.id.name) + "|"
                + text(screen, R.id.batch) + "|" + text(screen, R.id.rollno) + "|" + text(screen, R.id.number) + "|"
                + text(screen, R.id.balance));
        // Without CALL_PHONE granted, the first tap asks for the permission instead of dialing.
        report.findViewById(R.id.call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(report).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(report).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand; once it is granted, the callback starts the
        // dial intent.
        report.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = next(report);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the contact that Db.admit stores for roll 1.
        assertEquals("tel:982001", dial.getDataString());
    }
}
