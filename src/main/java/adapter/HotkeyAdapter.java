/*
 * Lists keyword strings in a RecyclerView, one inflated hotkey_item TextView per entry, and
 * reports taps through an optional listener. The list is read at bind time and the listener at tap
 * time, so setOnHotkeyClickListener works whether it is called before or after binding.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.mypicture.R;

import java.util.List;

/**
 * Shows the hot search keywords. A tap hands the keyword to the listener.
 */
public class HotkeyAdapter extends RecyclerView.Adapter<HotkeyAdapter.HotkeyHolder> {
    public interface OnHotkeyClickListener {
        void onHotkeyClick(String hotkey);
    }

    private final Context context;
    /**
     * The caller's list is kept as given, not copied; getItemCount and onBindViewHolder read it
     * directly.
     */
    private final List<String> hotkeys;
    private OnHotkeyClickListener listener;

    static class HotkeyHolder extends RecyclerView.ViewHolder {
        final TextView text;

        HotkeyHolder(TextView view) {
            super(view);
            text = view;
        }
    }

    public HotkeyAdapter(Context context, List<String> hotkeys) {
        this.context = context;
        this.hotkeys = hotkeys;
    }

    public void setOnHotkeyClickListener(OnHotkeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HotkeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of hotkey_item to be a TextView, and the holder keeps that
        // same view as its text field.
        return new HotkeyHolder((TextView) LayoutInflater.from(context).inflate(R.layout.hotkey_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HotkeyHolder holder, int position) {
        String hotkey = hotkeys.get(position);
        holder.text.setText(hotkey);
        // The lambda captures this row's keyword, and rebinding a recycled holder replaces it with
        // the new row's listener.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHotkeyClick(hotkey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotkeys.size();
    }
}
