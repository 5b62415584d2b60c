/*
 * Builds the student list in onCreate. One query joins admissions to batches for the academic year
 * flagged Isselected=1, leaving out cancelled admissions and rows whose Applicant_type is 'new',
 * and sorts by BatchCode and then Roll_Number. Each row becomes a ClassListItems3, and
 * MyAppAdapter renders the items into the studentlist layout, reusing row views through ViewHolder
 * tags.
 */
package com.college.provincecollege;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the students of the current academic year in the batch passed as "batch" ('YYY' for every
 * batch), one ClassListItems3 a row.
 */
public class StudentListReport extends AppCompatActivity {
    ListView listView;
    ImageView imageView;
    String getbatch, ConnectionResult;
    Connection conn;
    PreparedStatement stmt;
    ResultSet rt;
    Boolean isSuccess;
    ArrayList<ClassListItems3> itemArrayList = new ArrayList<ClassListItems3>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list_report);
        listView = findViewById(R.id.list);
        imageView = findViewById(R.id.image);
        // The intent must carry "batch". It is compared with BatchCode, not Batch_ID, so
        // StudentList passes the code text.
        getbatch = getIntent().getExtras().getString("batch");
        try {
            conn = new ConnectionHelper().connectionclasss();
            if (conn == null) {
                ConnectionResult = "NO INTERNET";
            } else {
                // The shown name is Surname, Name and Father_Name joined with spaces, surname
                // first.
                String query = "select b.BatchCode,b.Batch_For,a.Surname+' '+a.Name+' '+a.Father_Name as Name,a.Roll_Number," +
                        "a.Applicant_type,a.contactno\nfrom tbladmissionfeemaster a,tblbatchmaster b where a.Batch_ID=b.Batch_ID\n" +
                        "and a.Acadmic_Year=(select CompanyCode from tblcompanymaster where Isselected=1)\n" +
                        "and ISNULL(a.iscancelled,0)=0 and a.Applicant_type!='new' and (b.BatchCode=? or ?='YYY')\n" +
                        "order by b.BatchCode,a.Roll_Number";
                stmt = conn.prepareStatement(query);
                // The same value is bound twice: once to match one BatchCode, and once to test for
                // 'YYY', which turns the batch filter off.
                stmt.setString(1, getbatch);
                stmt.setString(2, getbatch);
                rt = stmt.executeQuery();
                while (rt.next()) {
                    // The first and fifth constructor arguments are passed as null; the other six
                    // come from the row.
                    itemArrayList.add(new ClassListItems3(null, rt.getString("BatchCode"), rt.getString("Name"),
                            rt.getString("Batch_For"), null, rt.getString("Roll_Number"),
                            rt.getString("Applicant_type"), rt.getString("contactno")));
                }
                ConnectionResult = " Successful";
                isSuccess = true;
                conn.close();
            }
        } catch (SQLException se) {
            isSuccess = false;
            ConnectionResult = se.getMessage();
        }
        // Also true when connecting failed, so a failure looks the same as an empty batch.
        if (itemArrayList.isEmpty()) {
            imageView.setImageResource(R.drawable.norecord);
        }
        listView.setAdapter(new MyAppAdapter(itemArrayList, this));
    }

    public class MyAppAdapter extends BaseAdapter {
        public class ViewHolder {
            TextView batch, rollno, name, code, contact;
        }

        public List<ClassListItems3> itemList;
        public Context context;

        private MyAppAdapter(List<ClassListItems3> itemList, Context context) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's item; row data is read from
            // itemList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run once per inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.studentlist, parent, false);
                holder = new ViewHolder();
                holder.batch = convertView.findViewById(R.id.batch);
                holder.rollno = convertView.findViewById(R.id.rollno);
                holder.name = convertView.findViewById(R.id.name);
                holder.code = convertView.findViewById(R.id.code);
                holder.contact = convertView.findViewById(R.id.contact);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, so a reused row never keeps the previous student's
            // values.
            ClassListItems3 item = itemList.get(position);
            holder.batch.setText(item.getBatch());
            holder.rollno.setText(item.getRoll());
            holder.name.setText(item.getName());
            holder.code.setText(item.getCode());
            holder.contact.setText(item.getContact());
            return convertView;
        }
    }
}
