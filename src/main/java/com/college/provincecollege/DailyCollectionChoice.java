package com.college.provincecollege;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * All working state lives in fields shared by onCreate, the text watcher, the click listeners and
 * the delayed runnables. Each of these runs on the main thread, so they write the fields one after
 * another and never at the same time.
 */
public class DailyCollectionChoice extends AppCompatActivity {
    /**
     * starttime and endtime show the chosen dates as day/month/year and open a date picker when
     * tapped. Every change to their text fires textWatcher, which reloads the user list.
     */
    EditText starttime,endtime;
    /**
     * showstartdate and showenddate hold the same dates as month-day-year. Every query binds that
     * label text, not the edit fields. showcash, showcheque and showonline hold the per-mode
     * shares, and their text is also what the forward button sends on.
     */
    TextView showstartdate,showenddate,textView,selectUser,showcash,showcheque,showonline;
    /**
     * conn, stmt and rt are reused by every query block. Each block reassigns all three before
     * use, so no block depends on what an earlier block left in them.
     */
    Connection conn;
    DatePickerDialog dpd;
    Calendar c;
    Button btn,submit;
    PreparedStatement stmt;
    ResultSet rt;
    /**
     * mMonth is the zero-based current month the pickers open on. getmoonth receives the picked
     * month plus one.
     */
    int  mMonth,getmoonth;
    LinearLayout linearLayout;

    /**
     * start and end are the month-day-year texts bound to the queries. daily is the overall total,
     * and it is null when its query produced no row. cash, cheque and online are the per-mode
     * share texts. user and paymode are the spinner picks, with paymode replaced by "1", "2" or
     * "3" in cases 2 and 4. caseno records which of the four submit cases ran last.
     */
    String daily,end,start,user,paymode,cash,cheque,online,caseno;

    /**
     * ConnectionResult holds the outcome of whichever query block ran last: "NO INTERNET", a
     * success text, or the SQLException message. The failure toasts display it. isSuccess is
     * written alongside it, but no shown code reads it.
     */
    String ConnectionResult;
    Boolean isSuccess;
    /**
     * username is filled from the database for the chosen range. mode is filled from the payment
     * array.
     */
    Spinner username,mode;
    /**
     * The first entry, "YYY", is also the extra row the user-list query returns. Choosing "YYY" in
     * a spinner leaves that filter out of the totals. The other three names become "1", "2" and
     * "3" before they are bound into SQL.
     */
    String[] payment={"YYY","Cash","Cheque","Online"};
    /**
     * data2 receives the rows of the single-mode total in cases 2 and 4. Only element 0 is read,
     * both for daily and for the matching share.
     */
    ArrayList<String> data2;
    /**
     * The watcher is attached to both date fields. It fires for picker choices and for onCreate's
     * date query, because setText on an EditText notifies its watchers.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int startIndex, int before, int count) {

            // The reload reads the two labels rather than the changed text s, so it always uses
            // both dates as the labels currently hold them. The picker callbacks write the label
            // before the field, so by the time this runs the label already holds the newly picked
            // date.
            end=showenddate.getText().toString();
            start= showstartdate.getText().toString();


            try
            {
                // Each reload opens a fresh connection. The connection it opens is the only one
                // this block uses and closes.
                ConnectionHelper conStr = new ConnectionHelper();
                conn = conStr.connectionclasss();        // Connect to database
                // With no connection the spinner keeps its previous adapter and list. The only
                // trace of the failure is the "NO INTERNET" text, which the submit toast shows
                // when no user is selected.
                if (conn == null)
                {
                    ConnectionResult = "NO INTERNET";
                }
                else
                {

                    // The first half adds one "YYY" row whenever tblbatchmaster has any row. The
                    // second half adds each distinct user name that created admission-fee rows in
                    // the range. DATEDIFF(d, created, start) <= 0 means the row was created on or
                    // after start, and DATEDIFF(d, created, end) >= 0 means on or before end. For
                    // example, a row created two days after start and one day before end gives -2
                    // and 1, so it passes. A row on the end day gives 0, so the range is inclusive
                    // at both ends.
                    String query ="select distinct('YYY') UserName from tblbatchmaster \n" +
                            "union all\n" +
                            "select distinct UserName from tbladmissionfeemaster a,tblusermaster b where\n" +
                            "DATEDIFF(d,convert(varchar,a.Created_On,101),?)<=0 and \n" +
                            "DATEDIFF(d,convert(varchar,a.Created_On,101), ?)>=0\n" +
                            "and a.Created_By=b.UserId";
                    // The first placeholder takes the start label and the second the end label.
                    // Swapping them would require created_on to be both before start and after
                    // end.
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1,start);
                    stmt.setString(2,end);

                    rt = stmt.executeQuery();

                    // A new list and a new adapter replace the spinner's contents on every
                    // successful reload. This also resets the selection, so the user pick must be
                    // made again after a date change.
                    ArrayList<String> data=new ArrayList<String>();


                    while(rt.next())
                    {
                        String name=rt.getString("UserName");
                        data.add(name);

                    }
                    // The raw ArrayAdapter shows each name with the spinner1 row layout. Names are
                    // shown exactly as the query returned them, including the "YYY" row.
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    ArrayAdapter adapter=new ArrayAdapter(DailyCollectionChoice.this,R.layout.spinner1,data);
                    username.setAdapter(adapter);
                    ConnectionResult = " Successful";
                    isSuccess=true;
                    conn.close();

                }
            }
            catch (SQLException ex)
            {
                // On SQLException the spinner keeps its old list. The exception message becomes
                // ConnectionResult.
                isSuccess = false;
                ConnectionResult = ex.getMessage();
            }
            finally
            {
                // The finally block hands the connection to ConnectionHelper.close after success,
                // after the no-connection branch, and after an exception.
                ConnectionHelper.close(conn);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The total could not be read: says why, and shows or passes on no totals from an earlier
     * submit.
     */
    void showFailure() {
        // ConnectionResult is whatever the last query block stored. In cases 1 and 3 that block is
        // the online-share query, so the toast reports that query's outcome rather than
        // necessarily the outcome of the total query.
        Toast.makeText(this,ConnectionResult,Toast.LENGTH_LONG).show();
        // Hiding btn is what keeps the forward click out of reach. Its listener checks daily only
        // for the empty string.
        linearLayout.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_collection_choice);
        // Portrait is requested here. A rotation would recreate the activity and rerun onCreate's
        // queries.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        starttime=findViewById(R.id.startdate);
        endtime=findViewById(R.id.enddate);
        showstartdate=findViewById(R.id.showstartdate);
        showenddate=findViewById(R.id.showenddate);
        textView=findViewById(R.id.cost);
        btn=findViewById(R.id.btn);
        submit=findViewById(R.id.btn2);
        linearLayout=findViewById(R.id.linear);
        selectUser=findViewById(R.id.select);
        mode=findViewById(R.id.mode);
        username=findViewById(R.id.users);
        showcash=findViewById(R.id.cash);
        showcheque=findViewById(R.id.cheque);
        showonline=findViewById(R.id.online);


        // The watchers are registered before the date query below. Setting the fields there
        // therefore already triggers reloads.
        endtime.addTextChangedListener(textWatcher);
        starttime.addTextChangedListener(textWatcher);
        // The mode list is fixed, so mode.getSelectedItem in submit has four items to choose from
        // and does not return null.
        ArrayAdapter adapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner1,payment);
        mode.setAdapter(adapter);

        // This connection is only checked for null to decide whether to show the retry bar. Every
        // query below opens its own connection.
        conn = new ConnectionHelper().connectionclasss();
        if(conn == null)
        {
            // LENGTH_INDEFINITE keeps the bar up until RETRY is pressed or it is replaced. It is
            // anchored to the view with id R.id.id.
            Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {
                            // Finishing and then starting the same intent relaunches the screen,
                            // so onCreate runs again with a new connection check and fresh
                            // queries.
                            finish();
                            startActivity(getIntent());
                        }
                    }).show();
        }
        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's device date, not on the date already shown in the
                // field.
                c=Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                mMonth=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                dpd=new DatePickerDialog(DailyCollectionChoice.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month from the picker is zero-based, so one is added. For example,
                        // month index 0 and day 7 write "1-7-" plus the year to the label and
                        // "7/1/" plus the year to the field. Neither form is zero-padded. The
                        // label must be set first, because setting the field fires the watcher
                        // that reads the label.
                        showstartdate.setText((month+1)+"-"+dayOfMonth+"-"+year);
                        starttime.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                        getmoonth=month+1;
                    }
                },year,mMonth,day);
                dpd.show();
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-date picker repeats the start-date pattern: it opens on today's device
                // date and writes the end label before the end field.
                c=Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                mMonth=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                dpd=new DatePickerDialog(DailyCollectionChoice.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // As for the start date, the label is written before the field so the
                        // watcher sees the new end date.
                        showenddate.setText((month+1)+"-"+dayOfMonth+"-"+year);
                        endtime.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                        getmoonth=month+1;
                    }
                },year,mMonth,day);
                dpd.show();
            }
        });


        try
        {
            ConnectionHelper conStr = new ConnectionHelper();
            // This block seeds both date pairs from the database server's clock rather than the
            // device clock.
            conn = conStr.connectionclasss();        // Connect to database
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else
            {

                // CONVERT style 110 gives mm-dd-yyyy for the labels, and style 103 gives
                // dd/mm/yyyy for the fields. Both forms come from one getdate call, so they always
                // show the same day.
                String query = "select CONVERT(varchar(10),getdate(),110) sysdate ,CONVERT(varchar(10),getdate(),103) showdate";
                stmt = conn.prepareStatement(query);

                rt = stmt.executeQuery();

                // The query returns a single row, so only element 0 of each list is used.
                ArrayList<String> data=new ArrayList<String>();
                ArrayList<String> data1=new ArrayList<String>();


                while(rt.next())
                {
                    String showdate=rt.getString("showdate");
                    data1.add(showdate);
                    // Setting the fields fires the watcher twice. At that moment the labels still
                    // hold their layout text, because they are set only after both fields, so
                    // those two reloads do not use the server date. The explicit reload further
                    // down corrects this.
                    starttime.setText(data1.get(0));
                    endtime.setText(data1.get(0));

                    String sysdate=rt.getString("sysdate");
                    data.add(sysdate);
                    // These are the label texts that every later query binds as start and end.
                    showstartdate.setText(data.get(0));
                    showenddate.setText(data.get(0));
                }
                ConnectionResult = " Successful";
                isSuccess=true;
                // The connection is closed here and again in finally. ConnectionHelper.close
                // receives the already-closed connection.
                conn.close();

            }
        }
        catch (SQLException ex)
        {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        finally
        {
            ConnectionHelper.close(conn);
        }


        // Now the labels hold the server date, or their layout text if the date query failed.
        end=showenddate.getText().toString();
        start= showstartdate.getText().toString();


        // This reload repeats the watcher's query with both labels filled. It gives the spinner
        // the users active on the server's current day.
        try
        {
            ConnectionHelper conStr = new ConnectionHelper();
            conn = conStr.connectionclasss();        // Connect to database
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else
            {

                // The query is the same as the watcher's: a "YYY" row, plus the distinct names of
                // users who created admission-fee rows between start and end inclusive.
                String query ="select distinct('YYY') UserName from tblbatchmaster \n" +
                        "union all\n" +
                        "select distinct UserName from tbladmissionfeemaster a,tblusermaster b where\n" +
                        "DATEDIFF(d,convert(varchar,a.Created_On,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.Created_On,101), ?)>=0\n" +
                        "and a.Created_By=b.UserId";
                stmt = conn.prepareStatement(query);
                stmt.setString(1,start);
                stmt.setString(2,end);

                rt = stmt.executeQuery();

                ArrayList<String> data=new ArrayList<String>();


                while(rt.next())
                {
                    String name=rt.getString("UserName");
                    data.add(name);

                }
                @SuppressWarnings({"unchecked", "rawtypes"})
                ArrayAdapter adapter2=new ArrayAdapter(DailyCollectionChoice.this,R.layout.spinner1,data);
                // adapter2 replaces any list the watcher calls installed during the date query.
                username.setAdapter(adapter2);
                ConnectionResult = " Successful";
                isSuccess=true;
                conn.close();

            }
        }
        catch (SQLException ex)
        {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        finally
        {
            ConnectionHelper.close(conn);
        }

        // The forward button hands the last submit's choices and the shown share texts to
        // DailyCollection.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // daily is the value the last submit runnable left. Showing "No Record Found" only
                // on the empty string matches the total branch that writes "0" without showing
                // this button.
                if(daily.equals(""))
                {
                    Toast.makeText(DailyCollectionChoice.this,"No Record Found",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // In cases 2 and 4, paymode is already "1", "2" or "3" by now. "YYY" matches
                    // none of the three names. So what is passed on is either a digit or "YYY".
                    if(paymode.equals("Cash"))
                    {
                        paymode="1";
                    }
                    else if(paymode.equals("Cheque"))
                    {
                        paymode="2";
                    }
                    else if(paymode.equals("Online"))
                    {
                        paymode="3";
                    }


                    // The four branches send identical extras apart from "case". For example,
                    // after case 3 the intent carries case "3", the chosen user name, and mode
                    // "YYY".
                    if(caseno.equals("1"))
                    {
                        Intent i=new Intent(getApplicationContext(),DailyCollection.class);
                        i.putExtra("case","1");
                        i.putExtra("start",start);
                        i.putExtra("end",end);
                        i.putExtra("user",user);
                        i.putExtra("mode",paymode);
                        // The shares are read from the labels at click time, so they are whatever
                        // the last submit's share queries or branches wrote there.
                        i.putExtra("cash",showcash.getText().toString());
                        i.putExtra("cheque",showcheque.getText().toString());
                        i.putExtra("online",showonline.getText().toString());
                        startActivity(i);
                    }
                    else if(caseno.equals("2"))
                    {
                        Intent i=new Intent(getApplicationContext(),DailyCollection.class);
                        i.putExtra("case","2");
                        i.putExtra("start",start);
                        i.putExtra("end",end);
                        i.putExtra("user",user);
                        i.putExtra("mode",paymode);
                        i.putExtra("cash",showcash.getText().toString());
                        i.putExtra("cheque",showcheque.getText().toString());
                        i.putExtra("online",showonline.getText().toString());
                        startActivity(i);

                    }
                    else if(caseno.equals("3"))
                    {
                        Intent i=new Intent(getApplicationContext(),DailyCollection.class);
                        i.putExtra("case","3");
                        i.putExtra("start",start);
                        i.putExtra("end",end);
                        i.putExtra("user",user);
                        i.putExtra("mode",paymode);
                        i.putExtra("cash",showcash.getText().toString());
                        i.putExtra("cheque",showcheque.getText().toString());
                        i.putExtra("online",showonline.getText().toString());
                        startActivity(i);

                    }
                    else if(caseno.equals("4"))
                    {
                        Intent i=new Intent(getApplicationContext(),DailyCollection.class);
                        i.putExtra("case","4");
                        i.putExtra("start",start);
                        i.putExtra("end",end);
                        i.putExtra("user",user);
                        i.putExtra("mode",paymode);
                        i.putExtra("cash",showcash.getText().toString());
                        i.putExtra("cheque",showcheque.getText().toString());
                        i.putExtra("online",showonline.getText().toString());
                        startActivity(i);
                    }
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners need a selected item, since getSelectedItem returns null when the
                // adapter is empty, as the user list is when it could not be loaded.
                if(username.getSelectedItem()==null)
                {
                    // The user spinner is empty when its list could not be loaded, so the toast
                    // shows that load's message, such as "NO INTERNET".
                    Toast.makeText(DailyCollectionChoice.this,ConnectionResult,Toast.LENGTH_LONG).show();
                    return;
                }
                // toString on the selected item gives the name as shown. The "YYY" comparisons
                // below rely on that.
                user=username.getSelectedItem().toString();
                paymode=mode.getSelectedItem().toString();
                // These checks look at the day/month/year fields. The queries still bind the
                // month-day-year labels, which are set in step with them by the pickers and by
                // onCreate.
                if (TextUtils.isEmpty(starttime.getText()))
                {

                    Toast.makeText(DailyCollectionChoice.this, "Please Select Start Date", Toast.LENGTH_LONG).show();

                }
                else if (TextUtils.isEmpty(endtime.getText()))
                {

                    Toast.makeText(DailyCollectionChoice.this, "Please Select End Date", Toast.LENGTH_LONG).show();

                }else if(user.equals("YYY") && paymode.equals("YYY"))
                {
                    // Case 1: no user and no mode filter. The labels are reread here so the
                    // runnable binds the dates shown at submit time.
                    end=showenddate.getText().toString();
                    start= showstartdate.getText().toString();
                    // caseno tells the forward button which case produced the shown totals.
                    caseno="1";
                    // The dialog cannot be dismissed by the user. Only the runnable's final cancel
                    // removes it.
                    final ProgressDialog progress = new ProgressDialog(DailyCollectionChoice.this);
                    progress.setTitle("Calculating Total");
                    progress.setMessage("Please Wait a Moment");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    // The runnable runs four blocks in order: the overall total, then the cash,
                    // cheque and online shares. Each share block fills its label as soon as its
                    // row arrives.
                    Runnable progressRunnable = new Runnable() {


                        @Override
                        public void run() {
                            // Resetting daily means a total query that fails or returns no row
                            // leaves null instead of the previous submit's total. This is what
                            // routes the run to showFailure.
                            daily=null;
                            try
                            {
                                // A failure here does not stop the share blocks below. They still
                                // run and each opens its own connection.
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // The first subquery sums fee_paid over admission-fee rows
                                    // that are not '0.00'. The second sums receipt_amount over fee
                                    // rows, left-joined to students by applicant number. isnull
                                    // turns an empty sum into 0, so the total is never SQL NULL.
                                    // For example, 1200 in fee_paid plus 300 in receipts gives
                                    // daily 1500.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 )\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  )daily";
                                    // There are four placeholders, bound in the order start, end,
                                    // start, end. Each subquery gets its own pair.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,start);
                                    stmt.setString(4,end);

                                    rt = stmt.executeQuery();


                                    // If this block does not reach executeQuery, daily stays
                                    // null.
                                    while(rt.next())
                                    {
                                        // The outer select returns one row, so daily ends up
                                        // holding that row's value.
                                        daily=rt.getString("daily");
                                    }
                                    // Each block overwrites ConnectionResult and isSuccess, so
                                    // only the last block's outcome survives the runnable.
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }


                            // Cash share: rows whose Cheque_DD_No is null or 0. ISNULL maps a null
                            // number to 0, so rows without a cheque or DD number count as cash.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // The query is the total query with ISNULL(Cheque_DD_No,0)=0
                                    // added to both subqueries. It is bound the same way: start,
                                    // end, start, end.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and ISNULL(Cheque_DD_No,0)=0)\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  and ISNULL(Cheque_DD_No,0)=0)daily";
                                    // The statement is prepared on this block's own connection.
                                    // The placeholder order matches the total query.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,start);
                                    stmt.setString(4,end);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        // The label is set as the row is read. If this block
                                        // fails, the label keeps the text from the previous
                                        // submit.
                                        cash=rt.getString("daily");
                                        showcash.setText(cash);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }


                            // Cheque share: rows with Cheque_DD_No != 0. A null number compares as
                            // unknown and is left out, so the null rows counted as cash above are
                            // not counted here too.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // The leading and trailing line breaks are whitespace to SQL.
                                    // The placeholders are still bound as start, end, start, end.
                                    String query = "\n" +
                                            "\n" +
                                            "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and Cheque_DD_No!=0)\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  and Cheque_DD_No!=0)daily\n";
                                    // The statement and result set fields are reused. The previous
                                    // block's statement is no longer referenced after this point.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,start);
                                    stmt.setString(4,end);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        // cheque keeps the returned text, and the label mirrors
                                        // it.
                                        cheque=rt.getString("daily");
                                        showcheque.setText(cheque);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }

                            // Online share: this block filters on mode code 3 directly, not on
                            // cheque numbers.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // The mode value 3 is written into the SQL as a literal, so
                                    // only start and end are bound, four times in all. The
                                    // admission table is filtered on PayMode and the fee table on
                                    // Payment_type.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and PayMode=3)\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  and Payment_type=3)daily";
                                    // The binding order is the same as the other blocks in this
                                    // case: start, end, start, end.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,start);
                                    stmt.setString(4,end);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        // The shown online share is what the forward button sends
                                        // as "online".
                                        online=rt.getString("daily");
                                        showonline.setText(online);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }

                            // null means the total block got no row, through a missing connection
                            // or an SQLException, so the failure path hides the panel. Because of
                            // isnull, a successful query does not give null.
                            if(daily==null)
                            {
                                showFailure();
                            }
                            else if(daily.equals(""))
                            {
                                // An empty total only sets the number. The panel and the forward
                                // button keep whatever visibility they had.
                                textView.setText("0");
                            }
                            else
                            {
                                // A total is shown together with the forward button. The button's
                                // extras come from the fields this submit just set.
                                linearLayout.setVisibility(View.VISIBLE);
                                textView.setText(daily);
                                btn.setVisibility(View.VISIBLE);
                            }

                            // To dismiss the dialog
                            progress.cancel();

                        }
                    };
                    // The runnable is posted to a Handler created on the main thread. It therefore
                    // runs there 5000 ms later, while the dialog stays up.
                    new Handler().postDelayed(progressRunnable, 5000);
                }
                else if(user.equals("YYY") && !paymode.equals("YYY"))
                {
                    // Case 2: all users, one payment mode. The dates are read from the labels as
                    // in case 1.
                    end=showenddate.getText().toString();
                    start= showstartdate.getText().toString();
                    // caseno is set before the runnable runs. Even if the queries fail, the
                    // forward button would report case 2, but showFailure hides that button.
                    caseno="2";
                    // The mode name becomes the digit the database columns hold. For example,
                    // "Cheque" becomes "2". paymode keeps this digit for the runnable and for the
                    // forward button.
                    if(paymode.equals("Cash"))
                    {
                        paymode="1";
                    }
                    else if(paymode.equals("Cheque"))
                    {
                        paymode="2";
                    }
                    else if(paymode.equals("Online"))
                    {
                        paymode="3";
                    }
                    // The dialog setup matches case 1: it cannot be cancelled, and it is removed
                    // at the end of the runnable.
                    final ProgressDialog progress = new ProgressDialog(DailyCollectionChoice.this);
                    progress.setTitle("Calculating Total");
                    progress.setMessage("Please Wait a Moment");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {


                        @Override
                        public void run() {
                            // Only one query runs in this case. Its result is both the total and
                            // the single non-zero share.
                            daily=null;
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // Both subqueries filter on the chosen mode: paymode in the
                                    // admission table, payment_type in the fee table. There are
                                    // six placeholders.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and a.paymode=? )\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  and a.payment_type=? )daily";
                                    // The binding order is start, end, paymode, start, end,
                                    // paymode, matching the placeholder order within each
                                    // subquery.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,paymode);
                                    stmt.setString(4,start);
                                    stmt.setString(5,end);
                                    stmt.setString(6,paymode);

                                    rt = stmt.executeQuery();
                                    // The list is replaced on each run, so data2.get(0) below
                                    // refers to this run's row.
                                    data2=new ArrayList<String>();

                                    while(rt.next())
                                    {
                                        String total=rt.getString("daily");
                                        data2.add(total);
                                        // daily takes the first row. The query yields a single
                                        // row, so that is the only row.
                                        daily=data2.get(0);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }
                            // The failure and empty checks match case 1. A share is filled only
                            // when a total was read.
                            if(daily==null)
                            {
                                showFailure();
                            }
                            else if(daily.equals(""))
                            {
                                textView.setText("0");
                            }
                            else
                            {
                                // The chosen mode's share equals the total and the other two are
                                // "0.00". For example, paymode "2" with a total of 1500 shows
                                // cheque 1500, cash 0.00 and online 0.00.
                                if(paymode.equals("1"))
                                {
                                    cash=data2.get(0);
                                    cheque="0.00";
                                    online="0.00";
                                }
                                else if(paymode.equals("2"))
                                {
                                    cheque=data2.get(0);
                                    cash="0.00";
                                    online="0.00";
                                }
                                else if(paymode.equals("3"))
                                {
                                    online=data2.get(0);
                                    cheque="0.00";
                                    cash="0.00";
                                }
                                // Unlike case 1, the labels are written only here, after the total
                                // is known.
                                showcash.setText(cash);
                                showcheque.setText(cheque);
                                showonline.setText(online);
                                linearLayout.setVisibility(View.VISIBLE);
                                textView.setText(daily);
                                btn.setVisibility(View.VISIBLE);
                            }

                            // To dismiss the dialog
                            progress.cancel();



                        }
                    };
                    // The delay and the main-thread timing are the same as in case 1.
                    new Handler().postDelayed(progressRunnable, 5000);
                }
                else if(!user.equals("YYY") && paymode.equals("YYY"))
                {
                    // Case 3: one user, all modes. The chosen user name is bound into every query
                    // of this case.
                    end=showenddate.getText().toString();
                    start= showstartdate.getText().toString();
                    // For case 3 the forward button sends paymode unchanged, which is "YYY".
                    caseno="3";
                    final ProgressDialog progress = new ProgressDialog(DailyCollectionChoice.this);
                    progress.setTitle("Calculating Total");
                    progress.setMessage("Please Wait a Moment");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {


                        @Override
                        public void run() {
                            // Four blocks follow, as in case 1: the user's total, then the user's
                            // cash, cheque and online shares.
                            daily=null;
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // tblUserMaster is joined on Created_By = UserId and filtered
                                    // by UserName, so only rows created by the chosen user count.
                                    // There are six placeholders. If the name matches no user,
                                    // both sums are 0 through isnull.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster e\n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                                            "and a.Created_By=e.UserId and e.UserName=?)\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  \n" +
                                            "and a.Created_By=e.UserId and e.UserName=?)daily";
                                    // The binding order is start, end, user, start, end, user, one
                                    // triple per subquery.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,user);
                                    stmt.setString(4,start);
                                    stmt.setString(5,end);
                                    stmt.setString(6,user);

                                    rt = stmt.executeQuery();

                                    // One row is expected, and daily keeps its value.
                                    while(rt.next())
                                    {
                                        daily=rt.getString("daily");
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }


                            // Each share block uses its own connection, so a failure in one leaves
                            // the others unaffected.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // Cash share for this case: the chosen user's rows in mode
                                    // 1. Bound as start, end, user for each subquery.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster e\n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='1')\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='1')daily";

                                    // The binding order matches the user-total query above.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,user);
                                    stmt.setString(4,start);
                                    stmt.setString(5,end);
                                    stmt.setString(6,user);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        // The label shows the user's cash share as soon as it is
                                        // read.
                                        cash=rt.getString("daily");
                                        showcash.setText(cash);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }


                            // The cheque share block follows, bound the same way as the cash
                            // share.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // Cheque share: the chosen user's rows in mode 2, bound the
                                    // same way as the cash share.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster e\n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='2')\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='2')daily";
                                    // Only the mode literal differs from the cash share query. The
                                    // bound values are the same triple twice.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,user);
                                    stmt.setString(4,start);
                                    stmt.setString(5,end);
                                    stmt.setString(6,user);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        cheque=rt.getString("daily");
                                        showcheque.setText(cheque);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }

                            // Online share for the chosen user, with mode '3' written into the
                            // SQL.
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // This query differs from the two above only in the mode
                                    // literal '3'. In this case, unlike case 1, the share split is
                                    // by the paymode columns rather than by cheque number.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster e\n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='3')\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode='3')daily";
                                    // The binding order is start, end, user, start, end, user.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,user);
                                    stmt.setString(4,start);
                                    stmt.setString(5,end);
                                    stmt.setString(6,user);

                                    rt = stmt.executeQuery();
                                    while(rt.next())
                                    {
                                        online=rt.getString("daily");
                                        showonline.setText(online);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }




                            // The outcome handling is the same as in case 1. The shares were
                            // already written by their blocks, whatever happened to the total.
                            if(daily==null)
                            {
                                showFailure();
                            }
                            else if(daily.equals(""))
                            {
                                // A blank total only changes the number. The forward button keeps
                                // its previous visibility.
                                textView.setText("0");
                            }
                            else
                            {
                                // The panel and button appear together with the user's total.
                                linearLayout.setVisibility(View.VISIBLE);
                                textView.setText(daily);
                                btn.setVisibility(View.VISIBLE);
                            }

                            // To dismiss the dialog
                            progress.cancel();



                        }
                    };
                    // The delay and the dialog behave as in the other cases.
                    new Handler().postDelayed(progressRunnable, 5000);

                }
                else
                {
                    // Case 4: one user and one payment mode, both applied to both subqueries.
                    end=showenddate.getText().toString();
                    start= showstartdate.getText().toString();
                    // caseno "4" goes to DailyCollection along with the numeric mode and the user
                    // name.
                    caseno="4";
                    // The name-to-digit mapping is the same as case 2. For example, "Online"
                    // becomes "3".
                    if(paymode.equals("Cash"))
                    {
                        paymode="1";
                    }
                    else if(paymode.equals("Cheque"))
                    {
                        paymode="2";
                    }
                    else if(paymode.equals("Online"))
                    {
                        paymode="3";
                    }

                    final ProgressDialog progress = new ProgressDialog(DailyCollectionChoice.this);
                    progress.setTitle("Calculating Total");
                    progress.setMessage("Please Wait a Moment");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {


                        @Override
                        public void run() {
                            // A single query again gives both the total and the only non-zero
                            // share.
                            daily=null;
                            try
                            {
                                ConnectionHelper conStr = new ConnectionHelper();
                                conn = conStr.connectionclasss();        // Connect to database
                                if (conn == null)
                                {
                                    ConnectionResult = "NO INTERNET";
                                }
                                else
                                {

                                    // There are eight placeholders: each subquery takes start,
                                    // end, user and paymode. The user join and the mode filter
                                    // apply to both tables.
                                    String query = "select  (select isnull(sum(fee_paid ),0)\n" +
                                            "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster e\n" +
                                            "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                                            "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode=?)\n" +
                                            "+(select isnull(sum(receipt_amount ),0)\n" +
                                            "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                                            "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                                            "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                                            "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0  \n" +
                                            "and a.Created_By=e.UserId and e.UserName=? and a.paymode=?)daily";
                                    // The binding order is start, end, user, paymode, then the
                                    // same four again. Shifting one would, for example, compare
                                    // UserName with a date.
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1,start);
                                    stmt.setString(2,end);
                                    stmt.setString(3,user);
                                    stmt.setString(4,paymode);
                                    stmt.setString(5,start);
                                    stmt.setString(6,end);
                                    stmt.setString(7,user);
                                    stmt.setString(8,paymode);

                                    rt = stmt.executeQuery();
                                    // data2 is rebuilt as in case 2. Only its first element is
                                    // used.
                                    data2=new ArrayList<String>();

                                    while(rt.next())
                                    {
                                        String total=rt.getString("daily");
                                        data2.add(total);
                                        // daily comes from the first and only row.
                                        daily=data2.get(0);
                                    }
                                    ConnectionResult = "Successful";
                                    isSuccess=true;
                                    conn.close();

                                }
                            }
                            catch (SQLException ex)
                            {
                                isSuccess = false;
                                ConnectionResult = ex.getMessage();
                            }
                            finally
                            {
                                ConnectionHelper.close(conn);
                            }
                            // The failure path is the same as the other cases. The share labels
                            // are written only on success.
                            if(daily==null)
                            {
                                showFailure();
                            }
                            else if(daily.equals(""))
                            {
                                textView.setText("0");
                            }
                            else
                            {
                                // Unlike case 2, the labels are set straight from daily, and the
                                // cash, cheque and online fields are left untouched.
                                if(paymode.equals("1"))
                                {
                                    // For example, paymode "1" with a total of 800 shows cash 800
                                    // and the other two as 0.00.
                                    showcash.setText(daily);
                                    showcheque.setText("0.00");
                                    showonline.setText("0.00");
                                }
                                else if(paymode.equals("2"))
                                {
                                    showcash.setText("0.00");
                                    showcheque.setText(daily);
                                    showonline.setText("0.00");
                                }
                                else if(paymode.equals("3"))
                                {
                                    showcash.setText("0.00");
                                    showcheque.setText("0.00");
                                    showonline.setText(daily);
                                }
                                // The panel and button are made visible after the labels are
                                // filled, so the forward click sends this run's figures.
                                linearLayout.setVisibility(View.VISIBLE);
                                textView.setText(daily);
                                btn.setVisibility(View.VISIBLE);
                            }

                            // To dismiss the dialog
                            progress.cancel();



                        }
                    };
                    // The runnable is posted to the main thread's queue 5000 ms after the click,
                    // like the other three cases.
                    new Handler().postDelayed(progressRunnable, 5000);

                }

            }


        });


    }
}
