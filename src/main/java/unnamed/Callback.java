package unnamed;

/*
 * The one callback type: SMS results, the viewport's end of content and the virtual keyboard's
 * soft keys call run().
 */
public interface Callback {
    void run();
}
