package com.galvilor.ieltswriting.api.entity;

/* A sub-category record has a category record's fields: id and name. */
public class SubCategoryRecordModel extends CategoryRecordModel {
}
