package re.touchwa.icatt.welcome.events;

import java.util.ArrayList;

import re.touchwa.icatt.models.AccountInformation;

/**
 * This class is used to forward the account information to the LoginFragment.
 * It contains the data to show in the LoginFragment for the sign in.
 */
public class AccountInformationEvent {
    public ArrayList<AccountInformation> informations;

    /**
     * Constructor of the event class.
     * @param informations Information of an Account to show to the user in the Registry selection
     *                     dropdown.
     */
    public AccountInformationEvent(ArrayList<AccountInformation> informations) {
        this.informations = new ArrayList<>();
        // The list is kept by reference, so the receiving fragment sorts this same list in place.
        this.informations = informations;
    }
}
