/*
 * Lets an administrator write a notice for a weekday and store it as one row in tbl_alert, either
 * for every batch at once or for one batch and application code. On creation it runs three
 * blocking queries on the UI thread, each on a fresh connection. The server's date fills the date
 * field, the selected academic year is kept in getacademic, and the batch list, led by the 'YYY'
 * all-batches entry, fills the batch spinner. Choosing a batch runs a fourth query that fills the
 * application-code suggestions. The button checks the day and the notice, shows a non-cancellable
 * dialog and, 800 ms later, inserts the row from the values these earlier steps left in the
 * fields.
 */
package com.college.provincecollege;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOError;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class AdminStudentNoticeEntry extends AppCompatActivity {
    EditText date,notice;
    Spinner day,batch;
    AutoCompleteTextView code;
    /**
     * Index 0 is a placeholder; the button refuses to save while it is still selected, comparing
     * its text case-insensitively after trimming.
     */
    String[] days={"Select Day","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    Calendar c;
    DatePickerDialog dpd;
    /**
     * Shared by every query block and both insert runnables; each step overwrites it with a new
     * connection before use.
     */
    Connection conn;
    /**
     * getacademic carries the academic-year code from the start-up lookup into both inserts, while
     * getdate, getnotice, getday, getbatch and getcode are refreshed from the widgets on each
     * button press.
     */
    String getdate,getnot,getnotice,getbatch,getday,getcode,ConnectionResult,getacademic;
    Button btn;
    ResultSet rt;
    PreparedStatement stmt;
    AlertDialog alertDialog;
    /**
     * Set true only after a step's statement has run; the insert runnables reset it to false
     * first, so their toast reflects that insert alone.
     */
    Boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_student_notice_entry);

        date=findViewById(R.id.date);
        notice=findViewById(R.id.notice);
        day=findViewById(R.id.day);
        batch=findViewById(R.id.batch);
        code=findViewById(R.id.code);
        btn=findViewById(R.id.btn);

        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this.getApplicationContext(), R.layout.spinner3,days);
        day.setAdapter(adapter);

        // Switches the notice field to focusable in touch mode once tapped, so it can take focus
        // for typing from then on.
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notice.setFocusableInTouchMode(true);
            }
        });

        // Same treatment for the code field, so it can take focus and show its suggestions after a
        // tap.
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code.setFocusableInTouchMode(true);
            }
        });

        //On click functionality of the date
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's device date, not on the date already shown in the
                // field.
                c=Calendar.getInstance();
                int mYear=c.get(Calendar.YEAR);
                int mMonth=c.get(Calendar.MONTH);
                int mDay=c.get(Calendar.DAY_OF_MONTH);
                dpd = new DatePickerDialog(AdminStudentNoticeEntry.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month first, as the server's own date below, since the server reads
                        // the text month first: day 15, month index 2 gives "3-15-<year>".
                        date.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();

            }
        });

        //Show current date time

        try{
            // Runs on the UI thread and blocks it while connecting and querying; a null connection
            // is treated as no network and leaves the date field unchanged.
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null) {
                // Style 110 gives the server's date as mm-dd-yyyy, and the picker writes
                // m-d-yyyy. Either string reaches the insert unchanged as text.
                String query = "select CONVERT(varchar(10),getdate(),110) showdate";
                stmt = conn.prepareStatement(query);
                rt = stmt.executeQuery();
                ArrayList<String> datey = new ArrayList<String>();
                // The query returns one row, so the field ends with that row's value; with no row
                // the field keeps its earlier text.
                while (rt.next()) {
                    datey.add(rt.getString("showdate"));
                    date.setText(datey.get(0));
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
        }

        //Fetch Current Academic Year

        try{
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null){
                // If several companies are marked selected, the loop keeps the first; with none,
                // getacademic stays null and both inserts send null for the year.
                String query="select CompanyCode from tblcompanymaster where Isselected=1";
                stmt=conn.prepareStatement(query);
                rt=stmt.executeQuery();
                ArrayList<String> list=new ArrayList<String>();
                while(rt.next())
                {
                    list.add(rt.getString("CompanyCode"));
                    getacademic=list.get(0);
                }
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
            Toast.makeText(AdminStudentNoticeEntry.this,e.getMessage(),Toast.LENGTH_LONG).show();
        }


        //Fetch all batches available from the server


        try{
            ConnectionHelper con=new ConnectionHelper();
            conn=con.connectionclasss();
            if(conn!=null){
                // The first half yields a single 'YYY' row, the all-batches choice, as long as
                // tblbatchmaster holds at least one row; union all then adds the batch codes of
                // the selected academic year, keeping any duplicates.
                String query="select distinct('YYY') batchcode from tblbatchmaster \n" +
                        "union all\n" +
                        "select batchcode from tblbatchmaster where Acadmic_Year=\n" +
                        "(select companycode from tblcompanymaster where isselected='1')";
                stmt=conn.prepareStatement(query);
                rt=stmt.executeQuery();
                ArrayList<String> list=new ArrayList<String>();
                while(rt.next())
                {
                    list.add(rt.getString("batchcode"));
                }
                // A spinner reports its initial selection once it is laid out, so the listener
                // attached below also runs once for the first entry.
                ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner3,list);
                batch.setAdapter(adapter1);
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
        }

        //Display application code based on selected batch

        batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getbatch=batch.getSelectedItem().toString();
                try{
                    ConnectionHelper con=new ConnectionHelper();
                    conn=con.connectionclasss();
                    if(conn!=null){
                        // Lists the applicant types for the chosen batch in the selected academic
                        // year, leaving out 'new' and any row with a non-zero iscancelled (null
                        // counts as 0); the batch code is bound as a parameter.
                        String account="select a.Applicant_type from tbladmissionfeemaster a,tblbatchmaster b where\n" +
                                "a.Acadmic_Year=(select companycode from tblcompanymaster where isselected='1') and ISNULL(a.iscancelled,0)=0 \n" +
                                "and a.Applicant_type!='new' and b.batchcode=? and a.batch_id=b.batch_id";
                        stmt=conn.prepareStatement(account);
                        stmt.setString(1,getbatch);
                        rt=stmt.executeQuery();
                        ArrayList<String> list1=new ArrayList<String>();
                        while(rt.next())
                        {
                            list1.add(rt.getString("Applicant_type"));
                        }
                        ArrayAdapter<String> adapter2=new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner3,list1);
                        // AutoCompleteTextView offers these as suggestions only, so the user can
                        // still type a code that is not in the list.
                        code.setAdapter(adapter2);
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
                }
                finally {
                    ConnectionHelper.close(conn);
                }


                //Remember the application code picked from the suggestions
                code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        getcode=(String)adapterView.getItemAtPosition(i);
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Send Alerts/Notices on the basis of values selected or entered

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception while reading the widgets is swallowed here, and the checks
                    // below read the widgets again for themselves.
                    getdate=date.getText().toString();
                    getbatch=batch.getSelectedItem().toString();
                    getnotice=notice.getText().toString();
                    getday=day.getSelectedItem().toString();
                } catch (Exception e) {
                }
                // The checks run in the order day, notice, batch, and the first that fails stops
                // the save with a message.
                if (day.getSelectedItem().toString().trim().equalsIgnoreCase("Select Day")){
                    Toast.makeText(AdminStudentNoticeEntry.this,"Please Select Day",Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(notice.getText())) {
                    notice.setError("Please Enter Some Notice");
                    Toast.makeText(AdminStudentNoticeEntry.this, "Please Enter Some Notice", Toast.LENGTH_LONG).show();
                } else if(getbatch.equals("YYY") || getbatch.equals("yyy")){    // Notice for all batches
                    getnotice=notice.getText().toString();
                    getnot=getnotice.replace("'","''");
                    getdate=date.getText().toString();
                    getday=day.getSelectedItem().toString();
                    AlertDialog.Builder builder=new AlertDialog.Builder(AdminStudentNoticeEntry.this);
                    builder.setTitle("Adding Notice");
                    builder.setMessage("Please Wait A Moment");
                    builder.setCancelable(false);
                    alertDialog=builder.create();
                    alertDialog.show();
                    // The Handler is created on the UI thread, so the runnable runs on that same
                    // thread 800 ms later, after the dialog has had time to appear; the insert
                    // then holds the thread until the database answers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reset first because it turns true only after executeUpdate returns,
                            // so a null connection or any exception leads to the "Notice Not
                            // Added" toast.
                            isSuccess=false;
                            try {
                                ConnectionHelper conStr=new ConnectionHelper();
                                conn=conStr.connectionclasss();
                                if(conn!=null)
                                {
                                    // With no column list, the eleven values must follow
                                    // tbl_alert's column order: date text, server timestamp, two
                                    // '1' flags, academic year, two blanks, notice, 'YYY' for both
                                    // batch and code, then the day.
                                    String query1="insert into tbl_alert values(?,sysdatetime(),'1','1',?,'','',?,'YYY','YYY',?)";
                                    PreparedStatement insert=conn.prepareStatement(query1);
                                    insert.setString(1,getdate);
                                    insert.setString(2,getacademic);
                                    // The notice is sent as a bound parameter, so its quotes are
                                    // stored exactly as typed.
                                    insert.setString(3,getnotice);
                                    insert.setString(4,getday);
                                    insert.executeUpdate();
                                    isSuccess=true;
                                }
                            } catch (android.database.SQLException se) {
                                Log.d("Error no 1:", se.getMessage().toString());
                            } catch (IOError ioe) {
                                Log.d("Error no 2:", ioe.getMessage().toString());
                            } catch (AndroidRuntimeException e) {
                                Log.d("Error no 3:", e.getMessage().toString());
                            } catch (NullPointerException npe) {
                                Log.d("Error no 4:", npe.getMessage().toString());
                            } catch (Exception ex) {
                                // Anything else thrown during the insert lands here; every branch
                                // only logs, and the dialog is then dismissed after the finally
                                // block.
                                Log.d("Error no 5:", ex.getMessage().toString());
                            } finally {
                                ConnectionHelper.close(conn);
                            }
                            alertDialog.dismiss();
                            Toast.makeText(AdminStudentNoticeEntry.this,isSuccess?"Notice Added":"Notice Not Added",Toast.LENGTH_LONG).show();
                        }
                    },800);
                } else {    // Notice for the selected batch and application code
                    getnotice=notice.getText().toString();
                    getnot=getnotice.replace("'","''");
                    getdate=date.getText().toString();
                    getbatch=batch.getSelectedItem().toString();
                    // Taken from the field's text at this moment, so a typed code and a picked
                    // suggestion are treated the same, and an empty field inserts an empty string.
                    getcode=code.getText().toString();
                    getday=day.getSelectedItem().toString();
                    AlertDialog.Builder builder=new AlertDialog.Builder(AdminStudentNoticeEntry.this);
                    builder.setTitle("Adding Notice");
                    builder.setMessage("Please Wait A Moment");
                    builder.setCancelable(false);
                    alertDialog=builder.create();
                    alertDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSuccess=false;
                            try {
                                ConnectionHelper conStr=new ConnectionHelper();
                                conn=conStr.connectionclasss();
                                if(conn!=null)
                                {
                                    // Same eleven-column order as the all-batches insert, with the
                                    // chosen batch and code in the two places that held 'YYY'
                                    // there.
                                    String query1="insert into tbl_alert values(?,sysdatetime(),'1','1',?,'','',?,?,?,?)";
                                    PreparedStatement insert=conn.prepareStatement(query1);
                                    insert.setString(1,getdate);
                                    insert.setString(2,getacademic);
                                    insert.setString(3,getnotice);
                                    insert.setString(4,getbatch);
                                    insert.setString(5,getcode);
                                    insert.setString(6,getday);
                                    insert.executeUpdate();
                                    isSuccess=true;
                                }
                            } catch (android.database.SQLException se) {
                                Log.d("Error no 1:", se.getMessage().toString());
                            } catch (IOError ioe) {
                                Log.d("Error no 2:", ioe.getMessage().toString());
                            } catch (AndroidRuntimeException e) {
                                Log.d("Error no 3:", e.getMessage().toString());
                            } catch (NullPointerException npe) {
                                Log.d("Error no 4:", npe.getMessage().toString());
                            } catch (Exception ex) {
                                Log.d("Error no 5:", ex.getMessage().toString());
                            } finally {
                                ConnectionHelper.close(conn);
                            }
                            alertDialog.dismiss();
                            Toast.makeText(AdminStudentNoticeEntry.this,isSuccess?"Notice Added":"Notice Not Added",Toast.LENGTH_LONG).show();
                        }
                    },800);
                }
            }
        });
    }
}
