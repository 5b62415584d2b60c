/*
 * Holds eight student strings set once in the constructor and returned unchanged by the getters.
 * img is a String like the rest, so whatever it refers to is resolved by the code that reads it,
 * not here.
 */
package com.college.provincecollege;

import java.util.ArrayList;

public class ClassListItems3 {

    ArrayList<ClassListItems3> arraylist;
    public String img,batch, name, std, div, roll,code,contact;
    /**
     * Argument order must match the field order, since all eight parameters are Strings and a swap
     * compiles without error.
     */
    public ClassListItems3(String img,String batch, String name, String std, String div, String roll,String code,String contact){
        this.img=img;
        this.batch=batch;
        this.name = name;
        this.std = std;
        this.div = div;
        this.roll = roll;
        this.code = code;
        this.contact = contact;
    }
    public String getImg(){
        return this.img;
    }
    public String getBatch(){
        return this.batch;
    }
    public String getName(){
        return this.name;
    }
    public String getStd(){
        return this.std;
    }

    public String getDiv(){
        return this.div;
    }

    public String getRoll(){
        return this.roll;
    }

    public String getCode(){
        return this.code;
    }

    public String getContact(){
        return this.contact;
    }


}
