/*
 * Feeds the troubleshooting screen's expandable list. mGroups holds the header strings in order,
 * and mChildren maps each header to the list of strings shown beneath it. Counts, items and views
 * are all looked up from these two collections by position. Every group therefore needs an entry
 * in the map before the list asks for its children.
 */
package app.alarm.battery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TroubleshootingListAdapter extends BaseExpandableListAdapter {

    public final Context mContext;
    public final List mGroups;
    public final HashMap mChildren;

    public TroubleshootingListAdapter(AlarmListActivity context, ArrayList listDataGroups, HashMap listDataChild) {
        super();
        mContext = context;
        mGroups = listDataGroups;
        mChildren = listDataChild;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosititon) {
        Object group = mGroups.get(groupPosition);
        // A group missing from mChildren yields null here, and the next call throws
        // NullPointerException.
        List childList = (List) mChildren.get(group);
        return childList.get(childPosititon);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change when the data changes, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row keeps its views and only its text is replaced; inflating with a null
        // parent drops the layout root's own layout parameters.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_troubleshooting, null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.lblListItem);

        textView.setText(childText);

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Object group = mGroups.get(groupPosition);
        List childList = (List) mChildren.get(group);
        return childList.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_troubleshooting, null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.lblListHeader);
        // The bold style is set on every bind, so recycled headers always appear bold.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(headerTitle);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int arg0, int arg1) {
        // Returning true lets taps on child rows be selected.
        return true;
    }
}
