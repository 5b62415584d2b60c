/*
 * Shows one student's attendance for a single month as two side-by-side lists, with dates on the
 * left and statuses on the right, read from a remote SQL database. onCreate takes the month from
 * the launching intent and the student code from the "loginref1" preferences, then runs the
 * full-month query once. It then wires four buttons that rerun the query, either limited to one
 * status or unfiltered again. Each query fills two parallel string lists in the same loop, so row
 * i of each list belongs to the same record. Touch and scroll listeners share touchSource and
 * clickSource to keep both lists scrolled together.
 */
package com.college.provincecollege;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ShowJrCollegeAttendanceDetails extends AppCompatActivity {
    /**
     * listView shows dates and listView1 shows statuses; every query replaces both adapters
     * together so their positions stay matched row for row.
     */
    ListView listView,listView1;
    String  applicantCode,contentdata,month;
    /**
     * Shared by onCreate and all four click handlers; each query overwrites conn, stmt and rt.
     */
    Connection conn;
    PreparedStatement stmt ;
    ResultSet rt;
    TextView present,absent,holiday,all;
    SimpleAdapter adapter;
    /**
     * Boxed, so it stays null until a query completes or fails with an
     * android.database.SQLException; the JDBC catch blocks leave it unchanged.
     */
    Boolean isSuccess;
    /**
     * The list whose touch listener fired first in the current gesture; reset to null on ACTION_UP
     * so the next gesture can pick a new leader.
     */
    View touchSource;
    /**
     * The list that finished the most recent gesture; only that list's scroll is mirrored onto the
     * other, which stops the follower echoing back.
     */
    View clickSource;
    /**
     * Holds "NO INTERNET", " Successful" or an exception message, depending on how the latest
     * attempt ended.
     */
    String ConnectionResult = "";
    /**
     * Extra pixels added to the mirrored top offset; at 0 the follower's row lines up exactly with
     * the leader's row.
     */
    int offset = 0;
    SharedPreferences sharedPref;

    /**
     * Runs the initial query synchronously while building the screen, then installs the sync
     * listeners, a connectivity check and the four filter handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_jr_college_attendance_details);
        // The launching intent must carry extras, because b is dereferenced without a check;
        // "month" is compared with the month number of each attendance date.
        Bundle b=getIntent().getExtras();
        month=b.getString("month");

        listView=findViewById(R.id.list1);
        listView1=findViewById(R.id.list2);
        present=findViewById(R.id.present);
        absent=findViewById(R.id.absent);
        holiday=findViewById(R.id.holiday);
        all=findViewById(R.id.all);
        final LinearLayout linear=findViewById(R.id.linear);
		/*Retriving Student Id=code*/
        sharedPref =getSharedPreferences("loginref1",
                MODE_PRIVATE);
        // Null when no code was saved under "code"; the same value is bound to two placeholders in
        // every query.
        applicantCode=sharedPref.getString("code", null);

        try {

            // A null connection is treated as no connectivity: only the status text is set, and
            // both lists stay without adapters.
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "NO INTERNET";

            } else {

                // CONVERT style 103 renders the date as day/month/year text. The CASE turns the
                // one-letter codes p, a, h and u into words, and any other code gives NULL. The
                // academic year is the largest Acadmic_Year in the fee master for the bound
                // applicant type. Rows come back oldest first.
                String selectquery="select CONVERT(varchar(10),AttendenceDate,103)AttendenceDate,\n" +
                        "case when Present='p' then 'Present'when Present='a' then 'Absent'\n" +
                        "when Present='h' then 'Holiday' when Present='u' then 'Uninstructional' end as Present from tblstudentAttendance \n" +
                        "where Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                        "and  StudentCode=? and DATEPART(MM,AttendenceDate)=? " +
                        "order by AttendenceDate asc";

                stmt = conn.prepareStatement(selectquery);
                // Placeholders 1 and 2 both receive applicantCode, and placeholder 3 receives the
                // month string.
                stmt.setString(1, applicantCode);
                stmt.setString(2, applicantCode);
                stmt.setString(3, month);
                rt = stmt.executeQuery();
                // Filled in the same loop, so the two lists always have equal length and matching
                // order.
                ArrayList<String> datelist = new ArrayList<String>();
                ArrayList<String> presentlist = new ArrayList<String>();

                while (rt.next()) {
                    datelist.add(rt.getString("AttendenceDate"));
                    presentlist.add(rt.getString("Present"));

                }
                // Plain rows from the spinnerdate layout; only the status list gets custom
                // colouring.
                ArrayAdapter<String> presencedate=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinnerdate, datelist);
                // Overrides getView to colour each status row by its value after the base adapter
                // has bound the text.
                ArrayAdapter<String> presencedetails=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinner2, presentlist){
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v=super.getView(position, convertView, parent);
                        TextView content=v.findViewById(R.id.text);
                        // contentdata is a field overwritten for every row drawn, so it only ever
                        // holds the text of the last row rendered.
                        contentdata=content.getText().toString();

                        // Dark text goes on the green and yellow backgrounds and white text on the
                        // red and blue ones.
                        if(contentdata.equals("Present"))
                        {
                            content.setTextColor(Color.BLACK);
                        }
                        if(contentdata.equals("Absent"))
                        {
                            content.setTextColor(Color.WHITE);
                        }
                        if(contentdata.equals("Holiday"))
                        {
                            content.setTextColor(Color.WHITE);
                        }
                        if(contentdata.equals("Uninstructional"))
                        {
                            content.setTextColor(Color.BLACK);
                        }
                        // Because ListView recycles convertView, a reused row keeps its old
                        // background unless its new value matches one of these four words.
                        if(getItem(position).equals("Absent"))
                            v.setBackgroundColor(Color.RED);
                        if(getItem(position).equals("Present"))
                            v.setBackgroundColor(Color.GREEN);
                        if(getItem(position).equals("Holiday"))
                            v.setBackgroundColor(Color.BLUE);
                        if(getItem(position).equals("Uninstructional"))
                            v.setBackgroundColor(Color.YELLOW);
                        return v;
                    }
                };
                // An empty month shows a message and hides the container; INVISIBLE keeps its
                // space in the layout. The empty adapters are still installed below.
                if(presencedate.getCount()==0)
                {
                    Toast.makeText(ShowJrCollegeAttendanceDetails.this,"Sorry No Attendance To Show",Toast.LENGTH_LONG).show();
                    linear.setVisibility(View.INVISIBLE);

                }
                listView.setAdapter(presencedate);
                listView1.setAdapter(presencedetails);

                // Set only after both adapters are in place, so a query failure part way through
                // never records success.
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (SQLException se) {
            // android.database.SQLException is unchecked; this branch records the message and
            // marks failure without showing anything to the user.
            isSuccess = false;
            ConnectionResult = se.getMessage();

        } catch (java.sql.SQLException e) {
            // A JDBC exception is printed and shown. ConnectionResult and isSuccess keep their
            // earlier values.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on every path, including the branch where conn is null and the one where conn
            // was already closed above.
            ConnectionHelper.close(conn);
        }

        // Forwards each touch on the date list to the status list so a drag on either side moves
        // both.
        listView.setOnTouchListener(new ListView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first list to see an event in a gesture claims it as touchSource.
                if (touchSource == null) {
                    touchSource = v;
                }
                if (v == touchSource) {
                    // The forwarded event reaches listView1's own listener with v == listView1,
                    // which is not touchSource, so it is not sent back; this avoids endless
                    // forwarding between the lists.
                    listView1.dispatchTouchEvent(event);
                    // When the finger lifts, the leader becomes clickSource for scroll mirroring,
                    // and touchSource is cleared for the next gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickSource = v;
                        touchSource = null;
                    }
                }
                // Returning false lets each list still handle the event itself, so both scroll and
                // fling normally.
                return false;
            }
        });

        // Mirror of the listener above, with the status list leading and the date list following.
        listView1.setOnTouchListener(new ListView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchSource == null) {
                    touchSource = v;
                }
                if (v == touchSource) {
                    listView.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickSource = v;
                        touchSource = null;
                    }
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Mirrors the date list's scroll position onto the status list while the date list is the
        // leader.
        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the leader copies its position. getChildAt(0) is null when the list has no
                // rows, such as after an empty query.
                if (view == clickSource && listView.getChildAt(0) != null) {
                    // Places the follower's row firstVisibleItem at the same pixel top. For
                    // example, if the leader's first visible row is 4 with top -12, the follower's
                    // row 4 is placed at -12 + offset, which is -12.
                    listView1.setSelectionFromTop(firstVisibleItem, (listView
                            .getChildAt(0).getTop() + offset));
                }
            }
        });

        // Reverse direction: when the status list is the leader, its position is copied onto the
        // date list.
        listView1.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                if (view == clickSource && listView1.getChildAt(0) != null) {
                    listView.setSelectionFromTop(firstVisibleItem,(listView1
                            .getChildAt(0).getTop() + offset));
                }
            }
        });

        // A second connection is opened only to probe connectivity; it happens even when the first
        // load succeeded, and the connection is closed right after.
        conn=new ConnectionHelper().connectionclasss();
        if (conn == null) {
            // An indefinite snackbar stays until the user taps RETRY.
            final Snackbar snackbar=Snackbar.make(findViewById(R.id.id), "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishing and restarting with the same intent creates a new instance
                            // that reruns onCreate with the same month extra.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            snackbar.show();
        }
        ConnectionHelper.close(conn);

        // Reloads both lists with only the days marked present.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Each handler opens its own connection and stores it in the shared conn
                    // field, replacing whatever was there.
                    ConnectionHelper connectionStatus = new ConnectionHelper();
                    conn = connectionStatus.connectionclasss();
                    if (conn == null)
                    {
                        ConnectionResult = "NO INTERNET";

                    }
                    else
                    {

                        // Because the WHERE clause keeps only 'p' rows, the CASE always yields
                        // 'Present' here.
                        String selectquery1="select CONVERT(varchar(10),AttendenceDate,103)AttendenceDate,\n" +
                                "case when Present='p' then 'Present' end as Present from tblstudentAttendance \n" +
                                "where Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                                "and  StudentCode=? and DATEPART(MM,AttendenceDate)=? and Present='p' \n" +
                                "order by AttendenceDate asc";

                        // Same binding order as the initial query: student code twice, then month.
                        stmt = conn.prepareStatement(selectquery1);
                        stmt.setString(1, applicantCode);
                        stmt.setString(2, applicantCode);
                        stmt.setString(3, month);
                        rt = stmt.executeQuery();
                        ArrayList<String> datelist = new ArrayList<String>();
                        ArrayList<String> presentlist = new ArrayList<String>();
                        while (rt.next()) {
                            datelist.add(rt.getString("AttendenceDate"));
                            presentlist.add(rt.getString("Present"));

                        }
                        ArrayAdapter<String> presencedate=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinnerdate, datelist);
                        ArrayAdapter<String> presencedetails=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinner2, presentlist){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v=super.getView(position, convertView, parent);
                                TextView content=v.findViewById(R.id.text);
                                // Only one status can appear here, so only the Present text colour
                                // is set.
                                contentdata=content.getText().toString();
                                if(contentdata.equals("Present"))
                                {
                                    content.setTextColor(Color.BLACK);
                                }
                                if(getItem(position).equals("Present"))
                                    v.setBackgroundColor(Color.GREEN);
                                return v;
                            }
                        };
                        // An empty result only shows a message; unlike the initial load, the
                        // container's visibility is left as it is.
                        if(presencedate.getCount()==0)
                        {
                            Toast.makeText(getApplicationContext(),"Sorry No Present Dates To Show",Toast.LENGTH_LONG).show();
                        }
                        // Both adapters are swapped together, keeping date and status rows aligned
                        // for the scroll mirroring.
                        listView.setAdapter(presencedate);
                        listView1.setAdapter(presencedetails);

                        ConnectionResult = " Successful";
                        isSuccess = true;
                        conn.close();
                    }
                }
                catch (SQLException se)
                {
                    // Same handling as in onCreate: an unchecked database exception records
                    // failure silently.
                    isSuccess = false;
                    ConnectionResult = se.getMessage();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    // Closes whatever connection this click opened, even if the query threw an
                    // exception.
                    ConnectionHelper.close(conn);
                }
            }
        });

        // Reloads both lists with only the days marked absent.
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    ConnectionHelper connectionStatus = new ConnectionHelper();
                    conn = connectionStatus.connectionclasss();
                    if (conn == null)
                    {
                        ConnectionResult = "NO INTERNET";

                    }
                    else
                    {

                        // Filtering on 'a' means every row's CASE result is 'Absent'.
                        String selectquery2="select CONVERT(varchar(10),AttendenceDate,103)AttendenceDate,\n" +
                                "case when Present='a' then 'Absent' end as Present from tblstudentAttendance \n" +
                                "where Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                                "and  StudentCode=? and DATEPART(MM,AttendenceDate)=? and Present='a' \n" +
                                "order by AttendenceDate asc";

                        stmt = conn.prepareStatement(selectquery2);
                        stmt.setString(1, applicantCode);
                        stmt.setString(2, applicantCode);
                        stmt.setString(3, month);
                        rt = stmt.executeQuery();
                        ArrayList<String> datelist = new ArrayList<String>();
                        ArrayList<String> presentlist = new ArrayList<String>();
                        while (rt.next()) {
                            datelist.add(rt.getString("AttendenceDate"));
                            presentlist.add(rt.getString("Present"));

                        }
                        ArrayAdapter<String> presencedate=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinnerdate, datelist);
                        // Only the background is changed to red; the text keeps the layout's own
                        // colour.
                        ArrayAdapter<String> presencedetails=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinner2, presentlist){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v=super.getView(position, convertView, parent);
                                if(getItem(position).equals("Absent"))
                                    v.setBackgroundColor(Color.RED);
                                return v;
                            }
                        };
                        // An empty month for this status shows a message, and the lists are still
                        // replaced with empty ones.
                        if(presencedate.getCount()==0)
                        {
                            Toast.makeText(getApplicationContext(),"Sorry No Absent Dates To Show",Toast.LENGTH_LONG).show();
                        }
                        listView.setAdapter(presencedate);
                        listView1.setAdapter(presencedetails);

                        ConnectionResult = " Successful";
                        isSuccess = true;
                        conn.close();
                    }
                }
                catch (SQLException se)
                {
                    isSuccess = false;
                    ConnectionResult = se.getMessage();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    ConnectionHelper.close(conn);
                }
            }
        });

        // Reloads both lists with only the days marked as holidays.
        holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    ConnectionHelper connectionStatus = new ConnectionHelper();
                    conn = connectionStatus.connectionclasss();
                    if (conn == null)
                    {
                        ConnectionResult = "NO INTERNET";

                    }
                    else
                    {

                        // Filtering on 'h' means every row's CASE result is 'Holiday'.
                        String selectquery3="select CONVERT(varchar(10),AttendenceDate,103)AttendenceDate,\n" +
                                "case when Present='h' then 'Holiday' end as Present from tblstudentAttendance \n" +
                                "where Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                                "and  StudentCode=? and DATEPART(MM,AttendenceDate)=? and Present='h' \n" +
                                "order by AttendenceDate asc";

                        stmt = conn.prepareStatement(selectquery3);
                        stmt.setString(1, applicantCode);
                        stmt.setString(2, applicantCode);
                        stmt.setString(3, month);
                        rt = stmt.executeQuery();
                        ArrayList<String> datelist = new ArrayList<String>();
                        ArrayList<String> presentlist = new ArrayList<String>();
                        while (rt.next()) {
                            datelist.add(rt.getString("AttendenceDate"));
                            presentlist.add(rt.getString("Present"));

                        }
                        ArrayAdapter<String> presencedate=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinnerdate, datelist);
                        // Rows get a blue background; the text colour is not changed.
                        ArrayAdapter<String> presencedetails=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinner2, presentlist){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v=super.getView(position, convertView, parent);
                                if(getItem(position).equals("Holiday"))
                                    v.setBackgroundColor(Color.BLUE);
                                return v;
                            }
                        };
                        // The empty case is handled the same way as the absent filter: a message,
                        // then empty lists.
                        if(presencedate.getCount()==0)
                        {
                            Toast.makeText(getApplicationContext(),"Sorry No Holidays Dates To Show",Toast.LENGTH_LONG).show();
                        }
                        listView.setAdapter(presencedate);
                        listView1.setAdapter(presencedetails);

                        ConnectionResult = " Successful";
                        isSuccess = true;
                        conn.close();
                    }
                }
                catch (SQLException se)
                {
                    isSuccess = false;
                    ConnectionResult = se.getMessage();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    ConnectionHelper.close(conn);
                }
            }
        });

        // Restores the unfiltered month view after a status filter has been applied.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    ConnectionHelper connectionStatus = new ConnectionHelper();
                    conn = connectionStatus.connectionclasss();
                    if (conn == null)
                    {
                        ConnectionResult = "NO INTERNET";

                    }
                    else
                    {

                        // Same SQL as the initial load, so all four statuses come back, and codes
                        // outside those four come back as NULL.
                        String selectquery4="select CONVERT(varchar(10),AttendenceDate,103)AttendenceDate,\n" +
                                "case when Present='p' then 'Present'when Present='a' then 'Absent'\n" +
                                "when Present='h' then 'Holiday' when Present='u' then 'Uninstructional' end as Present from tblstudentAttendance \n" +
                                "where Acadmic_year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster where applicant_type=?) \n" +
                                "and  StudentCode=? and DATEPART(MM,AttendenceDate)=? order by AttendenceDate asc";

                        stmt = conn.prepareStatement(selectquery4);
                        stmt.setString(1, applicantCode);
                        stmt.setString(2, applicantCode);
                        stmt.setString(3, month);
                        rt = stmt.executeQuery();
                        ArrayList<String> datelist = new ArrayList<String>();
                        ArrayList<String> presentlist = new ArrayList<String>();
                        while (rt.next()) {
                            datelist.add(rt.getString("AttendenceDate"));
                            presentlist.add(rt.getString("Present"));

                        }
                        ArrayAdapter<String> presencedate=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinnerdate, datelist);
                        // Same colouring as the initial adapter: white text on red and blue rows,
                        // black text on green and yellow rows.
                        ArrayAdapter<String> presencedetails=new ArrayAdapter<String>(ShowJrCollegeAttendanceDetails.this,R.layout.spinner2, presentlist){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v=super.getView(position, convertView, parent);
                                TextView content=v.findViewById(R.id.text);
                                contentdata=content.getText().toString();
                                if(contentdata.equals("Present"))
                                {
                                    content.setTextColor(Color.BLACK);
                                }
                                if(contentdata.equals("Absent"))
                                {
                                    content.setTextColor(Color.WHITE);
                                }
                                if(contentdata.equals("Holiday"))
                                {
                                    content.setTextColor(Color.WHITE);
                                }
                                if(contentdata.equals("Uninstructional"))
                                {
                                    content.setTextColor(Color.BLACK);
                                }
                                if(getItem(position).equals("Absent"))
                                    v.setBackgroundColor(Color.RED);
                                if(getItem(position).equals("Present"))
                                    v.setBackgroundColor(Color.GREEN);
                                if(getItem(position).equals("Holiday"))
                                    v.setBackgroundColor(Color.BLUE);
                                if(getItem(position).equals("Uninstructional"))
                                    v.setBackgroundColor(Color.YELLOW);
                                return v;
                            }
                        };
                        // No empty-result message here; an empty month simply leaves both lists
                        // empty.
                        listView.setAdapter(presencedate);
                        listView1.setAdapter(presencedetails);

                        ConnectionResult = " Successful";
                        isSuccess = true;
                        conn.close();
                    }
                }
                catch (SQLException se)
                {
                    // An unchecked database exception marks failure and stores its message,
                    // leaving the current lists unchanged.
                    isSuccess = false;
                    ConnectionResult = se.getMessage();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    // Releases this click's connection on every path, including when no connection
                    // was obtained.
                    ConnectionHelper.close(conn);
                }
            }
        });

    }
}
