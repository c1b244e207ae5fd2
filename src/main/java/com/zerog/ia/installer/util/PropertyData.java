/*
 * Holds a named property value with an optional comment. Name and value are returned with
 * variables expanded through the shared VariableManager, while getRawValue returns the stored
 * text. It also acts as a one-field key/value row in which the key is the name and the single
 * field is the value. A reference name links the object into the installer's
 * ReferenceNameRegistry. With no installer the name is kept and marked dirty, and the next set or
 * get with an installer present registers it.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

import javax.swing.table.TableCellEditor;

import unnamed.ReferenceNameRegistry;
import unnamed.Util;
import unnamed.KeyValueRow;

public class PropertyData
  implements ScriptObject, Cloneable, KeyValueRow, Serializable
{
  public String propertyName;
  public String propertyValue;
  public String propertyComment;
  public static VariableManager substitutor = VariableManager.getInstance();
  public transient Installer installer;
  public transient String referenceName;
  public transient boolean referenceNameDirty;

  public static String[] getSerializableProperties()
  {
    // Only value and name are listed; the comment is left out.
    return new String[] { "propertyValue", "propertyName" };
  }

  public PropertyData() {
    // Leaves comment and installer null.
    this("", "");
  }

  public PropertyData(String name, String value, String comment, Installer installer)
  {
    this.propertyName = name;
    this.propertyValue = value;
    this.propertyComment = comment;
    this.installer = installer;
  }

  public PropertyData(String name, String value) {
    this(name, value, null);
  }

  public PropertyData(String name, String value, String comment) {
    this(name, value, comment, null);
  }

  public synchronized Object clone() {
    // The clone starts with no reference name and referenceNameDirty false, since only the four
    // constructor arguments are copied.
    return new PropertyData(new String(this.propertyName), new String(this.propertyValue), this.propertyComment == null ? null : new String(this.propertyComment), this.installer);
  }

  public void setInstaller(Installer installer)
  {
    this.installer = installer;
  }

  public Installer getInstaller() {
    return this.installer;
  }

  public void setPropertyName(String paramString)
  {
    this.propertyName = paramString;
  }

  public String getPropertyName()
  {
    return substitutor.expand(this.propertyName);
  }

  public void setPropertyValue(String paramString)
  {
    this.propertyValue = paramString;
  }

  public String getPropertyValue()
  {
    return substitutor.expand(this.propertyValue);
  }

  public String getRawValue() {
    return this.propertyValue;
  }

  public void setPropertyComment(String paramString)
  {
    this.propertyComment = paramString;
  }

  public String getPropertyComment()
  {
    return this.propertyComment;
  }

  public void setReferenceName(String name)
  {
    Installer installer = getInstaller();

    // The identifier form is used both for the comparison and for registering.
    name = Util.makeIdentifier(name);

    if (installer == null)
    {
      this.referenceName = name;
      this.referenceNameDirty = true;
    }
    else
    {
      // Registry work happens only when a name is pending or changed; setting the same clean name
      // again does nothing.
      if ((this.referenceNameDirty) || 
        (!name.equals(this.referenceName)))
      {
        ReferenceNameRegistry registry = installer.getReferenceNameRegistry();
        // The old entry is removed only if it still maps to this object, so another object
        // registered under that name keeps its entry.
        if ((this.referenceName != null) && 
          (registry.lookup(this.referenceName) == this))
        {
          registry.remove(this.referenceName);
        }
        // Stores whatever name the registry returns rather than the requested one.
        this.referenceName = registry.register(name, this);
        this.referenceNameDirty = false;
      }  
    }
  }

  public String getReferenceName()
  {
    // Registers lazily. With no installer, the error text is returned and the name stays pending.
    if (this.referenceNameDirty)
    {
      if (getInstaller() == null)
      {
        System.err.println(this + " has no Installer!");
        return "Error, no Installer";
      }
      else
      {
        setReferenceName(this.referenceName);
      }

    }

    return this.referenceName;
  }

  public void invalidateReferenceName()
  {
    this.referenceNameDirty = true;
  }

  public String getVariant()
  {
    return null;
  }

  public String getKey() {
    return substitutor.expand(this.propertyName);
  }

  public void setKey(String paramString) {
    this.propertyName = paramString;
  }

  public String getFieldValue(int fieldNum) {
    // fieldNum is ignored because there is exactly one field.
    return substitutor.expand(this.propertyValue);
  }

  public void setFieldValue(int fieldNum, String paramString) {
    this.propertyValue = paramString;
  }

  public int getNumberFields() {
    return 1;
  }

  public String getKeyLabel() {
    return "Key";
  }

  public String getFieldLabel(int fieldNum) {
    return "Value";
  }

  public TableCellEditor getFieldEditor(int fieldNum) {
    return null;
  }

  public String toString()
  {
    // Uses the expanded key and value, so printing this object, as getReferenceName does on error,
    // runs variable expansion.
    return getKey() + " : " + getFieldValue(0);
  }
}
