/*
 * Shows the logged-in user's own active alerts as a list. onCreate picks the user code from one of
 * two preference files and probes the database once to decide whether to offer a retry snackbar.
 * It then posts myRunnable to the main looper, and the runnable fetches rows through loaddata and
 * binds them to the list, showing a placeholder image when none come back. loaddata turns each
 * result row into a map of three strings keyed for the row layout.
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessagePage extends AppCompatActivity {
    Connection conn;
    SharedPreferences sharedPref,sharedPref1;
    ListView listView;
    SimpleAdapter adapter;
    String applicantCode,check;
    ImageView imageView;
    /**
     * Stays null until loaddata either finishes its query (true) or throws (false).
     */
    Boolean isSuccess;
String ConnectionResult="";

    /**
     * Bound to the main looper, so myRunnable, including the database query inside loaddata, runs
     * on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {


            // loaddata is called on a separately created instance, so the conn, isSuccess and
            // ConnectionResult it sets belong to that instance; only the returned list is used
            // here.
            List<Map<String,String>> data1 = new MyMessagePage().loaddata(applicantCode);
            // Keys pair by position with the view ids below, and must match the map keys set in
            // loaddata.
            String[] From={"TodayDate","today","alert"};
            int[] To={R.id.date,R.id.day,R.id.msg};


            adapter=new SimpleAdapter(MyMessagePage.this, data1,R.layout.mymessage,From,To);
            // An empty list comes both from having no matching alerts and from a missing or failed
            // connection, because loaddata returns the list empty in those cases.
            if(adapter.getCount()==0)
            {
                imageView.setImageResource(R.drawable.norecord);
            }
            listView.setAdapter(adapter);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry a "check" extra, since a missing bundle or extra throws here; any
        // value other than "parent" reads the loginref1 file instead.
        check = bundle.getString("check");

        if (check.equals("parent")) {
            sharedPref = MyMessagePage.this.getSharedPreferences("loginref", MODE_PRIVATE);
            // applicantCode is null when no "code" entry was saved.
            applicantCode = sharedPref.getString("code", null);
        } else {
            sharedPref1 = MyMessagePage.this.getSharedPreferences("loginref1", MODE_PRIVATE);
            applicantCode = sharedPref1.getString("code", null);

        }
        listView=findViewById(R.id.list);
        imageView=findViewById(R.id.image);
        // This connection only decides whether to show the snackbar; loaddata opens its own.
        conn = new ConnectionHelper().connectionclasss();
        if(conn==null)
        {
            Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // reload the activity

                            finish();
                            // Restarts this activity with the same intent, so the new instance
                            // repeats onCreate with the same check value.
                            startActivity(getIntent());

                            mainHandler.post(myRunnable);

                        }
                    })
                    .show();
        }
        ConnectionHelper.close(conn);


        // Posted even when the probe failed; in that case loaddata returns an empty list and the
        // norecord image is shown.
        mainHandler.post(myRunnable);
    }
    /**
     * Binds the same code both as the student code and as the applicant type used to find the
     * latest academic year. CONVERT style 103 yields day/month/year text, so sorting uses the raw
     * value aliased dd, newest first. Rows read before an exception stay in the returned list.
     */
    public List<Map<String, String>> loaddata(String code) {
        List<Map<String, String>> data1 = new ArrayList<Map<String, String>>();
        try {
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "Check Your Internet Access!";
            } else {
                String query ="select CONVERT(varchar(10),TodayDate,103)TodayDate,TodayDate dd ,today,alert from tbl_Alert where Studentcode=? \n" +
                        "and active=1 and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) order by dd desc" ;
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, code);
                stmt.setString(2, code);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("TodayDate", rs.getString("TodayDate"));
                    datanum.put("today", rs.getString("today"));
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
            // Runs on every path, so the connection is also released when the query throws before
            // the close above.
            ConnectionHelper.close(conn);
        }

        return data1;
    }

}
