/*
 * List answer whose records are question records with question and answer text.
 */
package com.galvilor.ieltswriting.api.entity;

public class Question extends RecordsModel<QuestionRecordModel> {
}
