/*
 * Carries one download update for an app identified by its package name: a progress value, the
 * saved file path once finished, or a failure flag. Each constructor fills only the fields for its
 * case, so the rest keep Java defaults (null path, zero progress, false failure).
 */
package com.hd.fly.flashlight3.bean.event;

public class DownloadHighQualityAppEvent {
    private String pkg;
    private float progress;
    private String filePath;
    private boolean isFail;

    public DownloadHighQualityAppEvent(String pkg, float progress) {
        this.pkg = pkg;
        this.progress = progress;
    }

    public DownloadHighQualityAppEvent(String pkg, float progress, String filePath) {
        this.pkg = pkg;
        this.progress = progress;
        this.filePath = filePath;
    }

    /**
     * Failure events leave progress at 0 and filePath null, so receivers should check isFail
     * before reading the other values.
     */
    public DownloadHighQualityAppEvent(String pkg, boolean isFail) {
        this.pkg = pkg;
        this.isFail = isFail;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPkg() {
        return pkg;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isFail() {
        return isFail;
    }

    @Override
    public String toString() {
        // isFail is not part of this text, so a failure event prints like a zero-progress update.
        return "DownloadHighQualityAppEvent{" +
                "pkg='" + pkg + '\'' +
                ", progress=" + progress +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
