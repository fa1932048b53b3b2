package com.galvilor.ieltswriting.api.entity;

import java.util.List;

/* {"data":{"success":"1","records":[...]}} */
public class Category {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String success;
        private List<CategoryRecordModel> records;

        public String getSuccess() {
            return success;
        }

        public List<CategoryRecordModel> getRecords() {
            return records;
        }
    }
}
