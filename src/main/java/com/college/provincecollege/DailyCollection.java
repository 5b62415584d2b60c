/*
 * Shows a list of fee receipts for a date range, read from a database with T-SQL queries over the
 * connection from ConnectionHelper. onCreate reads the range, a case code, an optional user name
 * and payment mode, and three totals from the launching intent, then starts one of four runnables
 * on a new thread. Each runnable calls its matching loaddata method and hands the rows to
 * showRows, which binds them on the UI thread. The loader reports its outcome through the shared
 * fields isSuccess and ConnectionResult, which showRows reads after the list is built.
 */
package com.college.provincecollege;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyCollection extends AppCompatActivity {


    /**
     * Filter values and totals copied from the intent extras in onCreate. start and end go
     * unchanged into the date placeholders of every query, so they must be strings the database
     * can convert to a date.
     */
    String start, end, user, paymode, div, std, code, section, online, cheque, cash;
    android.os.Bundle bundle;
    TextView textView, showcash, showonline, showcheque;
    /**
     * ConnectionResult holds the toast text and isSuccess the loader's outcome; the loader thread
     * writes both before it calls showRows. isSuccess starts as null and stays null when no
     * connection is obtained, and showRows treats that the same as failure.
     */
    String ConnectionResult, getcase;
    Boolean isSuccess;
    SimpleAdapter adapter;
    ListView listView;
    /**
     * Overwritten by each loaddata call; onCreate starts at most one loader per activity instance.
     */
    Connection conn;
    /**
     * Case 3: receipts in the range that were entered by the named user.
     */
    Runnable myRunnable3 = new Runnable() {
        @Override
        public void run() {
            // The query runs on its own thread; the list is filled on the UI thread after it.
            List<Map<String, String>> data = loaddata3(start, end, user);
            // The from keys and the to view ids pair by position: c1 serial number, c2 date, c3
            // receipt number, c4 applicant type or number, c5 name, c6 batch, c7 amount, c8
            // payment mode. Reordering one array without the other puts values under the wrong
            // columns.
            String[] from = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"};

            int[] to = {R.id.srno, R.id.date, R.id.rno, R.id.code, R.id.name, R.id.batch, R.id.amount, R.id.mode};

            showRows(data, from, to);
        }
    };


    /**
     * Case 1: every receipt in the date range, with no user or payment-mode filter.
     */
    Runnable myRunnable1 = new Runnable() {
        @Override
        public void run() {
            // onCreate assigns start and end before Thread.start, so the loader thread sees their
            // values.
            List<Map<String, String>> data = loaddata1(start, end);
            String[] from = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"};

            int[] to = {R.id.srno, R.id.date, R.id.rno, R.id.code, R.id.name, R.id.batch, R.id.amount, R.id.mode};

            showRows(data, from, to);
        }
    };

    /**
     * Case 2: receipts in the range whose PayMode equals the intent extra "mode".
     */
    Runnable myRunnable2 = new Runnable() {
        @Override
        public void run() {
            List<Map<String, String>> data = loaddata2(start, end, paymode);
            String[] from = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"};

            int[] to = {R.id.srno, R.id.date, R.id.rno, R.id.code, R.id.name, R.id.batch, R.id.amount, R.id.mode};

            showRows(data, from, to);
        }
    };


    /**
     * Case 4: receipts in the range filtered by both user and payment mode.
     */
    Runnable myRunnable4 = new Runnable() {
        @Override
        public void run() {
            List<Map<String, String>> data = loaddata4(start, end, user,paymode);
            String[] from = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"};

            int[] to = {R.id.srno, R.id.date, R.id.rno, R.id.code, R.id.name, R.id.batch, R.id.amount, R.id.mode};

            showRows(data, from, to);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        listView = findViewById(R.id.list);

        showcash=findViewById(R.id.cash);
        showcheque=findViewById(R.id.cheque);
        showonline=findViewById(R.id.online);

        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with at least start, end and case.
        bundle = getIntent().getExtras();
        start = bundle.getString("start");
        end = bundle.getString("end");

        try {
            getcase = bundle.getString("case");
            user = bundle.getString("user");
            paymode = bundle.getString("mode");
            cash = bundle.getString("cash");
            cheque = bundle.getString("cheque");
            online = bundle.getString("online");

        } catch (Exception e) {

        }

        // The case code picks the filter: 1 none, 2 payment mode, 3 user, 4 user and mode. Any
        // other value starts no loader and leaves the list empty. The three totals are shown as
        // received from the intent, not summed from the loaded rows, and they appear before the
        // query finishes.
        if(getcase.equals("1")) {
            // The blocking database call runs on a separate thread so the UI thread is not held
            // up; showRows later moves the result back to the UI thread.
            new Thread(myRunnable1).start();
            showcash.setText(cash);
            showcheque.setText(cheque);
            showonline.setText(online);
        }else if(getcase.equals("2")){
            new Thread(myRunnable2).start();
            showcash.setText(cash);
            showcheque.setText(cheque);
            showonline.setText(online);
        }

        else if(getcase.equals("3")){
            new Thread(myRunnable3).start();
            showcash.setText(cash);
            showcheque.setText(cheque);
            showonline.setText(online);
        }
        else if(getcase.equals("4")){
            new Thread(myRunnable4).start();
            showcash.setText(cash);
            showcheque.setText(cheque);
            showonline.setText(online);
        }

    }

    /**
     * Fills the list on the UI thread with the rows read on a loader thread, and says why the list
     * is empty or cut short when the query did not succeed.
     */
    void showRows(final List<Map<String, String>> data, final String[] from, final int[] to) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is set even when data is empty, so a failed load still shows an
                // empty list, followed by the toast below.
                adapter = new SimpleAdapter(DailyCollection.this, data,
                        R.layout.dailycollection, from, to);
                listView.setAdapter(adapter);
                // Boolean.TRUE.equals also handles isSuccess being null, which happens when no
                // connection was obtained. In that case the toast shows "Check Your Internet
                // Access!"; after an exception it shows the exception message.
                if (!Boolean.TRUE.equals(isSuccess)) {
                    Toast.makeText(DailyCollection.this, ConnectionResult, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns every admission-fee and fee receipt created between start and end, both days
     * included, ordered by creation time, as maps keyed c1 to c8. When there is no connection, or
     * any exception occurs, it returns the rows read so far (possibly none) and records the
     * outcome in ConnectionResult and isSuccess rather than throwing.
     */
    public List<Map<String, String>> loaddata1(String start, String end) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String s="";
        try {
            conn = new ConnectionHelper().connectionclasss();
            // Connect to database


            if (conn == null) {

                ConnectionResult = "Check Your Internet Access!";
            } else {
               // The union joins admission-fee rows with fee rows. Each half numbers its own rows,
               // so the serial column is counted here in date order instead. The output takes its column
               // names from the first select. So the fourth column is named Applicant_type, yet
               // for the second half it holds Applicant_No.
               s="select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,Name+' '+Surname Name,Applicant_type,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                       "case when (ISNULL(a.Cheque_DD_No, 0) != 0)then 'CHEQUE'\n" +
                       "when PayMode=3 then 'ONLINE' else'CASH'end 'payment',Fee_Paid 'amount' ,a.created_on,a.receipt_no\n" +
                       "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                       "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                       "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                       "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                       "union all\n" +
                       "select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,case when applicant_no='new' then Student_Name+' '+Middle_Name+' '+LastName \n" +
                       "else name+' '+father_name+' '+surname \n" +
                       "end as 'Name',Applicant_No,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                       "case when (ISNULL(a.Cheque_DD_No, 0) != 0) then 'CHEQUE'\n" +
                       "when PayMode=3 then 'ONLINE' else'CASH' end 'payment',receipt_amount 'Amount',a.created_on,a.receipt_no\n" +
                       "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                       "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                       "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                       "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                       "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 \n" +
                       "order by a.created_on asc";

                PreparedStatement stmt = conn.prepareStatement(s);
                // Placeholders are bound in text order: 1 and 2 are the day bounds of the
                // admission half, and 3 and 4 repeat them for the fee half. DATEDIFF(d, created
                // day, start) <= 0 keeps rows on or after the start day, and DATEDIFF(d, created
                // day, end) >= 0 keeps rows on or before the end day. A receipt made on the end
                // day gives 0 and is kept.
                stmt.setString(1, start);
                stmt.setString(2, end);
                stmt.setString(3, start);
                stmt.setString(4, end);
                ResultSet res = stmt.executeQuery();

                while (res.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    // data.size() before the add is the zero-based index, so the first row gets 1
                    // and the tenth gets 10.
                    datanum.put("c1", String.valueOf(data.size() + 1));
                    // Date is the day formatted by convert style 103 as dd/mm/yyyy. The raw
                    // created_on is selected as well so the union can be ordered by it.
                    datanum.put("c2", res.getString("Date"));
                    datanum.put("c3", res.getString("receipt_no"));
                    datanum.put("c4", res.getString("Applicant_type"));
                    datanum.put("c5", res.getString("Name"));
                    datanum.put("c6", res.getString("BatchCode"));
                    // The halves label the amount "amount" and "Amount". The union keeps the first
                    // label, and JDBC matches column labels case-insensitively, so this lookup
                    // finds it.
                    datanum.put("c7", res.getString("Amount"));
                    datanum.put("c8", res.getString("payment"));

                    data.add(datanum);

                }
                // Set only after every row is read, so an exception inside the loop leaves
                // isSuccess false and a partial list.
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (Exception ex) {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        } finally {
            ConnectionHelper.close(conn);
        }
        return data;
    }


    /**
     * Same query as loaddata1 plus "a.PayMode=?" in both halves. The mode string is compared
     * as sent.
     */
    public List<Map<String, String>> loaddata2(String start, String end, String paymode) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String s="";
        try {
            conn = new ConnectionHelper().connectionclasss();
            // Connect to database


            if (conn == null) {

                ConnectionResult = "Check Your Internet Access!";
            } else {
                // In both halves the payment label is decided in order. A non-null, non-zero
                // Cheque_DD_No gives CHEQUE even when PayMode is 3; otherwise PayMode 3 gives
                // ONLINE, and any other mode gives CASH. So with mode filter 3, a receipt carrying
                // a cheque number still shows CHEQUE.
                s="select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,Name+' '+Surname Name,Applicant_type,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0)then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH'end 'payment',Fee_Paid 'amount' ,a.created_on,a.receipt_no\n" +
                        "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c \n" +
                        "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                        "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and a.PayMode=? \n" +
                        "union all\n" +
                        "select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,case when applicant_no='new' then Student_Name+' '+Middle_Name+' '+LastName \n" +
                        "else name+' '+father_name+' '+surname \n" +
                        "end as 'Name',Applicant_No,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0) then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH' end 'payment',receipt_amount 'Amount',a.created_on,a.receipt_no\n" +
                        "from tblbatchmaster c,tblcompanymaster d,tblfeemaster a left outer join tblstudentmaster b on \n" +
                        "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                        "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and a.PayMode=? \n" +
                        "order by a.created_on asc";

                PreparedStatement stmt = conn.prepareStatement(s);
                // Each half has three placeholders in the order start, end, mode, so the binding
                // repeats that triple. Adding a condition to the SQL means shifting the indices
                // below to match.
                stmt.setString(1, start);
                stmt.setString(2, end);
                stmt.setString(3, paymode);
                stmt.setString(4, start);
                stmt.setString(5, end);
                stmt.setString(6, paymode);
                ResultSet res = stmt.executeQuery();

                while (res.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("c1", String.valueOf(data.size() + 1));
                    datanum.put("c2", res.getString("Date"));
                    datanum.put("c3", res.getString("receipt_no"));
                    datanum.put("c4", res.getString("Applicant_type"));
                    datanum.put("c5", res.getString("Name"));
                    datanum.put("c6", res.getString("BatchCode"));
                    datanum.put("c7", res.getString("Amount"));
                    datanum.put("c8", res.getString("payment"));

                    data.add(datanum);

                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (Exception ex) {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        } finally {
            ConnectionHelper.close(conn);
        }
        return data;
    }

    /**
     * Same query as loaddata1, restricted to receipts whose Created_By matches the UserId of
     * the given UserName.
     */
    public List<Map<String, String>> loaddata3(String start, String end, String user) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String s="";
        try {
            conn = new ConnectionHelper().connectionclasss();
            // Connect to database


            if (conn == null) {

                ConnectionResult = "Check Your Internet Access!";
            } else {
                // Each half joins the user table and keeps only receipts whose Created_By is that
                // user's UserId. The fee half aliases the user table as e because d already names
                // the company table there. A user name with no match yields an empty list with
                // isSuccess true.
                s="select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,Name+' '+Surname Name,Applicant_type,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0)then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH'end 'payment',Fee_Paid 'amount' ,a.created_on,a.receipt_no\n" +
                        "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster d\n" +
                        "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                        "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and d.UserName=?\n" +
                        "and a.Created_By=d.UserId\n" +
                        "union all\n" +
                        "select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,case when applicant_no='new' then Student_Name+' '+Middle_Name+' '+LastName \n" +
                        "else name+' '+father_name+' '+surname \n" +
                        "end as 'Name',Applicant_No,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0) then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH' end 'payment',receipt_amount 'Amount',a.created_on,a.receipt_no\n" +
                        "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                        "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                        "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and e.UserName=?\n" +
                        "and a.Created_By=e.UserId order by a.created_on asc";

                PreparedStatement stmt = conn.prepareStatement(s);
                // Bound as start, end, user for the admission half, then again for the fee half.
                stmt.setString(1, start);
                stmt.setString(2, end);
                stmt.setString(3, user);
                stmt.setString(4, start);
                stmt.setString(5, end);
                stmt.setString(6, user);
                ResultSet res = stmt.executeQuery();

                while (res.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("c1", String.valueOf(data.size() + 1));
                    datanum.put("c2", res.getString("Date"));
                    datanum.put("c3", res.getString("receipt_no"));
                    datanum.put("c4", res.getString("Applicant_type"));
                    datanum.put("c5", res.getString("Name"));
                    datanum.put("c6", res.getString("BatchCode"));
                    datanum.put("c7", res.getString("Amount"));
                    datanum.put("c8", res.getString("payment"));

                    data.add(datanum);

                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (Exception ex) {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        } finally {
            ConnectionHelper.close(conn);
        }
        return data;
    }


    /**
     * Combines the user filter of loaddata3 with the payment-mode filter of loaddata2.
     */
    public List<Map<String, String>> loaddata4(String start, String end, String user, String paymode) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String s="";
        try {
            conn = new ConnectionHelper().connectionclasss();
            // Connect to database


            if (conn == null) {

                ConnectionResult = "Check Your Internet Access!";
            } else {
                // Both halves add a user-name and an a.PayMode condition to the date range, so a
                // receipt must pass the date, user and mode tests together to be listed.
                s="select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,Name+' '+Surname Name,Applicant_type,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0)then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH'end 'payment',Fee_Paid 'amount' ,a.created_on,a.receipt_no\n" +
                        "from tbladmissionfeemaster a,tblbatchmaster b, tblcompanymaster c ,tblUserMaster d\n" +
                        "where  a.batch_id=b.batch_id and a.Acadmic_Year = c.CompanyCode and fee_paid != '0.00' \n" +
                        "and  DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and d.UserName=? and a.PayMode=?\n" +
                        "and a.Created_By=d.UserId\n" +
                        "union all\n" +
                        "select ROW_NUMBER() OVER (ORDER BY a.created_on)  AS Row ,case when applicant_no='new' then Student_Name+' '+Middle_Name+' '+LastName \n" +
                        "else name+' '+father_name+' '+surname \n" +
                        "end as 'Name',Applicant_No,BatchCode,convert(varchar,a.created_on,103)Date,\n" +
                        "case when (ISNULL(a.Cheque_DD_No, 0) != 0) then 'CHEQUE'\n" +
                        "when PayMode=3 then 'ONLINE' else'CASH' end 'payment',receipt_amount 'Amount',a.created_on,a.receipt_no\n" +
                        "from tblbatchmaster c,tblcompanymaster d,tblUserMaster e,tblfeemaster a left outer join tblstudentmaster b on \n" +
                        "a.applicant_no = convert(varchar(12),b.Student_Code)\n" +
                        "where  a.batch_id = c.batch_id and a.Acadmic_Year=d.CompanyCode  and  \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)<=0 and \n" +
                        "DATEDIFF(d,convert(varchar,a.created_on,101),?)>=0 and e.UserName=? and a.PayMode=?\n" +
                        "and a.Created_By=e.UserId order by a.created_on asc";

                PreparedStatement stmt = conn.prepareStatement(s);
                // Four placeholders per half in the order start, end, user, mode, so indices 5 to
                // 8 repeat 1 to 4.
                stmt.setString(1, start);
                stmt.setString(2, end);
                stmt.setString(3, user);
                stmt.setString(4, paymode);
                stmt.setString(5, start);
                stmt.setString(6, end);
                stmt.setString(7, user);
                stmt.setString(8, paymode);
                ResultSet res = stmt.executeQuery();

                // The row mapping is the same in all four loaders, so a column change in one query
                // must be mirrored in the others and in the from keys of the runnables.
                while (res.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("c1", String.valueOf(data.size() + 1));
                    datanum.put("c2", res.getString("Date"));
                    datanum.put("c3", res.getString("receipt_no"));
                    datanum.put("c4", res.getString("Applicant_type"));
                    datanum.put("c5", res.getString("Name"));
                    datanum.put("c6", res.getString("BatchCode"));
                    datanum.put("c7", res.getString("Amount"));
                    datanum.put("c8", res.getString("payment"));

                    data.add(datanum);

                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (Exception ex) {
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        } finally {
            ConnectionHelper.close(conn);
        }
        return data;
    }

}
