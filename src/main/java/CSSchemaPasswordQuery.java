/*
 * Tests a user name and password against an Oracle database by trying to open a connection,
 * returning Boolean true only if that succeeds. performQuery reads the settings from the input
 * vector through retItem and builds the same thin-driver descriptor as the other queries, turning
 * '#'-separated hosts and ports into several addresses. No SQL is run; the statement is created
 * and closed straight away. Rejected credentials and every other failure both come back as false.
 * Errors other than rejected credentials are also printed.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSSchemaPasswordQuery implements OiilQuery {

	public Object performQuery(Vector inVector) {

		String user = (String) retItem(inVector, "User");
		String host = (String) retItem(inVector, "Host");
		String port = (String) retItem(inVector, "Port");
		String serviceName = (String) retItem(inVector, "ServiceName");
		String password = (String) retItem(inVector, "Password");

		Connection connection = null;
		Statement  statement  = null;
		
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
    
		    String connStr =    "jdbc:oracle:"+
		                        "thin:" + user + "/" + password + "@" +
                                "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+ host + ")" +
				                "(PORT="+ port+"))(CONNECT_DATA=" + 
				                "(SERVICE_NAME=" + serviceName + ")))";

			// Several hosts and ports may be given, separated by '#'
			if ((host.indexOf("#") > -1) && (port.indexOf("#") > -1))
			{
				connStr = "jdbc:oracle:thin:" + user + "/" + password + "@" +
					"(DESCRIPTION=";
				StringTokenizer hostSt = new StringTokenizer(host, "#");
				StringTokenizer portSt = new StringTokenizer(port, "#");
				while (hostSt.hasMoreTokens())
				{
					String nextHost = hostSt.nextToken();
					String nextPort = portSt.nextToken();
					if ((nextHost != null) && (nextPort != null))
					{
						connStr = connStr + "(ADDRESS=(PROTOCOL=TCP)(HOST=" + nextHost + ")" +
							"(PORT="+ nextPort + "))";
					}
				}
				connStr = connStr + "(CONNECT_DATA=(SERVICE_NAME=" + serviceName + ")))";
			}

			connection = DriverManager.getConnection(connStr);
			statement  = connection.createStatement();
			// Reaching here means the login was accepted; finally then closes the statement and
			// connection before true is returned.
			return new Boolean(true);
		}
		catch(SQLException ex) {
			// ORA-01017: invalid username/password
			if(ex.getMessage().toUpperCase().indexOf("ORA-01017") > -1 )
				return new Boolean(false);
			// ORA-01017 is matched anywhere in the message regardless of case and returns false
			// without a stack trace; any other SQL error is printed here and falls through to the
			// false at the end.
			ex.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// Non-SQL failures, such as a missing driver class or a null host, also count as a
			// failed login.
			return new Boolean(false);
		}
		finally {
			try {
				if (statement!=null) statement.close();
				if (connection!=null) connection.close();
			}
			catch (SQLException ex1) {
				ex1.printStackTrace();
			}
		}
		
		// This is reached only by a SQLException whose message does not contain ORA-01017.
		return new Boolean(false);
	}
    
	// Read in each input identified by the passed argument.
	private Object retItem(Vector v, String arg) {
	
		// An index of -1 means no element has this name, and the input is then treated as absent.
		int index = OiixVectorOps.vectIndexOf(v, arg);
		if ( index == -1 )
			return null;

		OiilActionInputElement ie = (OiilActionInputElement)v.elementAt(index);
		return ie.getObject();
	}
	
}
