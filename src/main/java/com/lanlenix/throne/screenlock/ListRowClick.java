/*
 * Callback for a tap on a list row, reporting the tapped row's position.
 */
package com.lanlenix.throne.screenlock;

public interface ListRowClick {

  public   void ListItemOnClick(int position);
}
