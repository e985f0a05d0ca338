/*
 * Lists the predefined photo sizes that match a search key and lets the user run new searches from
 * the same screen. onCreate binds the views, shows results for the key passed in the launching
 * intent, then wires the clear and search buttons. Each search records the key through
 * PrivacyHelper and rebuilds the list, leaving out the CUSTOM size, with a fresh adapter.
 */
package com.pelvelin.mypicture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvelin.mypicture.BaseActivity;
import com.pelvelin.mypicture.R;

import adapter.SizeListAdapter;
import model.SizeItem;
import photo.size.PhotoSize;
import util.PrivacyHelper;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.searchkey)
    EditText searchKey;

    @BindView(R.id.search_btn)
    TextView search_btn;

    @BindView(R.id.search_clean)
    ImageView search_clean;

    /**
     * Must run after ButterKnife.bind, since both listeners are set on bound fields.
     */
    private void bindListeners() {
        this.search_clean.setOnClickListener(view -> {
            this.clearSearchKey(view);
        });

        this.search_btn.setOnClickListener(view -> {
            this.search(view);
        });
    }

    private void clearSearchKey(View view) {
        this.searchKey.setText("");
    }

    private void search(View view) {
        String key = this.searchKey.getText().toString();
        // The key is recorded before filtering, even when it is empty.
        PrivacyHelper.getInstance(this).addSearchKey(key);
        showSizeResults(key);
    }

    private void showSizeResults(String key) {
        ArrayList<SizeItem> arrayList = new ArrayList<>();
        try {
            for (PhotoSize photoSize : PhotoSize.values()) {
                if (!photoSize.equals(PhotoSize.CUSTOM)) {
                    // An empty key lists every non-custom size; otherwise a size is kept when the
                    // key is a substring of its name, width, height or print width, so the key
                    // "29" matches a width of 295.
                    if (key.isEmpty()) {
                        arrayList.add(new SizeItem(photoSize.getName(), String.format("%dx%dpx  %s", photoSize.getWidth(), photoSize.getHeight(), photoSize.getPrintWidth())));
                    } else if (photoSize.getName().contains(key) || String.valueOf(photoSize.getWidth()).contains(key) || String.valueOf(photoSize.getHeight()).contains(key) || (photoSize.getPrintWidth() != null && photoSize.getPrintWidth().contains(key))) {
                        arrayList.add(new SizeItem(photoSize.getName(), String.format("%dx%dpx  %s", photoSize.getWidth(), photoSize.getHeight(), photoSize.getPrintWidth())));
                    }
                }
            }
        } catch (Exception e) {
            // A null key throws at the first isEmpty check and lands here, leaving the list empty.
            e.printStackTrace();
        }
        SizeItem[] sizeItems = arrayList.toArray(new SizeItem[0]);
        // Every call replaces the adapter and layout manager, so the list shows only the latest
        // results.
        RecyclerView recyclerView = findViewById(R.id.lv_sizes);
        SizeListAdapter sizeAdapter = new SizeListAdapter(this, sizeItems);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(sizeAdapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        showSizeResults(getIntent().getExtras().getString("searchKey"));
        bindListeners();
    }
}
