/*
 * Signs users in against the college database. The parent and student buttons both go through
 * signin, each with its own preferences file, flag and home page; the office button checks a user
 * name and password. All lookups share found, which opens a fresh connection, binds the values in
 * order and reports whether any row came back. A failed connection or query counts as not found,
 * so the user sees the same invalid message as for a wrong entry.
 */
package com.college.provincecollege;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sign-in screen. A parent or a student signs in with the student's code, the office with a user
 * name and password. The parent and student flags saved here are the ones Check routes by.
 */
public class MainPage extends AppCompatActivity {
    EditText code, username, password;
    Button parent, student, office, about, enquiry;
    Connection conn;
    PreparedStatement stmt;
    ResultSet rt;
    String ConnectionResult;
    Boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        code = findViewById(R.id.code);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        parent = findViewById(R.id.parent);
        student = findViewById(R.id.student);
        office = findViewById(R.id.office);
        about = findViewById(R.id.about);
        enquiry = findViewById(R.id.enquiry);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginref is the file that the screens reached from HomePage read when check is
                // "parent"; PaidFeeDetails chooses it that way.
                signin("loginref", "Registered", HomePage.class);
            }
        });
        student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginref1 is the file the student's screens read for any check other than
                // "parent".
                signin("loginref1", "Registered1", HomePage2.class);
            }
        });
        office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User name and password are passed untrimmed, unlike the student code in signin.
                if (found("select UserId from tblUserMaster where UserName=? and Password=?",
                        username.getText().toString(), password.getText().toString())) {
                    startActivity(new Intent(MainPage.this, HomePage3.class));
                } else {
                    Toast.makeText(MainPage.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
                }
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, AboutUs.class));
            }
        });
        enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, AdmissionEnquiry.class));
            }
        });
    }

    /**
     * Signs in with the code of a non-cancelled admission: saves the flag and the code in the
     * given preferences file and opens the home page.
     */
    private void signin(String file, String flag, Class<?> home) {
        // Trimmed so that stray spaces do not make a valid code miss; the trimmed form is also
        // what gets saved.
        String getcode = code.getText().toString().trim();
        // The student's code is matched against Applicant_type. A row counts as active when
        // iscancelled is null or 0, so a code whose only admission is cancelled cannot sign in.
        if (found("select Applicant_type from tbladmissionfeemaster where Applicant_type=? and ISNULL(iscancelled,0)=0",
                getcode)) {
            SharedPreferences.Editor editor = getSharedPreferences(file, MODE_PRIVATE).edit();
            editor.putBoolean(flag, true);
            editor.putString("code", getcode);
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // home page started next already sees the flag and the code.
            editor.apply();
            startActivity(new Intent(MainPage.this, home));
        } else {
            Toast.makeText(MainPage.this, "Invalid Code", Toast.LENGTH_LONG).show();
        }
    }

    /** True when the query finds a row for the given values. */
    private boolean found(String query, String... values) {
        boolean row = false;
        try {
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                stmt = conn.prepareStatement(query);
                // JDBC parameters are 1-based, so values[0] binds to the first ?.
                for (int i = 0; i < values.length; i++) {
                    stmt.setString(i + 1, values[i]);
                }
                rt = stmt.executeQuery();
                // Only the existence of a first row is tested, so duplicate matching rows still
                // count as one sign-in.
                row = rt.next();
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (SQLException se) {
            isSuccess = false;
            ConnectionResult = se.getMessage();
        }
        return row;
    }
}
