/*
 * Plain holder for a package name, display name, version, icon URL and enabled flag. It has only
 * setters, so the values can be set but not read back through this class.
 */
package com.bralaro.sdks.dialog.imagepicker;

public class ImageRequestParams
{
  private String packageName;
  
  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  private String name;
  
  private String version;
  
  private String iconUrl;
  
  private boolean enabled;
  
  public ImageRequestParams() {}
  
  public void setVersion(String version)
  {
    this.version = version;
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}
