/*
 * Shows a portrait-locked splash with an animated GIF loader and the school name in the book.ttf
 * asset font, then opens MainPage after 6000 ms (six seconds).
 */
package com.college.provincecollege;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import lal.adhish.gifprogressbar.GifView;

public class Splash_screen extends AppCompatActivity {
TextView textView;
Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GifView gifView = findViewById(R.id.progressBar);
        gifView.setImageResource(R.drawable.loader3);
        textView=findViewById(R.id.school);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"book.ttf");
        textView.setTypeface(typeface);
        // The no-argument Handler uses the looper of the thread running onCreate, so the runnable
        // runs on the UI thread. The splash is not finished, so Back from MainPage returns to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(getApplicationContext(),MainPage.class);
                startActivity(i);
            }
        }, 6000);
    }
}
