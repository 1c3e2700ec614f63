/*
 * Connects to an Oracle database through the thin JDBC driver, runs a caller-supplied query and
 * returns the "value" column of its first row as a String. performQuery reads each input through
 * retItem and builds a connect descriptor with one or several addresses. The finally block closes
 * the statement and the connection. Any exception, including one caused by a missing input, is
 * printed and produces an empty string.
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

public class CSDBGetSIDQUery implements OiilQuery {

  public Object performQuery(Vector vector) {
    
    String User = (String) retItem(vector, "User");
    String Password = (String) retItem(vector, "Password");
    String Host = (String) retItem(vector, "Host");
    String Port = (String) retItem(vector, "Port");
    String ServiceName = (String) retItem(vector, "ServiceName");
    String sidSQL = (String) retItem(vector, "DBSIDSql");
    
    Connection conn = null;
    Statement stmt = null;
    try {
      Class.forName("oracle.jdbc.driver.OracleDriver");
      // The single-address descriptor is the default and is replaced below only when both Host and
      // Port contain '#'.
      String url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+Host+")(PORT="+Port+"))(CONNECT_DATA=(SERVICE_NAME="+ServiceName+")))";
      // Host and Port may list several '#'-separated entries, one address each
      if ((Host.indexOf("#") > -1) && (Port.indexOf("#") > -1)) {
        url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=";
        StringTokenizer strT1 = new StringTokenizer(Host, "#");
        StringTokenizer strT2 = new StringTokenizer(Port, "#");
        while (strT1.hasMoreTokens()) {
          String h = strT1.nextToken();
          // Host drives the loop, so "a#b" with "1521#1522" yields two ADDRESS entries; a Port
          // with fewer tokens makes nextToken throw, which the catch turns into an empty result.
          String p = strT2.nextToken();
          if ((h != null) && (p != null)) {
            url += "(ADDRESS=(PROTOCOL=TCP)(HOST="+h+")(PORT="+p+"))";
          }
        }
        url += "(CONNECT_DATA=(SERVICE_NAME="+ServiceName+")))";
      }

      conn = DriverManager.getConnection(url);
      stmt = conn.createStatement();
      ResultSet rset = stmt.executeQuery(sidSQL);
      while(rset.next()) {
        String sSID = rset.getString("value");
        if (sSID != null) {
          return sSID;
        }
        // Only the first row is read, and a null value there gives an empty string without looking
        // at later rows.
        return "";
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
      catch(SQLException sqlEx) {
        sqlEx.printStackTrace();
      }
    }
    return "";
  }
  
  /**
   * Returns the object of the input element named param, or null when the vector holds no such
   * entry.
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
