/*
 * Shows the help screen, with a background that follows MainActivity.nightMode. The list content
 * comes entirely from HelpListAdapter, which is given this activity as its context.
 */
package ir.bravavik.parsdic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;

import ir.bravavik.parsdic.utils.HelpListAdapter;

public class HelpActivity extends AppCompatActivity {
    LinearLayout helpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        helpLayout = (LinearLayout) findViewById(R.id.helpLayout);
        helpLayout.setBackgroundResource(MainActivity.nightMode ? R.drawable.night_bg : R.drawable.day_bg);

        final ListView helpListView = (ListView) findViewById(R.id.helpListView);
        HelpListAdapter adapter = new HelpListAdapter(this);
        helpListView.setAdapter(adapter);
    }
}
