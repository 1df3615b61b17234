/*
 * Plain mutable holder for five device fields: brand, model and manufacturer strings, an SDK
 * level, and an int manufacturer code. It is filled either through the all-arguments constructor
 * or through the no-argument constructor plus setters, and nothing checks any value.
 */
package com.syraria.bean;

public class PhoneBean {

  private String brand;
  private String model;
  private String manufacturer;
  private int sdkInt;
  /**
   * Kept as a plain int: no code here ties this number to the manufacturer string, so the two can
   * disagree.
   */
  private int manufacturerEnum;

  public PhoneBean() {}

  public PhoneBean(String brand, String model, String manufacturer, int sdkInt,
      int manufacturerEnum) {
    this.brand = brand;
    this.model = model;
    this.manufacturer = manufacturer;
    this.sdkInt = sdkInt;
    this.manufacturerEnum = manufacturerEnum;
  }

  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public int getSdkInt() {
    return sdkInt;
  }

  public void setSdkInt(int sdkInt) {
    this.sdkInt = sdkInt;
  }

  public int getManufacturerEnum() {
    return manufacturerEnum;
  }

  public void setManufacturerEnum(int manufacturerEnum) {
    this.manufacturerEnum = manufacturerEnum;
  }

  @Override
  public String toString() {
    // Wraps the three strings in single quotes, so a null field prints as 'null' and an empty one
    // as ''.
    return "PhoneBean{" + "brand='" + brand + '\'' + ", model='" + model + '\'' + ", manufacturer='"
        + manufacturer + '\'' + ", sdkInt=" + sdkInt + ", manufacturerEnum=" + manufacturerEnum
        + '}';
  }
}
