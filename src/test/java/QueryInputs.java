import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

// The inputs that the installer hands to a query, and the stand-in database that the tests run against.
class QueryInputs {

  /**
   * The same port serves the JDBC URL in sql() and the Port input handed to the queries.
   */
  static final String PORT = System.getenv().getOrDefault("ORACLE_DB_PORT", "1521");

  // name, value, name, value, ...
  static Vector inputs(Object... namesAndValues) {
    Vector inputs = new Vector();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      // Values keep their type, so a String[] input passes through unchanged. An odd number of
      // arguments throws ArrayIndexOutOfBoundsException.
      inputs.add(new OiilActionInputElement((String) namesAndValues[i], namesAndValues[i + 1]));
    }
    return inputs;
  }

  // the login to the stand-in database, then the query's own inputs
  static Vector database(String user, String password, Object... namesAndValues) {
    Vector inputs = inputs("User", user, "Password", password, "Host", "localhost", "Port", PORT, "ServiceName", "orcl");
    // The query's own inputs come after the login inputs.
    inputs.addAll(inputs(namesAndValues));
    return inputs;
  }

  // runs the statements as sys
  static void sql(String... statements) throws Exception {
    // A PostgreSQL database named orcl, logged in as sys. Under JDBC's default auto-commit each
    // statement commits on its own, so a failing statement stops the rest but leaves the earlier
    // ones applied.
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:" + PORT + "/orcl", "sys", "change_on_install");
         Statement statement = connection.createStatement()) {
      for (String sql : statements) {
        statement.execute(sql);
      }
    }
  }
}
