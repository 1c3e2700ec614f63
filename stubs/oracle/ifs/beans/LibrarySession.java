// Stand-in for Oracle Content Services' library session: a connection to the schema.
package oracle.ifs.beans;

import java.sql.Connection;
import java.sql.SQLException;

public class LibrarySession {

  private Connection connection;

  LibrarySession(Connection connection) {
    this.connection = connection;
  }

  public Connection getConnection() {
    return connection;
  }

  public void disconnect() throws SQLException {
    connection.close();
  }
}
