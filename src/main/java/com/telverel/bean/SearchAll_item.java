package com.telverel.bean;

/**
 * One row of the combined search results (SearchAll.data); nothing reads its members.
 */
public class SearchAll_item {

}
