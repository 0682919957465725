package com.telverel.bean;

/**
 * An amount option of ApplayRongZiBean.money; nothing reads its members.
 */
public class MoneyItem {

}
