package com.telverel.bean;

/**
 * A stage option of ApplayRongZiBean.state; nothing reads its members.
 */
public class StateItem {

}
