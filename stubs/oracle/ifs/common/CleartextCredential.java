// Stand-in for Oracle Content Services' credential: a user name and a password in clear text.
package oracle.ifs.common;

public class CleartextCredential {

  private String password;

  // the stand-in connects as the service's schema, whatever the name
  public CleartextCredential(String name, String password) {
    this.password = password;
  }

  public String getPassword() {
    return password;
  }
}
