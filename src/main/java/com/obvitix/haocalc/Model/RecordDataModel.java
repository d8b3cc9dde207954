/*
 * Public-field holder of id, double orderby, type, formula, result and unit.
 */
package com.obvitix.haocalc.Model;

public class RecordDataModel {

    public int id;
    public double orderby;
    public int type;
    public String formula;
    public String result;
    public String unit;

}
