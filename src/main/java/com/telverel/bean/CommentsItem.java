package com.telverel.bean;

/**
 * A comment of DetailItem.comments; nothing reads its members.
 */
public class CommentsItem {

}
