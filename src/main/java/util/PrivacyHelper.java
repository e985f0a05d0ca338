/*
 * Wraps one SharedPreferences file holding consent, a search-history list stored as JSON, the
 * chosen size name, and a custom size string. Instances hold no state of their own, so every
 * instance sees the same values.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's stored state, in its SharedPreferences: consent, search history, and the size chosen
 * for the photo being made.
 */
public class PrivacyHelper {
    private static final String PREFERENCES = "mypicture";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_IMAGE_SPEC = "imageSpec";
    private static final String KEY_CUSTOM_SIZE = "customSize";

    private final SharedPreferences preferences;

    private PrivacyHelper(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PrivacyHelper getInstance(Context context) {
        // Using the application context keeps no activity referenced; each call builds a new
        // instance over the same file.
        return new PrivacyHelper(context.getApplicationContext());
    }

    public boolean isAgreed() {
        return preferences.getBoolean(KEY_AGREED, false);
    }

    public void setAgreed() {
        preferences.edit().putBoolean(KEY_AGREED, true).apply();
    }

    /**
     * The recorded search keys, oldest first.
     */
    public List<String> getSearchHistory() {
        // With nothing stored, "[]" parses to an empty list, and the list Gson returns is mutable,
        // which addSearchKey relies on.
        return new Gson().fromJson(preferences.getString(KEY_SEARCH_HISTORY, "[]"),
                new TypeToken<List<String>>() {}.getType());
    }

    public void addSearchKey(String key) {
        List<String> history = getSearchHistory();
        // Duplicates are kept, and the list has no size limit.
        history.add(key);
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        preferences.edit().putString(KEY_SEARCH_HISTORY, new Gson().toJson(history)).apply();
    }

    public void clearSearchHistory() {
        preferences.edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    public void saveImageSpec(String sizeName) {
        preferences.edit().putString(KEY_IMAGE_SPEC, sizeName).apply();
    }

    public String getSizeName() {
        // null until saveImageSpec is first called.
        return preferences.getString(KEY_IMAGE_SPEC, null);
    }

    /**
     * The custom size is stored as given; the camera test expects "300X400" for a 300 by 400 size.
     */
    public void saveCustomSize(String size) {
        preferences.edit().putString(KEY_CUSTOM_SIZE, size).apply();
    }

    public String getCustomSize() {
        return preferences.getString(KEY_CUSTOM_SIZE, null);
    }
}
