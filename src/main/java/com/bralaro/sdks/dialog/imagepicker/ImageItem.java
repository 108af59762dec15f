/*
 * Mutable record of one pickable image: the file path the adapter loads into the grid, the id that
 * keys the selection map, and a selected flag that is toggled on click.
 */
package com.bralaro.sdks.dialog.imagepicker;

public class ImageItem
{
  private String path;
  private boolean selected;
  private long id;
  
  public ImageItem() {}
  
  public String getPath()
  {
    return this.path;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
}
