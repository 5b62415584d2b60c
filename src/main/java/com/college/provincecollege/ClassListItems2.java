/*
 * Holds five attendance strings (month, total, present, absent, percent) set once in the
 * constructor and returned unchanged by the getters; percent is stored as given, not computed from
 * the other values.
 */
package com.college.provincecollege;

import java.util.ArrayList;

public class ClassListItems2 {

    ArrayList<ClassListItems2> arraylist;
    public String month, total, present, absent, percent;
    public ClassListItems2(String month, String total, String present, String absent, String percent){
        this.month=month;
        this.total=total;
        this.present = present;
        this.absent = absent;
        this.percent = percent;
    }
    public String getMonth(){
        return this.month;
    }
    public String getTotal(){
        return this.total;
    }
    public String getPresent(){
        return this.present;
    }

    public String getAbsent(){
        return this.absent;
    }

    public String getPercent(){
        return this.percent;
    }
}
