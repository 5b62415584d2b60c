/*
 * Collects the filters for an admission register report (a batch, an application code and a start
 * and end date) and passes them to AdmissionRegisterReport as intent extras. On creation it probes
 * the connection and offers a retry that restarts the activity. It then runs three blocking
 * queries on fresh connections: the server date fills both date pairs, and the selected academic
 * year's batch codes and applicant types become suggestion lists. Each date is kept twice,
 * day-first in the field the user taps and month-first in a separate TextView, and only the
 * month-first copies are sent on. Submit reads the fields as they stand at that moment.
 */
package com.college.provincecollege;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class AdmissionRegister extends AppCompatActivity {
    EditText starttime,endtime;
    TextView showenddate,showstartdate,selectUser;
    /**
     * mMonth is today's month index (0-11), used as the pickers' starting month; getmoonth is the
     * picked month as 1-12.
     */
    int mMonth,getmoonth;
    Calendar c;
    DatePickerDialog dpd;
    Connection conn;
    PreparedStatement stmt;
    ResultSet rt;
    String getbatch,getuser,ConnectionResult;
    AutoCompleteTextView batch,username;
    Boolean isSuccess;
    Button submit;
    /**
     * The month-first date strings that are sent as the report's range; they are set from the
     * server date at start and read again on submit.
     */
    String end,start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_register);

        //Locks the device orientation in potrait orientation only

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Custom ids for all activty components
        starttime=findViewById(R.id.startdate);
        endtime=findViewById(R.id.enddate);
        showstartdate=findViewById(R.id.showstartdate);
        showenddate=findViewById(R.id.showenddate);
        batch=findViewById(R.id.batch);
        username=findViewById(R.id.student);
        submit=findViewById(R.id.submit);

        //Error handling if connection to server will fail

        conn = new ConnectionHelper().connectionclasss();
        // A null connection means the server could not be reached; RETRY finishes this screen and
        // starts it again with the same intent, which reruns every query below.
        if (conn == null) {
            Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    startActivity(getIntent());
                }
            }).show();
        }
        // This connection only probes reachability; each query below opens its own.
        ConnectionHelper.close(conn);

        //On click functionality for start date

        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both pickers open on today's device date, not on the date already shown in the
                // field.
                c=Calendar.getInstance();
                int mYear=c.get(Calendar.YEAR);
                mMonth=c.get(Calendar.MONTH);
                int mDay=c.get(Calendar.DAY_OF_MONTH);
                dpd= new DatePickerDialog(AdmissionRegister.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Picking day 5 in month index 2 stores "3-5-<year>" in the TextView sent
                        // to the report and shows "5/3/<year>" in the tapped field.
                        showstartdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                        starttime.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        getmoonth=monthOfYear+1;
                    }
                },mYear,mMonth,mDay);
                dpd.show();
            }
        });

        //On click functionality for end date


        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                c=Calendar.getInstance();
                int mYear=c.get(Calendar.YEAR);
                mMonth=c.get(Calendar.MONTH);
                int mDay=c.get(Calendar.DAY_OF_MONTH);
                dpd= new DatePickerDialog(AdmissionRegister.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        showenddate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                        endtime.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        getmoonth=monthOfYear+1;
                    }
                },mYear,mMonth,mDay);
                dpd.show();
            }
        });

        //Show current date


        try{
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null) {
                // Style 110 gives mm-dd-yyyy for the TextViews and style 103 gives dd/mm/yyyy for
                // the tapped fields, matching the two formats the pickers write.
                String query = "select CONVERT(varchar(10),getdate(),110) sysdate ,CONVERT(varchar(10),getdate(),103) showdate";
                stmt = conn.prepareStatement(query);
                rt = stmt.executeQuery();
                ArrayList<String> createdate = new ArrayList<String>();
                ArrayList<String> datey = new ArrayList<String>();
                // One row is expected, and all four views take their values from the first row.
                while (rt.next()) {
                    datey.add(rt.getString("showdate"));
                    starttime.setText(datey.get(0));
                    endtime.setText(datey.get(0));
                    createdate.add(rt.getString("sysdate"));
                    showstartdate.setText(createdate.get(0));
                    showenddate.setText(createdate.get(0));
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            } else {
                ConnectionResult = "NO INTERNET";
            }
        } catch (SQLException se) {
            isSuccess  =false;
            ConnectionResult = se.getMessage();
            Toast.makeText(this, ConnectionResult, Toast.LENGTH_LONG).show();
        } finally {
            ConnectionHelper.close(conn);
        }

        // These defaults are replaced on submit, which reads the TextViews again, so dates picked
        // later still reach the report.
        end=showenddate.getText().toString();
        start=showstartdate.getText().toString();

        //Fetch batch from database

        try{
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null){
                // distinct removes repeated batch codes within the selected academic year.
                String query="select distinct(batchcode) from tblbatchmaster where \n" +
                        "Acadmic_Year=(select CompanyCode from tblcompanymaster where Isselected=1)";
                stmt=conn.prepareStatement(query);
                rt=stmt.executeQuery();
                ArrayList<String> list=new ArrayList<String>();
                while(rt.next())
                {
                    list.add(rt.getString("batchcode"));
                }
                // The list gives suggestions only, so the field still accepts a batch that is
                // typed freely.
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.spinner3,list);
                batch.setAdapter(adapter);
                ConnectionResult=" Successful";
                isSuccess=true;
                conn.close();

            }
            else
            {
                ConnectionResult="NO INTERNET";
            }
        }
        catch(android.database.SQLException se)
        {
            isSuccess=false;
            ConnectionResult=se.getMessage();
        }

        catch (java.sql.SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            ConnectionHelper.close(conn);
        }

        //fetching application code from database

        try{
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null){
                // Unlike the notice screen's list, this one is filtered neither by batch nor by
                // cancellation, and with no distinct it keeps any duplicates.
                String query="select Applicant_Type from tbladmissionfeemaster where \n" +
                        "Acadmic_Year=(select CompanyCode from tblcompanymaster where isselected=1)";
                stmt=conn.prepareStatement(query);
                rt=stmt.executeQuery();
                ArrayList<String> list=new ArrayList<String>();
                while(rt.next())
                {
                    // JDBC matches column labels without regard to case, so "Applicant_type" finds
                    // the Applicant_Type column.
                    list.add(rt.getString("Applicant_type"));
                }
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.spinner3,list);
                username.setAdapter(adapter);
                ConnectionResult=" Successful";
                isSuccess=true;
                conn.close();

            }
            else
            {
                ConnectionResult="NO INTERNET";
            }
        }
        catch(android.database.SQLException se)
        {
            isSuccess=false;
            ConnectionResult=se.getMessage();
        }

        catch (java.sql.SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            ConnectionHelper.close(conn);
        }

        // On click functionality for the button. Also pass the values of fields as parameters to next layout

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are taken as they stand, with no check, so empty fields go out as empty
                // strings.
                getbatch=batch.getText().toString();
                getuser=username.getText().toString();
                start=showstartdate.getText().toString();
                end=showenddate.getText().toString();

                // The extra keys used here must match the ones the report screen reads back, and
                // start and end carry the month-first dates.
                Intent ia=new Intent(getApplicationContext(),AdmissionRegisterReport.class);
                ia.putExtra("batch",getbatch);
                ia.putExtra("code",getuser);
                ia.putExtra("start",start);
                ia.putExtra("end",end);
                startActivity(ia);
            }
        });

    }
}
