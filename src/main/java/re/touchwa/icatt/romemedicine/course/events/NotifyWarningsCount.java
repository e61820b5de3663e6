/*
 * Event that carries a warnings count, shown by the course detail screen as the first tab's badge.
 */
package re.touchwa.icatt.romemedicine.course.events;

public class NotifyWarningsCount {

    public int count;

    public NotifyWarningsCount(int _count){
        this.count = _count;
    }
}
