/*
 * Assigns the activity's three views by looking each one up by id in the given root view, the
 * binding that ButterKnife.bind performs for SearchResultActivity.
 */
package com.pelvelin.mypicture.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvelin.mypicture.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup throws when its id has no view in the root or the view is of another type, so a
     * layout lacking one of these ids fails at binding.
     */
    public SearchResultActivity_ViewBinding(SearchResultActivity searchResultActivity, View view) {
        searchResultActivity.search_btn = Utils.findRequiredViewAsType(view, R.id.search_btn, "field 'search_btn'", TextView.class);
        searchResultActivity.search_clean = Utils.findRequiredViewAsType(view, R.id.search_clean, "field 'search_clean'", ImageView.class);
        searchResultActivity.searchKey = Utils.findRequiredViewAsType(view, R.id.searchkey, "field 'searchKey'", EditText.class);
    }

    @Override
    public void unbind() {
        // No reference to the target is kept, so there is nothing to release.
    }
}
