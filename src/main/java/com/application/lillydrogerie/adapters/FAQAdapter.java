/*
 * Feeds an ExpandableListView with each question as a collapsible group and its answers as
 * children. pitanja fixes the order of the groups, and odgovori is looked up by the question text,
 * so getChildrenCount, getChild and getChildView all go through pitanja first. Each row view is
 * inflated once and then reused, and its text is set by rendering the stored string as HTML.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;

import java.util.HashMap;
import java.util.List;

/**
 * Questions and answers of a FAQ: each question is a group, its answers (HTML) are the children.
 */
public class FAQAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> pitanja;
    /**
     * Keyed by the exact question strings in pitanja, so every question needs an entry here.
     */
    private HashMap<String, List<String>> odgovori;

    public FAQAdapter(Context context, List<String> pitanja, HashMap<String, List<String>> odgovori) {
        this.context = context;
        this.pitanja = pitanja;
        this.odgovori = odgovori;
    }

    @Override
    public int getGroupCount() {
        return pitanja.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no entry in odgovori makes get return null, and calling size on it
        // throws a NullPointerException.
        return odgovori.get(pitanja.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return pitanja.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return odgovori.get(pitanja.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, so only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_group_row, parent, false);
        }
        TextView tvPitanje = convertView.findViewById(R.id.tvPitanje);
        // Questions are rendered as HTML too, so markup in a question shows as formatting.
        tvPitanje.setText(Html.fromHtml((String) getGroup(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_child_row, parent, false);
        }
        TextView tvOdgovor = convertView.findViewById(R.id.tvOdgovor);
        tvOdgovor.setText(Html.fromHtml((String) getChild(groupPosition, childPosition)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets answer rows receive clicks.
        return true;
    }
}
