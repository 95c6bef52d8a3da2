/*
 * Callback that reports the new checked state when a row's check box is toggled.
 */
package com.lanlenix.throne.screenlock;

public interface ListRowEnableDisable {

  public   void checkBoxOnClick(boolean isChecked);
}
