/*
 * Turns a course record received as JSON into a Serializable object tree that can be read after
 * parsing. CourseDetail keeps only the visible TeachingUnits. Each unit gets its summary fields in
 * its constructor, its lessons, exercises, appeals and warnings later through decorate, and its
 * eligibility through setAmmissibilita. Many keys may hold either a single JSON object or an
 * array, and most parsers here accept both shapes. BaseAppeal keeps only available appeals sorted
 * by date, and gatherAppeals groups them by idAppelloProfitto and orders each group by type P, A,
 * C.
 */
package re.touchwa.icatt.models;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every nested type declared in this class implements Serializable too, so a CourseDetail can be
 * serialized together with its units, appeals and warnings.
 */
public class CourseDetail implements Serializable{

    /**
     * These defaults hold only until the constructor runs, which overwrites every field; a missing
     * key then yields the opt default (false, 0 or an empty string), not necessarily the value
     * written here.
     */
    public boolean flagStampaStatino = false;
    public int annoFrequenzaIscrizAppello = 0;
    public String codiceCorsoDiLaurea = "";
    public String descrizioneCorsoDiLaurea = "";
    public int sessione = 0;
    public boolean iscrivibile = false;
    public String flagIntegrazione = "";
    /**
     * Holds only units whose visibile flag is true, in the order they appear in the JSON.
     */
    public ArrayList<TeachingUnit> teachingUnits = new ArrayList<>();

    /**
     * Reads the scalar fields first, then builds the teaching units from unitaDidattiche, which
     * may be an array or a single object.
     */
    public CourseDetail(JSONObject item) {
        flagStampaStatino = item.optBoolean("flagStampaStatino");
        annoFrequenzaIscrizAppello = item.optInt("annoFrequenzaIscrizAppello");
        codiceCorsoDiLaurea = item.optString("codiceCorsoDiLaurea");
        descrizioneCorsoDiLaurea = item.optString("descrizioneCorsoDiLaurea");
        sessione = item.optInt("sessione");
        iscrivibile = item.optBoolean("iscrivibile");
        flagIntegrazione = item.optString("flagIntegrazione");
        // Any other shape, including a missing key or a string, leaves teachingUnits empty.
        Object objUD = item.opt("unitaDidattiche");
        if (objUD instanceof JSONArray) {
            JSONArray units = (JSONArray) objUD;
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.optJSONObject(i);
                TeachingUnit _unit = new TeachingUnit(unit);
                // Invisible units are dropped here, so getTeachingUnitByCode and
                // getTeachingUnitFromList never see them.
                if (_unit.visibile)
                    teachingUnits.add(_unit);
            }
        } else if (objUD instanceof JSONObject) {
            JSONObject _unit = (JSONObject) objUD;
        	    TeachingUnit teachingUnit = new TeachingUnit(_unit);
        	    if (teachingUnit.visibile)
                teachingUnits.add(teachingUnit);
        }
    }

    /**
     * Linear search by codice over the visible units; with duplicate codes the first match in list
     * order wins, and null is returned when nothing matches.
     */
    public TeachingUnit getTeachingUnitByCode(int code) {
        for (TeachingUnit teachingUnit : teachingUnits) {
            if (teachingUnit.codice == code)
                return teachingUnit;
        }
        return null;
    }

    /**
     * Returns a preferred teaching unit from the list
     *
     * So if we have one `preferito` we return it,
     * else we take the last `primaScelta` unit if any
     * otherwise we take the first unit
     *
     * @return a preferred teaching unit from the list
     */
    public TeachingUnit getTeachingUnitFromList() {
		// The first preferred unit in list order wins, even if later units are also preferred or
		// marked first choice.
		for (TeachingUnit teachingUnit : teachingUnits) {
			if (teachingUnit.preferito)
				return teachingUnit;
		}
		boolean hasFirstChoice = false;
    	TeachingUnit firstChoiceTeachingUnit = null;
		// The loop does not stop on a match, so a later first-choice unit overwrites an earlier
		// one; for units [A first, B, C first] the result is C.
		for (TeachingUnit teachingUnit : teachingUnits) {
			if (teachingUnit.primaScelta) {
				firstChoiceTeachingUnit = teachingUnit;
				hasFirstChoice = true;
			}
		}
		if (hasFirstChoice) {
    		return firstChoiceTeachingUnit;
		}

		// Reached only when no unit is preferred or first choice; the list must not be empty,
		// since get(0) throws IndexOutOfBoundsException on an empty list.
		return teachingUnits.get(0);
    }

    @Override
    public String toString() {
        return "CourseDetail{" +
                "flagStampaStatino=" + flagStampaStatino +
                ", annoFrequenzaIscrizAppello=" + annoFrequenzaIscrizAppello +
                ", codiceCorsoDiLaurea='" + codiceCorsoDiLaurea + '\'' +
                ", descrizioneCorsoDiLaurea='" + descrizioneCorsoDiLaurea + '\'' +
                ", sessione=" + sessione +
                ", iscrivibile=" + iscrivibile +
                ", flagIntegrazione='" + flagIntegrazione + '\'' +
                ", teachingUnits=" + teachingUnits +
                '}';
    }

    /**
     * Built in two phases: the constructor reads summary fields from one JSON object, while
     * decorate and setAmmissibilita later fill the detail fields from other JSON objects passed to
     * them.
     */
    public static class TeachingUnit implements Serializable{

        public int codice = 0;
        public String nome = "";
        public String descrizione = "";
        /**
         * Remains null when docente is missing or is not a JSON object.
         */
        public Teacher teacher = null;
        public boolean preferito = false;
        /**
         * The constructor always overwrites this with optInt, so a missing idEdizione becomes 0,
         * not -1.
         */
        public int idEdizione = -1;
        public String descrEdizione = "";
        public String descrAggiuntivaEsame = "";
        public int annoAccademico = 0;
        public int annoAccademicoPrecedente = 0;
        public String codiceInsPadre = "";
        public boolean unitaDidatticaSenzaConferimenti = false;
        public boolean primaScelta = false;
        /**
         * Decides whether the enclosing CourseDetail keeps this unit at all.
         */
        public boolean visibile = false;
        public String codiceCorsoLaurea = "";
        public int idUnitaDidattica = 0;

        //detail
        public ArrayList<BaseUnit> lessons = new ArrayList<>();
        /**
         * The detail fields below stay at their empty defaults until decorate runs.
         */
        public ArrayList<BaseUnit> exercises = new ArrayList<>();
        /**
         * Set only when decorate finds appelli as a JSON object; otherwise null.
         */
        public BaseAppeal baseAppeal = null;
        public String programmaItaliano = "";
        public String programmaInglese = "";
        public String programmaItalianoprecedente = "";
        public String programmaIngleseprecedente = "";
        /**
         * The three warning lists are filled by decorate and summed by getWarningsCount.
         */
        public ArrayList<CourseWarning> straordinarie = new ArrayList<>();
        public ArrayList<CourseWarning> sospese = new ArrayList<>();
        public ArrayList<CourseWarning> cambiAula = new ArrayList<>();
        /**
         * Null until setAmmissibilita finds an eligibility worth keeping.
         */
        public EligibilityAppeal ammissibilita = null;

        public TeachingUnit(JSONObject json) {
            codice = json.optInt("codice");
            nome = json.optString("nome");
            descrizione = json.optString("descrizione");
            // The instanceof check means a missing or non-object docente leaves teacher null
            // instead of building a Teacher.
            if (json.opt("docente") instanceof JSONObject)
                teacher = new Teacher(json.optJSONObject("docente"));
            preferito = json.optBoolean("preferito");
            idEdizione = json.optInt("idEdizione");
            descrEdizione = json.optString("descrEdizione");
            descrAggiuntivaEsame = json.optString("descrAggiuntivaEsame");
            annoAccademico = json.optInt("annoAccademico");
            annoAccademicoPrecedente = json.optInt("annoAccademicoPrecedente");
            codiceInsPadre = json.optString("codiceInsPadre");
            unitaDidatticaSenzaConferimenti = json.optBoolean("unitaDidatticaSenzaConferimenti");
            primaScelta = json.optBoolean("primaScelta");
            visibile = json.optBoolean("visibile");
            codiceCorsoLaurea = json.optString("codiceCorsoLaurea");
            idUnitaDidattica = json.optInt("idUnitaDidattica");
        }

        /**
         * @return total number of warnings
         */
        public int getWarningsCount() {
            // Reflects the most recent decorate call; for two extraordinary notices, no
            // suspensions and one room change it returns 3.
            return straordinarie.size() + sospese.size() + cambiAula.size();
        }

        /**
         * Replaces any earlier value on each call, reading the AmmissibilitaAppelli object of the
         * given career detail.
         */
        public void setAmmissibilita(JSONObject objectCareerDetail) {
            JSONObject json = objectCareerDetail.optJSONObject("AmmissibilitaAppelli");
            if (json != null) {
                ammissibilita = new EligibilityAppeal(json);
            } else {
                ammissibilita = null;
            }
            // an eligibility with `esito: 0` and no description is discarded
            if (ammissibilita != null && ammissibilita.esito == 0 && TextUtils.isEmpty(ammissibilita.descrizione)) {
                ammissibilita = null;
            }
        }

        /**
         * Replaces the whole detail each time it is called, so calling it twice does not duplicate
         * lessons, exercises or warnings.
         */
        public void decorate(JSONObject jsonSubItem) {
            // New lists are created here, so references to the old lessons and exercises lists
            // obtained earlier keep their previous content.
            lessons = new ArrayList<>();
            exercises = new ArrayList<>();
            baseAppeal = null;

            Object objLezioni = jsonSubItem.opt("lezioni");
            Object objEsercitazioni = jsonSubItem.opt("esercitazioni");
            Object objAppelli = jsonSubItem.opt("appelli");
            programmaItaliano = jsonSubItem.optString("programmaItaliano");
            programmaInglese = jsonSubItem.optString("programmaInglese");
            programmaItalianoprecedente = jsonSubItem.optString("programmaItalianoprecedente");
            programmaIngleseprecedente = jsonSubItem.optString("programmaIngleseprecedente");

            // The warning lists are cleared in place instead, so anyone holding a reference to
            // them sees them emptied and refilled.
            straordinarie.clear();
            sospese.clear();
            cambiAula.clear();
            // lezioni may be one object or an array; each element becomes one BaseUnit, and any
            // other shape leaves lessons empty.
            if (objLezioni instanceof JSONObject) {
                JSONObject lezioni = (JSONObject) objLezioni;
                BaseUnit lezione = new BaseUnit(lezioni);
                lessons.add(lezione);
            } else if (objLezioni instanceof JSONArray) {
                JSONArray lezioni = (JSONArray) objLezioni;
                for (int i = 0; i < lezioni.length(); i++) {
                    JSONObject lezione = lezioni.optJSONObject(i);
                    BaseUnit lez = new BaseUnit(lezione);
                    lessons.add(lez);
                }
            }

            // Same shape handling as lessons: one object or an array, each element one BaseUnit.
            if (objEsercitazioni instanceof JSONObject) {
                JSONObject esercitazioni = (JSONObject) objEsercitazioni;
                BaseUnit esercitazione = new BaseUnit(esercitazioni);
                exercises.add(esercitazione);
            } else if (objEsercitazioni instanceof JSONArray) {
                JSONArray esercitazioni = (JSONArray) objEsercitazioni;
                for (int i = 0; i < esercitazioni.length(); i++) {
                    JSONObject esercitazione = esercitazioni.optJSONObject(i);
                    BaseUnit eser = new BaseUnit(esercitazione);
                    exercises.add(eser);
                }
            }

            // Only an object is accepted for appelli; an array or a missing key leaves baseAppeal
            // null.
            if (objAppelli instanceof JSONObject) {
                JSONObject appelli = (JSONObject) objAppelli;
                // This local shadows the field of the same name; the year passed to BaseAppeal
                // comes from the appelli object, not from the unit.
                int annoAccademico = appelli.optInt("annoAccademico");
                baseAppeal = new BaseAppeal(annoAccademico, appelli);
            }

            Object objStraordinarie = jsonSubItem.opt("straordinarie");
            Object objSospese = jsonSubItem.opt("sospese");
            Object objCambiAula = jsonSubItem.opt("cambiAula");

            if (objStraordinarie instanceof JSONObject) {
                JSONObject obj = (JSONObject) objStraordinarie;
                CourseWarning courseWarning = new CourseWarning(obj);
            	straordinarie.add(courseWarning);
            } else if (objStraordinarie instanceof JSONArray) {
                // The local array shadows the field straordinarie, so the field is reached through
                // this. in the loop below.
                JSONArray straordinarie = (JSONArray) objStraordinarie;
                for (int k = 0; k < straordinarie.length(); k++) {
                    JSONObject straordinaria = straordinarie.optJSONObject(k);
                    CourseWarning courseWarning = new CourseWarning(straordinaria);
                    this.straordinarie.add(courseWarning);
                }
            }

            if (objSospese instanceof JSONObject) {
                JSONObject sos = (JSONObject) objSospese;
                CourseWarning courseWarning = new CourseWarning(sos);
                sospese.add(courseWarning);
            } else if (objSospese instanceof JSONArray) {
                // Same shadowing as above: this.sospese is the field, sospese is the JSON array.
                JSONArray sospese = (JSONArray) objSospese;
                for (int j = 0; j < sospese.length(); j++) {
                    JSONObject sospesa = sospese.optJSONObject(j);
                    CourseWarning courseWarning = new CourseWarning(sospesa);
                    this.sospese.add(courseWarning);
                }
            }

            // Room changes follow the same single object or array handling, without shadowing.
            if (objCambiAula instanceof JSONObject) {
                JSONObject obj = (JSONObject) objCambiAula;
                CourseWarning courseWarning = new CourseWarning(obj);
                cambiAula.add(courseWarning);
            } else if (objCambiAula instanceof JSONArray) {
                JSONArray trl = (JSONArray) objCambiAula;
                for (int i = 0; i < trl.length(); i++) {
                    JSONObject trg = trl.optJSONObject(i);
                    CourseWarning courseWarning = new CourseWarning(trg);
                    cambiAula.add(courseWarning);
                }
            }
        }

        @Override
        public String toString() {
            return "TeachingUnit{" +
                    "codice=" + codice +
                    ", nome='" + nome + '\'' +
                    ", descrizione='" + descrizione + '\'' +
                    ", teacher=" + teacher +
                    ", preferito=" + preferito +
                    ", idEdizione=" + idEdizione +
                    ", descrEdizione='" + descrEdizione + '\'' +
                    ", descrAggiuntivaEsame='" + descrAggiuntivaEsame + '\'' +
                    ", annoAccademico=" + annoAccademico +
                    ", annoAccademicoPrecedente=" + annoAccademicoPrecedente +
                    ", codiceInsPadre='" + codiceInsPadre + '\'' +
                    ", unitaDidatticaSenzaConferimenti=" + unitaDidatticaSenzaConferimenti +
                    ", primaScelta=" + primaScelta +
                    ", visibile=" + visibile +
                    ", codiceCorsoLaurea='" + codiceCorsoLaurea + '\'' +
                    ", idUnitaDidattica=" + idUnitaDidattica +
                    ", lessons=" + lessons +
                    ", exercises=" + exercises +
                    ", baseAppeal=" + baseAppeal +
                    ", programmaItaliano='" + programmaItaliano + '\'' +
                    ", programmaInglese='" + programmaInglese + '\'' +
                    ", programmaItalianoprecedente='" + programmaItalianoprecedente + '\'' +
                    ", programmaIngleseprecedente='" + programmaIngleseprecedente + '\'' +
                    ", ammissibilita=" + ammissibilita +
                    '}';
        }
    }

    /**
     * One entry of the extraordinary, suspended or room change lists of a TeachingUnit, with the
     * room, time and date read from its JSON.
     */
    public static class CourseWarning implements Serializable {
        public String aula = "";
        public String descrAula = "";
        public String ora = "";
        public String durata = "";
        public String data = "";
        public String dataFormattata = "";
        /**
         * Starts as the time of construction and keeps that value whenever data cannot be parsed.
         */
        public Date parsedDate = new Date();

        public CourseWarning(JSONObject obj) {
            // Time and duration sit in a nested orari object; without it ora and durata stay empty
            // strings.
            JSONObject orari = obj.optJSONObject("orari");

            aula = obj.optString("aula");
            descrAula = obj.optString("descrAula");
            if (orari != null) {
                ora = orari.optString("ora");
                durata = orari.optString("durata");
            }
            data = obj.optString("data");
            dataFormattata = obj.optString("dataFormattata");
            try {
                // The pattern needs a literal T between date and time and a numeric zone offset
                // after the seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                // An empty or differently formatted data throws ParseException, which is swallowed
                // silently, so parsedDate keeps its default.
                parsedDate = simpleDateFormat.parse(data);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Eligibility outcome for a unit: an esito code, a description and the appeals it refers to.
     */
    public static class EligibilityAppeal implements Serializable {
        public int esito = 0;
        public String descrizione = "";
        public ArrayList<Appeal> appeals = new ArrayList<>();

        public EligibilityAppeal(JSONObject json) {
            esito = json.optInt("esito");
            descrizione = json.optString("descrizione");
            appeals.clear();

            // appelli may be an array or a single object; any other shape leaves appeals empty.
            Object objAppeals = json.opt("appelli");
            if (objAppeals instanceof JSONArray) {
                JSONArray list = (JSONArray) objAppeals;
                for (int k = 0; k < list.length(); k++) {
                    Appeal appeal = new Appeal(list.optJSONObject(k));
                    appeals.add(appeal);
                }
            } else if (objAppeals instanceof JSONObject) {
                JSONObject appeal = (JSONObject) objAppeals;
                Appeal _appeal = new Appeal(appeal);
                appeals.add(_appeal);
            }
        }

        @Override
        public String toString() {
            // The appeals list is left out of this text.
            return "EligibilityAppeal{" +
                    "esito=" + esito +
                    ", descrizione='" + descrizione + '\'' +
                    '}';
        }
    }

    /**
     * One exam appeal; instances order by parsedDate, which BaseAppeal uses when sorting.
     */
    public static class Appeal implements Serializable, Comparable<Appeal> {

        public String codice = "";
	    public String data = "";
	    /**
	     * Starts as the time of construction and keeps that value when data cannot be parsed, so
	     * such appeals sort as if held at creation time.
	     */
	    public Date parsedDate = new Date();
	    public String dataFormattata = "";
	    public String ora = "";
	    public boolean disponibile = false;
	    public String codiceFraz = "";
	    public String progressivo = "";
	    public int sessione = 0;
	    public String giorno = "";
	    public String durata = "";
        /**
         * A missing value gives 0, which gatherAppeals later rewrites to a negative id.
         */
        public int idAppelloProfitto = 0;
        public String codTipoAppello = "";
        public String dscTipoAppello = "";
		/**
		 * Not read from the JSON; gatherAppeals sets it for appeals with an empty type or alone in
		 * their group.
		 */
		public boolean isAlone = false;
        public int modAppPresRemoto = 0;
        public int annoAccademico = 0;

	    public Appeal(JSONObject json) {
	    	codice = json.optString("codice");
	    	data = json.optString("data");
	    	dataFormattata = json.optString("dataFormattata");
	    	ora = json.optString("ora");
	    	disponibile = json.optBoolean("disponibile");
	    	codiceFraz = json.optString("codiceFraz");
	    	progressivo = json.optString("progressivo");
	    	sessione = json.optInt("sessione");
	    	giorno = json.optString("giorno");
	    	durata = json.optString("durata");
            idAppelloProfitto = json.optInt("idAppelloProfitto");
            codTipoAppello = json.optString("codTipoAppello");
            dscTipoAppello = json.optString("dscTipoAppello");
            modAppPresRemoto = json.optInt("modAppPresRemoto");
	    	annoAccademico = json.optInt("annoAccademico");
            try {
	    	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
	    	    parsedDate = simpleDateFormat.parse(data);
            } catch (Exception e) {
                // Unlike CourseWarning, a parse failure here is logged with its stack trace under
                // the tag Appeal.
                Log.e("Appeal", ExceptionUtils.getStackTrace(e));
            }
	    }

        @Override
        public String toString() {
            return "Appeal{" +
                    "data='" + data + '\'' +
                    ", parsedDate=" + parsedDate +
                    ", dataFormattata='" + dataFormattata + '\'' +
                    ", ora='" + ora + '\'' +
                    ", disponibile=" + disponibile +
                    ", giorno='" + giorno + '\'' +
                    ", codiceTipoAppello='" + codTipoAppello + '\'' +
                    ", descrizioneAppello='" + dscTipoAppello + '\'' +
                    ", modAppPresRemoto='" + modAppPresRemoto + '\'' +
                    '}';
        }

        @Override
        public int compareTo(Appeal other) {
            // Returns -1, 0 or 1 by parsedDate, the same order as Date.compareTo; equal dates give
            // 0.
            return parsedDate.before(other.parsedDate) ? -1 : (
                    parsedDate.equals(other.parsedDate) ? 0 : 1
            );
        }
    }

    /**
     * Available appeals of one academic year, kept sorted by date.
     */
    public static class BaseAppeal implements Serializable {
        public int annoAccademico = 0;
        public ArrayList<Appeal> list = new ArrayList<>();

	    /**
	     * The academic year is passed in separately from the JSON object it was read from.
	     */
	    public BaseAppeal(int annoAccademico, JSONObject json) {
	    	this.annoAccademico = annoAccademico;

	    	list = new ArrayList<>();
	    	JSONArray appelli = null;

	    	// Only an array under appello is read; a single object there yields an empty list.
	    	if (json.optJSONArray("appello") != null) {
	    		appelli = json.optJSONArray("appello");
	    		for (int j = 0; j < appelli.length(); j++) {
		    	    JSONObject appello = appelli.optJSONObject(j);
	        		// Appeals without disponibile, or with it false, are skipped entirely.
	        		if (appello.optBoolean("disponibile", false)) {
				    Appeal _appello = new Appeal(appello);
				    list.add(_appello);
	        		}
	    	    }
	    	}
            // Ascending by date; the sort is stable, so appeals with equal dates keep their JSON
            // order.
            Collections.sort(list, (Appeal p1, Appeal p2) -> p1.parsedDate.compareTo(p2.parsedDate));
	    }

        @Override
        public String toString() {
            return "BaseAppeal{" +
                    "annoAccademico=" + annoAccademico +
                    ", list=" + list +
                    '}';
        }

		/**
		 * Mutates the appeals it returns: it sorts list in place, rewrites zero idAppelloProfitto
		 * values and sets isAlone. The result holds every appeal of list exactly once, grouped by
		 * id.
		 */
		public ArrayList<Appeal> gatherAppeals() {
			ArrayList<Appeal> appealsOrder = new ArrayList<>();
			ArrayList<Integer> idAppelliProf = new ArrayList<>();

			// Sorting again by compareTo uses the same date order as the constructor.
			Collections.sort(list);

			// valueId drops by one for every appeal visited, so an id-less appeal gets minus its
			// 1-based position: for [A 0, B 7, C 0, D 7] A becomes -1 and C -3, and the ids
			// collected are [-1, 7, -3].
			int valueId = -1;
			for (Appeal app : list) {
				if (app.idAppelloProfitto == 0) {
					// Since the value is 0 here, adding valueId simply sets it, giving each
					// id-less appeal its own group.
					app.idAppelloProfitto += valueId;
					idAppelliProf.add(app.idAppelloProfitto);
				} else if (!idAppelliProf.contains(app.idAppelloProfitto)) {
					idAppelliProf.add(app.idAppelloProfitto);
				}
				valueId--;
			}

			for (Integer idApp : idAppelliProf) {
			    ArrayList<Appeal> orderedAppeal = new ArrayList<>();
			    for (Appeal app : list) {
					// The Integer is unboxed, so ids are compared by value rather than by
					// reference.
					if (idApp == app.idAppelloProfitto) {
						// An appeal with an empty type is flagged alone even inside a larger
						// group, yet it is still added; both branches add it.
						if (app.codTipoAppello.isEmpty()) {
							app.isAlone = true;
							orderedAppeal.add(app);
						} else {
						    orderedAppeal.add(app);
                        }
					}
				}
				// A group of one is always flagged alone, whatever its type.
				if (orderedAppeal.size() == 1) {
			        orderedAppeal.get(0).isAlone = true;
				} else if (orderedAppeal.size() > 1) {
				    // In groups of two or more, members whose type is not P, A or C, including
				    // empty types, follow the P, A and C members.
				    orderedAppeal = sortSubGroupAppeal(orderedAppeal);
                }
				// In the example above the output is A, then B and D in type order, then C.
				appealsOrder.addAll(orderedAppeal);
			}

			return appealsOrder;
		}

		/**
		 * return ordered appeal like P A C
		 * appeals of any other type follow them
         */
		private ArrayList<Appeal> sortSubGroupAppeal(ArrayList<Appeal> list) {
			// Builds a new list with one pass per code, so all P appeals come first, then A, then
			// C, each keeping date order; a group [C, x, P] becomes [P, C, x].
			ArrayList<Appeal> returnList = new ArrayList<>();
			String[] codeAppeal = {"P", "A", "C"};
			for (int countCode = 0; countCode < codeAppeal.length; countCode++) {
				String code = codeAppeal[countCode];
				for (Appeal app : list) {
					if (app.codTipoAppello.equals(code)) {
						returnList.add(app);
					}
				}
			}
			// The second pass appends every appeal whose type matches none of the codes, empty
			// types included, still in date order; the match is case-sensitive, so a lowercase p
			// lands here.
			for (Appeal app : list) {
				if (!Arrays.asList(codeAppeal).contains(app.codTipoAppello)) {
					returnList.add(app);
				}
			}
			return returnList;
		}
    }

    /**
     * One lesson or exercise slot: day, room, time, duration and the names of the person leading
     * it.
     */
    public static class Unit implements Serializable {
        public String nomeGiorno = "";
        public String aula = "";
        public String descrAula = "";
        public String ora = "";
        public String durata = "";
        public String nomeEsercitatore = "";
        public String cognomeEsercitatore = "";

	    public Unit(JSONObject json) {
	    	nomeGiorno = json.optString("nomeGiorno");
	    	aula = json.optString("aula");
	    	descrAula = json.optString("descrAula");
	    	nomeEsercitatore = json.optString("nomeEsercitatore");
	    	cognomeEsercitatore = json.optString("cognomeEsercitatore");
	    	// Time and duration come from a nested orari object; without it they stay empty
	    	// strings.
	    	JSONObject orari = json.optJSONObject("orari");
	    	if (orari != null) {
	    	    ora = orari.optString("ora");
	    	    durata = orari.optString("durata");
	    	}
	    }

        @Override
        public String toString() {
            return "Unit{" +
                    "nomeGiorno='" + nomeGiorno + '\'' +
                    ", aula='" + aula + '\'' +
                    ", descrAula='" + descrAula + '\'' +
                    ", ora='" + ora + '\'' +
                    ", durata='" + durata + '\'' +
                    ", nomeEsercitatore='" + nomeEsercitatore + '\'' +
                    ", cognomeEsercitatore='" + cognomeEsercitatore + '\'' +
                    '}';
        }
    }

    /**
     * A period from dal to al with its lesson and exercise slots merged into one list.
     */
    public static class BaseUnit implements Serializable {
        public String dateFrom = "";
        public String dateTo = "";
        public ArrayList<Unit> list = new ArrayList<>();

	    public BaseUnit(JSONObject json) {
	    	dateFrom = json.optString("dal");
	    	dateTo = json.optString("al");
	    	list = new ArrayList<>();
	    	// Both keys accept a single object or an array; other shapes add nothing.
	    	if (json.opt("listaDiLezione") instanceof JSONArray) {
        	        JSONArray lezioni = json.optJSONArray("listaDiLezione");
        	        for (int j = 0; j < lezioni.length(); j++) {
        	            JSONObject lezione = lezioni.optJSONObject(j);
        	            Unit _lezione = new Unit(lezione);
    		            list.add(_lezione);
                	}
	    	} else if (json.opt("listaDiLezione") instanceof JSONObject) {
	    	    JSONObject lezione = json.optJSONObject("listaDiLezione");
	    	    Unit _lezione = new Unit(lezione);
		        list.add(_lezione);
	    	}

	    	// Exercise slots are appended after lesson slots in the same list, and nothing marks
	    	// which kind each Unit is.
	    	if (json.opt("listaDiEsercitazione") instanceof JSONArray) {
        	        JSONArray esercitazioni = json.optJSONArray("listaDiEsercitazione");
        	        for (int k = 0; k < esercitazioni.length(); k++) {
        	            JSONObject esercitazione = esercitazioni.optJSONObject(k);
        	            Unit _esercitazione = new Unit(esercitazione);
	                    list.add(_esercitazione);
	                }
	    	} else if (json.opt("listaDiEsercitazione") instanceof JSONObject) {
	    	    JSONObject esercitazione = json.optJSONObject("listaDiEsercitazione");
	    	    Unit _esercitazione = new Unit(esercitazione);
	            list.add(_esercitazione);
	    	}
	    }

        @Override
        public String toString() {
            return "BaseUnit{" +
                    "dateFrom='" + dateFrom + '\'' +
                    ", dateTo='" + dateTo + '\'' +
                    ", list=" + list +
                    '}';
        }
    }
}
