/*
 * Start screen whose only action is a login button that tells the hosting WelcomeActivity, through
 * WelcomeInterface, that the user wants to log in; the fragment itself does nothing more with the
 * tap.
 */
package re.touchwa.icatt.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;
import re.touchwa.icatt.welcome.interfaces.WelcomeInterface;

public class WelcomeFragment extends TWRFragment {

    private WelcomeInterface mInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a WelcomeActivity; any other host throws
        // ClassCastException when the fragment is created.
        mInterface = (WelcomeActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatTextView welcomeTitle = (AppCompatTextView) view.findViewById(R.id.welcomeTitle);

        AppCompatButton loginButton = (AppCompatButton) view.findViewById(R.id.buttonLogin);

        // Each tap calls onLoginClicked on the host, which decides what screen follows.
        loginButton.setOnClickListener(v -> mInterface.onLoginClicked()
        );
    }
}
