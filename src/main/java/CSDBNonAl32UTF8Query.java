/*
 * Tells whether a database setting, read by a caller-supplied query, equals an expected value, and
 * returns the answer as a Boolean. Inputs come from the vector through retItem. The connect
 * descriptor is built from host and port, and '#'-separated lists become one ADDRESS each. The
 * first row's "value" column is compared with Value ignoring case, and every other outcome, errors
 * included, yields false.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSDBNonAl32UTF8Query implements OiilQuery {
  
  public Object performQuery(Vector vector) {

    String user = (String) retItem(vector, "User");
    String host = (String) retItem(vector, "Host");
    String port = (String) retItem(vector, "Port");
    String serviceName = (String) retItem(vector, "ServiceName");
    String Password = (String) retItem(vector, "Password");
    String Sql = (String) retItem(vector, "Sql");
    String Value = (String) retItem(vector, "Value");
    
    Connection conn = null;
    Statement stmt = null;
    try {
      Class.forName("oracle.jdbc.driver.OracleDriver");
      String url = "jdbc:oracle:thin:"+user+"/"+Password+"@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+host+")(PORT="+port+"))(CONNECT_DATA=(SERVICE_NAME="+serviceName+")))";
      // host and port may list several '#'-separated entries, one address each
      if ((host.indexOf("#") > -1) && (port.indexOf("#") > -1)) {
        url = "jdbc:oracle:thin:"+user+"/"+Password+"@(DESCRIPTION=";
        StringTokenizer strT1 = new StringTokenizer(host, "#");
        StringTokenizer strT2 = new StringTokenizer(port, "#");
        while (strT1.hasMoreTokens()) {
          String h = strT1.nextToken();
          String p = strT2.nextToken();
          if ((h != null) && (p != null)) {
            url += "(ADDRESS=(PROTOCOL=TCP)(HOST="+h+")(PORT="+p+"))";
          }
        }
        url += "(CONNECT_DATA=(SERVICE_NAME="+serviceName+")))";
      }
      conn = DriverManager.getConnection(url);
      stmt = conn.createStatement();
     
      // The inner try handles failures of the query itself, while connection failures go straight
      // to the outer catch; both paths end in false.
      try {
        ResultSet rset =  stmt.executeQuery(Sql);
        while(rset.next()) {
          // Only the first row decides, so "al32utf8" against "AL32UTF8" gives true; a null column
          // value makes equalsIgnoreCase throw, and the outer catch turns that into false.
          String sValue = rset.getString("value");
          if (sValue.equalsIgnoreCase(Value)) {
            return new Boolean(true);
          } else {
            return new Boolean(false);
          }
        }
        // An empty result set counts as no match.
        return new Boolean(false);
      } catch (SQLException ex) {
        // ORA-00942: table or view does not exist
        if (ex.getMessage().toUpperCase().indexOf("ORA-00942") > -1) {
          // A missing table or view is a plain negative answer and returns without a stack trace;
          // other SQL errors are printed and reach the final return false.
          return new Boolean(false);
        }
        ex.printStackTrace();
      } finally {
        try {
          // These closes run before a return inside the inner try completes.
          if (stmt != null) stmt.close();
          if (conn != null) conn.close();
        } catch(SQLException sqlEx) {
          sqlEx.printStackTrace();
        }
      }
    } 
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (stmt != null) stmt.close();
        if (conn != null) conn.close();
      }
      catch(SQLException sqlEx) {
        sqlEx.printStackTrace();
      }
    }
    return new Boolean(false);
  }
  
  /**
   * Same lookup as in the other queries: the named element's object, or null when absent.
   */
  private Object retItem(Vector inputs, String param) {
    int pos = OiixVectorOps.vectIndexOf(inputs, param);
    if (pos == -1) {
      return null;
    }
    OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
    return aie.getObject();
  }
}
