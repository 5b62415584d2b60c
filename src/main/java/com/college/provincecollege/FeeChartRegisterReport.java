/*
 * Builds a fee register table for one batch of students. onCreate reads the batch id from the
 * intent extras and queries the applicant codes for that batch. After a half-second loading dialog
 * it either shows a "no record" or error dialog, or calls addHeaders, addData and addtotal in that
 * order, each of which appends rows to the same TableLayout. addData runs two queries per student
 * and adds one row per student whose figures were found, storing each numeric cell in a list; it
 * then sums those lists into fields that addtotal prints in a footer row. The connection,
 * statement, result set, current row and status fields are reused by every one of these methods.
 */
package com.college.provincecollege;

import android.app.AlertDialog;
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

/**
 * Its fields carry state from onCreate through the delayed runnable into the three table-building
 * methods, and nothing here resets them, so each instance builds its table once.
 */
public class FeeChartRegisterReport  extends AppCompatActivity {



    Connection conn;          //Connection to the database
    String ConnectionResult = "";   //String to hold connection result message
    /**
     * Stays null until a query in addData finishes or fails. The runnable tests
     * Boolean.FALSE.equals, so a null value counts as "not failed".
     */
    Boolean isSuccess;
    /**
     * Receives the header row, then one row per displayed student, then the totals row, in that
     * order.
     */
    TableLayout tl;
    /**
     * Each table-building method assigns a fresh TableRow here before filling it.
     */
    TableRow tr;
    /**
     * Reassigned with new views for every student row in addData.
     */
    TextView srno,name,batchh,rollno,code,totalamt,con,late,paid,total,balance,show;
    /**
     * code1 holds the applicant code of the student being processed in addData and is bound to
     * every placeholder of both per-student queries.
     */
    String code1,sname;
    /**
     * Used as the student index in addData's main loop.
     */
    int i;
    /**
     * Applicant codes from the onCreate query, in roll-number order. Its size decides whether the
     * table is built at all and how many rows addData attempts.
     */
    ArrayList<String> studentcode=new ArrayList<>();
    /**
     * data1, data2, data3 and data5 take name, batch code, roll number and total fee from the
     * first per-student query. data6, data7, data8 and data9 take discount, total to pay, total
     * paid and balance from the second.
     */
    ArrayList<String> data1 = new ArrayList<String>();
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    ArrayList<String> data5 = new ArrayList<String>();
    ArrayList<String> data6 = new ArrayList<String>();
    ArrayList<String> data7 = new ArrayList<String>();
    ArrayList<String> data8 = new ArrayList<String>();
    ArrayList<String> data9 = new ArrayList<String>();
    /**
     * Each list pairs with one sum field: grandtotal with totalfee, grandcon with totalcon,
     * grandpaid with totalpaid, grandbal with totalbal, and grandpay with totalpay.
     */
    ArrayList<Double> grandtotal=new ArrayList<>();//total Amount
    ArrayList<Double> grandcon=new ArrayList<>();//concession
    ArrayList<Double> grandpaid=new ArrayList<>();//Paid
    ArrayList<Double> grandbal=new ArrayList<>();//Balance
    ArrayList<Double> grandpay=new ArrayList<>();//total To Pay
    /**
     * These start at 0.0 as field defaults and are only ever added to, by the loops at the end of
     * addData.
     */
    double totalfee,totalcon,totalpaid,totalbal,totalpay;
    String applicantCode;
    SharedPreferences sharedPref;
    /**
     * The serial number advances only for rows that are actually shown. If the second of three
     * students is skipped, the rows read 1 and 2.
     */
    int j = 0;
    String batch;//batch value passed in through the intent extras
    PreparedStatement stmt;//use to run query.
    ResultSet rt;//Use to Store value of Query.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_chart_register_report);
        // The ten header cells ask for fixed widths adding up to 2380 pixels
        // (150+400+350+150+200+250+4×220).
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        tl = findViewById(R.id.maintable);//findById()method is used to find that component
        // The caller must supply a "batch" string extra. getExtras returns null when the intent
        // has no extras, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        batch = bundle.getString("batch");
        try {
            ConnectionHelper conStr = new ConnectionHelper();
            // A null connection is recorded as "NO INTERNET" and leaves studentcode empty, which
            // leads to the no-record dialog.
            conn = conStr.connectionclasss();        // Connect to database
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                // Selects the students of the chosen batch in the academic year given by the
                // company row marked isselected='1'. It skips cancelled rows (a null iscancelled
                // counts as 0) and rows whose Applicant_type is 'new'. The Applicant_type values
                // serve as the student codes in every later query.
                String sql = "select Applicant_type from tbladmissionfeemaster a,tblbatchmaster b\n" +
                        "where a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                        " and b.batch_id=? and a.Batch_ID=b.Batch_ID and ISNULL(iscancelled,0)=0\n" +
                        "and Applicant_type!='new' order by roll_number";
                stmt = conn.prepareStatement(sql);//prepare sql query or statement.
                stmt.setString(1, batch);
                rt = stmt.executeQuery();//you use this method for SELECT commands.
                // Each result row adds one code, and duplicates are kept, so a repeated code
                // produces two table rows.
                while (rt.next()){


                String studentCode = rt.getString("Applicant_type");
                studentcode.add(studentCode);
                }
            }
        } catch (SQLException se) {
            // A failure keeps any codes read before the error; if there are none, the message
            // becomes the dialog title.
            isSuccess = false;
            ConnectionResult = se.getMessage();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            isSuccess = false;
            ConnectionResult = e.getMessage();
        } finally {
            // The connection is closed whether or not the query succeeded. Every later query opens
            // a connection of its own.
            ConnectionHelper.close(conn);
        }
        // The dialog is not cancelable, so it stays on screen until the runnable dismisses it.
        AlertDialog.Builder builders = new AlertDialog.Builder(FeeChartRegisterReport.this);//used to build Alert dialog.
        builders.setTitle("Loading");
        builders.setMessage("Please Wait A Moment");
        builders.setCancelable(false);
        final AlertDialog dialog = builders.create();//create the alert dialog
        dialog.show();
        final Handler handler = new Handler();
        // The Handler was created on the main thread, so the runnable, including every per-student
        // query in addData, runs there. The loading dialog stays up until all rows are built.
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (studentcode.size() == 0) {
                    AlertDialog.Builder back1 = new AlertDialog.Builder(FeeChartRegisterReport.this);
                    // The error message is used only when isSuccess is explicitly false. isSuccess
                    // is null at this point unless the catch blocks above ran, so a null
                    // connection shows "No Record Found" as the title.
                    back1.setTitle(Boolean.FALSE.equals(isSuccess) ? ConnectionResult : "No Record Found");
                    back1.setIcon(R.drawable.nointernet);
                    back1.setCancelable(false);
                    back1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts HomePage3 without finishing this activity, so this activity
                            // remains on the back stack.
                            Intent intent = new Intent(getApplicationContext(), HomePage3.class);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alert = back1.create();
                    alert.show();
                }
                else
                {
                    // The order is required: each call appends to tl, and addtotal prints the sums
                    // that addData computes only after its loop.
                    addHeaders();
                    addData();
                    addtotal();
                }
                // Runs in both branches. In the empty branch, the no-record dialog stays open
                // after the loading dialog closes.
                dialog.dismiss();

            }
        }, 500);
    }

    /**
     * Adds one row of ten bold blue labels. Its cell widths match the ones addData uses for the
     * same columns.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addHeaders()//Add Table Header On UI
    {
        ShapeDrawable border = new ShapeDrawable();
        border.setShape(new RectShape());
        // Color.parseColor accepts names such as "purple" and "black"; an unknown name throws
        // IllegalArgumentException.
        border.getPaint().setColor(Color.parseColor("purple"));//color is added to set border
        border.getPaint().setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels. Header and totals rows use 10, data rows use 5.
        border.getPaint().setStrokeWidth(10);
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // View.setBackground exists from API 16 (Jelly Bean) onwards, which the RequiresApi
        // annotations on these methods declare.
        tr.setBackground(border);//Table Row Set with Border.
        TextView srh = new TextView(this);
        srh.setText("Sr No");//Header Name is Set
        srh.setTextColor(Color.BLUE);//color is added to set text color
        srh.setTextSize(19);
        srh.setWidth(150);
        srh.setGravity(Gravity.START);
        srh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);//To set text bold
        srh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        srh.setPadding(20, 5, 5, 0);
        tr.addView(srh);
        TextView nameh = new TextView(this);
        nameh.setText("Student Name");
        nameh.setTextSize(19);
        nameh.setWidth(400);
        nameh.setGravity(Gravity.START);
        nameh.setTextColor(Color.BLUE);
        nameh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        nameh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        nameh.setPadding(5, 5, 5, 0);
        tr.addView(nameh);
        TextView bathh = new TextView(this);
        bathh.setText("Batch");
        bathh.setTextColor(Color.BLUE);
        bathh.setTextSize(19);
        bathh.setWidth(350);
        bathh.setGravity(Gravity.START);
        bathh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        bathh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        bathh.setPadding(5, 5, 5, 0);
        tr.addView(bathh);
        TextView roll = new TextView(this);
        roll.setText("Roll No");
        roll.setTextColor(Color.BLUE);
        roll.setTextSize(19);
        roll.setWidth(150);
        roll.setGravity(Gravity.CENTER);
        roll.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        roll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        roll.setPadding(5, 5, 5, 0);
        tr.addView(roll);
        TextView cod = new TextView(this);
        cod.setText("Std Code");
        cod.setTextColor(Color.BLUE);
        cod.setTextSize(19);
        cod.setWidth(200);
        cod.setGravity(Gravity.CENTER);
        cod.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cod.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        cod.setPadding(5, 5, 5, 0);
        tr.addView(cod);
        TextView amt = new TextView(this);
        amt.setText("Total Amount");
        amt.setTextColor(Color.BLUE);
        amt.setTextSize(19);
        amt.setWidth(250);
        amt.setGravity(Gravity.CENTER);
        amt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        amt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        amt.setPadding(5, 5, 5, 0);
        tr.addView(amt);
        TextView conh = new TextView(this);
        conh.setText("Concession");
        conh.setTextColor(Color.BLUE);
        conh.setTextSize(19);
        conh.setWidth(220);
        conh.setGravity(Gravity.CENTER);
        conh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        conh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        conh.setPadding(5, 5, 5, 0);
        tr.addView(conh);
        TextView tp = new TextView(this);
        tp.setText("Total To Pay");
        tp.setTextColor(Color.BLUE);
        tp.setTextSize(19);
        tp.setWidth(220);
        tp.setGravity(Gravity.CENTER);
        tp.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tp.setPadding(5, 5, 5, 0);
        tr.addView(tp);
        TextView tpp = new TextView(this);
        tpp.setText("Total Paid");
        tpp.setTextColor(Color.BLUE);
        tpp.setTextSize(19);
        tpp.setWidth(220);
        tpp.setGravity(Gravity.CENTER);
        tpp.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tpp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tpp.setPadding(5, 5, 5, 0);
        tr.addView(tpp);
        TextView bal = new TextView(this);
        bal.setText("Balance");
        bal.setTextColor(Color.BLUE);
        bal.setTextSize(19);
        bal.setWidth(220);
        bal.setGravity(Gravity.CENTER);
        bal.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        bal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        bal.setPadding(5, 5, 5, 0);
        tr.addView(bal);
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * For each student code, runs two queries, skips the student if either returned nothing,
     * otherwise appends a ten-cell row and records its five numeric cells in the grand lists.
     * After the loop it sums each list into its total field.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addData() {
        // A single border drawable serves as the background of every data row.
        ShapeDrawable border = new ShapeDrawable();
        border.setShape(new RectShape());
        border.getPaint().setColor(Color.parseColor("black"));
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setStrokeWidth(5);
        for (i = 0; i < studentcode.size(); i++) {
            tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tr.setBackground(border);
            code1 = studentcode.get(i);
            // Both lists are emptied before the queries, so if a connection or query fails, the
            // emptiness check after the queries sees an empty list and skips this student.
            data1 = new ArrayList<String>();
            data6 = new ArrayList<String>();
            try {
                ConnectionHelper conStr = new ConnectionHelper();
                conn = conStr.connectionclasss();        // Connect to database
                // The "NO INTERNET" text is what the toast shows if this student ends up skipped.
                if (conn == null) {
                    ConnectionResult = "NO INTERNET";
                } else {
                    {
                        // Looks up the applicant code in the selected academic year, joined to its
                        // batch, with surname and name joined by a space. This query does not
                        // filter by batch or by cancellation, so every matching row is appended to
                        // the lists.
                        String sql = "select Surname+' '+Name 'Name',batchcode,Roll_Number,a.total_fee\n" +
                                "from tbladmissionfeemaster a,tblbatchmaster b\n" +
                                "where a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=? and a.Batch_ID=b.Batch_ID";
                        stmt = conn.prepareStatement(sql);//prepare sql query or statement.
                        stmt.setString(1, code1);
                        rt = stmt.executeQuery();//you use this method for SELECT commands.
                        // data1 is recreated for every student, so data1.get(0) below is this
                        // student's name. data3 and data5 are never cleared; the row reads their
                        // last entries, which are this student's.
                        data1 = new ArrayList<String>();
                        while (rt.next()) {
                            String studname = rt.getString("Name");//Store Query Value in Data1 ArrayList
                            data1.add(studname);
                            String Batchcode = rt.getString("batchcode");
                            data2.add(Batchcode);
                            String Rollno = rt.getString("Roll_Number");
                            data3.add(Rollno);
                            String TotalFee = rt.getString("total_fee");
                            data5.add(TotalFee);
                        }
                        // The status fields are overwritten after every query, so after the loop
                        // they describe the last query that ran.
                        ConnectionResult = " Successful";
                        isSuccess = true;
                        // Closing again in the finally block does not matter for JDBC, where close
                        // on an already closed connection has no effect.
                        conn.close();
                    }
                }
            } catch (SQLException se) {
                // When this first query fails, data1 stays empty and the student is skipped. The
                // second query still runs and still appends to data7, data8 and data9.
                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }
            try {
                ConnectionHelper conStr = new ConnectionHelper();
                conn = conStr.connectionclasss();        // Connect to database
                if (conn == null) {
                    ConnectionResult = "NO INTERNET";
                } else {
                    {
                        // Computes four columns for the applicant. TotalPaid is the sum of
                        // Fee_Type 2 receipts not bounced (Isbounced null, 0 or 2; 0 if there are
                        // none) plus Fee_Paid. Balance is Total_Fee minus those receipts minus
                        // (Fee_Paid + Discount_Fee). total is Total_Fee minus Discount_Fee.
                        // Example: fee 10000, discount 1000, fee paid 3000, receipts 2000 gives
                        // TotalPaid 5000, Balance 4000 and total 9000.
                        String sql = "select(\n" +
                                "select(select isnull((select sum(Receipt_Amount) from tblfeemaster where Applicant_No=? and\n" +
                                " Acadmic_Year=(select companycode from tblcompanymaster \n" +
                                "where isselected='1') and Fee_Type=2 and (ISNULL(Isbounced,0)=0 or Isbounced=2)),0)+\n" +
                                "(Select Fee_Paid from tbladmissionfeemaster where Acadmic_Year=\n" +
                                "(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=?)) 'TotalPaid'\n" +
                                "from tbladmissionfeemaster\n" +
                                "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=?\n" +
                                ")TotalPaid,\n" +
                                " (select(a.Total_Fee-(select isnull((select sum(Receipt_Amount) from tblfeemaster where Applicant_No=? and\n" +
                                "  Acadmic_Year=(select companycode from tblcompanymaster \n" +
                                "where isselected='1') and Fee_Type=2 and (ISNULL(Isbounced,0)=0 or Isbounced=2)),0))-(Select fee_paid+discount_fee 'Fee_Paid' from tbladmissionfeemaster where Applicant_type=? and\n" +
                                "Acadmic_Year=(select companycode from tblcompanymaster where isselected='1') )))'Balance',\n" +
                                "(select \n" +
                                "((Select Total_Fee from tbladmissionfeemaster\n" +
                                "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=?)-(Select Discount_Fee from tbladmissionfeemaster\n" +
                                "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=?)))'total',\n" +
                                " (Select Discount_Fee from tbladmissionfeemaster\n" +
                                "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=?)'Discount_Fee'\n" +
                                "  from tbladmissionfeemaster a,tblbatchmaster b\n" +
                                " where a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                                " and Applicant_type=? and a.Batch_ID=b.Batch_ID";
                        stmt = conn.prepareStatement(sql);//prepare sql query or statement.
                        // every placeholder in this query takes the student code
                        for (int p = 1; p <= 9; p++) {
                            stmt.setString(p, code1);
                        }
                        rt = stmt.executeQuery();//you use this method for SELECT commands.
                        // data6 is recreated for every student, so data6.get(0) below is this
                        // student's Discount_Fee. data7, data8 and data9 keep growing across
                        // iterations, and the row reads their last entries.
                        data6 = new ArrayList<String>();

                        while (rt.next()) {

                            String con = rt.getString("Discount_Fee");
                            data6.add(con);
                            String Total = rt.getString("total");
                            data7.add(Total);
                            String TotalPaid = rt.getString("TotalPaid");
                            data8.add(TotalPaid);
                            String Balance = rt.getString("Balance");
                            data9.add(Balance);
                        }
                        ConnectionResult = " Successful";
                        isSuccess = true;
                        conn.close();
                    }
                }
            } catch (SQLException se) {
                // A failure here leaves data6 empty from the reset above, so the row is dropped by
                // the check below.
                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }
            // A student whose figures could not be read gets no row, and the user is told why.
            if (data1.isEmpty() || data6.isEmpty()) {
                Toast.makeText(this, ConnectionResult, Toast.LENGTH_LONG).show();
                // Skips before tr is added to tl, so the row built for this student is discarded
                // and j does not advance.
                continue;
            }
            // j advances only here, so a row's serial number counts shown rows, not positions in
            // studentcode.
            j += 1;
            srno = new TextView(this);
            srno.setText(j + "");
            srno.setTextSize(17);
            srno.setWidth(150);
            srno.setHeight(70);
            srno.setAllCaps(false);
            srno.setGravity(Gravity.START);
            srno.setTextColor(Color.BLACK);
            srno.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            srno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            srno.setPadding(50, 5, 5, 5);
            tr.addView(srno);
            name = new TextView(this);
            // The first name returned by this student's lookup, since data1 was rebuilt for this
            // student.
            name.setText(data1.get(0));
            name.setTextSize(17);
            name.setWidth(400);
            name.setHeight(70);
            name.setAllCaps(false);
            name.setTextColor(Color.parseColor("black"));
            name.setGravity(Gravity.START);
            name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            name.setPadding(5, 5, 5, 5);
            tr.addView(name);
            batchh = new TextView(this);
            batchh.setText(data2.get(0));
            batchh.setTextSize(17);
            batchh.setWidth(350);
            batchh.setHeight(70);
            batchh.setAllCaps(false);
            batchh.setGravity(Gravity.START);
            batchh.setTextColor(Color.BLACK);
            batchh.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            batchh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            batchh.setPadding(5, 5, 5, 0);
            tr.addView(batchh);
            rollno = new TextView(this);
            rollno.setText(data3.get(data3.size() - 1));
            rollno.setTextSize(17);
            rollno.setWidth(150);
            rollno.setHeight(70);
            rollno.setAllCaps(false);
            rollno.setGravity(Gravity.CENTER);
            rollno.setTextColor(Color.BLACK);
            rollno.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            rollno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            rollno.setPadding(5, 5, 5, 0);
            tr.addView(rollno);
            code = new TextView(this);
            code.setText(code1);//Applicant_Type()
            code.setTextSize(17);
            code.setWidth(200);
            code.setHeight(70);
            code.setAllCaps(false);
            code.setGravity(Gravity.CENTER);
            code.setTextColor(Color.BLACK);
            code.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            code.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            code.setPadding(5, 5, 5, 0);
            tr.addView(code);
            totalamt = new TextView(this);
            totalamt.setText(data5.get(data5.size() - 1));//Total_Fee()
            totalamt.setTextSize(17);
            totalamt.setWidth(250);
            totalamt.setHeight(70);
            totalamt.setAllCaps(false);
            totalamt.setGravity(Gravity.CENTER);
            totalamt.setTextColor(Color.BLACK);
            totalamt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            totalamt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            totalamt.setPadding(5, 5, 5, 0);
            tr.addView(totalamt);
            // The grand lists receive exactly one value per table row, and the summing loops run
            // over their sizes. Double.valueOf throws
            // NumberFormatException when the cell text is empty or not numeric, so a null fee
            // column stops the whole table build.
            grandtotal.add(Double.valueOf(totalamt.getText().toString()));
            con = new TextView(this);
            con.setText(data6.get(0));//Discount_Fee()
            con.setTextSize(17);
            con.setWidth(220);
            con.setHeight(70);
            con.setAllCaps(false);
            con.setGravity(Gravity.CENTER);
            con.setTextColor(Color.BLACK);
            con.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            con.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            con.setPadding(5, 5, 5, 0);
            tr.addView(con);
            // Each value is parsed from the same text the cell shows, so the footer sums equal the
            // sums of the displayed values.
            grandcon.add(Double.valueOf(con.getText().toString()));
            total = new TextView(this);
            total.setText(data7.get(data7.size() - 1));//(Total_Fee()-Discount_Fee()
            total.setTextSize(17);
            total.setWidth(220);
            total.setHeight(70);
            total.setAllCaps(false);
            total.setGravity(Gravity.CENTER);
            total.setTextColor(Color.BLACK);
            total.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            total.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            total.setPadding(5, 5, 5, 0);
            tr.addView(total);
            // The "Total To Pay" column feeds grandpay and, through it, totalpay.
            grandpay.add(Double.valueOf(total.getText().toString()));
            paid = new TextView(this);
            paid.setText(data8.get(data8.size() - 1));
            paid.setTextSize(17);
            paid.setWidth(220);
            paid.setHeight(70);
            paid.setAllCaps(false);
            paid.setGravity(Gravity.CENTER);
            paid.setTextColor(Color.BLACK);
            paid.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            paid.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            paid.setPadding(5, 5, 5, 0);
            tr.addView(paid);
            // The "Total Paid" column feeds grandpaid and, through it, totalpaid.
            grandpaid.add(Double.valueOf(paid.getText().toString()));
            balance = new TextView(this);
            balance.setText(data9.get(data9.size() - 1));
            balance.setTextSize(17);
            balance.setWidth(220);
            balance.setHeight(70);
            balance.setAllCaps(false);
            balance.setGravity(Gravity.CENTER);
            balance.setTextColor(Color.BLACK);
            balance.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            balance.setPadding(5, 5, 5, 0);
            tr.addView(balance);
            // The "Balance" column feeds grandbal and, through it, totalbal.
            grandbal.add(Double.valueOf(balance.getText().toString()));
            // The row reaches the table only after all ten cells and all five grand-list entries
            // have been added.
            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
        // These sums run once, after every student has been processed. For example, rows with
        // total amounts 10000 and 8000 give totalfee 18000.0.
        for (int k = 0; k < grandtotal.size(); k++) {
            totalfee = totalfee + grandtotal.get(k);
        }
        for (int k = 0; k < grandpaid.size(); k++) {
            totalpaid = totalpaid + grandpaid.get(k);

        }
        for (int k = 0; k < grandcon.size(); k++) {
            totalcon = totalcon + grandcon.get(k);

        }
        for (int k = 0; k < grandbal.size(); k++) {
            totalbal = totalbal + grandbal.get(k);

        }
        for (int k = 0; k < grandpay.size(); k++) {
            totalpay = totalpay + grandpay.get(k);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addtotal() {
        ShapeDrawable border = new ShapeDrawable();
        border.setShape(new RectShape());
        border.getPaint().setColor(Color.parseColor("purple"));//color added to set border
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setStrokeWidth(10);
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tr.setBackground(border);
        TextView srh = new TextView(this);
        srh.setText("");
        srh.setTextColor(Color.BLACK);
        srh.setTextSize(19);
        srh.setWidth(150);
        srh.setGravity(Gravity.START);
        srh.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        srh.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        srh.setPadding(20, 5, 5, 0);
        tr.addView(srh);
        TextView lname = new TextView(this);
        lname.setText("");
        lname.setTextSize(19);
        lname.setWidth(400);
        lname.setGravity(Gravity.START);
        lname.setTextColor(Color.BLACK);
        lname.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        lname.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        lname.setPadding(5, 5, 5, 0);
        tr.addView(lname);
        TextView total = new TextView(this);
        total.setText("Total");
        total.setTextColor(Color.RED);
        total.setTextSize(15);
        total.setWidth(250);
        total.setGravity(Gravity.START);
        total.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        total.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        total.setPadding(5, 5, 5, 0);
        tr.addView(total);
        TextView year = new TextView(this);
        year.setText("");
        year.setTextColor(Color.BLACK);
        year.setTextSize(17);
        year.setWidth(150);
        year.setGravity(Gravity.CENTER);
        year.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        year.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        year.setPadding(5, 5, 5, 0);
        tr.addView(year);
        TextView code = new TextView(this);
        code.setText("");
        code.setTextColor(Color.BLACK);
        code.setTextSize(19);
        code.setWidth(200);
        code.setGravity(Gravity.CENTER);
        code.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        code.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        code.setPadding(5, 5, 5, 0);
        tr.addView(code);
        // The cells follow the header order: totalfee under Total Amount, totalcon under
        // Concession, totalpay under Total To Pay, totalpaid under Total Paid and totalbal under
        // Balance.
        TextView tot = new TextView(this);
        // String concatenation uses Double.toString, so 18000 shows as 18000.0 and values of
        // 10,000,000 or more switch to exponent form, such as 1.0E7.
        tot.setText("" + totalfee);
        tot.setTextColor(Color.RED);
        tot.setTextSize(15);
        tot.setWidth(250);
        tot.setGravity(Gravity.CENTER);
        tot.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tot.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tot.setPadding(5, 5, 5, 0);
        tr.addView(tot);
        TextView tot1 = new TextView(this);
        tot1.setText("" + totalcon);
        tot1.setTextColor(Color.RED);
        tot1.setTextSize(15);
        tot1.setWidth(220);
        tot1.setGravity(Gravity.CENTER);
        tot1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tot1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tot1.setPadding(5, 5, 5, 0);
        tr.addView(tot1);
        TextView tot2 = new TextView(this);
        tot2.setText("" + totalpay);
        tot2.setTextColor(Color.RED);
        tot2.setTextSize(15);
        tot2.setWidth(220);
        tot2.setGravity(Gravity.CENTER);
        tot2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tot2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tot2.setPadding(5, 5, 5, 0);
        tr.addView(tot2);
        TextView tot4 = new TextView(this);
        tot4.setText("" + totalpaid);
        tot4.setTextColor(Color.RED);
        tot4.setTextSize(15);
        tot4.setWidth(220);
        tot4.setGravity(Gravity.CENTER);
        tot4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tot4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tot4.setPadding(5, 5, 5, 0);
        tr.addView(tot4);
        TextView tot5 = new TextView(this);
        tot5.setText("" + totalbal);
        tot5.setTextColor(Color.RED);
        tot5.setTextSize(15);
        tot5.setWidth(220);
        tot5.setGravity(Gravity.CENTER);
        tot5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tot5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tot5.setPadding(5, 5, 5, 0);
        tr.addView(tot5);
        // Added after the data rows, so it becomes the last row of the table.
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }
}
