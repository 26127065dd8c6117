package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality conditions on table columns, joined with AND, with their values as parameters.
 */
public class QueryFilter {

    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public QueryFilter() {
    }

    private QueryFilter(QueryFilter other) {
        selection.append(other.selection);
        args.addAll(other.args);
    }

    /**
     * Returns a new filter holding this filter's conditions and the given one; this filter is
     * left unchanged.
     */
    public QueryFilter with(DatabaseTable.Column column, Object value) {
        return new QueryFilter(this).addCondition(column, value);
    }

    /**
     * Adds the condition column = value (column IS NULL for a null value) to this filter.
     */
    public QueryFilter addCondition(DatabaseTable.Column column, Object value) {
        if (selection.length() > 0) selection.append(" AND ");
        selection.append(column.name());
        if (value == null) {
            selection.append(" IS NULL");
        } else {
            selection.append(" = ?");
            args.add(value.toString());
        }
        return this;
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return args.toArray(new String[0]);
    }
}
