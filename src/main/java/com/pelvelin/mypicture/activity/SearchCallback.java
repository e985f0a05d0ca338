package com.pelvelin.mypicture.activity;

/**
 * Reports a chosen photo size: type is its name and, for the custom size, scale is its width and
 * height joined by PhotoSize.SIZE_SEPARATOR.
 */
public interface SearchCallback {
    void onResult(String type, String scale);
}
