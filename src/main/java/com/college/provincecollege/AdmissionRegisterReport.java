/*
 * Shows an admission fee register as a landscape list for an admission date range, optionally
 * narrowed to one batch code or one applicant type. onCreate reads four string extras and posts
 * one of three runnables, chosen by which of batch and code equal "YYY". Each runnable calls the
 * matching loader. The loader gets a connection from ConnectionHelper, runs a parameterised SQL
 * Server query and turns each row into a map keyed data1 to data12. The runnable then binds those
 * keys to twelve views of the studentregister row layout. Loaders report their outcome through the
 * ConnectionResult and isSuccess fields of the instance they run on.
 */
package com.college.provincecollege;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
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

public class AdmissionRegisterReport extends AppCompatActivity {

    /**
     * Each loader assigns this at its start and passes it to ConnectionHelper.close in its finally
     * block, so the three loaders share the field and never overlap.
     */
    Connection conn;
    /**
     * Null until a loader finishes. A completed query sets it true and a thrown exception sets it
     * false. When connectionclasss returns null it stays null, and the runnables'
     * Boolean.TRUE.equals check counts that as a failure.
     */
    Boolean isSuccess;
    /**
     * start and end are passed unchanged as the BETWEEN bounds. For batch and code, the value
     * "YYY" means no filter. ConnectionResult ends up as "Successful", the no-connection text, or
     * the exception message.
     */
    String ConnectionResult,start,end,batch,code;
    ListView listView;
    SimpleAdapter adapter;
    Bundle bundle;

    /**
     * Batch-wise fetch, posted to the main looper so it runs after onCreate returns. The rows come
     * from a separate AdmissionRegisterReport instance, so ConnectionResult and isSuccess are set
     * on that instance, and a failure is shown from there.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable myRunnable = new Runnable() {
        public void run() {
            AdmissionRegisterReport ca=new AdmissionRegisterReport();
            List<Map<String, String>> data = ca.loaddata(start,end,batch);
            if (!Boolean.TRUE.equals(ca.isSuccess)) {
                Toast.makeText(AdmissionRegisterReport.this, ca.ConnectionResult, Toast.LENGTH_LONG).show();
            }
            // The i-th key in from fills the i-th id in views, so data8 (Total_fee) lands in
            // R.id.total and data9 (discount_fee) in R.id.conn. Both arrays must keep the same
            // length and order as the keys the loaders put.
            String[] from = {"data1","data2","data3","data4","data5","data6","data7","data8","data9","data10","data11","data12"};
            int[] views = {R.id.no,R.id.date,R.id.batch,R.id.rollno,R.id.type,R.id.name,R.id.receiptno,R.id.total,R.id.conn,R.id.paid,R.id.bal,R.id.con};
            // The adapter is set even after a failure, so a failed load shows whatever rows were
            // read, often none, beneath the toast.
            adapter=new SimpleAdapter(AdmissionRegisterReport.this,data,R.layout.studentregister,from,views);
            listView.setAdapter(adapter);
        }
    };

    Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Applicant-type variant: same keys and views as myRunnable, but the third filter value is the
     * code extra.
     */
    Runnable myRunnable2 = new Runnable() {
        public void run() {
            AdmissionRegisterReport ca=new AdmissionRegisterReport();
            List<Map<String, String>> data = ca.loaddata2(start,end,code);
            if (!Boolean.TRUE.equals(ca.isSuccess)) {
                Toast.makeText(AdmissionRegisterReport.this, ca.ConnectionResult, Toast.LENGTH_LONG).show();
            }
            String[] from = {"data1","data2","data3","data4","data5","data6","data7","data8","data9","data10","data11","data12"};
            int[] views = {R.id.no,R.id.date,R.id.batch,R.id.rollno,R.id.type,R.id.name,R.id.receiptno,R.id.total,R.id.conn,R.id.paid,R.id.bal,R.id.con};
            adapter=new SimpleAdapter(AdmissionRegisterReport.this,data,R.layout.studentregister,from,views);
            listView.setAdapter(adapter);
        }
    };

    Handler mainHandler3 = new Handler(Looper.getMainLooper());
    /**
     * Date-only variant: loaddata3 gets just the two bounds.
     */
    Runnable myRunnable3 = new Runnable() {
        public void run() {
            AdmissionRegisterReport ca=new AdmissionRegisterReport();
            List<Map<String, String>> data = ca.loaddata3(start,end);
            if (!Boolean.TRUE.equals(ca.isSuccess)) {
                Toast.makeText(AdmissionRegisterReport.this, ca.ConnectionResult, Toast.LENGTH_LONG).show();
            }
            String[] from = {"data1","data2","data3","data4","data5","data6","data7","data8","data9","data10","data11","data12"};
            int[] views = {R.id.no,R.id.date,R.id.batch,R.id.rollno,R.id.type,R.id.name,R.id.receiptno,R.id.total,R.id.conn,R.id.paid,R.id.bal,R.id.con};
            adapter=new SimpleAdapter(AdmissionRegisterReport.this,data,R.layout.studentregister,from,views);
            listView.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_register_report);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        listView=findViewById(R.id.list);
        // The launching intent must carry all four extras. Bundle.getString returns null for a
        // missing key, and a null batch or code makes the equals checks below throw
        // NullPointerException.
        start = getIntent().getExtras().getString("start");
        end = getIntent().getExtras().getString("end");
        batch = getIntent().getExtras().getString("batch");
        code = getIntent().getExtras().getString("code");

        //By Date
        if(batch.equals("YYY") && code.equals("YYY")){
            // The three conditions never overlap. A code other than "YYY" wins regardless of
            // batch, and only when code is "YYY" does batch choose between date-only and
            // batch-wise. For example, batch "B1" with code "YYY" posts only myRunnable, and batch
            // "B1" with code "C1" posts only myRunnable2.
            mainHandler3.post(myRunnable3);
        }
        //Batch Wise
        if(!batch.equals("YYY") && code.equals("YYY")){
            mainHandler.post(myRunnable);
        }
        //Admission Wise
        if(!code.equals("YYY")){
            mainHandler2.post(myRunnable2);
        }
    }

    public List<Map<String,String>> loaddata(String s1,String s2,String b){
        List<Map<String,String>> data = new ArrayList<Map<String,String>>();
        try
        {
            ConnectionHelper conStr=new ConnectionHelper();
            conn = conStr.connectionclasss();       // Connect to database
            if (conn == null)
            {
                ConnectionResult = "Check Your Internet Access!";
            }
            else
            {
                // ROW_NUMBER is ordered by Receipt_No, like the final ORDER BY, so row 1 is the
                // lowest receipt in range. Style 103 renders Admission_Date as dd/mm/yyyy, and
                // casting it to DATE makes BETWEEN include both end days whatever the time of day.
                // The academic year comes from the tblcompanymaster row with isselected=1. If
                // several rows match, SQL Server raises an error that the catch turns into the
                // toast message. With default settings, a NULL in any name part makes fullname
                // NULL.
                String query="select ROW_NUMBER() OVER (ORDER BY Receipt_No)  AS Row,BatchCode," +
                        "CONVERT(varchar(10),Admission_Date,103)Admission_Date," +
                        "\nroll_number,admission_type,receipt_no,name+' '+father_name+' '+Surname as fullname ,\n" +
                        "a.Total_fee,a.discount_fee,a.Fee_paid,a.balance_fee,a.contactno\n" +
                        "from tbladmissionfeemaster a,tblbatchmaster b where \n" +
                        "CAST([Admission_Date] AS DATE) BETWEEN \n" +"? AND ? and a.acadmic_year=(select companycode from tblcompanymaster \n" +
                        "where isselected=1) and a.batch_id=b.batch_id and batchcode=? order by a.Receipt_No";

                PreparedStatement stmt=conn.prepareStatement(query);
                // The bounds are bound as strings, so the server converts them when comparing, and
                // their format must be one it can parse as a date.
                stmt.setString(1,s1);
                stmt.setString(2,s2);
                stmt.setString(3,b);
                ResultSet rs=stmt.executeQuery();

                // No matching rows leaves data empty but still counts as success.
                while(rs.next())
                {
                    Map<String,String> datanum = new HashMap<String, String>();
                    datanum.put("data1",rs.getString("Row"));
                    datanum.put("data2",rs.getString("Admission_Date"));
                    datanum.put("data3",rs.getString("BatchCode"));
                    datanum.put("data4",rs.getString("roll_number"));
                    datanum.put("data5",rs.getString("admission_type"));
                    datanum.put("data6",rs.getString("fullname"));
                    datanum.put("data7",rs.getString("receipt_no"));
                    datanum.put("data8",rs.getString("Total_fee"));
                    datanum.put("data9",rs.getString("discount_fee"));
                    datanum.put("data10",rs.getString("Fee_paid"));
                    datanum.put("data11",rs.getString("balance_fee"));
                    datanum.put("data12",rs.getString("contactno"));
                    data.add(datanum);
                }
                // Reached only after every row is read. On this path conn.close() and the finally
                // block's ConnectionHelper.close both run.
                ConnectionResult = "Successful";
                isSuccess=true;
                conn.close();
            }
        }
        catch (Exception ex)
        {
            // Rows added before the exception stay in data and are returned along with the
            // failure.
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        finally
        {
            ConnectionHelper.close(conn);
        }
        return data;
    }

    /**
     * Same as loaddata, but the third parameter matches Applicant_type instead of batch code.
     * BatchCode is still shown through the batch join.
     */
    public List<Map<String,String>> loaddata2(String s1,String s2,String c){
        List<Map<String,String>> data = new ArrayList<Map<String,String>>();
        try
        {
            ConnectionHelper conStr=new ConnectionHelper();
            conn = conStr.connectionclasss();       // Connect to database
            if (conn == null)
            {
                ConnectionResult = "Check Your Internet Access!";
            }
            else
            {
                // The only change from loaddata is the last filter, Applicant_type=?, so rows from
                // every batch appear for that applicant type.
                String query="select ROW_NUMBER() OVER (ORDER BY Receipt_No)  AS Row,BatchCode," +
                        "CONVERT(varchar(10),Admission_Date,103)Admission_Date,\nroll_number,admission_type,receipt_no,name+' '+father_name+' '+Surname as fullname ,\n" +
                        "a.Total_fee,a.discount_fee,a.Fee_paid,a.balance_fee,a.contactno\n" +
                        " from tbladmissionfeemaster a,tblbatchmaster b where \n" +
                        "CAST([Admission_Date] AS DATE) BETWEEN \n" +
                        "? AND ? and a.acadmic_year=(select companycode from tblcompanymaster\n" +
                        " where isselected=1) and a.batch_id=b.batch_id and Applicant_type=? order by Receipt_No";
                PreparedStatement stmt=conn.prepareStatement(query);
                stmt.setString(1,s1);
                stmt.setString(2,s2);
                stmt.setString(3,c);
                ResultSet rs=stmt.executeQuery();

                while(rs.next())
                {
                    Map<String,String> datanum = new HashMap<String, String>();
                    datanum.put("data1",rs.getString("Row"));
                    datanum.put("data2",rs.getString("Admission_Date"));
                    datanum.put("data3",rs.getString("BatchCode"));
                    datanum.put("data4",rs.getString("roll_number"));
                    datanum.put("data5",rs.getString("admission_type"));
                    datanum.put("data6",rs.getString("fullname"));
                    datanum.put("data7",rs.getString("receipt_no"));
                    datanum.put("data8",rs.getString("Total_fee"));
                    datanum.put("data9",rs.getString("discount_fee"));
                    datanum.put("data10",rs.getString("Fee_paid"));
                    datanum.put("data11",rs.getString("balance_fee"));
                    datanum.put("data12",rs.getString("contactno"));
                    data.add(datanum);
                }
                ConnectionResult = "Successful";
                isSuccess=true;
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
            ConnectionHelper.close(conn);
        }
        return data;
    }

    /**
     * Date-range-only loader: same columns, row numbering and map keys as loaddata, with two
     * parameters instead of three.
     */
    public List<Map<String,String>> loaddata3(String s1,String s2){
        List<Map<String,String>> data = new ArrayList<Map<String,String>>();
        try
        {
            ConnectionHelper conStr=new ConnectionHelper();
            conn = conStr.connectionclasss();       // Connect to database
            if (conn == null)
            {
                ConnectionResult = "Check Your Internet Access!";
            }
            else
            {
                String query="select ROW_NUMBER() OVER (ORDER BY Receipt_No)  AS Row,BatchCode," +
                        "CONVERT(varchar(10),Admission_Date,103)Admission_Date,\nroll_number,admission_type,receipt_no,name+' '+father_name+' '+Surname as fullname ,\n" +
                        "a.Total_fee,a.discount_fee,a.Fee_paid,a.balance_fee,a.contactno\n" +
                        " from tbladmissionfeemaster a,tblbatchmaster b where \n" +
                        "CAST([Admission_Date] AS DATE) BETWEEN \n" +
                        "? AND ? and a.acadmic_year=(select companycode from tblcompanymaster\n" +
                        " where isselected=1) and a.batch_id=b.batch_id order by Receipt_No";
                PreparedStatement stmt=conn.prepareStatement(query);
                stmt.setString(1,s1);
                stmt.setString(2,s2);
                // Only two placeholders exist in this query, so no third value is set.
                ResultSet rs=stmt.executeQuery();

                while(rs.next())
                {
                    Map<String,String> datanum = new HashMap<String, String>();
                    datanum.put("data1",rs.getString("Row"));
                    datanum.put("data2",rs.getString("Admission_Date"));
                    datanum.put("data3",rs.getString("BatchCode"));
                    datanum.put("data4",rs.getString("roll_number"));
                    datanum.put("data5",rs.getString("admission_type"));
                    datanum.put("data6",rs.getString("fullname"));
                    datanum.put("data7",rs.getString("receipt_no"));
                    datanum.put("data8",rs.getString("Total_fee"));
                    datanum.put("data9",rs.getString("discount_fee"));
                    datanum.put("data10",rs.getString("Fee_paid"));
                    datanum.put("data11",rs.getString("balance_fee"));
                    datanum.put("data12",rs.getString("contactno"));
                    data.add(datanum);
                }
                ConnectionResult = "Successful";
                isSuccess=true;
                conn.close();
            }
        }
        catch (Exception ex)
        {
            // As in loaddata, a failure keeps any rows already read and leaves ConnectionResult
            // holding the exception message.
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
