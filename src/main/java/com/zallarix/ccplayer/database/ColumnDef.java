package com.zallarix.ccplayer.database;

/**
 * One column of a table: its name, SQL type and constraint (null for none).
 */
public class ColumnDef {

    public final String name;
    public final String type;
    /**
     * Null means the column has no constraint. All fields are final, so a definition never changes
     * once built.
     */
    public final String constraint;

    public ColumnDef(String name, String type) {
        this(name, type, null);
    }

    public ColumnDef(String name, String type, String constraint) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
    }
}
