/*
 * Pairs a Uri to open with its content type string, both given at construction.
 */
package re.touchwa.icatt.commons.events;

import android.net.Uri;

public class OpenFileIntent {

    public Uri uri;
    public String contentType;

    public OpenFileIntent(Uri uri, String contentType) {
        super();
        this.uri = uri;
        this.contentType = contentType;
    }
}
