/*
 * Builds one row per inspirational thought, each with copy, share and add-to-favorite icons.
 * Favorites are kept in the FAVORITEMESSAGES preferences file as one string under
 * FAVORITE_MESSAGES. Each new favorite is appended as the thought, a "*@#&" separator, the author
 * "UNKNOWN" and another separator; the favorite detail screen rebuilds the same record layout to
 * remove an entry. Membership is checked through FavoriteThoughtsActivity.isFavorite both when a
 * row is drawn and when its icon is tapped. The click handlers capture the row's thought as a
 * final local, so each row acts on its own text.
 */
package com.fenroto.thoughts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class InspirationalThoughtsListAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<String> inspirationalThoughtsArrayList;
    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;

    public InspirationalThoughtsListAdapter(Context context, ArrayList<String> thoughstArrayList) {
        mContext = context;
        inspirationalThoughtsArrayList = thoughstArrayList;
        // The editor is created once and reused for every commit made from this adapter's rows.
        shfObject = context.getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
        shfEditorObject = shfObject.edit();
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
        return inspirationalThoughtsArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh row, so the favorite icon starts from whatever the layout
        // defines and is changed only for favorites.
        View eachItemClicked = inflater.inflate(R.layout.each_inspira_thoughts, parent, false);
        TextView textViewMessageItem = eachItemClicked.findViewById(R.id.textViewEachMessage);
        ImageView imageViewCopy = eachItemClicked.findViewById(R.id.imageViewMessageCopy);
        ImageView imageViewShare = eachItemClicked.findViewById(R.id.imageViewMessageShare);
        ImageView imageViewFavorite = eachItemClicked.findViewById(R.id.imageViewMessageAddToFavorite);

        final String thought = inspirationalThoughtsArrayList.get(position);

        // This is read on each getView, so the icon matches stored favorites whenever a row is
        // rebuilt. Only a stored record whose quote is exactly this thought marks it.
        String favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");

        if (FavoriteThoughtsActivity.isFavorite(favoriteMessages, thought)) {
            imageViewFavorite.setImageResource(R.drawable.favorite_yes);
        }
        imageViewCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message", thought);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Copied", Toast.LENGTH_LONG).show();
            }
        });

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, thought);
                i.setType("text/plain");
                mContext.startActivity(Intent.createChooser(i, "Share this"));
            }
        });

        imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reread at click time rather than reusing the value from getView, so a favorite
                // added since this row was drawn, from any row, is caught and not appended twice.
                String favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");
                if (FavoriteThoughtsActivity.isFavorite(favoriteMessages, thought)) {
                    Toast.makeText(mContext, "Already in Favorite", Toast.LENGTH_LONG).show();
                } else {
                    // Example: a stored "" and the thought "Be kind" give "Be
                    // kind*@#&UNKNOWN*@#&"; the next favorite is appended after that.
                    String toStore = favoriteMessages + thought + "*@#&" + "UNKNOWN" + "*@#&";
                    imageViewFavorite.setImageResource(R.drawable.favorite_yes);
                    shfEditorObject.putString("FAVORITE_MESSAGES", toStore);
                    // commit writes synchronously before the toast, so the next getView or click
                    // reads the new string.
                    shfEditorObject.commit();
                    Toast.makeText(mContext, "Added to Favorite", Toast.LENGTH_LONG).show();
                }
            }
        });

        textViewMessageItem.setText(thought);
        return eachItemClicked;
    }
}
