/*
 * List answer whose records are sub-category records, each an id and a name.
 */
package com.galvilor.ieltswriting.api.entity;

public class Subcategory extends RecordsModel<SubCategoryRecordModel> {
}
