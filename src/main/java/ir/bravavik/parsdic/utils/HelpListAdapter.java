/*
 * Supplies the eleven rows of a help list. Each row shows a fixed Persian title, an icon and a
 * description string resource, all picked by the row's position from arrays filled in the
 * constructor. getView reads the static MainActivity.nightMode on every call, so text colour and
 * row background follow the current mode whenever the list redraws.
 */
package ir.bravavik.parsdic.utils;

import android.content.Context;
import android.graphics.Color;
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

public class HelpListAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    /**
     * These 11-slot arrays are replaced wholesale in the constructor, so their initial sizes have
     * no effect.
     */
    private String[] titles = new String[11];
    private int[] descriptionIds = new int[11];
    private int[] iconIds = new int[11];

    /**
     * The three arrays are parallel: index i of titles, descriptionIds and iconIds describes the
     * same help row. getCount uses titles.length only, so all three must stay the same length and
     * order, or getView throws ArrayIndexOutOfBoundsException.
     */
    public HelpListAdapter(Context context) {
        this.context = context;
        titles = new String[]{"حالت شب", "حالت روز", "لیست واژگان مطلوب", "تعریف انگلیسی(Definition)", "مثال (Example)", "مترادف و متضاد(Synonymous and antonymous)", "منو", "درباره ما (About us)", "امتیاز دهی به پارسدیک(Rate us)", "اشتراک گذاری(Share us)", "راهنما(Help)"};
        descriptionIds = new int[]{R.string.menu_help_1, R.string.menu_help_2, R.string.menu_help_3, R.string.menu_help_4, R.string.menu_help_5, R.string.menu_help_6, R.string.menu_help_7, R.string.menu_help_8, R.string.menu_help_9, R.string.menu_help_10, R.string.menu_help_11};
        iconIds = new int[]{R.drawable.ic_action_night, R.drawable.ic_action_day, R.drawable.ic_action_stars, R.drawable.ic_blue_dot, R.drawable.ic_green_dot,
                R.drawable.ic_red_dot, R.drawable.ic_menu, R.drawable.ic_about, R.drawable.ic_rate, R.drawable.ic_share, R.drawable.ic_help};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the title string, not a resource id.
        return titles[pos];
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflate the layout for each list row
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the root of help_listview_layout
            // are not applied. A recycled convertView skips this and is refilled below.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_listview_layout, null);
        }

        LinearLayout listViewItemBg = (LinearLayout) convertView.findViewById(R.id.helpListViewItemBg);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.listText);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);

        // Every field is set on each call because a recycled view still holds the previous row's
        // text, icon and colours.
        txtTitle.setTextColor((MainActivity.nightMode) ? Color.WHITE : Color.BLACK);
        description.setTextColor((MainActivity.nightMode) ? Color.WHITE : Color.BLACK);

        txtTitle.setText(titles[position]);
        iconImage.setBackgroundResource(iconIds[position]);
        // descriptionIds holds resource ids, so setText(int) resolves the string from resources;
        // an id that is not a string resource throws Resources.NotFoundException.
        description.setText(descriptionIds[position]);

        // The background is also chosen per call, so toggling night mode takes effect on the next
        // redraw without rebuilding the adapter.
        if (MainActivity.nightMode) {
            listViewItemBg.setBackgroundResource(R.drawable.listview_bg_night);
        } else {
            listViewItemBg.setBackgroundResource(R.drawable.listview_bg_day);
        }

        // note that the view is now returned
        return convertView;
    }

}
