/*
 * Plain data holder with a numeric code and three text fields, and no behavior.
 */
package com.velbeno.gifshow.log.model;

public final class EventInfo {
  public int code;
  
  public String detail;
  
  public String label;
  
  public String source;
}
