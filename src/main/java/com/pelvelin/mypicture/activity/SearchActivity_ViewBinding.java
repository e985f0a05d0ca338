/*
 * Fills SearchActivity's five view fields by finding each id in the given root view and casting it
 * to the field's type. findRequiredViewAsType fails at once if a view is absent or has another
 * type. unbind does nothing, so the target keeps its view references.
 */
package com.pelvelin.mypicture.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelvelin.mypicture.R;

import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deletebtn, "field 'deleteBtn'", Button.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.searchkeyListView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchkeyListView'", ListView.class);
    target.hotkeyRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotkey, "field 'hotkeyRecyclerView'", RecyclerView.class);
    target.searchKey = Utils.findRequiredViewAsType(source, R.id.searchkey, "field 'searchKey'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
