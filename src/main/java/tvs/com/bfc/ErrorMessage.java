/*
 * Shows one string resource, held in message, as a padded full-screen TextView. LocateUs sets
 * message in an instance initializer, which runs before onCreate reads it.
 */
package tvs.com.bfc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// A screen of one message: no internet connection.
public class ErrorMessage extends AppCompatActivity {

    int message = R.string.no_internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(message);
        setContentView(text);
    }
}
