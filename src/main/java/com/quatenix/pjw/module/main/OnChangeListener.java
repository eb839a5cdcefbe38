/*
 * Callback that reports a new boolean flag value.
 */
package com.quatenix.pjw.module.main;

public interface OnChangeListener {
  public void change(boolean flag);
}
