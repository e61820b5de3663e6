package re.touchwa.icatt.models;

/**
 * Classe che identifica le caratteristiche di un item della dashboard
 */

public class DashboardTile extends DynamicMenuItem {

    /**
     * The -1 values and "" are what the getters return after the no-argument constructor.
     */
    private Integer backgroundResource = -1;
    private Integer iconResource = -1;
    private Integer textResource = -1;
    private String intentClass = "";

    /**
     * Costruttore
     */
    public DashboardTile() { }

    /**
     * Costruttore
     * @param backgroundResource    colore di background
     * @param iconResource      icona
     * @param textResource      testo
     */
    public DashboardTile(Integer backgroundResource, Integer iconResource, Integer textResource, String intentClass, String stato) {
        // Stores the values as given, with no checks on the resource ids or the class name.
        this.backgroundResource = backgroundResource;
        this.iconResource = iconResource;
        this.textResource = textResource;
        this.intentClass = intentClass;
        // stato is inherited from DynamicMenuItem. posizione and tipologia keep their inherited
        // defaults of -1 here.
        this.stato = stato;
    }

    /**
     * Ritorna il colore di background
     * @return      colore
     */
    public Integer getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * Ritorna l'icona dell'item
     * @return      icona
     */
    public Integer getIconResource() {
        return iconResource;
    }

    /**
     * Ritorna la strina descrittiva dell'item
     * @return     testo
     */
    public Integer getTextResource() {
        return textResource;
    }


    /**
     * Ritorna l'indirizzo della classe a cui notificare l'evento onClick bell'item
     * @return      indirizzo
     */
    public String getIntentClass() {
        return intentClass;
    }

}
