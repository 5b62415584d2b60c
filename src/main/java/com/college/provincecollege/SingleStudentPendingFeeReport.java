/*
 * Shows one applicant's pending fee and lets the user dial the applicant's contact number.
 * onCreate reads the "code" extra and runs two queries, each on its own ConnectionHelper
 * connection. The first fills the name, batch, roll number and contact views, and the second fills
 * the balance view. Both write to the views while reading rows. The number kept in getnumber is
 * what makephonecall dials. makephonecall first checks CALL_PHONE, and onRequestPermissionsResult
 * calls it again once the permission is granted.
 */
package com.college.provincecollege;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class SingleStudentPendingFeeReport extends AppCompatActivity {
    /**
     * getnumber links onCreate, which sets it from the first row, to makephonecall, which builds
     * the tel: URI from it; it stays null if no row was read.
     */
    String getcode, getpending, getname, getbatch, getroll, getnumber;
    String ConnectionResult;
    Connection conn;
    PreparedStatement stmt;
    ResultSet rs;
    Boolean isSuccess;
    TextView batch, rollno, name, balance, code,contact;
    Button call;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the reply.
     */
    private static final int Request=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_student_pending_fee_report);
        batch = findViewById(R.id.batch);
        rollno = findViewById(R.id.rollno);
        name = findViewById(R.id.name);
        code = findViewById(R.id.code);
        balance = findViewById(R.id.balance);
        contact = findViewById(R.id.number);
        call= findViewById(R.id.call);
        Bundle b = getIntent().getExtras();
        getcode = b.getString("code");
        // The code is shown before any query, so it stays visible even if both queries fail.
        code.setText(getcode);
        try{
            ConnectionHelper connectionHelper = new ConnectionHelper();
            conn = connectionHelper.connectionclasss();
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else {
                // Name joins surname, father's name and name with spaces using +; batch_for comes
                // from the joined batch row.
                String query = " select a.Surname+' '+a.father_name+' '+a.Name Name,b.batch_for,a.roll_number,a.contactno \n" +
                        " from tbladmissionfeemaster a,tblbatchmaster b where applicant_type=?\n" +
                        "and a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                        "and a.batch_id=b.batch_id";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, getcode);
                rs = stmt.executeQuery();
                ArrayList<String> student = new ArrayList<>();
                ArrayList<String> batchfor = new ArrayList<>();
                ArrayList<String> Roll = new ArrayList<>();
                ArrayList<String> num = new ArrayList<>();
                // Name, batch, roll number and contact always come from the first row, because of
                // get(0).
                while (rs.next()){
                    student.add(rs.getString("Name"));
                    getname = student.get(0);
                    name.setText(getname);
                    batchfor.add(rs.getString("batch_for"));
                    getbatch = batchfor.get(0);
                    batch.setText(getbatch);
                    String rollNumber = rs.getString("roll_number");
                    Roll.add(rollNumber);
                    getroll = Roll.get(0);
                    rollno.setText(getroll);
                    num.add(rs.getString("contactno"));
                    getnumber = num.get(0);
                    contact.setText(getnumber);
                    // With no rows the views keep their layout text and getnumber stays null.
                    call.setText("CALL : "+ getnumber);
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        }
        catch (SQLException e)
        {
            // android.database.SQLException is unchecked and separate from java.sql.SQLException;
            // only the java.sql branch prints the trace and shows a toast.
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

        // Runs even if the first block failed, on a fresh connection.
        try{
            ConnectionHelper connectionHelper = new ConnectionHelper();
            conn = connectionHelper.connectionclasss();
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else {
                // Balance is net_Fee minus fee-type-2 receipts whose isbounced is not 1 (null
                // counts as not bounced) minus Fee_Paid, with absent values taken as 0. Example:
                // net_Fee 40000, receipts 12000 and Fee_Paid 8000 give 20000.
                String query = "select(net_Fee-(select((Select isnull(SUM(Receipt_Amount),0) from tblfeemaster\n" +
                        "where Fee_Type in(2) and Acadmic_Year=(select companycode from tblcompanymaster where isselected='1')\n" +
                        " and Applicant_No=? and ISNULL(isbounced,0)!=1)+\n" +
                        "(select isnull((Select Fee_Paid from tbladmissionfeemaster where Acadmic_Year=\n" +
                        "(select companycode from tblcompanymaster where isselected='1') and Applicant_type=?\n" +
                        " and ISNULL(isbounced,0)!=1),0))) )) 'Balance' from tbladmissionfeemaster\n" +
                        "where Acadmic_Year=(select companycode from tblcompanymaster where isselected='1') and Applicant_type=?";
                stmt = conn.prepareStatement(query);
                // The three placeholders, in query order, are the receipts' Applicant_No, the
                // Fee_Paid subquery and the outer Applicant_type filter; all take the same code.
                stmt.setString(1, getcode);
                stmt.setString(2, getcode);
                stmt.setString(3, getcode);
                rs = stmt.executeQuery();
                ArrayList<String> arrayList = new ArrayList<>();
                while (rs.next()){
                    // Only index 0 is ever shown, so the balance comes from the first row.
                    arrayList.add(rs.getString("Balance"));
                    getpending = arrayList.get(0);
                    balance.setText(getpending);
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
        // The listener is attached after both queries, so a tap dials whatever getnumber holds at
        // that point.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makephonecall();
            }
        });
    }

    private void makephonecall() {
        // If CALL_PHONE is not granted, this only requests it and returns; dialling then happens
        // from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SingleStudentPendingFeeReport.this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(SingleStudentPendingFeeReport.this,new String[]{Manifest.permission.CALL_PHONE},Request);
        }
        else{
            String dial = "tel:"+getnumber;
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode==Request){
            // An empty grantResults array, as happens when the request is cancelled, is treated
            // like a denial, so nothing is dialled.
            if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                makephonecall();
            }
        }
    }
}
