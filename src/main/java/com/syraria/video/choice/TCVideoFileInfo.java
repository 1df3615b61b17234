package com.syraria.video.choice;

/** A video on the device as MediaStore lists it, and whether it is picked in the chooser. */
public class TCVideoFileInfo {
    private final String filePath;
    /** Milliseconds. */
    private final long duration;
    private boolean selected;

    public TCVideoFileInfo(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
