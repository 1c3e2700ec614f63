// Stand-in for Oracle Content Services' library service: the services of this process, kept by name,
// each connecting to its schema through the stand-in Oracle driver.
package oracle.ifs.beans;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.ifs.common.CleartextCredential;
import oracle.ifs.common.ConnectOptions;

public class LibraryService {

  private static Map<String, LibraryService> services = new HashMap<String, LibraryService>();

  private String schemaName;
  private String databaseUrl;

  private LibraryService(String schemaName, String databaseUrl) {
    this.schemaName = schemaName;
    this.databaseUrl = databaseUrl;
  }

  public static synchronized boolean isServiceStarted(String serviceName) {
    return services.containsKey(serviceName);
  }

  public static synchronized LibraryService findService(String serviceName) {
    return services.get(serviceName);
  }

  public static synchronized LibraryService startServiceUsingDatabaseUrl(String serviceName, Object serviceConfiguration,
      String schemaPassword, Object serviceProperties, String schemaName, String databaseUrl) throws ClassNotFoundException {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    LibraryService service = new LibraryService(schemaName, databaseUrl);
    services.put(serviceName, service);
    return service;
  }

  // a session on the schema; a wrong password throws
  public LibrarySession connect(CleartextCredential credential, ConnectOptions options) throws SQLException {
    return new LibrarySession(DriverManager.getConnection(databaseUrl, schemaName, credential.getPassword()));
  }
}
