/*
 * Models one option read from JSON, turning its text codes into the enums of
 * TWRRemoteExamRegistrationOptions. The selected flag and autocertificazioneText are not read from
 * JSON: they start as false and empty and change only through their setters. compareTo orders
 * options by posizione, so a list of them can be sorted in ascending position.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

import re.touchwa.icatt.requests.TWRRemoteExamRegistrationOptions;

public class RemoteExamRegistrationOption implements Serializable, Comparable<RemoteExamRegistrationOption> {

    private String autocertificazioneCode;

    private String label;

    private TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag autocertificazioneTextFlag;

    private TWRRemoteExamRegistrationOptions.Locale locale;

    private TWRRemoteExamRegistrationOptions.Applicativo applicativo;

    private int posizione;

    private String autocertificazioneText;

    private boolean selected;

    public RemoteExamRegistrationOption()
    {
        autocertificazioneCode = "";
        label = "";
        autocertificazioneTextFlag = TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.M;
        locale = TWRRemoteExamRegistrationOptions.Locale.it;
        applicativo = TWRRemoteExamRegistrationOptions.Applicativo.Mobile;
        posizione = -1;
        autocertificazioneText = "";
        selected =false;
    }

    /**
     * Sets the same defaults as the no-argument constructor first, so each switch below only needs
     * to override a field when it recognises a value.
     */
    public RemoteExamRegistrationOption(JSONObject option) {
        autocertificazioneCode = "";
        label = "";
        autocertificazioneTextFlag = TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.M;
        locale = TWRRemoteExamRegistrationOptions.Locale.it;
        applicativo = TWRRemoteExamRegistrationOptions.Applicativo.Mobile;
        posizione = -1;
        autocertificazioneText = "";
        selected =false;

        autocertificazioneCode = option.optString("autocertificazioneCode");
        label = option.optString("label");

        // Upper-cased before matching, so "f" selects F; an empty or unknown flag falls to the
        // default branch and gives M.
        String flagAutocertificazioneText = option.optString("autocertificazioneTextFlag").toUpperCase();

        switch (flagAutocertificazioneText)
        {
            case "M":
            default:
                autocertificazioneTextFlag = TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.M;
                break;
            case "F":
                autocertificazioneTextFlag = TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.F;
                break;
            case "O":
                autocertificazioneTextFlag = TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.O;
                break;
        }

        // Lower-cased and matched against it and en only; any other language, or a missing key,
        // keeps the default it.
        String locale = option.optString("lingua").toLowerCase();
        switch (locale)
        {
            case "it":
                this.locale = TWRRemoteExamRegistrationOptions.Locale.it;
                break;
            case "en":
                this.locale = TWRRemoteExamRegistrationOptions.Locale.en;
                break;
        }

        // Unknown or missing values keep Mobile, e.g. "WEB" becomes Web after lower-casing, but
        // "desktop" stays Mobile.
        String applicativo = option.optString("applicativo").toLowerCase();
        switch (applicativo)
        {
            case "mobile":
                this.applicativo = TWRRemoteExamRegistrationOptions.Applicativo.Mobile;
                break;
            case "web":
                this.applicativo = TWRRemoteExamRegistrationOptions.Applicativo.Web;
                break;
        }

        // optInt returns 0 for a missing or non-numeric key, so such an option takes position 0
        // instead of the -1 default.
        posizione = option.optInt("posizione");
    }

    public String getAutocertificazioneCode() {
        return autocertificazioneCode;
    }

    public String getLabel() {
        return label;
    }

    public TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag getAutocertificazioneTextFlag() {
        return autocertificazioneTextFlag;
    }

    public int getPosizione() {
        return posizione;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAutocertificazioneText() {
        return autocertificazioneText;
    }

    public void setAutocertificazioneText(String autocertificazioneText) {
        this.autocertificazioneText = autocertificazioneText;
    }

    /**
     * Sorts ascending by posizione: positions 2 and 5 give -1, and equal positions give 0, so a
     * stable sort such as Collections.sort keeps equal entries in their original order.
     */
    @Override
    public int compareTo(RemoteExamRegistrationOption o) {

        if (getPosizione() < o.getPosizione())
        {
            return -1;
        }
        else if (getPosizione() == o.getPosizione())
        {
            return 0;
        }
        return 1;
    }
}
