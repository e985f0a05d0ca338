/*
 * Shows the list of preset photo sizes and lets the user enter a custom size. onCreateView fills a
 * RecyclerView from every PhotoSize except CUSTOM and wires the add and search buttons. Both the
 * list adapter and the custom-size dialog report the choice to the SearchCallback host, as a size
 * name and a value. The host comes from the constructor, or from the attached activity when the
 * fragment is restored.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.mypicture.R;
import com.pelvelin.mypicture.activity.SearchActivity;
import com.pelvelin.mypicture.activity.SearchCallback;

import java.util.ArrayList;
import java.util.List;

import adapter.SizeListAdapter;
import model.SizeItem;
import photo.size.PhotoSize;

public class PictureSizeFragment extends Fragment {

    /**
     * Gets the chosen size name and its value, both from list rows and from the custom dialog.
     */
    private SearchCallback host;

    /**
     * The fragment manager restores fragments through this constructor; onAttach then fills in the
     * host.
     */
    public PictureSizeFragment() {
    }

    public PictureSizeFragment(SearchCallback host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment that the fragment manager restores comes through the empty constructor, so
        // its host is the activity that it is attached to.
        if (host == null) {
            host = (SearchCallback) context;
        }
    }

    private void initSizeList(View view) {
        List<SizeItem> sizes = new ArrayList<>();
        for (PhotoSize size : PhotoSize.values()) {
            if (!size.equals(PhotoSize.CUSTOM)) {
                // The width and height are formatted with %d, e.g. 295 and 413 give "295x413px",
                // then two spaces and the print width.
                String description = String.format("%dx%dpx  %s", size.getWidth(), size.getHeight(), size.getPrintWidth());
                sizes.add(new SizeItem(size.getName(), description));
            }
        }

        // A zero-length array lets toArray allocate one of the right size.
        SizeItem[] sizeData = sizes.toArray(new SizeItem[0]);

        RecyclerView sizeList = view.findViewById(R.id.recyclerView);
        SizeListAdapter adapter = new SizeListAdapter(host, sizeData);

        // The row count is fixed once the adapter is set, so the list need not re-measure when its
        // content changes.
        sizeList.setHasFixedSize(true);
        sizeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sizeList.setAdapter(adapter);
    }

    private void bindButtons(View view) {
        Button btnAdd = view.findViewById(R.id.btnAddCustom);
        TextView btnSearch = view.findViewById(R.id.btnSearch);
        btnAdd.setOnClickListener(view1 -> onAddClick(view1));

        btnSearch.setOnClickListener(view1 -> onSearchClick(view1));
    }

    private void onAddClick(View view) {
       showCustomSizeDialog();
    }

    private void onSearchClick(View view) {
        Intent search = new Intent(getContext(), SearchActivity.class);
        startActivity(search);
    }

    /**
     * Builds a title-less dialog four fifths of the screen wide with width and height fields; on
     * valid input it dismisses and hands the size to the host.
     */
    private void showCustomSizeDialog() {
        Context context = getContext();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_add_size_dialog);

        final EditText editWidthInch = dialog.findViewById(R.id.editWidthInch);
        final EditText editHeightInch = dialog.findViewById(R.id.editHeightInch);
        final EditText editWidthCM = dialog.findViewById(R.id.editWidthCM);
        final EditText editHeightCM = dialog.findViewById(R.id.editHeightCM);

        // Despite its id, this is the confirm button.
        final Button addBtn = dialog.findViewById(R.id.btnAddCancel);
        final Button cancelBtn = dialog.findViewById(R.id.btnCancel);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Math.round(context.getApplicationContext().getResources().
                getDisplayMetrics().widthPixels * (4) / 5);
        dialog.getWindow().setAttributes(params);


        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two inch fields are checked; an empty one shows the "invalid input"
                // toast and the dialog stays open.
                if (editWidthInch.getText() == null || editWidthInch.getText().toString().isEmpty() ||
                        editHeightInch.getText() == null || editHeightInch.getText().toString().isEmpty()) {
                    Toast.makeText(context, "无效输入", Toast.LENGTH_LONG).show();
                    return;
                }
                int width, height;
                try {
                    // Integer.valueOf rejects text such as "12.5" or numbers outside int range
                    // with NumberFormatException, which shows the same toast.
                    width = Integer.valueOf(editWidthInch.getText().toString());
                    height = Integer.valueOf(editHeightInch.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "无效输入", Toast.LENGTH_LONG).show();
                    return;
                }
                // Zero is rejected, but a negative value such as "-3" passes this check.
                if (width == 0 || height == 0) {
                    Toast.makeText(context, "无效输入", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog closes before the callback runs, so the host's response is not hidden
                // behind it.
                dialog.dismiss();

                // The value joins width and height with PhotoSize.SIZE_SEPARATOR, so 3 and 4
                // become "3", the separator, then "4", under the CUSTOM name.
                host.onResult(PhotoSize.CUSTOM.getName(), width + PhotoSize.SIZE_SEPARATOR + height);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures_size, container,
                false);

        // The list is filled before the buttons are wired; both steps need only the inflated view
        // and the host from onAttach.
        initSizeList(view);
        bindButtons(view);

        return view;
    }
}
