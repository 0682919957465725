package com.telverel.bean;

/**
 * An industry option of ApplayRongZiBean.category_name; nothing reads its members.
 */
public class HangYeItem {

}
