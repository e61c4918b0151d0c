package com.norrimex;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * One answer to the Question of the Week a row, drawn as View_Answer_Adapter draws them.
 */
public class View_Qod_Answer_Adapter extends View_Answer_Adapter {

    public View_Qod_Answer_Adapter(Context context, int resource, ArrayList<HomeCardItems> items, View rootView) {
        super(context, resource, items, rootView);
        rowLayout = R.layout.row_view_qod_answer_adapter;
    }
}
