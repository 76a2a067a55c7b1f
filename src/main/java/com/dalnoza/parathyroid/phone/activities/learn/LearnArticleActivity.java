/*
 * Lists article titles taken from a string-array resource and opens the reading overlay for the
 * tapped title. The row position is the only value sent as the article ID, so reordering that
 * array changes which ID each title sends. updated() is the UpdateDelegate refresh hook and
 * refills articleAdapter from the ArticleList titles.
 */
package com.dalnoza.parathyroid.phone.activities.learn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ReadingOverlay;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.ArticleList;
import com.dalnoza.parathyroid.utilities.UpdateDelegate;

public class LearnArticleActivity extends Activity implements UpdateDelegate
{
    private ArrayAdapter<String> articleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_activity_learn_articles);

        initHeader();

        final ListView listitems = findViewById(R.id.LearnListViewArticles);

        final ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.wordpress_title,
                android.R.layout.simple_list_item_1);

        // The adapter is attached from a posted Runnable, so it is set on a later pass of the UI
        // thread's message queue rather than inside onCreate.
        listitems.post(new Runnable()
            {
                public void run()
                {
                    listitems.setAdapter(adapter);
                }
            });

        ((ListView)findViewById(R.id.LearnListViewArticles))
            .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        Intent intent = new Intent(LearnArticleActivity.this, ReadingOverlay.class);
                        // position starts at 0 for the first title. isPhone is sent as true on
                        // every tap from this screen.
                        intent.putExtra("ID", position);
                        intent.putExtra("isPhone", true);
                        startActivity(intent);
                    }
                });
    }

    private void initHeader()
    {

        HeaderConfigurator config = new HeaderConfigurator(this);
        config.setTitle(getResources().getString(R.string.LearnArticleHeader));
        // A color and then a drawable are both applied to the header background, in that order.
        config.setBackgroundColor(Color.rgb(167, 87, 171));
        
        config.setBackgroundDrawable(R.drawable.mobile_learn_headerbg);

        config.hideLeftButton();
        config.hideRightButton();
    }

    @Override
    public void updated()
    {
        // Clearing first leaves the list holding exactly the current ArticleList titles, in their
        // order, with nothing left over from an earlier update.
        articleAdapter.clear();
        for (String s : ArticleList.getInstance().getTitles())
        {
            articleAdapter.add(s);
        }
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
