/*
 * One editable table row: a key plus a count of numbered fields, each field with its own value,
 * label and Swing cell editor.
 */
package unnamed;

import javax.swing.table.TableCellEditor;

/**
 * One row of a key/fields table editor.
 */
public interface KeyValueRow
{
    public String getKey();
    public void setKey(String key);
    public String getFieldValue(int fieldNum);
    public void setFieldValue(int fieldNum, String value);
    public int getNumberFields();
    public String getKeyLabel();
    public String getFieldLabel(int fieldNum);
    public TableCellEditor getFieldEditor(int fieldNum);
}
