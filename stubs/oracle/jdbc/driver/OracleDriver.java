// Stand-in for Oracle's JDBC thin driver: it hands jdbc:oracle:thin: connections on to PostgreSQL,
// one host:port per ADDRESS of the DESCRIPTION, and reports the errors the queries branch on in Oracle's words.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

  private static final String PREFIX = "jdbc:oracle:thin:";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  // jdbc:oracle:thin:user/password@(DESCRIPTION=...), or jdbc:oracle:thin:@(DESCRIPTION=...) with user and password in info
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String login = url.substring(PREFIX.length(), url.indexOf('@'));
    String user = info.getProperty("user");
    String password = info.getProperty("password");
    if (login.length() > 0) {
      user = login.substring(0, login.indexOf('/'));
      password = login.substring(login.indexOf('/') + 1);
    }
    StringBuilder hosts = new StringBuilder();
    Matcher address = Pattern.compile("\\(HOST=([^)]*)\\)\\(PORT=([^)]*)\\)").matcher(url);
    while (address.find()) {
      hosts.append(hosts.length() > 0 ? "," : "").append(address.group(1)).append(':').append(address.group(2));
    }
    Matcher service = Pattern.compile("\\(SERVICE_NAME=([^)]*)\\)").matcher(url);
    String database = service.find() ? service.group(1) : "";
    Properties credentials = new Properties();
    // The user name is lower-cased before it reaches PostgreSQL, which Oracle's driver does not
    // do; Oracle's driver sends the name as given.
    credentials.setProperty("user", String.valueOf(user).toLowerCase());
    credentials.setProperty("password", String.valueOf(password));
    try {
      return (Connection) oracleErrors(new org.postgresql.Driver().connect("jdbc:postgresql://" + hosts + "/" + database, credentials), Connection.class);
    } catch (SQLException e) {
      throw oracleError(e);
    }
  }

  // every statement made on the connection reports its errors in Oracle's words
  private static Object oracleErrors(Object target, Class<?> type) {
    return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
      try {
        Object result = method.invoke(target, args);
        return result instanceof Statement ? oracleErrors(result, method.getReturnType()) : result;
      } catch (InvocationTargetException e) {
        throw e.getCause() instanceof SQLException ? oracleError((SQLException) e.getCause()) : e.getCause();
      }
    });
  }

  private static SQLException oracleError(SQLException e) {
    String state = String.valueOf(e.getSQLState());
    if (state.startsWith("28")) {
      return new SQLException("ORA-01017: invalid username/password; logon denied", state, 1017, e);
    }
    if (state.equals("42P01")) {
      return new SQLException("ORA-00942: table or view does not exist", state, 942, e);
    }
    // Every other error keeps PostgreSQL's message, SQL state and vendor code, whereas Oracle's
    // driver reports server errors as ORA- messages with the Oracle error number as the vendor
    // code.
    return e;
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 10;
  }

  public int getMinorVersion() {
    return 2;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
