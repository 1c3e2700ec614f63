/*
 * Checks an Oracle database for an existing schema and reports, as an Integer code, how its stored
 * version and product compare with expected values. Connection details and the three SQL texts all
 * come from the input vector through retItem, and performQuery builds a thin JDBC URL from them.
 * It runs the schema-name query first, and only if that returns a row does it run the version and
 * product queries on the same Statement. Every failure path returns code 1, and the finally block
 * closes the Statement before the Connection.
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

public class CSSchemaQueries implements OiilQuery {
  /**
   * Return codes of performQuery: 1 when no schema row is found or on most errors, 2 or 3 when the
   * product matches and the version is equal or newer, 4 when the product differs, 5 when version
   * or product data is missing or the product matches with an older version.
   */
  static final int SET_FIRST_INSTANCE_BOOL_TRUE                                     = 1;
  static final int SET_FIRST_INSTANCE_BOOL_FALSE_MATCHED_VER                        = 2;
  static final int SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_VER                        = 3;
  static final int SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_SHOW_ERROR_NON_AS_SCHEMA   = 4;
  static final int SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE                             = 5;

  /**
   * Runs the query with an empty vector, so every input is null; host.indexOf then throws (or the
   * driver load fails first), and either way 1 is printed.
   */
  public static void main(String[] args) {
    Vector inputVector = new Vector();
    CSSchemaQueries scq = new CSSchemaQueries();
    System.out.println(scq.performQuery(inputVector));
  }
  public Object performQuery(Vector passInVect) {
    String user = (String)retItem(passInVect, "User");
    String host = (String)retItem(passInVect, "Host");
    String port = (String)retItem(passInVect, "Port");
    String servicename = (String)retItem(passInVect, "ServiceName");
    String password = (String)retItem(passInVect, "Password");
    String sVerSql = (String)retItem(passInVect, "SchemaVersionSql");
    String sProdSql = (String)retItem(passInVect, "SchemaProductSql");
    String schemaNameSql = (String)retItem(passInVect, "SchemaNameSql");
    String sVer = (String)retItem(passInVect, "SchemaVersion");
    String sSuite = (String)retItem(passInVect, "SchemaAsSuiteVal");
    Connection conn = null;
    Statement stmt = null;
    try {
      Class.forName("oracle.jdbc.driver.OracleDriver");
      // Single-address descriptor, used unless both host and port contain '#'; a '#' in only one
      // of them is passed through as-is.
      String jdbcStr = "jdbc:oracle:thin:" + user + "/" +
                                password + "@(DESCRIPTION="+
         "(ADDRESS=(PROTOCOL=TCP)(HOST=" + host                   +
                       ")(PORT=" + port + "))"                                +
         "(CONNECT_DATA=(SERVICE_NAME=" + servicename + ")))";
      // Host and port lists are paired token by token, for example host "a#b" and port "1521#1522"
      // give two ADDRESS entries in one DESCRIPTION.
      if (host.indexOf("#") > -1 && port.indexOf("#") > -1) {
        jdbcStr = "jdbc:oracle:thin:" + user + "/" +
                                     password + "@(DESCRIPTION=";
        StringTokenizer st = new StringTokenizer(host, "#");
        StringTokenizer st1 = new StringTokenizer(port, "#");
        while(st.hasMoreTokens()) {
          String h = st.nextToken();
          // If port has fewer tokens than host, nextToken throws NoSuchElementException, which the
          // outer catch turns into code 1; extra port tokens are ignored.
          String p = st1.nextToken();
          if (h!=null && p!=null) 
          jdbcStr = jdbcStr + "(ADDRESS=(PROTOCOL=TCP)(HOST=" + 
              h + ")(PORT=" + p + "))";
        }
        jdbcStr = jdbcStr + "(CONNECT_DATA=(SERVICE_NAME=" + servicename + ")))";
      }

      conn = DriverManager.getConnection(jdbcStr);
      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(schemaNameSql);
      if (rs.next() ) { 
        try {
          // Executing another query on the same Statement closes the previous ResultSet, so rs is
          // not read after this point.
          ResultSet rs2 = stmt.executeQuery(sVerSql);
          if (rs2.next()) {
            String sVerDB = rs2.getString("value");
            ResultSet rs3 = stmt.executeQuery(sProdSql);
            if (rs3.next()) {
              String sProdDB = rs3.getString("value");
              // Null column values become empty strings so the comparison and equalsIgnoreCase
              // calls below do not throw.
              if (sVerDB == null) { sVerDB=""; }
              if (sProdDB == null) { sProdDB=""; }
              int cVal = CSVersion.compare(sVerDB, sVer);
              // Product is matched case-insensitively; a null sSuite never matches, giving code 4,
              // and a matching product with cVal below zero falls through to code 5.
              if (sProdDB.equalsIgnoreCase(sSuite) && cVal == 0) 
                return new Integer(SET_FIRST_INSTANCE_BOOL_FALSE_MATCHED_VER);
              else if (sProdDB.equalsIgnoreCase(sSuite) && cVal > 0)
                return new Integer(SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_VER);
              else if (!sProdDB.equalsIgnoreCase(sSuite) )
                return new Integer(SET_FIRST_INSTANCE_BOOL_FALSE_GREATER_SHOW_ERROR_NON_AS_SCHEMA);
              else 
                return new Integer(SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE);
            }
            else {
              return new Integer(SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE);
            }
          }
          else 
            return new Integer(SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE);
        } catch (SQLException ex) {
        	// ORA-00942: table or view does not exist
        	if (ex.getMessage().toUpperCase().indexOf("ORA-00942") > -1)
        		return new Integer(SET_FIRST_INSTANCE_OTHER_SCHEMA_TRUE);
        	else return new Integer(SET_FIRST_INSTANCE_BOOL_TRUE);
        }
      }
      else 
        return new Integer(SET_FIRST_INSTANCE_BOOL_TRUE);
    }
    catch (Exception ex) {
      // Covers connection failures and a missing host or port, which throw a NullPointerException
      // at the '#' check.
      ex.printStackTrace();
      return new Integer(SET_FIRST_INSTANCE_BOOL_TRUE);
    }
    finally { 
      // Close failures are only printed and do not change the code already returned.
      try {
        if (stmt != null) stmt.close(); 
        if (conn != null) conn.close(); 
      } catch (SQLException sqle) { sqle.printStackTrace(); }
      
    }
  }
  /**
   * Returns the object stored under the given name, or null when vectIndexOf reports -1.
   */
  private Object retItem(Vector passInVect, String arg) {
    int index = OiixVectorOps.vectIndexOf(passInVect, arg);
    if (index == -1) return null;
    else {
      OiilActionInputElement aie = (OiilActionInputElement)passInVect.elementAt(index);
      return aie.getObject();
    }
  }
}
