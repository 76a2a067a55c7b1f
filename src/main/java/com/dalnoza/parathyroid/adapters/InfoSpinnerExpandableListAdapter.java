/*
 * Builds an expandable list whose groups are added at runtime through addItem, each with a title
 * and a single text child. Titles and contents are parallel lists kept aligned by index, so
 * position N in one matches position N in the other. getGroupView inflates a header layout and
 * shows the title in it. getChildView shows the child text in a plain padded TextView created in
 * code.
 */
package com.dalnoza.parathyroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoSpinnerExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<List<String>> contents;

    /** Constructor */
    public InfoSpinnerExpandableListAdapter(Context context) {
        this.context = context;
        titles = new ArrayList();
        contents = new ArrayList();
    }

    public void addItem(String title, String content) {
        titles.add(title);
        // Arrays.asList wraps the one string in a fixed-size, single-element list, so every group
        // reports exactly one child.
        contents.add(Arrays.asList(content));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // setPadding takes pixels, so this padding of 20 is not scaled by screen density.
            convertView = new TextView(context);
            ((TextView)convertView).setPadding(20, 20, 20, 20);
    }

    ((TextView)convertView).setText(contents.get(groupPosition).get(childPosition));
    return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contents.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's child list, not its title; getGroupView reads the header text from
        // titles instead.
        return contents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_header, null);
        }
        ((TextView) convertView.findViewById(R.id.groupTitle))
                .setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are reported as not selectable, so the list treats them as display-only text.
        return false;
    }
}
