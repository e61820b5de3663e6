package re.touchwa.icatt.util;

/**
 * Interface that represents a closure. When you have to implements an asynchronous call that could to do
 * one action to do in the asynchronous call and to return on the synchronous call you can implement this
 * interface and pass an instance of this class to the method you are using.
 */
public interface Closure {
    /**
     * Receives the asynchronous result. The caller decides what data holds.
     */
    void exec(Object data);
}
