/*
 * Pairs a numeric id with a matricola; getComparableItem joins them as id*matricola, so defaults
 * give "-1*".
 */
package re.touchwa.icatt.models;

public class UnivocalReading
{	
	private int id = -1;
	private String matricola = "";

	public UnivocalReading()
	{
	}

	public UnivocalReading(int id, String matricola)
	{
		this.id = id;
		this.matricola = matricola;
	}

	public String getComparableItem()
	{
		return String.valueOf(id).concat("*").concat(matricola);
	}
}
