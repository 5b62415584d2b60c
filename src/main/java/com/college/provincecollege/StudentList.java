/*
 * Lets the user pick a batch and a gender, then opens StudentListReport with the chosen batch.
 * onCreate fills the batch spinner from one query before the click listener is set. The submit
 * handler reads the spinner and the radio group and passes the batch code as the "batch" extra.
 * isSuccess and ConnectionResult carry the query's outcome into the click handler.
 */
package com.college.provincecollege;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class StudentList extends AppCompatActivity {
    Spinner batch;
    String getbatch, getgender;
    Button submit;
    PreparedStatement stmt;
    ResultSet rt;
    String ConnectionResult;
    Connection conn;
    /**
     * Stays null when no connection was made; the click handler treats null like false.
     */
    Boolean isSuccess;
    RadioGroup radioGroup;
    RadioButton radiotext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        batch = findViewById(R.id.batch);
        submit = findViewById(R.id.submit);
        radioGroup = findViewById(R.id.group1);
        try{
            ConnectionHelper connectionHelper = new ConnectionHelper();
            conn = connectionHelper.connectionclasss();
            if (conn == null)
            {
                ConnectionResult = "NO INTERNET";
            }
            else {
                // union all adds one 'YYY' entry to the batch codes of the academic year flagged
                // isselected='1'. distinct reduces that constant to one row, or to none if
                // tblbatchmaster is empty.
                String query = "select distinct('YYY')batchcode from tblbatchmaster \n" +
                        "union all\n" +
                        " select batchcode from tblbatchmaster where Acadmic_Year=\n" +
                        "(select companycode from tblcompanymaster where isselected='1')";
                stmt = conn.prepareStatement(query);
                rt = stmt.executeQuery();
                ArrayList<String> arrayList = new ArrayList<>();
                while (rt.next()) {
                    arrayList.add(rt.getString("batchcode"));
                }
                // Each spinner item uses layout spinner3; the adapter is set only when a
                // connection was made and the query ran.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner3,arrayList);
                batch.setAdapter(adapter);
                ConnectionResult = " Successful";
                isSuccess = true;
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
        } finally {
            ConnectionHelper.close(conn);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is populated only if the query succeeded. Otherwise it has no items
                // to select, and the user is told why.
                if (batch.getSelectedItem() == null) {
                    // Example: with no connection isSuccess is still null, so Boolean.TRUE.equals
                    // gives false and the toast shows "NO INTERNET". A successful query that
                    // returned no rows shows "No Record Found".
                    Toast.makeText(StudentList.this, Boolean.TRUE.equals(isSuccess) ? "No Record Found"
                            : ConnectionResult, Toast.LENGTH_LONG).show();
                    return;
                }
                getbatch = batch.getSelectedItem().toString();
                // The label of the checked button is stored in getgender; only the batch is put
                // into the intent.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radiotext =findViewById(selectedId);
                getgender = radiotext.getText().toString();
                Intent intent = new Intent(getApplicationContext(),StudentListReport.class);
                intent.putExtra("batch",getbatch);
                startActivity(intent);
            }
        });
    }
}
