/*
 * Lists active notices (date, time, subject, description) for the signed-in applicant. onCreate
 * picks the saved applicant code from one of two preference files according to the "check" extra
 * and probes the database once. It then posts a runnable that loads rows through loaddata on a
 * separate CircularPage instance and binds them to the circularlist layout. The notices shown are
 * those whose Acadmic_year equals the highest Acadmic_Year among that applicant's admission fee
 * rows.
 */
package com.college.provincecollege;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class CircularPage extends AppCompatActivity {

    /**
     * ConnectionResult holds " Successful", "Check Your Internet Access!" or an exception message,
     * and the runnable shows it whenever isSuccess is not true, including when it stays null.
     */
    String ConnectionResult="",check,applicantCode;
    Connection conn;
    Boolean isSuccess;
    ListView listView;
    SimpleAdapter adapter;
    ImageView imageView;
    SharedPreferences sharedPref,sharedPref1;

    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable myRunnable = new Runnable() {
        public void run() {
            CircularPage ca=new CircularPage();
            List<Map<String, String>> data = ca.loaddata(applicantCode);
            if (!Boolean.TRUE.equals(ca.isSuccess)) {
                Toast.makeText(CircularPage.this, ca.ConnectionResult, Toast.LENGTH_LONG).show();
            }
            String[] from = {"TodayDate","Timing","Subject","Description"};
            int[] views = {R.id.date,R.id.time,R.id.subject,R.id.desc};
            adapter=new SimpleAdapter(CircularPage.this,data,R.layout.circularlist,from,views);


            // With no rows the norecord image is shown, yet the empty adapter is still set on the
            // list.
            if(adapter.getCount()==0){
                imageView.setImageResource(R.drawable.norecord);
            }

            listView.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The intent must carry "check"; a null value makes the equals below throw
        // NullPointerException.
        check= getIntent().getExtras().getString("check");

        // Any value other than "parent" reads loginref1. applicantCode is null when the chosen
        // file has no "code" entry, and if that reaches the query as SQL NULL, Applicant_type=?
        // matches nothing and the list comes up empty.
        if (check.equals("parent")){
            sharedPref = CircularPage.this.getSharedPreferences("loginref", MODE_PRIVATE);
            applicantCode = sharedPref.getString("code", null);
        }else{
            sharedPref1 = CircularPage.this.getSharedPreferences("loginref1", MODE_PRIVATE);
            applicantCode = sharedPref1.getString("code", null);
        }

        listView=findViewById(R.id.circular);
        imageView=findViewById(R.id.image);

        //////////////-----Code for Conection Checking
        ConnectionHelper conStr=new ConnectionHelper();
        // This connection serves only as a reachability check and is closed before any query runs;
        // loaddata opens its own.
        conn = conStr.connectionclasss();       // Connect to database
        if (conn == null) {

            // The Snackbar stays until RETRY is tapped. RETRY finishes this screen and restarts it
            // with the same intent, so the new instance repeats the probe.
            Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finish();
                            startActivity(getIntent());
                            mainHandler.post(myRunnable);

                        }
                    })
                    .show();
        }
        ConnectionHelper.close(conn);

        // Runs after onCreate returns, through a separate CircularPage instance, whose
        // ConnectionResult the runnable shows when the fetch fails.
        mainHandler.post(myRunnable);
    }

    public List<Map<String,String>> loaddata(String s){
        List<Map<String,String>> data = new ArrayList<Map<String,String>>();
        try
        {
            ConnectionHelper conStr=new ConnectionHelper();
            conn = conStr.connectionclasss();       // Connect to database
            if (conn == null)
            {
                ConnectionResult = "Check Your Internet Access!";
            }
            else {

                // Style 103 gives TodayDate as dd/mm/yyyy, and Timing is turned into text with
                // style 100 and cut to its last ten characters. MAX returns a single value, so the
                // subquery never yields several rows. There is no ORDER BY, so rows arrive in
                // whatever order the server returns them.
                String query = "select CONVERT(varchar(10),TodayDate,103)TodayDate, LTRIM(RIGHT(CONVERT(VARCHAR(20), Timing, 100), 10))Timing,Subject,Description from dbo.tbl_MasterNews where\n" +
                        " Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where Applicant_type=?) and Active=1";

                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, s);
                ResultSet rs = stmt.executeQuery();

                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("TodayDate", rs.getString("TodayDate"));
                    datanum.put("Timing", rs.getString("Timing"));
                    datanum.put("Subject", rs.getString("Subject"));
                    datanum.put("Description", rs.getString("Description"));
                    data.add(datanum);

                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }}
        catch (Exception ex)
        {
            // Rows read before the exception stay in data and are still returned and shown.
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        finally
        {
            ConnectionHelper.close(conn);
        }
        return data;
    }
}
