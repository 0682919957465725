package com.telverel.bean;

/**
 * Industry verification response (getUserIdentify); nothing reads its members.
 */
public class UserIdentifyBean {

}
