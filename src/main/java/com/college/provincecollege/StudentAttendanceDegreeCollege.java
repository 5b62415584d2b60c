/*
 * Shows a student's month-by-month attendance from June through April as a list of working days,
 * present days, absent days and a whole-number percentage. onCreate reads the stored login code
 * and starts SyncData. SyncData's background step runs one parameterised SQL query through
 * ConnectionHelper and fills itemArrayList with one ClassListItems2 per result row. Back on the UI
 * thread, onPostExecute wraps that list in MyAppAdapter and attaches it to the ListView, or shows
 * the message text in a toast when the load failed. Tapping a row's month label opens
 * ShowAttendenceDegreeCollege with the calendar month number as a string extra.
 */
package com.college.provincecollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Every query parameter comes from the value stored under "code" in the "loginref1" preferences,
 * so the rows shown depend on that value having been saved before this screen opens.
 */
public class StudentAttendanceDegreeCollege extends AppCompatActivity {
    /**
     * Receives MyAppAdapter once the rows are loaded; it stays empty if the load fails or returns
     * no rows.
     */
    ListView listView;
    /**
     * Filled on the worker thread in doInBackground and read in onPostExecute; it is created once
     * in onCreate and never cleared, so a second SyncData run would append to the rows already
     * there.
     */
    ArrayList<ClassListItems2> itemArrayList;
    /**
     * Supplies the JDBC connection; a null from connectionclasss() is treated as having no
     * connection.
     */
    ConnectionHelper connectionClass;
    /**
     * Assigned only in onPostExecute after a successful load.
     */
    MyAppAdapter myAppAdapter;
    SharedPreferences sharedPref;
    Boolean isSuccess;
    /**
     * A copy of the loaded rows, refilled each time a MyAppAdapter is constructed; the adapter
     * itself reads itemList, not this copy.
     */
    ArrayList<ClassListItems2> arraylist;
    /**
     * Bound to every query placeholder; it is null when no "code" entry is stored.
     */
    String applicantCode;
    /**
     * Written in doInBackground and read in onPostExecute, and AsyncTask orders those calls so the
     * worker thread's write is visible on the UI thread. Every path through doInBackground assigns
     * it, which matters because onPostExecute unboxes it and a null Boolean would throw.
     */
    Boolean success;

    /**
     * Sets up the view and state, then starts the load so the database work runs on a background
     * thread rather than the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_jr_college);
        // The login code is read from the private "loginref1" file.
        sharedPref = getSharedPreferences("loginref1", MODE_PRIVATE);

        applicantCode = sharedPref.getString("code", null);

        // The id must exist in the layout set just above, otherwise findViewById returns null and
        // setAdapter later fails.
        listView = findViewById(R.id.list);
        connectionClass = new ConnectionHelper();
        // Created before execute so doInBackground always has a list to add to.
        itemArrayList = new ArrayList<>();
        // The empty string arrives in doInBackground as strings, which is never read there.
        new SyncData().execute("");
    }

    /**
     * Loads the attendance rows off the UI thread and then publishes them to the list; msg carries
     * the text toasted on failure.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * Kept as the result when connectionclasss() returns null, because that branch does not
         * overwrite it.
         */
        String msg = "No Internet Connection";
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, so both calls act on the same
         * instance.
         */
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            // Indeterminate spinner shown on the UI thread before the background work starts.
            progress = ProgressDialog.show(StudentAttendanceDegreeCollege.this, "Loading Details", "Please Wait...", true);
        }

        /**
         * Runs on a worker thread and touches no views; it returns msg and leaves its outcome in
         * success and itemArrayList.
         */
        @Override
        protected String doInBackground(String... strings) {
            // try-with-resources closes the connection when the block ends, normally or by
            // exception; a null resource is allowed and simply not closed, which is why the null
            // check below can handle a failed connect.
            try (Connection con = connectionClass.connectionclasss()) {
                if (con == null) {
                    success = false;

                } else {
                    // Ten UNION ALL branches, JUN through APR, each filtered by DATEPART(MM,
                    // AttendenceDate) on the matching calendar month. Each branch is an aggregate
                    // with no GROUP BY, so it returns exactly one row even for a month with no
                    // records, giving ten rows. Only the first branch aliases its label as month,
                    // because UNION ALL takes column names from the first SELECT. Present and
                    // Absent take the academic year from the tblCompanymaster row with
                    // isselected=1, while WorkingDays and percentage use the highest Acadmic_Year
                    // in tbladmissionfeemaster for the applicant_type parameter.
                    String query = "Select 'JUN' month,COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=6)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=6)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=6)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=6 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=6 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'JUL' ,COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=7)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=7)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=7)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=7 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=7 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'AUG',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=8)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=8)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=8)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=8 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=8 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'SEP',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=9)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=9)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=9)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=9 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=9 and Present in('P','a')\n" +
                            "union all\n" +
                            "" +
                            "Select 'OCT',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=10)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=10)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=10)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=10 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=10 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'NOV',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=11)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=11)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=11)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=11 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=11 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'DEC',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=12)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=12)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=12)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=12 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=12 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'JAN',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=1)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=1)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=1)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=1 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=1 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'FEB',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=2)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=2)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=2)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=2 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=2 and Present in('P','a') \n" +
                            "union all\n" +
                            "" +
                            "Select 'MAR',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=3)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=3)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=3)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=3 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=3 and Present in('P','a')\n" +
                            "union all\n" +
                            "" +
                            "Select 'APR',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=4)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=4)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=4)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=4 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=4 and Present in('P','a')\n";


                    // applicantCode is sent only as a bound value and is never spliced into the
                    // SQL text.
                    PreparedStatement stmt = con.prepareStatement(query);
                    // every placeholder in the query takes the student code
                    int paramCount = 0;
                    // Parameters are numbered by scanning the text for '?' characters, so the
                    // query must contain no literal question mark in a string or comment, or every
                    // later binding shifts. Each month block has eight placeholders, 80 in all,
                    // and every one of them, the applicant_type ones included, receives
                    // applicantCode.
                    for (int i = 0; i < query.length(); i++) {
                        if (query.charAt(i) == '?') {
                            paramCount++;
                            // paramCount is incremented before binding because JDBC parameter
                            // indexes start at 1, not 0.
                            stmt.setString(paramCount, applicantCode);
                        }
                    }
                    // percentage is present days times 100.0 divided by working days (rows marked
                    // P or a), rounded to a whole number and cast to INT: 18 of 24 gives 75.0 and
                    // then 75, and 17 of 23 gives 73.91 and then 74. NULLIF turns zero working
                    // days into NULL, and ISNULL turns the resulting NULL quotient into 0, so an
                    // empty month reads 0 instead of failing on division by zero.
                    ResultSet rs = stmt.executeQuery();
                    // An empty result set still takes this branch and reports success with msg
                    // "Found"; the else branch runs only when rs itself is null.
                    if (rs != null) {

                        // Each pass handles one month branch of the query, in the order the
                        // database returns them.
                        while (rs.next()) {


                            // A row whose columns fail to read is logged and skipped, and the
                            // remaining rows are still added.
                            try {
                                // The column labels must match the SQL aliases month, WorkingDays,
                                // Present, Absent and percentage; renaming an alias in the query
                                // breaks this lookup. Numeric columns are read as text, so a
                                // percentage of 75 arrives as "75".
                                itemArrayList.add(new ClassListItems2(rs.getString("month"),
                                        rs.getString("WorkingDays"),
                                        rs.getString("Present"),
                                        rs.getString("Absent"),
                                        rs.getString("percentage")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        // Set after the loop, so the load counts as successful even if some rows
                        // were skipped.
                        msg = "Found";
                        success = true;

                    } else {
                        msg = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // Any failure in connecting, preparing, binding or reading lands here, and by this
                // point try-with-resources has already closed the connection.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // The full stack trace text becomes msg, which onPostExecute shows in the toast.
                msg = errors.toString();
                success = false;
            }
            // The returned msg is the argument onPostExecute receives.
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissed before branching so the dialog closes on both success and failure.
            progress.dismiss();
            // success, not msg, decides the branch; msg is shown only on failure.
            if (success) {
                try {
                    // The constructor also copies the rows into the activity field arraylist.
                    // itemList keeps a reference to itemArrayList itself.
                    myAppAdapter = new MyAppAdapter(itemArrayList, StudentAttendanceDegreeCollege.this);
                    // With zero rows no adapter is attached and no message appears, so the list
                    // stays blank.
                    if (myAppAdapter.getCount() != 0) {
                        listView.setAdapter(myAppAdapter);
                        // Asks the ListView to redraw from the adapter's current rows.
                        myAppAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {

                }
            } else {
                // Shows "No Internet Connection", "No Data found!" or a stack trace, depending on
                // where doInBackground stopped.
                Toast.makeText(StudentAttendanceDegreeCollege.this, msg, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Binds ClassListItems2 rows to the attendencelayout row views and makes each month label open
     * a detail screen. It is an inner class, so it can use the activity's getLayoutInflater,
     * startActivity and arraylist field.
     */
    public class MyAppAdapter extends BaseAdapter {
        /**
         * Holds the list that was passed in, not a copy, so later changes to that list appear
         * after notifyDataSetChanged.
         */
        public List<ClassListItems2> itemList;

        public Context context;

        /**
         * Private, so only the enclosing activity can create it.
         */
        private MyAppAdapter(List<ClassListItems2> itemList, Context context) {
            this.itemList = itemList;
            this.context = context;
            // Replaces the activity's arraylist with a fresh copy of the rows each time an adapter
            // is constructed.
            arraylist = new ArrayList<>();
            arraylist.addAll(itemList);
            // Runs before any ListView is attached, so no view is observing the adapter at this
            // point.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Tracks the shared list's current size, which decides how many rows the ListView asks
            // getView for.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row object; callers must index itemList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id, so ids stay tied to rows only while the list
            // order does not change.
            return position;
        }

        /**
         * Reuses recycled row views through ViewHolder, so the findViewById lookups run only when
         * a new row is inflated.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public View getView(final int position, View convertView, ViewGroup parent) {
            // An effectively final copy of the holder, needed because the anonymous click listener
            // below captures it.
            final ViewHolder finalViewHolder;
            ViewHolder viewHolder;
            View listItem = convertView;
            if (listItem == null) {
                // attachToRoot is false so the ListView adds the row itself, while parent is still
                // passed so layout parameters are resolved against it.
                listItem = getLayoutInflater().inflate(R.layout.attendencelayout, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.month = listItem.findViewById(R.id.month);
                viewHolder.total = listItem.findViewById(R.id.total);
                viewHolder.present = listItem.findViewById(R.id.present);
                viewHolder.absent = listItem.findViewById(R.id.absent);
                viewHolder.percent = listItem.findViewById(R.id.percent);
                // Stores the holder on the view so a recycled view can skip the lookups.
                listItem.setTag(viewHolder);

            } else {
                // A recycled row carries the holder that was set when it was first inflated.
                viewHolder = (ViewHolder) listItem.getTag();
            }
            // Concatenating with an empty string turns the getter result into text; a null value
            // would display as the word null.
            viewHolder.month.setText("" + itemList.get(position).getMonth());
            viewHolder.total.setText("" + itemList.get(position).getTotal());
            viewHolder.present.setText("" + itemList.get(position).getPresent());
            viewHolder.absent.setText("" + itemList.get(position).getAbsent());
            // The SQL percentage is a bare integer, so the sign is added here: 75 becomes "75%".
            viewHolder.percent.setText(itemList.get(position).getPercent() + "%");
            finalViewHolder = viewHolder;
            // A new listener is set on every bind, replacing the one a recycled view had, so a
            // click always acts on the row the view currently shows.
            viewHolder.month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is read from the TextView at click time rather than from position,
                    // so it matches whatever row the view is bound to now.
                    String selectedFromList = (finalViewHolder.month.getText().toString());
                    // Each label maps back to the calendar month number used by the SQL DATEPART
                    // filter and is passed as a string extra; for example, JAN becomes "1". A
                    // label that matches none of the ten names opens nothing.
                    if (selectedFromList.equals("JUN")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "6");
                        // startActivity belongs to the enclosing activity and is reached from the
                        // inner class.
                        startActivity(intent);
                    } else if (selectedFromList.equals("JUL")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "7");
                        startActivity(intent);
                    } else if (selectedFromList.equals("AUG")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "8");
                        startActivity(intent);
                    } else if (selectedFromList.equals("SEP")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "9");
                        startActivity(intent);
                    } else if (selectedFromList.equals("OCT")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "10");
                        startActivity(intent);
                    } else if (selectedFromList.equals("NOV")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "11");
                        startActivity(intent);
                    } else if (selectedFromList.equals("DEC")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "12");
                        startActivity(intent);
                    } else if (selectedFromList.equals("JAN")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "1");
                        startActivity(intent);
                    } else if (selectedFromList.equals("FEB")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "2");
                        startActivity(intent);
                    } else if (selectedFromList.equals("MAR")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "3");
                        startActivity(intent);
                    } else if (selectedFromList.equals("APR")) {
                        Intent intent = new Intent(StudentAttendanceDegreeCollege.this, ShowAttendenceDegreeCollege.class);
                        intent.putExtra("month", "4");
                        startActivity(intent);
                    }


                }
            });
            // When recycling, this is the same view that was passed in, now bound to this
            // position.
            return listItem;
        }

        /**
         * Caches the five TextViews of one row and is stored as that row view's tag.
         */
        public class ViewHolder {
            TextView month;
            TextView total;
            TextView present;
            TextView absent;
            TextView percent;
        }
    }
}
