/*
 * Binds a SizeItem array to size_item rows and passes the tapped row's name and description to a
 * SearchCallback. The array and the callback are fixed at construction, and each bind reads one
 * element by position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.mypicture.R;
import com.pelvelin.mypicture.activity.SearchCallback;

import model.SizeItem;

/**
 * Shows each size's name and description in a row. A tap hands the row's name and description to
 * the callback.
 */
public class SizeListAdapter extends RecyclerView.Adapter<SizeListAdapter.SizeHolder> {
    private final SearchCallback callback;
    /**
     * Held by reference; getItemCount is its length, so an empty array shows no rows.
     */
    private final SizeItem[] sizes;

    static class SizeHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        SizeHolder(View view) {
            super(view);
            name = view.findViewById(R.id.size_name);
            description = view.findViewById(R.id.size_description);
        }
    }

    public SizeListAdapter(SearchCallback callback, SizeItem[] sizes) {
        this.callback = callback;
        this.sizes = sizes;
    }

    @Override
    public SizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the parent's context means the adapter needs no Context of its own.
        return new SizeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.size_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SizeHolder holder, int position) {
        SizeItem size = sizes[position];
        holder.name.setText(size.getName());
        holder.description.setText(size.getDescription());
        // The callback is called without a null check, so the constructor needs a non-null one.
        // The lambda captures this bind's SizeItem, and rebinding a recycled row sets a new
        // listener.
        holder.itemView.setOnClickListener(view -> callback.onResult(size.getName(), size.getDescription()));
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}
