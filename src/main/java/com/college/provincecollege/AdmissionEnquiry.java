/*
 * Shows the admission enquiry layout as a screen, with nothing beyond the standard activity setup.
 */
package com.college.provincecollege;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AdmissionEnquiry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_enquiry);
    }
}
