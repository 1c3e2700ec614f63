/*
 * Checks that each named tablespace exists and has at least a required amount of free space,
 * returning one status string per name. performQuery uses retItem to take the connection settings
 * and two parallel String arrays, names and minimum sizes, from the input vector. It then connects
 * with a thin-driver descriptor. For each name, one prepared query sums that tablespace's free
 * bytes in dba_free_space and divides by 1048576, giving megabytes. Failures are printed, and the
 * array is returned with whatever entries were set.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSDBTableSpaceReqQuery implements OiilQuery
{
	// input names
	private final static String _USER              = "User";
	private final static String _PASSWORD          = "Password";
	private final static String _HOST              = "Host";
	private final static String _PORT              = "Port";
	private final static String _SID_OR_SVC        = "ServiceName";
	private final static String _TABLESPACE_NAMES  = "dbTSNames";
	private final static String _TABLESPACE_SIZES  = "dbTSSizes";

	public static void main(String [] argv)
	{
		CSDBTableSpaceReqQuery qry = new CSDBTableSpaceReqQuery();
		Vector v = new Vector();

		qry.performQuery(v);
	}

	public Object performQuery(Vector inVector) {

		String user            = (String) retItem(inVector, _USER);
		String password        = (String) retItem(inVector, _PASSWORD);
		String host            = (String) retItem(inVector, _HOST);
		String port            = (String) retItem(inVector, _PORT);
		String serviceName     = (String) retItem(inVector, _SID_OR_SVC);
		String [] tablespaces  = (String []) retItem(inVector, _TABLESPACE_NAMES);
		String [] tsSizes      = (String []) retItem(inVector, _TABLESPACE_SIZES);


		Connection connection     = null;
		PreparedStatement statement = null;
		// The array is sized from the names array before the try block, so a missing dbTSNames
		// input raises a NullPointerException out of the method instead of being caught; main's
		// empty vector ends that way.
		String [] verifyResult    = new String[tablespaces.length];

		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");

		    String connStr =    "jdbc:oracle:" +
		                        "thin:" + user + "/" + password + "@" +
                                "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+ host + ")" +
				                "(PORT="+ port+"))(CONNECT_DATA=" +
				                "(SERVICE_NAME=" + serviceName + ")))";

			// Several hosts and ports may be given, separated by '#'
			if ((host.indexOf("#") > -1) && (port.indexOf("#") > -1))
			{
				// This branch runs only when both host and port contain '#'; each pair of tokens
				// becomes one ADDRESS entry, and the entries are listed in the order given.
				connStr = "jdbc:oracle:thin:" + user + "/" + password + "@" +
					"(DESCRIPTION=";
				StringTokenizer hostSt = new StringTokenizer(host, "#");
				StringTokenizer portSt = new StringTokenizer(port, "#");
				while (hostSt.hasMoreTokens())
				{
					String nextHost = hostSt.nextToken();
					// Ports are paired with hosts by position; fewer ports than hosts makes
					// nextToken throw, and the catch reports it.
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
			statement  = connection.prepareStatement("select (select sum(bytes)/1048576 from dba_free_space f where f.tablespace_name = t.tablespace_name) size_col " +
					"from dba_tablespaces t where t.tablespace_name = ?");

			// "1": too little free space, "2": tablespace not found
			for (int i = 0; i <tablespaces.length; i++)
			{
				verifyResult[i] = "0";
				// Sizes are matched to names by index and must parse as an int; a shorter or
				// non-numeric dbTSSizes ends the loop through the catch, leaving later entries
				// null.
				String minSize = tsSizes[i];
				statement.setString(1, tablespaces[i]);
				ResultSet rSet = statement.executeQuery();

				if (rSet.next())
				{
					// When dba_free_space has no rows for the tablespace, the subquery gives NULL,
					// which getInt reads as 0, so any positive minimum yields "1". For example,
					// 1572864000 free bytes is 1500 MB; against a minimum of "2000" the entry
					// becomes "1", and against "1000" it stays "0".
					int dbSize = rSet.getInt("size_col");
					int minSizeInt = Integer.parseInt(minSize);
					if (dbSize < minSizeInt)
						verifyResult[i] = "1";
				}
				else
				{
					// No row means the name is not in dba_tablespaces.
					verifyResult[i] = "2";
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
		    try {
			    if (statement != null) statement.close();
				if (connection != null) connection.close();
			}
			catch(SQLException ex1) {
				ex1.printStackTrace();
			}
		}

		return verifyResult;
	}

	// Read in each input identified by the passed argument.
	private Object retItem(Vector v, String arg) {

		int index = OiixVectorOps.vectIndexOf(v, arg);
		if ( index == -1 )
			return null;

		OiilActionInputElement ie = (OiilActionInputElement)v.elementAt(index);
		return ie.getObject();
	}

}
