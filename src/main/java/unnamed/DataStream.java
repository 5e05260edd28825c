/*
 * Little-endian serializer over a fixed 5120-byte buffer, saved as record 1 of a named RMS record
 * store. open loads the record into the buffer or starts empty. The write and read methods move
 * one shared cursor, and save writes the bytes up to the high-water mark back. status reports the
 * last outcome: 3 success, 0 read or seek out of range, 2 empty store, -1 record-store exception.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class DataStream {

    /**
     * Buffer capacity in bytes, used when open first allocates. The write methods do not check it,
     * so callers must keep writes inside it.
     */
    public static int maxSize = 5120; // 5KB

    private RecordStore store = null;
    private byte[] buffer = null;
    private String storeName = null;

    private int position = 0;
    /**
     * size is the high-water mark of loaded or written bytes. Reads stop there, and save stores
     * exactly that many bytes.
     */
    private int size = 0;

    public byte status = 3;

    public DataStream(String name) {
        storeName = name;
    }

    public final void close() {
        buffer = null;
        store = null;
    }

    //-----------------------
    // WRITE
    //-----------------------
    public final void writeInt(int v) {
        // Least significant byte first: 0x01020304 is stored as 04 03 02 01.
        buffer[position + 0] = (byte) (v & 0xFF);
        buffer[position + 1] = (byte) ((v >> 8) & 0xFF);
        buffer[position + 2] = (byte) ((v >> 16) & 0xFF);
        buffer[position + 3] = (byte) ((v >> 24) & 0xFF);
        position += 4;
        // Overwriting earlier bytes after a seek leaves size unchanged; only writing past the old
        // end grows it.
        if (position > size) {
            size = position;
        }
    }

    public final void writeByte(byte v) {
        buffer[position] = v;
        position += 1;
        if (position > size) {
            size = position;
        }
    }

    public final void writeBoolean(boolean v) {
        buffer[position] = (byte) (v ? 1 : 0);
        position += 1;
        if (position > size) {
            size = position;
        }
    }

    //-----------------------
    // READ
    //-----------------------
    public final int readInt() {
        // On running out of data this returns -1, which callers can tell apart from a stored -1
        // only through status.
        if (position + 4 > size) {
            status = 0;
            return -1;
        }
        // Masking each byte with 0xFF drops sign extension before shifting, so bytes FF FF FF 7F
        // rebuild 0x7FFFFFFF.
        int val = ((buffer[position + 0] & 0xFF))
                | ((buffer[position + 1] & 0xFF) << 8)
                | ((buffer[position + 2] & 0xFF) << 16)
                | ((buffer[position + 3] & 0xFF) << 24);
        position += 4;
        status = 3;
        return val;
    }

    public final byte readByte() {
        if (position + 1 > size) {
            status = 0;
            return -1;
        }
        byte val = buffer[position];
        position += 1;
        status = 3;
        return val;
    }

    public final boolean readBoolean() {
        if (position + 1 > size) {
            status = 0;
            return false;
        }
        byte val = buffer[position];
        position += 1;
        status = 3;
        // Only a stored 1 reads as true; any other byte value reads as false.
        return (val == 1);
    }

    //-----------------------
    // RECORDSTORE INTERFACE
    //-----------------------
    public final boolean open(boolean createIfNotExist) {
        // Every open rewinds the cursor. The buffer is reused across opens until close drops it.
        position = 0;
        if (buffer == null) {
            buffer = new byte[maxSize];
            size = 0;
        }

        // Storage is read only when nothing is held in memory. A second open(false) after a load
        // or after writes reuses the buffer without touching the record store.
        if (!createIfNotExist && size == 0) {
            try {
                // Passing true creates the store if absent, so a missing store shows up as zero
                // records and status 2 rather than an exception.
                store = RecordStore.openRecordStore(storeName, true);
                if (store.getNumRecords() == 0) {
                    log("openRecStore > NumRecords = 0");
                    status = 2;
                    store.closeRecordStore();
                    return false;
                }
                log("openRecStore > Loading data... " + store.getNumRecords() + " records!");
                // getRecord copies record 1 into buffer and returns its length. A record longer
                // than maxSize throws, which the catch turns into status -1.
                size = store.getRecord(1, buffer, 0);
                store.closeRecordStore();
            } catch (Exception e) {
                log(e.toString());
                status = -1;
                return false;
            }
        } else if (createIfNotExist) {
            // open(true) resets size, so later writes build a fresh record instead of extending
            // the loaded one.
            size = 0;
        }

        status = 3;
        return true;
    }

    public final void save() {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // The first save adds the record, which is id 1 in a newly created store; later saves
            // overwrite record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(buffer, 0, size);
            } else {
                store.setRecord(1, buffer, 0, size);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            log(e.toString());
            status = -1;
            try {
                store.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    public final int seek(int ofs, byte type) {
        int s = position;
        // Type 7 is absolute, 8 is relative and 9 is relative to the last written byte. Any other
        // type leaves the target at the current position.
        switch (type) {
            case 8: // relative to current position
                s = position + ofs;
                break;
            case 7: // from start
                s = ofs;
                break;
            case 9: // from last byte
                s = (size - 1) + ofs;
                break;
        }

        // The target is checked against maxSize, not size, so seeking past the data succeeds and
        // later reads there fail with status 0. A rejected target leaves position unchanged, and
        // it is still returned.
        if (s < maxSize && s >= 0) {
            position = s;
            status = 3;
        } else {
            status = 0;
        }
        return position;
    }

    //-----------------------
    private static void log(String msg) {
        System.err.println("Msg: " + msg);
    }
}
