/*
 * Reads and writes versioned fields directly on an android Parcel. Each field written is framed by
 * an 8-byte header: an int size placeholder and the int field id. The size is patched in once the
 * next field starts or lpT8 is called. Reading walks these headers forward with putExtra, jumping
 * by each stored size until the wanted id turns up. Nested objects get a child instance through
 * Boolean(), which shares the same Parcel and method/class caches but reads only within the
 * enclosing field's bounds.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

class Boolean extends lpT8 {
    /**
     * Id of the last field header read; -1 until putExtra reads one.
     */
    private int LPT6;
    /**
     * Id of the field currently being written; -1 until readInt opens a field, which keeps lpT8
     * from patching anything earlier.
     */
    private int Com7;
    private final int ontransact;
    /**
     * Maps each written field id to the parcel offset of its size placeholder.
     */
    private final SparseIntArray gallery;
    private final String setAction;
    private final Parcel glGetProgramInfoLog;
    /**
     * Parcel offset of the next field header to read; starts at the construction position.
     */
    private int POrtrik;
    private final int IntentSender;

    /**
     * A top-level instance covers the parcel from its current position to its data size, with no
     * indent and fresh caches.
     */
    Boolean(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new Portrik.lpT8<String, Method>(), new Portrik.lpT8<String, Method>(), new Portrik.lpT8<String, Class>());
    }

    private Boolean(Parcel parcel, int position, int end, String indent, Portrik.lpT8<String, Method> readCache, Portrik.lpT8<String, Method> writeCache, Portrik.lpT8<String, Class> parcelizers) {
        super(readCache, writeCache, parcelizers);
        this.gallery = new SparseIntArray();
        this.Com7 = -1;
        this.POrtrik = 0;
        this.LPT6 = -1;
        this.glGetProgramInfoLog = parcel;
        this.IntentSender = position;
        this.ontransact = end;
        // Reading begins at the start position, replacing the 0 set above.
        this.POrtrik = this.IntentSender;
        this.setAction = indent;
    }

    @Override
    protected lpT8 Boolean() {
        Parcel parcel = this.glGetProgramInfoLog;
        // The child starts at the current parcel position. If no field header has been read yet,
        // it may read up to this instance's end; otherwise it stops at the end of the current
        // field. Its indent grows by two spaces.
        return new Boolean(parcel, parcel.dataPosition(), this.POrtrik == this.IntentSender ? this.ontransact : this.POrtrik, new StringBuilder(String.valueOf(this.setAction)).append("  ").toString(), this.lpT8, this.Boolean, this.getSuperclasS);
    }

    @Override
    public boolean IntentSender() {
        // Any nonzero int reads as true, matching the 1/0 written by Object.
        return this.glGetProgramInfoLog.readInt() != 0;
    }

    @Override
    public void Object(boolean data) {
        this.glGetProgramInfoLog.writeInt(data ? 1 : 0);
    }

    @Override
    protected CharSequence POrtrik() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.glGetProgramInfoLog);
    }

    @Override
    public void Purchase(Parcelable p) {
        this.glGetProgramInfoLog.writeParcelable(p, 0);
    }

    @Override
    public void Result(String val) {
        this.glGetProgramInfoLog.writeString(val);
    }

    @Override
    public String lPT9() {
        return this.glGetProgramInfoLog.readString();
    }

    @Override
    public void loaD(int val) {
        this.glGetProgramInfoLog.writeInt(val);
    }

    @Override
    public <T extends Parcelable> T localObject3() {
        // Uses this class's class loader to resolve the stored Parcelable type.
        return this.glGetProgramInfoLog.readParcelable(Boolean.class.getClassLoader());
    }

    // Writes the size of the field that is being written back into its header.
    @Override
    public void lpT8() {
        if (this.Com7 >= 0) {
            int i = this.Com7;
            int offset = this.gallery.get(i);
            int pos = this.glGetProgramInfoLog.dataPosition();
            this.glGetProgramInfoLog.setDataPosition(offset);
            // The stored size covers the header too, so a field whose header sits at offset 100
            // and ends at 120 gets 20. Adding that to the header offset lands on the next header
            // during reads.
            this.glGetProgramInfoLog.writeInt(pos - offset);
            this.glGetProgramInfoLog.setDataPosition(pos);
        }
    }

    @Override
    public int onDestroy() {
        return this.glGetProgramInfoLog.readInt();
    }

    @Override
    public void pOrtrik(byte[] b) {
        if (b != null) {
            // Parcel.writeByteArray adds its own length prefix; this extra int lets a null array
            // be stored as -1.
            this.glGetProgramInfoLog.writeInt(b.length);
            this.glGetProgramInfoLog.writeByteArray(b);
            return;
        }
        this.glGetProgramInfoLog.writeInt(-1);
    }

    @Override
    protected void paramRunnable2(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.glGetProgramInfoLog, 0);
    }

    // Closes the previous field and writes a header (size placeholder, field id) for the new one.
    @Override
    public void readInt(int fieldId) {
        lpT8();
        this.Com7 = fieldId;
        this.gallery.put(fieldId, this.glGetProgramInfoLog.dataPosition());
        // Placeholder that lpT8 overwrites with the field's real size.
        this.glGetProgramInfoLog.writeInt(0);
        this.glGetProgramInfoLog.writeInt(fieldId);
    }

    // Skips field headers forward until the requested field is found or passed.
    @Override
    public boolean putExtra(int fieldId) {
        while (this.POrtrik < this.ontransact) {
            if (this.LPT6 == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings, so when looking for 5 after reading 7, "7"
            // sorts after "5" and the search stops with false.
            if (String.valueOf(this.LPT6).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // After the header is read, the parcel sits just past it, so the field's data can be
            // read next.
            this.glGetProgramInfoLog.setDataPosition(this.POrtrik);
            int size = this.glGetProgramInfoLog.readInt();
            this.LPT6 = this.glGetProgramInfoLog.readInt();
            this.POrtrik += size;
        }
        return this.LPT6 == fieldId;
    }

    @Override
    public byte[] setAction() {
        int len = this.glGetProgramInfoLog.readInt();
        // A negative length means a null array was written.
        if (len < 0) {
            return null;
        }
        byte[] res = new byte[len];
        this.glGetProgramInfoLog.readByteArray(res);
        return res;
    }
}
