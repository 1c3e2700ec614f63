/*
 * Checks a list of Oracle initialization parameters against expected values and returns one status
 * string per name, in the order of dbParamNames. performQuery connects as the other queries do and
 * reads the instance version from v$instance. It then looks up each name in v$parameter with a
 * prepared statement. Numeric expectations act as minimums, dotted ones are compared as versions
 * through CSVersion.compare, and any other value must match as text ignoring case. If anything in
 * the try block throws, every entry becomes "2".
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSDBParametersQuery implements OiilQuery {
  
  public static void main(String args[]) {
    CSDBParametersQuery q = new CSDBParametersQuery();
    q.performQuery(new Vector());    
  }
  
  public Object performQuery(Vector vector) {

    String User = (String) retItem(vector, "User");
    String Password = (String) retItem(vector, "Password");
    String Host = (String) retItem(vector, "Host");
    String Port = (String) retItem(vector, "Port");
    String ServiceName = (String) retItem(vector, "ServiceName");
    String SID = (String) retItem(vector, "SID");
    String[] keys = (String[]) retItem(vector, "dbParamNames");
    String[] values = (String[])retItem(vector, "dbParamValues");
    
    String versionSQL = "select version from v$instance";
    Connection conn = null;
    Statement stmt = null;
    // per parameter: "0" ok, "1" below minimum or mismatching, "2" not found or not checked
    String paramList[] = new String[keys.length];
    try {
      Class.forName("oracle.jdbc.driver.OracleDriver");
      String url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+Host+")(PORT="+Port+"))(CONNECT_DATA=(SERVICE_NAME="+ServiceName+")))";
      // Host and Port may list several '#'-separated entries, one address each
      if ((Host.indexOf("#") > -1) && (Port.indexOf("#") > -1)) {
        url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=";
        StringTokenizer strT1 = new StringTokenizer(Host, "#");
        StringTokenizer strT2 = new StringTokenizer(Port, "#");
        while (strT1.hasMoreTokens()) {
          String h = strT1.nextToken();
          String p = strT2.nextToken();
          if ((h != null) && (p != null)) {
            url += "(ADDRESS=(PROTOCOL=TCP)(HOST="+h+")(PORT="+p+"))";
          }
        }
        url += "(CONNECT_DATA=(SERVICE_NAME="+ServiceName+")))";
      }
      conn = DriverManager.getConnection(url);
      stmt = conn.createStatement();
      ResultSet rset1 = stmt.executeQuery(versionSQL);
      String sVersion = null;
      // Only the first row is used; with no row sVersion stays null, the startsWith checks below
      // throw, and every entry is set to "2".
      while(rset1.next()) {
        sVersion = rset1.getString("version");
        if (sVersion == null) {
          sVersion = "";
        }
        break;
      }
      // For dispatchers the expected value becomes this string, so SID "orcl" gives
      // "(PROTOCOL=TCP) (SERVICE=orclXDB)".
      String sidVal = "(PROTOCOL=TCP) (SERVICE="+SID+"XDB)";
      for(int i = 0; i < keys.length; i++) {
        paramList[i] = "0";
        if (keys[i].equalsIgnoreCase("dispatchers")) {
          values[i] = sidVal;
        }
        // Skipped parameters keep status "0": compatible when the version starts with 10.2, and
        // max_commit_propagation_delay whenever it does not start with 10.1.
        if ((keys[i].equalsIgnoreCase("compatible") && (sVersion.startsWith("10.2")))
            ||
            ((keys[i].equalsIgnoreCase("max_commit_propagation_delay") && (!sVersion.startsWith("10.1"))))) {
          continue;
        }
        String minVal = values[i];
        String sql = "select value from v$parameter where name = ?";
        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, keys[i]);
        ResultSet rset = pstmt.executeQuery();
        String sVal = null;
        if (rset.next()) {
          sVal = rset.getString("value");
          try {
            // When both sides parse as longs the expectation is a minimum: expected "1000" and
            // actual "800" give 800 < 1000 and status "1", while equal or larger stays "0".
            long iMinVal = Long.parseLong(minVal);
            long iVal = Long.parseLong(sVal);
            if (iVal < iMinVal) {
              paramList[i] = "1";
            }
          } catch (NumberFormatException nEx) {
            // Reached when either side is not a long; an expectation containing a dot is treated
            // as a version, and a negative compare result means the actual value is lower.
            if (minVal.indexOf(".") > -1) {
              if (CSVersion.compare(sVal, minVal) < 0) {
                paramList[i] = "1";
              }
            } else {
              // Plain text must match ignoring case, and a null actual value never matches here.
              if (!(minVal.equalsIgnoreCase(sVal))) {
                paramList[i] = "1";
              }
            }
          }
        } else {
          // No row means v$parameter has no parameter with that name.
          paramList[i] = "2";
        }
        pstmt.close();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // the check failed: no parameter is known to be met
      Arrays.fill(paramList, "2");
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
      catch(SQLException sEx) {
        sEx.printStackTrace();
      }
    }
    return paramList;
  }
  
  /**
   * Returns the object of the input element named param, or null when it is absent.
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
