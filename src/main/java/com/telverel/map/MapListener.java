/*
 * Two no-argument callbacks, back and share, for an implementer to supply.
 */
package com.telverel.map;

public interface MapListener {

	abstract void back();
	abstract void share();
}
