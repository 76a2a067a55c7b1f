/*
 * Shows a cancelable help dialog built around an expandable list, with group headers read from one
 * string-array resource and entries from a second. The constructor builds the dialog and the
 * adapter. show() displays the dialog and only then binds the list, opens the start group and
 * keeps one group open at a time. Subclasses supply both array ids and a title.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpDialog
{
	private ExpandableListAdapter mAdapter;
	private AlertDialog dialog;
	private Context context;
	/**
	 * Index of the group opened on show. It stays 0, the first header, unless show(int) sets it,
	 * and the new value also persists for later show() calls.
	 */
	private int startItem = 0;
	
	private static final String TITLE = "title";
    private static final String ITEM = "item";

	public HelpDialog(Context context, int headers, int children)
	{
		// Assigned first, because getHeaders and getItems read this field rather than the
		// constructor parameter.
		this.context = context;
		createDialog(context);
		populateList(getHeaders(headers), getItems(children));				
	}
	
	protected Context getContext()
	{
		return context;
	}
	
	private void createDialog(Context context)
	{					
		// Create a custom view from the XML resource
	    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_help, null);
		
		dialog = new AlertDialog.Builder(context)
		.setTitle(getTitle())
		.setView(dialogView)
		.setCancelable(true)
		.setPositiveButton("Done", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{								
			}
		})
		.create();
	}
	
	private void populateList(final List<String> headers, List<String> children)
	{
		// Create list of title and list items
		List<String> headerData = new ArrayList<String>();
		List<String> childData = new ArrayList<String>();

		for (String title : headers) headerData.add(title);
		for (String item : children) childData.add(item);		
		
        mAdapter = new ExpandableListAdapter(this.context, headerData, childData);
	}
	
	public void show(int startItem)
	{
		this.startItem = startItem;
		show();		
	}
	
	public void show()
	{	
		dialog.show();
        fillList();
	}

	private void fillList()
	{
		ExpandableListView explist = dialog.findViewById(R.id.expandableListView);
		explist.setAdapter(mAdapter);	
		explist.expandGroup(startItem);
		explist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView listview, View v, int group, long id)
			{
				// Collapse all groups
				int count = mAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
				    listview.collapseGroup(i);
				}
				
				// Then expand selected item
				listview.expandGroup(group);			
				// Returning true consumes the click, so the list's own toggle doesn't run. With
				// group 1 open, clicking 2 collapses every group and then opens 2. Clicking 1
				// again leaves it open.
				return true;
			}			
		});
	}
	
	private List<String> getItems(int items)
	{
		List<String> stringList = Arrays.asList(context.getResources().getStringArray(items));
		List<String> list = new ArrayList<String>();
		
		for (String s: stringList) {
			list.add(s);
		}
		
		return list;
	}	
	
	private List<String> getHeaders(int headers)
	{
		return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(headers)));
	}	
	
	/**
	 * This runs from the HelpDialog constructor, so overrides must not read subclass fields, which
	 * are not yet set.
	 */
	protected CharSequence getTitle()
	{
		return "Help";
	}
}
