/*
 * Maps TimeSheet entities to and from the SQLite table [TimeReports], whose 25 columns are listed
 * by the TimeReportColumn enum in the same order as the positions used by every method. Rows move
 * in two forms: as TimeSheet objects, where newInstance reads a cursor by position and
 * getEditableValues writes ContentValues keyed by column name, and as string arrays, where
 * getRowValues reads a cursor by column name into codec-formatted strings and bindRowValues parses
 * them back and binds them to an InsertHelper. In the string-array paths each column keeps one
 * codec family throughout: LongCodec for the id and type id, TimeCodec for the day, sheet and
 * pause timestamps, IntegerCodec for the other integer columns, FloatCodec for the money columns
 * and StringCodecs for the note. getDefaultValues and buildFilter both use a freshly constructed
 * TimeSheet as their baseline: the first turns it into fallback strings, and the second adds a
 * filter condition only for fields that differ from it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * Every per-column method below relies on the enum order of TimeReportColumn. Index i in the
 * string arrays and cursor position i in newInstance both mean the i-th constant, and
 * bindRowValues binds that entry at index i+1.
 */
public class TimeReportTable extends DatabaseTable<TimeSheet> {

    @Override
    public String getTableName() {
        // The name uses SQLite bracket quoting. createSql and dropSql repeat the same literal
        // instead of calling this method, so a rename must change all three places.
        return "[TimeReports]";
    }

    @Override
    public Column[] getColumns() {
        // Enum values() returns a new array holding all 25 constants in declaration order. Its
        // length sizes the arrays built by getRowValues and getDefaultValues.
        return TimeReportColumn.values();
    }

    @Override
    public long getId(TimeSheet entity) {
        return entity.getId();
    }

    @Override
    public void setId(TimeSheet entity, long id) {
        entity.setId(id);
    }

    @Override
    public DatabaseTable.Column getIdCol() {
        // Points at the _id constant, whose column createSql declares as INTEGER PRIMARY KEY
        // AUTOINCREMENT.
        return TimeReportColumn._id;
    }

    @Override
    public String createSql() {
        // Column names come from the string form of the enum constants. Each trailing number is
        // the position that getRowValues, getDefaultValues, newInstance and bindRowValues (plus
        // one) use for that column, so a new column must go in here, in the enum and at the same
        // index in every other method. TimeCodec and integer columns are INTEGER, money columns
        // REAL and the note TEXT. IF NOT EXISTS makes the statement do nothing when the table is
        // already present.
        return "CREATE TABLE IF NOT EXISTS " + "[TimeReports]"
                + "("
                + TimeReportColumn._id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"//0
                + TimeReportColumn.TYPEID + " INTEGER," //1
                + TimeReportColumn.REFERENCEDAY + " INTEGER," //2
                + TimeReportColumn.REFERENCEDAYDEFAULT + " INTEGER," //3
                + TimeReportColumn.REFERENCEDAYREAL + " INTEGER," //4
                + TimeReportColumn.REFERENCEDAYTOTAL + " INTEGER," //5
                + TimeReportColumn.REFERENCEDAYMONEYSPENT + " REAL," //6
                + TimeReportColumn.REFERENCEDAYMONEYBACK + " REAL," //7
                + TimeReportColumn.REFERENCEDAYMONEYTOTAL + " REAL," //8
                + TimeReportColumn.SHEETSTARTED + " INTEGER," //9
                + TimeReportColumn.SHEETFINISHED + " INTEGER," //10
                + TimeReportColumn.SHEETTOTAL + " INTEGER," //11
                + TimeReportColumn.PAUSESTARTED + " INTEGER," //12
                + TimeReportColumn.PAUSEFINISHED + " INTEGER," //13
                + TimeReportColumn.PAUSETOTAL + " INTEGER," //14
                + TimeReportColumn.MONEYSPENT1 + " REAL," //15
                + TimeReportColumn.MONEYBACK1 + " REAL," //16
                + TimeReportColumn.MONEYTOTAL1 + " REAL," //17
                + TimeReportColumn.MONEYSPENT2 + " REAL," //18
                + TimeReportColumn.MONEYBACK2 + " REAL," //19
                + TimeReportColumn.MONEYTOTAL2 + " REAL," //20
                + TimeReportColumn.MONEYSPENT3 + " REAL," //21
                + TimeReportColumn.MONEYBACK3 + " REAL," //22
                + TimeReportColumn.MONEYTOTAL3 + " REAL," //23
                + TimeReportColumn.NOTE + " TEXT)"; //24
    }

    @Override
    public String dropSql() {
        // IF EXISTS keeps the statement from failing when the table was never created.
        return "DROP TABLE IF EXISTS " + "[TimeReports]";
    }

    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        // Returns null for every pair of versions; this table supplies no upgrade statement of its
        // own.
        return null;
    }

    /**
     * Turns the cursor's current row into 25 codec-formatted strings, one per enum position. Each
     * column is looked up by name, not position, so the cursor may hold a subset of the columns in
     * any order. A column the cursor lacks, for which getColumnIndex returns -1, takes the string
     * at the same position in getDefaultValues instead.
     */
    @Override
    public String[] getRowValues(Cursor c) {
        String[] result = new String[getColumns().length];// 0 - id
        // The defaults are built from a new TimeSheet on every call, even when every column turns
        // out to be present.
        String[] defaultValue = getDefaultValues();
        final int idColumn = 0;
        // The lookup uses the enum name, so the cursor's column label must equal that name exactly
        // for the stored value to be used.
        int column = c.getColumnIndex(TimeReportColumn._id.name());
        // The id read from the cursor goes through LongCodec.format only, with no encode or decode
        // step in between.
        result[idColumn] = (column < 0) ? defaultValue[idColumn] : LongCodec.format(readLong(c, column));
        final int typeidColumn = 1;
        column = c.getColumnIndex(TimeReportColumn.TYPEID.name());
        result[typeidColumn] = (column < 0) ? defaultValue[typeidColumn] : LongCodec.format(readLong(c, column));
        final int referencedayColumn = 2;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAY.name());
        // Time columns like this one are read as long values and formatted by TimeCodec. This
        // matches the TimeCodec.parse that bindRowValues applies to the same entry at bind index
        // 3.
        result[referencedayColumn] = (column < 0) ? defaultValue[referencedayColumn] : TimeCodec.format(readLong(c, column));
        final int referencedaydefaultColumn = 3;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYDEFAULT.name());
        // Integer columns go through readInteger and IntegerCodec. bindRowValues parses this entry
        // with IntegerCodec.parse at bind index 4.
        result[referencedaydefaultColumn] = (column < 0) ? defaultValue[referencedaydefaultColumn] : IntegerCodec.format(readInteger(c, column));
        final int referencedayrealColumn = 4;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYREAL.name());
        result[referencedayrealColumn] = (column < 0) ? defaultValue[referencedayrealColumn] : IntegerCodec.format(readInteger(c, column));
        final int referencedaytotalColumn = 5;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYTOTAL.name());
        result[referencedaytotalColumn] = (column < 0) ? defaultValue[referencedaytotalColumn] : IntegerCodec.format(readInteger(c, column));
        final int referencedaymoneyspentColumn = 6;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYMONEYSPENT.name());
        // Money columns are REAL in the schema and are read through readFloat, then
        // FloatCodec.format. bindRowValues parses them back with FloatCodec.parse.
        result[referencedaymoneyspentColumn] = (column < 0) ? defaultValue[referencedaymoneyspentColumn] : FloatCodec.format(readFloat(c, column));
        final int referencedaymoneybackColumn = 7;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYMONEYBACK.name());
        result[referencedaymoneybackColumn] = (column < 0) ? defaultValue[referencedaymoneybackColumn] : FloatCodec.format(readFloat(c, column));
        final int referencedaymoneytotalColumn = 8;
        column = c.getColumnIndex(TimeReportColumn.REFERENCEDAYMONEYTOTAL.name());
        result[referencedaymoneytotalColumn] = (column < 0) ? defaultValue[referencedaymoneytotalColumn] : FloatCodec.format(readFloat(c, column));
        final int sheetstartedColumn = 9;
        column = c.getColumnIndex(TimeReportColumn.SHEETSTARTED.name());
        result[sheetstartedColumn] = (column < 0) ? defaultValue[sheetstartedColumn] : TimeCodec.format(readLong(c, column));
        final int sheetfinishedColumn = 10;
        column = c.getColumnIndex(TimeReportColumn.SHEETFINISHED.name());
        result[sheetfinishedColumn] = (column < 0) ? defaultValue[sheetfinishedColumn] : TimeCodec.format(readLong(c, column));
        final int sheettotalColumn = 11;
        column = c.getColumnIndex(TimeReportColumn.SHEETTOTAL.name());
        result[sheettotalColumn] = (column < 0) ? defaultValue[sheettotalColumn] : IntegerCodec.format(readInteger(c, column));
        final int pausestartedColumn = 12;
        column = c.getColumnIndex(TimeReportColumn.PAUSESTARTED.name());
        result[pausestartedColumn] = (column < 0) ? defaultValue[pausestartedColumn] : TimeCodec.format(readLong(c, column));
        final int pausefinishedColumn = 13;
        column = c.getColumnIndex(TimeReportColumn.PAUSEFINISHED.name());
        result[pausefinishedColumn] = (column < 0) ? defaultValue[pausefinishedColumn] : TimeCodec.format(readLong(c, column));
        final int pausetotalColumn = 14;
        column = c.getColumnIndex(TimeReportColumn.PAUSETOTAL.name());
        result[pausetotalColumn] = (column < 0) ? defaultValue[pausetotalColumn] : IntegerCodec.format(readInteger(c, column));
        final int moneyspent1Column = 15;
        column = c.getColumnIndex(TimeReportColumn.MONEYSPENT1.name());
        result[moneyspent1Column] = (column < 0) ? defaultValue[moneyspent1Column] : FloatCodec.format(readFloat(c, column));
        final int moneyback1Column = 16;
        column = c.getColumnIndex(TimeReportColumn.MONEYBACK1.name());
        result[moneyback1Column] = (column < 0) ? defaultValue[moneyback1Column] : FloatCodec.format(readFloat(c, column));
        final int moneytotal1Column = 17;
        column = c.getColumnIndex(TimeReportColumn.MONEYTOTAL1.name());
        result[moneytotal1Column] = (column < 0) ? defaultValue[moneytotal1Column] : FloatCodec.format(readFloat(c, column));
        final int moneyspent2Column = 18;
        column = c.getColumnIndex(TimeReportColumn.MONEYSPENT2.name());
        result[moneyspent2Column] = (column < 0) ? defaultValue[moneyspent2Column] : FloatCodec.format(readFloat(c, column));
        final int moneyback2Column = 19;
        column = c.getColumnIndex(TimeReportColumn.MONEYBACK2.name());
        result[moneyback2Column] = (column < 0) ? defaultValue[moneyback2Column] : FloatCodec.format(readFloat(c, column));
        final int moneytotal2Column = 20;
        column = c.getColumnIndex(TimeReportColumn.MONEYTOTAL2.name());
        result[moneytotal2Column] = (column < 0) ? defaultValue[moneytotal2Column] : FloatCodec.format(readFloat(c, column));
        final int moneyspent3Column = 21;
        column = c.getColumnIndex(TimeReportColumn.MONEYSPENT3.name());
        result[moneyspent3Column] = (column < 0) ? defaultValue[moneyspent3Column] : FloatCodec.format(readFloat(c, column));
        final int moneyback3Column = 22;
        column = c.getColumnIndex(TimeReportColumn.MONEYBACK3.name());
        result[moneyback3Column] = (column < 0) ? defaultValue[moneyback3Column] : FloatCodec.format(readFloat(c, column));
        final int moneytotal3Column = 23;
        column = c.getColumnIndex(TimeReportColumn.MONEYTOTAL3.name());
        result[moneytotal3Column] = (column < 0) ? defaultValue[moneytotal3Column] : FloatCodec.format(readFloat(c, column));
        final int noteColumn = 24;
        column = c.getColumnIndex(TimeReportColumn.NOTE.name());
        // The note is read as text and encoded by StringCodecs, the same codec bindRowValues uses
        // to decode it back.
        result[noteColumn] = (column < 0) ? defaultValue[noteColumn] : StringCodecs.codec.encode(getString(c, column));

        // Every slot 0 to 24 has now been assigned, either from the cursor or from the defaults.
        return result;
    }

    /**
     * Binds one string row, as produced by getRowValues or getDefaultValues, to an InsertHelper.
     * Entry i goes to bind index i+1 because InsertHelper indexes start at 1; for example
     * rowValues[0], the id, binds at 1 and rowValues[24], the note, at 25. A null entry binds SQL
     * NULL, and any other entry is parsed with the codec that produced it, so types round-trip.
     * The array needs at least 25 entries, or indexing throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper h, String[] rowValues) {
        if (rowValues[0] == null) {
            // Binding NULL to the INTEGER PRIMARY KEY column lets SQLite choose the row id. A
            // non-null string inserts the row with that explicit id.
            h.bindNull(1);
        } else {
            h.bind(1, LongCodec.parse(rowValues[0]));
        }
        if (rowValues[1] == null) {
            h.bindNull(2);
        } else {
            // TYPEID is parsed with LongCodec, like the id, not with TimeCodec.
            h.bind(2, LongCodec.parse(rowValues[1]));
        }
        if (rowValues[2] == null) {
            h.bindNull(3);
        } else {
            // Positions 2, 9, 10, 12 and 13 are the TimeCodec columns, and they bind at indexes 3,
            // 10, 11, 13 and 14.
            h.bind(3, TimeCodec.parse(rowValues[2]));
        }
        if (rowValues[3] == null) {
            h.bindNull(4);
        } else {
            // Positions 3, 4, 5, 11 and 14 hold integers and are parsed with IntegerCodec.
            h.bind(4, IntegerCodec.parse(rowValues[3]));
        }
        if (rowValues[4] == null) {
            h.bindNull(5);
        } else {
            h.bind(5, IntegerCodec.parse(rowValues[4]));
        }
        if (rowValues[5] == null) {
            h.bindNull(6);
        } else {
            h.bind(6, IntegerCodec.parse(rowValues[5]));
        }
        if (rowValues[6] == null) {
            h.bindNull(7);
        } else {
            // Positions 6 to 8 and 15 to 23 are money values parsed with FloatCodec. They bind at
            // indexes 7 to 9 and 16 to 24.
            h.bind(7, FloatCodec.parse(rowValues[6]));
        }
        if (rowValues[7] == null) {
            h.bindNull(8);
        } else {
            h.bind(8, FloatCodec.parse(rowValues[7]));
        }
        if (rowValues[8] == null) {
            h.bindNull(9);
        } else {
            h.bind(9, FloatCodec.parse(rowValues[8]));
        }
        if (rowValues[9] == null) {
            h.bindNull(10);
        } else {
            h.bind(10, TimeCodec.parse(rowValues[9]));
        }
        if (rowValues[10] == null) {
            h.bindNull(11);
        } else {
            h.bind(11, TimeCodec.parse(rowValues[10]));
        }
        if (rowValues[11] == null) {
            h.bindNull(12);
        } else {
            h.bind(12, IntegerCodec.parse(rowValues[11]));
        }
        if (rowValues[12] == null) {
            h.bindNull(13);
        } else {
            h.bind(13, TimeCodec.parse(rowValues[12]));
        }
        if (rowValues[13] == null) {
            h.bindNull(14);
        } else {
            h.bind(14, TimeCodec.parse(rowValues[13]));
        }
        if (rowValues[14] == null) {
            h.bindNull(15);
        } else {
            h.bind(15, IntegerCodec.parse(rowValues[14]));
        }
        if (rowValues[15] == null) {
            h.bindNull(16);
        } else {
            h.bind(16, FloatCodec.parse(rowValues[15]));
        }
        if (rowValues[16] == null) {
            h.bindNull(17);
        } else {
            h.bind(17, FloatCodec.parse(rowValues[16]));
        }
        if (rowValues[17] == null) {
            h.bindNull(18);
        } else {
            h.bind(18, FloatCodec.parse(rowValues[17]));
        }
        if (rowValues[18] == null) {
            h.bindNull(19);
        } else {
            h.bind(19, FloatCodec.parse(rowValues[18]));
        }
        if (rowValues[19] == null) {
            h.bindNull(20);
        } else {
            h.bind(20, FloatCodec.parse(rowValues[19]));
        }
        if (rowValues[20] == null) {
            h.bindNull(21);
        } else {
            h.bind(21, FloatCodec.parse(rowValues[20]));
        }
        if (rowValues[21] == null) {
            h.bindNull(22);
        } else {
            h.bind(22, FloatCodec.parse(rowValues[21]));
        }
        if (rowValues[22] == null) {
            h.bindNull(23);
        } else {
            h.bind(23, FloatCodec.parse(rowValues[22]));
        }
        if (rowValues[23] == null) {
            h.bindNull(24);
        } else {
            h.bind(24, FloatCodec.parse(rowValues[23]));
        }
        // Index 25 is the last bind index, matching the 25 columns that createSql declares.
        if (rowValues[24] == null) {
            h.bindNull(25);
        } else {
            h.bind(25, StringCodecs.codec.decode(rowValues[24]));
        }
    }

    /**
     * Builds the fallback row from a new TimeSheet. Each default is whatever the TimeSheet
     * constructor leaves in that field, encoded and formatted the way a stored value would be.
     * getRowValues uses these strings for columns missing from a cursor, and the array can also be
     * passed to bindRowValues like any other row.
     */
    @Override
    public String[] getDefaultValues() {
        // Sized by getColumns, so there is one slot for each enum constant.
        String[] result = new String[getColumns().length];
        TimeSheet t = new TimeSheet();
        final int idColumn = 0;
        // Unlike getRowValues, each field here goes through the codec's encode step before format.
        // This turns the entity's field value into its stored form first, as getEditableValues
        // does.
        final Long id = LongCodec.encode(t.getId());
        result[idColumn] = LongCodec.format(id);
        final int typeidColumn = 1;
        final Long typeId = LongCodec.encode(t.getTypeId());
        result[typeidColumn] = LongCodec.format(typeId);
        final int referenceDayColumn = 2;
        // Time fields are encoded to Long with TimeCodec, the same conversion getEditableValues
        // applies to this field.
        final Long referenceDay = TimeCodec.encode(t.getReferenceDay());
        result[referenceDayColumn] = TimeCodec.format(referenceDay);
        final int referenceDayDefaultColumn = 3;
        final Integer referenceDayDefault = IntegerCodec.encode(t.getReferenceDayDefault());
        result[referenceDayDefaultColumn] = IntegerCodec.format(referenceDayDefault);
        final int referenceDayRealColumn = 4;
        final Integer referenceDayReal = IntegerCodec.encode(t.getReferenceDayReal());
        result[referenceDayRealColumn] = IntegerCodec.format(referenceDayReal);
        final int referenceDayTotalColumn = 5;
        final Integer referenceDayTotal = IntegerCodec.encode(t.getReferenceDayTotal());
        result[referenceDayTotalColumn] = IntegerCodec.format(referenceDayTotal);
        final int referenceDayMoneySpentColumn = 6;
        final Float referenceDayMoneySpent = FloatCodec.encode(t.getReferenceDayMoneySpent());
        result[referenceDayMoneySpentColumn] = FloatCodec.format(referenceDayMoneySpent);
        final int referenceDayMoneyBackColumn = 7;
        final Float referenceDayMoneyBack = FloatCodec.encode(t.getReferenceDayMoneyBack());
        result[referenceDayMoneyBackColumn] = FloatCodec.format(referenceDayMoneyBack);
        final int referenceDayMoneyTotalColumn = 8;
        final Float referenceDayMoneyTotal = FloatCodec.encode(t.getReferenceDayMoneyTotal());
        result[referenceDayMoneyTotalColumn] = FloatCodec.format(referenceDayMoneyTotal);
        final int sheetStartedColumn = 9;
        final Long sheetStarted = TimeCodec.encode(t.getSheetStarted());
        result[sheetStartedColumn] = TimeCodec.format(sheetStarted);
        final int sheetFinishedColumn = 10;
        final Long sheetFinished = TimeCodec.encode(t.getSheetFinished());
        result[sheetFinishedColumn] = TimeCodec.format(sheetFinished);
        final int sheetTotalColumn = 11;
        final Integer sheetTotal = IntegerCodec.encode(t.getSheetTotal());
        result[sheetTotalColumn] = IntegerCodec.format(sheetTotal);
        final int pauseStartedColumn = 12;
        final Long pauseStarted = TimeCodec.encode(t.getPauseStarted());
        result[pauseStartedColumn] = TimeCodec.format(pauseStarted);
        final int pauseFinishedColumn = 13;
        final Long pauseFinished = TimeCodec.encode(t.getPauseFinished());
        result[pauseFinishedColumn] = TimeCodec.format(pauseFinished);
        final int pauseTotalColumn = 14;
        final Integer pauseTotal = IntegerCodec.encode(t.getPauseTotal());
        result[pauseTotalColumn] = IntegerCodec.format(pauseTotal);
        final int moneySpent1Column = 15;
        final Float moneySpent1 = FloatCodec.encode(t.getMoneySpent1());
        result[moneySpent1Column] = FloatCodec.format(moneySpent1);
        final int moneyBack1Column = 16;
        final Float moneyBack1 = FloatCodec.encode(t.getMoneyBack1());
        result[moneyBack1Column] = FloatCodec.format(moneyBack1);
        final int moneyTotal1Column = 17;
        final Float moneyTotal1 = FloatCodec.encode(t.getMoneyTotal1());
        result[moneyTotal1Column] = FloatCodec.format(moneyTotal1);
        final int moneySpent2Column = 18;
        final Float moneySpent2 = FloatCodec.encode(t.getMoneySpent2());
        result[moneySpent2Column] = FloatCodec.format(moneySpent2);
        final int moneyBack2Column = 19;
        final Float moneyBack2 = FloatCodec.encode(t.getMoneyBack2());
        result[moneyBack2Column] = FloatCodec.format(moneyBack2);
        final int moneyTotal2Column = 20;
        final Float moneyTotal2 = FloatCodec.encode(t.getMoneyTotal2());
        result[moneyTotal2Column] = FloatCodec.format(moneyTotal2);
        final int moneySpent3Column = 21;
        final Float moneySpent3 = FloatCodec.encode(t.getMoneySpent3());
        result[moneySpent3Column] = FloatCodec.format(moneySpent3);
        final int moneyBack3Column = 22;
        final Float moneyBack3 = FloatCodec.encode(t.getMoneyBack3());
        result[moneyBack3Column] = FloatCodec.format(moneyBack3);
        final int moneyTotal3Column = 23;
        final Float moneyTotal3 = FloatCodec.encode(t.getMoneyTotal3());
        result[moneyTotal3Column] = FloatCodec.format(moneyTotal3);
        final int noteColumn = 24;
        // The note is stored as its text, passed through StringCodecs.codec.encode.
        final String note = StringCodecs.codec.encode(t.getNote());
        result[noteColumn] = StringCodecs.codec.encode(note);

        return result;
    }

    /**
     * Builds a TimeSheet from the cursor's current row by fixed position, not by name. The cursor
     * must therefore hold all 25 columns in enum order, as SELECT * does on a table created by
     * createSql. Each value is read with its type's reader and decoded with its codec, the reverse
     * of the encode in getEditableValues.
     */
    @Override
    public TimeSheet newInstance(Cursor c) {
        TimeSheet result = new TimeSheet();
        // The id is read directly with getLong and does not pass through LongCodec. The type id on
        // the next line does go through LongCodec.decode.
        result.setId(c.getLong(0));
        result.setTypeId(LongCodec.decode(readLong(c, 1)));
        result.setReferenceDay(TimeCodec.decode(readLong(c, 2)));
        result.setReferenceDayDefault(IntegerCodec.decode(readInteger(c, 3)));
        result.setReferenceDayReal(IntegerCodec.decode(readInteger(c, 4)));
        result.setReferenceDayTotal(IntegerCodec.decode(readInteger(c, 5)));
        result.setReferenceDayMoneySpent(FloatCodec.decode(readFloat(c, 6)));
        result.setReferenceDayMoneyBack(FloatCodec.decode(readFloat(c, 7)));
        result.setReferenceDayMoneyTotal(FloatCodec.decode(readFloat(c, 8)));
        result.setSheetStarted(TimeCodec.decode(readLong(c, 9)));
        result.setSheetFinished(TimeCodec.decode(readLong(c, 10)));
        result.setSheetTotal(IntegerCodec.decode(readInteger(c, 11)));
        result.setPauseStarted(TimeCodec.decode(readLong(c, 12)));
        result.setPauseFinished(TimeCodec.decode(readLong(c, 13)));
        result.setPauseTotal(IntegerCodec.decode(readInteger(c, 14)));
        result.setMoneySpent1(FloatCodec.decode(readFloat(c, 15)));
        result.setMoneyBack1(FloatCodec.decode(readFloat(c, 16)));
        result.setMoneyTotal1(FloatCodec.decode(readFloat(c, 17)));
        result.setMoneySpent2(FloatCodec.decode(readFloat(c, 18)));
        result.setMoneyBack2(FloatCodec.decode(readFloat(c, 19)));
        result.setMoneyTotal2(FloatCodec.decode(readFloat(c, 20)));
        result.setMoneySpent3(FloatCodec.decode(readFloat(c, 21)));
        result.setMoneyBack3(FloatCodec.decode(readFloat(c, 22)));
        result.setMoneyTotal3(FloatCodec.decode(readFloat(c, 23)));
        // The note is taken as the raw column text, with no StringCodecs step, unlike in
        // getRowValues.
        result.setNote(c.getString(24));
        return result;
    }

    /**
     * Produces the column-name-to-value map for writing one entity. The keys are the enum names,
     * which are also the column names in createSql. Every value except the id and the note passes
     * through its codec's encode, so the stored form matches what newInstance decodes.
     */
    @Override
    public ContentValues getEditableValues(TimeSheet item) {
        ContentValues result = new ContentValues();
        // The id is part of the map, so a row written from it carries the entity's current id.
        result.put(TimeReportColumn._id.name(), item.getId());
        result.put(TimeReportColumn.TYPEID.name(), LongCodec.encode(item.getTypeId()));
        result.put(TimeReportColumn.REFERENCEDAY.name(), TimeCodec.encode(item.getReferenceDay()));
        result.put(TimeReportColumn.REFERENCEDAYDEFAULT.name(), IntegerCodec.encode(item.getReferenceDayDefault()));
        result.put(TimeReportColumn.REFERENCEDAYREAL.name(), IntegerCodec.encode(item.getReferenceDayReal()));
        result.put(TimeReportColumn.REFERENCEDAYTOTAL.name(), IntegerCodec.encode(item.getReferenceDayTotal()));
        result.put(TimeReportColumn.REFERENCEDAYMONEYSPENT.name(), FloatCodec.encode(item.getReferenceDayMoneySpent()));
        result.put(TimeReportColumn.REFERENCEDAYMONEYBACK.name(), FloatCodec.encode(item.getReferenceDayMoneyBack()));
        result.put(TimeReportColumn.REFERENCEDAYMONEYTOTAL.name(), FloatCodec.encode(item.getReferenceDayMoneyTotal()));
        result.put(TimeReportColumn.SHEETSTARTED.name(), TimeCodec.encode(item.getSheetStarted()));
        result.put(TimeReportColumn.SHEETFINISHED.name(), TimeCodec.encode(item.getSheetFinished()));
        result.put(TimeReportColumn.SHEETTOTAL.name(), IntegerCodec.encode(item.getSheetTotal()));
        result.put(TimeReportColumn.PAUSESTARTED.name(), TimeCodec.encode(item.getPauseStarted()));
        result.put(TimeReportColumn.PAUSEFINISHED.name(), TimeCodec.encode(item.getPauseFinished()));
        result.put(TimeReportColumn.PAUSETOTAL.name(), IntegerCodec.encode(item.getPauseTotal()));
        result.put(TimeReportColumn.MONEYSPENT1.name(), FloatCodec.encode(item.getMoneySpent1()));
        result.put(TimeReportColumn.MONEYBACK1.name(), FloatCodec.encode(item.getMoneyBack1()));
        result.put(TimeReportColumn.MONEYTOTAL1.name(), FloatCodec.encode(item.getMoneyTotal1()));
        result.put(TimeReportColumn.MONEYSPENT2.name(), FloatCodec.encode(item.getMoneySpent2()));
        result.put(TimeReportColumn.MONEYBACK2.name(), FloatCodec.encode(item.getMoneyBack2()));
        result.put(TimeReportColumn.MONEYTOTAL2.name(), FloatCodec.encode(item.getMoneyTotal2()));
        result.put(TimeReportColumn.MONEYSPENT3.name(), FloatCodec.encode(item.getMoneySpent3()));
        result.put(TimeReportColumn.MONEYBACK3.name(), FloatCodec.encode(item.getMoneyBack3()));
        result.put(TimeReportColumn.MONEYTOTAL3.name(), FloatCodec.encode(item.getMoneyTotal3()));
        // The note is stored as getNote returns it, with no StringCodecs step.
        result.put(TimeReportColumn.NOTE.name(), item.getNote());
        return result;
    }

    /**
     * Narrows the given filter to rows that match the search entity, one field at a time. A field
     * adds a condition only when it differs from the same field of a new TimeSheet, so fields left
     * at their constructor values are ignored. As a result, a search cannot ask for a column equal
     * to that default value. For example, a search object whose only changed field is typeId
     * yields exactly one condition, on TYPEID, holding the LongCodec-encoded value.
     */
    @Override
    public QueryFilter buildFilter(QueryFilter filter, TimeSheet search) {
        // This new instance is the baseline that decides which search fields count as set.
        final TimeSheet defaultValue = new TimeSheet();
        // The comparison uses the entity's own values. Only a branch that is taken encodes the
        // value, using the same codec as getEditableValues, so the condition matches the stored
        // form.
        if (search.getId() != defaultValue.getId()) {
            final Long id = LongCodec.encode(search.getId());
            // The result of with is assigned back to filter, so each later condition builds on the
            // filter returned by the previous call.
            filter = filter.with(TimeReportColumn._id, id);
        }
        if (search.getTypeId() != defaultValue.getTypeId()) {
            final Long typeId = LongCodec.encode(search.getTypeId());
            filter = filter.with(TimeReportColumn.TYPEID, typeId);
        }
        // Time fields are compared before encoding and then encoded with TimeCodec, so the
        // condition holds the same Long that getEditableValues would store.
        if (search.getReferenceDay() != defaultValue.getReferenceDay()) {
            final Long referenceDay = TimeCodec.encode(search.getReferenceDay());
            filter = filter.with(TimeReportColumn.REFERENCEDAY, referenceDay);
        }
        if (search.getReferenceDayDefault() != defaultValue.getReferenceDayDefault()) {
            final Integer referenceDayDefault = IntegerCodec.encode(search.getReferenceDayDefault());
            filter = filter.with(TimeReportColumn.REFERENCEDAYDEFAULT, referenceDayDefault);
        }
        if (search.getReferenceDayReal() != defaultValue.getReferenceDayReal()) {
            final Integer referenceDayReal = IntegerCodec.encode(search.getReferenceDayReal());
            filter = filter.with(TimeReportColumn.REFERENCEDAYREAL, referenceDayReal);
        }
        if (search.getReferenceDayTotal() != defaultValue.getReferenceDayTotal()) {
            final Integer referenceDayTotal = IntegerCodec.encode(search.getReferenceDayTotal());
            filter = filter.with(TimeReportColumn.REFERENCEDAYTOTAL, referenceDayTotal);
        }
        if (search.getReferenceDayMoneySpent() != defaultValue.getReferenceDayMoneySpent()) {
            final Float referenceDayMoneySpent = FloatCodec.encode(search.getReferenceDayMoneySpent());
            filter = filter.with(TimeReportColumn.REFERENCEDAYMONEYSPENT, referenceDayMoneySpent);
        }
        if (search.getReferenceDayMoneyBack() != defaultValue.getReferenceDayMoneyBack()) {
            final Float referenceDayMoneyBack = FloatCodec.encode(search.getReferenceDayMoneyBack());
            filter = filter.with(TimeReportColumn.REFERENCEDAYMONEYBACK, referenceDayMoneyBack);
        }
        if (search.getReferenceDayMoneyTotal() != defaultValue.getReferenceDayMoneyTotal()) {
            final Float referenceDayMoneyTotal = FloatCodec.encode(search.getReferenceDayMoneyTotal());
            filter = filter.with(TimeReportColumn.REFERENCEDAYMONEYTOTAL, referenceDayMoneyTotal);
        }
        if (search.getSheetStarted() != defaultValue.getSheetStarted()) {
            final Long sheetStarted = TimeCodec.encode(search.getSheetStarted());
            filter = filter.with(TimeReportColumn.SHEETSTARTED, sheetStarted);
        }
        if (search.getSheetFinished() != defaultValue.getSheetFinished()) {
            final Long sheetFinished = TimeCodec.encode(search.getSheetFinished());
            filter = filter.with(TimeReportColumn.SHEETFINISHED, sheetFinished);
        }
        if (search.getSheetTotal() != defaultValue.getSheetTotal()) {
            final Integer sheetTotal = IntegerCodec.encode(search.getSheetTotal());
            filter = filter.with(TimeReportColumn.SHEETTOTAL, sheetTotal);
        }
        if (search.getPauseStarted() != defaultValue.getPauseStarted()) {
            final Long pauseStarted = TimeCodec.encode(search.getPauseStarted());
            filter = filter.with(TimeReportColumn.PAUSESTARTED, pauseStarted);
        }
        if (search.getPauseFinished() != defaultValue.getPauseFinished()) {
            final Long pauseFinished = TimeCodec.encode(search.getPauseFinished());
            filter = filter.with(TimeReportColumn.PAUSEFINISHED, pauseFinished);
        }
        if (search.getPauseTotal() != defaultValue.getPauseTotal()) {
            final Integer pauseTotal = IntegerCodec.encode(search.getPauseTotal());
            filter = filter.with(TimeReportColumn.PAUSETOTAL, pauseTotal);
        }
        if (search.getMoneySpent1() != defaultValue.getMoneySpent1()) {
            final Float moneySpent1 = FloatCodec.encode(search.getMoneySpent1());
            filter = filter.with(TimeReportColumn.MONEYSPENT1, moneySpent1);
        }
        if (search.getMoneyBack1() != defaultValue.getMoneyBack1()) {
            final Float moneyBack1 = FloatCodec.encode(search.getMoneyBack1());
            filter = filter.with(TimeReportColumn.MONEYBACK1, moneyBack1);
        }
        if (search.getMoneyTotal1() != defaultValue.getMoneyTotal1()) {
            final Float moneyTotal1 = FloatCodec.encode(search.getMoneyTotal1());
            filter = filter.with(TimeReportColumn.MONEYTOTAL1, moneyTotal1);
        }
        if (search.getMoneySpent2() != defaultValue.getMoneySpent2()) {
            final Float moneySpent2 = FloatCodec.encode(search.getMoneySpent2());
            filter = filter.with(TimeReportColumn.MONEYSPENT2, moneySpent2);
        }
        if (search.getMoneyBack2() != defaultValue.getMoneyBack2()) {
            final Float moneyBack2 = FloatCodec.encode(search.getMoneyBack2());
            filter = filter.with(TimeReportColumn.MONEYBACK2, moneyBack2);
        }
        if (search.getMoneyTotal2() != defaultValue.getMoneyTotal2()) {
            final Float moneyTotal2 = FloatCodec.encode(search.getMoneyTotal2());
            filter = filter.with(TimeReportColumn.MONEYTOTAL2, moneyTotal2);
        }
        if (search.getMoneySpent3() != defaultValue.getMoneySpent3()) {
            final Float moneySpent3 = FloatCodec.encode(search.getMoneySpent3());
            filter = filter.with(TimeReportColumn.MONEYSPENT3, moneySpent3);
        }
        if (search.getMoneyBack3() != defaultValue.getMoneyBack3()) {
            final Float moneyBack3 = FloatCodec.encode(search.getMoneyBack3());
            filter = filter.with(TimeReportColumn.MONEYBACK3, moneyBack3);
        }
        if (search.getMoneyTotal3() != defaultValue.getMoneyTotal3()) {
            final Float moneyTotal3 = FloatCodec.encode(search.getMoneyTotal3());
            filter = filter.with(TimeReportColumn.MONEYTOTAL3, moneyTotal3);
        }
        // The note is compared with != against the fresh instance's note, then passed through
        // StringCodecs.codec.encode before being added.
        if (search.getNote() != defaultValue.getNote()) {
            final String note = StringCodecs.codec.encode(search.getNote());
            filter = filter.with(TimeReportColumn.NOTE, note);
        }
        // When no branch above was taken, this is the same filter that was passed in.
        return filter;
    }

    /**
     * Lists the table's columns. Declaration order gives the position used by every method above,
     * and name() gives the column names for cursor lookups and ContentValues keys.
     */
    public enum TimeReportColumn implements DatabaseTable.Column {

        /**
         * Primary key ID <code>(Long)</code>.
         */
        _id,
        /**
         * Stored as INTEGER and converted with LongCodec in every path.
         */
        TYPEID,
        /**
         * REFERENCEDAY is the TimeCodec column at position 2. The three REFERENCEDAY integer
         * columns follow at positions 3 to 5, and the three REFERENCEDAY money columns at 6 to 8.
         */
        REFERENCEDAY,
        REFERENCEDAYDEFAULT,
        REFERENCEDAYREAL,
        REFERENCEDAYTOTAL,
        REFERENCEDAYMONEYSPENT,
        REFERENCEDAYMONEYBACK,
        REFERENCEDAYMONEYTOTAL,
        /**
         * Positions 9 to 14: the started and finished columns use TimeCodec, and the two total
         * columns use IntegerCodec.
         */
        SHEETSTARTED,
        SHEETFINISHED,
        SHEETTOTAL,
        PAUSESTARTED,
        PAUSEFINISHED,
        PAUSETOTAL,
        /**
         * Positions 15 to 23 repeat the spent, back and total triple three times. Each is stored
         * as REAL and converted with FloatCodec.
         */
        MONEYSPENT1,
        MONEYBACK1,
        MONEYTOTAL1,
        MONEYSPENT2,
        MONEYBACK2,
        MONEYTOTAL2,
        MONEYSPENT3,
        MONEYBACK3,
        MONEYTOTAL3,
        /**
         * <code>{@link String}</code>
         */
        NOTE
    }
}
