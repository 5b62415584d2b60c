/*
 * Builds a landscape table of the students in one batch whose fee balance is not shown as 0.00,
 * with one row per student and a closing total row. onCreate reads the batch id from the launching
 * intent and runs two JDBC queries. The first fills studentcode with the codes that may be listed.
 * The second fills parallel lists with the labels of every admission in the batch, so one index
 * addresses one admission in all of them. After a loading dialog and a 500 ms delay, it either
 * reports that nothing was found or calls addHeaders, addData and addtotal in that order. addData
 * runs one balance query per listed student and sums what it shows into totalbal, which addtotal
 * prints. These steps pass data to each other only through the fields below.
 */
package com.college.provincecollege;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.support.v7.app.AlertDialog;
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

public class PendingFeeRegisterReport extends AppCompatActivity {
    SharedPreferences sharedPref;
    /**
     * Result set, connection and statement are shared by every query in onCreate and addData; each
     * query reassigns them rather than keeping its own.
     */
    ResultSet rt;
    Connection conn;
    /**
     * Status text of the latest database attempt: "NO INTERNET", " Successful" or an exception
     * message. addData shows it in a Toast when a balance lookup fails.
     */
    String ConnectionResult = "";
    /**
     * Boxed and null until the first query sets it. That is why addData tests it with
     * Boolean.FALSE.equals rather than unboxing it.
     */
    Boolean isSuccess;
    PreparedStatement stmt;
    /**
     * Codes returned by the first query. Membership in this list decides which admission rows
     * addData may show.
     */
    ArrayList<String> studentcode = new ArrayList<>();
    ArrayList<String> data1 = new ArrayList<>();
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> data3 = new ArrayList<>();
    ArrayList<String> data4 = new ArrayList<>();
    ArrayList<String> data5 = new ArrayList<>();
    ArrayList<String> data6 = new ArrayList<>();
    ArrayList<String> data7 = new ArrayList<>();
    /**
     * One parsed balance for each row actually added to the table, in display order; summed into
     * totalbal at the end of addData.
     */
    ArrayList<Double> grandbalance = new ArrayList<>();
    TableLayout tl;
    TableRow tr;
    TextView code, srno, name, balance,rollno,batchh,con,show,total, totalamt,late,paid;
    /**
     * batch holds the id taken from the intent extra. code1 holds the code whose balance addData
     * is currently querying.
     */
    String batch, code1, sname;
    /**
     * i is the loop index shared by addData's label lookups. j is the serial number of the last
     * row shown, starting from 0.
     */
    int i;
    int j=0;
    /**
     * Starts at 0.0 and is only added to, in addData; addtotal reads it afterwards.
     */
    double totalbal;
    String applicantCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_fee_register_report);
        // Fixes the screen to landscape for the seven-column table.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        tl = findViewById(R.id.maintable);
        // The launching intent must carry extras with a "batch" string. Intent.getExtras() returns
        // null when no extras were put, and this call would then fail.
        batch=getIntent().getExtras().getString("batch");

        // Runs synchronously on the main thread, like every query here, so onCreate does not
        // return until both list queries have finished.
        try {
            ConnectionHelper conStr = new ConnectionHelper();
            conn = conStr.connectionclasss();        // Connect to database
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                // The current academic year is the companycode of the tblcompanymaster row with
                // isselected='1'. The same subquery scopes every query in this class. Rows are
                // kept only if they are not cancelled (a null iscancelled counts as 0) and their
                // applicant_type is not 'new'.
                String query = "select applicant_type from tbladmissionfeemaster where Acadmic_Year=\n" +
                        "(select companycode from tblcompanymaster where isselected='1') and batch_id=?\n" +
                        "and ISNULL(iscancelled,0)=0 and Applicant_type!='new'";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, batch);
                rt = stmt.executeQuery();

                // Duplicate codes are kept as returned. addData only tests membership, so a
                // duplicate changes nothing.
                while (rt.next()) {
                    String studentcode1 = rt.getString("applicant_type");
                    studentcode.add(studentcode1);

                }

            }
        }
        catch (SQLException se) {
            // android.database.SQLException is Android's unchecked type. JDBC failures arrive as
            // the checked java.sql.SQLException in the next catch, which also shows the message in
            // a Toast.
            isSuccess = false;
            ConnectionResult = se.getMessage();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs whether the query succeeded, failed or never connected, so the second query
            // below opens a fresh connection.
            ConnectionHelper.close(conn);
        }

        try {
            ConnectionHelper conStr = new ConnectionHelper();
            conn = conStr.connectionclasss();        // Connect to database
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                // The name is built in SQL as surname, father name and name joined with single
                // spaces. Rows come ordered by roll number, and that order becomes the display
                // order of the table.
                String query = " select a.Surname+' '+a.father_name+' '+a.Name Name,b.batch_for,a.roll_number,a.applicant_type,a.contactno \n" +
                        " from tbladmissionfeemaster a,tblbatchmaster b where b.batch_id=?" +
                        "\n" + "and a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                        "and a.batch_id=b.batch_id order by a.roll_number";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, batch);
                rt = stmt.executeQuery();
                // data2, data3, data4, data6 and data7 each get exactly one entry per result row,
                // so they stay equal in length.
                data1 = new ArrayList<String>();
                data2 = new ArrayList<String>();
                data3 = new ArrayList<String>();
                data4 = new ArrayList<String>();
                data5 = new ArrayList<String>();
                data6 = new ArrayList<String>();


                // Every admission of the batch, cancelled and 'new' ones included. addData walks
                // these rows and lists only the codes that the first query picked.
                while (rt.next()) {
                    String applicantname = rt.getString("Name");
                    data2.add(applicantname);
                    String batch_name = rt.getString("batch_for");
                    data3.add(batch_name);
                    String rollno = rt.getString("roll_number");
                    data4.add(rollno);
                    String stucode=rt.getString("applicant_type");
                    data6.add(stucode);
                    String con= rt.getString("contactno");
                    data7.add(con);

                }
                // Reached only after the rows were read; a failure skips straight to the catches
                // with isSuccess false.
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        }
        catch (SQLException se) {
            isSuccess = false;
            ConnectionResult = se.getMessage();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        } finally {
            ConnectionHelper.close(conn);
        }

        // Not cancelable, so the user cannot dismiss it with Back. Only the delayed runnable below
        // dismisses it, in both of its branches.
        final AlertDialog.Builder Abuild = new AlertDialog.Builder(
                PendingFeeRegisterReport.this);

        Abuild.setTitle("Loading");
        Abuild.setMessage("Please Wait A Moment");

        Abuild.setCancelable(false);

        final AlertDialog Al = Abuild.create();
        Al.show();


        // Every list query has already run synchronously by this point, and the table is built 500
        // ms later on the main thread. The loading dialog stays up until the runnable runs.
        new Handler().postDelayed(new Runnable() {
            // View.setBackground needs API 16, which is why every method that builds rows carries
            // this annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // Empty when the batch has no admission that passed the first query's filters, or
                // when that query never ran because the connection was null or failed.
                if (studentcode.size() == 0) {
                    AlertDialog.Builder Abuild3 = new AlertDialog.Builder(PendingFeeRegisterReport.this);
                    Abuild3.setTitle("No Record Found");
                    Abuild3.setIcon(R.drawable.nointernet);
                    Abuild3.setCancelable(false);
                    // OK opens HomePage3 through a new Intent; nothing else in this class reacts
                    // to the dialog.
                    Abuild3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(getApplicationContext(), HomePage3.class);
                            startActivity(intent);
                        }
                    });

                    final AlertDialog Al1 = Abuild3.create();
                    Al1.show();
                } else {
                    //Set Table Headers
                    addHeaders();

                    //Add data to the table
                    addData();
                    // Must follow addData, because totalbal is only filled in there.
                    addtotal();

                }
                // Dismissed after the table rows are appended, so the loading dialog covers the
                // whole build, including addData's per-student queries.
                Al.dismiss();

            }
        }, 500);

    }

    //Add headers to the table
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addHeaders() {

        /** Create a TableRow dynamically **/
        ShapeDrawable stroke1 = new ShapeDrawable();
        // Purple 10 px outline. Color.parseColor accepts this named color. addtotal reuses the
        // same style, so the header and total rows frame the data rows alike.
        stroke1.setShape(new RectShape());
        stroke1.getPaint().setColor(Color.parseColor("purple"));
        stroke1.getPaint().setStyle(Paint.Style.STROKE);
        stroke1.getPaint().setStrokeWidth(10);
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tr.setBackground(stroke1);


        /** Creating a TextView to add to the row table **/
        TextView srno1 = new TextView(this);
        // Column order and pixel widths of the header are Sr No 150, Batch 100, Roll No 100,
        // Student Name 400, Student Code 200, Balance 220 and Contact 220. addData's cells follow
        // the same order and widths.
        srno1.setText("Sr No");
        srno1.setTextColor(Color.BLUE);
        srno1.setTextSize(19f);
        srno1.setWidth(150);
        srno1.setGravity(Gravity.START);
        srno1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        srno1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        srno1.setPadding(20, 5, 5, 0);
        tr.addView(srno1);  // Adding textView to tablerow.


        // This local TextView hides the String field batch inside this method. code1, balance and
        // con below likewise hide fields of the same names.
        TextView batch = new TextView(this);
        batch.setText("Batch");
        batch.setTextSize(19f);
        batch.setWidth(100);
        batch.setGravity(Gravity.START);
        batch.setTextColor(Color.BLUE);
        batch.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        batch.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        batch.setPadding(5, 5, 5, 0);
        tr.addView(batch);

        TextView rollno1 = new TextView(this);
        rollno1.setText("Roll No");
        rollno1.setTextColor(Color.BLUE);
        rollno1.setTextSize(19f);
        rollno1.setWidth(100);
        rollno1.setGravity(Gravity.START);
        rollno1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        rollno1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        rollno1.setPadding(5, 5, 5, 0);
        tr.addView(rollno1);

        TextView Name = new TextView(this);
        Name.setText("Student Name");
        Name.setTextColor(Color.BLUE);
        Name.setTextSize(19f);
        Name.setWidth(400);
        Name.setGravity(Gravity.START);
        Name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        Name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        Name.setPadding(5, 5, 5, 0);
        tr.addView(Name);


        TextView code1 = new TextView(this);
        code1.setText("Student Code");
        code1.setTextColor(Color.BLUE);
        code1.setTextSize(19f);
        code1.setWidth(200);
        code1.setGravity(Gravity.CENTER);
        code1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        code1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        code1.setPadding(5, 5, 5, 0);
        tr.addView(code1);

        TextView balance = new TextView(this);
        balance.setText("Balance");
        balance.setTextColor(Color.BLUE);
        balance.setTextSize(19f);
        balance.setWidth(220);
        balance.setGravity(Gravity.CENTER);
        balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        balance.setPadding(5, 5, 5, 0);
        tr.addView(balance);

        TextView con = new TextView(this);
        con.setText("Contact");
        con.setTextColor(Color.BLUE);
        con.setTextSize(19f);
        con.setWidth(220);
        con.setGravity(Gravity.CENTER);
        con.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        con.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        con.setPadding(5, 5, 5, 0);
        tr.addView(con);


        // Appended to whatever tl already holds, so it is the first row only because onCreate
        // calls this before addData.
        tl.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addData() {

        // One black 5 px outline drawable serves as the background of every data row.
        ShapeDrawable stroke = new ShapeDrawable();
        stroke.setShape(new RectShape());
        stroke.getPaint().setColor(Color.parseColor("black"));
        stroke.getPaint().setStyle(Paint.Style.STROKE);
        stroke.getPaint().setStrokeWidth(5);
        // The shared field i indexes the label lists, in roll number order; each row's labels and
        // balance belong to the code at that row.
        for (i = 0; i < data6.size(); i++) {
            // List.contains scans studentcode once per admission row, so the cost grows with both
            // list sizes.
            if (!studentcode.contains(data6.get(i))) continue;


            // The row is built before the balance is known. When the student is hidden or the
            // lookup fails, the row is never added to tl and is simply dropped.
            tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tr.setBackground(stroke);

            code1 = data6.get(i);
            // Recreated for each student so that data5.get(0) reads this student's balance rather
            // than an earlier one, also when the lookup fails.
            data5 = new ArrayList<>();

            // Opens and closes one connection per listed student. A batch of 60 eligible students
            // means 60 round trips, all on the main thread.
            try {
                ConnectionHelper conStr = new ConnectionHelper();
                conn = conStr.connectionclasss();        // Connect to database
                if (conn == null) {
                    ConnectionResult = "NO INTERNET";
                } else {
                    // Balance = net_Fee − (sum of non-bounced Receipt_Amount with Fee_Type 2 for
                    // this code + Fee_Paid of the non-bounced admission row). isnull turns a
                    // missing receipt sum or Fee_Paid into 0. For example, net_Fee 50000, receipts
                    // 20000 and Fee_Paid 10000 give 50000 − (20000 + 10000) = 20000.
                    String query = "select(net_Fee-(select((Select isnull(SUM(Receipt_Amount),0) from tblfeemaster\n" +
                            "where Fee_Type in(2) and Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                            " and Applicant_No=? and ISNULL(isbounced,0)!=1)+\n" +
                            "(select isnull((Select Fee_Paid from tbladmissionfeemaster where Acadmic_Year=\n" +
                            "(select companycode from tblcompanymaster where isselected='1') and Applicant_type=?\n" +
                            " and ISNULL(isbounced,0)!=1),0))) )) 'Balance' from tbladmissionfeemaster\n" +
                            "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1') and Applicant_type=?";
                    stmt = conn.prepareStatement(query);
                    // The same code is bound three times: as Applicant_No in tblfeemaster, and as
                    // Applicant_type in both tbladmissionfeemaster lookups.
                    stmt.setString(1, code1);
                    stmt.setString(2, code1);
                    stmt.setString(3, code1);
                    rt = stmt.executeQuery();
                    while (rt.next()) {

                        String balance1 = rt.getString("Balance");
                        data5.add(balance1);

                    }
                    ConnectionResult = " Successful";
                    isSuccess = true;
                    conn.close();
                }
            }
            catch (SQLException se) {
                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }

            // This test compares text, so only a balance returned exactly as "0.00" hides the
            // student; any other rendering of zero still gets a row. Only the first row of the
            // balance result is read. A student whose balance could not be read gets no row, and
            // the user is told why.
            if (data5.isEmpty() || data5.get(0) == null) {
                // isSuccess still holds the outcome of whichever attempt last set it; a null
                // connection leaves it unchanged. When it is false the error text is shown, and
                // otherwise the missing-balance message.
                Toast.makeText(this, Boolean.FALSE.equals(isSuccess) ? ConnectionResult : "No Balance For " + code1,
                        Toast.LENGTH_LONG).show();
            } else if (!data5.get(0).equals("0.00")) {
                // j rises only for rows actually shown, so Sr No reads 1, 2, 3 with no gaps even
                // when students in between are hidden or skipped.
                j++;
                srno = new TextView(this);
                srno.setText("" + j);
                srno.setTextSize(17f);
                srno.setWidth(150);
                srno.setHeight(70);
                srno.setAllCaps(false);
                srno.setGravity(Gravity.START);
                srno.setTextColor(Color.BLACK);
                srno.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                srno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                srno.setPadding(50, 5, 5, 5);
                tr.addView(srno);

                batchh = new TextView(this);
                // The same i that selected data6.get(i) picks the batch, roll number, name and
                // contact, so every cell belongs to one admission.
                batchh.setText(data3.get(i));

                batchh.setTextSize(17f);
                batchh.setWidth(100);
                batchh.setHeight(70);
                batchh.setAllCaps(false);
                batchh.setGravity(Gravity.START);
                batchh.setTextColor(Color.BLACK);
                batchh.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                batchh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                batchh.setPadding(5, 5, 5, 0);
                tr.addView(batchh);

                rollno = new TextView(this);
                rollno.setText(data4.get(i));
                rollno.setTextSize(17f);
                rollno.setWidth(100);
                rollno.setHeight(70);
                rollno.setAllCaps(false);
                rollno.setGravity(Gravity.CENTER);
                rollno.setTextColor(Color.BLACK);
                rollno.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                rollno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                rollno.setPadding(5, 5, 5, 0);
                tr.addView(rollno);


                name = new TextView(this);
                name.setText(data2.get(i));
                name.setTextSize(17f);
                name.setWidth(400);
                name.setHeight(70);
                name.setAllCaps(false);
                name.setTextColor(Color.parseColor("black"));
                name.setGravity(Gravity.START);
                name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                name.setPadding(5, 5, 5, 5);
                tr.addView(name);


                code = new TextView(this);
                code.setText(data6.get(i));
                code.setTextSize(17f);
                code.setWidth(200);
                code.setHeight(70);
                code.setAllCaps(false);
                code.setGravity(Gravity.CENTER);
                code.setTextColor(Color.BLACK);
                code.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                code.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                code.setPadding(5, 5, 5, 0);
                tr.addView(code);

                balance = new TextView(this);
                // The balance text is shown exactly as the driver returned it, with no formatting
                // applied here.
                balance.setText(data5.get(0));
                balance.setTextSize(17f);
                balance.setWidth(220);
                balance.setHeight(70);
                balance.setAllCaps(false);
                balance.setGravity(Gravity.CENTER);
                balance.setTextColor(Color.BLACK);
                balance.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                balance.setPadding(5, 5, 5, 0);
                tr.addView(balance);

                con = new TextView(this);
                con.setText(data7.get(i));
                con.setTextSize(17f);
                con.setWidth(220);
                con.setHeight(70);
                con.setAllCaps(false);
                con.setGravity(Gravity.CENTER);
                con.setTextColor(Color.BLACK);
                con.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                con.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                con.setPadding(5, 5, 5, 0);
                tr.addView(con);


                // Parses the displayed text back into a number, so "20000.00" adds 20000.0. The
                // text must be a plain decimal for Double.valueOf to accept it.
                grandbalance.add(Double.valueOf(balance.getText().toString()));



                // Added only in this branch, so hidden and failed rows never reach tl.
                tl.addView(tr, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

            }

        }

        // This local i hides the field i used by the row loop above. totalbal starts from its
        // current value and adds every entry of grandbalance, e.g. 20000.0 + 1750.5 gives 21750.5.
        for (int i=0;i<grandbalance.size();i++)
        totalbal=totalbal+grandbalance.get(i);
    }

    /**
     * Must run after addData, because it prints totalbal. The row has six cells, with "Total" in
     * the third and the sum in the sixth, under Balance. The sum is shown through "" + totalbal in Java's double
     * form, e.g. 1750.5 rather than 1750.50.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addtotal()
    {
        // Same purple outline as the header row, and like the header, a drawable of its own rather
        // than the shared black one used for data rows.
        ShapeDrawable stroke1 = new ShapeDrawable();
        stroke1.setShape(new RectShape());
        stroke1.getPaint().setColor(Color.parseColor("purple"));
        stroke1.getPaint().setStyle(Paint.Style.STROKE);
        stroke1.getPaint().setStrokeWidth(10);
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tr.setBackground(stroke1);


        // The first two cells are empty placeholders under Sr No and Batch, so "Total" falls under
        // Roll No.
        TextView srno1 = new TextView(this);
        srno1.setText("");
        srno1.setTextColor(Color.BLUE);
        srno1.setTextSize(19f);
        srno1.setWidth(150);
        srno1.setGravity(Gravity.START);
        srno1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        srno1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        srno1.setPadding(20, 5, 5, 0);
        tr.addView(srno1);

        TextView Name1 = new TextView(this);
        Name1.setText("");
        Name1.setTextSize(19f);
        Name1.setWidth(400);
        Name1.setGravity(Gravity.START);
        Name1.setTextColor(Color.BLUE);
        Name1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        Name1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        Name1.setPadding(5, 5, 5, 0);
        tr.addView(Name1);

        TextView label = new TextView(this);
        label.setText("Total");
        label.setTextColor(Color.RED);
        label.setTextSize(19f);
        label.setWidth(250);
        label.setGravity(Gravity.START);
        label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        label.setPadding(5, 5, 5, 0);
        tr.addView(label);

        TextView label1 = new TextView(this);
        label1.setText("");
        label1.setTextColor(Color.BLUE);
        label1.setTextSize(19f);
        label1.setWidth(150);
        label1.setGravity(Gravity.CENTER);
        label1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        label1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        label1.setPadding(5, 5, 5, 0);
        tr.addView(label1);
        // an empty Student Code cell, so the sum stands under Balance
        tr.addView(new TextView(this));

        TextView label2 = new TextView(this);
        label2.setText("" + totalbal);
        label2.setTextColor(Color.RED);
        label2.setTextSize(19f);
        label2.setWidth(220);
        label2.setGravity(Gravity.CENTER);
        label2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        label2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        label2.setPadding(5, 5, 5, 0);
        tr.addView(label2);


        // Appended after every data row, since onCreate calls this last.
        tl.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }
}
