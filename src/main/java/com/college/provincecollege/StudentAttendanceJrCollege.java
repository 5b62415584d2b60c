/*
 * Shows one student's attendance month by month in a list and opens a detail screen when a month
 * label is tapped. onCreate reads the student code from shared preferences and starts SyncData.
 * Its doInBackground opens a database connection, runs one parameterized query covering June
 * through April and appends the rows to itemArrayList. onPostExecute then hands that list to
 * MyAppAdapter on the main thread, or shows msg in a toast. The activity fields applicantCode,
 * itemArrayList and success are shared between the background task and the UI, and AsyncTask runs
 * onPostExecute only after doInBackground has returned.
 */
package com.college.provincecollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state that onCreate sets up and SyncData fills. These package-private fields are
 * written on the main thread and also from the background task.
 */
public class StudentAttendanceJrCollege extends AppCompatActivity {
    /**
     * Bound to R.id.list in onCreate. It receives an adapter only when the query produced at least
     * one row, so after a failure or an empty result it stays blank.
     */
    ListView listView;
    SharedPreferences sharedPref;
    /**
     * Created once per onCreate. doInBackground asks it for a new Connection each time the task
     * runs and closes that connection itself.
     */
    ConnectionHelper connectionClass;
    /**
     * Null when the preferences hold no "code" entry. It is bound to every query parameter in
     * doInBackground, so this one value decides which student's rows come back.
     */
    String applicantCode;
    /**
     * Boxed flag that doInBackground sets on each of its paths before returning. onPostExecute
     * unboxes it, and it is not null by then.
     */
    Boolean success;
    Boolean isSuccess;
    /**
     * Replaced by a new adapter each time onPostExecute runs with success true.
     */
    MyAppAdapter myAppAdapter;
    /**
     * Filled by the MyAppAdapter constructor as a separate copy of the rows. Rows appended to
     * itemArrayList later do not appear in it.
     */
    ArrayList<ClassListItems2> arraylist;
    /**
     * Created here before the task starts, so doInBackground can append to it without a null
     * check. It is filled on the background thread and read in onPostExecute after the task
     * finishes.
     */
    ArrayList<ClassListItems2> itemArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_jr_college);
        // Opens the private preferences file "loginref1". The "code" key must already have been
        // written there by another screen for the query to match any attendance records.
        sharedPref = getSharedPreferences("loginref1", Context.MODE_PRIVATE);
        applicantCode = sharedPref.getString("code", null);
        // The list view from activity_student_attendance_jr_college; onPostExecute attaches the
        // adapter to it.
        listView = findViewById(R.id.list);
        connectionClass = new ConnectionHelper();
        itemArrayList = new ArrayList<ClassListItems2>();
        // The task is created and started once per onCreate, so anything that recreates the
        // activity runs the whole query again.
        // doInBackground never reads this argument.
        new SyncData().execute("");
    }

    /**
     * Adapts the row list to the ListView. getCount and getView read itemList directly, so
     * changing that list while the adapter is attached needs a notifyDataSetChanged call to show
     * up.
     */
    public class MyAppAdapter extends BaseAdapter {
        /**
         * Caches the five TextViews of one inflated attendencelayout row. A recycled view then
         * skips the five findViewById lookups each time it is bound.
         */
        public class ViewHolder {
            TextView month;
            TextView total;
            TextView present;
            TextView absent;
            TextView percent;
        }
        /**
         * The same list object the caller passed in, not a copy. In this activity that is
         * itemArrayList.
         */
        public List<ClassListItems2> itemList;

        /**
         * Kept from the constructor argument. getView uses the activity's own getLayoutInflater
         * and startActivity instead of this field.
         */
        public Context context;

        /**
         * Private, but onPostExecute can still call it, because nested classes of the same
         * top-level class may use each other's private members.
         */
        private MyAppAdapter(List<ClassListItems2> itemList, Context context) {
            this.itemList = itemList;
            this.context = context;
            // Copies the rows into the activity's arraylist field. itemList still refers to the
            // list that was passed in, and that is what getCount and getView read.
            arraylist = new ArrayList<ClassListItems2>();
            arraylist.addAll(itemList);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Number of rows in itemList. After a successful query this is normally eleven, one
            // per month block. Each block is an aggregate without GROUP BY, so it yields a row
            // even when the student has no records that month.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, because the rows carry no key of their own.
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means nothing is available for reuse. The row is inflated with
            // attachToRoot false because the ListView adds the view to itself.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.attendencelayout, parent, false);
                holder = new ViewHolder();
                holder.month = convertView.findViewById(R.id.month);
                holder.total = convertView.findViewById(R.id.total);
                holder.present = convertView.findViewById(R.id.present);
                holder.absent = convertView.findViewById(R.id.absent);
                holder.percent = convertView.findViewById(R.id.percent);
                // Storing the holder as the view's tag is what lets the else branch recover it
                // when this view comes back for reuse.
                convertView.setTag(holder);
            } else {
                // A recycled view keeps the holder from when it was first inflated. Its TextViews
                // are simply overwritten below with the new position's values.
                holder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with "" turns any getter result into text. If a getter returns null,
            // the label shows the word "null" rather than throwing.
            holder.month.setText(""+itemList.get(position).getMonth());
            holder.total.setText(""+itemList.get(position).getTotal());
            holder.present.setText(""+itemList.get(position).getPresent());
            holder.absent.setText(""+itemList.get(position).getAbsent());
            // The percentage column holds a whole number, and the sign is added here. For example,
            // 75 is shown as "75%". The query's separate "per" column is never read.
            holder.percent.setText(itemList.get(position).getPercent() + "%");
            // A new listener is set on every bind and replaces the one a recycled view already
            // carried. It reads the label text at click time, so it always acts on the month
            // currently shown in that row.
            holder.month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The month is read back from the label's text, not from itemList, so this
                    // depends on the exact three-letter strings the query returns. There is no
                    // branch for MAY, and a label not listed here does nothing when tapped.
                    String m=holder.month.getText().toString();
                    // Each recognised label is turned into its calendar month number, passed as
                    // the String extra "month" to ShowJrCollegeAttendanceDetails. For example,
                    // tapping "OCT" starts the detail screen with month "10".
                    if(m.equals("JUN"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","6");
                        startActivity(i);
                    }
                    else if(m.equals("JUL"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","7");
                        startActivity(i);
                    }
                    else if(m.equals("AUG"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","8");
                        startActivity(i);
                    }
                    else if(m.equals("SEP"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","9");
                        startActivity(i);
                    }
                    else if(m.equals("OCT"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","10");
                        startActivity(i);
                    }
                    else if(m.equals("NOV"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","11");
                        startActivity(i);
                    }
                    else if(m.equals("DEC"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","12");
                        startActivity(i);
                    }
                    else if(m.equals("JAN"))
                    {
                        // JAN to APR map to 1 to 4. The query filters by month number and academic
                        // year only, not by calendar year, so these rows and the JUN to DEC rows
                        // come from the same academic-year selection.
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","1");
                        startActivity(i);
                    }
                    else if(m.equals("FEB"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","2");
                        startActivity(i);
                    }
                    else if(m.equals("MAR"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","3");
                        startActivity(i);
                    }
                    else if(m.equals("APR"))
                    {
                        Intent i = new Intent(StudentAttendanceJrCollege.this, ShowJrCollegeAttendanceDetails.class);
                        i.putExtra("month","4");
                        startActivity(i);
                    }
                }
            });

            return convertView;
        }

    }
    /**
     * Runs the attendance query off the main thread. The String result is msg, which onPostExecute
     * shows in a toast when success is false; the params and progress types are not used.
     */
    private class SyncData extends AsyncTask<String, String, String>
    {
        /**
         * Stays at this text only when the connection is null. Each other path in doInBackground
         * overwrites it before returning.
         */
        String msg = "No Internet Connection";
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it stays visible for the
         * whole duration of the query.
         */
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            // Shown on the main thread before doInBackground starts. The final true makes it an
            // indeterminate spinner, since the query reports no progress.
            progress = ProgressDialog.show(StudentAttendanceJrCollege.this, "Loading Details", "Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params)
        {
            // With try-with-resources, the connection is closed after the block ends, including
            // when an exception is thrown. A null resource is allowed here and is simply not
            // closed, which is why the null check inside is reached.
            try (Connection con = connectionClass.connectionclasss()) {
                // This runs on the background thread. Opening the connection and querying here
                // keeps the network wait off the main thread.
                // A null connection counts as failure: success is false and msg keeps "No Internet
                // Connection".
                if (con == null) {
                    success = false;
                } else {
                    // every ? placeholder is bound to the student code below
                    String query = "Select 'JUN' month,COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=6)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=6)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=6)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=6 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=6 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'JUL' ,COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=7)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=7)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=7)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=7 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=7 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'AUG',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=8)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=8)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=8)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=8 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=8 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'SEP',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=9)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=9)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=9)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=9 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=9 and Present in('P','a')\n" +
                            "union all\n" +
                            "Select 'OCT',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=10)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=10)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=10)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=10 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=10 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'NOV',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=11)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=11)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=11)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=11 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=11 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'DEC',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=12)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=12)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=12)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=12 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=12 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'JAN',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=1)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=1)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=1)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=1 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=1 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'FEB',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=2)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=2)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=2)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=2 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=2 and Present in('P','a') \n" +
                            "union all\n" +
                            "Select 'MAR',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=3)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=3)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=3)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=3 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=3 and Present in('P','a')\n" +
                            "union all\n" +
                            "Select 'APR',COUNT(Present)WorkingDays,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present in('P') and Acadmic_year=(select companycode \n" +
                            "from tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=4)Present,\n" +
                            "(Select COUNT(Present) from tblstudentAttendance \n" +
                            "where StudentCode=? and Present='A' and Acadmic_year=(select companycode from\n" +
                            "tblCompanymaster where isselected=1) and DATEPART(MM,AttendenceDate)=4)Absent,\n" +
                            "CAST(round((ISNULL(((Select COUNT(Present) from tblstudentAttendance where StudentCode=? \n" +
                            "and Present in('P') and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                            "and DATEPART(MM,AttendenceDate)=4)*100.0)/NULLIF((Select COUNT(Present)WorkingDays \n" +
                            "from tblstudentAttendance where \n" +
                            "StudentCode =?  and Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=4 and Present in('P','a') ),0),0)),0)as INT)as percentage, + '%' as per \n" +
                            "from tblstudentAttendance where StudentCode=?  and \n" +
                            "Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?)\n" +
                            "and DATEPART(MM,AttendenceDate)=4 and Present in('P','a')\n";
                    // The query is eleven UNION ALL blocks in the order JUN to APR, and column
                    // names come from the first block. Each block gives WorkingDays (count of 'P'
                    // or 'a' marks), Present ('P') and Absent ('A') for that month. Present and
                    // Absent pick the academic year from tblCompanymaster; WorkingDays and
                    // percentage use MAX(Acadmic_Year) from tbladmissionfeemaster. As an example,
                    // 18 'P' marks out of 24 working days gives 18*100.0/24 = 75.0, cast to 75.
                    // With zero working days, NULLIF makes the division NULL and ISNULL turns the
                    // result into 0.
                    PreparedStatement stmt = con.prepareStatement(query);
                    // Counts placeholders as the number of characters removed when every "?" is
                    // deleted. For example, "a=? and b=?" has length 11 and 9 without them, giving
                    // 2. Each month block has 8 placeholders, so the full query gives 88. No "?"
                    // appears in the SQL except as a placeholder, so the count is exact.
                    int parameterCount = query.length() - query.replace("?", "").length();
                    // JDBC parameter indexes start at 1, so the loop runs from 1 to parameterCount
                    // inclusive. The applicant_type placeholders receive the student code too,
                    // because every index gets the same value.
                    for (int index = 1; index <= parameterCount; index++) {
                        // If no "code" was saved in loginref1, applicantCode is null and every
                        // parameter binds as SQL NULL. StudentCode=NULL is never true, so every
                        // month comes back with zero counts.
                        stmt.setString(index, applicantCode);
                    }
                    // Runs on the background thread and blocks until the database returns all
                    // eleven month rows.
                    ResultSet rs = stmt.executeQuery();
                    // When this branch is taken, msg becomes "Found" and success becomes true even
                    // if no row was read. onPostExecute then checks the count before attaching the
                    // adapter.
                    if (rs != null)    // if resultset not null, I add items to itemArraylist using class created
                    {
                        // Rows arrive in UNION ALL order, so the list shows the months from JUN
                        // through APR.
                        while (rs.next()) {
                            try {
                                // Columns are looked up by the aliases from the first month block.
                                // "month" exists only because the JUN block names its label that
                                // way. Every value is read as a String, including the numeric
                                // counts.
                                itemArrayList.add(new ClassListItems2(rs.getString("month"), rs.getString("WorkingDays"), rs.getString("Present"), rs.getString("Absent"), rs.getString("percentage")));
                            } catch (Exception ex) {
                                // A row that fails to convert is printed and skipped, and the loop
                                // goes on with the next month. The list can then hold fewer than
                                // eleven rows.
                                ex.printStackTrace();
                            }
                        }
                        // Read by onPostExecute only when success is false, so this text is never
                        // shown.
                        msg = "Found";
                        success = true;
                    } else {
                        msg = "No Data found!";
                        success = false;

                    }
                }
            }
            catch (Exception ex)
            {
                // Any failure while connecting, preparing, binding, executing or closing the
                // connection ends up here. Rows appended before the failure stay in itemArrayList,
                // but onPostExecute ignores them because success is false.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                // Writes the full stack trace into a string, so the toast in onPostExecute shows
                // the exception text instead of a short message.
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();

                success = false;
            }
            // AsyncTask passes this value to onPostExecute on the main thread as its msg
            // parameter.
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissed first, so the spinner disappears on both the success and the failure path.
            progress.dismiss();
            // Safe to unbox, because every path through doInBackground assigns success before
            // returning.
            if (success) {
                try {
                    // The constructor also copies the rows into the activity's arraylist field.
                    myAppAdapter = new MyAppAdapter(itemArrayList, StudentAttendanceJrCollege.this);
                    // With zero rows the adapter is built but never attached, and no toast is
                    // shown, so the list simply stays empty.
                    if (myAppAdapter.getCount() != 0) {
                        listView.setAdapter(myAppAdapter);
                        // Makes the ListView, now registered as an observer through setAdapter,
                        // lay out the rows again.
                        myAppAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {

                }
            } else {
                // Shows msg as a long toast: "No Internet Connection" for a null connection, "No
                // Data found!", or a full stack trace after an exception.
                Toast.makeText(StudentAttendanceJrCollege.this, msg, Toast.LENGTH_LONG).show();
            }
        }

    }
}
