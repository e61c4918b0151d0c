/*
 * Draws each HomeCardItems in the shared list as one row. A recycled row is reused when the list
 * offers one, and all three texts are always overwritten, so a reused row never keeps a previous
 * answer's text.
 */
package com.norrimex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One answer a row: the doctor's name, the answer and its date.
 */
public class View_Answer_Adapter extends ArrayAdapter<HomeCardItems> {

    /**
     * This layout is inflated for every new row instead of the constructor's resource; subclasses
     * replace it in their constructor, as View_Qod_Answer_Adapter does.
     */
    int rowLayout = R.layout.row_view_answer_adapter;

    public View_Answer_Adapter(Context context, int resource, ArrayList<HomeCardItems> items, View rootView) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        HomeCardItems item = getItem(position);
        ((TextView) row.findViewById(R.id.doctor_name)).setText(item.doctor_name);
        ((TextView) row.findViewById(R.id.answer)).setText(item.answer);
        ((TextView) row.findViewById(R.id.answer_date)).setText(item.teach_date);
        return row;
    }
}
