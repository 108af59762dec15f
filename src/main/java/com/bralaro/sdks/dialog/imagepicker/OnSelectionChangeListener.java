/*
 * Receives the cap and the current selection count after each toggle.
 */
package com.bralaro.sdks.dialog.imagepicker;

public interface OnSelectionChangeListener
{
  void onSelectionChanged(int maxCount, int selectedCount);
}
