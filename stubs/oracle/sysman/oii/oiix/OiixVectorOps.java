// Stand-in for Oracle Universal Installer: look-ups in a query's inputs.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps {

  // the index of the input of that name, -1 where there is none
  public static int vectIndexOf(Vector inputs, String name) {
    for (int i = 0; i < inputs.size(); i++) {
      Object input = inputs.elementAt(i);
      if (input instanceof OiilActionInputElement && ((OiilActionInputElement) input).getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }
}
