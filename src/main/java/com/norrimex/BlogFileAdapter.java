/*
 * List adapter for blog cards: it inflates row_blogfileadapter only when no recycled view is given
 * and fills five text fields from a BlogCardItems, rendering the plain text as HTML.
 */
package com.norrimex;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the blog list: category, title, text, author and date of each blog.
 */
public class BlogFileAdapter extends ArrayAdapter<BlogCardItems> {
    public BlogFileAdapter(Context context, int textViewResourceId, ArrayList<BlogCardItems> objects) {
        // A copy: BlogscardStripFragment adds to its list before it sets a new adapter.
        super(context, textViewResourceId, new ArrayList<BlogCardItems>(objects));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list passes back an old view, so every field below is set for
        // each position; a skipped field would show an earlier blog's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_blogfileadapter, parent, false);
        }
        // getItem reads the adapter's own copy, so later changes to the caller's list do not show
        // until a new adapter is created.
        BlogCardItems item = getItem(position);
        ((TextView) convertView.findViewById(R.id.blog_catname)).setText(item.blog_catname);
        ((TextView) convertView.findViewById(R.id.blog_title)).setText(item.blog_title);
        ((TextView) convertView.findViewById(R.id.blog_text)).setText(Html.fromHtml(item.blog_text_plain));
        ((TextView) convertView.findViewById(R.id.blog_username)).setText(item.blog_username);
        ((TextView) convertView.findViewById(R.id.blog_on)).setText(item.blog_on);
        return convertView;
    }
}
