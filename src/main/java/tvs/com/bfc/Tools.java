package tvs.com.bfc;

// The calculators; WebView's back returns here while click is set.
public class Tools extends MainActivity {

    public static boolean click = false;

    {
        // Runs before MainActivity.onCreate, so the list uses the tool arrays.
        titles = R.array.tool_titles;
        keys = R.array.tool_keys;
        urls = R.array.tool_urls;
    }

    @Override
    void open(String key, String url) {
        // Set before the page starts; WebView's back depends on it.
        click = true;
        super.open(key, url);
    }
}
