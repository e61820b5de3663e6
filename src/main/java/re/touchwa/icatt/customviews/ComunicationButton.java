/*
 * Builds the buttons shown inside a communication AlertDialog and wires each one's click
 * behaviour. Both constructors call defaultInit first, which stores the Activity and applies the
 * primary text colour and the window background colour; setSampleLink and setAsCloseButton rely on
 * that stored Activity. A Link button either opens the link in a browser or, when the link is not
 * a web URL, dismisses the dialog and calls the ComunicationManager's flowManager. A read button
 * runs TWRInsertFlagStudente, then dismisses the dialog and calls flowManager. Every click handler
 * is wrapped in Dynatrace Callback enter and exit calls inside try/finally, so the exit is
 * recorded even when the handler throws.
 */
package re.touchwa.icatt.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.dynatrace.android.callback.Callback;

import java.util.regex.Pattern;

import it.bhuman.icatt.R;

import re.touchwa.icatt.comunicatons.ComunicationManager;
import re.touchwa.icatt.models.Link;
import re.touchwa.icatt.requests.TWRInsertFlagStudente;
import re.touchwa.icatt.util.Closure;

public class ComunicationButton extends AppCompatButton implements Closure {
    Activity mActivity;

    /**
     * Must run before anything reads mActivity; both constructors call it right after super.
     */
    private void defaultInit(Activity activity) {
        mActivity=activity;
        findViewById(R.id.comunication_button);

        this.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        this.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWindowBackground));
    }

    public ComunicationButton(Activity activity, Link link, AlertDialog dialog, ComunicationManager comunicationManager) {
        super(activity);
        defaultInit(activity);
        // set title
        this.setText(link.getTitolo());

        this.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try{
                    Pattern urlPattern = Patterns.WEB_URL;
                    // Text that is not a web URL is treated as a flow step rather than a page: the
                    // dialog closes and control passes to flowManager.
                    if (urlPattern.matcher(link.getLink()).matches()) {
                        Uri uri = Uri.parse(link.getLink());
                        if (uri.getScheme() == null) {
                            uri = Uri.parse("http://" + link.getLink());
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(browserIntent);
                    } else {
                        dialog.dismiss();
                        comunicationManager.flowManager();
                    }
                }finally{
                    Callback.onClick_exit();
                }

            }
        });
    }
    public ComunicationButton(Activity activity, String matricola, AlertDialog dialog, ComunicationManager comunicationManager) {
        super(activity);
        defaultInit(activity);

        // set title
        this.setText(mActivity.getString(R.string.COMMUNICATION_read));
        this.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try{
                    (new TWRInsertFlagStudente(mActivity)).run(ComunicationButton.this,matricola);
                    dialog.dismiss();
                    comunicationManager.flowManager();
                }finally{
                    Callback.onClick_exit();
                }

            }
        });

    }
    public void setSampleLink(Link link){
        this.setText(link.getTitolo());
        this.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try{
                    // Unlike the Link constructor, the link is parsed as given, with no WEB_URL
                    // check and no default scheme.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link.getLink()));
                    mActivity.startActivity(browserIntent);
                }finally{
                    Callback.onClick_exit();
                }
            }
        });
    }
    public void setAsCloseButton(AlertDialog dialog){
        this.setText(mActivity.getString(R.string.COMMUNICATION_Close));
        this.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try{
                    dialog.dismiss();
                }finally{
                    Callback.onClick_exit();
                }
            }
        });
    }

    @Override
    public void exec(Object obj) {
    }
}
