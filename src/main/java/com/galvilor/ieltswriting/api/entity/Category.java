/*
 * List answer whose records each carry a category's id and name.
 */
package com.galvilor.ieltswriting.api.entity;

public class Category extends RecordsModel<CategoryRecordModel> {
}
