/*
 * Checks whether Oracle Text is installed and configured on a database and answers the installer
 * query with a Boolean. performQuery reads connection settings and a test document name from the
 * input vector via retItem, builds an Oracle Net connect descriptor, and connects as SYS with the
 * sysdba role. It then asks SQLCommands whether Text is installed and VerifyContext whether the
 * test document can be extracted. Every failure, including a missing Host or Port, is printed and
 * ends in a false result.
 */
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ifs.admin.sql.OracleConnections;
import oracle.ifs.admin.sql.SQLCommands;
import oracle.ifs.admin.tools.schema.VerifyContext;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;


public class CSDBCheckOracleText  implements OiilQuery
{

    /**
     * performQuery method implemented to check Oracle Text status
     */
    public Object performQuery(Vector vector)
    {

 
        String User 			= "SYS";
        String Password 		= (String)retItem(vector, "Password");
        String Host 			= (String)retItem(vector, "Host");
        String Port 			= (String)retItem(vector, "Port");        
        String ServiceName 	= (String)retItem(vector, "ServiceName");        		
        String testDoc 		= (String)retItem(vector, "TestDoc");        		

        
        Connection  conn = null;
        Statement   stmt = null;
        
        try
        {
            String url = "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + Host + ")(PORT=" + Port + "))(CONNECT_DATA=" +
                    "(SERVICE_NAME=" + ServiceName + ")))";
            
            // When both Host and Port carry '#', they are read as parallel lists; Host "a#b" with
            // Port "1521#1522" yields two ADDRESS entries, a:1521 and b:1522, in one descriptor.
            // If Port has fewer tokens than Host, nextToken throws and the query returns false.
            if (Host.indexOf("#") > -1 && Port.indexOf("#") > -1)
            {
            	url = "(DESCRIPTION=";
            	
            	StringTokenizer strT1 = new StringTokenizer(Host, "#");
            	StringTokenizer strT2 = new StringTokenizer(Port, "#");
            
            	while(strT1.hasMoreTokens())
            	{
            		String h = strT1.nextToken();
            		String p = strT2.nextToken();
            		
            		if ((h != null) && (p != null))
            			url += "(ADDRESS=(PROTOCOL=TCP)(HOST=" + h + ")(PORT=" + p + "))";
            	}
            	
            	url += "(CONNECT_DATA=" + "(SERVICE_NAME=" + ServiceName + ")))";            	
            }
            
            // The same descriptor is used here as a thin-driver URL and below with a
            // "jdbc:oracle:thin:@" prefix for VerifyContext.
            conn = OracleConnections.getThinConnection(User, Password, url, "sysdba");
            SQLCommands sql = new SQLCommands(conn);
            
            // first, check to see if Text is installed
            if (sql.isContextInstalled())
            {
            	// attempt to extract a document that should exist
            	VerifyContext v = new VerifyContext(User, Password, "jdbc:oracle:thin:@" + url, testDoc);
            	if (v.isContextConfigured())
            	{
                    return (new Boolean(true));
            	}
            	else
            	{
            		// The reason from VerifyContext is rethrown so the catch below prints it; when
            		// none is given, a generic message is thrown instead.
            		Exception e = v.getReasonForFailure();
            		if (e != null)
            			throw e;
            		else
            			throw new Exception("Oracle Text is not configured properly");
            	}
            }
            else
            	throw new Exception("Oracle Text is not installed");
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
        	try
        	{
	            if (stmt != null)
	                stmt.close();
	            if (conn != null)
	                conn.close();
	        }
	        catch (SQLException sEx){sEx.printStackTrace();}
        }
        // Reached after any exception from the try block, once the connection has been closed.
        return (new Boolean(false));
    }
    
    /**
     * <p>Retrives the object corresponding to a given parameter from a list of
     * input paramters passed to performQuery. </p>
     *
     * @param inputs input parameter vector
     * @param param name of the parameter to be looked for in the vector of
     *        input parameters
     *
     * @return value of the parameter
     */
    private Object retItem(Vector inputs, String param)
    {
        // The element is found by parameter name in the vector; when no element matches, the
        // result is null rather than an exception.
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1)
        {
            return null;
        }
        OiilActionInputElement aie = (OiilActionInputElement)inputs.
            elementAt(pos);

        return aie.getObject();
    }

}
