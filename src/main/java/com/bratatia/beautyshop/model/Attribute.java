/*
 * Holds a read-only name and value pair, with no validation.
 */
package com.bratatia.beautyshop.model;

public class Attribute {
  private String name;
  private String value;

  public String name() {
    return name;
  }

  public String value() {
    return value;
  }
}
