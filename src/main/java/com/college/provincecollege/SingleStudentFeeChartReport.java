/*
 * Shows one applicant's fee summary, looked up by the "code" extra from the launching intent.
 * onCreate runs two queries in turn, each on its own connection from ConnectionHelper. The first
 * reads the name, batch, roll number and total fee. The second computes the amounts paid, payable,
 * discounted and still due. Each result is stored in a String field, and the views are filled only
 * after both blocks finish. Both queries only see rows for the academic year flagged
 * isselected='1' in tblcompanymaster.
 */
package com.college.provincecollege;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SingleStudentFeeChartReport extends AppCompatActivity {
    /**
     * One view per value; con shows Discount_Fee and topay shows the "total" column, which is
     * Total_Fee minus Discount_Fee.
     */
    TextView name, batch, code, roll, total, topay, paid, bal, con;
    String applicantCode, topay1, con1, paid1, bal1;
    String name1, batch1, total1, roll1;
    /**
     * Status text of the most recent query block; the second block overwrites whatever the first
     * one wrote.
     */
    String ConnectionResult = "";
    Connection conn;
    /**
     * Boxed Boolean that stays null when no connection was made.
     */
    Boolean isSuccess;
    PreparedStatement stmt;
    ResultSet rt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_student_fee_chart_report);
        name = findViewById(R.id.name);
        batch = findViewById(R.id.batch);
        roll = findViewById(R.id.rollno);
        code = findViewById(R.id.code);
        total = findViewById(R.id.total);
        paid = findViewById(R.id.paid);
        topay = findViewById(R.id.topay);
        con = findViewById(R.id.con);
        bal = findViewById(R.id.bal);
        // The same code is bound to every placeholder in both queries and is also shown in the
        // code view.
        Bundle b = getIntent().getExtras();
        applicantCode = b.getString("code");
        try{
            ConnectionHelper connectionHelper = new ConnectionHelper();
            // A null connection is the only case reported as "NO INTERNET"; the query is skipped
            // and its fields stay null.
            conn = connectionHelper.connectionclasss();
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else {
                // Joins the applicant's admission fee row to its batch to get batchcode; the name
                // is Surname and Name joined by + with a space between them.
                String query = "select Surname+' '+Name 'Name',batchcode,Roll_Number,a.total_fee\n" +
                        "from tbladmissionfeemaster a,tblbatchmaster b\n" +
                        "where a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                        " and Applicant_type=? and a.Batch_ID=b.Batch_ID";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, applicantCode);
                rt = stmt.executeQuery();
                // Each pass overwrites the fields, so if several rows match, the last row's values
                // are shown; with no rows the fields stay null.
                while (rt.next()) {
                    name1 = rt.getString("Name");
                    batch1 = rt.getString("batchcode");
                    roll1 =  rt.getString("Roll_Number");
                    total1 = rt.getString("total_fee");
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        }
        catch (SQLException e)
        {
            // android.database.SQLException is unchecked and separate from java.sql.SQLException;
            // this branch only records the message, while the next one also prints the trace and
            // shows a toast.
            isSuccess = false;
            ConnectionResult = e.getMessage();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            isSuccess = false;
            ConnectionResult = e.getMessage();
            Toast.makeText(this, ConnectionResult, Toast.LENGTH_LONG).show();
        } finally {
            ConnectionHelper.close(conn);
        }

        // Runs even when the first block failed, on a fresh connection.
        try{
            ConnectionHelper connectionHelper = new ConnectionHelper();
            conn = connectionHelper.connectionclasss();
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else {
                // TotalPaid adds fee-type-2 receipts whose Isbounced is null, 0 or 2 to Fee_Paid.
                // Balance is Total_Fee minus those receipts minus Fee_Paid plus Discount_Fee.
                // Example: Total_Fee 50000, Discount_Fee 5000, Fee_Paid 10000 and receipts 15000
                // give TotalPaid 25000, Balance 20000 and total 45000.
                String query = "select(\n" +
                        "select(" +
                        "select isnull((select sum(Receipt_Amount) from tblfeemaster where Applicant_No=? and\n" +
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
                // The query has nine '?' markers, and the loop below relies on that count; adding
                // or removing one means changing the loop bound.
                stmt = conn.prepareStatement(query);
                // every placeholder in the query is bound to the applicant code
                for (int i = 1; i <= 9; i++) {
                    stmt.setString(i, applicantCode);
                }
                rt = stmt.executeQuery();
                while (rt.next()) {
                    topay1 = rt.getString("total");
                    con1 = rt.getString("Discount_Fee");
                    paid1 =  rt.getString("TotalPaid");
                    bal1 = rt.getString("Balance");
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        }
        catch (SQLException e)
        {
            isSuccess = false;
            ConnectionResult = e.getMessage();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            isSuccess = false;
            ConnectionResult = e.getMessage();
            Toast.makeText(this, ConnectionResult, Toast.LENGTH_LONG).show();
        } finally {
            ConnectionHelper.close(conn);
        }
        // Runs whatever the queries' outcome; a TextView given a null field shows empty text.
        name.setText(name1);
        batch.setText(batch1);
        roll.setText(roll1);
        code.setText(applicantCode);
        total.setText(total1);
        paid.setText(paid1);
        topay.setText(topay1);
        con.setText(con1);
        bal.setText(bal1);
    }
}
