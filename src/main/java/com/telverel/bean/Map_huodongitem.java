package com.telverel.bean;

/**
 * Map events response (getHUOList2); nothing reads its members.
 */
public class Map_huodongitem {

}
