/*
 * Adapts a list of group names and a map from each name to its row strings for an
 * ExpandableListView. Each group and child lookup goes from the position to the name, then to the
 * map. Child rows split "label@value" into two text views on alternating backgrounds. Group
 * headers are bold and get a highlight background when the flag is set. Views are reused through
 * convertView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelvelin.mypicture.R;

import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * Colorful Expandable List view
 */
public class InfoListAdapter extends BaseExpandableListAdapter {

    /**
     * The list and map are the references the caller passed in, so any change the caller makes to
     * them changes what the adapter shows.
     */
    private Context context;
    private List<String> groupNames;
    private Map<String, List<String>> childData;
    private boolean highlightGroup;

    public InfoListAdapter(Context context, List<String> groupNames,
                           Map<String, List<String>> childData, boolean highlightGroup) {
        this.context = context;
        this.groupNames = groupNames;
        this.childData = childData;
        this.highlightGroup = highlightGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group name is the map key, so a name with no entry in the map makes get return null
        // and this call throws.
        return childData.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which agrees with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String key = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as it comes and only inflated when none is given; the null
        // parent means layout params from the row's XML root are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row, null);
        }

        TextView leftText = convertView.findViewById(R.id.leftText);
        TextView rightText = convertView.findViewById(R.id.rightText);

        // entries are "label@value"
        String[] splitKey = key.split("@");
        // Split breaks at every '@': "build@1" gives "build" and "1", text after a second '@' is
        // dropped, and a string with no '@' has no index 1, so it throws.
        leftText.setText(splitKey[0]);
        rightText.setText(splitKey[1]);

        // Children alternate by position: child 0 is yellow, child 1 silver, child 2 yellow again.
        if (childPosition % 2 == 1) {
            convertView.setBackgroundResource(R.color.silver);
        } else {
            convertView.setBackgroundResource(R.color.yellow);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String group = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView tv = convertView.findViewById(R.id.group_name);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(group);

        // When the flag is false no background is set, so a recycled header keeps the one it
        // already had.
        if (highlightGroup) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.ash));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
