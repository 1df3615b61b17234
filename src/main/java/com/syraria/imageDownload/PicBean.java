package com.syraria.imageDownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Pairs a decoded bitmap with an int sequence number. Both fields can be replaced through setters.
 * Bitmap is not Serializable, so the bitmap is serialized as PNG bytes.
 */
public class PicBean implements Serializable {

  private transient Bitmap bitmap;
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

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    if (bitmap != null) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    out.writeObject(png.toByteArray());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    byte[] png = (byte[]) in.readObject();
    bitmap = png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
  }
}
