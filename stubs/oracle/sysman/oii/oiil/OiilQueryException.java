// Stand-in for Oracle Universal Installer: the failure a query reports to the installer.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception {

  private String name;

  public OiilQueryException(String name, String description) {
    super(description);
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
