/*
 * Carries search criteria between Android components as a Parcelable. One constructor fills the
 * country fields; the other fills the two flags and the province fields. Fields a constructor does
 * not set keep their defaults: the flags are false, descrizioneSiglaProvincia and codiceNazione
 * are "", and the rest are null. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. CREATOR rebuilds objects through that constructor.
 */
package re.touchwa.icatt.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResearchParams implements Parcelable
{
	public String luogoOfferta;
	public String codiceArea;
	public ArrayList<String> listaTipiOfferta;
	
	public boolean flagDisabile = false;
	public boolean flagCollocamento = false;
	
	public String descrizioneSiglaProvincia = "";
	public String descrizioneProvincia;

	public String codiceNazione = "";
	public String descrizioneNazione;
	
	public String paroleChiave;


	/**
	 * Leaves both flags false, descrizioneSiglaProvincia as "" and descrizioneProvincia as null.
	 */
	public ResearchParams(String luogoOfferta, String codiceArea, ArrayList<String> listaTipiOfferta, String codiceNazione, String descrizioneNazione, String paroleChiave)
	{
		this.luogoOfferta = luogoOfferta;
		this.codiceArea = codiceArea;
		this.listaTipiOfferta = listaTipiOfferta;
		this.codiceNazione = codiceNazione;
		this.descrizioneNazione = descrizioneNazione;
		this.paroleChiave = paroleChiave;
	}
	
	/**
	 * Leaves codiceNazione as "" and descrizioneNazione as null.
	 */
	public ResearchParams(String luogoOfferta, String codiceArea, ArrayList<String> listaTipiOfferta, boolean flagDisabile, boolean flagCollocamento, String descrizioneSiglaProvincia, String descrizioneProvincia, String paroleChiave)
	{
		this.luogoOfferta = luogoOfferta;
		this.codiceArea = codiceArea;
		this.listaTipiOfferta = listaTipiOfferta;
		this.flagDisabile = flagDisabile;
		this.flagCollocamento = flagCollocamento;
		this.descrizioneSiglaProvincia = descrizioneSiglaProvincia;
		this.descrizioneProvincia = descrizioneProvincia;
		this.paroleChiave = paroleChiave;
	}
	
	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ResearchParams> CREATOR = 
		new Parcelable.Creator<ResearchParams>() 
		{
			@Override
			public ResearchParams createFromParcel(Parcel p)
			{
				return new ResearchParams(p);
			}
		
			@Override
			public ResearchParams[] newArray(int i)
			{
				return new ResearchParams[i];
			}
		};

															   
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A field added to one method
	 * must go at the same position in the other, or every later value is read into the wrong
	 * field.
	 */
	protected ResearchParams(Parcel pIn)
	{
		luogoOfferta = pIn.readString();
		codiceArea = pIn.readString();
		listaTipiOfferta = pIn.createStringArrayList();
		// Each flag takes one byte, and any nonzero byte means true.
		flagDisabile = pIn.readByte() != 0;
		flagCollocamento = pIn.readByte() != 0;
		descrizioneSiglaProvincia = pIn.readString();
		descrizioneProvincia = pIn.readString();
		codiceNazione = pIn.readString();
		descrizioneNazione = pIn.readString();
		paroleChiave = pIn.readString();
	}

	@Override 
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	
	@Override 
	public void writeToParcel(Parcel pOut, int i) 
	{
		pOut.writeString(luogoOfferta);
		pOut.writeString(codiceArea);
		pOut.writeStringList(listaTipiOfferta);
		// Writes each flag as one byte, 1 for true and 0 for false, to match the byte reads in the
		// Parcel constructor.
		pOut.writeByte((byte)(flagDisabile ? 1 : 0));
		pOut.writeByte((byte)(flagCollocamento ? 1 : 0));
		pOut.writeString(descrizioneSiglaProvincia);
		pOut.writeString(descrizioneProvincia);
		pOut.writeString(codiceNazione);
		pOut.writeString(descrizioneNazione);
		pOut.writeString(paroleChiave);
	}

}
