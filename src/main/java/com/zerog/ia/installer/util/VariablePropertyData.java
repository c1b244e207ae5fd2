/*
 * Extends PropertyData so that an object with no usable reference name falls back to one built
 * from its expanded property name. getReferenceName first settles any pending name as the parent
 * does. If the result is null or empty, it registers the identifier form of
 * getDefaultReferenceName. Without an installer, that default is stored and left pending.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import unnamed.Util;

public class VariablePropertyData extends PropertyData
{
  public VariablePropertyData()
  {
  }
  public VariablePropertyData(String paramString1, String paramString2, String paramString3, Installer paramInstaller) { super(paramString1, paramString2, paramString3, paramInstaller);
  }

  public String getReferenceName()
  {
    if (this.referenceNameDirty)
    {
      if (getInstaller() == null)
      {
        // Clearing the name here sends it to the default branch below, so with no installer the
        // default name is returned rather than an error string.
        this.referenceName = null;
        System.err.println(this + " has no Installer!");
      }
      else
      {
        setReferenceName(this.referenceName);
      }
    }
    if ((this.referenceName == null) || ("".equals(this.referenceName)))
    {
      String str = Util.makeIdentifier(getDefaultReferenceName());
      // Marking it dirty makes setReferenceName register the default once an installer is present.
      this.referenceNameDirty = true;
      setReferenceName(str);
    }

    return this.referenceName;
  }

  public String getDefaultReferenceName() {
    // Uses the expanded name, so variables in the property name are resolved before the identifier
    // is made.
    return getPropertyName();
  }
}
