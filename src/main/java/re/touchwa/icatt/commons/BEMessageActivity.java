package re.touchwa.icatt.commons;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import it.bhuman.icatt.R;

/**
 * Shows the HTML page that the server sent instead of data (extra "HTML"), e.g. a maintenance
 * notice.
 */
public class BEMessageActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_message);
        String html = getIntent().getStringExtra("HTML");
        ((TextView) findViewById(R.id.htmlMessage)).setText(Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY));
    }
}
