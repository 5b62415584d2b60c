/*
 * Wires the parent's menu buttons to their screens through open. open attaches a click listener
 * that starts the screen with the value that check holds when the button is clicked. Because the
 * listener reads the field at click time, a subclass that sets check before calling onCreate makes
 * every button carry its own value.
 */
package com.college.provincecollege;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Parent's home page. Each button opens a screen with the extra "check", which picks the
 * preferences file the screen reads the code from.
 */
public class HomePage extends AppCompatActivity {
    Button message, notice, circular, fees;
    /**
     * Read inside each listener rather than copied into it; HomePage2 sets it to "student" before
     * this onCreate runs.
     */
    String check = "parent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        message = findViewById(R.id.message);
        notice = findViewById(R.id.notice);
        circular = findViewById(R.id.circular);
        fees = findViewById(R.id.fees);
        open(message, MyMessagePage.class);
        open(notice, NoticePage.class);
        open(circular, CircularPage.class);
        open(fees, FeesDetails.class);
    }

    /**
     * The same helper wires HomePage2's attendance buttons, so they also carry check.
     */
    void open(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), screen);
                intent.putExtra("check", check);
                startActivity(intent);
            }
        });
    }
}
