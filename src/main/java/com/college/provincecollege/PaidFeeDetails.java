/*
 * Shows the signed-in student's payments. onCreate reads the code from the preferences file chosen
 * by the "check" extra. loaddata runs one query that unions the admission payment with the fee
 * receipts, and a SimpleAdapter maps each row's four values onto the paidfee layout. An empty
 * result, whether there are no payments or the connection failed, shows the no-record image.
 */
package com.college.provincecollege;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Lists the payments that FeesDetails adds into its paid total: the admission payment and the fee
 * receipts that did not bounce, of the student's latest academic year.
 */
public class PaidFeeDetails extends AppCompatActivity {
    String check, applicantCode, ConnectionResult = "";
    Connection conn;
    Boolean isSuccess;
    ListView listView;
    ImageView imageView;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_fee_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The intent must carry "check". Any value other than "parent" selects the student's file
        // loginref1.
        check = getIntent().getExtras().getString("check");
        sharedPref = getSharedPreferences(check.equals("parent") ? "loginref" : "loginref1", MODE_PRIVATE);
        // Null when no code was saved. A NULL parameter never equals a column value in SQL, so the
        // list then comes back empty.
        applicantCode = sharedPref.getString("code", null);
        listView = findViewById(R.id.list);
        imageView = findViewById(R.id.image);

        List<Map<String, String>> data = loaddata(applicantCode);
        String[] from = {"date", "receiptno", "amount", "mode"};
        int[] views = {R.id.date, R.id.receiptno, R.id.amount, R.id.mode};
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.paidfee, from, views);
        if (adapter.getCount() == 0) {
            imageView.setImageResource(R.drawable.norecord);
        }
        listView.setAdapter(adapter);
    }

    public List<Map<String, String>> loaddata(String code) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        try {
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "Check Your Internet Access!";
            } else {
                // The same subquery text is inlined into both halves, so the fee receipts are also
                // limited to the latest year found in tbladmissionfeemaster for this code.
                String year = "(Select MAX(Acadmic_Year) from tbladmissionfeemaster where Applicant_type=?)";
                // A non-zero Cheque_DD_No wins over PayMode, so a cheque row whose PayMode is 3
                // still shows as CHEQUE. A null cheque number counts as zero, and the row then
                // falls to PayMode.
                String mode = "case when ISNULL(Cheque_DD_No,0)!=0 then 'CHEQUE' when PayMode=3 then 'ONLINE' else 'CASH' end";
                // union all keeps rows from both halves even when they are identical. The second
                // half's columns take the first half's aliases, and the trailing order by sorts
                // the whole union. Created_On is selected only for that sort; style 103 formats
                // the shown date as dd/mm/yyyy.
                String query = "select CONVERT(varchar(10),Created_On,103) as PayDate,Receipt_No,Fee_Paid as Amount," + mode +
                        " as Mode,Created_On from tbladmissionfeemaster\nwhere Applicant_type=? and Acadmic_Year=" + year +
                        " and ISNULL(isbounced,0)!=1\nunion all\n" +
                        "select CONVERT(varchar(10),Created_On,103),Receipt_No,Receipt_Amount," + mode +
                        ",Created_On from tblfeemaster\nwhere Applicant_No=? and Acadmic_Year=" + year +
                        " and Fee_Type=2 and ISNULL(isbounced,0)!=1 order by Created_On";
                PreparedStatement stmt = conn.prepareStatement(query);
                // Four placeholders in text order: the admission code, its year subquery, the
                // receipt code and its year subquery. All four take the same code.
                for (int i = 1; i <= 4; i++) {
                    stmt.setString(i, code);
                }
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("date", rs.getString("PayDate"));
                    datanum.put("receiptno", rs.getString("Receipt_No"));
                    datanum.put("amount", rs.getString("Amount"));
                    datanum.put("mode", rs.getString("Mode"));
                    data.add(datanum);
                }
                ConnectionResult = "Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (Exception ex) {
            // Rows read before an exception stay in data and are still shown.
            isSuccess = false;
            ConnectionResult = ex.getMessage();
        }
        return data;
    }
}
