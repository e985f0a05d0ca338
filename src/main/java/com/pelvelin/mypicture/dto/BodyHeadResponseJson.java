/*
 * Plain holder of three strings, the Base64 text in headByteBase64, a log id and a photo id, set
 * and read through accessors with no checks or decoding.
 */
package com.pelvelin.mypicture.dto;

public class BodyHeadResponseJson {
    private String headByteBase64;
    private String logId;
    private String photoId;

    public String getHeadByteBase64() {
        return this.headByteBase64;
    }

    public String getLogId() {
        return this.logId;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    public void setHeadByteBase64(String headByteBase64) {
        this.headByteBase64 = headByteBase64;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
