/*
 * Event that carries a selected exam and whether registration should be forced; the one-argument
 * constructor leaves forceRegistration false.
 */
package re.touchwa.icatt.romemedicine.course.events;

import re.touchwa.icatt.romemedicine.models.Exam;

public class OnExamSelected {

    public Exam exam;
    public boolean forceRegistration = false;

    public OnExamSelected(Exam _exam){
        this.exam = _exam;
    }

    public OnExamSelected(Exam _exam, boolean _forceRegistration){
        this.exam = _exam;
        this.forceRegistration = _forceRegistration;
    }
}
