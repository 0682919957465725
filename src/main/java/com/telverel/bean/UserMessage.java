package com.telverel.bean;

/**
 * Profile response of the mine page (getUserMessage); nothing reads its members.
 */
public class UserMessage {

}
