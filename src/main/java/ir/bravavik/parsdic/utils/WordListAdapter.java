/*
 * Shows a caller-supplied list of words, one row each, with a delete button per row. The list is
 * held by reference, so removing a row changes the caller's ArrayList. A delete click first
 * removes the matching rows from the list table of the shared G.database, then drops the entry
 * from memory and tells the ListView to redraw.
 */
package ir.bravavik.parsdic.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import ir.bravavik.parsdic.MainActivity;
import ir.bravavik.parsdic.R;

import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    /**
     * The constructor replaces this with its argument, so the empty initial list is only seen if
     * no constructor assignment happens.
     */
    private ArrayList<String> words = new ArrayList<String>();

    public WordListAdapter(ArrayList<String> words, Context context) {
        this.words = words;
        this.context = context;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int pos) {
        return words.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflate the layout for each list row
        if (convertView == null) {
            // Inflated with a null parent; recycled views skip this and are rebound below.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_layout, null);
        }

        LinearLayout listViewItemBg = (LinearLayout) convertView.findViewById(R.id.listViewItemBg);
        TextView listText = (TextView) convertView.findViewById(R.id.listText);
        listText.setText(words.get(position));

        if (MainActivity.nightMode) {
            listViewItemBg.setBackgroundResource(R.drawable.listview_bg_night);
        } else {
            listViewItemBg.setBackgroundResource(R.drawable.listview_bg_day);
        }

        ImageView deleteBtn =(ImageView)convertView.findViewById(R.id.deleteBtn);
        // A new listener is attached on every bind, replacing the one from the view's previous
        // position, so a recycled view deletes the word it now shows.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every table row whose word equals this entry, so duplicates go together.
                // Example: words [a, b, c], click row 1 deletes b, then removal leaves [a, c].
                G.database.delete("list", "word = ?", new String[]{words.get(position)});

                words.remove(position);
                // Needed after the removal so the ListView re-reads getCount and rebinds rows,
                // giving each remaining button its new position.
                notifyDataSetChanged();
            }
        });
        
        // note that the view is now returned
        return convertView;
    }

}
