/*
 * Fills an expandable list with group titles, and under each group the child titles stored in the
 * map under that title; each child is drawn as a checkbox. The checked state lives in a
 * two-dimensional array sized once in the constructor, not in the views, because the list reuses
 * row views. A tap flips the array entry and the box together. Callers read each group's choices
 * through getNumberOfCheckedListIndexInGroup.
 */
package bif.com.mva.setup.assembly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import bif.com.mva.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Assemblies as groups and their parts as children, each child with a checkbox; a tap on a part
 * toggles it.
 */
public class ExpListViewAdapterWithCheckbox extends BaseExpandableListAdapter {

    private final Context mContext;
    private final ArrayList<String> mListDataHeader;
    private final HashMap<String, List<String>> mListDataChild;
    /**
     * Checked state per group, one flag per child position.
     */
    private final boolean[][] mChecked;

    /**
     * Each group's flags are sized from the children present now. The lists must not grow
     * afterwards, since positions past these sizes have no flag.
     */
    public ExpListViewAdapterWithCheckbox(Context context, ArrayList<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listDataChild;
        mChecked = new boolean[listDataHeader.size()][];
        for (int i = 0; i < listDataHeader.size(); i++) {
            // getChildrenCount looks the title up in the map, so every header must be a key there
            // or this throws a NullPointerException.
            mChecked[i] = new boolean[getChildrenCount(i)];
        }
    }

    /**
     * The checked child positions of one group, in order.
     */
    public List<Integer> getNumberOfCheckedListIndexInGroup(int groupPosition) {
        List<Integer> mCheckedIndex = new ArrayList<>();
        for (int i = 0; i < mChecked[groupPosition].length; i++) {
            if (mChecked[groupPosition][i]) {
                mCheckedIndex.add(i);
            }
        }
        return mCheckedIndex;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListDataChild.get(mListDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are only positions, so they do not stay stable when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_group_title)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        }
        final CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.list_item_checkbox);
        mCheckBox.setText((String) getChild(groupPosition, childPosition));
        // The state comes from the array on each bind, since a reused row may still show another
        // child's tick.
        mCheckBox.setChecked(mChecked[groupPosition][childPosition]);
        // The listener is set again on every bind, so a reused row toggles the child it shows now.
        // For example, tapping child 2 of group 0 twice sets mChecked[0][2] to true, then back to
        // false.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChecked[groupPosition][childPosition] = !mChecked[groupPosition][childPosition];
                mCheckBox.setChecked(mChecked[groupPosition][childPosition]);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
