/*
 * Public-field data holder: RecordDataModel's fields plus an int pid.
 */
package com.obvitix.haocalc.Model;

public class FileDataModel {

    public int id;
    public double orderby;
    public int type;
    public String formula;
    public String result;
    public String unit;
    public int pid;

}
