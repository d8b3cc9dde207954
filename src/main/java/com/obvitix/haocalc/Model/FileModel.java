/*
 * Plain public-field holder of id, filename, time and num; no behavior.
 */
package com.obvitix.haocalc.Model;

public class FileModel {

    public int id;
    public String filename;
    public String time;
    public int num;

}
