/*
 * Builds the office menu. On create it loads into the spinner the batches of the academic year
 * that tblcompanymaster flags with Isselected=1, and keeps their Batch_IDs in batchids at the same
 * positions as the shown BatchCodes. Each button is then wired by open, which adds to the intent
 * either the id at the spinner's selected position or the trimmed student code. If the connection
 * or the query fails, the spinner stays empty and the batch report buttons do nothing when
 * clicked.
 */
package com.college.provincecollege;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Office home page. The batch reports take a batch of the current academic year, passed as its
 * batch_id; the single student reports take the typed student code.
 */
public class HomePage3 extends AppCompatActivity {
    Button notice, admission, collection, students, feechart, pending, studentfeechart, studentpending;
    Spinner batch;
    EditText code;
    Connection conn;
    PreparedStatement stmt;
    ResultSet rt;
    String ConnectionResult;
    Boolean isSuccess;
    /**
     * Parallel to the spinner's list: index i holds the Batch_ID of the BatchCode shown at
     * position i, so both must be filled in the same loop.
     */
    ArrayList<String> batchids = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        notice = findViewById(R.id.notice);
        admission = findViewById(R.id.admission);
        collection = findViewById(R.id.collection);
        students = findViewById(R.id.students);
        batch = findViewById(R.id.batch);
        feechart = findViewById(R.id.feechart);
        pending = findViewById(R.id.pending);
        code = findViewById(R.id.code);
        studentfeechart = findViewById(R.id.studentfeechart);
        studentpending = findViewById(R.id.studentpending);

        try {
            conn = new ConnectionHelper().connectionclasss();
            // A null connection means any connection failure. It is only recorded in
            // ConnectionResult; no message is shown to the user.
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                // The subquery picks the year flagged Isselected=1. Ordering by BatchCode fixes
                // the spinner order, for example FYJC before SYJC.
                String query = "select Batch_ID,BatchCode from tblbatchmaster where Acadmic_Year=\n" +
                        "(select CompanyCode from tblcompanymaster where Isselected=1) order by BatchCode";
                stmt = conn.prepareStatement(query);
                rt = stmt.executeQuery();
                ArrayList<String> list = new ArrayList<String>();
                while (rt.next()) {
                    batchids.add(rt.getString("Batch_ID"));
                    list.add(rt.getString("BatchCode"));
                }
                batch.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner3, list));
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (SQLException se) {
            isSuccess = false;
            ConnectionResult = se.getMessage();
        }

        // The two flags say what each screen needs: the two register reports take a batch, the two
        // single-student reports take a code, and the other screens take nothing.
        open(notice, AdminStudentNoticeEntry.class, false, false);
        open(admission, AdmissionRegister.class, false, false);
        open(collection, DailyCollectionChoice.class, false, false);
        open(students, StudentList.class, false, false);
        open(feechart, FeeChartRegisterReport.class, true, false);
        open(pending, PendingFeeRegisterReport.class, true, false);
        open(studentfeechart, SingleStudentFeeChartReport.class, false, true);
        open(studentpending, SingleStudentPendingFeeReport.class, false, true);
    }

    /** Opens the screen with the chosen batch_id under "batch", or the typed code under "code". */
    private void open(Button button, final Class<?> screen, final boolean withbatch, final boolean withcode) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), screen);
                if (withbatch) {
                    // With no batches loaded, the selected position is
                    // AdapterView.INVALID_POSITION (-1). The click is then ignored instead of
                    // calling batchids.get(-1).
                    if (batch.getSelectedItemPosition() < 0) {
                        return;
                    }
                    intent.putExtra("batch", batchids.get(batch.getSelectedItemPosition()));
                }
                if (withcode) {
                    // The code is not checked for being empty; an empty string is passed on as it
                    // is.
                    intent.putExtra("code", code.getText().toString().trim());
                }
                startActivity(intent);
            }
        });
    }
}
