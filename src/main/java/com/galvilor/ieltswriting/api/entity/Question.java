package com.galvilor.ieltswriting.api.entity;

import java.util.List;

/* {"data":{"success":"1","records":[...]}} */
public class Question {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String success;
        private List<QuestionRecordModel> records;

        public String getSuccess() {
            return success;
        }

        public List<QuestionRecordModel> getRecords() {
            return records;
        }
    }
}
