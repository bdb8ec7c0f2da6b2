// Stand-in for SmartTable's Column: a titled column whose cells show one named field of each row
// object.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;

public class Column<T> {
    private final String columnName;
    private final String fieldName;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * The cell text for a row: the value of the field named fieldName, looked up on the row's
     * class and its superclasses. Null values and missing fields give an empty cell.
     */
    public String format(Object row) {
        if (row == null || fieldName == null) {
            return "";
        }
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(row);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // Try the superclass.
            } catch (IllegalAccessException | RuntimeException e) {
                return "";
            }
        }
        return "";
    }
}
