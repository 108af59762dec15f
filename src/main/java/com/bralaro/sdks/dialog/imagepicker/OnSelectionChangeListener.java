package com.bralaro.sdks.dialog.imagepicker;

public abstract interface OnSelectionChangeListener
{
  /**
   * Called after each toggle with the limit and current selected count.
   */
  public abstract void onSelectionChanged(int maxCount, int selectedCount);
}
