// Stand-in for Oracle Content Services' admin SQL commands: the Oracle Text check.
package oracle.ifs.admin.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLCommands {

  private Connection connection;

  public SQLCommands(Connection connection) {
    this.connection = connection;
  }

  // true when the registry holds Oracle Text (CONTEXT) as VALID
  public boolean isContextInstalled() throws SQLException {
    try (Statement statement = connection.createStatement();
         ResultSet rset = statement.executeQuery("select status from dba_registry where comp_id = 'CONTEXT'")) {
      return rset.next() && "VALID".equals(rset.getString("status"));
    }
  }
}
