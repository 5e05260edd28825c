package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class UnitGroup {
    public int ownerId;
    public Monster[] units;
    public int capacity = 4;
    public int count;
    private Vector candidates = new Vector();

    public UnitGroup(int ownerId, int capacity) {
        this.ownerId = ownerId;
        this.capacity = capacity;
        this.units = new Monster[this.capacity];
        this.count = 0;
    }

    public final void addUnit(Monster monster) {
        if(this.count < this.capacity) {
            monster.lane = this.ownerId;
            this.units[this.count] = monster;
            ++this.count;
        }
        else {
            this.attackRandomUnit();
        }
    }

    private void attackRandomUnit() {
        this.candidates.removeAllElements();
        int i;
        for(i = 0; i < this.capacity; ++i) {
            if(this.units[i] != null) {
                if(!this.units[i].isIdle()) {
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
                int limitX = GameLevel.playWidth - 45 - LevelData.spriteOffsets[this.units[i].type] / 2;
                if((this.units[i].x >= limitX) && (GameLevel.bossEnemy == null)) {
                    this.units[i].state = 2;
                    this.units[i].frame = this.units[i].frameCount - 2;
                    GameLevel.bossEnemy = Monster.copyOf(this.units[i]);
                    this.units[i].state = 3;
                    System.out.println(new StringBuffer(">>>>").append(GameLevel.bossEnemy).toString());
                }
            }
        }
    }

    public final void saveUnits() {
        DataStream store = GameMain.instance.saveStore;
        store.writeInt(this.ownerId);
        store.writeByte(((byte)this.capacity));
        int idleCount = 0;
        int i = 0;
        while(i < this.units.length) {
            if((this.units[i] != null) && (this.units[i].isIdle())) {
                ++idleCount;
            }

            ++i;
        }

        store.writeInt(idleCount);
        i = 0;
        while(i < this.units.length) {
            if((this.units[i] != null) && (this.units[i].isIdle())) {
                this.units[i].save();
            }

            ++i;
        }
    }
}
