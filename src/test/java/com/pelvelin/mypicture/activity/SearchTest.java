/*
 * Tests SearchActivity and SearchResultActivity. A typed key, a hot key or a history entry must
 * each start the results screen with a searchKey extra, and every search is kept in order as
 * history in PrivacyHelper. The results list is checked against matching, which applies the same
 * substring rule directly to PhotoSize. Tapping a result starts CameraActivity with that size's
 * name.
 */
package com.pelvelin.mypicture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.mypicture.R;
import com.pelvelin.mypicture.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.size.PhotoSize;
import util.PrivacyHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Has no null check, so a missing start fails with a NullPointerException instead of an
     * assertion.
     */
    private static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Binds every position into a freshly created holder instead of reading laid-out rows, so rows
     * off the screen are counted too.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.size_name)).getText().toString());
        }
        return names;
    }

    /** The sizes, CUSTOM aside, whose name, width, height or print width holds the key. */
    private static List<String> matching(String key) {
        List<String> names = new ArrayList<>();
        for (PhotoSize size : PhotoSize.values()) {
            // Plain substring tests on four fields; for example key 413 matches 一寸 through its
            // height of 413.
            if (size != PhotoSize.CUSTOM && (size.getName().contains(key) || String.valueOf(size.getWidth()).contains(key)
                    || String.valueOf(size.getHeight()).contains(key) || size.getPrintWidth().contains(key))) {
                names.add(size.getName());
            }
        }
        return names;
    }

    @Test
    public void typedHotAndHistoryKeysOpenTheResults() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        search.searchKey.setText("一寸");
        search.search_btn.performClick();
        assertEquals("一寸", nextStarted(search, SearchResultActivity.class).getStringExtra("searchKey"));

        // Tapping the hot key at position 1 searches for it, and history then holds both keys in
        // the order searched.
        search.hotkeyRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("全国计算机等级考试", nextStarted(search, SearchResultActivity.class).getStringExtra("searchKey"));
        assertEquals(Arrays.asList("一寸", "全国计算机等级考试"), PrivacyHelper.getInstance(application).getSearchHistory());

        // Pausing and resuming makes the history list reload, so it shows the two stored keys.
        controller.pause().resume();
        ListView history = search.searchkeyListView;
        assertEquals(2, history.getAdapter().getCount());
        // Clicking history row 0 searches again with the first stored key.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals("一寸", nextStarted(search, SearchResultActivity.class).getStringExtra("searchKey"));

        // Delete empties both the shown list and the stored history.
        search.deleteBtn.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(PrivacyHelper.getInstance(application).getSearchHistory().isEmpty());
    }

    @Test
    public void resultsMatchTheKey() {
        // The results screen runs the search for the key it gets in the intent as soon as it
        // starts.
        Intent intent = new Intent(application, SearchResultActivity.class).putExtra("searchKey", "413");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.lv_sizes);
        assertEquals(matching("413"), names(list));
        assertTrue(names(list).contains("小二寸"));

        // An empty key matches every size, which gives one row fewer than there are PhotoSize
        // constants.
        results.searchKey.setText("");
        results.search_btn.performClick();
        assertEquals(PhotoSize.values().length - 1, names(list).size());

        results.searchKey.setText("考试");
        results.search_btn.performClick();
        assertEquals(matching("考试"), names(list));
        // Searches made from the results screen are stored as well, the empty one included, in the
        // order made.
        assertEquals(Arrays.asList("", "考试"), PrivacyHelper.getInstance(application).getSearchHistory());

        results.search_clean.performClick();
        assertEquals("", results.searchKey.getText().toString());

        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs pending main-thread work so the latest results are laid out before a row's holder
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is the first size matching the key, and its name is passed to CameraActivity as
        // IMAGE_SPEC_EXTRA.
        assertEquals(matching("考试").get(0), nextStarted(results, CameraActivity.class).getStringExtra(CameraActivity.IMAGE_SPEC_EXTRA));
    }
}
