/*
 * Shows one student's attendance for a chosen month as a table of date, status and lecture, read
 * over JDBC from a SQL Server database. onCreate takes the student code from shared preferences
 * and the month from the launching intent. It runs MONTH_QUERY once to collect each row's date
 * into data1, then shows a progress dialog that cannot be cancelled. Half a second later, a
 * handler on the main thread runs addHeaders to add the title row and addData to add one row per
 * entry of data1. addData re-runs the same query on each pass and reads the i-th result row from
 * lists that grow across passes. Both methods overwrite the same instance fields: the connection,
 * statement, result set, status fields and table views.
 */
package com.college.provincecollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ShowAttendenceDegreeCollege extends AppCompatActivity {

    /**
     * The month's lectures, one row per date, lecture and status, in date order. onCreate and
     * addData both run it, so row i of one is row i of the other.
     */
    static final String MONTH_QUERY = "select distinct CONVERT(varchar(10),a.AttendenceDate,103)AttendenceDate,b.title,a.present FROM tblstudentAttendance a,tblcoursemaster b\n" +
            "where a.studentcode=? and a.Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
            "and DATEPART(MONTH, Attendencedate) = ? and a.batch_id=b.batch_id and a.subjectcode=b.subjectcode\n" +
            "and a.Acadmic_Year=b.Acadmic_Year and a.semester=b.semester order by AttendenceDate,b.title,a.present";

    /**
     * onCreate opens this connection, and so does every pass of addData; it is closed before the
     * next use, so conn, stmt and rs only ever hold the latest query.
     */
    Connection conn;
    ResultSet rs;
    PreparedStatement stmt;
    /**
     * Boxed, so it stays null until a query finishes or fails; addData sets it to false at the
     * start of each pass, so a null connection counts as a failure.
     */
    Boolean isSuccess;
    /**
     * Text for the user's toast: "NO INTERNET" when ConnectionHelper returns no connection,
     * otherwise the exception message or "Successful".
     */
    String ConnectionResult;
    /**
     * tl is the layout's maintable; tr and the three TextViews below are rebuilt for each row and
     * point only at the last row created.
     */
    TableLayout tl;
    TableRow tr;
    TextView date, present, lecture;
    /**
     * applicantCode and month are bound into every run of the query; newdate, firstdate,
     * getlecture and getpresent are reassigned by addData to the values for the row being built.
     */
    String applicantCode, month,newdate,firstdate,getlecture,getpresent,getcount;
    SharedPreferences sharedPref;
    /**
     * Dates from onCreate's single run of the query; its size is the number of data rows addData
     * builds, so an empty list leaves only the header row.
     */
    ArrayList<String> data1 = new ArrayList<String>();
    /**
     * data2, data3 and data4 get dates, titles and statuses on every pass of addData; after pass k
     * (counting from 0) with n result rows, each holds (k+1)*n entries, and the first n are always
     * the first pass's rows.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    ArrayList<String> data5 = new ArrayList<String>();
    ArrayList<String> data6 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attendence_degree_college);
        // getString returns null when no "code" has been saved under "loginref1".
        sharedPref = getSharedPreferences("loginref1", Context.MODE_PRIVATE);
        applicantCode = sharedPref.getString("code", null);
        // The launching intent must carry extras; getExtras() returns null when it has none.
        month = getIntent().getExtras().getString("month");

        tl = findViewById(R.id.maintable);

        try {

            // A null result means no connection, which the if below handles by only setting the
            // message.
            conn = new ConnectionHelper().connectionclasss();

            if(conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }

            else {

                stmt = conn.prepareStatement(MONTH_QUERY);
                stmt.setString(1, applicantCode);
                stmt.setString(2, applicantCode);
                // DATEPART(MONTH, ...) yields an integer, so month must be text the server can
                // convert to a month number.
                stmt.setString(3, month);
                rs = stmt.executeQuery();

                // Only the date column is kept here; addData fetches the title and status itself.
                while (rs.next()) {
                    String output = rs.getString("AttendenceDate");
                    data1.add(output);
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                // The finally block also passes conn to ConnectionHelper.close, whether the query
                // succeeded or failed.
                conn.close();
            }
        }

        catch (SQLException se)
        {
            // The bare SQLException is the imported android.database.SQLException, an unchecked
            // type; JDBC's checked one is caught below by its full name. This path shows no toast,
            // and data1 keeps any dates read before the error.
            isSuccess = false;
            ConnectionResult=se.getMessage();
        }

        catch (java.sql.SQLException e) {
            // JDBC errors are shown at once as a toast; addData still builds rows for whatever
            // dates data1 already holds.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            ConnectionHelper.close(conn);
        }

        // The dialog appears only after the query above has returned; it cannot be cancelled, so
        // it stays until the delayed task dismisses it.
        final ProgressDialog progress = new ProgressDialog(ShowAttendenceDegreeCollege.this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait a Moment");
        progress.setCancelable(false);
        progress.show();

        // The Handler is created on the main thread, so run executes there about 500 ms later.
        // addHeaders must run before addData so the header becomes the table's first row, and the
        // dialog is dismissed only after both have run.
        new Handler().postDelayed(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void run() {
                addHeaders();
                addData();
                progress.dismiss();
            }
        }, 500);

    }

    /**
     * Appends one bold header row with Date, Present and Lecture, the same column order addData
     * fills, inside a purple border with a 10-pixel stroke.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addHeaders() {

        ShapeDrawable box = new ShapeDrawable();
        box.setShape(new RectShape());
        box.getPaint().setColor(Color.parseColor("purple"));
        box.getPaint().setStyle(Paint.Style.STROKE);
        box.getPaint().setStrokeWidth(10);

        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tr.setBackground(box);

        date = new TextView(this);
        date.setText("Date");
        date.setTextColor(Color.BLACK);
        date.setTextSize(18);
        date.setHeight(90);
        date.setGravity(Gravity.CENTER);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        date.setPadding(5, 5, 5, 5);
        tr.addView(date);


        present = new TextView(this);
        present.setText("Present");
        present.setTextColor(Color.BLACK);
        present.setTextSize(18);
        present.setHeight(90);
        present.setGravity(Gravity.CENTER);
        present.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        present.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        present.setPadding(5, 5, 5, 5);
        tr.addView(present);

        lecture = new TextView(this);
        lecture.setText("Lecture");
        lecture.setTextColor(Color.BLACK);
        lecture.setTextSize(18);
        lecture.setHeight(90);
        lecture.setGravity(Gravity.CENTER);
        lecture.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        lecture.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        lecture.setPadding(5, 5, 5, 5);
        tr.addView(lecture);

        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends one row per entry of data1. Each pass i opens a new connection, re-runs MONTH_QUERY
     * and appends all of its rows to data2, data3 and data4. It then takes index i, which is row i
     * of the first pass, to fill the date, status and lecture cells. The status picks the text
     * colour and whether the lecture title is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addData()
    {
        // One drawable, with a black 5-pixel stroke, is shared as the background of every data
        // row.
        ShapeDrawable box = new ShapeDrawable();
        box.setShape(new RectShape());
        box.getPaint().setColor(Color.parseColor("black"));
        box.getPaint().setStyle(Paint.Style.STROKE);
        box.getPaint().setStrokeWidth(5);

        for(int i=0;i<data1.size();i++)
        {
            tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tr.setBackground(box);

            // The date shown comes from data1, from onCreate's query, while the comparison below
            // uses data2; rows line up only because both runs use the same ORDER BY.
            String newDate = data1.get(i);
            // Reset on each pass so that a null connection, which never sets it to true, stops the
            // table below.
            isSuccess = false;

            try {

                conn = new ConnectionHelper().connectionclasss();

                if(conn == null)
                {
                    ConnectionResult = "NO INTERNET";
                }

                else {

                    stmt = conn.prepareStatement(MONTH_QUERY);
                    stmt.setString(1, applicantCode);
                    stmt.setString(2, applicantCode);
                    stmt.setString(3, month);
                    rs = stmt.executeQuery();

                    // The lists keep growing on every pass; the i-th entry belongs to the current row
                    while (rs.next()) {
                        String output1 = rs.getString("AttendenceDate");
                        data2.add(output1);
                        // Index i is filled from the first row of the pass: earlier passes left
                        // i*n entries, and i*n+1 > i when n ≥ 1. With n = 3 on pass 2, data2 holds
                        // 7 entries after the first row, and get(2) is still the first pass's
                        // third date.
                        newdate = data2.get(i);
                        // Always the first pass's first date; it is used only for the row at i =
                        // 0.
                        firstdate = data2.get(0);

                        String output2 = rs.getString("title");
                        data3.add(output2);
                        getlecture = data3.get(i);

                        String output3 = rs.getString("present");
                        data4.add(output3);
                        getpresent = data4.get(i);

                    }

                    ConnectionResult = "Successful";
                    isSuccess = true;
                    // As in onCreate, the finally block also passes conn to
                    // ConnectionHelper.close.
                    conn.close();
                }
            }

            catch (SQLException se)
            {
                isSuccess = false;
                ConnectionResult=se.getMessage();
            }

            catch (java.sql.SQLException e) {
                e.printStackTrace();
                // Unlike onCreate, JDBC errors here are kept in ConnectionResult and shown by the
                // single toast below.
                ConnectionResult = e.getMessage();
            }
            finally {
                ConnectionHelper.close(conn);
            }
            // A pass whose query failed has no row to show, so the table stops there.
            if (!isSuccess) {
                // Shows "NO INTERNET" or the error text; rows already added stay in the table.
                Toast.makeText(this, ConnectionResult, Toast.LENGTH_LONG).show();
                break;
            }

            // A date equal to the previous row's date is shown as "--"
            if(i==0) {
                // The first data row always shows its date, since there is no earlier row to
                // compare with.
                date = new TextView(this);
                date.setText(firstdate);
                date.setTextSize(16);
                date.setHeight(70);
                date.setAllCaps(false);
                date.setGravity(Gravity.CENTER);
                date.setTextColor(Color.BLACK);
                date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                date.setPadding(5, 5, 5, 5);
                tr.addView(date);
            }
            else if(newDate.equals(data2.get(i-1)))
            {
                // With rows (d1, Maths, P), (d1, Physics, A), (d2, Maths, H): row 0 shows d1, row
                // 1 shows "--" because data2.get(0) is d1, and row 2 shows d2 because data2.get(1)
                // is d1.
                date = new TextView(this);
                date.setText("--");
                date.setTextSize(16);
                date.setHeight(70);
                date.setAllCaps(false);
                date.setGravity(Gravity.CENTER);
                date.setTextColor(Color.BLACK);
                date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                date.setPadding(5, 5, 5, 5);
                tr.addView(date);
            }
            else
            {
                // A date that differs from the previous row's date starts a new group and is shown
                // in full.
                date = new TextView(this);
                date.setText(newDate);
                date.setTextSize(16);
                date.setHeight(70);
                date.setAllCaps(false);
                date.setGravity(Gravity.CENTER);
                date.setTextColor(Color.BLACK);
                date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                date.setPadding(5, 5, 5, 5);
                tr.addView(date);
            }

            // getpresent is this pass's value: a pass that failed has stopped the table above.
            if(getpresent.equals("P"))
            {
                // Status "P" is shown in green, with the lecture title in purple.
                present = new TextView(this);
                present.setText(getpresent);
                present.setTextSize(16);
                present.setHeight(70);
                present.setAllCaps(false);
                present.setGravity(Gravity.CENTER);
                present.setTextColor(Color.GREEN);
                present.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                present.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                present.setPadding(5, 5, 5, 5);
                tr.addView(present);

                lecture = new TextView(this);
                lecture.setText(getlecture);
                lecture.setTextSize(16);
                lecture.setHeight(70);
                lecture.setAllCaps(false);
                lecture.setGravity(Gravity.CENTER);
                lecture.setTextColor(Color.parseColor("purple"));
                lecture.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                lecture.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                lecture.setPadding(5, 5, 5, 5);
                tr.addView(lecture);
            }

            else if(getpresent.equals("A"))
            {
                // Status "A" is shown in red, with the lecture title in purple.
                present = new TextView(this);
                present.setText(getpresent);
                present.setTextSize(16);
                present.setHeight(70);
                present.setAllCaps(false);
                present.setGravity(Gravity.CENTER);
                present.setTextColor(Color.RED);
                present.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                present.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                present.setPadding(5, 5, 5, 5);
                tr.addView(present);

                lecture = new TextView(this);
                lecture.setText(getlecture);
                lecture.setTextSize(16);
                lecture.setHeight(70);
                lecture.setAllCaps(false);
                lecture.setGravity(Gravity.CENTER);
                lecture.setTextColor(Color.parseColor("purple"));
                lecture.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                lecture.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                lecture.setPadding(5, 5, 5, 5);
                tr.addView(lecture);
            }

            else if(getpresent.equals("H"))
            {
                // Status "H" is shown in blue, and the lecture cell shows "--" instead of the
                // title.
                present = new TextView(this);
                present.setText(getpresent);
                present.setTextSize(16);
                present.setHeight(70);
                present.setAllCaps(false);
                present.setGravity(Gravity.CENTER);
                present.setTextColor(Color.BLUE);
                present.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                present.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                present.setPadding(5, 5, 5, 5);
                tr.addView(present);

                lecture = new TextView(this);
                lecture.setText("--");
                lecture.setTextSize(16);
                lecture.setHeight(70);
                lecture.setAllCaps(false);
                lecture.setGravity(Gravity.CENTER);
                lecture.setTextColor(Color.parseColor("purple"));
                lecture.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                lecture.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                lecture.setPadding(5, 5, 5, 5);
                tr.addView(lecture);
            }

            else
            {
                // Any other status, including an empty string, is shown as the letter U in magenta
                // with "--" for the lecture; a status of "L", for example, appears as U.
                present = new TextView(this);
                present.setText("U");
                present.setTextSize(16);
                present.setHeight(70);
                present.setAllCaps(false);
                present.setGravity(Gravity.CENTER);
                present.setTextColor(Color.MAGENTA);
                present.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                present.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                present.setPadding(5, 5, 5, 5);
                tr.addView(present);

                lecture = new TextView(this);
                lecture.setText("--");
                lecture.setTextSize(16);
                lecture.setHeight(70);
                lecture.setAllCaps(false);
                lecture.setGravity(Gravity.CENTER);
                lecture.setTextColor(Color.parseColor("purple"));
                lecture.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                lecture.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                lecture.setPadding(5, 5, 5, 5);
                tr.addView(lecture);
            }

            // Each pass adds its row after the previous one, so data rows follow the query's order
            // below the header.
            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }

    }

}
