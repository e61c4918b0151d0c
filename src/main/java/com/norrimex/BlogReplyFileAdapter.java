package com.norrimex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one blog comment a row: who wrote it, when, the text and a Reply button that opens
 * BlogsNestReplies for the comment (request code 1, which BlogsReplies reloads on).
 */
public class BlogReplyFileAdapter extends ArrayAdapter<BlogReplyCardItems> {

    public BlogReplyFileAdapter(Context context, int resource, ArrayList<BlogReplyCardItems> items) {
        // A copy: BlogsReplies adds to and clears its list before it sets a new adapter.
        super(context, resource, new ArrayList<BlogReplyCardItems>(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_blogreplyfileadapter, parent, false);
        }
        final BlogReplyCardItems item = getItem(position);
        ((TextView) row.findViewById(R.id.reply_username)).setText(item.reply_username);
        ((TextView) row.findViewById(R.id.reply_text)).setText(item.reply_text);
        TextView reply_on = (TextView) row.findViewById(R.id.reply_on);
        reply_on.setText(item.reply_on);
        reply_on.setVisibility(item.hidereplydate ? View.GONE : View.VISIBLE);
        Button reply = (Button) row.findViewById(R.id.btn_reply);
        reply.setVisibility(item.hidereplybutton ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("blogid", item.blogid);
                bundle.putString("replyid", item.replyid);
                Intent intent = new Intent(getContext(), BlogsNestReplies.class);
                intent.putExtras(bundle);
                ((Activity) getContext()).startActivityForResult(intent, 1);
            }
        });
        return row;
    }
}
