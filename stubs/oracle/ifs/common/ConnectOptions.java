// Stand-in for Oracle Content Services' connect options.
package oracle.ifs.common;

public class ConnectOptions {

  // the stand-in connects the same way for a schema upgrade
  public void setForSchemaUpgrade(boolean forSchemaUpgrade) {
  }
}
