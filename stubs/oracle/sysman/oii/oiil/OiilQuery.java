// Stand-in for Oracle Universal Installer: the custom query that the installer runs.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery {

  // inputs holds one OiilActionInputElement per named input
  Object performQuery(Vector inputs) throws OiilQueryException;
}
