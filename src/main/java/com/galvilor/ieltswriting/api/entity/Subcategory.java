package com.galvilor.ieltswriting.api.entity;

import java.util.List;

/* {"data":{"success":"1","records":[...]}} */
public class Subcategory {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String success;
        private List<SubCategoryRecordModel> records;

        public String getSuccess() {
            return success;
        }

        public List<SubCategoryRecordModel> getRecords() {
            return records;
        }
    }
}
