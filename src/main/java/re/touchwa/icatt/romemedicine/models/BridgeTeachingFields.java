/*
 * Turns teaching-channel data from two sources into one Serializable shape that list rows read
 * through getters. The sources are a CourseDetail.TeachingUnit together with a teaching code, or a
 * Teacher parsed from JSON. Only the Teacher constructor keeps its source, so getTeacher returns
 * null for rows built from a TeachingUnit.
 */
package re.touchwa.icatt.romemedicine.models;

import java.io.Serializable;

import re.touchwa.icatt.models.CourseDetail;

public class BridgeTeachingFields implements Serializable {
    private int idLezione;
    private String descrizioneCanale;
    private String descrizioneInsegnamento;
    private int idEdizione;
    private boolean preferito;
    private String teacherFullName;
    private String codiceInsegnamento;
    private String teacherCode;

    private Teacher teacher;

    /**
     * Despite its name, the teacher parameter is the TeachingUnit, and its codice becomes
     * idLezione. Its nested teacher supplies the full name and teacher code, so that nested object
     * must be set.
     */
    public BridgeTeachingFields(CourseDetail.TeachingUnit teacher, String codiceInsegnamento) {
        this.idLezione = teacher.codice;
        this.descrizioneCanale = teacher.nome;
        this.descrizioneInsegnamento = teacher.descrizione;
        this.idEdizione = teacher.idEdizione;
        this.preferito = teacher.preferito;
        this.teacherFullName = teacher.teacher.getFullName();
        this.codiceInsegnamento = codiceInsegnamento;
        this.teacherCode = teacher.teacher.codice;
        this.teacher = null;
    }

    /**
     * Copies the Teacher's fields once, so later changes to the Teacher do not update them,
     * although getTeacher still returns the same object. The full name is "nome cognome", as built
     * by Teacher.getFullName.
     */
    public BridgeTeachingFields(Teacher teacher) {
        this.teacher = teacher;
        this.idLezione = this.teacher.idLezione;
        this.descrizioneCanale = this.teacher.descrizioneCanale;
        this.descrizioneInsegnamento = this.teacher.descrizioneInsegnamento;
        this.idEdizione = this.teacher.idEdizione;
        this.preferito = this.teacher.flagPreferito;
        this.teacherFullName = this.teacher.getFullName();
        this.codiceInsegnamento = this.teacher.codiceInsegnamento;
        this.teacherCode = this.teacher.codiceDocente;
    }

    public int getIdLezione() {
        return idLezione;
    }

    public String getDescrizioneCanale() {
        return descrizioneCanale;
    }

    public String getDescrizioneInsegnamento() {
        return descrizioneInsegnamento;
    }

    public int getIdEdizione() {
        return idEdizione;
    }

    public boolean isPreferito() {
        return preferito;
    }

    public String getTeacherFullName() {
        return teacherFullName;
    }

    public String getCodiceInsegnamento() {
        return codiceInsegnamento;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public Teacher getTeacher() {
        return teacher;
    }
}
