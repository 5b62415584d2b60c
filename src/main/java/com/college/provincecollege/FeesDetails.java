/*
 * Shows the signed-in applicant's fee status for the latest academic year as a half pie chart of
 * paid against pending amounts. onCreate reads the role passed in the "check" extra, takes the
 * applicant code from the matching preferences file, and probes the database once. When that probe
 * succeeds it shows a blocking progress dialog and, four seconds later, runs loaddata, which runs
 * three queries that fill the total, paid and pending strings. setdata then reads those strings
 * into chart slices. Every step shares the activity's fields, so loaddata must finish before
 * setdata parses getpaid and getpending.
 */
package com.college.provincecollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FeesDetails extends AppCompatActivity {
    TextView paidfee, pendingfee, additional, tatalfee;
    Connection conn;
    /**
     * Holds the message from the most recent query block: " Successful", "NO INTERNET" or the
     * exception text. Later blocks overwrite earlier ones.
     */
    String ConnectionResult = "";
    /**
     * Stays null until a query block either completes or throws. After loaddata it reflects only
     * the last block that reached the database.
     */
    Boolean isSuccess;
    ResultSet rs;
    PreparedStatement stmt;
    SharedPreferences sharedPref;
    String applicantCode;
    LinearLayout showtotal;
    private PieChart pieChart;
    /**
     * Fee figures kept as the database returns them; getpaid and getpending stay null when their
     * query returns no row or fails.
     */
    String getpaid, getpending, gettotal, check;
    SharedPreferences sharedPref1;
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        paidfee = findViewById(R.id.paidfee);
        pendingfee = findViewById(R.id.pending);
        additional = findViewById(R.id.additional);
        tatalfee = findViewById(R.id.total);
        showtotal = findViewById(R.id.showtotal);
        pieChart = findViewById(R.id.chart);
        pieChart.setBackgroundColor(Color.WHITE);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The launching intent must carry a "check" extra; without it the equals call below
        // throws.
        check = b.getString("check");



        // A "parent" role reads the code from the "loginref" preferences and any other role reads
        // it from "loginref1"; the code is null if none was saved.
        if(check.equals("parent")) {
            sharedPref = getSharedPreferences("loginref",Context.MODE_PRIVATE);
            applicantCode = sharedPref.getString("code",null);
        } else {
            sharedPref1 = getSharedPreferences("loginref1",Context.MODE_PRIVATE);
            applicantCode = sharedPref1.getString("code",null);
        }

        paidfee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same role so PaidFeeDetails can pick the same preferences file.
                if(check.equals("parent")) {
                    Intent intent1 = new Intent(getApplicationContext(),PaidFeeDetails.class);
                    intent1.putExtra("check","parent");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(),PaidFeeDetails.class);
                    intent1.putExtra("check","student");
                    startActivity(intent1);
                }

            }
        });
      // This connection only probes reachability and is closed right away; each query block in
      // loaddata opens its own.
      conn = new ConnectionHelper().connectionclasss();
      if(conn == null) {
          Snackbar snackbar = Snackbar.make(findViewById(R.id.id),"No Internet Connection",Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Restarting with getIntent() keeps the original extras, so the "check" role
                  // survives the retry.
                  finish();
                  startActivity(getIntent());
              }
          });
          snackbar.show();
      } else {
          ConnectionHelper.close(conn);
          final ProgressDialog progress = new ProgressDialog(FeesDetails.this);
          progress.setTitle("Loading");
          progress.setMessage("Please Wait a Moment");
          progress.setCancelable(false);
          progress.show();
          // The Handler is created on the UI thread, so this runnable, including every query, runs
          // on the main thread after the delay.
          final Runnable r = new Runnable() {
              @Override
              public void run() {
                  // Query the fee figures from the database
                  loaddata();
                  // No fee row for the latest year, or a failed query, leaves a figure unread.
                  if (getpaid == null || getpending == null) {
                      // Boolean.TRUE.equals also covers a null isSuccess. If every connection
                      // attempt failed, isSuccess is never set, so the toast shows
                      // ConnectionResult, which would be "NO INTERNET".
                      Toast.makeText(FeesDetails.this, Boolean.TRUE.equals(isSuccess) ? "No Record Found"
                              : ConnectionResult, Toast.LENGTH_LONG).show();
                      progress.cancel();
                      return;
                  }
                  // Shift the chart before drawing so the empty lower half of the half chart is
                  // pulled under the content below it.
                  movescreen();
                  pieChart.setUsePercentValues(true);
                  pieChart.getDescription().setEnabled(false);
                  pieChart.setDrawHoleEnabled(true);
                  // Together with a 180 degree rotation, the slices span only the upper
                  // semicircle, starting from the left side.
                  pieChart.setMaxAngle(180f); // HALF CHART
                  pieChart.setRotationAngle(180f);
                  pieChart.setCenterTextOffset(0f, -20);
                  // setdata must run after the null check above, since it parses getpaid and
                  // getpending as floats.
                  setdata(2, 100);
                  pieChart.setRotationEnabled(false);

                  pieChart.animateY(1000, Easing.EasingOption.EaseInOutCubic);

                  Legend l = pieChart.getLegend();
                  l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                  l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                  l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                  l.setDrawInside(true);
                  l.setYOffset(50f);

                  pieChart.setEntryLabelColor(Color.WHITE);
                  pieChart.setEntryLabelTextSize(12f);
                  progress.cancel();
              }
          };
          // The dialog stays up for the whole four-second delay and through the queries that
          // follow; it is cancelled on both the success path and the no-record path.
          new Handler().postDelayed(r,4000);
      }
        
    }

    private void loaddata() {


        {
            try {
                // Each block gets its own connection in the shared conn field, and the finally
                // clause hands it to ConnectionHelper.close whether the query succeeded or threw.
                conn = new ConnectionHelper().connectionclasss();        // Connect to database
                if (conn == null)
                {
                    ConnectionResult = "NO INTERNET";
                } else {
                    // Net fee of the newest academic year recorded for this applicant type.
                    String query = "select net_Fee from tbladmissionfeemaster where \n" +
                            "Applicant_type=? and Acadmic_Year=(Select MAX(Acadmic_Year) " +
                            "from tbladmissionfeemaster where applicant_type=?)";
                    stmt = conn.prepareStatement(query);
                    // every placeholder takes the applicant code
                    for (int i = 1; i <= 2; i++) {
                        // Both placeholders are applicant types, and both take the applicant code.
                        stmt.setString(i, applicantCode);
                    }
                    rs = stmt.executeQuery();
                    List<String> data = new ArrayList<String>();
                    while(rs.next()){
                        data.add(rs.getString("net_Fee"));
                        // data.get(0) stays the first row's value, so on repeated rows the first
                        // net fee is what gets shown.
                        gettotal = data.get(0);
                        tatalfee.setText(gettotal);

                    }

                    ConnectionResult = " Successful";
                    isSuccess = true;
                    conn.close();
                }
            } catch (SQLException se) {

                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }

        }

        {
            try {
                conn = new ConnectionHelper().connectionclasss();        // Connect to database
                if (conn == null)
                {
                    ConnectionResult = "NO INTERNET";
                } else {
                    // Paid total is the sum of non-bounced receipts of fee type 2 for the latest
                    // year, plus the non-bounced Fee_Paid from the admission master. Each part
                    // falls back to 0 through isnull. With no FROM clause the query returns one
                    // row when it succeeds, so getpaid can be "0" rather than null.
                    String query = "select((Select isnull(SUM(Receipt_Amount),0) from tblfeemaster\n" +
                            "where Fee_Type in(2) and Acadmic_Year=(Select MAX(Acadmic_Year) \n" +
                            "from tbladmissionfeemaster \n" +
                            "where Applicant_type=?) and Applicant_No=? and ISNULL(isbounced,0)!=1)+\n" +
                            "(select isnull((Select Fee_Paid from tbladmissionfeemaster where Acadmic_Year=\n" +
                            "(Select max(Acadmic_Year) from tbladmissionfeemaster \n" +
                            "where Applicant_type=?) and Applicant_type=? and ISNULL(isbounced,0)!=1),0))) TotalPaid";
                    stmt = conn.prepareStatement(query);
                    // every placeholder takes the applicant code
                    for (int i = 1; i <= 4; i++) {
                        stmt.setString(i, applicantCode);
                    }
                    rs = stmt.executeQuery();
                    List<String> data = new ArrayList<String>();
                    while(rs.next()){
                        data.add(rs.getString("TotalPaid"));
                        getpaid = data.get(0);


                    }

                    ConnectionResult = " Successful";
                    isSuccess = true;
                    conn.close();
                }
            } catch (SQLException se) {

                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }

        }

        {
            try {
                conn = new ConnectionHelper().connectionclasss();        // Connect to database
                if (conn == null)
                {
                    ConnectionResult = "NO INTERNET";
                } else {
                    // Balance is net_Fee minus the same paid total as the previous query. For
                    // example, a net fee of 10000 with 6000 paid gives 4000. Because this query
                    // reads from tbladmissionfeemaster, it returns no row when no row of the
                    // latest year matches, which leaves getpending null.
                    String query = "select(net_Fee-(select((Select isnull(SUM(Receipt_Amount),0) from tblfeemaster\n" +
                            "where Fee_Type in(2) and Acadmic_Year=(Select MAX(Acadmic_Year) \n" +
                            "from tbladmissionfeemaster \n" +
                            "where Applicant_type=?) and Applicant_No=? and ISNULL(isbounced,0)!=1)+\n" +
                            "(select isnull((Select Fee_Paid from tbladmissionfeemaster where Acadmic_Year=\n" +
                            "(Select max(Acadmic_Year) from tbladmissionfeemaster \n" +
                            "where Applicant_type=?) and Applicant_type=? and ISNULL(isbounced,0)!=1),0)))" +
                            " )) Balance\n" +
                            "from tbladmissionfeemaster\n" +
                            "where Acadmic_Year=(Select MAX(Acadmic_Year) from tbladmissionfeemaster\n" +
                            "where Applicant_type=?) and Applicant_type=?";
                    stmt = conn.prepareStatement(query);
                    // every placeholder takes the applicant code
                    for (int i = 1; i <= 6; i++) {
                        stmt.setString(i, applicantCode);
                    }
                    rs = stmt.executeQuery();
                    List<String> data = new ArrayList<String>();
                    while(rs.next()){
                        data.add(rs.getString("Balance"));
                        getpending = data.get(0);


                    }

                    ConnectionResult = " Successful";
                    isSuccess = true;
                    conn.close();
                }
            } catch (SQLException se) {

                isSuccess = false;
                ConnectionResult = se.getMessage();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                ConnectionResult = e.getMessage();
            } finally {
                ConnectionHelper.close(conn);
            }

        }

    }




    private void setdata(int count, int range) {

        ArrayList<PieEntry> values = new ArrayList<>();
        // The slice sizes come straight from the query strings. For example, paid "3000" and
        // pending "1000" give slices of 3000 and 1000.
        float paid = Float.parseFloat(getpaid);
        float pending = Float.parseFloat(getpending);
        // Labels carry the raw amounts while slice values show as percentages. For 3000 paid and
        // 1000 pending that is 75% and 25%.
        values.add(new PieEntry(paid,"Paid  "+getpaid));
        values.add(new PieEntry(pending,"Pending  "+getpending));
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSelectionShift(0.5f);
        dataSet.setSliceSpace(3f);
        dataSet.setValueTextSize(25);
        // Colours are assigned in entry order, so paid is green and pending is red.
        dataSet.setColors(ContextCompat.getColor(pieChart.getContext(),R.color.green), ContextCompat.getColor(pieChart.getContext(),R.color.red));
        PieData data = new PieData(dataSet);
        // With setUsePercentValues enabled, PercentFormatter appends the percent sign to each
        // slice's share of the total.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Forces the chart to redraw with the new data.
        pieChart.invalidate();

    }

    private void movescreen() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Ten percent of the screen height. For example, a display 2000 pixels tall gives
        // newHeight 200 and a bottom margin of -200.
        int newHeight = (int) (outMetrics.heightPixels * 0.10);
        // pull the chart up by a negative bottom margin of newHeight
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) pieChart.getLayoutParams();
        params.setMargins(0, 0, 0,-(newHeight));
        pieChart.setLayoutParams(params);
    }
}
