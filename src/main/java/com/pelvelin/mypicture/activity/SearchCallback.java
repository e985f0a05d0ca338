package com.pelvelin.mypicture.activity;

/**
 * Takes two strings; the shown code gives them no fixed meaning.
 */
public interface SearchCallback {
    void onResult(String str, String str2);
}
