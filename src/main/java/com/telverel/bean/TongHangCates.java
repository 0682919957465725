package com.telverel.bean;

/**
 * All-industries response (getTongHangCates); nothing reads its members.
 */
public class TongHangCates {

}
