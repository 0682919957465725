/*
 * Declares a single callback that hands four strings to its implementer.
 */
package com.telverel.Search;

public interface CallBackValue {

    public void setValue(String i, String content,String source,String time);

}
