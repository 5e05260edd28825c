/*
 * Holds three integer values given to the constructor and formats them as one labelled line for
 * debug output.
 */
package unnamed;

public final class TouchSample {
    public int stepDistance;
    public int stepInterval;
    public int wrapDistance;
    public TouchSample(int stepDistance, int stepInterval, int wrapDistance, int y) {
        super();
        this.stepDistance = stepDistance;
        this.stepInterval = stepInterval;
        this.wrapDistance = wrapDistance;
    }

    public final String toString() {
        return new StringBuffer("v :").append(this.stepDistance).append(" : t :").append(this.stepInterval).append(" x : ").append(this.wrapDistance).toString();
    }
}
