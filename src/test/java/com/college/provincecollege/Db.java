/*
 * Writes and reads database rows for the screen tests through the same ConnectionHelper settings
 * the app uses, so a test that changes those settings also redirects Db. exec and rows each open
 * and close their own connection. reset clears TABLES and seeds the academic years and batches;
 * admit and receipt then add admissions and fee receipts in the current year.
 */
package com.college.provincecollege;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** Puts rows into the college database through ConnectionHelper's connection. */
final class Db {
    /**
     * reset deletes these tables in this order; a table left off this list keeps rows from earlier
     * tests.
     */
    static final String[] TABLES = {"tblcompanymaster", "tblbatchmaster", "tblUserMaster", "tbladmissionfeemaster",
            "tblstudentmaster", "tblfeemaster", "tbl_Alert", "tbl_MasterNews", "tblcoursemaster", "tblstudentAttendance"};

    private Db() {
    }

    static Timestamp at(String isoDateTime) {
        // A 10-character value in yyyy-mm-dd form gets midnight appended. Any other value is taken
        // as yyyy-mm-dd hh:mm and gets ":00" seconds, and Timestamp.valueOf throws on other
        // shapes.
        return Timestamp.valueOf(isoDateTime.length() == 10 ? isoDateTime + " 00:00:00" : isoDateTime + ":00");
    }

    /** Runs one statement with its values as parameters and returns the rows changed. */
    static int exec(String sql, Object... values) throws SQLException {
        // If connectionclasss returns null, the next line throws NullPointerException rather than
        // SQLException.
        try (Connection conn = new ConnectionHelper().connectionclasss()) {
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            return stmt.executeUpdate();
        }
    }

    /** The rows a query finds, each as its columns joined by '|'. */
    static List<String> rows(String sql, Object... values) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection conn = new ConnectionHelper().connectionclasss()) {
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // Every column is read as a string, so a null column appears as "null" in the
                // joined row.
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                    row.append(c == 1 ? "" : "|").append(rs.getString(c));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** How many connections to the college database are open, this query's own left out. */
    static int sessions() throws SQLException {
        // The count comes back as the first column of the only row, read as text and parsed.
        return Integer.parseInt(rows("select count(*) from INFORMATION_SCHEMA.SESSIONS").get(0)) - 1;
    }

    /** Empties every table, then adds two academic years (2026-27 the current one) and two batches. */
    static void reset() throws SQLException {
        for (String table : TABLES) {
            exec("delete from " + table);
        }
        exec("insert into tblcompanymaster values('2025-26',0),('2026-27',1)");
        // Batches 1 and 2 belong to the current year and batch 3 to the older one, so reports on
        // batch 3 find no students.
        exec("insert into tblbatchmaster values(1,'FYJC','First Year Science','2026-27'),(2,'SYJC','Second Year Science','2026-27'),"
                + "(3,'OLD','Old Batch','2025-26')");
    }

    /** A student's admission in the current year: code, batch, roll number, name, fees and the admission payment. */
    static void admit(String code, int batch, String roll, String name, double total, double discount, double paid,
                      String day) throws SQLException {
        // Receipt_No is the roll plus 100, so roll "1" gives 101, and contactno is "98200" plus
        // the roll, giving 982001. net_Fee is total minus discount, and Balance_Fee is net minus
        // paid: 30000, 2000 and 5000 give 28000 and 23000.
        exec("insert into tbladmissionfeemaster(Receipt_No,Applicant_type,Acadmic_Year,Batch_ID,Admission_Date,Admission_Type,"
                        + "Name,Father_Name,Surname,Roll_Number,contactno,Total_Fee,Discount_Fee,net_Fee,Fee_Paid,Balance_Fee,"
                        + "PayMode,Created_By,Created_On) values(?,?,'2026-27',?,?,'Regular',?,'Ramesh','Patil',?,?,?,?,?,?,?,1,1,?)",
                Integer.parseInt(roll) + 100, code, batch, at(day), name, roll, "98200" + roll, total, discount,
                total - discount, paid, total - discount - paid, at(day + " 10:00"));
    }

    /** A fee receipt for a student code. */
    static void receipt(int no, String code, int batch, double amount, Integer bounced, int paymode, Integer cheque,
                        String when) throws SQLException {
        // paymode fills both PayMode and Payment_type. bounced and cheque may be null, and
        // Fee_Type is always 2, the type PaidFeeDetails reads.
        exec("insert into tblfeemaster(Receipt_No,Applicant_No,Acadmic_Year,Batch_ID,Fee_Type,Receipt_Amount,PayMode,Payment_type,"
                + "Cheque_DD_No,Isbounced,Created_By,Created_On) values(?,?,'2026-27',?,2,?,?,?,?,?,1,?)",
                no, code, batch, amount, paymode, paymode, cheque, bounced, at(when));
    }
}
