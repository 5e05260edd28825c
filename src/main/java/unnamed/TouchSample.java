package unnamed;

public final class TouchSample {
    public int velocity;
    public int type;
    public int xPos;
    public TouchSample(int velocity, int type, int x, int y) {
        super();
        this.velocity = velocity;
        this.type = type;
        this.xPos = x;
    }

    public final String toString() {
        return new StringBuffer("v :").append(this.velocity).append(" : t :").append(this.type).append(" x : ").append(this.xPos).toString();
    }
}
