package com.telverel.fragment;

/**
 * An event detail, parsed from data.activity (getHUOdongitem); nothing reads its members.
 */
public class HUOdongitem {

}
