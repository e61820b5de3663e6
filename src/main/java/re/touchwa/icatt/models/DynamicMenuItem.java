package re.touchwa.icatt.models;

/**
 * Classe che identifica le caratteristiche di un item della dashboard
 */

public class DynamicMenuItem implements Comparable<DynamicMenuItem> {

    protected Integer posizione = -1;
    protected Integer tipologia = -1;
    protected String stato = "A";

    /**
     * @return la posizione
     */
    public Integer getPosizione() {
        return posizione;
    }

    /**
     * @return la tipologia
     */
    public Integer getTipologia() {
        return tipologia;
    }

    /**
     * @param tipologia dato da settare
     */
    public void setTipologia(Integer tipologia) {
        this.tipologia = tipologia;
    }

    /**
     * @return lo stato
     */
    public String getStato() {
        return stato;
    }

    @Override
    public int compareTo(DynamicMenuItem b) {
        // Sorts ascending by posizione. The intValue calls are needed because == on two Integer
        // objects compares references. A null posizione throws NullPointerException.
        return this.getPosizione() < b.getPosizione() ? -1 : (
                this.getPosizione().intValue() == b.getPosizione().intValue() ? 0 : 1
        );
    }
}
