/*
 * Reuses the parent's layout and button wiring with check set to "student", then shows and wires
 * the two attendance buttons that the layout also holds.
 */
package com.college.provincecollege;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Student's home page: the parent's screens with "check" = "student", and the attendance screens,
 * which read the student's preferences.
 */
public class HomePage2 extends HomePage {
    Button jrattendance, degreeattendance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the parent's onCreate wires the buttons, so every listener created by open
        // sends "student".
        check = "student";
        super.onCreate(savedInstanceState);
        // The parent's setContentView has already run, so these lookups find views in
        // activity_home_page.
        jrattendance = findViewById(R.id.jrattendance);
        degreeattendance = findViewById(R.id.degreeattendance);
        jrattendance.setVisibility(View.VISIBLE);
        degreeattendance.setVisibility(View.VISIBLE);
        open(jrattendance, StudentAttendanceJrCollege.class);
        open(degreeattendance, StudentAttendanceDegreeCollege.class);
    }
}
