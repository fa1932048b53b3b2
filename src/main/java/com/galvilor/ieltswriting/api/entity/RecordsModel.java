/*
 * Shared shape of the category, sub-category and question list answers; the type parameter fixes
 * the record type. No setters exist, so nothing in these classes fills the fields.
 */
package com.galvilor.ieltswriting.api.entity;

import java.util.List;

/* A list answer: {"data":{"success":"1","records":[...]}} */
public class RecordsModel<T> {

    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {

        private String success;
        private List<T> records;

        public String getSuccess() {
            return success;
        }

        public List<T> getRecords() {
            return records;
        }
    }
}
