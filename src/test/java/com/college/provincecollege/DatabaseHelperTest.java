/*
 * Checks DatabaseHelper's local store under Robolectric. The all helper reads getAllData and joins
 * columns 1 and 2 of each row, and the test runs insert, update by id, update of a missing id and
 * a repeated delete against those listings.
 */
package com.college.provincecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    static String all(DatabaseHelper db) {
        StringBuilder s = new StringBuilder();
        try (Cursor c = db.getAllData()) {
            while (c.moveToNext()) {
                // Column 0 is skipped; columns 1 and 2 are the two values given to insertData.
                s.append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
            }
        }
        return s.toString();
    }

    @Test
    public void storesListsByNameUpdatesAndDeletes() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertData("Ravi", "Patil"));
        assertTrue(db.insertData("Asha", "Kulkarni"));
        // The pair is inserted twice, yet the expected listing shows it once and places it before
        // the first insert, in name order.
        assertTrue(db.insertData("Asha", "Kulkarni"));
        assertEquals("Asha Kulkarni;Ravi Patil;", all(db));
        // Id "1" is the first row inserted, so updating it changes that row's listed pair.
        assertTrue(db.updateData("1", "Ravi", "Joshi"));
        assertEquals("Asha Kulkarni;Ravi Joshi;", all(db));
        // An id with no row makes updateData return false.
        assertFalse(db.updateData("9", "Omkar", "Joshi"));
        // deleteData returns the count of rows removed: 1 the first time, and 0 once the id is
        // gone.
        assertEquals(Integer.valueOf(1), db.deleteData("1"));
        assertEquals(Integer.valueOf(0), db.deleteData("1"));
        assertEquals("Asha Kulkarni;", all(db));
        db.close();
    }
}
