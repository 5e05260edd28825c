/*
 * Holds up to capacity Monster units for one lane. addUnit fills slots in order, updateUnits and
 * paint visit the filled ones, and saveUnits writes the walking units to the shared save store.
 * When the group is full, addUnit resets a random non-walking unit instead of storing the new one.
 * updateUnits hands at most one attacker at a time to GameLevel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class UnitGroup {
    public int lane;
    public Monster[] units;
    public int capacity = 4;
    public int count;
    private Vector candidates = new Vector();

    public UnitGroup(int lane, int capacity) {
        this.lane = lane;
        this.capacity = capacity;
        this.units = new Monster[this.capacity];
        this.count = 0;
    }

    /**
     * Once the group is full, the incoming monster is not stored; recycleUnit reuses an existing
     * slot instead.
     */
    public final void addUnit(Monster monster) {
        if(this.count < this.capacity) {
            monster.lane = this.lane;
            this.units[this.count] = monster;
            ++this.count;
        }
        else {
            this.recycleUnit();
        }
    }

    private void recycleUnit() {
        this.candidates.removeAllElements();
        int i;
        for(i = 0; i < this.capacity; ++i) {
            if(this.units[i] != null) {
                if(!this.units[i].isWalking()) {
                    // Indices are kept as strings in the Vector and parsed back after the random
                    // pick.
                    this.candidates.addElement(new StringBuffer().append(i).toString());
                }
            }
        }

        if(this.candidates.size() > 0) {
            int picked = GameLevel.random.nextInt(this.candidates.size());
            picked = Integer.parseInt(this.candidates.elementAt(picked).toString());
            if((picked >= 0) && (picked < this.capacity)) {
                this.units[picked].reset();
            }
        }
    }

    public final void paint(Graphics g) {
        int i;
        for(i = 0; i < this.count; ++i) {
            if(this.units[i] != null) {
                this.units[i].paint(g);
            }
        }
    }

    public final void updateUnits() {
        int i;
        for(i = 0; i < this.count; ++i) {
            if(this.units[i] != null) {
                this.units[i].update();
                // A unit attacks when its x reaches the play width minus 45 minus half its type's
                // width, and only while GameLevel.attacker is empty.
                int limitX = GameLevel.playWidth - 45 - LevelData.monsterWidths[this.units[i].type] / 2;
                if((this.units[i].x >= limitX) && (GameLevel.attacker == null)) {
                    // The copy is taken while the state is 2 and the frame is two before the end;
                    // the original is then set to 3, so the two differ.
                    this.units[i].state = 2;
                    this.units[i].frame = this.units[i].frameCount - 2;
                    GameLevel.attacker = Monster.copyOf(this.units[i]);
                    this.units[i].state = 3;
                    System.out.println(new StringBuffer(">>>>").append(GameLevel.attacker).toString());
                }
            }
        }
    }

    public final void saveUnits() {
        DataStream store = GameMain.instance.saveStore;
        store.writeInt(this.lane);
        // Capacity is cast to a single byte, so values above 127 do not fit.
        store.writeByte(((byte)this.capacity));
        int idleCount = 0;
        int i = 0;
        while(i < this.units.length) {
            if((this.units[i] != null) && (this.units[i].isWalking())) {
                ++idleCount;
            }

            ++i;
        }

        // The count is written before the units so a reader knows how many records follow; like
        // the loop below, it counts walking units only.
        store.writeInt(idleCount);
        i = 0;
        while(i < this.units.length) {
            if((this.units[i] != null) && (this.units[i].isWalking())) {
                this.units[i].save();
            }

            ++i;
        }
    }
}
