/*
 * Lists general notices for the logged-in user's batch, newest first. onCreate resolves the user
 * code from one of two preference files, probes the database to offer a retry snackbar, and starts
 * myRunnable on a new thread. The runnable calls loaddata off the UI thread and then hands the
 * adapter setup back through runOnUiThread. loaddata and the runnable share isSuccess and
 * ConnectionResult, which decide between a toast with the error text, the norecord image, or the
 * filled list.
 */
package com.college.provincecollege;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticePage extends AppCompatActivity {
    Connection conn;
    SharedPreferences sharedPref,sharedPref1;
    ListView listView;
    SimpleAdapter adapter;
    String applicantCode,check;
    ImageView imageView;
    /**
     * Null until loaddata sets it; the UI step treats null the same as false.
     */
    Boolean isSuccess;
    String ConnectionResult="";

    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {


            // Runs on its own thread; the list is filled on the UI thread once the rows are read.
            final List<Map<String, String>> data1 = loaddata(applicantCode);
            final String[] From = {"TodayDate", "today", "alert"};
            final int[] To = {R.id.date, R.id.day, R.id.msg};


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reuses the mymessage row layout, so the keys in From must match those put in
                    // loaddata.
                    adapter = new SimpleAdapter(NoticePage.this, data1, R.layout.mymessage, From, To);
                    // Example: with no connection on a first run, loaddata sets only the message
                    // "Check Your Internet Access!" and leaves isSuccess null, so the toast shows
                    // that text; after a successful query with no rows, the image is shown
                    // instead.
                    if (!Boolean.TRUE.equals(isSuccess)) {
                        Toast.makeText(NoticePage.this, ConnectionResult, Toast.LENGTH_LONG).show();
                    } else if (adapter.getCount() == 0) {
                        imageView.setImageResource(R.drawable.norecord);
                    }
                    // The adapter is set in every case, so a failed load leaves an empty list
                    // beneath the toast.
                    listView.setAdapter(adapter);
                }
            });

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry a "check" extra, or this line throws; anything other than "parent"
        // selects the loginref1 file.
        check = bundle.getString("check");

        if (check.equals("parent")) {
            sharedPref = NoticePage.this.getSharedPreferences("loginref", MODE_PRIVATE);
            applicantCode = sharedPref.getString("code", null);
        } else {
            sharedPref1 = NoticePage.this.getSharedPreferences("loginref1", MODE_PRIVATE);
            applicantCode = sharedPref1.getString("code", null);

        }
        listView=findViewById(R.id.list);
        imageView=findViewById(R.id.image);
        // This probe connection only drives the snackbar; loaddata opens its own.
        conn = new ConnectionHelper().connectionclasss();
        if(conn==null)
        {
            Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // reload the activity

                            finish();
                            startActivity(getIntent());

                            // Starts a load on the instance being finished, alongside the one the
                            // restarted activity starts from its own onCreate.
                            new Thread(myRunnable).start();

                        }
                    })
                    .show();
        }
        ConnectionHelper.close(conn);


        // Started whether or not the probe succeeded; a failed connection then surfaces as the
        // toast.
        new Thread(myRunnable).start();
    }
    /**
     * All three parameters get the same code. Rows must have studentcode 'YYY' and belong to the
     * applicant's latest academic year, and their batch code must be either the batch of the
     * applicant's admission record for that year or the literal 'YYY'. tblbatchmaster b is listed
     * without a join condition, so distinct collapses the repeated rows. dd keeps the raw date for
     * ordering, while TodayDate is day/month/year text.
     */
    public List<Map<String, String>> loaddata(String code) {
        List<Map<String, String>> data1 = new ArrayList<Map<String, String>>();
        try {
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "Check Your Internet Access!";
            } else {
                String query ="select distinct  Alert,a.BatchCode,CONVERT(varchar(10),TodayDate,103)TodayDate,TodayDate dd,today \n" +
                        "from tbl_Alert a,tblbatchmaster b where \n" +
                        " a.Acadmic_Year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                        "and a.BatchCode in((select batchcode from tblbatchmaster where batch_id=(select Batch_ID from tbladmissionfeemaster where Applicant_type=?\n" +
                        "and Acadmic_Year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?))),'YYY')\n" +
                        "and studentcode='YYY' order by dd desc" ;

                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, code);
                stmt.setString(2, code);
                stmt.setString(3, code);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("TodayDate", rs.getString("TodayDate"));
                    datanum.put("today", rs.getString("today"));
                    // The query selects the column as Alert; JDBC matches column labels
                    // case-insensitively, so "alert" still finds it.
                    datanum.put("alert", rs.getString("alert"));

                    data1.add(datanum);
                }

                ConnectionResult = "Successful";
                isSuccess = true;
                conn.close();
            }
        }

        catch (Exception ex)
        {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        finally
        {
            // Releases the connection on every path, including when the query throws before the
            // close above.
            ConnectionHelper.close(conn);
        }

        return data1;
    }



}
