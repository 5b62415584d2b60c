/*
 * Routes app start by two saved boolean flags. "Registered" true in loginref with "Registered1"
 * false in loginref1 opens HomePage. The reverse opens HomePage2. Neither or both set open
 * Splash_screen.
 */
package com.college.provincecollege;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Check extends AppCompatActivity {

    SharedPreferences sharedPref1,sharedPref2;
    Boolean Registered,Registered1,Registered2,Registered3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        //________________parent_______________///////
        sharedPref1 = getSharedPreferences("loginref", MODE_PRIVATE);
        Registered = sharedPref1.getBoolean("Registered", false);

        //________________student_______________///////
        sharedPref2 = getSharedPreferences("loginref1", MODE_PRIVATE);
        Registered1 = sharedPref2.getBoolean("Registered1", false);


        // Both flags default to false when absent, so a fresh install falls through to
        // Splash_screen.
        if (Registered1 == false && Registered == true){
            startActivity(new Intent(Check.this, HomePage.class));
        }else if (Registered == false && Registered1 == true){
            startActivity(new Intent(Check.this, HomePage2.class));
        }else{
            startActivity(new Intent(Check.this, Splash_screen.class));
        }
    }
}
