/*
 * Maps ScheduleSettings objects to and from rows of a 53-column SQLite table, and supplies the
 * table name, the schema SQL, the column list and the id accessors that the DatabaseTable base
 * type works with. Data moves along three routes. In newInstance a Cursor row becomes a
 * ScheduleSettings. In getRowValues a Cursor row becomes an array of encoded strings, which
 * bindRowValues later binds into an InsertHelper. In getEditableValues an entity becomes
 * ContentValues. getDefaultValues and buildFilter both work from a freshly constructed
 * ScheduleSettings. Array indices and cursor positions in getRowValues, bindRowValues,
 * getDefaultValues and newInstance all follow the declaration order of ReportTypeColumn, so a
 * column must be added or moved in every one of them and in createSql together.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * Binds DatabaseTable to ScheduleSettings and declares no fields. All state lives in the entity,
 * cursor, binder or array passed to each method, so nothing is kept between calls and one instance
 * can serve any number of rows.
 */
public class ReportTypeTable extends DatabaseTable<ScheduleSettings> {

    /**
     * The name is wrapped in square brackets, which SQLite accepts as identifier quoting. The same
     * literal "[ReportTypes]" is written out again in createSql and dropSql, so renaming the table
     * means changing all three strings.
     */
    @Override
    public String getTableName() {
        return "[ReportTypes]";
    }

    /**
     * The returned array is built from the enum's declaration order, so element i is the column at
     * ordinal i.
     */
    @Override
    public DatabaseTable.Column[] getColumns() {
        // Its length, 53, sizes the arrays that getRowValues and getDefaultValues build. Ordinal i
        // lines up with array index i, cursor position i and binder position i + 1.
        return ReportTypeColumn.values();
    }

    /**
     * Reads the id straight from the entity with no conversion; a null entity throws
     * NullPointerException here.
     */
    @Override
    public long getId(ScheduleSettings entity) {
        return entity.getId();
    }

    /**
     * Writes the given id into the entity as it stands, with no range or duplicate check.
     */
    @Override
    public void setId(ScheduleSettings entity, long id) {
        entity.setId(id);
    }

    /**
     * Names _id as the id column. That is the column createSql declares INTEGER PRIMARY KEY
     * AUTOINCREMENT, so getId, setId and this column all refer to the same field.
     */
    @Override
    public DatabaseTable.Column getIdCol() {
        return ReportTypeColumn._id;
    }

    //region SQL CREATION

    @Override
    public String createSql() {
        // IF NOT EXISTS makes the statement harmless on a database that already has the table.
        // Columns appear in ReportTypeColumn order. Flag columns are INTEGER, time and sound
        // columns are TEXT, and the four minute offsets are INTEGER. Only _id, PARENTID and
        // WORKINGSETID are NOT NULL, so an insert that leaves PARENTID or WORKINGSETID null fails
        // with a constraint error. AUTOINCREMENT makes SQLite hand out ids larger than any used
        // before, so ids of deleted rows are not reused.
        return "CREATE TABLE IF NOT EXISTS [ReportTypes]("+
        "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
        "DESCRIPTION TEXT,"+
        "ISDEFAULT INTEGER,"+
        "PARENTID INTEGER NOT NULL,"+
        "WORKINGSETID INTEGER NOT NULL,"+
        "MERGEDAY INTEGER,"+
        "USEFORTOTALTIMES INTEGER,"+
        "DEFAULTDAYSTART TEXT,"+
        "DEFAULTDAYTIME TEXT,"+
        "DEFAULTPAUSETIME TEXT,"+
        "DEFAULTPAUSESTART TEXT,"+
        "DEFAULTDAYFORCED INTEGER,"+
        "DEFAULTPAUSEFORCED INTEGER,"+
        "WEEKDAY1 INTEGER,"+
        "WEEKDAY2 INTEGER,"+
        "WEEKDAY3 INTEGER,"+
        "WEEKDAY4 INTEGER,"+
        "WEEKDAY5 INTEGER,"+
        "WEEKDAY6 INTEGER,"+
        "WEEKDAY7 INTEGER,"+
        "WEEKDAY1START TEXT,"+
        "WEEKDAY2START TEXT,"+
        "WEEKDAY3START TEXT,"+
        "WEEKDAY4START TEXT,"+
        "WEEKDAY5START TEXT,"+
        "WEEKDAY6START TEXT,"+
        "WEEKDAY7START TEXT,"+
        "WEEKPAUSE1 INTEGER,"+
        "WEEKPAUSE2 INTEGER,"+
        "WEEKPAUSE3 INTEGER,"+
        "WEEKPAUSE4 INTEGER,"+
        "WEEKPAUSE5 INTEGER,"+
        "WEEKPAUSE6 INTEGER,"+
        "WEEKPAUSE7 INTEGER,"+
        "WEEKPAUSE1START TEXT,"+
        "WEEKPAUSE2START TEXT,"+
        "WEEKPAUSE3START TEXT,"+
        "WEEKPAUSE4START TEXT,"+
        "WEEKPAUSE5START TEXT,"+
        "WEEKPAUSE6START TEXT,"+
        "WEEKPAUSE7START TEXT,"+
        "ALARMDAYSTARTALLOWED INTEGER,"+
        "ALARMDAYENDALLOWED INTEGER,"+
        "ALARMPAUSESTARTALLOWED INTEGER,"+
        "ALARMPAUSEENDALLOWED INTEGER,"+
        "ALARMDAYSTART_MINBEFORE INTEGER,"+
        "ALARMDAYEND_MINBEFORE INTEGER,"+
        "ALARMPAUSESTART_MINBEFORE INTEGER,"+
        "ALARMPAUSEEND_MINBEFORE INTEGER,"+
        "ALARMDAYSTART_SOUND TEXT,"+
        "ALARMDAYEND_SOUND TEXT,"+
        "ALARMPAUSESTART_SOUND TEXT,"+
        "ALARMPAUSEEND_SOUND TEXT)";
    }

    /**
     * IF EXISTS turns the drop into a no-op when the table is absent, so it can run before
     * createSql on a fresh database without failing.
     */
    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS [ReportTypes]";
    }

    /**
     * Returns null for every pair of versions it is given, so this table produces no migration
     * statement of its own.
     */
    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        return null;
    }

    //endregion

    //region DATA TRANSLATION

    @Override
    public String[] getRowValues(Cursor entityValues) {
        // Sized from getColumns(), giving 53 slots, one per column in enum order. Every slot is
        // assigned below, either from the cursor or from the defaults.
        String[] result = new String[getColumns().length];
        // A new defaults array, backed by a new ScheduleSettings, is built on every call. Reading
        // many rows therefore constructs one extra entity per row.
        String[] defaults = getDefaultValues();
        // Reused for each column lookup below and overwritten before each read.
        int index;
        // Columns are found by name rather than by position, so the cursor may use any column
        // order or a partial projection. getColumnIndex returns -1 for a missing name, and the
        // index < 0 test then takes the default for that slot.
        index = entityValues.getColumnIndex("_id");
        // The id goes through readLong and then LongCodec.format, so slot 0 holds the id in text
        // form ready for LongCodec.parse in bindRowValues.
        result[0] = (index < 0) ? defaults[0] : LongCodec.format(this.readLong(entityValues, index));
        index = entityValues.getColumnIndex("DESCRIPTION");
        // Text columns are read with getString and passed through StringCodecs.codec.encode.
        // bindRowValues reverses this with StringCodecs.codec.decode at the same index.
        result[1] = (index < 0) ? defaults[1] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("ISDEFAULT");
        // Flag columns are read with the inherited getBoolean helper and turned into strings by
        // BooleanConverter.converter.encode. Slot 2 holds ISDEFAULT.
        result[2] = (index < 0) ? defaults[2] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("PARENTID");
        // PARENTID and WORKINGSETID, slots 3 and 4, take the same long path as _id.
        result[3] = (index < 0) ? defaults[3] : LongCodec.format(this.readLong(entityValues, index));
        index = entityValues.getColumnIndex("WORKINGSETID");
        result[4] = (index < 0) ? defaults[4] : LongCodec.format(this.readLong(entityValues, index));
        index = entityValues.getColumnIndex("MERGEDAY");
        // MERGEDAY and USEFORTOTALTIMES, slots 5 and 6, are flags.
        result[5] = (index < 0) ? defaults[5] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("USEFORTOTALTIMES");
        result[6] = (index < 0) ? defaults[6] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTDAYSTART");
        // Slots 7 to 10 hold the four DEFAULT* text values. Slots 11 and 12 that follow are the
        // two DEFAULT*FORCED flags.
        result[7] = (index < 0) ? defaults[7] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTDAYTIME");
        result[8] = (index < 0) ? defaults[8] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTPAUSETIME");
        result[9] = (index < 0) ? defaults[9] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTPAUSESTART");
        result[10] = (index < 0) ? defaults[10] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTDAYFORCED");
        result[11] = (index < 0) ? defaults[11] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("DEFAULTPAUSEFORCED");
        result[12] = (index < 0) ? defaults[12] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        // Slots 13 to 19 hold the seven WEEKDAYn flags, n running 1 to 7 in order. For example,
        // WEEKDAY3 lands at 13 + 2 = 15.
        index = entityValues.getColumnIndex("WEEKDAY1");
        result[13] = (index < 0) ? defaults[13] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY2");
        result[14] = (index < 0) ? defaults[14] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY3");
        result[15] = (index < 0) ? defaults[15] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY4");
        result[16] = (index < 0) ? defaults[16] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY5");
        result[17] = (index < 0) ? defaults[17] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY6");
        result[18] = (index < 0) ? defaults[18] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY7");
        result[19] = (index < 0) ? defaults[19] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        // Slots 20 to 26 hold the seven WEEKDAYnSTART text values, so WEEKDAYnSTART sits at 19 +
        // n.
        index = entityValues.getColumnIndex("WEEKDAY1START");
        result[20] = (index < 0) ? defaults[20] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY2START");
        result[21] = (index < 0) ? defaults[21] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY3START");
        result[22] = (index < 0) ? defaults[22] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY4START");
        result[23] = (index < 0) ? defaults[23] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY5START");
        result[24] = (index < 0) ? defaults[24] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY6START");
        result[25] = (index < 0) ? defaults[25] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKDAY7START");
        result[26] = (index < 0) ? defaults[26] : StringCodecs.codec.encode(this.getString(entityValues, index));
        // Slots 27 to 33 hold the WEEKPAUSEn flags, at 26 + n.
        index = entityValues.getColumnIndex("WEEKPAUSE1");
        result[27] = (index < 0) ? defaults[27] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE2");
        result[28] = (index < 0) ? defaults[28] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE3");
        result[29] = (index < 0) ? defaults[29] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE4");
        result[30] = (index < 0) ? defaults[30] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE5");
        result[31] = (index < 0) ? defaults[31] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE6");
        result[32] = (index < 0) ? defaults[32] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE7");
        result[33] = (index < 0) ? defaults[33] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        // Slots 34 to 40 hold the WEEKPAUSEnSTART text values, at 33 + n.
        index = entityValues.getColumnIndex("WEEKPAUSE1START");
        result[34] = (index < 0) ? defaults[34] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE2START");
        result[35] = (index < 0) ? defaults[35] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE3START");
        result[36] = (index < 0) ? defaults[36] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE4START");
        result[37] = (index < 0) ? defaults[37] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE5START");
        result[38] = (index < 0) ? defaults[38] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE6START");
        result[39] = (index < 0) ? defaults[39] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("WEEKPAUSE7START");
        result[40] = (index < 0) ? defaults[40] : StringCodecs.codec.encode(this.getString(entityValues, index));
        // Slots 41 to 44 hold the four ALARM*ALLOWED flags, in the order day start, day end, pause
        // start, pause end.
        index = entityValues.getColumnIndex("ALARMDAYSTARTALLOWED");
        result[41] = (index < 0) ? defaults[41] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("ALARMDAYENDALLOWED");
        result[42] = (index < 0) ? defaults[42] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSESTARTALLOWED");
        result[43] = (index < 0) ? defaults[43] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSEENDALLOWED");
        result[44] = (index < 0) ? defaults[44] : BooleanConverter.converter.encode(this.getBoolean(entityValues, index));
        // These four minute offsets, slots 45 to 48, are the only columns read through readInteger
        // and IntegerCodec.format. bindRowValues parses them back with IntegerCodec.parse.
        index = entityValues.getColumnIndex("ALARMDAYSTART_MINBEFORE");
        result[45] = (index < 0) ? defaults[45] : IntegerCodec.format(this.readInteger(entityValues, index));
        index = entityValues.getColumnIndex("ALARMDAYEND_MINBEFORE");
        result[46] = (index < 0) ? defaults[46] : IntegerCodec.format(this.readInteger(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSESTART_MINBEFORE");
        result[47] = (index < 0) ? defaults[47] : IntegerCodec.format(this.readInteger(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSEEND_MINBEFORE");
        result[48] = (index < 0) ? defaults[48] : IntegerCodec.format(this.readInteger(entityValues, index));
        // Slots 49 to 52 hold the four ALARM*_SOUND text values, in the same day start, day end,
        // pause start, pause end order as the flags.
        index = entityValues.getColumnIndex("ALARMDAYSTART_SOUND");
        result[49] = (index < 0) ? defaults[49] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("ALARMDAYEND_SOUND");
        result[50] = (index < 0) ? defaults[50] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSESTART_SOUND");
        result[51] = (index < 0) ? defaults[51] : StringCodecs.codec.encode(this.getString(entityValues, index));
        index = entityValues.getColumnIndex("ALARMPAUSEEND_SOUND");
        result[52] = (index < 0) ? defaults[52] : StringCodecs.codec.encode(this.getString(entityValues, index));
        // Example: a cursor projecting only _id and DESCRIPTION fills slots 0 and 1 from the row.
        // The other 51 slots are copied from getDefaultValues.
        return result;
    }

    /**
     * Binder positions are 1-based, so entityValues[i] is bound at position i + 1, from _id at 1
     * up to ALARMPAUSEEND_SOUND at 53. The hard-coded positions assume the helper's insert lists
     * the columns in creation order. The array must have at least 53 entries, or an
     * ArrayIndexOutOfBoundsException is thrown partway through binding. Each entry is decoded with
     * the codec that encoded it at the same index in getRowValues, so the two methods must change
     * together.
     */
    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper binder, String[] entityValues) {
        // A null entry binds SQL NULL instead of being parsed. For _id, a NULL in an INTEGER
        // PRIMARY KEY column makes SQLite assign a new id on insert.
        if(entityValues[0] == null) binder.bindNull(1); else binder.bind(1, LongCodec.parse(entityValues[0]));
        // Text entries are turned back with StringCodecs.codec.decode before binding.
        if(entityValues[1] == null) binder.bindNull(2); else binder.bind(2, StringCodecs.codec.decode(entityValues[1]));
        // Flag entries are decoded by BooleanConverter.converter.decode and bound at position 3.
        if(entityValues[2] == null) binder.bindNull(3); else binder.bind(3, BooleanConverter.converter.decode(entityValues[2]));
        // PARENTID and WORKINGSETID are NOT NULL in the schema. A null entry here binds NULL, and
        // the insert then fails its constraint when executed.
        if(entityValues[3] == null) binder.bindNull(4); else binder.bind(4, LongCodec.parse(entityValues[3]));
        if(entityValues[4] == null) binder.bindNull(5); else binder.bind(5, LongCodec.parse(entityValues[4]));
        if(entityValues[5] == null) binder.bindNull(6); else binder.bind(6, BooleanConverter.converter.decode(entityValues[5]));
        if(entityValues[6] == null) binder.bindNull(7); else binder.bind(7, BooleanConverter.converter.decode(entityValues[6]));
        if(entityValues[7] == null) binder.bindNull(8); else binder.bind(8, StringCodecs.codec.decode(entityValues[7]));
        if(entityValues[8] == null) binder.bindNull(9); else binder.bind(9, StringCodecs.codec.decode(entityValues[8]));
        if(entityValues[9] == null) binder.bindNull(10); else binder.bind(10, StringCodecs.codec.decode(entityValues[9]));
        if(entityValues[10] == null) binder.bindNull(11); else binder.bind(11, StringCodecs.codec.decode(entityValues[10]));
        // Positions 12 and 13 take the two DEFAULT*FORCED flags from indices 11 and 12.
        if(entityValues[11] == null) binder.bindNull(12); else binder.bind(12, BooleanConverter.converter.decode(entityValues[11]));
        if(entityValues[12] == null) binder.bindNull(13); else binder.bind(13, BooleanConverter.converter.decode(entityValues[12]));
        // Indices 13 to 19, the WEEKDAYn flags, bind at positions 14 to 20.
        if(entityValues[13] == null) binder.bindNull(14); else binder.bind(14, BooleanConverter.converter.decode(entityValues[13]));
        if(entityValues[14] == null) binder.bindNull(15); else binder.bind(15, BooleanConverter.converter.decode(entityValues[14]));
        if(entityValues[15] == null) binder.bindNull(16); else binder.bind(16, BooleanConverter.converter.decode(entityValues[15]));
        if(entityValues[16] == null) binder.bindNull(17); else binder.bind(17, BooleanConverter.converter.decode(entityValues[16]));
        if(entityValues[17] == null) binder.bindNull(18); else binder.bind(18, BooleanConverter.converter.decode(entityValues[17]));
        if(entityValues[18] == null) binder.bindNull(19); else binder.bind(19, BooleanConverter.converter.decode(entityValues[18]));
        if(entityValues[19] == null) binder.bindNull(20); else binder.bind(20, BooleanConverter.converter.decode(entityValues[19]));
        // Indices 20 to 26, the WEEKDAYnSTART texts, bind at positions 21 to 27.
        if(entityValues[20] == null) binder.bindNull(21); else binder.bind(21, StringCodecs.codec.decode(entityValues[20]));
        if(entityValues[21] == null) binder.bindNull(22); else binder.bind(22, StringCodecs.codec.decode(entityValues[21]));
        if(entityValues[22] == null) binder.bindNull(23); else binder.bind(23, StringCodecs.codec.decode(entityValues[22]));
        if(entityValues[23] == null) binder.bindNull(24); else binder.bind(24, StringCodecs.codec.decode(entityValues[23]));
        if(entityValues[24] == null) binder.bindNull(25); else binder.bind(25, StringCodecs.codec.decode(entityValues[24]));
        if(entityValues[25] == null) binder.bindNull(26); else binder.bind(26, StringCodecs.codec.decode(entityValues[25]));
        if(entityValues[26] == null) binder.bindNull(27); else binder.bind(27, StringCodecs.codec.decode(entityValues[26]));
        // Indices 27 to 33, the WEEKPAUSEn flags, bind at positions 28 to 34.
        if(entityValues[27] == null) binder.bindNull(28); else binder.bind(28, BooleanConverter.converter.decode(entityValues[27]));
        if(entityValues[28] == null) binder.bindNull(29); else binder.bind(29, BooleanConverter.converter.decode(entityValues[28]));
        if(entityValues[29] == null) binder.bindNull(30); else binder.bind(30, BooleanConverter.converter.decode(entityValues[29]));
        if(entityValues[30] == null) binder.bindNull(31); else binder.bind(31, BooleanConverter.converter.decode(entityValues[30]));
        if(entityValues[31] == null) binder.bindNull(32); else binder.bind(32, BooleanConverter.converter.decode(entityValues[31]));
        if(entityValues[32] == null) binder.bindNull(33); else binder.bind(33, BooleanConverter.converter.decode(entityValues[32]));
        if(entityValues[33] == null) binder.bindNull(34); else binder.bind(34, BooleanConverter.converter.decode(entityValues[33]));
        // Indices 34 to 40, the WEEKPAUSEnSTART texts, bind at positions 35 to 41.
        if(entityValues[34] == null) binder.bindNull(35); else binder.bind(35, StringCodecs.codec.decode(entityValues[34]));
        if(entityValues[35] == null) binder.bindNull(36); else binder.bind(36, StringCodecs.codec.decode(entityValues[35]));
        if(entityValues[36] == null) binder.bindNull(37); else binder.bind(37, StringCodecs.codec.decode(entityValues[36]));
        if(entityValues[37] == null) binder.bindNull(38); else binder.bind(38, StringCodecs.codec.decode(entityValues[37]));
        if(entityValues[38] == null) binder.bindNull(39); else binder.bind(39, StringCodecs.codec.decode(entityValues[38]));
        if(entityValues[39] == null) binder.bindNull(40); else binder.bind(40, StringCodecs.codec.decode(entityValues[39]));
        if(entityValues[40] == null) binder.bindNull(41); else binder.bind(41, StringCodecs.codec.decode(entityValues[40]));
        // Indices 41 to 44, the alarm-allowed flags, bind at positions 42 to 45.
        if(entityValues[41] == null) binder.bindNull(42); else binder.bind(42, BooleanConverter.converter.decode(entityValues[41]));
        if(entityValues[42] == null) binder.bindNull(43); else binder.bind(43, BooleanConverter.converter.decode(entityValues[42]));
        if(entityValues[43] == null) binder.bindNull(44); else binder.bind(44, BooleanConverter.converter.decode(entityValues[43]));
        if(entityValues[44] == null) binder.bindNull(45); else binder.bind(45, BooleanConverter.converter.decode(entityValues[44]));
        // The four minute offsets at indices 45 to 48 are parsed with IntegerCodec.parse and bind
        // at positions 46 to 49. Example: a null entityValues[45] becomes bindNull(46).
        if(entityValues[45] == null) binder.bindNull(46); else binder.bind(46, IntegerCodec.parse(entityValues[45]));
        if(entityValues[46] == null) binder.bindNull(47); else binder.bind(47, IntegerCodec.parse(entityValues[46]));
        if(entityValues[47] == null) binder.bindNull(48); else binder.bind(48, IntegerCodec.parse(entityValues[47]));
        if(entityValues[48] == null) binder.bindNull(49); else binder.bind(49, IntegerCodec.parse(entityValues[48]));
        // Indices 49 to 52, the sound texts, bind at positions 50 to 53, the last columns of the
        // table.
        if(entityValues[49] == null) binder.bindNull(50); else binder.bind(50, StringCodecs.codec.decode(entityValues[49]));
        if(entityValues[50] == null) binder.bindNull(51); else binder.bind(51, StringCodecs.codec.decode(entityValues[50]));
        if(entityValues[51] == null) binder.bindNull(52); else binder.bind(52, StringCodecs.codec.decode(entityValues[51]));
        if(entityValues[52] == null) binder.bindNull(53); else binder.bind(53, StringCodecs.codec.decode(entityValues[52]));
    }

    /**
     * Builds the fallback strings that getRowValues uses for any column its cursor lacks. Each
     * slot is produced from the matching getter of a freshly constructed ScheduleSettings, passed
     * through that column's codec calls, and ends up at the same index as in getRowValues.
     */
    @Override
    public String[] getDefaultValues() {
        // 53 slots, matching getColumns().length and the indices getRowValues reads back.
        String[] result = new String[getColumns().length];
        // The values here are whatever the ScheduleSettings constructor leaves in each field; this
        // class sets none of them.
        ScheduleSettings defaults = new ScheduleSettings();
        // The long columns _id, PARENTID and WORKINGSETID, at slots 0, 3 and 4, go through
        // LongCodec.encode and then LongCodec.format.
        result[0] = LongCodec.format(LongCodec.encode(defaults.getId()));
        // Text columns go through StringCodecs.codec.encode calls, and flag columns go through
        // BooleanConverter.converter.encode calls.
        result[1] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getDescription()));
        result[2] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getIsDefault()));
        result[3] = LongCodec.format(LongCodec.encode(defaults.getParentID()));
        result[4] = LongCodec.format(LongCodec.encode(defaults.getWorkingSetID()));
        result[5] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getMergeDay()));
        result[6] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getUseForTotalTimes()));
        result[7] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getDefaultDayStart()));
        result[8] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getDefaultDayTime()));
        result[9] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getDefaultPauseTime()));
        result[10] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getDefaultPauseStart()));
        result[11] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getDefaultDayForced()));
        result[12] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getDefaultPauseForced()));
        // Slots 13 to 40 repeat the layout used in getRowValues: weekday flags, weekday starts,
        // pause flags, then pause starts.
        result[13] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay1()));
        result[14] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay2()));
        result[15] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay3()));
        result[16] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay4()));
        result[17] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay5()));
        result[18] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay6()));
        result[19] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekDay7()));
        result[20] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay1Start()));
        result[21] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay2Start()));
        result[22] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay3Start()));
        result[23] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay4Start()));
        result[24] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay5Start()));
        result[25] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay6Start()));
        result[26] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekDay7Start()));
        result[27] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause1()));
        result[28] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause2()));
        result[29] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause3()));
        result[30] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause4()));
        result[31] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause5()));
        result[32] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause6()));
        result[33] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getWeekPause7()));
        result[34] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause1Start()));
        result[35] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause2Start()));
        result[36] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause3Start()));
        result[37] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause4Start()));
        result[38] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause5Start()));
        result[39] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause6Start()));
        result[40] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getWeekPause7Start()));
        result[41] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getAlarmDayStartAllowed()));
        result[42] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getAlarmDayEndAllowed()));
        result[43] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getAlarmPauseStartAllowed()));
        result[44] = BooleanConverter.converter.encode(BooleanConverter.converter.encode(defaults.getAlarmPauseEndAllowed()));
        // The minute offsets at slots 45 to 48 go through IntegerCodec.encode and then
        // IntegerCodec.format.
        result[45] = IntegerCodec.format(IntegerCodec.encode(defaults.getAlarmDayStart_MinBefore()));
        result[46] = IntegerCodec.format(IntegerCodec.encode(defaults.getAlarmDayEnd_MinBefore()));
        result[47] = IntegerCodec.format(IntegerCodec.encode(defaults.getAlarmPauseStart_MinBefore()));
        result[48] = IntegerCodec.format(IntegerCodec.encode(defaults.getAlarmPauseEnd_MinBefore()));
        result[49] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getAlarmDayStart_Sound()));
        result[50] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getAlarmDayEnd_Sound()));
        result[51] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getAlarmPauseStart_Sound()));
        result[52] = StringCodecs.codec.encode(StringCodecs.codec.encode(defaults.getAlarmPauseEnd_Sound()));
        // getRowValues reads this array by position only, so any reordering here silently swaps
        // defaults between columns.
        return result;
    }

    //endregion

    //region OBJECT BUILDING / FILTERING

    @Override
    public ScheduleSettings newInstance(Cursor cursor) {
        // Unlike getRowValues, fields are read by position, not by name. The cursor must therefore
        // have the table's 53 columns in creation order from index 0, as a full-table query does.
        // A cursor with another order or fewer columns fills the wrong fields or fails on an
        // out-of-range index.
        ScheduleSettings result = new ScheduleSettings();
        // Column 0 is _id, read as a long.
        result.setId(cursor.getLong(0));
        // Text columns are read with plain getString, without a StringCodecs decode step.
        result.setDescription(cursor.getString(1));
        // Flag columns go through the inherited getBoolean helper, the same one getRowValues uses.
        result.setIsDefault(this.getBoolean(cursor, 2));
        // Positions 3 and 4 hold PARENTID and WORKINGSETID.
        result.setParentID(cursor.getLong(3));
        result.setWorkingSetID(cursor.getLong(4));
        result.setMergeDay(this.getBoolean(cursor, 5));
        result.setUseForTotalTimes(this.getBoolean(cursor, 6));
        // Positions 7 to 10 are the four DEFAULT* texts, then 11 and 12 are the forced flags.
        result.setDefaultDayStart(cursor.getString(7));
        result.setDefaultDayTime(cursor.getString(8));
        result.setDefaultPauseTime(cursor.getString(9));
        result.setDefaultPauseStart(cursor.getString(10));
        result.setDefaultDayForced(this.getBoolean(cursor, 11));
        result.setDefaultPauseForced(this.getBoolean(cursor, 12));
        // Positions 13 to 19 set the WEEKDAYn flags, position 12 + n for day n.
        result.setWeekDay1(this.getBoolean(cursor, 13));
        result.setWeekDay2(this.getBoolean(cursor, 14));
        result.setWeekDay3(this.getBoolean(cursor, 15));
        result.setWeekDay4(this.getBoolean(cursor, 16));
        result.setWeekDay5(this.getBoolean(cursor, 17));
        result.setWeekDay6(this.getBoolean(cursor, 18));
        result.setWeekDay7(this.getBoolean(cursor, 19));
        // Positions 20 to 26 set the weekday start texts.
        result.setWeekDay1Start(cursor.getString(20));
        result.setWeekDay2Start(cursor.getString(21));
        result.setWeekDay3Start(cursor.getString(22));
        result.setWeekDay4Start(cursor.getString(23));
        result.setWeekDay5Start(cursor.getString(24));
        result.setWeekDay6Start(cursor.getString(25));
        result.setWeekDay7Start(cursor.getString(26));
        // Positions 27 to 33 set the pause flags.
        result.setWeekPause1(this.getBoolean(cursor, 27));
        result.setWeekPause2(this.getBoolean(cursor, 28));
        result.setWeekPause3(this.getBoolean(cursor, 29));
        result.setWeekPause4(this.getBoolean(cursor, 30));
        result.setWeekPause5(this.getBoolean(cursor, 31));
        result.setWeekPause6(this.getBoolean(cursor, 32));
        result.setWeekPause7(this.getBoolean(cursor, 33));
        // Positions 34 to 40 set the pause start texts.
        result.setWeekPause1Start(cursor.getString(34));
        result.setWeekPause2Start(cursor.getString(35));
        result.setWeekPause3Start(cursor.getString(36));
        result.setWeekPause4Start(cursor.getString(37));
        result.setWeekPause5Start(cursor.getString(38));
        result.setWeekPause6Start(cursor.getString(39));
        result.setWeekPause7Start(cursor.getString(40));
        // Positions 41 to 44 set the alarm-allowed flags.
        result.setAlarmDayStartAllowed(this.getBoolean(cursor, 41));
        result.setAlarmDayEndAllowed(this.getBoolean(cursor, 42));
        result.setAlarmPauseStartAllowed(this.getBoolean(cursor, 43));
        result.setAlarmPauseEndAllowed(this.getBoolean(cursor, 44));
        // The minute offsets at positions 45 to 48 are the only fields read with readInteger,
        // whose result passes through IntegerCodec.toPrimitive before reaching the setter.
        result.setAlarmDayStart_MinBefore(IntegerCodec.toPrimitive(this.readInteger(cursor, 45)));
        result.setAlarmDayEnd_MinBefore(IntegerCodec.toPrimitive(this.readInteger(cursor, 46)));
        result.setAlarmPauseStart_MinBefore(IntegerCodec.toPrimitive(this.readInteger(cursor, 47)));
        result.setAlarmPauseEnd_MinBefore(IntegerCodec.toPrimitive(this.readInteger(cursor, 48)));
        // Positions 49 to 52 set the sound texts, ending the 53-column row.
        result.setAlarmDayStart_Sound(cursor.getString(49));
        result.setAlarmDayEnd_Sound(cursor.getString(50));
        result.setAlarmPauseStart_Sound(cursor.getString(51));
        result.setAlarmPauseEnd_Sound(cursor.getString(52));
        // Returns a new entity for each call; it shares nothing with the cursor once built.
        return result;
    }

    /**
     * Builds ContentValues keyed by column name, so the order of put calls does not matter here.
     * All 53 columns are written, _id included, and each setting of the entity is read once.
     */
    @Override
    public ContentValues getEditableValues(ScheduleSettings entity) {
        ContentValues result = new ContentValues();
        // _id is included, so these values also write the id column when used for an insert or
        // update.
        result.put("_id", entity.getId());
        result.put("DESCRIPTION", entity.getDescription());
        // Flags are stored in the form BooleanConverter.converter.encode produces, the same
        // converter buildFilter uses for its conditions.
        result.put("ISDEFAULT", BooleanConverter.converter.encode(entity.getIsDefault()));
        // The long ids are put as returned by their getters, with no codec.
        result.put("PARENTID", entity.getParentID());
        result.put("WORKINGSETID", entity.getWorkingSetID());
        result.put("MERGEDAY", BooleanConverter.converter.encode(entity.getMergeDay()));
        result.put("USEFORTOTALTIMES", BooleanConverter.converter.encode(entity.getUseForTotalTimes()));
        // Text values are put as returned by their getters, with no StringCodecs step.
        result.put("DEFAULTDAYSTART", entity.getDefaultDayStart());
        result.put("DEFAULTDAYTIME", entity.getDefaultDayTime());
        result.put("DEFAULTPAUSETIME", entity.getDefaultPauseTime());
        result.put("DEFAULTPAUSESTART", entity.getDefaultPauseStart());
        result.put("DEFAULTDAYFORCED", BooleanConverter.converter.encode(entity.getDefaultDayForced()));
        result.put("DEFAULTPAUSEFORCED", BooleanConverter.converter.encode(entity.getDefaultPauseForced()));
        // The seven WEEKDAYn flags follow, then the seven start texts.
        result.put("WEEKDAY1", BooleanConverter.converter.encode(entity.getWeekDay1()));
        result.put("WEEKDAY2", BooleanConverter.converter.encode(entity.getWeekDay2()));
        result.put("WEEKDAY3", BooleanConverter.converter.encode(entity.getWeekDay3()));
        result.put("WEEKDAY4", BooleanConverter.converter.encode(entity.getWeekDay4()));
        result.put("WEEKDAY5", BooleanConverter.converter.encode(entity.getWeekDay5()));
        result.put("WEEKDAY6", BooleanConverter.converter.encode(entity.getWeekDay6()));
        result.put("WEEKDAY7", BooleanConverter.converter.encode(entity.getWeekDay7()));
        result.put("WEEKDAY1START", entity.getWeekDay1Start());
        result.put("WEEKDAY2START", entity.getWeekDay2Start());
        result.put("WEEKDAY3START", entity.getWeekDay3Start());
        result.put("WEEKDAY4START", entity.getWeekDay4Start());
        result.put("WEEKDAY5START", entity.getWeekDay5Start());
        result.put("WEEKDAY6START", entity.getWeekDay6Start());
        result.put("WEEKDAY7START", entity.getWeekDay7Start());
        // The seven WEEKPAUSEn flags follow, then the seven pause start texts.
        result.put("WEEKPAUSE1", BooleanConverter.converter.encode(entity.getWeekPause1()));
        result.put("WEEKPAUSE2", BooleanConverter.converter.encode(entity.getWeekPause2()));
        result.put("WEEKPAUSE3", BooleanConverter.converter.encode(entity.getWeekPause3()));
        result.put("WEEKPAUSE4", BooleanConverter.converter.encode(entity.getWeekPause4()));
        result.put("WEEKPAUSE5", BooleanConverter.converter.encode(entity.getWeekPause5()));
        result.put("WEEKPAUSE6", BooleanConverter.converter.encode(entity.getWeekPause6()));
        result.put("WEEKPAUSE7", BooleanConverter.converter.encode(entity.getWeekPause7()));
        result.put("WEEKPAUSE1START", entity.getWeekPause1Start());
        result.put("WEEKPAUSE2START", entity.getWeekPause2Start());
        result.put("WEEKPAUSE3START", entity.getWeekPause3Start());
        result.put("WEEKPAUSE4START", entity.getWeekPause4Start());
        result.put("WEEKPAUSE5START", entity.getWeekPause5Start());
        result.put("WEEKPAUSE6START", entity.getWeekPause6Start());
        result.put("WEEKPAUSE7START", entity.getWeekPause7Start());
        // The four alarm-allowed flags are encoded like every other flag.
        result.put("ALARMDAYSTARTALLOWED", BooleanConverter.converter.encode(entity.getAlarmDayStartAllowed()));
        result.put("ALARMDAYENDALLOWED", BooleanConverter.converter.encode(entity.getAlarmDayEndAllowed()));
        result.put("ALARMPAUSESTARTALLOWED", BooleanConverter.converter.encode(entity.getAlarmPauseStartAllowed()));
        result.put("ALARMPAUSEENDALLOWED", BooleanConverter.converter.encode(entity.getAlarmPauseEndAllowed()));
        // The minute offsets go through IntegerCodec.encode before being stored.
        result.put("ALARMDAYSTART_MINBEFORE", IntegerCodec.encode(entity.getAlarmDayStart_MinBefore()));
        result.put("ALARMDAYEND_MINBEFORE", IntegerCodec.encode(entity.getAlarmDayEnd_MinBefore()));
        result.put("ALARMPAUSESTART_MINBEFORE", IntegerCodec.encode(entity.getAlarmPauseStart_MinBefore()));
        result.put("ALARMPAUSEEND_MINBEFORE", IntegerCodec.encode(entity.getAlarmPauseEnd_MinBefore()));
        // The four sound texts close the set.
        result.put("ALARMDAYSTART_SOUND", entity.getAlarmDayStart_Sound());
        result.put("ALARMDAYEND_SOUND", entity.getAlarmDayEnd_Sound());
        result.put("ALARMPAUSESTART_SOUND", entity.getAlarmPauseStart_Sound());
        result.put("ALARMPAUSEEND_SOUND", entity.getAlarmPauseEnd_Sound());
        // Result has one entry per column.
        return result;
    }

    // Adds a condition for every field that differs from a freshly constructed instance
    @Override
    public QueryFilter buildFilter(QueryFilter currentFilter, ScheduleSettings target) {
        // Starts from the caller's filter. If no field differs from the default, the same
        // currentFilter object is returned untouched.
        QueryFilter result = currentFilter;
        // The baseline for every comparison is a new ScheduleSettings, so what counts as unset is
        // whatever its constructor assigns.
        ScheduleSettings defaults = new ScheduleSettings();
        // Each comparison that differs adds one condition, and result is reassigned to what
        // addCondition returns, so the chain works whether it returns a new filter or the same
        // one. Conditions are added in column order, _id first.
        if(target.getId() != defaults.getId()) result = result.addCondition(ReportTypeColumn._id, LongCodec.encode(target.getId()));
        // Text fields use StringCodecs.codec.encode for the condition value, the same encoding
        // getRowValues applies.
        if(target.getDescription() != defaults.getDescription()) result = result.addCondition(ReportTypeColumn.DESCRIPTION, StringCodecs.codec.encode(target.getDescription()));
        // A field equal to its default adds no condition, so this method cannot build a condition
        // on a column's default value. For example, a target whose ISDEFAULT matches the default
        // is not constrained on ISDEFAULT at all.
        if(target.getIsDefault() != defaults.getIsDefault()) result = result.addCondition(ReportTypeColumn.ISDEFAULT, BooleanConverter.converter.encode(target.getIsDefault()));
        // Example: a target that differs from the defaults only in WORKINGSETID yields
        // currentFilter.addCondition(WORKINGSETID, LongCodec.encode(id)) and nothing more.
        if(target.getParentID() != defaults.getParentID()) result = result.addCondition(ReportTypeColumn.PARENTID, LongCodec.encode(target.getParentID()));
        if(target.getWorkingSetID() != defaults.getWorkingSetID()) result = result.addCondition(ReportTypeColumn.WORKINGSETID, LongCodec.encode(target.getWorkingSetID()));
        if(target.getMergeDay() != defaults.getMergeDay()) result = result.addCondition(ReportTypeColumn.MERGEDAY, BooleanConverter.converter.encode(target.getMergeDay()));
        if(target.getUseForTotalTimes() != defaults.getUseForTotalTimes()) result = result.addCondition(ReportTypeColumn.USEFORTOTALTIMES, BooleanConverter.converter.encode(target.getUseForTotalTimes()));
        if(target.getDefaultDayStart() != defaults.getDefaultDayStart()) result = result.addCondition(ReportTypeColumn.DEFAULTDAYSTART, StringCodecs.codec.encode(target.getDefaultDayStart()));
        if(target.getDefaultDayTime() != defaults.getDefaultDayTime()) result = result.addCondition(ReportTypeColumn.DEFAULTDAYTIME, StringCodecs.codec.encode(target.getDefaultDayTime()));
        if(target.getDefaultPauseTime() != defaults.getDefaultPauseTime()) result = result.addCondition(ReportTypeColumn.DEFAULTPAUSETIME, StringCodecs.codec.encode(target.getDefaultPauseTime()));
        if(target.getDefaultPauseStart() != defaults.getDefaultPauseStart()) result = result.addCondition(ReportTypeColumn.DEFAULTPAUSESTART, StringCodecs.codec.encode(target.getDefaultPauseStart()));
        if(target.getDefaultDayForced() != defaults.getDefaultDayForced()) result = result.addCondition(ReportTypeColumn.DEFAULTDAYFORCED, BooleanConverter.converter.encode(target.getDefaultDayForced()));
        if(target.getDefaultPauseForced() != defaults.getDefaultPauseForced()) result = result.addCondition(ReportTypeColumn.DEFAULTPAUSEFORCED, BooleanConverter.converter.encode(target.getDefaultPauseForced()));
        // The weekday flags follow the same pattern, one possible condition per day, 1 to 7.
        if(target.getWeekDay1() != defaults.getWeekDay1()) result = result.addCondition(ReportTypeColumn.WEEKDAY1, BooleanConverter.converter.encode(target.getWeekDay1()));
        if(target.getWeekDay2() != defaults.getWeekDay2()) result = result.addCondition(ReportTypeColumn.WEEKDAY2, BooleanConverter.converter.encode(target.getWeekDay2()));
        if(target.getWeekDay3() != defaults.getWeekDay3()) result = result.addCondition(ReportTypeColumn.WEEKDAY3, BooleanConverter.converter.encode(target.getWeekDay3()));
        if(target.getWeekDay4() != defaults.getWeekDay4()) result = result.addCondition(ReportTypeColumn.WEEKDAY4, BooleanConverter.converter.encode(target.getWeekDay4()));
        if(target.getWeekDay5() != defaults.getWeekDay5()) result = result.addCondition(ReportTypeColumn.WEEKDAY5, BooleanConverter.converter.encode(target.getWeekDay5()));
        if(target.getWeekDay6() != defaults.getWeekDay6()) result = result.addCondition(ReportTypeColumn.WEEKDAY6, BooleanConverter.converter.encode(target.getWeekDay6()));
        if(target.getWeekDay7() != defaults.getWeekDay7()) result = result.addCondition(ReportTypeColumn.WEEKDAY7, BooleanConverter.converter.encode(target.getWeekDay7()));
        // The weekday start texts follow, each encoded with StringCodecs.
        if(target.getWeekDay1Start() != defaults.getWeekDay1Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY1START, StringCodecs.codec.encode(target.getWeekDay1Start()));
        if(target.getWeekDay2Start() != defaults.getWeekDay2Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY2START, StringCodecs.codec.encode(target.getWeekDay2Start()));
        if(target.getWeekDay3Start() != defaults.getWeekDay3Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY3START, StringCodecs.codec.encode(target.getWeekDay3Start()));
        if(target.getWeekDay4Start() != defaults.getWeekDay4Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY4START, StringCodecs.codec.encode(target.getWeekDay4Start()));
        if(target.getWeekDay5Start() != defaults.getWeekDay5Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY5START, StringCodecs.codec.encode(target.getWeekDay5Start()));
        if(target.getWeekDay6Start() != defaults.getWeekDay6Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY6START, StringCodecs.codec.encode(target.getWeekDay6Start()));
        if(target.getWeekDay7Start() != defaults.getWeekDay7Start()) result = result.addCondition(ReportTypeColumn.WEEKDAY7START, StringCodecs.codec.encode(target.getWeekDay7Start()));
        // The pause flags follow.
        if(target.getWeekPause1() != defaults.getWeekPause1()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE1, BooleanConverter.converter.encode(target.getWeekPause1()));
        if(target.getWeekPause2() != defaults.getWeekPause2()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE2, BooleanConverter.converter.encode(target.getWeekPause2()));
        if(target.getWeekPause3() != defaults.getWeekPause3()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE3, BooleanConverter.converter.encode(target.getWeekPause3()));
        if(target.getWeekPause4() != defaults.getWeekPause4()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE4, BooleanConverter.converter.encode(target.getWeekPause4()));
        if(target.getWeekPause5() != defaults.getWeekPause5()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE5, BooleanConverter.converter.encode(target.getWeekPause5()));
        if(target.getWeekPause6() != defaults.getWeekPause6()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE6, BooleanConverter.converter.encode(target.getWeekPause6()));
        if(target.getWeekPause7() != defaults.getWeekPause7()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE7, BooleanConverter.converter.encode(target.getWeekPause7()));
        // The pause start texts follow.
        if(target.getWeekPause1Start() != defaults.getWeekPause1Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE1START, StringCodecs.codec.encode(target.getWeekPause1Start()));
        if(target.getWeekPause2Start() != defaults.getWeekPause2Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE2START, StringCodecs.codec.encode(target.getWeekPause2Start()));
        if(target.getWeekPause3Start() != defaults.getWeekPause3Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE3START, StringCodecs.codec.encode(target.getWeekPause3Start()));
        if(target.getWeekPause4Start() != defaults.getWeekPause4Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE4START, StringCodecs.codec.encode(target.getWeekPause4Start()));
        if(target.getWeekPause5Start() != defaults.getWeekPause5Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE5START, StringCodecs.codec.encode(target.getWeekPause5Start()));
        if(target.getWeekPause6Start() != defaults.getWeekPause6Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE6START, StringCodecs.codec.encode(target.getWeekPause6Start()));
        if(target.getWeekPause7Start() != defaults.getWeekPause7Start()) result = result.addCondition(ReportTypeColumn.WEEKPAUSE7START, StringCodecs.codec.encode(target.getWeekPause7Start()));
        // The four alarm-allowed flags follow.
        if(target.getAlarmDayStartAllowed() != defaults.getAlarmDayStartAllowed()) result = result.addCondition(ReportTypeColumn.ALARMDAYSTARTALLOWED, BooleanConverter.converter.encode(target.getAlarmDayStartAllowed()));
        if(target.getAlarmDayEndAllowed() != defaults.getAlarmDayEndAllowed()) result = result.addCondition(ReportTypeColumn.ALARMDAYENDALLOWED, BooleanConverter.converter.encode(target.getAlarmDayEndAllowed()));
        if(target.getAlarmPauseStartAllowed() != defaults.getAlarmPauseStartAllowed()) result = result.addCondition(ReportTypeColumn.ALARMPAUSESTARTALLOWED, BooleanConverter.converter.encode(target.getAlarmPauseStartAllowed()));
        if(target.getAlarmPauseEndAllowed() != defaults.getAlarmPauseEndAllowed()) result = result.addCondition(ReportTypeColumn.ALARMPAUSEENDALLOWED, BooleanConverter.converter.encode(target.getAlarmPauseEndAllowed()));
        // The minute offsets use IntegerCodec.encode for their condition values, matching
        // getEditableValues.
        if(target.getAlarmDayStart_MinBefore() != defaults.getAlarmDayStart_MinBefore()) result = result.addCondition(ReportTypeColumn.ALARMDAYSTART_MINBEFORE, IntegerCodec.encode(target.getAlarmDayStart_MinBefore()));
        if(target.getAlarmDayEnd_MinBefore() != defaults.getAlarmDayEnd_MinBefore()) result = result.addCondition(ReportTypeColumn.ALARMDAYEND_MINBEFORE, IntegerCodec.encode(target.getAlarmDayEnd_MinBefore()));
        if(target.getAlarmPauseStart_MinBefore() != defaults.getAlarmPauseStart_MinBefore()) result = result.addCondition(ReportTypeColumn.ALARMPAUSESTART_MINBEFORE, IntegerCodec.encode(target.getAlarmPauseStart_MinBefore()));
        if(target.getAlarmPauseEnd_MinBefore() != defaults.getAlarmPauseEnd_MinBefore()) result = result.addCondition(ReportTypeColumn.ALARMPAUSEEND_MINBEFORE, IntegerCodec.encode(target.getAlarmPauseEnd_MinBefore()));
        // The four sound texts are checked last.
        if(target.getAlarmDayStart_Sound() != defaults.getAlarmDayStart_Sound()) result = result.addCondition(ReportTypeColumn.ALARMDAYSTART_SOUND, StringCodecs.codec.encode(target.getAlarmDayStart_Sound()));
        if(target.getAlarmDayEnd_Sound() != defaults.getAlarmDayEnd_Sound()) result = result.addCondition(ReportTypeColumn.ALARMDAYEND_SOUND, StringCodecs.codec.encode(target.getAlarmDayEnd_Sound()));
        if(target.getAlarmPauseStart_Sound() != defaults.getAlarmPauseStart_Sound()) result = result.addCondition(ReportTypeColumn.ALARMPAUSESTART_SOUND, StringCodecs.codec.encode(target.getAlarmPauseStart_Sound()));
        if(target.getAlarmPauseEnd_Sound() != defaults.getAlarmPauseEnd_Sound()) result = result.addCondition(ReportTypeColumn.ALARMPAUSEEND_SOUND, StringCodecs.codec.encode(target.getAlarmPauseEnd_Sound()));
        // The filter holds at most one added condition per column, so at most 53.
        return result;
    }

    //endregion

    public enum ReportTypeColumn implements DatabaseTable.Column {
        /**
         * The declaration order here is the column order that createSql, the array indices and the
         * cursor positions above all follow. The ordinal of a constant equals its array index and
         * cursor position: _id is 0 and ALARMPAUSEEND_SOUND is 52. Constant names are spelled the
         * same as the SQL column names and the string keys used in getRowValues and
         * getEditableValues.
         */
        _id,
        DESCRIPTION,
        ISDEFAULT,
        PARENTID,
        WORKINGSETID,
        MERGEDAY,
        USEFORTOTALTIMES,
        DEFAULTDAYSTART,
        DEFAULTDAYTIME,
        DEFAULTPAUSETIME,
        DEFAULTPAUSESTART,
        DEFAULTDAYFORCED,
        DEFAULTPAUSEFORCED,
        /**
         * WEEKDAY1 to WEEKDAY7 take ordinals 13 to 19.
         */
        WEEKDAY1,
        WEEKDAY2,
        WEEKDAY3,
        WEEKDAY4,
        WEEKDAY5,
        WEEKDAY6,
        WEEKDAY7,
        /**
         * WEEKDAY1START to WEEKDAY7START take ordinals 20 to 26.
         */
        WEEKDAY1START,
        WEEKDAY2START,
        WEEKDAY3START,
        WEEKDAY4START,
        WEEKDAY5START,
        WEEKDAY6START,
        WEEKDAY7START,
        /**
         * WEEKPAUSE1 to WEEKPAUSE7 take ordinals 27 to 33.
         */
        WEEKPAUSE1,
        WEEKPAUSE2,
        WEEKPAUSE3,
        WEEKPAUSE4,
        WEEKPAUSE5,
        WEEKPAUSE6,
        WEEKPAUSE7,
        /**
         * WEEKPAUSE1START to WEEKPAUSE7START take ordinals 34 to 40.
         */
        WEEKPAUSE1START,
        WEEKPAUSE2START,
        WEEKPAUSE3START,
        WEEKPAUSE4START,
        WEEKPAUSE5START,
        WEEKPAUSE6START,
        WEEKPAUSE7START,
        /**
         * The alarm-allowed flags take ordinals 41 to 44.
         */
        ALARMDAYSTARTALLOWED,
        ALARMDAYENDALLOWED,
        ALARMPAUSESTARTALLOWED,
        ALARMPAUSEENDALLOWED,
        /**
         * The minute offsets take ordinals 45 to 48, the integer-coded group.
         */
        ALARMDAYSTART_MINBEFORE,
        ALARMDAYEND_MINBEFORE,
        ALARMPAUSESTART_MINBEFORE,
        ALARMPAUSEEND_MINBEFORE,
        /**
         * The sound columns take ordinals 49 to 52.
         */
        ALARMDAYSTART_SOUND,
        ALARMDAYEND_SOUND,
        ALARMPAUSESTART_SOUND,
        /**
         * Must stay the last constant unless every index and position above is shifted with it.
         */
        ALARMPAUSEEND_SOUND
    }
}
