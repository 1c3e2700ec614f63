// Stand-in for Oracle Content Services' admin connections: opens a thin connection through the stand-in Oracle driver.
package oracle.ifs.admin.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class OracleConnections {

  // role, such as "sysdba", is handed on as internal_logon
  public static Connection getThinConnection(String user, String password, String descriptor, String role)
    throws ClassNotFoundException, SQLException {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Properties info = new Properties();
    info.setProperty("user", user);
    info.setProperty("password", password);
    info.setProperty("internal_logon", role);
    return DriverManager.getConnection("jdbc:oracle:thin:@" + descriptor, info);
  }
}
