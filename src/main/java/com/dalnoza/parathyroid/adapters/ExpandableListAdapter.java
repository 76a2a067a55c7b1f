/*
 * Backs a two-level help list where each header expands to exactly one body. The constructor pairs
 * each header with the content at the same index and stores them as StringPair entries.
 * getGroupView inflates a title row that shows the header. getChildView inflates a body row that
 * renders the content as HTML with clickable links. When the list passes back a convertView, the
 * row is reused and only its text is reset.
 */
package com.dalnoza.parathyroid.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;  
	/**
	 * Holds one entry per header, in the order of the headers list, and does not change after
	 * construction.
	 */
	private ArrayList<StringPair> data;

	/** Inner class to pair up help Title and help Content*/
	private class StringPair{
		String header = "";
		String content = "";
		
		StringPair(String header, 
				   String content){
			this.header = header;
			this.content = content;
		}
	}

	/** Constructor */
	public ExpandableListAdapter(Context context, 
			                     List<String> headers, 
			                     List<String> contents) {
		this.context = context;	
		data = new ArrayList<StringPair>();
		// The matching content is found with headers.indexOf, so a repeated header gets the
		// content of its first occurrence. If contents is shorter than headers, this loop throws
		// IndexOutOfBoundsException.
		for(String header : headers){
			StringPair pair = new StringPair(
					header, contents.get(headers.indexOf(header))
					);
			data.add(pair);
		}
	}

	@Override
	public View getChildView(int groupPosition, 
							 int childPosition,
							 boolean isLastChild, 
							 View convertView, 
							 ViewGroup parent) {
		String child = (String)getChild(groupPosition, childPosition);  
		if (convertView == null) {  
			LayoutInflater inflater = 
					(LayoutInflater)context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			convertView = inflater.inflate(
					R.layout.dialog_help_list_item_children, null);  
		}  
		// The HTML is parsed again on every bind. LinkMovementMethod makes the anchors in it
		// respond to taps.
		@SuppressWarnings("deprecation")
		Spanned helpText = Html.fromHtml(child);
		((TextView)convertView.findViewById(R.id.dialogHelpText))
			.setText(helpText);
		((TextView)convertView.findViewById(R.id.dialogHelpText))
			.setMovementMethod(LinkMovementMethod.getInstance());

		return convertView;  
	}

	@Override
	public View getGroupView(int groupPosition, 
							 boolean isExpanded,
							 View convertView, 
							 ViewGroup parent) { 
		String header = (String)getGroup(groupPosition);  
		if (convertView == null) {  
			LayoutInflater inflater = 
					(LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			convertView = inflater.inflate(
					R.layout.dialog_help_list_item_title, null);  
		}  
		((TextView)convertView.findViewById(R.id.dialogHelpTitle))
			.setText(header);
		return convertView;  
	}      

	@Override  
	public long getChildId(int groupPosition, int childPosition) {  
		// Ids are positions, and hasStableIds reports them as stable; this holds because data
		// cannot change after the constructor.
		return childPosition;  
	} 

	@Override  
	public long getGroupId(int groupPosition) {  
		return groupPosition;  
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every header has exactly one child, its content text, which getChild returns whatever
		// childPosition is.
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).content;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition).header;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean areAllItemsEnabled(){
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}  

}
