/*
 * Maps the DrawItem model onto a 22-column Realm table and moves data into and out of that table.
 * A DrawItemRealmProxy instance stands for one table row. realm$injectObjectContext copies the
 * realm, the row and the column indices out of BaseRealm.objectContext. After that, each realmGet$
 * accessor reads the row by the index held in DrawItemColumnInfo, and each realmSet$ accessor
 * except idx writes to it. The static methods describe and check the table schema, build managed
 * rows from JSON objects or streams, copy or update unmanaged DrawItem objects into a Realm, write
 * rows directly through native Table calls, and make detached unmanaged copies.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.talrifen.slm.RealmData.DrawItem;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of DrawItem whose field accessors go to a database row instead of Java fields.
 * An instance holds no field values of its own: every getter and setter goes through proxyState,
 * which carries the owning realm and the row. columnInfo supplies the column numbers within that
 * row. Both fields are null until realm$injectObjectContext runs, so no accessor can be used
 * before then.
 */
@SuppressWarnings("all")
public class DrawItemRealmProxy extends DrawItem
    implements RealmObjectProxy, DrawItemRealmProxyInterface {

    /**
     * Holds the table column index of each of the 22 DrawItem fields, so accessors address columns
     * by number rather than by name on every call. One instance is built per table, either by
     * validateTable or through the Realm schema. Copies of an instance are made through the two
     * copy methods.
     */
    static final class DrawItemColumnInfo extends ColumnInfo {
        /**
         * Each field below holds the column position of the DrawItem field with the same name
         * minus the "Index" suffix. These values are only meaningful for the table they were read
         * from.
         */
        long idxIndex;
        long typeIndex;
        long textIndex;
        long shapetext0Index;
        long shapetext1Index;
        long shapetext2Index;
        long shapetext3Index;
        long autoscaleIdxIndex;
        long text_mIndex;
        long shapetext0_mIndex;
        long shapetext1_mIndex;
        long shapetext2_mIndex;
        long shapetext3_mIndex;
        long startXIndex;
        long startYIndex;
        long endXIndex;
        long endYIndex;
        long selectedIndex;
        long mmIdx0Index;
        long mmIdx1Index;
        long mmIdx2Index;
        long mmIdx3Index;

        /**
         * Resolves all 22 columns of the given table by name and records the index of each one.
         * The SharedRealm argument is not used in the body.
         */
        DrawItemColumnInfo(SharedRealm realm, Table table) {
            // The 22 passed here matches the number of addColumnDetails calls below and the column
            // count that validateTable demands.
            super(22);
            // addColumnDetails records the column's name and expected field type, and returns the
            // index kept in the field. The order of these calls does not decide the indices; they
            // come from the table itself.
            this.idxIndex = addColumnDetails(table, "idx", RealmFieldType.INTEGER);
            this.typeIndex = addColumnDetails(table, "type", RealmFieldType.INTEGER);
            // The five text columns are registered as STRING. They are the only nullable columns
            // in the expected schema.
            this.textIndex = addColumnDetails(table, "text", RealmFieldType.STRING);
            this.shapetext0Index = addColumnDetails(table, "shapetext0", RealmFieldType.STRING);
            this.shapetext1Index = addColumnDetails(table, "shapetext1", RealmFieldType.STRING);
            this.shapetext2Index = addColumnDetails(table, "shapetext2", RealmFieldType.STRING);
            this.shapetext3Index = addColumnDetails(table, "shapetext3", RealmFieldType.STRING);
            // autoscaleIdx is an INTEGER column like idx and type. It is read back through an
            // (int) cast in its getter.
            this.autoscaleIdxIndex = addColumnDetails(table, "autoscaleIdx", RealmFieldType.INTEGER);
            // The five *_m columns are DOUBLE. They are read and written with getDouble/setDouble,
            // and JSON input feeds them through getDouble or nextDouble.
            this.text_mIndex = addColumnDetails(table, "text_m", RealmFieldType.DOUBLE);
            this.shapetext0_mIndex = addColumnDetails(table, "shapetext0_m", RealmFieldType.DOUBLE);
            this.shapetext1_mIndex = addColumnDetails(table, "shapetext1_m", RealmFieldType.DOUBLE);
            this.shapetext2_mIndex = addColumnDetails(table, "shapetext2_m", RealmFieldType.DOUBLE);
            this.shapetext3_mIndex = addColumnDetails(table, "shapetext3_m", RealmFieldType.DOUBLE);
            // The four coordinate columns are FLOAT. JSON input reaches them through a double
            // read, which is then narrowed to float.
            this.startXIndex = addColumnDetails(table, "startX", RealmFieldType.FLOAT);
            this.startYIndex = addColumnDetails(table, "startY", RealmFieldType.FLOAT);
            this.endXIndex = addColumnDetails(table, "endX", RealmFieldType.FLOAT);
            this.endYIndex = addColumnDetails(table, "endY", RealmFieldType.FLOAT);
            // The one BOOLEAN column. JSON null for it is rejected at import.
            this.selectedIndex = addColumnDetails(table, "selected", RealmFieldType.BOOLEAN);
            // The four mmIdx columns are INTEGER columns with no null support.
            this.mmIdx0Index = addColumnDetails(table, "mmIdx0", RealmFieldType.INTEGER);
            this.mmIdx1Index = addColumnDetails(table, "mmIdx1", RealmFieldType.INTEGER);
            this.mmIdx2Index = addColumnDetails(table, "mmIdx2", RealmFieldType.INTEGER);
            this.mmIdx3Index = addColumnDetails(table, "mmIdx3", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor: the superclass handles the mutable flag, and copy(src, this) then
         * transfers the 22 column indices. src must really be a DrawItemColumnInfo, or the cast
         * inside copy fails with ClassCastException.
         */
        DrawItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep the default 0 in every index field,
            // and every accessor would then hit column 0.
            copy(src, this);
        }

        /**
         * Returns a new, separate DrawItemColumnInfo carrying the same indices and the requested
         * mutability. Later changes to one instance's fields do not affect the other.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DrawItemColumnInfo(this, mutable);
        }

        /**
         * Copies every column index from one DrawItemColumnInfo to another. Both arguments are
         * cast, so passing column info for a different model class throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DrawItemColumnInfo src = (DrawItemColumnInfo) rawSrc;
            final DrawItemColumnInfo dst = (DrawItemColumnInfo) rawDst;
            // The 22 assignments are independent of one another, so their order does not matter. A
            // field added to the class must also be added here, or copies will keep 0 for it.
            dst.idxIndex = src.idxIndex;
            dst.typeIndex = src.typeIndex;
            dst.textIndex = src.textIndex;
            dst.shapetext0Index = src.shapetext0Index;
            dst.shapetext1Index = src.shapetext1Index;
            dst.shapetext2Index = src.shapetext2Index;
            dst.shapetext3Index = src.shapetext3Index;
            dst.autoscaleIdxIndex = src.autoscaleIdxIndex;
            dst.text_mIndex = src.text_mIndex;
            dst.shapetext0_mIndex = src.shapetext0_mIndex;
            dst.shapetext1_mIndex = src.shapetext1_mIndex;
            dst.shapetext2_mIndex = src.shapetext2_mIndex;
            dst.shapetext3_mIndex = src.shapetext3_mIndex;
            dst.startXIndex = src.startXIndex;
            dst.startYIndex = src.startYIndex;
            dst.endXIndex = src.endXIndex;
            dst.endYIndex = src.endYIndex;
            dst.selectedIndex = src.selectedIndex;
            dst.mmIdx0Index = src.mmIdx0Index;
            dst.mmIdx1Index = src.mmIdx1Index;
            dst.mmIdx2Index = src.mmIdx2Index;
            dst.mmIdx3Index = src.mmIdx3Index;
        }
    }

    /**
     * Built once when the class initialises and then shared. getExpectedObjectSchemaInfo hands out
     * this same object on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column positions for this proxy's row. They are set only in realm$injectObjectContext from
     * the object context, and every accessor depends on them.
     */
    private DrawItemColumnInfo columnInfo;
    /**
     * Realm, row and construction state of this proxy. It stays null until
     * realm$injectObjectContext, and that method uses the null value to tell whether injection has
     * already happened.
     */
    private ProxyState<DrawItem> proxyState;
    /**
     * Names of the 22 persisted fields, in the same order as the schema and the column info.
     * getFieldNames returns this list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // A list is filled locally first and then wrapped, so FIELD_NAMES never exposes a
        // modifiable list.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("idx");
        fieldNames.add("type");
        fieldNames.add("text");
        fieldNames.add("shapetext0");
        fieldNames.add("shapetext1");
        fieldNames.add("shapetext2");
        fieldNames.add("shapetext3");
        fieldNames.add("autoscaleIdx");
        fieldNames.add("text_m");
        fieldNames.add("shapetext0_m");
        fieldNames.add("shapetext1_m");
        fieldNames.add("shapetext2_m");
        fieldNames.add("shapetext3_m");
        fieldNames.add("startX");
        fieldNames.add("startY");
        fieldNames.add("endX");
        fieldNames.add("endY");
        fieldNames.add("selected");
        fieldNames.add("mmIdx0");
        fieldNames.add("mmIdx1");
        fieldNames.add("mmIdx2");
        fieldNames.add("mmIdx3");
        // Wrapping makes add or remove through getFieldNames throw UnsupportedOperationException,
        // so callers cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction as finished, which switches the setters from default-value handling to
     * normal writes. proxyState must already be non-null here. In the code shown, only
     * realm$injectObjectContext assigns it, from the context that callers set before they
     * instantiate the proxy.
     */
    DrawItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the current BaseRealm object context. This context is
     * what createOrUpdateUsingJsonObject and copyOrUpdate set just before they call new
     * DrawItemRealmProxy().
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // A second call leaves the existing state untouched, so injection happens at most once per
        // proxy.
        if (this.proxyState != null) {
            return;
        }

        // The context must have been set by the caller beforehand. The callers shown set it inside
        // try and clear it in finally right after the proxy is created.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry DrawItemColumnInfo. Column info for another model
        // class throws ClassCastException here.
        this.columnInfo = (DrawItemColumnInfo) context.getColumnInfo();
        // The new ProxyState starts out under construction. The constructor ends that state, and
        // until then the setters treat writes as default values.
        this.proxyState = new ProxyState<DrawItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether default values written by setters during construction go to the row or
        // are dropped, as the realmSet$ methods show.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The exclude list is taken from the context as it is. The callers shown always pass an
        // empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row after checkIfValid confirms the realm is still usable.
     * The (int) cast keeps the low 32 bits of the stored long, so a stored 4294967297 would read
     * back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$idx() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idxIndex);
    }

    /**
     * The primary key can't be reassigned through the proxy. Outside construction, the method
     * checks the realm and then throws RealmException for every value, even one equal to the
     * current key.
     */
    @Override
    public void realmSet$idx(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs first, so a closed realm reports that problem rather than the
        // primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'idx' cannot be changed after object was created.");
    }

    /**
     * Reads the non-nullable INTEGER column type, narrowing the stored long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeIndex);
    }

    /**
     * Writes type. While the object is under construction, the value counts as a default and is
     * either stored or dropped. After that, it is written straight to the row.
     */
    @Override
    public void realmSet$type(int value) {
        if (proxyState.isUnderConstruction()) {
            // When the context did not accept default values, the value assigned during
            // construction is discarded and the row keeps its current content.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            // Writes through the table with the row index. The trailing true flags this as a
            // default-value write, unlike the plain row.setLong used after construction.
            row$realm.getTable().setLong(columnInfo.typeIndex, row$realm.getIndex(), value, true);
            return;
        }

        // After construction every write first checks the realm, so writing to a closed realm
        // fails before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.typeIndex, value);
    }

    /**
     * Returns the text column. The result can be null, because this column is nullable in the
     * schema.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.textIndex);
    }

    /**
     * Writes text with the same two-phase handling as the numeric setters. It also maps a null
     * argument to setNull, since setString is never called with null here.
     */
    @Override
    public void realmSet$text(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            // A null value during construction becomes a default-flagged null in the table, not an
            // empty string.
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.textIndex, row$realm.getIndex(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.textIndex, row$realm.getIndex(), value, true);
            return;
        }

        // Normal path: validity check first, then either a null or a string is written to the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.textIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.textIndex, value);
    }

    /**
     * Reads shapetext0, which may be null. The cast to String is redundant because getString
     * already returns a String.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$shapetext0() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shapetext0Index);
    }

    /**
     * Same null handling as realmSet$text, applied to column shapetext0Index. A null argument
     * clears the column instead of storing text.
     */
    @Override
    public void realmSet$shapetext0(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row is fetched once and reused for both the null branch and the string branch of
            // the construction-time write.
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.shapetext0Index, row$realm.getIndex(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.shapetext0Index, row$realm.getIndex(), value, true);
            return;
        }

        // After construction, writes to shapetext0 go through the Row after the realm validity
        // check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shapetext0Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shapetext0Index, value);
    }

    /**
     * Reads shapetext1, which may be null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$shapetext1() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shapetext1Index);
    }

    /**
     * Writes shapetext1. A null argument is stored as null both during construction and
     * afterwards.
     */
    @Override
    public void realmSet$shapetext1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time write: the table call carries the row index and the default flag
            // true.
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.shapetext1Index, row$realm.getIndex(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.shapetext1Index, row$realm.getIndex(), value, true);
            return;
        }

        // Post-construction write of shapetext1, with the null check before setString.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shapetext1Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shapetext1Index, value);
    }

    /**
     * Reads shapetext2, which may be null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$shapetext2() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shapetext2Index);
    }

    /**
     * Writes shapetext2 with the same construction and null branches as the other text setters.
     */
    @Override
    public void realmSet$shapetext2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes during construction are default-flagged, so they can be told apart from later
            // edits.
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.shapetext2Index, row$realm.getIndex(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.shapetext2Index, row$realm.getIndex(), value, true);
            return;
        }

        // Post-construction path for shapetext2.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shapetext2Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shapetext2Index, value);
    }

    /**
     * Reads shapetext3, which may be null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$shapetext3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shapetext3Index);
    }

    /**
     * Writes shapetext3, the last of the five nullable string columns.
     */
    @Override
    public void realmSet$shapetext3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time branch for shapetext3, skipped entirely when default values are
            // not accepted.
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.shapetext3Index, row$realm.getIndex(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.shapetext3Index, row$realm.getIndex(), value, true);
            return;
        }

        // Post-construction path for shapetext3: a null argument clears the column.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shapetext3Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shapetext3Index, value);
    }

    /**
     * Reads autoscaleIdx as an int narrowed from the stored long.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$autoscaleIdx() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.autoscaleIdxIndex);
    }

    /**
     * Writes autoscaleIdx. The int argument widens to long without loss, so any int value
     * round-trips through the getter.
     */
    @Override
    public void realmSet$autoscaleIdx(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time write of autoscaleIdx, flagged as a default.
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.autoscaleIdxIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.autoscaleIdxIndex, value);
    }

    /**
     * Reads text_m. The cast to double is a no-op because getDouble already returns double.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$text_m() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.text_mIndex);
    }

    /**
     * Writes text_m. No null case exists because the parameter is a primitive double.
     */
    @Override
    public void realmSet$text_m(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Default-flagged construction write of text_m.
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setDouble(columnInfo.text_mIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.text_mIndex, value);
    }

    /**
     * Reads shapetext0_m from its DOUBLE column.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$shapetext0_m() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.shapetext0_mIndex);
    }

    /**
     * Writes shapetext0_m, either as a construction-time default or as a normal row write.
     */
    @Override
    public void realmSet$shapetext0_m(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setDouble(columnInfo.shapetext0_mIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.shapetext0_mIndex, value);
    }

    /**
     * Reads shapetext1_m from its DOUBLE column.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$shapetext1_m() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.shapetext1_mIndex);
    }

    /**
     * Writes shapetext1_m with the same two-phase rule as text_m.
     */
    @Override
    public void realmSet$shapetext1_m(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setDouble(columnInfo.shapetext1_mIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.shapetext1_mIndex, value);
    }

    /**
     * Reads shapetext2_m from its DOUBLE column.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$shapetext2_m() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.shapetext2_mIndex);
    }

    /**
     * Writes shapetext2_m. A value passed while defaults are not accepted is silently dropped.
     */
    @Override
    public void realmSet$shapetext2_m(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setDouble(columnInfo.shapetext2_mIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.shapetext2_mIndex, value);
    }

    /**
     * Reads shapetext3_m from its DOUBLE column.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$shapetext3_m() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.shapetext3_mIndex);
    }

    /**
     * Writes shapetext3_m with the same two-phase rule as the other double setters.
     */
    @Override
    public void realmSet$shapetext3_m(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setDouble(columnInfo.shapetext3_mIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.shapetext3_mIndex, value);
    }

    /**
     * Reads startX from its FLOAT column.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$startX() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.startXIndex);
    }

    /**
     * Writes startX. Values arrive already as float, so any narrowing from double happens in the
     * caller, as in the JSON import methods.
     */
    @Override
    public void realmSet$startX(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setFloat(columnInfo.startXIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.startXIndex, value);
    }

    /**
     * Reads startY from its FLOAT column.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$startY() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.startYIndex);
    }

    /**
     * Writes startY, as a default during construction or as a normal row write afterwards.
     */
    @Override
    public void realmSet$startY(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setFloat(columnInfo.startYIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.startYIndex, value);
    }

    /**
     * Reads endX from its FLOAT column.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$endX() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.endXIndex);
    }

    /**
     * Writes endX with the same two-phase rule as startX.
     */
    @Override
    public void realmSet$endX(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setFloat(columnInfo.endXIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.endXIndex, value);
    }

    /**
     * Reads endY from its FLOAT column.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$endY() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.endYIndex);
    }

    /**
     * Writes endY with the same two-phase rule as the other coordinates.
     */
    @Override
    public void realmSet$endY(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setFloat(columnInfo.endYIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.endYIndex, value);
    }

    /**
     * Reads the selected flag from its BOOLEAN column.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$selected() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.selectedIndex);
    }

    /**
     * Writes selected. During construction the write is default-flagged, and it is dropped when
     * the context refuses default values.
     */
    @Override
    public void realmSet$selected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setBoolean(columnInfo.selectedIndex, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.selectedIndex, value);
    }

    /**
     * Reads mmIdx0, narrowing the stored long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mmIdx0() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mmIdx0Index);
    }

    /**
     * Writes mmIdx0 with the two-phase default handling shared by every non-key setter.
     */
    @Override
    public void realmSet$mmIdx0(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.mmIdx0Index, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mmIdx0Index, value);
    }

    /**
     * Reads mmIdx1, narrowing the stored long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mmIdx1() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mmIdx1Index);
    }

    /**
     * Writes mmIdx1 with the same default handling.
     */
    @Override
    public void realmSet$mmIdx1(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.mmIdx1Index, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mmIdx1Index, value);
    }

    /**
     * Reads mmIdx2, narrowing the stored long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mmIdx2() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mmIdx2Index);
    }

    /**
     * Writes mmIdx2 with the same default handling.
     */
    @Override
    public void realmSet$mmIdx2(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.mmIdx2Index, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mmIdx2Index, value);
    }

    /**
     * Reads mmIdx3, narrowing the stored long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mmIdx3() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mmIdx3Index);
    }

    /**
     * Writes mmIdx3, the last of the 22 column accessors.
     */
    @Override
    public void realmSet$mmIdx3(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.mmIdx3Index, row$realm.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mmIdx3Index, value);
    }

    /**
     * Builds the schema description the table is expected to have: the class name DrawItem
     * followed by 22 properties, in the same order as FIELD_NAMES. Each property carries the type
     * that validateTable later checks column by column.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DrawItem");
        // Arguments after the type: primary key, indexed, required.
        builder.addProperty("idx", RealmFieldType.INTEGER, true, true, true);
        // Every property after idx passes false, false for primary key and indexed. Only idx is
        // both the primary key and indexed.
        builder.addProperty("type", RealmFieldType.INTEGER, false, false, true);
        // The five STRING properties are the only ones with required set to false, which matches
        // validateTable's demand that exactly these columns be nullable.
        builder.addProperty("text", RealmFieldType.STRING, false, false, false);
        builder.addProperty("shapetext0", RealmFieldType.STRING, false, false, false);
        builder.addProperty("shapetext1", RealmFieldType.STRING, false, false, false);
        builder.addProperty("shapetext2", RealmFieldType.STRING, false, false, false);
        builder.addProperty("shapetext3", RealmFieldType.STRING, false, false, false);
        builder.addProperty("autoscaleIdx", RealmFieldType.INTEGER, false, false, true);
        // The numeric and boolean properties are all required, matching their primitive Java
        // types, which cannot hold null.
        builder.addProperty("text_m", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("shapetext0_m", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("shapetext1_m", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("shapetext2_m", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("shapetext3_m", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("startX", RealmFieldType.FLOAT, false, false, true);
        builder.addProperty("startY", RealmFieldType.FLOAT, false, false, true);
        builder.addProperty("endX", RealmFieldType.FLOAT, false, false, true);
        builder.addProperty("endY", RealmFieldType.FLOAT, false, false, true);
        builder.addProperty("selected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("mmIdx0", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("mmIdx1", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("mmIdx2", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("mmIdx3", RealmFieldType.INTEGER, false, false, true);
        // The built description is stored in expectedObjectSchemaInfo at class initialisation, so
        // this runs once.
        return builder.build();
    }

    /**
     * Hands out the single shared schema description built at class load. Callers all receive the
     * same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing DrawItem table against the expected schema and returns its column
     * indices. Any mismatch throws RealmMigrationNeededException naming the realm path. The checks
     * run in order: table present, column count, primary key, then presence, type and nullability
     * for each field, in schema order. The first failure stops the scan.
     */
    public static DrawItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table is addressed by its internal name, the class name with a "class_" prefix, the
        // same string getTableName returns.
        if (!sharedRealm.hasTable("class_DrawItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'DrawItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_DrawItem");
        // Extra columns are tolerated only when allowExtraColumns is true. Fewer than 22 always
        // fails. For example, 24 columns with allowExtraColumns set only logs a debug line, while
        // 21 columns throws.
        final long columnCount = table.getColumnCount();
        if (columnCount != 22) {
            if (columnCount < 22) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 22 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 22 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 22 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of every actual column, so the per-field checks below can test
        // both presence and type without scanning the table again.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the field checks, so the primary key and nullability
        // checks below can use its indices.
        final DrawItemColumnInfo columnInfo = new DrawItemColumnInfo(sharedRealm, table);

        // The table must declare a primary key, and it must sit on the same column that idx
        // resolves to.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'idx' in existing Realm file. @PrimaryKey was added.");
        } else {
            // If another column is the key, the message names that column by reading its name from
            // the table.
            if (table.getPrimaryKey() != columnInfo.idxIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field idx");
            }
        }

        // idx must exist, be INTEGER, be non-nullable and carry a search index. The index check is
        // the only one of its kind in this method.
        if (!columnTypes.containsKey("idx")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'idx' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("idx") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'idx' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idxIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'idx' does support null values in the existing Realm file. Use corresponding boxed type for field 'idx' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("idx"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'idx' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // type must exist, be INTEGER and not accept null, matching the primitive int field.
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'type' does support null values in the existing Realm file. Use corresponding boxed type for field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        // The five text columns reverse the nullability rule: each must be nullable, and a
        // non-nullable column fails validation.
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("text") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'text' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.textIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same presence, STRING type and nullable checks for shapetext0.
        if (!columnTypes.containsKey("shapetext0")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext0' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext0") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shapetext0' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shapetext0Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext0' is required. Either set @Required to field 'shapetext0' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext1") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shapetext1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shapetext1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext1' is required. Either set @Required to field 'shapetext1' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext2") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shapetext2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shapetext2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext2' is required. Either set @Required to field 'shapetext2' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext3")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext3' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext3") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shapetext3' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shapetext3Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext3' is required. Either set @Required to field 'shapetext3' or migrate using RealmObjectSchema.setNullable().");
        }

        // autoscaleIdx must be a non-nullable INTEGER column.
        if (!columnTypes.containsKey("autoscaleIdx")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'autoscaleIdx' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("autoscaleIdx") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'autoscaleIdx' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.autoscaleIdxIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'autoscaleIdx' does support null values in the existing Realm file. Use corresponding boxed type for field 'autoscaleIdx' or migrate using RealmObjectSchema.setNullable().");
        }

        // text_m and the other *_m fields must each be non-nullable DOUBLE columns.
        if (!columnTypes.containsKey("text_m")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'text_m' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("text_m") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'text_m' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.text_mIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'text_m' does support null values in the existing Realm file. Use corresponding boxed type for field 'text_m' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext0_m")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext0_m' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext0_m") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'shapetext0_m' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.shapetext0_mIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext0_m' does support null values in the existing Realm file. Use corresponding boxed type for field 'shapetext0_m' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext1_m")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext1_m' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext1_m") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'shapetext1_m' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.shapetext1_mIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext1_m' does support null values in the existing Realm file. Use corresponding boxed type for field 'shapetext1_m' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext2_m")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext2_m' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext2_m") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'shapetext2_m' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.shapetext2_mIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext2_m' does support null values in the existing Realm file. Use corresponding boxed type for field 'shapetext2_m' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("shapetext3_m")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shapetext3_m' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shapetext3_m") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'shapetext3_m' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.shapetext3_mIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shapetext3_m' does support null values in the existing Realm file. Use corresponding boxed type for field 'shapetext3_m' or migrate using RealmObjectSchema.setNullable().");
        }

        // The four coordinate fields must each be non-nullable FLOAT columns.
        if (!columnTypes.containsKey("startX")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startX' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startX") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'startX' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startXIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startX' does support null values in the existing Realm file. Use corresponding boxed type for field 'startX' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("startY")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startY' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startY") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'startY' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startYIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startY' does support null values in the existing Realm file. Use corresponding boxed type for field 'startY' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("endX")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endX' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endX") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'endX' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endXIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endX' does support null values in the existing Realm file. Use corresponding boxed type for field 'endX' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("endY")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endY' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endY") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'endY' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endYIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endY' does support null values in the existing Realm file. Use corresponding boxed type for field 'endY' or migrate using RealmObjectSchema.setNullable().");
        }

        // selected must be a non-nullable BOOLEAN column.
        if (!columnTypes.containsKey("selected")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'selected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selected") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'selected' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.selectedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'selected' does support null values in the existing Realm file. Use corresponding boxed type for field 'selected' or migrate using RealmObjectSchema.setNullable().");
        }

        // The four mmIdx fields close the checks, each as a non-nullable INTEGER column.
        if (!columnTypes.containsKey("mmIdx0")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mmIdx0' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mmIdx0") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mmIdx0' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mmIdx0Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mmIdx0' does support null values in the existing Realm file. Use corresponding boxed type for field 'mmIdx0' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("mmIdx1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mmIdx1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mmIdx1") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mmIdx1' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mmIdx1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mmIdx1' does support null values in the existing Realm file. Use corresponding boxed type for field 'mmIdx1' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("mmIdx2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mmIdx2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mmIdx2") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mmIdx2' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mmIdx2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mmIdx2' does support null values in the existing Realm file. Use corresponding boxed type for field 'mmIdx2' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("mmIdx3")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mmIdx3' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mmIdx3") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mmIdx3' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mmIdx3Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mmIdx3' does support null values in the existing Realm file. Use corresponding boxed type for field 'mmIdx3' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all 22 fields passed. The returned indices are what accessors use once
        // injected.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list of the 22 persisted field names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the internal table name used by validateTable's lookups.
     */
    public static String getTableName() {
        return "class_DrawItem";
    }

    /**
     * Creates or updates a managed DrawItem from a JSONObject and returns it. With update true, an
     * existing row whose idx matches is reused. Otherwise a new row is created with the JSON idx.
     * Only keys that appear in the JSON are written, so missing keys leave the row's current or
     * default values alone.
     */
    @SuppressWarnings("cast")
    public static DrawItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The exclude list passed to createObjectInternal is empty, so no field is skipped when
        // the row is created.
        final List<String> excludeFields = Collections.emptyList();
        DrawItem obj = null;
        // The lookup runs only when update is true. Without update, a matching idx goes straight
        // to row creation with that key.
        if (update) {
            Table table = realm.getTable(DrawItem.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for an explicit null and for a missing key. In either
            // case rowIndex stays NO_MATCH and the lookup is skipped.
            if (!json.isNull("idx")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("idx"));
            }
            // An existing row is wrapped by loading its realm, row and column info into the object
            // context, then instantiating the proxy, which reads them through
            // realm$injectObjectContext.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false argument means default values assigned during construction are not
                    // accepted, so the constructor can't overwrite the stored row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(DrawItem.class), false, Collections.<String> emptyList());
                    obj = new io.realm.DrawItemRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // context for a later proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. For example, {"idx":7} with update true
        // and no row 7 falls through here and creates row 7.
        if (obj == null) {
            // A JSON object with no idx key is rejected here, even in update mode, because isNull
            // earlier treated the missing key as null.
            if (!json.has("idx")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idx'.");
            }
            // An explicit JSON null for idx is passed on to createObjectInternal as a null key.
            // What happens next depends on that method.
            if (json.isNull("idx")) {
                obj = (io.realm.DrawItemRealmProxy) realm.createObjectInternal(DrawItem.class, null, true, excludeFields);
            } else {
                // The true argument accepts default values, unlike the update path above, so
                // setters called during construction of this new row are written.
                obj = (io.realm.DrawItemRealmProxy) realm.createObjectInternal(DrawItem.class, json.getInt("idx"), true, excludeFields);
            }
        }
        // Non-nullable fields reject an explicit JSON null with IllegalArgumentException. A
        // missing key is simply skipped. Earlier fields have already been written by the time this
        // throws.
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$type((int) json.getInt("type"));
            }
        }
        // The nullable text field accepts JSON null and stores null, in contrast to the numeric
        // fields.
        if (json.has("text")) {
            if (json.isNull("text")) {
                ((DrawItemRealmProxyInterface) obj).realmSet$text(null);
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$text((String) json.getString("text"));
            }
        }
        if (json.has("shapetext0")) {
            if (json.isNull("shapetext0")) {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0(null);
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0((String) json.getString("shapetext0"));
            }
        }
        if (json.has("shapetext1")) {
            if (json.isNull("shapetext1")) {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1(null);
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1((String) json.getString("shapetext1"));
            }
        }
        if (json.has("shapetext2")) {
            if (json.isNull("shapetext2")) {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2(null);
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2((String) json.getString("shapetext2"));
            }
        }
        if (json.has("shapetext3")) {
            if (json.isNull("shapetext3")) {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3(null);
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3((String) json.getString("shapetext3"));
            }
        }
        // autoscaleIdx follows the non-nullable rule: present and null throws, present and numeric
        // is written.
        if (json.has("autoscaleIdx")) {
            if (json.isNull("autoscaleIdx")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'autoscaleIdx' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$autoscaleIdx((int) json.getInt("autoscaleIdx"));
            }
        }
        // The double fields are read with getDouble. A JSON string holding a number is converted
        // by org.json, and anything else throws JSONException.
        if (json.has("text_m")) {
            if (json.isNull("text_m")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'text_m' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$text_m((double) json.getDouble("text_m"));
            }
        }
        if (json.has("shapetext0_m")) {
            if (json.isNull("shapetext0_m")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext0_m' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0_m((double) json.getDouble("shapetext0_m"));
            }
        }
        if (json.has("shapetext1_m")) {
            if (json.isNull("shapetext1_m")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext1_m' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1_m((double) json.getDouble("shapetext1_m"));
            }
        }
        if (json.has("shapetext2_m")) {
            if (json.isNull("shapetext2_m")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext2_m' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2_m((double) json.getDouble("shapetext2_m"));
            }
        }
        if (json.has("shapetext3_m")) {
            if (json.isNull("shapetext3_m")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext3_m' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3_m((double) json.getDouble("shapetext3_m"));
            }
        }
        // Coordinates are read as double and narrowed to float, so 0.1 is stored as the nearest
        // float, 0.1f, not as an exact decimal.
        if (json.has("startX")) {
            if (json.isNull("startX")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startX' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$startX((float) json.getDouble("startX"));
            }
        }
        if (json.has("startY")) {
            if (json.isNull("startY")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startY' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$startY((float) json.getDouble("startY"));
            }
        }
        if (json.has("endX")) {
            if (json.isNull("endX")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endX' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$endX((float) json.getDouble("endX"));
            }
        }
        if (json.has("endY")) {
            if (json.isNull("endY")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endY' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$endY((float) json.getDouble("endY"));
            }
        }
        // selected is read with getBoolean. A JSON null throws before that read happens.
        if (json.has("selected")) {
            if (json.isNull("selected")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'selected' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$selected((boolean) json.getBoolean("selected"));
            }
        }
        // The mmIdx fields are read with getInt. For a fractional value such as 2.9, org.json's
        // getInt truncates it to 2.
        if (json.has("mmIdx0")) {
            if (json.isNull("mmIdx0")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx0' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx0((int) json.getInt("mmIdx0"));
            }
        }
        if (json.has("mmIdx1")) {
            if (json.isNull("mmIdx1")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx1' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx1((int) json.getInt("mmIdx1"));
            }
        }
        if (json.has("mmIdx2")) {
            if (json.isNull("mmIdx2")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx2' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx2((int) json.getInt("mmIdx2"));
            }
        }
        if (json.has("mmIdx3")) {
            if (json.isNull("mmIdx3")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx3' to null.");
            } else {
                ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx3((int) json.getInt("mmIdx3"));
            }
        }
        // The returned object is the proxy that was written to, either the reused row or the newly
        // created one.
        return obj;
    }

    /**
     * Parses one JSON object from a stream into an unmanaged DrawItem, then copies it into the
     * realm. Unlike the JSONObject path, this never updates an existing row. Duplicate handling is
     * left to copyToRealm.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DrawItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set only after a non-null idx value has been read. A null idx throws before the flag is
        // set.
        boolean jsonHasPrimaryKey = false;
        // A plain DrawItem, not a proxy, so the setter calls below only fill Java fields. Nothing
        // reaches the database until copyToRealm.
        final DrawItem obj = new DrawItem();
        // The stream must be positioned at the start of an object. Otherwise beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Each field name is compared in turn. An unknown name falls through to skipValue at
            // the end, so extra JSON keys are ignored.
            if (name.equals("idx")) {
                // For non-nullable fields, the null token is consumed before the
                // IllegalArgumentException is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'idx' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$idx((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                }
            } else if (name.equals("text")) {
                // Nullable string fields consume the null token and store null. Any other token is
                // read with nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DrawItemRealmProxyInterface) obj).realmSet$text(null);
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$text((String) reader.nextString());
                }
            } else if (name.equals("shapetext0")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0(null);
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0((String) reader.nextString());
                }
            } else if (name.equals("shapetext1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1(null);
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1((String) reader.nextString());
                }
            } else if (name.equals("shapetext2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2(null);
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2((String) reader.nextString());
                }
            } else if (name.equals("shapetext3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3(null);
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3((String) reader.nextString());
                }
            } else if (name.equals("autoscaleIdx")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'autoscaleIdx' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$autoscaleIdx((int) reader.nextInt());
                }
            } else if (name.equals("text_m")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'text_m' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$text_m((double) reader.nextDouble());
                }
            } else if (name.equals("shapetext0_m")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext0_m' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext0_m((double) reader.nextDouble());
                }
            } else if (name.equals("shapetext1_m")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext1_m' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext1_m((double) reader.nextDouble());
                }
            } else if (name.equals("shapetext2_m")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext2_m' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext2_m((double) reader.nextDouble());
                }
            } else if (name.equals("shapetext3_m")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shapetext3_m' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$shapetext3_m((double) reader.nextDouble());
                }
            } else if (name.equals("startX")) {
                // Coordinates are read with nextDouble and then narrowed to float before being
                // stored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startX' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$startX((float) reader.nextDouble());
                }
            } else if (name.equals("startY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startY' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$startY((float) reader.nextDouble());
                }
            } else if (name.equals("endX")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endX' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$endX((float) reader.nextDouble());
                }
            } else if (name.equals("endY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endY' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$endY((float) reader.nextDouble());
                }
            } else if (name.equals("selected")) {
                // selected needs a JSON boolean token. nextBoolean throws IllegalStateException
                // for any other token type.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'selected' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$selected((boolean) reader.nextBoolean());
                }
            } else if (name.equals("mmIdx0")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx0' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx0((int) reader.nextInt());
                }
            } else if (name.equals("mmIdx1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx1' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx1((int) reader.nextInt());
                }
            } else if (name.equals("mmIdx2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx2' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx2((int) reader.nextInt());
                }
            } else if (name.equals("mmIdx3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mmIdx3' to null.");
                } else {
                    ((DrawItemRealmProxyInterface) obj).realmSet$mmIdx3((int) reader.nextInt());
                }
            } else {
                // Skips the whole value of an unrecognised key, including nested arrays or
                // objects, so parsing resumes at the next name.
                reader.skipValue();
            }
        }
        // The closing brace is consumed before the key check, so the reader sits past this object
        // even when the method then throws.
        reader.endObject();
        // A stream object with no idx key is rejected only after the whole object has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idx'.");
        }
        // The return value is the managed copy, not the unmanaged obj filled above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed DrawItem for object in this realm. An object already managed by the same
     * realm is returned as is. A cached result from this same copy run is reused. Otherwise, with
     * update true and an existing row with the same idx, that row is overwritten through update();
     * in every other case a new row is created through copy().
     */
    public static DrawItem copyOrUpdate(Realm realm, DrawItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Managed objects owned by a realm on another thread are refused outright, before the path
        // comparison below.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same-path realm means the object already lives in this realm file, so no copy is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results, so an object met twice in one
        // run yields the same managed row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DrawItem) cachedRealmObject;
        } else {
            DrawItem realmObject = null;
            // canUpdate starts as update and drops to false when no row matches, which sends the
            // object to copy() instead.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(DrawItem.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Finds the row whose primary key equals the object's idx. For example, idx 12
                // with no such row gives NO_MATCH.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((DrawItemRealmProxyInterface) object).realmGet$idx());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Wraps the found row in a proxy by loading the object context,
                        // instantiating the proxy, and clearing the context in finally.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(DrawItem.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.DrawItemRealmProxy();
                        // The new proxy is cached before its fields are updated, so later lookups
                        // within the same run find it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // When update() is taken it overwrites every non-key field. When copy() is taken it
            // creates a new row keyed by idx.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row keyed by newObject's idx and copies the 21 other fields into it.
     * The update argument is not read in this body.
     */
    public static DrawItem copy(Realm realm, DrawItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DrawItem) cachedRealmObject;
        } else {
            // The false argument refuses construction-time defaults, so the new row holds nothing
            // assigned in the constructor. The setters below then write every field.
            DrawItem realmObject = realm.createObjectInternal(DrawItem.class, ((DrawItemRealmProxyInterface) newObject).realmGet$idx(), false, Collections.<String>emptyList());
            // Cached before the fields are copied, matching copyOrUpdate, so the same source maps
            // to this row for the rest of the run.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DrawItemRealmProxyInterface) realmObject).realmSet$type(((DrawItemRealmProxyInterface) newObject).realmGet$type());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$text(((DrawItemRealmProxyInterface) newObject).realmGet$text());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext0(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext0());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext1(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext1());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext2(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext2());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext3(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext3());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$autoscaleIdx(((DrawItemRealmProxyInterface) newObject).realmGet$autoscaleIdx());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$text_m(((DrawItemRealmProxyInterface) newObject).realmGet$text_m());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext0_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext0_m());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext1_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext1_m());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext2_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext2_m());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext3_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext3_m());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$startX(((DrawItemRealmProxyInterface) newObject).realmGet$startX());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$startY(((DrawItemRealmProxyInterface) newObject).realmGet$startY());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$endX(((DrawItemRealmProxyInterface) newObject).realmGet$endX());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$endY(((DrawItemRealmProxyInterface) newObject).realmGet$endY());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$selected(((DrawItemRealmProxyInterface) newObject).realmGet$selected());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx0(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx0());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx1(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx1());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx2(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx2());
            ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx3(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx3());
            // Returns the managed proxy for the new row, not newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native setters, without creating a proxy,
     * and returns its row index. An existing row with the same idx makes the insert fail, and null
     * strings are left untouched on the new row.
     */
    public static long insert(Realm realm, DrawItem object, Map<RealmModel,Long> cache) {
        // An object already managed by this realm is not written again. Its existing row index is
        // returned instead.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DrawItem.class);
        // The native table pointer is fetched once and reused for every nativeSet call below.
        long tableNativePtr = table.getNativePtr();
        DrawItemColumnInfo columnInfo = (DrawItemColumnInfo) realm.schema.getColumnInfo(DrawItem.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // primaryKeyValue is a boxed copy of the int key, used for the lookup and for the
        // duplicate-key exception message.
        Object primaryKeyValue = ((DrawItemRealmProxyInterface) object).realmGet$idx();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DrawItemRealmProxyInterface) object).realmGet$idx());
        }
        // A matching row means the key already exists, and throwDuplicatePrimaryKeyException is
        // called with the key value instead of overwriting that row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((DrawItemRealmProxyInterface) object).realmGet$idx());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records source-to-row mapping so the batch insert can skip this object if it shows up
        // again.
        cache.put(object, rowIndex);
        // The trailing false on each nativeSet call marks the write as a real value, not a
        // default.
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$type(), false);
        String realmGet$text = ((DrawItemRealmProxyInterface) object).realmGet$text();
        // A null string is skipped, so the freshly created row keeps whatever that column holds on
        // creation. insertOrUpdate writes an explicit null instead.
        if (realmGet$text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
        }
        String realmGet$shapetext0 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext0();
        if (realmGet$shapetext0 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext0Index, rowIndex, realmGet$shapetext0, false);
        }
        String realmGet$shapetext1 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext1();
        if (realmGet$shapetext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext1Index, rowIndex, realmGet$shapetext1, false);
        }
        String realmGet$shapetext2 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext2();
        if (realmGet$shapetext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext2Index, rowIndex, realmGet$shapetext2, false);
        }
        String realmGet$shapetext3 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext3();
        if (realmGet$shapetext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext3Index, rowIndex, realmGet$shapetext3, false);
        }
        // The numeric, float and boolean fields are primitives, so each one is written without a
        // null check.
        Table.nativeSetLong(tableNativePtr, columnInfo.autoscaleIdxIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$autoscaleIdx(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.text_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$text_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext0_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext0_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext1_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext1_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext2_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext2_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext3_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext3_m(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.startXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.startYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.endXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.endYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endY(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.selectedIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$selected(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx0Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx0(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx1Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx2Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx3Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx3(), false);
        // Returns the index of the row just created.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table pointer, column info and key column are looked up once, and
     * then each object gets the same treatment as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DrawItem.class);
        long tableNativePtr = table.getNativePtr();
        DrawItemColumnInfo columnInfo = (DrawItemColumnInfo) realm.schema.getColumnInfo(DrawItem.class);
        long pkColumnIndex = table.getPrimaryKey();
        DrawItem object = null;
        while (objects.hasNext()) {
            object = (DrawItem) objects.next();
            // Objects already in the cache, for example repeated in the iterator, are skipped
            // rather than inserted twice.
            if(!cache.containsKey(object)) {
                // Objects already managed by this realm are recorded with their existing row index
                // and not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((DrawItemRealmProxyInterface) object).realmGet$idx();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DrawItemRealmProxyInterface) object).realmGet$idx());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((DrawItemRealmProxyInterface) object).realmGet$idx());
                } else {
                    // A key that already exists stops the batch, so objects earlier in the
                    // iterator remain inserted.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached right after the row is created, before its columns are filled.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$type(), false);
                String realmGet$text = ((DrawItemRealmProxyInterface) object).realmGet$text();
                if (realmGet$text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
                }
                String realmGet$shapetext0 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext0();
                if (realmGet$shapetext0 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext0Index, rowIndex, realmGet$shapetext0, false);
                }
                String realmGet$shapetext1 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext1();
                if (realmGet$shapetext1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext1Index, rowIndex, realmGet$shapetext1, false);
                }
                String realmGet$shapetext2 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext2();
                if (realmGet$shapetext2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext2Index, rowIndex, realmGet$shapetext2, false);
                }
                String realmGet$shapetext3 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext3();
                if (realmGet$shapetext3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext3Index, rowIndex, realmGet$shapetext3, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.autoscaleIdxIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$autoscaleIdx(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.text_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$text_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext0_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext0_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext1_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext1_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext2_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext2_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext3_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext3_m(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.startXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.startYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.endXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.endYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endY(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.selectedIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$selected(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx0Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx0(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx1Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx2Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx3Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx3(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same idx is overwritten instead of rejected. Null
     * strings are written as explicit nulls, so a later call can clear text that an earlier one
     * set.
     */
    public static long insertOrUpdate(Realm realm, DrawItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DrawItem.class);
        long tableNativePtr = table.getNativePtr();
        DrawItemColumnInfo columnInfo = (DrawItemColumnInfo) realm.schema.getColumnInfo(DrawItem.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((DrawItemRealmProxyInterface) object).realmGet$idx();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DrawItemRealmProxyInterface) object).realmGet$idx());
        }
        // No duplicate check: a found row is reused, and only a missing key creates a new row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((DrawItemRealmProxyInterface) object).realmGet$idx());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$type(), false);
        String realmGet$text = ((DrawItemRealmProxyInterface) object).realmGet$text();
        if (realmGet$text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
        }
        String realmGet$shapetext0 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext0();
        if (realmGet$shapetext0 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext0Index, rowIndex, realmGet$shapetext0, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shapetext0Index, rowIndex, false);
        }
        String realmGet$shapetext1 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext1();
        if (realmGet$shapetext1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext1Index, rowIndex, realmGet$shapetext1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shapetext1Index, rowIndex, false);
        }
        String realmGet$shapetext2 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext2();
        if (realmGet$shapetext2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext2Index, rowIndex, realmGet$shapetext2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shapetext2Index, rowIndex, false);
        }
        String realmGet$shapetext3 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext3();
        if (realmGet$shapetext3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shapetext3Index, rowIndex, realmGet$shapetext3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shapetext3Index, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.autoscaleIdxIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$autoscaleIdx(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.text_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$text_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext0_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext0_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext1_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext1_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext2_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext2_m(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext3_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext3_m(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.startXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.startYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.endXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.endYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endY(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.selectedIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$selected(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx0Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx0(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx1Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx2Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx3Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx3(), false);
        // Returns the index of the row that was created or overwritten.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It reuses one table pointer and column info for the whole
     * iterator and upserts each uncached object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DrawItem.class);
        long tableNativePtr = table.getNativePtr();
        DrawItemColumnInfo columnInfo = (DrawItemColumnInfo) realm.schema.getColumnInfo(DrawItem.class);
        long pkColumnIndex = table.getPrimaryKey();
        DrawItem object = null;
        while (objects.hasNext()) {
            object = (DrawItem) objects.next();
            // The cache check also skips objects handled by an earlier call that shared this cache
            // map.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((DrawItemRealmProxyInterface) object).realmGet$idx();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((DrawItemRealmProxyInterface) object).realmGet$idx());
                }
                // Existing keys are updated in place, so repeating an idx later in the iterator
                // overwrites the earlier row's values.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((DrawItemRealmProxyInterface) object).realmGet$idx());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$type(), false);
                String realmGet$text = ((DrawItemRealmProxyInterface) object).realmGet$text();
                if (realmGet$text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
                } else {
                    // Explicit null, as in the single-object insertOrUpdate, so an existing row's
                    // text is cleared.
                    Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
                }
                String realmGet$shapetext0 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext0();
                if (realmGet$shapetext0 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext0Index, rowIndex, realmGet$shapetext0, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shapetext0Index, rowIndex, false);
                }
                String realmGet$shapetext1 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext1();
                if (realmGet$shapetext1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext1Index, rowIndex, realmGet$shapetext1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shapetext1Index, rowIndex, false);
                }
                String realmGet$shapetext2 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext2();
                if (realmGet$shapetext2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext2Index, rowIndex, realmGet$shapetext2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shapetext2Index, rowIndex, false);
                }
                String realmGet$shapetext3 = ((DrawItemRealmProxyInterface) object).realmGet$shapetext3();
                if (realmGet$shapetext3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shapetext3Index, rowIndex, realmGet$shapetext3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shapetext3Index, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.autoscaleIdxIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$autoscaleIdx(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.text_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$text_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext0_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext0_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext1_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext1_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext2_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext2_m(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.shapetext3_mIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$shapetext3_m(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.startXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.startYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$startY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.endXIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.endYIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$endY(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.selectedIndex, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$selected(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx0Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx0(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx1Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx2Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mmIdx3Index, rowIndex, ((DrawItemRealmProxyInterface) object).realmGet$mmIdx3(), false);
            }
        }
    }

    /**
     * Builds an unmanaged DrawItem holding the values of a managed one. Depth limits and the cache
     * are shared across one detach run. A null input, or a depth above maxDepth, returns null.
     */
    public static DrawItem createDetachedCopy(DrawItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // With maxDepth 0, depth 0 is copied and depth 1 returns null. Since DrawItem has no
        // links, depth only matters for how the cache entry is kept.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache entry records the unmanaged copy and the shallowest depth at which it was
        // filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DrawItem unmanagedObject;
        if (cachedObject == null) {
            // The entry is added before the fields are copied, so the same source met again during
            // this run maps to this object.
            unmanagedObject = new DrawItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Met at the same or a deeper level than before, the object is returned as already
                // filled. For example, cached at minDepth 1 and reached at depth 3, the cached
                // copy comes back unchanged.
                return (DrawItem)cachedObject.object;
            }
            // Met at a shallower depth, the cached object is reused and filled again, and minDepth
            // drops to the current depth, for example from 2 to 1.
            unmanagedObject = (DrawItem)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$idx(((DrawItemRealmProxyInterface) realmObject).realmGet$idx());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$type(((DrawItemRealmProxyInterface) realmObject).realmGet$type());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$text(((DrawItemRealmProxyInterface) realmObject).realmGet$text());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext0(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext0());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext1(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext1());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext2(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext2());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext3(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext3());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$autoscaleIdx(((DrawItemRealmProxyInterface) realmObject).realmGet$autoscaleIdx());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$text_m(((DrawItemRealmProxyInterface) realmObject).realmGet$text_m());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext0_m(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext0_m());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext1_m(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext1_m());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext2_m(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext2_m());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$shapetext3_m(((DrawItemRealmProxyInterface) realmObject).realmGet$shapetext3_m());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$startX(((DrawItemRealmProxyInterface) realmObject).realmGet$startX());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$startY(((DrawItemRealmProxyInterface) realmObject).realmGet$startY());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$endX(((DrawItemRealmProxyInterface) realmObject).realmGet$endX());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$endY(((DrawItemRealmProxyInterface) realmObject).realmGet$endY());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$selected(((DrawItemRealmProxyInterface) realmObject).realmGet$selected());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$mmIdx0(((DrawItemRealmProxyInterface) realmObject).realmGet$mmIdx0());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$mmIdx1(((DrawItemRealmProxyInterface) realmObject).realmGet$mmIdx1());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$mmIdx2(((DrawItemRealmProxyInterface) realmObject).realmGet$mmIdx2());
        ((DrawItemRealmProxyInterface) unmanagedObject).realmSet$mmIdx3(((DrawItemRealmProxyInterface) realmObject).realmGet$mmIdx3());
        // The copy holds all 22 values, including idx, which is set directly on the plain object
        // because it is no proxy.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values and
     * returns realmObject. idx is not touched, since the proxy refuses key changes. realm and
     * cache are not read in this body.
     */
    static DrawItem update(Realm realm, DrawItem realmObject, DrawItem newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DrawItemRealmProxyInterface) realmObject).realmSet$type(((DrawItemRealmProxyInterface) newObject).realmGet$type());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$text(((DrawItemRealmProxyInterface) newObject).realmGet$text());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext0(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext0());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext1(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext1());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext2(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext2());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext3(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext3());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$autoscaleIdx(((DrawItemRealmProxyInterface) newObject).realmGet$autoscaleIdx());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$text_m(((DrawItemRealmProxyInterface) newObject).realmGet$text_m());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext0_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext0_m());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext1_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext1_m());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext2_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext2_m());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$shapetext3_m(((DrawItemRealmProxyInterface) newObject).realmGet$shapetext3_m());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$startX(((DrawItemRealmProxyInterface) newObject).realmGet$startX());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$startY(((DrawItemRealmProxyInterface) newObject).realmGet$startY());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$endX(((DrawItemRealmProxyInterface) newObject).realmGet$endX());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$endY(((DrawItemRealmProxyInterface) newObject).realmGet$endY());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$selected(((DrawItemRealmProxyInterface) newObject).realmGet$selected());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx0(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx0());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx1(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx1());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx2(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx2());
        ((DrawItemRealmProxyInterface) realmObject).realmSet$mmIdx3(((DrawItemRealmProxyInterface) newObject).realmGet$mmIdx3());
        // The same managed instance is returned, now carrying newObject's values.
        return realmObject;
    }

    /**
     * Builds a readable dump of all 22 fields. An invalid object yields only "Invalid object".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The getters below call checkIfValid, so the validity test runs first and returns a plain
        // message instead of letting a getter throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like "DrawItem = proxy[{idx:3},{type:1},{text:null},...]", with each
        // field in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("DrawItem = proxy[");
        stringBuilder.append("{idx:");
        stringBuilder.append(realmGet$idx());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        // A null string is printed as the word null. StringBuilder would give the same text for a
        // null String.
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext0:");
        stringBuilder.append(realmGet$shapetext0() != null ? realmGet$shapetext0() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext1:");
        stringBuilder.append(realmGet$shapetext1() != null ? realmGet$shapetext1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext2:");
        stringBuilder.append(realmGet$shapetext2() != null ? realmGet$shapetext2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext3:");
        stringBuilder.append(realmGet$shapetext3() != null ? realmGet$shapetext3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoscaleIdx:");
        stringBuilder.append(realmGet$autoscaleIdx());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text_m:");
        stringBuilder.append(realmGet$text_m());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext0_m:");
        stringBuilder.append(realmGet$shapetext0_m());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext1_m:");
        stringBuilder.append(realmGet$shapetext1_m());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext2_m:");
        stringBuilder.append(realmGet$shapetext2_m());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shapetext3_m:");
        stringBuilder.append(realmGet$shapetext3_m());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startX:");
        stringBuilder.append(realmGet$startX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startY:");
        stringBuilder.append(realmGet$startY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endX:");
        stringBuilder.append(realmGet$endX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endY:");
        stringBuilder.append(realmGet$endY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selected:");
        stringBuilder.append(realmGet$selected());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mmIdx0:");
        stringBuilder.append(realmGet$mmIdx0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mmIdx1:");
        stringBuilder.append(realmGet$mmIdx1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mmIdx2:");
        stringBuilder.append(realmGet$mmIdx2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mmIdx3:");
        stringBuilder.append(realmGet$mmIdx3());
        stringBuilder.append("}");
        // The closing bracket ends the list right after mmIdx3, with no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's realm and row state. The static methods use it to find a managed
     * object's realm and row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derives the hash from the realm path, the table name and the row index. Two proxies for the
     * same row of the same realm file therefore hash alike, whatever their field values.
     */
    @Override
    public int hashCode() {
        // proxyState must be non-null here, so hashCode is only usable on an injected proxy.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and folds in each part by multiplying by 31 and adding. A null path or
        // table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high half into its low half. For
        // row 5 the high half is zero, so 5 is added unchanged.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
