/*
 * Adapter that fills a list with Thought entries, inflating one row per position. Each row shows
 * the quote and, unless the author is "UNKNOWN", a "By" line with the author. getItem and
 * getItemId return null and 0 for every position, so getView reads the list directly by position.
 */
package com.fenroto.thoughts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FavotiteThoughtsListAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<Thought> thoughstArrayList;
    String favoriteMessages;
    SharedPreferences shfObject;

    public FavotiteThoughtsListAdapter(Context context, ArrayList<Thought> thoughstArrayList) {
        mContext = context;
        this.thoughstArrayList = thoughstArrayList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public int getCount() {
        return thoughstArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so no old row state
        // carries over.
        View eachItemClicked = inflater.inflate(R.layout.each_thought_item, parent, false);
        TextView textViewMessageItem = eachItemClicked.findViewById(R.id.textViewThought);
        String quote = thoughstArrayList.get(position).quote;
        String author = thoughstArrayList.get(position).author;

        // With an author of "UNKNOWN" the quote is shown alone; any other author is added on a
        // second line.
        if(author.equals("UNKNOWN"))
            textViewMessageItem.setText(quote);
        else
            textViewMessageItem.setText(quote + "\n By " + author);

        return eachItemClicked;
    }
}
