/*
 * Lets the user pick a search term from fixed hot keywords, the stored history list or the text
 * box. Every route goes through startSearch, which adds the term to PrivacyHelper's history and
 * then opens SearchResultActivity with the term as the searchKey extra. The history list is
 * rebuilt in onResume, so a term searched a moment ago appears on return, and the delete button
 * clears the store and rebuilds the list at once. ButterKnife fills the view fields in onCreate
 * before any setup uses them.
 */
package com.pelvelin.mypicture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvelin.mypicture.R;

import java.util.ArrayList;
import java.util.List;

import adapter.HotkeyAdapter;

import util.PrivacyHelper;

public class SearchActivity extends AppCompatActivity {
    HotkeyAdapter hotkeyAdapter;
    @BindView(R.id.hotkey)
    RecyclerView hotkeyRecyclerView; // 热门搜索关键词
    @BindView(R.id.deletebtn)
    Button deleteBtn;// 删除所有历史按钮
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.search_list)
    ListView searchkeyListView; // 已经搜索的历史
    @BindView(R.id.searchkey)
    EditText searchKey = null;
    /**
     * Builds a new adapter from a snapshot array of the stored history on each call, so later
     * changes to the store show only after the next call. An empty history gives an empty list.
     */
    private void loadSearchHistory(){
        String[] history_key = PrivacyHelper.getInstance(this).getSearchHistory().toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, history_key);
        this.searchkeyListView.setAdapter(adapter);
        searchkeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                String key = adapter.getItem(pos);
                SearchActivity.this.startSearch(key);

            }
        });
    }
    private void setupHotkeys(){
        List<String> hotkeys = new ArrayList<String>();
        hotkeys.add("英语四六级考试");
        hotkeys.add("全国计算机等级考试");
        hotkeys.add("一寸");
        hotkeys.add("国家公务员考试");
        this.hotkeyAdapter = new HotkeyAdapter(this, hotkeys);
        // With HORIZONTAL orientation, the span count of 4 means four rows that scroll sideways.
        StaggeredGridLayoutManager gridLayoutManager=new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        this.hotkeyRecyclerView.setLayoutManager(gridLayoutManager);
        this.hotkeyRecyclerView.setAdapter(this.hotkeyAdapter);
        this.hotkeyAdapter.setOnHotkeyClickListener(this::onHotkeySelected);
    }
    private void onHotkeySelected(String hotkey){
        this.startSearch(hotkey);
    }
    private void onSearchClicked(View view){
        // The box text is used exactly as typed, so an empty box records and searches an empty
        // string.
        this.startSearch(this.searchKey.getText().toString());
    }
    private void onDeleteClicked(View view){
        PrivacyHelper.getInstance(this).clearSearchHistory();
        this.loadSearchHistory();
        // clear search history
    }
    private void startSearch(String key){
        PrivacyHelper.getInstance(this).addSearchKey(key);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("searchKey", key);
        this.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 请求窗口功能
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // requestWindowFeature above must run before setContentView, or Android throws.
        setContentView(R.layout.search_activity);
        // Binding needs the content view to be set first, and setupHotkeys and the click listeners
        // below rely on the bound fields.
        ButterKnife.bind(this);
        this.setupHotkeys();
        this.search_btn.setOnClickListener(this::onSearchClicked);
        this.deleteBtn.setOnClickListener(this::onDeleteClicked);
    }
    @Override
    protected void onResume(){
        // Reloading here rather than in onCreate refreshes the list after returning from
        // SearchResultActivity.
        super.onResume();
        this.loadSearchHistory();
    }

}
