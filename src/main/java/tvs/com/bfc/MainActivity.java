/*
 * Lists titles from three parallel string-array resources; tapping row n starts WebView with an
 * extra named keys[n] holding urls[n], then closes this screen. Tools swaps the array ids and
 * overrides open.
 */
package tvs.com.bfc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

// Home: the pages that WebView shows, each opened with its extra key and URL.
public class MainActivity extends AppCompatActivity {

    public static boolean loginb = false;
    /**
     * Read in onCreate, after field initializers have run, so a subclass initializer can swap
     * them; keys and urls are indexed by row, so each needs at least as many entries as titles.
     */
    int titles = R.array.page_titles, keys = R.array.page_keys, urls = R.array.page_urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] keyList = getResources().getStringArray(keys);
        final String[] urlList = getResources().getStringArray(urls);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(titles)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(keyList[position], urlList[position]);
            }
        });
        setContentView(list);
    }

    void open(String key, String url) {
        Intent intent = new Intent(getBaseContext(), WebView.class);
        // The extra's name tells WebView which page this is, and its value is the URL to load.
        intent.putExtra(key, url);
        startActivity(intent);
        finish();
    }
}
