package com.syraria.imageDownload;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Pairs a decoded bitmap with an int sequence number. Both fields can be replaced through setters.
 */
public class PicBean implements Serializable {

  private Bitmap bitmap;
  private int sequence;

  public PicBean(Bitmap bitmap, int sequence) {
    this.bitmap = bitmap;
    this.sequence = sequence;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public int getSequence() {
    return sequence;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

}
